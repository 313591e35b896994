package app.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.MatchStats;
import app.geometry.GameState;
import app.geometry.ShapeScene;
import app.screens.MatchSetupScreen;
import org.junit.Test;
import player.Physics;

/** The match settings, as the match setup screen hands them on, start the first frame. */
public class GameControllerTest {

    @Test
    public void theMatchSetupReachesTheFirstFrameAndTheBreakOrder() {
        TableFixture.engine();
        MatchSetupScreen setup = new MatchSetupScreen(null, GameController.GameType.SNOOKER);
        // Hard, best of 9 frames, 10 reds, 10 ft, purple, 30 s timer, player 1 breaks, then the loser
        int[] picked = {3, 4, 1, 3, 5, 2, 1, 2};
        for (int segment = 0; segment < picked.length; segment++) {
            setup.settingsPanel.segments[segment].selectedIndex = picked[segment];
        }
        setup.onShow();                    // Play on the setup screen
        GameState.reset();                 // what the fade into the game screen runs

        assertFalse(GameController.aiPlayer[0]);
        assertTrue(GameController.aiPlayer[1]);
        assertEquals(2, GameController.difficulty.type);
        assertEquals(5, GameController.targetCount);
        assertEquals(10f, ShapeScene.progress, 0f);
        assertEquals(ShapeScene.palette[5], ShapeScene.currentColor);
        assertEquals(30f, GameState.countdown, 0f);
        assertEquals(0, GameController.state.player);
        int reds = 0;
        for (int ball = 1; ball <= 15; ball++) {
            reds += GameController.table.slots[ball].current.grounded ? 0 : 1;
        }
        assertEquals(10, reds);
        assertFalse(AutoPilot.active);

        // The second frame is broken by the loser of the first.
        assertEquals(0, GameController.nextPlayer(0, 1));
        GameController.variant = 0;
        assertEquals(1, GameController.nextPlayer(0, 0));
        GameController.variant = 1;
        assertEquals(0, GameController.nextPlayer(1, 0));
    }

    @Test
    public void betweenTwoPeopleAFoulShowsItsMessageThenHandsTheTableOver() {
        startTwoPersonMatch(0);           // one frame

        // Player 1 nudges the cue ball from the D toward the baulk cushion: it hits nothing.
        GameState.currentBoard.ship.speed = 0.3;
        GameState.currentBoard.ship.heading = Math.PI;
        GameState.restartLevel();
        while (!GameState.world.enabled) {
            GameState.simulate(GameState.world, GameState.currentBoard, GameState.fixedStepSeconds, true, false);
            GameState.world.enabled = GameState.world.slots[0].current.phase == 0;
        }
        GameState.advance();
        assertTrue(GameState.advancePending); // the HUD reads the foul for 1 s
        assertTrue(Physics.resetRequested);
        assertEquals(0, GameController.state.player);

        GameState.advanceStage();          // what updateFrame does after the second
        assertEquals(1, GameController.state.player);
        assertEquals(4, GameController.state.scores[1]);
        assertTrue(GameController.state.safe);  // the other person may pass it back
        assertFalse(AutoPilot.active);
    }

    @Test
    public void aConcededFrameCountsForTheOtherPersonAndTheNextFrameIsRackedAgain() {
        startTwoPersonMatch(1);           // best of 3 frames, later breaks alternate

        GameController.state.warning = true;  // player 1 needs snookers
        GameState.resetMatch();            // the option bar's "Concede frame"
        GameState.advance();
        GameState.advanceStage();
        assertEquals(1, GameController.pocketCounts[1]);
        assertTrue(GameController.shotInProgress);  // frame over: the bar offers "Next frame"
        assertFalse(GameController.targetReached);

        GameController.advanceTurn();      // "Next frame"
        assertFalse(GameController.shotInProgress);
        assertEquals(1, GameController.state.player);
        assertEquals(0, GameController.state.scores[1]);
        for (int ball = 1; ball <= 6; ball++) {
            assertFalse(GameController.table.slots[ball].current.grounded);
        }
    }

    // A snooker match between two people, 6 reds on a 12 ft table, player 1 breaking.
    private static void startTwoPersonMatch(int frames) {
        TableFixture.engine();
        MatchStats.initStats();
        GameState.mode = GameState.GameMode.MATCH;
        GameState.matchType = GameController.GameType.SNOOKER;
        GameState.matchSpeed = 0;
        GameState.matchPlayerCount = frames;
        GameState.matchEdgeCount = 6;
        GameState.matchStepDistance = 12;
        GameState.matchRows = 1;
        GameState.matchColumns = 0;
        GameState.reset();
    }
}
