package game.render;

import app.achievements.ui.AnimatedIcon;
import app.achievements.ui.FadeValue;
import app.assets.GameState;
import app.assets.ScreenLayout;
import app.assets.SnookerAssets;
import app.geometry.Constants;
import app.geometry.ShapeScene;
import app.options.ExitMenu;
import app.options.GameMenuButtons;
import app.options.HelpScreens;
import app.options.NameEntry;
import app.options.ScoreLayout;
import app.options.SettingsMenu;
import app.physics.ControllerState;
import app.physics.Pocket;
import app.screens.Dimensions;
import app.trail.Hud;
import app.trail.TrailController;
import challenge.ChallengeManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.talvario.snooker.gameplay.challenge.ChallengeLevelData;
import view.BoardView;

/**
 * Draws the game: the loading screen, then each frame the table, balls and aim preview, the HUD,
 * the menus, the option bar and the overlays, with the fades that app.assets.GameState keeps.
 * The table is drawn from above in metres, fitted into the band between the header and the option
 * bar the same way Simulation maps touches. The clipping code of the menus reads highQuality
 * (stencil buffer when set, depth buffer otherwise) and sets the batch projection to the depth
 * matrices: all three map pixels the same way and differ only in the depth they write.
 */
public class GameRenderer {
    public static boolean highQuality;
    public static Matrix4 depthMatrixNear = new Matrix4();
    public static Matrix4 depthMatrixMid = new Matrix4();
    public static Matrix4 depthMatrixFar = new Matrix4();

    public static SpriteBatch batch;
    public static ShapeRenderer shapes;
    // libGDX's default shaders: positions only (white) for the D, positions and colours for the
    // aim preview
    public static ShaderProgram plainShader;
    public static ShaderProgram colourShader;
    // metres on the table to pixels
    public static Matrix4 tableMatrix = new Matrix4();
    public static Matrix4 previewMatrix = new Matrix4();

    // 12 ft table used for the menu preview before any game has built the table
    static final double PREVIEW_HALF_WIDTH = 0.5 * (12 - 0.291666667) * 0.3048;
    static final double PREVIEW_HALF_HEIGHT = 0.25 * (12 - 0.291666667) * 0.3048;
    static final float RIM = 0.08f;
    static final float POCKET_REACH = 0.048f + 0.09f;

    static final Color rimColour = new Color(0.3f, 0.18f, 0.08f, 1f);
    static final Color cushionColour = new Color();
    static final Color baizeColour = new Color();

    public static void init() {
        batch = new SpriteBatch();
        shapes = new ShapeRenderer();
        plainShader = ImmediateModeRenderer20.createDefaultShader(false, false, 0);
        colourShader = ImmediateModeRenderer20.createDefaultShader(false, true, 0);
        // The stencil path needs a stencil buffer; without one the menus clip with the depth buffer.
        highQuality = Gdx.graphics.getBufferFormat().stencil > 0;
        setupCameras();
    }

    public static void drawLoadingScreen() {
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        shapes.setProjectionMatrix(new Matrix4().setToOrtho2D(0, 0, width, height));
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(0.2f, 0.2f, 0.2f, 1f);
        shapes.rect(width / 4f, height / 2f - 4, width / 2f, 8);
        shapes.setColor(0.9f, 0.9f, 0.9f, 1f);
        shapes.rect(width / 4f, height / 2f - 4, width / 2f * SnookerAssets.assetManager.getProgress(), 8);
        shapes.end();
    }

    public static void setupCameras() {
        int width = Math.max(1, ScreenLayout.width);
        int height = Math.max(1, ScreenLayout.height);
        // The batch draws at z = 0, which lands at depth 0 (near), 0.5 (mid) and 0.75 (far). The
        // menus clear the depth buffer to 0 and mark their clip areas at mid depth, so what they
        // draw near shows outside those areas and what they draw mid shows inside.
        depthMatrixNear.setToOrtho(0, width, 0, height, 0, 1);
        depthMatrixMid.set(depthMatrixNear);
        depthMatrixFar.set(depthMatrixNear);
        depthMatrixMid.val[Matrix4.M23] = 0f;
        depthMatrixFar.val[Matrix4.M23] = 0.5f;
        fitTable(tableMatrix, ScreenLayout.worldWidth, ScreenLayout.worldHeight, 1f);
    }

