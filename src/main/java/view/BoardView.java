package view;

import app.physics.ControllerState;

/**
 * Fades the table over from the board shown before the world changes (a replayed shot, a re-spot,
 * a new frame or level) to the new one. render takes the old board; while the fade runs the view
 * is busy, and shots wait.
 */
public class BoardView {
    /** The board as it was shown before the change. */
    public static ControllerState previous;
    /** How far the fade has gone, from 0 (old board) to 1 (new board). */
    public static float fade = 1.0F;
    public static boolean busy;

    public static void init() {
        previous = new ControllerState();
        clear();
    }

    /** Keeps the board as shown now and starts the fade to whatever the world becomes. */
    public static void render(ControllerState world) {
        if (previous == null) {
            init();
        }
        previous.copyFrom(world);
        fade = 0.0F;
        busy = true;
    }

    public static void clear() {
        fade = 1.0F;
        busy = false;
    }

    /** Every frame: steps the fade over 1/6 s and asks for redraws while it runs. */
    public static void present() {
        if (busy) {
            app.assets.GameState.needsRedraw = true;
            if ((fade += app.assets.GameState.frameDelta / 0.16666667F) >= 1.0F) {
                clear();
            }
        }
    }
}
