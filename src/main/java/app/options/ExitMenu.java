/*
 * Holds one shared exit button and forwards press, cancel, draw, update and layout calls to it.
 * consumeClick acts on a registered click: it may show an interstitial, then switches screen,
 * resets the transition and plays a sound. updateText picks the label from the game mode and match
 * progress. createForm must run before any other method, because exitButton stays null until then.
 */
package app.options;

import app.achievements.ui.CheckBox;
import app.assets.ShotEffects;
import app.geometry.GameState;
import player.Physics;
import app.routing.GameController;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ExitMenu {
    public static CheckBox exitButton;

    public static void checkPress() {
        exitButton.checkPress();
    }

    public static void cancelIfOutside() {
        exitButton.cancelIfOutside();
    }

    public static void draw(SpriteBatch skin, BitmapFont screenBounds, BitmapFont unitScreenBounds, float dtFrames) {
        exitButton.draw(skin, screenBounds, unitScreenBounds, dtFrames);
    }

    public static void consumeClick() {
        // Nothing below runs unless the button reports a completed click.
        if (exitButton.consumeClick()) {
            // The interstitial is shown only in practice, never in the tutorial, and in a match
            // only once play has begun (frameIndex is non-zero or the player is aiming).
            if (app.assets.GameState.isPractice && GameState.mode != GameState.GameMode.TUTORIAL && (GameState.mode != GameState.GameMode.MATCH || !(GameController.frameIndex == 0 & !Physics.aiming)))
                app.assets.GameState.callbacks.showInterstitial();
            app.assets.GameState.setCurrentScreen();
            app.assets.GameState.resetTransition();
            ShotEffects.playSideSound();
        }
    }

    public static void onUpdate() {
        exitButton.onUpdate();
    }

    public static void layout() {
        exitButton.layout();
    }

    public static void updateText() {
        // Nothing to concede in the tutorial or before the first frame of a match has started
        exitButton.label = GameState.mode == GameState.GameMode.TUTORIAL || (GameState.mode == GameState.GameMode.MATCH && (GameController.frameIndex == 0 & !Physics.aiming)) ? "Exit" : "Concede and Exit";
    }

    public static void createForm() {
        // This label is replaced by whatever updateText assigns.
        exitButton = new CheckBox("Concede and exit", 0.5f, 0.5f, 0.32f, 0.12f, false);
    }
}
