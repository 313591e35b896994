package app.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.physics.CollisionSolver;
import app.physics.ControllerState;
import app.physics.PhysicsBody;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import math.vector.RandomSource;
import math.vector.Vector3;
import org.junit.BeforeClass;
import org.junit.Test;
import player.ShotRecord;

/** A 12 ft table from ShapeScene.updateGeometry, and shots played by GameState.simulate until the balls rest. */
public class TableTest {
    static final double R = Constants.ballRadius;

    @BeforeClass
    public static void buildTable() {
        // The D's mesh needs buffers: libGDX's natives and a GL that hands out buffer ids.
        GdxNativesLoader.load();
        RandomSource.initRandom();
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
                (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        ShapeScene.initResources();
        ShapeScene.updateGeometry(12.0F, 1);
        CollisionSolver.initTemps();
        GameState.solver = new Vector3();
        GameState.collisionEvent = new CollisionResult();
        GameState.mode = GameState.GameMode.TUTORIAL;
    }

    /** A world with every ball off the table except the given ones, which are placed by the caller. */
    static ControllerState world(int... balls) {
        ControllerState world = new ControllerState();
        world.clearSlots();
        for (PhysicsBody body : world.slots) {
            body.current.grounded = true;
        }
        for (int ball : balls) {
            world.slots[ball].current.grounded = false;
        }
        return world;
    }

    static void strike(PhysicsBody body, double x, double y, double vx, double vy) {
        body.current.position.set(x, y, 0.0);
        body.current.velocity.set(vx, vy, 0.0);
        body.current.phase = 2;
        body.updateBounds();
    }

    /** Steps the world as GameState.updateFrame does until no ball moves; returns the greatest |x| and |y| reached by ball 0. */
    static double[] play(ControllerState world) {
        world.enabled = false;
        double[] reach = new double[2];
        for (int frame = 0; frame < 60 * 60 && !world.enabled; frame++) {
            GameState.simulate(world, new ShotRecord(), GameState.fixedStepSeconds, false, false);
            reach[0] = Math.max(reach[0], Math.abs(world.slots[0].current.position.vx));
            reach[1] = Math.max(reach[1], Math.abs(world.slots[0].current.position.vy));
            world.enabled = true;
            for (PhysicsBody body : world.slots) {
                if (body.current.phase != 0) {
                    world.enabled = false;
                }
            }
        }
        assertTrue("balls come to rest", world.enabled);
        return reach;
    }

    @Test
    public void tableIsBuiltFromItsSizeInFeet() {
        // (12 ft - 3.5 in) long playing area, half of it either side of the centre; 6 pockets.
        assertEquals(0.5 * (12 - 0.291666667) * 0.3048, ShapeScene.halfWidth, 1e-9);
        assertEquals(ShapeScene.halfWidth / 2, ShapeScene.halfHeight, 1e-9);
        assertEquals(6, ShapeScene.knobs.length);
        assertEquals(ShapeScene.halfWidth + 0.048, ShapeScene.knobs[0].origin.vx, 1e-9);
        assertEquals(18, ShapeScene.edges.length);
        assertEquals(ShapeScene.palette[1], ShapeScene.currentColor);
    }

    @Test
    public void ballReboundsFromEveryCushion() {
        // Towards the right, left, top and bottom cushions, away from the pockets.
        double[][] shots = { { 0, 0.3, 1, 0 }, { 0, 0.3, -1, 0 }, { 0.5, 0, 0, 1 }, { 0.5, 0, 0, -1 } };
        for (double[] shot : shots) {
            ControllerState world = world(0);
            strike(world.slots[0], shot[0], shot[1], shot[2], shot[3]);
            double[] reach = play(world);
            PhysicsBody.State ball = world.slots[0].current;
            assertFalse(ball.grounded);
            // It touched the cushion line, did not cross it, and came back.
            double limit = shot[2] != 0 ? ShapeScene.halfWidth - R : ShapeScene.halfHeight - R;
            double reached = shot[2] != 0 ? reach[0] : reach[1];
            double end = shot[2] != 0 ? Math.abs(ball.position.vx) : Math.abs(ball.position.vy);
            assertEquals("cushion reached for shot " + shot[2] + "," + shot[3], limit, reached, 0.002);
            assertTrue("came back for shot " + shot[2] + "," + shot[3], end < limit - 0.1);
        }
    }

    @Test
    public void shotPotsTheRedInTheCornerPocket() {
        ControllerState world = world(0, 1);
        double hw = ShapeScene.halfWidth;
        double hh = ShapeScene.halfHeight;
        // The red sits on the diagonal to the top-right pocket; the cue ball, still sliding when it
        // hits the red full, stops short of the pocket (a stun shot).
        world.slots[1].current.position.set(hw - 0.4, hh - 0.4, 0.0);
        world.slots[1].updateBounds();
        strike(world.slots[0], hw - 0.6, hh - 0.6, 2.0, 2.0);
        play(world);
        assertTrue("red potted", world.slots[1].current.grounded);
        assertEquals(1, world.slotIds[0]);
        assertEquals(0, world.slots[1].current.contacts);
        assertFalse("cue ball stays", world.slots[0].current.grounded);
    }
}
