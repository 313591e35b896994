package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.AchievementList;
import app.assets.SaveManager;
import app.geometry.Constants;
import app.geometry.GameState;
import app.geometry.ShapeScene;
import app.routing.TableFixture;
import com.talvario.snooker.SaveData;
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
    }

    static void startStage(int stage) {
        GameController.stage = stage;
        GameState.reset();
    }

    @Test
    public void pottingTheThreeRedsCompletesThePottingStageInTheSave() {
        startStage(1);
        for (int ball = 1; ball < 22; ball++) {
            assertEquals(ball > 3, GameController.board.slots[ball].current.grounded);
        }
        assertTrue(GameController.board.slots[1].current.position.vx > ShapeScene.radiusA);

        Physics.potted[2] = true;
        GameController.strategy.render(GameController.board, GameController.renderer);
        assertTrue(GameController.stage2Done);
        assertFalse(GameController.stage1Done || GameController.stage3Done);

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
        GameController.board.slots[4].current.grounded = true;
        Physics.potted[4] = true;
        GameController.update();
        assertFalse(GameController.board.slots[4].current.grounded);
        assertEquals(ShapeScene.radiusA, GameController.board.slots[4].current.position.vx, 1e-9);
    }

    @Test
    public void theBallInHandStageIsSetUpAgainUntilItsSecondSubGoal() {
        startStage(3);
        GameController.board.slots[1].current.position.set(0, 0, 0);
        Physics.reset();
        GameController.update();
        assertEquals(ShapeScene.halfWidth - Constants.ballRadius, GameController.board.slots[1].current.position.vx, 1e-9);

        GameController.initStage(2);
        GameController.board.slots[1].current.position.set(0, 0, 0);
        GameController.update();
        assertEquals(0, GameController.board.slots[1].current.position.vx, 1e-9);
    }
}
