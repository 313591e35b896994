package app.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.achievements.ui.CheckBox;
import app.routing.GameController;
import app.assets.SaveManager;
import app.assets.ScreenLayout;
import app.assets.ShotEffects;
import app.assets.SnookerAssets;
import app.assets.Strings;
import app.assets.GameState;
import app.geometry.Constants;
import app.geometry.ShapeScene;
import app.options.NameEntry;

// Match mode setup menu screens
public class MatchSetupScreen extends Screen {
    // Match mode settings panel
    public app.achievements.ui.SegmentChain settingsPanel;

    // Match players
    public GameController.GameType player;

    // Constructor
    public MatchSetupScreen(Screen parentScreen, GameController.GameType type) {
        // Every setting lives in the eight segments of settingsPanel. The options array is empty,
        // so each lifecycle method below forwards to the chain alongside the base call.
        player = type;

        // Creates segmented chain for settings
        settingsPanel = new app.achievements.ui.SegmentChain(8, 0, 1, 0.6f, 0.025f, 0.02f, false);

        // Initialises scroll picker to decide opponent and difficulty
        settingsPanel.segments[0] = new app.achievements.ui.ScrollPicker("ai" + type, 5, 0.7f, 0, 0, 1, 0, false, false, Strings.translate("Opponent"), 0, 0.4f, 1);
        // Each picker name has the game type appended, so every GameType gets distinct picker
        // names.
        settingsPanel.segments[0].itemTexts[0] = Strings.translate("Human");
        settingsPanel.segments[0].dimmed[0] = true;
        settingsPanel.segments[0].itemTexts[1] = Strings.translate("Easy");
        settingsPanel.segments[0].itemTexts[2] = Strings.translate("Medium");
        settingsPanel.segments[0].dimmed[2] = true;
        settingsPanel.segments[0].itemTexts[3] = Strings.translate("Hard");
        settingsPanel.segments[0].dimmed[3] = true;
        settingsPanel.segments[0].itemTexts[4] = Strings.translate("Expert");
        settingsPanel.segments[0].dimmed[4] = true;

        // No scroll pickers of its own
        options = new app.achievements.ui.ScrollPicker[0];

        // Creates player edit buttons
        buttons = new CheckBox[2];
        buttons[0] = new CheckBox(null, 0.2f, 0.8f, 0.4f, 0.25f, true);
        buttons[1] = new CheckBox(null, 0.8f, 0.8f, 0.4f, 0.25f, true);

        // Sets the screen title
        title = "Match";

        // Initialises scroll picker to choose number of frames
        settingsPanel.segments[1] = new app.achievements.ui.ScrollPicker("winningScore" + type, 10, 0.7f, 0, 0, 1, 0, false, false, Strings.translate("Number of frames"), 0, 0.4f, 1);
        for (int option = 0; option < 10; option++) {
            // Labels run 1, 3, 5 … 19. Only the index (0 to 9) is copied on start, so index 2 is
            // shown as "5" but passed on as 2.
            settingsPanel.segments[1].itemTexts[option] = String.valueOf(option * 2 + 1);
        }
        for (int option = 1; option < 10; option++) {
            settingsPanel.segments[1].dimmed[option] = true;
        }

        // Initialises scroll picker for number of red balls
        settingsPanel.segments[2] = new app.achievements.ui.ScrollPicker("numberOfReds" + type, 3, 0.7f, 0, 0, 1, 0, false, false, Strings.translate("Number of reds"), 0, 0.4f, 3);
        // The order must stay 6, 10, 15, because onShow maps indices 0, 1, 2 to those counts.
        settingsPanel.segments[2].itemTexts[0] = Strings.translate("6");
        settingsPanel.segments[2].itemTexts[1] = Strings.translate("10");
        settingsPanel.segments[2].itemTexts[2] = Strings.translate("15");

        // Initialises scroll picker for table size
        settingsPanel.segments[3] = new app.achievements.ui.ScrollPicker("tableSize" + type, 6, 0.7f, 0, 0, 1, 0, false, false, Strings.translate("Table size"), 0, 0.4f, ScreenLayout.columns - 7);
        // Labels run from 7 to 12 feet. The starting index is ScreenLayout.columns − 7, so columns
        // must be 7 to 12. For example, 9 columns selects index 2, "9 feet". onShow adds 7 back.
        for (int option = 0; option < 6; option++) {
            settingsPanel.segments[3].itemTexts[option] = String.valueOf(option + 7) + Strings.translate(" feet");
        }
        settingsPanel.segments[3].dimmed[0] = settingsPanel.segments[3].dimmed[1] = settingsPanel.segments[3].dimmed[2] = settingsPanel.segments[3].dimmed[3] = settingsPanel.segments[3].dimmed[4] = settingsPanel.segments[3].dimmed[5] = true;
        // Every size is dimmed first, then only the entry matching ScreenLayout.columns is
        // undimmed.
        settingsPanel.segments[3].dimmed[ScreenLayout.columns - 7] = false;

        // Initialises scroll picker for table colour
        settingsPanel.segments[4] = new app.achievements.ui.ScrollPicker("tableColour" + type, 7, 0.7f, 0, 0, 1, 0, false, false, Strings.translate("Baize colour"), 0, 0.4f, 1);
        // The item order doubles as the index into ShapeScene.palette in highlight. Reordering
        // these labels changes which colour is shown for each.
        settingsPanel.segments[4].itemTexts[0] = Strings.translate("Blue");
        settingsPanel.segments[4].itemTexts[1] = Strings.translate("Green");
        settingsPanel.segments[4].itemTexts[2] = Strings.translate("Yellow");
        settingsPanel.segments[4].itemTexts[3] = Strings.translate("Orange");
        settingsPanel.segments[4].itemTexts[4] = Strings.translate("Red");
        settingsPanel.segments[4].itemTexts[5] = Strings.translate("Purple");
        settingsPanel.segments[4].itemTexts[6] = Strings.translate("Black");
        settingsPanel.segments[4].dimmed[0] = settingsPanel.segments[4].dimmed[2] = settingsPanel.segments[4].dimmed[3] = settingsPanel.segments[4].dimmed[4] = settingsPanel.segments[4].dimmed[5] = settingsPanel.segments[4].dimmed[6] = true;

        // Initialises scroll picker for turn timer
        settingsPanel.segments[5] = new app.achievements.ui.ScrollPicker("timer" + type, 3, 0.7f, 0, 0, 1, 0, false, false, Strings.translate("Timer"), 0, 0.4f, 0);
        settingsPanel.segments[5].itemTexts[0] = Strings.translate("Off");
        // onShow multiplies the index by 15, so the labels must stay in the order off, 15 and 30
        // seconds.
        settingsPanel.segments[5].itemTexts[1] = "15s";
        settingsPanel.segments[5].itemTexts[2] = "30s";

        // Initialises scroll picker for breaker on the first frame
        settingsPanel.segments[6] = new app.achievements.ui.ScrollPicker("firstBreak" + type, 3, 0.7f, 0, 0, 1, 0, false, false, Strings.translate("First break"), 0, 0.4f, 0);
        // Index 0 is random. Indices 1 and 2 are the two players, with labels filled in by
        // resetItems.
        settingsPanel.segments[6].itemTexts[0] = Strings.translate("Random");
        settingsPanel.segments[6].itemTexts[1] = null; // These get set to the player names when the screen is reset
        settingsPanel.segments[6].dimmed[1] = true;
        settingsPanel.segments[6].itemTexts[2] = null;
        settingsPanel.segments[6].dimmed[2] = true;

        // Initialises scroll picker for breaker after first frame
        settingsPanel.segments[7] = new app.achievements.ui.ScrollPicker("nextBreak" + type, 4, 0.7f, 0, 0, 1, 0, false, false, Strings.translate("Subsequent breaks"), 0, 0.4f, 0);
        settingsPanel.segments[7].itemTexts[0] = Strings.translate("Alternate");
        settingsPanel.segments[7].itemTexts[1] = Strings.translate("Winner");
        settingsPanel.segments[7].dimmed[1] = true;
        settingsPanel.segments[7].itemTexts[2] = Strings.translate("Loser");
        settingsPanel.segments[7].dimmed[2] = true;
        settingsPanel.segments[7].itemTexts[3] = Strings.translate("Random");
        settingsPanel.segments[7].dimmed[3] = true;

        // Sets up parent screen
        parent = parentScreen;
        // goBack returns to parentScreen. hasChildren stays false, so the base refresh and
        // activate skip children.
        hasParent = true;
    }

