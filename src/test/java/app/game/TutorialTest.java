/*
 * Drives the tutorial stages through the engine's static state. table() prepares a tutorial-mode
 * game once, with a fresh SaveData that is never written. startStage picks a stage and resets
 * GameState. shot() feeds one touch, drag and release through TrailController. Each stage has
 * three sub-goal flags on GameController, read together through ticks() after shots, HUD updates,
 * or render and update calls. All tests share these statics, so each one begins with startStage.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.AchievementList;
import app.assets.SaveManager;
import app.assets.ScreenLayout;
import app.geometry.Constants;
import app.geometry.GameState;
import app.geometry.ShapeScene;
import app.options.SettingsMenu;
import app.routing.TableFixture;
import app.trail.Hud;
import app.trail.Simulation;
import app.trail.TrailController;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.talvario.snooker.SaveData;
import math.vector.Vector3;
import org.junit.BeforeClass;
import org.junit.Test;
import player.Physics;

/** The tutorial stages as the engine runs them: set-up, the hook after each shot, the sub-goals. */
public class TutorialTest {

    @BeforeClass
    public static void table() {
        TableFixture.engine();
        SaveManager.saveData = new SaveData();
        SaveManager.saveLoaded = false; // nothing is written to disk
        AchievementList.init();
        GameState.mode = GameState.GameMode.TUTORIAL;
        Gdx.input = TableFixture.inert(Input.class);
        Simulation.init();
        SettingsMenu.build();
    }

    static void startStage(int stage) {
        // The stage is stored before GameState.reset(), so the reset lays out the balls for that
        // stage, as the ball checks for stage 1 below show.
        GameController.stage = stage;
        GameState.reset();
        ScreenLayout.width = 1280; // the stand-in screen measures 0
        ScreenLayout.height = 720;
    }

    /** A touch at (x, y) on the table, a drag and a release, as TrailController takes them. */
    static void shot(double x, double y) {
        // The touch point is written to both prevPositions[0] and lastAnchor before startRound, so
        // the round begins exactly at (x, y).
        Simulation.prevPositions[0].set(x, y, 0);
        Simulation.lastAnchor.set(x, y, 0);
        TrailController.startRound();
        // Every ball gets the normal (-1, 0, 0), lengths[0] is 0.5 and positions[1] sits at the
        // screen centre, which are the values updateFrame reads for the drag before endRound
        // releases it.
        for (int i = 0; i < Simulation.ballCount; i++) {
            Simulation.normals[i].set(-1, 0, 0);
        }
        Simulation.lengths[0] = 0.5;
        Simulation.positions[1].set(ScreenLayout.width / 2, ScreenLayout.height / 2, 0);
        TrailController.updateFrame();
        TrailController.endRound();
    }

    /**
     * Sub-goals 1, 2 and 3 in that order, so assertArrayEquals can compare all three at once.
     */
    static boolean[] ticks() {
        return new boolean[] {GameController.stage1Done, GameController.stage2Done, GameController.stage3Done};
    }

    @Test
    public void takingAShotTicksTheShotAndTouchingAwayFromTheCueBallTheOtherTwo() {
        startStage(0);
        Vector3 cue = GameController.board.slots[0].current.position;
        shot(cue.vx, cue.vy); // started on the cue ball: the hint then asks for a touch elsewhere
        assertArrayEquals(new boolean[] {false, false, true}, ticks());
        shot(cue.vx, cue.vy + 0.5); // touch (1) and drag (2) away from it
        assertArrayEquals(new boolean[] {true, true, true}, ticks());
    }

