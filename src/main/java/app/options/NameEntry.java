/*
 * Runs an on-screen keyboard for editing one of two stored player names. createKeys builds the
 * name field and two 28-key arrays, lower and upper case, with identical positions; setupKeys lays
 * them out and gives the shift key (index 19) and backspace key (index 27) their icons.
 * loadPlayerNames fills playerNames from TotalStatHolder.totalStat, and beginEdit copies the name
 * at playerIndex into the field. handleInput routes clicks to appendLetter, deleteLetter or a case
 * switch, and savePlayerName writes both names back. activeKeys always points at one of the two
 * arrays and is compared by identity, so createKeys and beginEdit must run before tick, draw or
 * handleInput.
 */
package app.options;

import app.achievements.ui.CheckBox;
import app.assets.ScreenLayout;
import app.assets.ShotEffects;
import app.assets.SnookerAssets;
import app.assets.Strings;
import app.assets.TotalStatHolder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class NameEntry {
    public static CheckBox nameField;
    public static CheckBox[] activeKeys;
    public static CheckBox[] lowerKeys;
    public static CheckBox[] upperKeys;
    public static String[] playerNames;
    public static int playerIndex;
    public static float animTimer;

    public static void appendLetter(String letter) {
        // Measures the label before the new letter is added, so a letter is accepted while the
        // current text is under half the screen width; with a width of 1280 the limit is 640.
        SnookerAssets.skin.setText(SnookerAssets.menuFont, nameField.label);
        // skin.width holds the width measured by the call above.
        if (SnookerAssets.skin.width < ScreenLayout.width / 2) {
            ShotEffects.playLongSound();
            nameField.label = nameField.label + letter;
            // After one letter is typed in upper case the keyboard drops to lower case. Since
            // beginEdit starts in upper case, only the first letter is capitalised unless shift is
            // pressed again.
            if (activeKeys == upperKeys)
                activeKeys = lowerKeys;

        }
        else {
            // A different sound marks a letter rejected because the name is already too wide.
            ShotEffects.playBallSound();
        }
    }

    public static void deleteLetter() {
        // On an empty label nothing is removed and only the rejection sound plays.
        if (nameField.label.length() > 0) {
            ShotEffects.playLongSound();
            nameField.label = nameField.label.substring(0, nameField.label.length() - 1);
        }
        else {
            ShotEffects.playBallSound();
        }
    }

    public static void cancelIfOutside() {
        for (int i = 0; i < activeKeys.length; i++) {
            activeKeys[i].cancelIfOutside();
        }
    }

    public static void createKeys() {
        playerNames = new String[2];

        // The field stays empty until beginEdit copies a stored name into it.
        nameField = new CheckBox("", 0.5f, 0.8f, 0.5f, 0.25f, true);

        // Row one has ten keys at x 0.05 to 0.95 in steps of 0.1, and row two has nine keys
        // shifted by 0.05. In row three, indices 19 and 27 are wider (0.14) keys at the edges,
        // with null labels because they show icons set in setupKeys.
        lowerKeys = new CheckBox[28];
        lowerKeys[0] = new CheckBox("q", 0.05f, 0.51f, 0.09f, 0.18f, true);
        lowerKeys[1] = new CheckBox("w", 0.15f, 0.51f, 0.09f, 0.18f, true);
        lowerKeys[2] = new CheckBox("e", 0.25f, 0.51f, 0.09f, 0.18f, true);
        lowerKeys[3] = new CheckBox("r", 0.35f, 0.51f, 0.09f, 0.18f, true);
        lowerKeys[4] = new CheckBox("t", 0.45f, 0.51f, 0.09f, 0.18f, true);
        lowerKeys[5] = new CheckBox("y", 0.55f, 0.51f, 0.09f, 0.18f, true);
        lowerKeys[6] = new CheckBox("u", 0.65f, 0.51f, 0.09f, 0.18f, true);
        lowerKeys[7] = new CheckBox("i", 0.75f, 0.51f, 0.09f, 0.18f, true);
        lowerKeys[8] = new CheckBox("o", 0.85f, 0.51f, 0.09f, 0.18f, true);
        lowerKeys[9] = new CheckBox("p", 0.95f, 0.51f, 0.09f, 0.18f, true);
        lowerKeys[10] = new CheckBox("a", 0.1f, 0.31f, 0.09f, 0.18f, true);
        lowerKeys[11] = new CheckBox("s", 0.2f, 0.31f, 0.09f, 0.18f, true);
        lowerKeys[12] = new CheckBox("d", 0.3f, 0.31f, 0.09f, 0.18f, true);
        lowerKeys[13] = new CheckBox("f", 0.4f, 0.31f, 0.09f, 0.18f, true);
        lowerKeys[14] = new CheckBox("g", 0.5f, 0.31f, 0.09f, 0.18f, true);
        lowerKeys[15] = new CheckBox("h", 0.6f, 0.31f, 0.09f, 0.18f, true);
        lowerKeys[16] = new CheckBox("j", 0.7f, 0.31f, 0.09f, 0.18f, true);
        lowerKeys[17] = new CheckBox("k", 0.8f, 0.31f, 0.09f, 0.18f, true);
        lowerKeys[18] = new CheckBox("l", 0.9f, 0.31f, 0.09f, 0.18f, true);
        lowerKeys[19] = new CheckBox(null, 0.076f, 0.11f, 0.14f, 0.18f, true);
        lowerKeys[20] = new CheckBox("z", 0.2f, 0.11f, 0.09f, 0.18f, true);
        lowerKeys[21] = new CheckBox("x", 0.3f, 0.11f, 0.09f, 0.18f, true);
        lowerKeys[22] = new CheckBox("c", 0.4f, 0.11f, 0.09f, 0.18f, true);
        lowerKeys[23] = new CheckBox("v", 0.5f, 0.11f, 0.09f, 0.18f, true);
        lowerKeys[24] = new CheckBox("b", 0.6f, 0.11f, 0.09f, 0.18f, true);
        lowerKeys[25] = new CheckBox("n", 0.7f, 0.11f, 0.09f, 0.18f, true);
        lowerKeys[26] = new CheckBox("m", 0.8f, 0.11f, 0.09f, 0.18f, true);
        lowerKeys[27] = new CheckBox(null, 0.924f, 0.11f, 0.14f, 0.18f, true);

        // Positions match lowerKeys entry for entry, so switching arrays changes only the letters
        // shown, not where keys sit.
        upperKeys = new CheckBox[28];
        upperKeys[0] = new CheckBox("Q", 0.05f, 0.51f, 0.09f, 0.18f, true);
        upperKeys[1] = new CheckBox("W", 0.15f, 0.51f, 0.09f, 0.18f, true);
        upperKeys[2] = new CheckBox("E", 0.25f, 0.51f, 0.09f, 0.18f, true);
        upperKeys[3] = new CheckBox("R", 0.35f, 0.51f, 0.09f, 0.18f, true);
        upperKeys[4] = new CheckBox("T", 0.45f, 0.51f, 0.09f, 0.18f, true);
        upperKeys[5] = new CheckBox("Y", 0.55f, 0.51f, 0.09f, 0.18f, true);
        upperKeys[6] = new CheckBox("U", 0.65f, 0.51f, 0.09f, 0.18f, true);
        upperKeys[7] = new CheckBox("I", 0.75f, 0.51f, 0.09f, 0.18f, true);
        upperKeys[8] = new CheckBox("O", 0.85f, 0.51f, 0.09f, 0.18f, true);
        upperKeys[9] = new CheckBox("P", 0.95f, 0.51f, 0.09f, 0.18f, true);
        upperKeys[10] = new CheckBox("A", 0.1f, 0.31f, 0.09f, 0.18f, true);
        upperKeys[11] = new CheckBox("S", 0.2f, 0.31f, 0.09f, 0.18f, true);
        upperKeys[12] = new CheckBox("D", 0.3f, 0.31f, 0.09f, 0.18f, true);
        upperKeys[13] = new CheckBox("F", 0.4f, 0.31f, 0.09f, 0.18f, true);
        upperKeys[14] = new CheckBox("G", 0.5f, 0.31f, 0.09f, 0.18f, true);
        upperKeys[15] = new CheckBox("H", 0.6f, 0.31f, 0.09f, 0.18f, true);
        upperKeys[16] = new CheckBox("J", 0.7f, 0.31f, 0.09f, 0.18f, true);
        upperKeys[17] = new CheckBox("K", 0.8f, 0.31f, 0.09f, 0.18f, true);
        upperKeys[18] = new CheckBox("L", 0.9f, 0.31f, 0.09f, 0.18f, true);
        upperKeys[19] = new CheckBox(null, 0.076f, 0.11f, 0.14f, 0.18f, true);
        upperKeys[20] = new CheckBox("Z", 0.2f, 0.11f, 0.09f, 0.18f, true);
        upperKeys[21] = new CheckBox("X", 0.3f, 0.11f, 0.09f, 0.18f, true);
        upperKeys[22] = new CheckBox("C", 0.4f, 0.11f, 0.09f, 0.18f, true);
        upperKeys[23] = new CheckBox("V", 0.5f, 0.11f, 0.09f, 0.18f, true);
        upperKeys[24] = new CheckBox("B", 0.6f, 0.11f, 0.09f, 0.18f, true);
        upperKeys[25] = new CheckBox("N", 0.7f, 0.11f, 0.09f, 0.18f, true);
        upperKeys[26] = new CheckBox("M", 0.8f, 0.11f, 0.09f, 0.18f, true);
        upperKeys[27] = new CheckBox(null, 0.924f, 0.11f, 0.14f, 0.18f, true);
    }

    public static void loadPlayerNames() {
        // A stored name is used when present; otherwise the translated default is used.
        playerNames[0] = TotalStatHolder.totalStat.getString("playername0", Strings.translate("Player 1"));
        playerNames[1] = TotalStatHolder.totalStat.getString("playername1", Strings.translate("Player 2"));
    }

    public static void beginEdit() {
        activeKeys = upperKeys;
        // Resetting the timer makes the cursor visible at once, since 0 % 1.5 is below 0.75.
        animTimer = 0;
        nameField.label = playerNames[playerIndex];
    }

    public static void draw(SpriteBatch skin, BitmapFont screenBounds, BitmapFont unitScreenBounds, float dtFrames) {
        nameField.draw(skin, screenBounds, unitScreenBounds, dtFrames);
        // Blinking text cursor after the name
        if (animTimer % 1.5 < 0.75) {
            // The last argument sets the batch colour's alpha for the cursor quad.
            skin.setColor(1, 1, 1, dtFrames);
            // Here the width is measured with the font passed in, whereas appendLetter measures
            // with menuFont.
            SnookerAssets.skin.setText(unitScreenBounds, nameField.label);
            // The cursor sits just right of the centred text. It is placed at centre plus half the
            // measured width, and spans 2/3 of the cap height either side of centerY, so it is
            // vertically centred.
            skin.draw(SnookerAssets.whiteTexture, (int) (nameField.centerX + SnookerAssets.skin.width / 2f + unitScreenBounds.getSpaceXadvance() / 3f), nameField.centerY - unitScreenBounds.getCapHeight() * 2f / 3f, (int) (unitScreenBounds.getCapHeight() / 6f), unitScreenBounds.getCapHeight() * 4f / 3f);
        }
        for (int i = 0; i < activeKeys.length; i++)
            activeKeys[i].draw(skin, screenBounds, unitScreenBounds, dtFrames);
        // Submits the queued quads so everything drawn here is rendered before the caller
        // continues.
        skin.flush();
    }

    public static void setupKeys() {
        nameField.layout();
        for (int i = 0; i < lowerKeys.length; i++)
            lowerKeys[i].layout();
        for (int i = 0; i < upperKeys.length; i++)
            upperKeys[i].layout();
        // Icons are set after layout on the shift and backspace keys of both arrays, whose labels
        // are null.
        lowerKeys[19].icon = SnookerAssets.menuLowercaseSprite;
        upperKeys[19].icon = SnookerAssets.menuUppercaseSprite;
        lowerKeys[27].icon = SnookerAssets.menuBackspaceSprite;
        upperKeys[27].icon = SnookerAssets.menuBackspaceSprite;
    }

    public static void savePlayerName() {
        // The edited name goes into the current slot. Both keys are then written so the other
        // player's name is stored too, and flush commits them.
        playerNames[playerIndex] = nameField.label;
        TotalStatHolder.totalStat.putString("playername0", playerNames[0]);
        TotalStatHolder.totalStat.putString("playername1", playerNames[1]);
        TotalStatHolder.totalStat.flush();
    }

    public static void resetKeys() {
        for (int i = 0; i < activeKeys.length; i++) {
            // Forwards the press check to every key in the current array.
            activeKeys[i].checkPress();
        }
    }

    public static void handleInput() {
        // Keys 19 and 27 are the shift and backspace keys
        for (int i = 0; i < activeKeys.length; i++) {
            // Only letter keys append their label. If appendLetter drops to lower case partway
            // through, the rest of the loop reads lowerKeys.
            if (i != 19 && i != 27)
                if (activeKeys[i].consumeClick()) {
                    appendLetter(activeKeys[i].label);
                }
        }
        // Shift is read after the letter loop and toggles by identity. The following backspace
        // check then reads index 27 of whichever array is now active.
        if (activeKeys[19].consumeClick()) {
            if (activeKeys == lowerKeys) {
                ShotEffects.playLongSound();
                activeKeys = upperKeys;
            }
            else {
                activeKeys = lowerKeys;
                ShotEffects.playLongSound();
            }
        }
        if (activeKeys[27].consumeClick()) {
            deleteLetter();
        }
    }

    public static void tick() {
        // Accumulates elapsed seconds, and draw uses the total for the cursor blink.
        animTimer += Gdx.graphics.getDeltaTime();
        for (int i = 0; i < activeKeys.length; i++)
            activeKeys[i].onUpdate();
    }
}
