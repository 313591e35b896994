package app.trail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.assets.ScreenLayout;
import app.geometry.GameState;
import app.options.SettingsMenu;
import app.physics.PhysicsBody;
import app.routing.TableFixture;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import org.junit.Test;

/** Taking a shot: a drag sets the aim and the power, the release strikes the cue ball. */
public class TrailControllerTest {

    /** The touch history of a drag of the given length (metres) toward +x, as Simulation.step leaves it. */
    static void drag(double length) {
        for (int i = 0; i < Simulation.ballCount; i++) {
            Simulation.normals[i].set(-1, 0, 0);
        }
        Simulation.lengths[0] = length;
        Simulation.positions[1].set(ScreenLayout.width / 2, ScreenLayout.height / 2, 0);
    }

    @Test
    public void aLongerDragGivesMorePowerAndTheReleaseStrikesTheCueBallAlongIt() {
        TableFixture.engine();
        Gdx.input = TableFixture.inert(Input.class);
        Simulation.init();
        SettingsMenu.build();
        GameState.mode = GameState.GameMode.TUTORIAL;
        app.game.GameController.stage = 0;
        GameState.reset();
        ScreenLayout.width = 1280; // the stand-in screen measures 0
        ScreenLayout.height = 720;

        Simulation.prevPositions[0].set(0, 0.5, 0); // the touch goes down away from the cue ball
        TrailController.startRound();
        drag(0.5);
        TrailController.updateFrame();
        double shortDrag = TrailController.power;
        drag(1.0);
        TrailController.updateFrame();
        assertTrue(shortDrag > 0 && TrailController.power > shortDrag);
        assertEquals(0, TrailController.angle, 1e-9); // "Invert drag" off: the shot goes the way of the drag

        TrailController.endRound();
        PhysicsBody cue = GameState.world.slots[GameState.levelData.cueIndex];
        assertEquals(2, cue.current.phase);
        assertTrue(cue.current.velocity.vx > 0);
        assertEquals(0, cue.current.velocity.vy, 1e-9);
        assertEquals(0, TrailController.power, 0); // cleared for the next shot
    }
}