    @Test
    public void addingSpinTicksTheTapOnTheCueBallTheSpinControlsAndAShotWithSpin() {
        startStage(2);
        Vector3 cue = GameController.board.slots[0].current.position;
        shot(cue.vx, cue.vy + 0.5); // no spin, no tick
        // new boolean[3] is all false: a plain shot at stage 2 ticks no sub-goal.
        assertArrayEquals(new boolean[3], ticks());
        shot(cue.vx, cue.vy); // a tap on the cue ball opens the spin panel
        assertTrue(Hud.pressed && GameController.stage1Done);
        // Elevation is held for exactly one Hud.update(), which ticks sub-goal 2. It is released
        // afterwards so later updates do not see it held.
        Hud.elevationHeld = true;
        Hud.update();
        Hud.elevationHeld = false;
        assertTrue(GameController.stage2Done);
        // A rotor offset of -0.5 in y gives the next shot spin, which ticks sub-goal 3.
        Hud.rotor.set(0, -0.5, 0);
        shot(cue.vx, cue.vy + 0.5);
        assertTrue(GameController.stage3Done);
    }

    @Test
    public void movingBallsTicksTheGrabTheMoveAndTheShotAfterIt() {
        startStage(3);
        Vector3 cue = GameController.board.slots[0].current.position;
        // Only the touch point is set and no drag follows, so startRound on the cue ball grabs it
        // and ticks sub-goal 1 alone.
        Simulation.prevPositions[0].set(cue);
        TrailController.startRound(); // the touch grabs the cue ball in hand
        assertArrayEquals(new boolean[] {true, false, false}, ticks());
        TrailController.endRound(); // and lets it go where it was dragged
        assertTrue(GameController.stage2Done);
        shot(cue.vx + 0.5, cue.vy);
        assertTrue(GameController.stage3Done);
    }

    @Test
    public void pottingTheThreeRedsCompletesThePottingStageInTheSave() {
        startStage(1);
        // At stage 1 balls 1 to 3 stay on the table and balls 4 to 21 are grounded. Red 1 sits to
        // the right of x = radiusA.
        for (int ball = 1; ball < 22; ball++) {
            assertEquals(ball > 3, GameController.board.slots[ball].current.grounded);
        }
        assertTrue(GameController.board.slots[1].current.position.vx > ShapeScene.radiusA);

        // The stage reads Physics.potted when strategy.render runs, so one potted red ticks
        // sub-goal 2 and nothing else.
        Physics.potted[2] = true;
        GameController.strategy.render(GameController.board, GameController.renderer);
        assertTrue(GameController.stage2Done);
        assertFalse(GameController.stage1Done || GameController.stage3Done);

        // With all three reds potted, advance() pauses the game, marks stage 1 complete in the
        // save and sets the first achievement counter to 1.
        Physics.potted[1] = true;
        Physics.potted[3] = true;
        GameController.strategy.render(GameController.board, GameController.renderer);
        GameState.advance();
        assertTrue(GameController.paused);
        assertTrue(SaveManager.saveData.tutorialCompleted[1]);
        assertEquals(1, SaveManager.saveData.achievements[0]);
    }

    @Test
    public void theSpinStagePutsRedFourBackWhenItIsPotted() {
        startStage(2);
        // Ball 4 is marked as off the table and potted. At stage 2, update() puts it back on at x
        // = radiusA.
        GameController.board.slots[4].current.grounded = true;
        Physics.potted[4] = true;
        GameController.update();
        assertFalse(GameController.board.slots[4].current.grounded);
        assertEquals(ShapeScene.radiusA, GameController.board.slots[4].current.position.vx, 1e-9);
    }

    @Test
    public void theBallInHandStageIsSetUpAgainUntilItsSecondSubGoal() {
        startStage(3);
        // Red 1 is moved to the origin with no shot in progress. At stage 3, update() sets it back
        // at x = halfWidth - ballRadius.
        GameController.board.slots[1].current.position.set(0, 0, 0);
        Physics.reset();
        GameController.update();
        assertEquals(ShapeScene.halfWidth - Constants.ballRadius, GameController.board.slots[1].current.position.vx, 1e-9);

        // After initStage(2), update() no longer moves red 1, so it stays at x = 0.
        GameController.initStage(2);
        GameController.board.slots[1].current.position.set(0, 0, 0);
        GameController.update();
        assertEquals(0, GameController.board.slots[1].current.position.vx, 1e-9);
    }
}