    /**
     * Maps world x in -worldWidth/2..worldWidth/2 to 0..width and world y in
     * -worldHeight/2..worldHeight/2 to the table band unit..unit + viewHeight, as Simulation does
     * for touches, scaled about the table centre.
     */
    static void fitTable(Matrix4 matrix, float worldWidth, float worldHeight, float scale) {
        matrix.set(depthMatrixFar);
        if (worldWidth <= 0 || worldHeight <= 0) {
            return;
        }
        matrix.translate(ScreenLayout.width / 2f, ScreenLayout.unit + ScreenLayout.viewHeight / 2f, 0f);
        matrix.scale(scale * ScreenLayout.width / worldWidth, scale * ScreenLayout.viewHeight / worldHeight, 0f);
    }

    public static void render() {
        Gdx.gl.glClearColor(0.08f, 0.08f, 0.08f, 1f);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glClearDepthf(1f);
        Gdx.gl.glClearStencil(0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (highQuality ? GL20.GL_STENCIL_BUFFER_BIT : 0));
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        boolean inGame = GameState.currentScreen == GameState.ScreenType.GAMESCREEN;
        // the table, its balls and marks, the menus and the overlays stay inside the band between
        // the header and the option bar
        clipToTable(true);
        if (inGame) {
            drawGame();
        } else {
            drawMenuTable();
        }

        batch.setProjectionMatrix(depthMatrixFar);
        batch.begin();
        batch.setColor(Color.WHITE);
        if (inGame) {
            drawChalkMarks(app.geometry.GameState.world);
            batch.setProjectionMatrix(depthMatrixFar);
        }
        batch.flush();
        clipToTable(false);

        // header and option bar bands
        batch.setColor(0f, 0f, 0f, 0.5f);
        batch.draw(SnookerAssets.whiteTexture, 0, ScreenLayout.height - ScreenLayout.iconSize, ScreenLayout.width, ScreenLayout.iconSize);
        batch.draw(SnookerAssets.whiteTexture, 0, 0, ScreenLayout.width, ScreenLayout.unit);

        // an open overlay hides the menu screen as it fades in
        float overlayAlpha = overlayAlpha();
        if (inGame) {
            Hud.draw(batch);
            batch.setProjectionMatrix(depthMatrixFar);
            ScoreLayout.draw(batch, SnookerAssets.menuFont);
        } else if (overlayAlpha < 1f) {
            float alpha = Math.min(1f, Dimensions.fadeTimer * 6f);
            beginClip();
            if (Dimensions.active && Dimensions.selected != null && alpha < 1f) {
                Dimensions.selected.draw(batch, SnookerAssets.menuFont, SnookerAssets.largeFont, (1f - alpha) * (1f - overlayAlpha));
                // the screen fading in clips afresh
                batch.flush();
                clearClip();
            }
            Dimensions.currentScreen.draw(batch, SnookerAssets.menuFont, SnookerAssets.largeFont, alpha * (1f - overlayAlpha));
            endClip();
        }
        batch.setProjectionMatrix(depthMatrixFar);
        app.options.ScreenLayout.screen.draw(batch, SnookerAssets.menuFont);
        drawOptionBar();
        drawOverlays(overlayAlpha);

        // fade to black before the screen changes (or the game quits)
        if (GameState.transitionTimer < 1f / 6f) {
            batch.setColor(0f, 0f, 0f, Math.min(1f, GameState.transitionTimer * 6f));
            batch.draw(SnookerAssets.whiteTexture, 0, 0, ScreenLayout.width, ScreenLayout.height);
        }
        batch.end();
    }

    /**
     * Scissors drawing to the table band, so rows scrolled past it and the table's rim and pockets
     * stay out of the header and the option bar.
     */
    static void clipToTable(boolean on) {
        if (on) {
            Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
            HdpiUtils.glScissor(0, ScreenLayout.unit, ScreenLayout.width, ScreenLayout.viewHeight);
        } else {
            Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        }
    }

