package app.screens;

import app.achievements.ui.CheckBox;
import app.assets.GameState;
import app.assets.SaveManager;
import app.assets.Strings;
import app.geometry.Constants;
import app.geometry.ShapeScene;
import challenge.ChallengeManager;

// Challenge mode level select menu screen for one world
public class ChallengeScreen extends Screen {
    // Index of the world in SaveManager.challengeData
    public int world;

    // Constructor
    public ChallengeScreen(Screen parentScreen, int worldIndex) {
        world = worldIndex;
        title = Strings.translate("World ") + (worldIndex + 1);

        // Creates a scroll picker to hold the levels. ChallengeManager moves it on when a level is
        // left for the one before or after it.
        options = new app.achievements.ui.ScrollPicker[1];
        options[0] = new app.achievements.ui.ScrollPicker("level" + worldIndex, SaveManager.challengeData[worldIndex].levels.length, 0.5f, 0.5f, 0, 1, 0);
        options[0].wide = false;
        for (int option = 0; option < options[0].itemCount; option++) {
            options[0].itemTexts[option] = String.valueOf(option + 1);
        }

        // No buttons on this screen
        buttons = new CheckBox[0];

        // Sets up parent screen
        parent = parentScreen;
        hasParent = true;
    }

    // Marks the levels passed with a tick, and those passed with shots remaining with a crown
    @Override
    public void refresh() {
        super.refresh();
        for (int level = 0; level < options[0].itemCount; level++) {
            options[0].badged[level] = ChallengeManager.progress(world, level) > 0;
            options[0].locked[level] = ChallengeManager.progress(world, level) > 1;
            options[0].ratings[level] = ChallengeManager.stars(world, level);
        }
    }

    // Shows the world's baize colour on every level
    @Override
    public void highlight(int target) {
        if (target == 0) {
            Dimensions.fractionA = 0;
            Dimensions.fractionB = 0;
        }
        if (target != 2) {
            Dimensions.colorA = ShapeScene.palette[SaveManager.challengeData[world].tc];
            Dimensions.scaleA = Constants.highlightScales[0];
        }
        if (target != 1) {
            Dimensions.colorB = ShapeScene.palette[SaveManager.challengeData[world].tc];
            Dimensions.scaleB = Constants.highlightScales[0];
        }
    }

    // Starts the selected level
    @Override
    public void onShow() {
        super.onShow();

        // Deactivates screens to reset to initial state
        deactivate();

        // Goes to the game
        GameState.beginFadeOut();

        // Sets game mode and the level to load
        app.geometry.GameState.mode = app.geometry.GameState.GameMode.CHALLENGE;
        ChallengeManager.worldIndex = world;
        ChallengeManager.levelIndex = options[0].selectedIndex;
    }
}
