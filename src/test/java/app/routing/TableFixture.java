package app.routing;

import app.assets.ScreenLayout;
import app.assets.ShotEffects;
import app.assets.TotalStatHolder;
import app.geometry.Constants;
import app.geometry.GameState;
import app.geometry.PathPlanner;
import app.geometry.ShapeScene;
import app.geometry.ShotPlanner;
import app.geometry.CueObstruction;
import app.options.ScoreLayout;
import app.physics.ControllerState;
import app.physics.PhysicsBody;
import app.physics.Pocket;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import math.vector.RandomSource;
import player.ShotRecord;
import player.Physics;
import shot.Input;

/** A 12 ft snooker table built by the game's own set-up, without a window. */
public class TableFixture {
    static boolean built;

    /** ShapeScene builds a mesh and the layout reads the screen: Gdx stands in with zeros. */
    @SuppressWarnings("unchecked")
    public static <T> T inert(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) ->
                m.getReturnType().isPrimitive() && m.getReturnType() != void.class
                        ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null);
    }

    public static void build() {
        if (!built) {
            built = true;
            GdxNativesLoader.load();
            Gdx.app = inert(Application.class);
            Gdx.gl = Gdx.gl20 = inert(GL20.class);
            Gdx.graphics = inert(Graphics.class);
            RandomSource.initRandom();
            ShapeScene.initResources();
        }
        Constants.configureSnooker(0);
        ShapeScene.updateGeometry(12f, 0);
        ShotPlanner.initVectors();
        PathPlanner.init();
        Physics.init();
    }

    /** The table plus what the game sets up at start: the engine's buffers, the layout, the HUD. */
    public static void engine() {
        build();
        ShotEffects.silent = true;
        TotalStatHolder.totalStat = inert(Preferences.class);
        ScreenLayout.compute();
        GameState.initialize();
        ScoreLayout.initLayout();
        CueObstruction.init();
    }

    /** Plays the context's shot as GameState.restartLevel does, then steps until every ball rests. */
    public static void play(ControllerState world, ShotRecord ctx, Input in) {
        world.clearSlots();
        ctx.controller.copyFrom(world);
        ctx.previous.assign(in);
        ctx.applyInput(world, in, false);
        for (int step = 0; step < 3000 && !world.enabled; step++) {
            GameState.simulate(world, ctx, GameState.fixedStepSeconds, true, false);
            world.enabled = true;
            for (PhysicsBody ball : world.slots) {
                world.enabled &= ball.current.phase == 0;
            }
        }
    }

    /** A table with every ball off it. */
    static ControllerState empty() {
        ControllerState table = new ControllerState();
        for (PhysicsBody ball : table.slots) {
            ball.current.grounded = true;
        }
        return table;
    }

    /** The top-right corner pocket. */
    static Pocket cornerPocket() {
        Pocket pocket = ShapeScene.knobs[0];
        for (Pocket k : ShapeScene.knobs) {
            if (k.origin.vx + k.origin.vy > pocket.origin.vx + pocket.origin.vy) {
                pocket = k;
            }
        }
        return pocket;
    }

    static void put(ControllerState table, int ball, double x, double y) {
        table.slots[ball].current.position.set(x, y, 0);
        table.slots[ball].current.grounded = false;
    }
}