    // Updates screen elements
    @Override
    public void update() {
        super.update();

        // Handles scrolling for settings panel
        settingsPanel.update();
    }

    // Prepares the screen for use when entered
    @Override
    public void refresh() {
        // Snaps segmented chain
        settingsPanel.lateUpdate();

        // Locks the opponent difficulties that are not yet unlocked
        settingsPanel.segments[0].unlocked[2] = !SaveManager.saveData.unlockDifficulty[0];
        // Difficulty items 2 to 4 take the inverse of unlockDifficulty[0] to [2]. Items 0 and 1
        // are not changed here.
        settingsPanel.segments[0].unlocked[3] = !SaveManager.saveData.unlockDifficulty[1];
        settingsPanel.segments[0].unlocked[4] = !SaveManager.saveData.unlockDifficulty[2];

        // Locks the table sizes that are not yet unlocked
        for (int option = 0; option < settingsPanel.segments[3].itemCount; option++) {
            // The loop runs to itemCount (6), so unlockTableSize needs at least six entries. The
            // colour loop below needs seven in unlockTableColour.
            settingsPanel.segments[3].unlocked[option] = !SaveManager.saveData.unlockTableSize[option];
        }

        // Locks the table colours that are not yet unlocked
        for (int option = 0; option < settingsPanel.segments[4].itemCount; option++) {
            settingsPanel.segments[4].unlocked[option] = !SaveManager.saveData.unlockTableColour[option];
        }

        // The unlocked flags are set before the base snap runs.
        super.refresh();
    }

