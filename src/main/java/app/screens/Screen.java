package app.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.achievements.ui.CheckBox;
import app.assets.GameState;
import app.geometry.Constants;
import app.geometry.ShapeScene;

/**
 * Base for menu screens. Subclasses must set options and buttons to arrays, empty if unused,
 * because every loop here reads their length. They must set children when hasChildren is true, and
 * parent when hasParent is true.
 */
public abstract class Screen {
    public app.achievements.ui.ScrollPicker[] options;
    public CheckBox[] buttons;

    public Screen[] children;

    public Screen parent;

    public String title;

    public boolean hasParent;

    public boolean hasChildren;

    // Returns to the appropriate screen
    public void goBack() {
        // The parent field is read only when hasParent is set. Otherwise leaving this screen
        // starts the fade-in instead.
        if (hasParent) {
            Dimensions.showScreen(parent);
        } else {
            GameState.beginFadeIn();
        }
    }

    // Updates screen elements
    public void update() {
        // Updates pickers
        for (int i = 0; i < options.length; i++) {
            options[i].updateFling();
        }

        // Updates checkboxes
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].cancelIfOutside();
        }
    }

    // Prepares the screen for use when entered
    public void refresh() {
        // Snaps unlockable pickers
        for (int i = 0; i < options.length; i++) {
            options[i].snapToUnlocked();
        }

        // Refreshes the child screens
        if (hasChildren) {
            // Children are visited only when hasChildren is true, so a screen without children may
            // leave the array null.
            for (int i = 0; i < children.length; i++) {
                children[i].refresh();
            }
        }
    }

    // Sets the current item on each scroll picker to match the saved state
    public void resetItems() {
        // Resets selected indices
        for (int i = 0; i < options.length; i++) {
            options[i].syncScroll();
        }
    }

    // Renders the screen's UI elements
    public void draw(SpriteBatch canvas, BitmapFont bounds, BitmapFont bounds2, float componentAlpha) {
        // Draws the scroll pickers
        for (int i = 0; i < options.length; i++) {
            options[i].render(canvas, bounds, bounds2, componentAlpha, false);
        }

        // Draws the checkboxes
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].draw(canvas, bounds, bounds2, componentAlpha);
        }

        // Restore is the last step of the base draw. Anything an override draws after calling
        // super.draw comes after this restore.
        canvas.flush();
    }

    // Prepares the object for use when shown
    public void activate() {
        // Lays out scroll pickers
        for (int i = 0; i < options.length; i++) {
            options[i].layout();
        }

        // Lays out checkboxes
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].layout();
        }

        // Lays out the child screens
        if (hasChildren) {
            for (int i = 0; i < children.length; i++) {
                children[i].activate();
            }
        }
    }

    // Cleans up after the screen is closed
    public void deactivate() {
        // Saves scroll position on scroll pickers
        for (int i = 0; i < options.length; i++) {
            options[i].saveSelection();
        }
    }

    // Starts the screen's action; does nothing by default
    public void onShow() {
    }

    // Handle touch events
    public void onHide() {
        // Checks scroll pickers
        for (int i = 0; i < options.length; i++) {
            options[i].onTouch();
        }

        // Checks checkboxes
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].checkPress();
        }
    }

    // Checks for a release on navigation options
    public void checkInput() {
        // Checks each scroll picker
        for (int i = 0; i < options.length; i++) {
            // A tap on the item already selected opens it, but only on screens with exactly one
            // picker. Releases on any picker of a multi-picker screen leave it alone.
            if (options[i].finishRelease()) {
                // Only for screens with a single scroll picker
                if (options.length == 1) {
                    Dimensions.open();
                }
            }
        }
    }

    // Apply data from touches once released
    public void release() {
        // Animates scroll pickers
        for (int i = 0; i < options.length; i++) {
            options[i].animate();
        }

        // Animates checkboxes
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].onUpdate();
        }
    }

    // Adjusts the highlight to match the current screen
    public void highlight(int target) {
        // Target 0 fills both sides (A and B) at once. Target 1 writes only colorA and scaleA. Any
        // other target writes only colorB and scaleB. This path reads options[0], so a screen with
        // no pickers needs its own override.
        if (target == 0) {
            // Sets colour A and scale A for the item at the scroll position, colour B and scale B for the next item,
            // and the fractions for how far the scroll is between them

            // If the scroll rests on the selected item
            if (options[0].displayIndex == options[0].selectedIndex) {
                // At rest there is nothing to blend, so both fractions are zero and only side A is
                // set.
                Dimensions.fractionA = 0;
                Dimensions.fractionB = 0;

                // If the selected item isn't unlocked
                if (!options[0].unlocked[options[0].selectedIndex]) {
                    // Takes the highlight from the child screen
                    children[options[0].selectedIndex].highlight(1);
                } else {
                    // Otherwise just uses base item as the highlight
                    Dimensions.colorA = ShapeScene.whiteColor;
                    // When the unlocked flag is false, the child at the same index fills side A
                    // through target 1. So children needs an entry for every such item.
                    Dimensions.scaleA = Constants.highlightScale;
                }
            } else {
                // If the scroll is between two items

                Dimensions.fractionA = options[0].displayIndex - (int) options[0].displayIndex;
                // The fraction is the scroll position past the lower item. For example, a
                // displayIndex of 2.3 gives 0.3 for both fractions, and items 2 and 3 supply sides
                // A and B.
                Dimensions.fractionB = options[0].displayIndex - (int) options[0].displayIndex;

                // If item B isn't unlocked
                if (!options[0].unlocked[(int) options[0].displayIndex]) {
                    // Takes the highlight from the child screen
                    children[(int) options[0].displayIndex].highlight(1);
                } else {
                    // Otherwise just uses base item as the highlight
                    Dimensions.colorA = ShapeScene.whiteColor;
                    Dimensions.scaleA = Constants.highlightScale;
                }

                // If item C isn't unlocked
                if (!options[0].unlocked[(int) options[0].displayIndex + 1]) {
                    // Takes the second highlight from the child screen
                    children[(int) options[0].displayIndex + 1].highlight(2);
                } else {
                    // Otherwise just uses base item as the highlight
                    Dimensions.colorB = ShapeScene.whiteColor;
                    // The item after the floor of displayIndex is read here. While the scroll is
                    // between items, unlocked and children must therefore hold that index too.
                    Dimensions.scaleB = Constants.highlightScale;
                }
            }
        } else {
            // If the selected item isn't available
            if (!options[0].unlocked[options[0].selectedIndex]) {
                // Passes on to the child screen
                children[options[0].selectedIndex].highlight(target);
            } else {
                // If handling item B
                if (target == 1) {
                    // Outputs for item B
                    Dimensions.colorA = ShapeScene.whiteColor;
                    // Target 1 always writes side A and target 2 side B, matching what the target
                    // 0 path fills.
                    Dimensions.scaleA = Constants.highlightScale;
                } else {
                    // If handling item C
                    Dimensions.colorB = ShapeScene.whiteColor;
                    Dimensions.scaleB = Constants.highlightScale;
                }
            }
        }
    }
}
