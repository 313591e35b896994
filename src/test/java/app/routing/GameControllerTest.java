package app.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.geometry.GameState;
import app.geometry.ShapeScene;
import org.junit.Test;

/** The match settings, as the match setup screen leaves them, start the first frame. */
public class GameControllerTest {

    @Test
    public void theMatchSetupReachesTheFirstFrameAndTheBreakOrder() {
        TableFixture.engine();
        GameState.mode = GameState.GameMode.MATCH;
        GameState.matchType = GameController.GameType.SNOOKER;
        GameState.matchSpeed = 2;          // opponent Medium
        GameState.matchPlayerCount = 1;    // best of 3 frames
        GameState.matchEdgeCount = 10;     // reds
        GameState.matchStepDistance = 9;   // feet
        GameState.matchMaxSlots = 3;       // baize colour
        GameState.matchRows = 1;           // first break: player 1
        GameState.matchColumns = 2;        // later breaks: the loser
        GameState.reset();

        assertFalse(GameController.aiPlayer[0]);
        assertTrue(GameController.aiPlayer[1]);
        assertEquals(1, GameController.difficulty.type);
        assertEquals(2, GameController.targetCount);
        assertEquals(9f, ShapeScene.progress, 0f);
        assertEquals(0, GameController.state.player);
        int reds = 0;
        for (int ball = 1; ball <= 15; ball++) {
            reds += GameController.table.slots[ball].current.grounded ? 0 : 1;
        }
        assertEquals(10, reds);
        assertFalse(AutoPilot.active);

        // The second frame is broken by the loser of the first.
        assertEquals(1, GameController.nextPlayer(0, 0));
        GameController.variant = 0;
        assertEquals(1, GameController.nextPlayer(0, 0));
        GameController.variant = 1;
        assertEquals(0, GameController.nextPlayer(1, 0));
    }
}
