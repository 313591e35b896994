package app.screens;

import app.achievements.ui.CheckBox;
import app.game.GameController;
import app.assets.GameState;
import app.assets.SaveManager;
import app.assets.Strings;
import app.geometry.Constants;
import app.geometry.ShapeScene;

// Tutorial mode level select menu screen
public class TutorialScreen extends Screen {
    // Constructor
    public TutorialScreen(Screen parentScreen) {
        // Translates the screen title
        title = Strings.translate("Tutorial");

        // Creates a scroll picker to hold stages
        options = new app.achievements.ui.ScrollPicker[1];
        // This screen has exactly one picker, so the base checkInput clears the highlight on
        // release.
        options[0] = new app.achievements.ui.ScrollPicker("tutorial", 4, 0.5f, 0.5f, 0, 1, 0);
        options[0].wide = false;

        // Adds options to scroll picker
        options[0].itemTexts[0] = Strings.translate("Taking a shot");
        options[0].itemTexts[1] = Strings.translate("Potting");
        options[0].itemTexts[2] = Strings.translate("Adding spin");
        options[0].itemTexts[3] = Strings.translate("Moving balls");

        // No buttons on this screen
        buttons = new CheckBox[0];

        // Sets up parent screen
        parent = parentScreen;
        // hasChildren stays false. The highlight override below never reads children.
        hasParent = true;
    }

    // Sets the current item on each scroll picker to match the saved state
    @Override
    public void resetItems() {
        // Moves scroll picker to match the saved state
        options[0].selectedIndex = GameController.stage;
        // selectedIndex is set from GameController.stage before the base sync, so the scroll lines
        // up with the last stage played.
        super.resetItems();

        // Unlocks the first tutorial
        options[0].unlocked[0] = false;

        // Locks stages behind completion of their previous stage
        for (int option = 1; option < options[0].itemCount; option++) {
            // Stage n takes the inverse of tutorialCompleted[n − 1]. The loops read indices 0 to
            // 3, so that array needs itemCount entries.
            options[0].unlocked[option] = !SaveManager.saveData.tutorialCompleted[option - 1];
        }

        // Marks any completed tutorials
        for (int option = 0; option < options[0].itemCount; option++) {
            // A stage is badged exactly when its own completion flag is set.
            options[0].badged[option] = SaveManager.saveData.tutorialCompleted[option];
        }
    }

    // Adjusts the highlight to match the current screen
    @Override
    public void highlight(int target) {
        // Both sides of the highlight at once
        if (target == 0) {
            // Sets colour A and scale A for the item at the scroll position, colour B and scale B for the next item,
            // and the fractions for how far the scroll is between them

            // If the scroll rests on the selected item
            if (options[0].displayIndex == options[0].selectedIndex) {
                // When the unlocked flag is false, this screen uses palette[1] and
                // highlightScales[0] instead of a child's highlight. Otherwise it uses white at
                // highlightScale.
                Dimensions.fractionA = 0;
                Dimensions.fractionB = 0;

                // If the selected item isn't unlocked
                if (!options[0].unlocked[options[0].selectedIndex]) {
                    // Uses the default highlight
                    Dimensions.colorA = ShapeScene.palette[1];
                    Dimensions.scaleA = Constants.highlightScales[0];
                } else {
                    // Otherwise just uses base item as the highlight
                    Dimensions.colorA = ShapeScene.whiteColor;
                    Dimensions.scaleA = Constants.highlightScale;
                }
            } else {
                // If the scroll is between two items

                Dimensions.fractionA = options[0].displayIndex - (int) options[0].displayIndex;
                // As in the base, a displayIndex of 1.6 gives 0.6, with items 1 and 2 feeding
                // sides A and B.
                Dimensions.fractionB = options[0].displayIndex - (int) options[0].displayIndex;

                // If item B isn't unlocked
                if (!options[0].unlocked[(int) options[0].displayIndex]) {
                    // Uses the default highlight
                    Dimensions.colorA = ShapeScene.palette[1];
                    Dimensions.scaleA = Constants.highlightScales[0];
                } else {
                    // Otherwise just uses base item as the highlight
                    Dimensions.colorA = ShapeScene.whiteColor;
                    Dimensions.scaleA = Constants.highlightScale;
                }

                // If item C isn't unlocked
                if (!options[0].unlocked[(int) options[0].displayIndex + 1]) {
                    // Uses the default highlight
                    Dimensions.colorB = ShapeScene.palette[1];
                    Dimensions.scaleB = Constants.highlightScales[0];
                } else {
                    // Otherwise just uses base item as the highlight
                    Dimensions.colorB = ShapeScene.whiteColor;
                    Dimensions.scaleB = Constants.highlightScale;
                }
            }
        } else {
            // If the selected item isn't available
            if (!options[0].unlocked[options[0].selectedIndex]) {
                // If it is item B
                if (target == 1) {
                    // Assigns highlight as default
                    Dimensions.colorA = ShapeScene.palette[1];
                    Dimensions.scaleA = Constants.highlightScales[0];
                } else {
                    // Otherwise item C
                    Dimensions.colorB = ShapeScene.palette[1];
                    Dimensions.scaleB = Constants.highlightScales[0];
                }
            } else {
                // If handling item B
                if (target == 1) {
                    // Outputs for item B
                    Dimensions.colorA = ShapeScene.whiteColor;
                    Dimensions.scaleA = Constants.highlightScale;
                } else {
                    // If handling item C
                    Dimensions.colorB = ShapeScene.whiteColor;
                    Dimensions.scaleB = Constants.highlightScale;
                }
            }
        }
    }

    // Starts the selected tutorial stage
    @Override
    public void onShow() {
        super.onShow();

        // Deactivates screens to reset to initial state
        deactivate();

        // Goes to the game
        GameState.beginFadeOut();

        // Sets game mode
        app.geometry.GameState.mode = app.geometry.GameState.GameMode.TUTORIAL;
        // The stage is stored after deactivate. resetItems reads it back into the picker next
        // time.
        GameController.stage = options[0].selectedIndex;
    }
}
