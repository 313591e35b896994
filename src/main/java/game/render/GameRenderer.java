package game.render;

import com.badlogic.gdx.math.Matrix4;

/**
 * Draws the game: the loading screen, then the table, balls, HUD, menus and overlays each frame.
 * The clipping code of the menus reads highQuality (stencil buffer when set, depth buffer
 * otherwise) and sets the batch projection to the depth matrices.
 */
public class GameRenderer {
    public static boolean highQuality;
    public static Matrix4 depthMatrixNear = new Matrix4();
    public static Matrix4 depthMatrixMid = new Matrix4();
    public static Matrix4 depthMatrixFar = new Matrix4();

    // TODO(start issue): create the batch, cameras and depth matrices; choose highQuality.
    public static void init() {
    }

    // TODO(start issue): draw the loading screen while the assets load.
    public static void drawLoadingScreen() {
    }

    // TODO(start issue): set the cameras for the current screen size.
    public static void setupCameras() {
    }

    // TODO(start issue): draw the table, balls, HUD, menus and overlays.
    public static void render() {
    }
}