    // Sets the current item on each scroll picker to match the saved state
    @Override
    public void resetItems() {
        super.resetItems();

        // Resets segmented chain scroll
        settingsPanel.reset();

        // Assigns button labels as player names
        buttons[0].label = NameEntry.playerNames[0];
        // Labels are copied on every reset, so a name edited on the keyboard screen shows up when
        // returning.
        buttons[1].label = NameEntry.playerNames[1];

        // Assigns player names as first break options
        settingsPanel.segments[6].itemTexts[1] = NameEntry.playerNames[0];
        // These replace the null placeholders set in the constructor.
        settingsPanel.segments[6].itemTexts[2] = NameEntry.playerNames[1];
    }

    // Renders the screen's UI elements
    @Override
    public void draw(SpriteBatch canvas, BitmapFont bounds, BitmapFont bounds2, float componentAlpha) {
        // Draws segmented chain
        settingsPanel.render(canvas, bounds, bounds2, componentAlpha);

        // The chain is drawn first, then the base draws the buttons, then the edit icons go on
        // top.
        super.draw(canvas, bounds, bounds2, componentAlpha);

        // Draws an edit icon if player 1 is not typed in yet
        if (NameEntry.playerNames[0].equals("Player 1")) {
            // The exact case-sensitive comparison against the untranslated literal decides whether
            // the icon appears.
            canvas.setColor(0.75f, 0.75f, 0.75f, componentAlpha);
            // x = centerX + width/2 − 1.5 sprite widths. For example, centerX 100, width 200 and a
            // sprite 40 wide give x = 140. The y value offsets by half the sprite height from
            // centerY.
            canvas.draw(SnookerAssets.menuEditSprite, buttons[0].centerX - SnookerAssets.menuEditSprite.getRegionWidth() * 3 / 2 + buttons[0].width / 2f, buttons[0].centerY - SnookerAssets.menuEditSprite.getRegionHeight() / 2);
        }

        // Draws an edit icon if player 2 is not typed in yet
        if (NameEntry.playerNames[1].equals("Player 2")) {
            canvas.setColor(0.75f, 0.75f, 0.75f, componentAlpha);
            canvas.draw(SnookerAssets.menuEditSprite, buttons[1].centerX - SnookerAssets.menuEditSprite.getRegionWidth() * 3 / 2 + buttons[1].width / 2f, buttons[1].centerY - SnookerAssets.menuEditSprite.getRegionHeight() / 2);
        }
    }

