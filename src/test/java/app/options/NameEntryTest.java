/*
 * Types a player name through the NameEntry on-screen keys and a desktop InputHandler inside a
 * headless app. The name is then saved to, and reloaded from, a "totalsnooker" preferences file in
 * a temporary folder. tap() puts touch 0 on a key's centre and runs the input once, and width()
 * measures text in the menu font. The asserts cover backspace on an empty name, upper case for
 * only the first letter, letters-only desktop typing, and a width cap of half the screen.
 */
package app.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.assets.GameState;
import app.assets.InputHandler;
import app.assets.SaveManagerTest;
import app.assets.ScreenLayout;
import app.assets.ShotEffects;
import app.assets.SnookerAssets;
import app.assets.TotalStatHolder;
import app.routing.TableFixture;
import app.trail.Simulation;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import math.vector.Vector3;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NameEntryTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A finger down and up on an on-screen key. */
    static void tap(int key) {
        // Key state is cleared before each handleInput, so repeated taps of the same key each
        // register once.
        Simulation.positions[0].set(NameEntry.activeKeys[key].centerX, NameEntry.activeKeys[key].centerY, 0);
        NameEntry.resetKeys();
        NameEntry.handleInput();
    }

    /**
     * setText lays the text out in the menu font, and width is that layout's width in pixels.
     */
    static float width(String text) {
        SnookerAssets.skin.setText(SnookerAssets.menuFont, text);
        return SnookerAssets.skin.width;
    }

    /** Keys, shift and backspace on screen, letters only from the desktop, up to half the screen width; confirm keeps the name. */
    @Test
    public void aNameIsTypedWithinItsRulesAndKeptInThePreferences() {
        // The finally block resets pendingScreen and exits the app even when an assert fails, so
        // later tests never see the KEYBOARD screen.
        HeadlessApplication app = SaveManagerTest.start(dir.getRoot());
        try {
            FileHandle prefs = new FileHandle(new java.io.File(dir.getRoot(), "totalsnooker"));
            // The preferences live in the temporary folder, so each run starts from an empty file.
            TotalStatHolder.totalStat = new HeadlessPreferences(prefs);
            Gdx.gl = Gdx.gl20 = TableFixture.inert(GL20.class); // the font's page texture
            SnookerAssets.menuFont = new BitmapFont(Gdx.files.internal("common/fonts/robotobold16.fnt"));
            SnookerAssets.skin = new GlyphLayout();
            SnookerAssets.menuBallSolidSprite = new TextureRegion();
            ScreenLayout.width = 1280;
            ScreenLayout.iconSize = 48;
            ScreenLayout.viewHeight = 624;
            ShotEffects.silent = true;
            // Two touch points; tap() writes only index 0.
            Simulation.positions = new Vector3[] {new Vector3(), new Vector3()};
            NameEntry.createKeys();
            NameEntry.loadPlayerNames();
            NameEntry.setupKeys();
            NameEntry.playerIndex = 0;
            NameEntry.beginEdit();
            // Editing starts from the default name "Player 1".
            assertEquals("Player 1", NameEntry.nameField.label);

            // "Player 1" has 8 characters, so eight backspaces empty it and the ninth shows that
            // backspace on an empty name changes nothing.
            for (int i = 0; i < 9; i++) tap(27); // one more backspace than letters
            tap(10);
            tap(10); // upper case for the first letter only
            tap(19);
            tap(25); // shift
            assertEquals("AaN", NameEntry.nameField.label);

            // Desktop keys reach the name only while the pending screen is KEYBOARD. Here '7' and
            // ' ' are dropped and 'a' is appended.
            GameState.pendingScreen = GameState.PendingScreen.KEYBOARD;
            InputHandler keys = new InputHandler();
            keys.keyTyped('7');
            keys.keyTyped(' ');
            keys.keyTyped('a');
            assertEquals("AaNa", NameEntry.nameField.label);
            // The 100 'm's overflow the cap. The name stops at the first length whose width
            // reaches 640, half of the 1280 screen width: with the last letter it is at least 640,
            // and without it under 640.
            for (int i = 0; i < 100; i++) keys.keyTyped('m');
            String name = NameEntry.nameField.label;
            assertTrue(width(name) >= 640 && width(name.substring(0, name.length() - 1)) < 640);

            NameEntry.savePlayerName();
            // The preferences are reopened from the same file and the names reloaded, so the typed
            // name must come from disk. Player 2 keeps its default.
            TotalStatHolder.totalStat = new HeadlessPreferences(prefs);
            NameEntry.createKeys();
            NameEntry.loadPlayerNames();
            assertEquals(name, NameEntry.playerNames[0]);
            assertEquals("Player 2", NameEntry.playerNames[1]);
        } finally {
            GameState.pendingScreen = GameState.PendingScreen.NONE;
            app.exit();
        }
    }
}
