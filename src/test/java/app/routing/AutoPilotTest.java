/*
 * Sets up a match in which player 1 is the computer at Difficulty(3). A red and the cue ball are
 * placed on one line to a corner pocket. AutoPilot searches for a shot under a growing budget,
 * applies the result, and the shot is played out with TableFixture.play. The red must be potted
 * and the cue ball must stay on the table.
 */
package app.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.geometry.GameState;
import app.geometry.ShapeScene;
import app.physics.ControllerState;
import app.physics.Pocket;
import math.vector.Vector3;
import org.junit.Test;
import player.ShotRecord;
import player.Physics;
import shot.Input;

/** The computer opponent searches a shot over several budgets, then it is played out. */
public class AutoPilotTest {

    @Test
    public void theExpertComputerChoosesAndPotsAStraightRed() {
        TableFixture.engine();
        RoutePlanner.init();
        GameState.mode = GameState.GameMode.MATCH;
        GameController.rules = new BoardStrategy(15);
        GameController.aiPlayer = new boolean[] {false, true};
        GameController.difficulty = new Difficulty(3);
        GameController.frameIndex = 1;

        // A red 0.3 m from the top-right corner pocket, the cue ball 0.5 m behind it on the line.
        Pocket pocket = TableFixture.cornerPocket();
        // Normalizing the pocket's origin gives the unit direction from (0, 0) toward the pocket.
        // Taking 0.3 and 0.8 of it back from the pocket puts both balls on that line.
        Vector3 line = new Vector3(pocket.origin);
        line.normalize();
        ControllerState world = TableFixture.empty();
        TableFixture.put(world, 1, pocket.origin.vx - 0.3 * line.vx, pocket.origin.vy - 0.3 * line.vy);
        TableFixture.put(world, 0, pocket.origin.vx - 0.8 * line.vx, pocket.origin.vy - 0.8 * line.vy);
        Input in = new Input();
        GameController.rules.setPlayer(in, 1);
        in.cueBallPotted = false;
        // onTurnEnd runs with player 1 set, so the search starts from the computer's turn.
        GameController.rules.onTurnEnd(in, world);
        ShotRecord ctx = new ShotRecord();
        GameState.world = world;
        GameState.levelData = in;
        GameState.currentBoard = ctx;
        GameController.state = in;

        AutoPilot.initState();
        AutoPilot.startRun(in, world, ctx);
        int budget = 0;
        // Each call is given a budget 8 larger than the last. The loop ends when
        // steerTowardTargets returns true or the budget reaches 384, which is at most 48 calls.
        while (!AutoPilot.steerTowardTargets(in, world, ctx, budget += 8) && budget < 384) {
        }
        AutoPilot.applyControls(in, world, ctx);
        // Any applied shot must have positive speed before it is played out.
        assertTrue(ctx.ship.speed > 0);

        TableFixture.play(world, ctx, in);
        assertEquals(1, Physics.ballIndex);
        assertTrue(Physics.potted[1]);
        assertTrue(!Physics.potted[0]);
    }
}