    // Prepares the object for use when shown
    @Override
    public void activate() {
        super.activate();

        // Lays out segmented chain
        settingsPanel.layout();
    }

    // Cleans up after the screen is closed
    @Override
    public void deactivate() {
        super.deactivate();

        // Saves segmented chain
        settingsPanel.refresh();
    }

    // Adjusts the highlight to match the current screen
    @Override
    public void highlight(int target) {
        // Both sides of the highlight at once
        if (target == 0) {
            // Sets colour A for the baize colour at the scroll position, colour B for the next one,
            // and the fraction for how far the scroll is between them

            // Resets the second fraction and both scales
            Dimensions.fractionB = 0;
            // In the target 0 path, fractionB stays 0 and both scales are fixed, so only the
            // colours and fractionA vary. Targets 1 and 2 leave the scales untouched.
            Dimensions.scaleA = Dimensions.scaleB = Constants.highlightScales[0];

            // If the scroll rests on the selected item
            if (settingsPanel.segments[4].displayIndex == settingsPanel.segments[4].selectedIndex) {
                Dimensions.fractionA = 0;

                // If the selected item isn't unlocked
                if (!settingsPanel.segments[4].unlocked[settingsPanel.segments[4].selectedIndex]) {
                    // Uses the item's baize colour
                    Dimensions.colorA = ShapeScene.palette[settingsPanel.segments[4].selectedIndex];
                } else {
                    // Otherwise just uses base item as the highlight
                    Dimensions.colorA = ShapeScene.whiteColor;
                }
                return;
            } else {
                // If the scroll is between two items

                Dimensions.fractionA = settingsPanel.segments[4].displayIndex - (int) settingsPanel.segments[4].displayIndex;

                // If item B isn't unlocked
                if (!settingsPanel.segments[4].unlocked[(int) settingsPanel.segments[4].displayIndex]) {
                    // Uses the item's baize colour
                    Dimensions.colorA = ShapeScene.palette[(int) settingsPanel.segments[4].displayIndex];
                } else {
                    // Otherwise just uses base item as the highlight
                    Dimensions.colorA = ShapeScene.whiteColor;
                }

                // If item C isn't unlocked
                if (!settingsPanel.segments[4].unlocked[(int) settingsPanel.segments[4].displayIndex + 1]) {
                    // Uses the second item's baize colour
                    Dimensions.colorB = ShapeScene.palette[(int) settingsPanel.segments[4].displayIndex + 1];
                } else {
                    // Otherwise just uses base item as the highlight
                    Dimensions.colorB = ShapeScene.whiteColor;
                }
            }
        } else {
            // If handling item B
            if (target == 1) {
                // If the selected item isn't available
                if (!settingsPanel.segments[4].unlocked[settingsPanel.segments[4].selectedIndex]) {
                    // Uses the selected baize colour
                    Dimensions.colorA = ShapeScene.palette[settingsPanel.segments[4].selectedIndex];
                } else {
                    // Outputs for item B
                    Dimensions.colorA = ShapeScene.whiteColor;
                }
            } else {
                // If the selected item isn't available
                if (!settingsPanel.segments[4].unlocked[settingsPanel.segments[4].selectedIndex]) {
                    // Uses the selected baize colour
                    Dimensions.colorB = ShapeScene.palette[settingsPanel.segments[4].selectedIndex];
                } else {
                    // Outputs for the item C
                    Dimensions.colorB = ShapeScene.whiteColor;
                }
            }
        }
    }

