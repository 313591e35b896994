package app.screens;

import app.assets.GameState;
import app.assets.SaveManager;
import app.assets.ShotEffects;
import app.assets.Strings;
import app.options.NameEntry;
import app.routing.GameController;
import com.badlogic.gdx.graphics.Color;

/**
 * Menu manager. Holds the tree of menu screens and the one shown, and passes every touch phase and
 * frame on to it; the screens do the work. After a screen change or on coming back from a game,
 * fadeTimer counts up from 0, and input waits until it reaches 1/6 s.
 */
public class Dimensions {
    // Root of the menu tree, where back quits
    public static Screen menuScreen;

    // The screen shown and taking input
    public static Screen currentScreen;

    // The screen being left while the new one fades in, or null
    public static Screen selected;

    // Whether a change between two screens is fading
    public static boolean active;

    // Time since the last screen change (seconds)
    public static float fadeTimer;

    // The view of the menu on top of the table
    public static MenuView menuView;

    // Table preview highlight written by the screens' highlight(): side A is the item at the
    // scroll position, side B the next one, and the fractions tell how far the scroll is past A
    public static float fractionA, fractionB;
    public static Color colorA, colorB;
    public static float scaleA, scaleB;

    // Builds the menu tree and shows its root
    public static void load() {
        // The match setup screen shows the player names from the start
        NameEntry.loadPlayerNames();

        menuScreen = new MenuScreen("game", null, null, Strings.translate("Snooker"));
        // The mode order is the one HelpScreens reads to pick the rules page
        Screen modes = new MenuScreen("mode", Strings.translate("Snooker"), menuScreen, Strings.translate("Match"), Strings.translate("Tutorial"), Strings.translate("Challenge"));
        menuScreen.children[0] = modes;
        modes.children[0] = new MatchSetupScreen(modes, GameController.GameType.SNOOKER);
        modes.children[1] = new TutorialScreen(modes);

        // One level list per challenge world
        String[] worlds = new String[SaveManager.challengeData.length];
        for (int i = 0; i < worlds.length; i++) {
            worlds[i] = Strings.translate("World ") + (i + 1);
        }
        modes.children[2] = new MenuScreen("world", Strings.translate("Challenge"), modes, worlds);
        for (int i = 0; i < worlds.length; i++) {
            modes.children[2].children[i] = new ChallengeScreen(modes.children[2], i);
        }

        currentScreen = menuScreen;
        menuView = new MenuView();
        menuScreen.refresh();
        currentScreen.resetItems();
    }

    // Lays out every screen again for a new size
    public static void setup() {
        menuScreen.activate();
    }

    // Brings the menu up to date on coming back from a game
    public static void resetMenu() {
        menuScreen.refresh();
        currentScreen.resetItems();
    }

    // Back: the current screen goes to its parent, or from the root starts quitting
    public static void onBack() {
        currentScreen.goBack();
    }

    // Touch-down
    public static void onPress() {
        currentScreen.onHide();
    }

    // Drag
    public static void onHold() {
        currentScreen.update();
    }

    // Release
    public static void onRelease() {
        currentScreen.checkInput();
    }

    // Every frame on the menu screen
    public static void update() {
        if (fadeTimer < 1f / 6f) {
            GameState.needsRedraw = true;
            fadeTimer += GameState.frameDelta;
        } else {
            // The fade has ended, so the screen left behind is no longer drawn
            active = false;
            selected = null;
        }
        currentScreen.release();
        currentScreen.highlight(0);
    }

    // Play: enters the chosen child screen, or starts the current screen's action. Nothing
    // happens while the chosen item is locked, or dimmed in the free build.
    public static void open() {
        for (int i = 0; i < currentScreen.options.length; i++) {
            int index = currentScreen.options[i].selectedIndex;
            if (currentScreen.options[i].unlocked[index] || (GameState.hasBalls && currentScreen.options[i].dimmed[index]))
                return;
        }
        ShotEffects.playCushionSound();
        if (currentScreen.hasChildren) {
            showScreen(currentScreen.children[currentScreen.options[0].selectedIndex]);
        } else {
            currentScreen.onShow();
        }
    }

    // Leaves the current screen for the given one, which fades in
    public static void showScreen(Screen screen) {
        // Saves the picker positions of the screen left
        currentScreen.deactivate();
        selected = currentScreen;
        currentScreen = screen;
        screen.refresh();
        screen.resetItems();
        active = true;
        fadeTimer = 0f;
    }

    /**
     * The menu drawn over the table. Coming back from a game opens it and closes it again, so it
     * starts shut.
     */
    public static class MenuView {
        public boolean open;

        public void open() {
            open = true;
        }

        public void close() {
            open = false;
        }
    }
}