    /**
     * Starts a menu or overlay: drawn inside the table band, with the depth (or stencil) buffer
     * free of what was clipped before, so its own clipping finds only its own marks.
     */
    static void beginClip() {
        batch.flush();
        clipToTable(true);
        clearClip();
    }

    static void clearClip() {
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glClearDepthf(1f);
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT | (highQuality ? GL20.GL_STENCIL_BUFFER_BIT : 0));
    }

    static void endClip() {
        batch.flush();
        clipToTable(false);
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        if (highQuality) {
            Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
        }
        batch.setProjectionMatrix(depthMatrixFar);
    }

    static void drawGame() {
        drawTable(tableMatrix, ShapeScene.halfWidth, ShapeScene.halfHeight, ShapeScene.currentColor);
        ControllerState world = app.geometry.GameState.world;
        if (world == null) {
            return;
        }
        drawStars();
        // aim preview while the balls rest, as the "Ball guides" setting asks (0 off, 1 partial:
        // the paths after a contact, 2 full, 3 the short aiming line)
        int guides = SettingsMenu.pages[1].segments[0].selectedIndex;
        if (world.enabled && TrailController.mesh != null && guides > 0) {
            if (guides >= 2) {
                drawMesh(TrailController.mesh, colourShader, GL20.GL_TRIANGLES);
            }
            if (TrailController.targetIndex > 0) {
                drawMesh(TrailController.sideMesh, colourShader, GL20.GL_TRIANGLES);
            }
            if (TrailController.hasExtra) {
                drawMesh(TrailController.extraMesh, colourShader, GL20.GL_TRIANGLES);
            }
        }
        shapes.setProjectionMatrix(tableMatrix);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        drawBalls(world, 1f);
        // the board as it was before a change (a replay step, a re-spot, a new frame) fades out
        if (BoardView.busy && BoardView.previous != null) {
            drawBalls(BoardView.previous, 1f - BoardView.fade);
        }
        shapes.end();
    }

    /**
     * A challenge level's stars lie on the baize, in the colour of the balls that collect them:
     * sn 0 is none, else the colour of the balls worth sn - 1; sx, sy are fractions of the half
     * table sizes like the balls' bx, by.
     */
    static void drawStars() {
        ChallengeLevelData level = ChallengeManager.currentLevel;
        if (app.geometry.GameState.mode != app.geometry.GameState.GameMode.CHALLENGE || level == null || level.sn == null) {
            return;
        }
        float size = (float) Constants.ballRadius * 3f;
        batch.setProjectionMatrix(tableMatrix);
        batch.begin();
        for (int k = 0; k < level.sn.length; k++) {
            if (k < ChallengeManager.starsCollected.length && ChallengeManager.starsCollected[k]) {
                continue;
            }
            if (level.sn[k] > 0) {
                batch.setColor(Constants.palette[level.sn[k] - 1]);
                batch.draw(SnookerAssets.starSolidTexture, (float) (level.sx[k] * ShapeScene.halfWidth) - size / 2, (float) (level.sy[k] * ShapeScene.halfHeight) - size / 2, size, size);
            }
        }
        batch.end();
    }

    static void drawBalls(ControllerState world, float alpha) {
        float radius = (float) Constants.ballRadius;
        for (int i = 0; i < world.slots.length; i++) {
            if (world.slots[i].current.grounded) {
                continue;
            }
            float x = (float) world.slots[i].current.position.vx;
            float y = (float) world.slots[i].current.position.vy;
            shapes.setColor(0f, 0f, 0f, 0.3f * alpha);
            shapes.circle(x + radius * 0.15f, y - radius * 0.15f, radius, 16);
            Color colour = Constants.colors[i] != null ? Constants.colors[i] : Color.WHITE;
            shapes.setColor(colour.r, colour.g, colour.b, alpha);
            shapes.circle(x, y, radius, 20);
        }
    }

    /**
     * Draws the wooden rim, the cushions, the baize, the pockets and the baulk line with the D.
     */
    static void drawTable(Matrix4 matrix, double halfWidth, double halfHeight, Color baize) {
        if (halfWidth <= 0 || baize == null) {
            return;
        }
        float hw = (float) halfWidth;
        float hh = (float) halfHeight;
        cushionColour.set(baize).mul(0.75f, 0.75f, 0.75f, 1f);
        shapes.setProjectionMatrix(matrix);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(rimColour);
        shapes.rect(-hw - RIM, -hh - RIM, 2 * (hw + RIM), 2 * (hh + RIM));
        shapes.setColor(cushionColour);
        shapes.rect(-hw - RIM / 2, -hh - RIM / 2, 2 * hw + RIM, 2 * hh + RIM);
        shapes.setColor(baize);
        shapes.rect(-hw, -hh, 2 * hw, 2 * hh);
        shapes.setColor(Color.BLACK);
        if (matrix == tableMatrix && ShapeScene.knobs != null) {
            for (Pocket pocket : ShapeScene.knobs) {
                shapes.circle((float) pocket.origin.vx, (float) pocket.origin.vy, (float) pocket.originX, 20);
            }
        } else {
            for (int i = -1; i <= 1; i++) {
                shapes.circle(i * (hw + 0.048f * Math.abs(i)), hh + 0.048f, i == 0 ? 0.054f : 0.09f, 20);
                shapes.circle(i * (hw + 0.048f * Math.abs(i)), -hh - 0.048f, i == 0 ? 0.054f : 0.09f, 20);
            }
        }
        shapes.end();
        if (matrix == tableMatrix) {
            shapes.begin(ShapeRenderer.ShapeType.Line);
            shapes.setColor(1f, 1f, 1f, 0.6f);
            shapes.line((float) ShapeScene.centerX, -hh, (float) ShapeScene.centerX, hh);
            shapes.end();
            drawMesh(ShapeScene.mesh, plainShader, GL20.GL_TRIANGLES);
        }
    }

    static void drawMesh(Mesh mesh, ShaderProgram shader, int primitive) {
        if (mesh == null) {
            return;
        }
        shader.bind();
        shader.setUniformMatrix("u_projModelView", tableMatrix);
        mesh.render(shader, primitive);
    }

    /**
     * The menu shows the table as chosen so far: the screens blend the baize colour and scale of
     * the item at the scroll position (A) with the next one (B).
     */
    static void drawMenuTable() {
        if (Dimensions.colorA == null) {
            return;
        }
        float f = Dimensions.fractionA;
        Color colourB = Dimensions.colorB != null ? Dimensions.colorB : Dimensions.colorA;
        baizeColour.set(Dimensions.colorA).lerp(colourB, f).mul(0.6f, 0.6f, 0.6f, 1f);
        float scale = Dimensions.scaleA * (1 - Dimensions.fractionB) + Dimensions.scaleB * Dimensions.fractionB;
        if (scale <= 0) {
            scale = 1f;
        }
        // fitted with the pockets, which stand out past the rim
        float outerWidth = (float) PREVIEW_HALF_WIDTH + POCKET_REACH;
        float outerHeight = (float) PREVIEW_HALF_HEIGHT + POCKET_REACH;
        float bandAspect = (float) ScreenLayout.width / Math.max(1, ScreenLayout.viewHeight);
        float worldWidth;
        float worldHeight;
        if (bandAspect > outerWidth / outerHeight) {
            worldHeight = outerHeight * 2;
            worldWidth = worldHeight * bandAspect;
        } else {
            worldWidth = outerWidth * 2;
            worldHeight = worldWidth / bandAspect;
        }
        fitTable(previewMatrix, worldWidth, worldHeight, scale);
        drawTable(previewMatrix, PREVIEW_HALF_WIDTH, PREVIEW_HALF_HEIGHT, baizeColour);
    }

    /**
     * The current player's ball is marked while balls move, power is set or a replay switches.
     */
    static void drawChalkMarks(ControllerState world) {
        if (world == null || app.geometry.GameState.sprites == null) {
            return;
        }
        batch.setProjectionMatrix(tableMatrix);
        float size = (float) Constants.ballRadius * 3f;
        for (int i = 0; i < app.geometry.GameState.sprites.length && i < world.slots.length; i++) {
            AnimatedIcon mark = app.geometry.GameState.sprites[i];
            if (mark.current <= 0f || mark.image == null || world.slots[i].current.grounded) {
                continue;
            }
            batch.setColor(mark.red, mark.green, mark.blue, mark.alpha * mark.current * 0.5f);
            batch.draw(mark.image, (float) world.slots[i].current.position.vx - size / 2, (float) world.slots[i].current.position.vy - size / 2, size, size);
        }
        batch.flush();
    }

    static void drawOptionBar() {
        BitmapFont font = SnookerAssets.menuFont;
        GameMenuButtons.startButton.draw(batch, font);
        GameMenuButtons.continueButton.draw(batch, font);
        GameMenuButtons.speedToggleButton.draw(batch, font);
        GameMenuButtons.undoButton.draw(batch, font);
        GameMenuButtons.redoButton.draw(batch, font);
        GameMenuButtons.statsButton.draw(batch, font);
        GameMenuButtons.optionsButton.draw(batch, font);
        for (int i = 0; i < GameMenuButtons.speedButtons.length; i++) {
            GameMenuButtons.speedButtons[i].draw(batch, font);
        }
        GameMenuButtons.passButton.draw(batch, font);
        GameMenuButtons.playButton.draw(batch, font);
        GameMenuButtons.confirmButton.draw(batch, font);
        GameMenuButtons.actionButton.draw(batch, font);
        GameMenuButtons.purchaseButton.draw(batch, font);
        GameMenuButtons.retryButton.draw(batch, font);
        GameMenuButtons.lastButton.draw(batch, font);
        GameMenuButtons.nextButton.draw(batch, font);

        // the replay speed marker under the chosen speed button
        FadeValue bar = GameMenuButtons.progressBar;
        if (bar.currentAlpha > 0f) {
            batch.setColor(bar.red, bar.green, bar.blue, bar.alpha * bar.currentAlpha);
            batch.draw(bar.image, bar.currentValue - bar.maxValue / 2f, bar.minValue, bar.maxValue, bar.minValue);
        }
        drawIcon(GameMenuButtons.dimOverlay);
        drawIcon(GameMenuButtons.pauseOverlay);
    }

    static void drawIcon(AnimatedIcon icon) {
        if (icon.current > 0f && icon.image != null) {
            batch.setColor(icon.red, icon.green, icon.blue, icon.alpha * icon.current);
            batch.draw(icon.image, icon.left - icon.width / 2f, icon.top - icon.height / 2f, icon.width, icon.height);
        }
    }

    /**
     * The open overlay fades in over 1/6 s; after it closes, the last one fades out.
     */
    static float overlayAlpha() {
        GameState.PendingScreen overlay = GameState.pendingScreen;
        if (overlay == GameState.PendingScreen.NONE) {
            overlay = GameState.lastPendingScreen;
        }
        if (overlay == null || overlay == GameState.PendingScreen.NONE) {
            return 0f;
        }
        return Math.min(1f, Math.max(0f, GameState.screenTimer * 6f));
    }

    static void drawOverlays(float alpha) {
        if (alpha <= 0f) {
            return;
        }
        GameState.PendingScreen overlay = GameState.pendingScreen;
        if (overlay == GameState.PendingScreen.NONE) {
            overlay = GameState.lastPendingScreen;
        }
        batch.setProjectionMatrix(depthMatrixFar);
        batch.setColor(0f, 0f, 0f, 0.6f * alpha);
        batch.draw(SnookerAssets.whiteTexture, 0, ScreenLayout.unit, ScreenLayout.width, ScreenLayout.viewHeight);
        beginClip();
        switch (overlay) {
            case OPTIONSCREEN:
                SettingsMenu.renderPage(batch, SnookerAssets.menuFont, SnookerAssets.largeFont, alpha);
                break;
            case STATSCREEN:
                HelpScreens.render(batch, SnookerAssets.menuFont, SnookerAssets.smallFont, alpha);
                break;
            case KEYBOARD:
                NameEntry.draw(batch, SnookerAssets.menuFont, SnookerAssets.menuFont, alpha);
                break;
            case EXIT:
                ExitMenu.draw(batch, SnookerAssets.menuFont, SnookerAssets.menuFont, alpha);
                break;
            default:
                break;
        }
        endClip();
    }
}