    // Starts the match with the chosen settings
    @Override
    public void onShow() {
        // deactivate runs before the settings are read, so the chain saves its state first. The
        // selected indices are read afterwards.
        super.onShow();

        // Deactivates screens to reset to initial state
        deactivate();

        // Goes to the game
        GameState.beginFadeOut();

        // Sets game mode
        app.geometry.GameState.mode = app.geometry.GameState.GameMode.MATCH;
        app.geometry.GameState.matchType = player;

        // Copies the chosen settings
        app.geometry.GameState.matchSpeed = settingsPanel.segments[0].selectedIndex;
        // matchSpeed gets the opponent index (0 is Human to 4 is Expert) and matchPlayerCount gets the
        // frames index, not the frame count.
        app.geometry.GameState.matchPlayerCount = settingsPanel.segments[1].selectedIndex;
        // For example, index 2 becomes 9 (feet).
        app.geometry.GameState.matchStepDistance = settingsPanel.segments[3].selectedIndex + 7;
        app.geometry.GameState.matchMaxSlots = settingsPanel.segments[4].selectedIndex;
        // For example, index 2 becomes 30 (seconds).
        app.geometry.GameState.matchTime = settingsPanel.segments[5].selectedIndex * 15;
        app.geometry.GameState.matchRows = settingsPanel.segments[6].selectedIndex;
        app.geometry.GameState.matchColumns = settingsPanel.segments[7].selectedIndex;
        app.geometry.GameState.matchBonusMode = 0;

        // Sets the number of reds from the chosen option
        switch (settingsPanel.segments[2].selectedIndex) {
            // 6 reds
            case 0:
                // There is no default case, so an index outside 0 to 2 leaves matchBonus as it
                // was.
                app.geometry.GameState.matchEdgeCount = 6;
                break;

            // 10 reds
            case 1:
                app.geometry.GameState.matchEdgeCount = 10;
                break;

            // 15 reds
            case 2:
                app.geometry.GameState.matchEdgeCount = 15;
                break;
        }
    }

    // Handle touch events
    @Override
    public void onHide() {
        // Checks segmented chain
        settingsPanel.handleTouch();

        // Checks buttons
        for (int button = 0; button < 2; button++) {
            // The bound of 2 matches the two buttons made in the constructor.
            buttons[button].checkPress();
        }
    }

    // Checks for a release on navigation options
    @Override
    public void checkInput() {
        // Handles segmented chain
        settingsPanel.release();

        // With options empty, the base check never clears the highlight on this screen.
        super.checkInput();

        // Checks player 1 edit button
        if (buttons[0].consumeClick()) {
            // Goes to the keyboard screen
            GameState.requestScreen(GameState.PendingScreen.KEYBOARD);

            // Starts typing in the player's name at edits for player 1
            NameEntry.playerIndex = 0;
            // playerIndex is set before beginEdit so the edit applies to player 1. If both buttons
            // report a click in one call, player 2's assignment comes last.
            NameEntry.beginEdit();

            // Plays sound effect
            ShotEffects.playCushionSound();
        }

        // Checks player 2 edit button
        if (buttons[1].consumeClick()) {
            // Goes to the keyboard screen
            GameState.requestScreen(GameState.PendingScreen.KEYBOARD);

            // Starts typing in the player's name at edits for player 2
            NameEntry.playerIndex = 1;
            // Same order as for player 1, with index 1.
            NameEntry.beginEdit();

            // Plays sound effect
            ShotEffects.playCushionSound();
        }
    }

    // Apply data from touches once released
    @Override
    public void release() {
        super.release();

        // Applies physics to segmented chain
        settingsPanel.applyPhysics();
    }
}
