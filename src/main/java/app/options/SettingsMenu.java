/*
 * Builds and drives a tabbed settings menu made of static pickers: build() creates every control,
 * then loadAssets() and layout() size them, and show() picks which controls set fills pages[0]
 * before each opening. The tab chooser's fractional displayIndex drives rendering, so two
 * neighbouring pages can be cross-faded, while touch, drag and release events go only to the page
 * at selectedIndex. Index 3 is not a SegmentChain: it routes to the adItems checkboxes, and
 * build() creates that tab only when GameState.isPractice. Every method reads the shared static
 * fields, so build() must run first and show() must fill pages[0] before any render or input call.
 */
package app.options;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import app.achievements.ui.CheckBox;
import app.achievements.ui.ScrollPicker;
import app.achievements.ui.SegmentChain;

import app.assets.GameState;
import app.assets.ScreenLayout;
import app.assets.SnookerAssets;
import app.assets.Strings;

import app.screens.Dimensions;
import app.screens.MatchSetupScreen;
import app.screens.Screen;

// Top-level navigation for the settings menu
public class SettingsMenu {
    // Top-level tab chooser
    public static ScrollPicker optionsTab;

    // Control submenus
    public static SegmentChain defaultControls;
    /**
     * Two-column variant: segments hold an unlabelled picker for the left column and
     * secondSegments a labelled one for the right, with the player names drawn above the two
     * columns.
     */
    public static SegmentChain matchControls;

    // General submenus pages
    public static SegmentChain[] pages;

    // Ad item checkboxes
    public static CheckBox[] adItems;

    // Rebuild UI when this size changes
    public static int lastUiSize;

    // Add page elements
    public static void build() {
        // Controls tab
        // Default controls
        pages = new SegmentChain[3];
        // pages[0] is left empty here and is filled with either this chain or matchControls each
        // time show() runs.
        defaultControls = new SegmentChain(4, 0, 1, 0.6f, 0.025f, 0.02f, false);
        // Each picker gets a string identifier, an item count and per-item labels filled in right
        // after, so itemTexts must get exactly that many entries.
        defaultControls.segments[0] = new ScrollPicker("invertedControls", 2, 0.7f, 0, 0, 1, 0,
                false, false, Strings.translate("Invert drag"), 0, 0.4f, 1);
        defaultControls.segments[0].itemTexts[0] = Strings.translate("Off");
        defaultControls.segments[0].itemTexts[1] = Strings.translate("On");

        defaultControls.segments[1] = new ScrollPicker("tiltForSpin", 2, 0.7f, 0, 0, 1, 0,
                false, false, Strings.translate("Tilt for spin"), 0, 0.4f, 0);
        defaultControls.segments[1].itemTexts[0] = Strings.translate("Off");
        defaultControls.segments[1].itemTexts[1] = Strings.translate("On");

        defaultControls.segments[2] = new ScrollPicker("sensitivity", 3, 0.7f, 0, 0, 1, 0,
                false, false, Strings.translate("Drag sensitivity"), 0, 0.4f, 0);
        defaultControls.segments[2].itemTexts[0] = Strings.translate("Low");
        defaultControls.segments[2].itemTexts[1] = Strings.translate("Medium");
        defaultControls.segments[2].itemTexts[2] = Strings.translate("High");

        defaultControls.segments[3] = new ScrollPicker("vibration", 2, 0.7f, 0, 0, 1, 0,
                false, false, Strings.translate("Vibration"), 0, 0.4f, 1);
        defaultControls.segments[3].itemTexts[0] = Strings.translate("Off");
        defaultControls.segments[3].itemTexts[1] = Strings.translate("On");

        // Match controls
        matchControls = new SegmentChain(4, 0, 1, 0.55f, 0.025f, 0.02f, true);
        // Match identifiers carry a 0 or 1 suffix per column, so the two columns and the default
        // page each keep a separate value.
        matchControls.segments[0] = new ScrollPicker("invertedControls0", 2,
                0.166666667f, 0, 0, 0.35f, 0, false, false, 1);
        matchControls.segments[0].itemTexts[0] = Strings.translate("Off");
        matchControls.segments[0].itemTexts[1] = Strings.translate("On");
        matchControls.secondSegments[0] = new ScrollPicker("invertedControls1", 2,
                0.833333333f, 0, 0.65f, 1, 0, false, false,
                Strings.translate("Invert drag"), 0.35f, 0.65f, 1);
        matchControls.secondSegments[0].itemTexts[0] = Strings.translate("Off");
        matchControls.secondSegments[0].itemTexts[1] = Strings.translate("On");

        matchControls.segments[1] = new ScrollPicker("tiltForSpin0", 2,
                0.166666667f, 0, 0, 0.35f, 0, false, false, 0);
        matchControls.segments[1].itemTexts[0] = Strings.translate("Off");
        matchControls.segments[1].itemTexts[1] = Strings.translate("On");
        matchControls.secondSegments[1] = new ScrollPicker("tiltForSpin1", 2,
                0.833333333f, 0, 0.65f, 1, 0, false, false,
                Strings.translate("Tilt for spin"), 0.35f, 0.65f, 0);
        matchControls.secondSegments[1].itemTexts[0] = Strings.translate("Off");
        matchControls.secondSegments[1].itemTexts[1] = Strings.translate("On");

        matchControls.segments[2] = new ScrollPicker("sensitivity0", 3,
                0.166666667f, 0, 0, 0.35f, 0, false, false, 0);
        matchControls.segments[2].itemTexts[0] = Strings.translate("Low");
        matchControls.segments[2].itemTexts[1] = Strings.translate("Medium");
        matchControls.segments[2].itemTexts[2] = Strings.translate("High");
        matchControls.secondSegments[2] = new ScrollPicker("sensitivity1", 3,
                0.833333333f, 0, 0.65f, 1, 0, false, false,
                Strings.translate("Drag sensitivity"), 0.35f, 0.65f, 0);
        matchControls.secondSegments[2].itemTexts[0] = Strings.translate("Low");
        matchControls.secondSegments[2].itemTexts[1] = Strings.translate("Medium");
        matchControls.secondSegments[2].itemTexts[2] = Strings.translate("High");

        matchControls.segments[3] = new ScrollPicker("vibration0", 2,
                0.166666667f, 0, 0, 0.35f, 0, false, false, 1);
        matchControls.segments[3].itemTexts[0] = Strings.translate("Off");
        matchControls.segments[3].itemTexts[1] = Strings.translate("On");
        matchControls.secondSegments[3] = new ScrollPicker("vibration1", 2,
                0.833333333f, 0, 0.65f, 1, 0, false, false,
                Strings.translate("Vibration"), 0.35f, 0.65f, 1);
        matchControls.secondSegments[3].itemTexts[0] = Strings.translate("Off");
        matchControls.secondSegments[3].itemTexts[1] = Strings.translate("On");

        // Graphics tab
        pages[1] = new SegmentChain(4, 0, 1, 0.6f, 0.025f, 0.02f, false);
        // Four guide modes, so itemTexts indices 0 to 3 must all be set.
        pages[1].segments[0] = new ScrollPicker("guides", 4, 0.7f, 0, 0, 1, 0,
                false, false, Strings.translate("Ball guides"), 0, 0.4f, 3);
        pages[1].segments[0].itemTexts[0] = Strings.translate("Off");
        pages[1].segments[0].itemTexts[1] = Strings.translate("Partial");
        pages[1].segments[0].itemTexts[2] = Strings.translate("Full");
        pages[1].segments[0].itemTexts[3] = Strings.translate("Fair");

        // Index 0 is Auto; apply() compares this picker's selectedIndex to lastUiSize to detect a
        // UI size change.
        pages[1].segments[1] = new ScrollPicker("uisize", 6, 0.7f, 0, 0, 1, 0,
                false, false, Strings.translate("UI size"), 0, 0.4f, 0);
        pages[1].segments[1].itemTexts[0] = Strings.translate("Auto");
        pages[1].segments[1].itemTexts[1] = Strings.translate("Tiny");
        pages[1].segments[1].itemTexts[2] = Strings.translate("Small");
        pages[1].segments[1].itemTexts[3] = Strings.translate("Medium");
        pages[1].segments[1].itemTexts[4] = Strings.translate("Large");
        pages[1].segments[1].itemTexts[5] = Strings.translate("Huge");

        pages[1].segments[2] = new ScrollPicker("framerate", 2, 0.7f, 0, 0, 1, 0,
                false, false, Strings.translate("Limit framerate"), 0, 0.4f, 1);
        pages[1].segments[2].itemTexts[0] = Strings.translate("30 Hz");
        pages[1].segments[2].itemTexts[1] = Strings.translate("60 Hz");

        pages[1].segments[3] = new ScrollPicker("samples", 4, 0.7f, 0, 0, 1, 0,
                false, false, Strings.translate("AA samples\n(restart required)"), 0, 0.4f, 0);
        pages[1].segments[3].itemTexts[0] = Strings.translate("Off");
        pages[1].segments[3].itemTexts[1] = Strings.translate("1x");
        pages[1].segments[3].itemTexts[2] = Strings.translate("2x");
        pages[1].segments[3].itemTexts[3] = Strings.translate("4x");

        // Audio tab
        pages[2] = new SegmentChain(3, 0, 1, 0.6f, 0.025f, 0.02f, false);
        // Volume pickers get 12 items, whose labels are set by the loop below instead of by hand.
        pages[2].segments[0] = new ScrollPicker("soundfx", 12, 0.7f, 0, 0, 1, 0,
                false, true, Strings.translate("SFX volume"), 0, 0.4f, 8);
        pages[2].segments[1] = new ScrollPicker("crowd", 12, 0.7f, 0, 0, 1, 0,
                false, true, Strings.translate("Crowd volume"), 0, 0.4f, 8);
        pages[2].segments[2] = new ScrollPicker("music", 12, 0.7f, 0, 0, 1, 0,
                false, true, Strings.translate("Music volume"), 0, 0.4f, 8);
        // Labels each volume step with its own index, so the 12 items read 0 through 11.
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < pages[2].segments[i].itemCount; ++j)
                pages[2].segments[i].itemTexts[j] = String.valueOf(j);
        }

        // Top-level page switcher
        if (GameState.isPractice) {
            // The practice build adds a fourth Ads tab; index 3 is then handled by adItems in
            // every render and input method.
            optionsTab = new ScrollPicker("optionstype", 4, 0.5f, 0.8f, 0, 1, 0.4f, true, -0.4f, 0);
            optionsTab.itemTexts[0] = Strings.translate("Controls");
            optionsTab.itemTexts[1] = Strings.translate("Graphics");
            optionsTab.itemTexts[2] = Strings.translate("Audio");
            optionsTab.itemTexts[3] = Strings.translate("Ads");

            adItems = new CheckBox[2];
            adItems[0] = new CheckBox("Remove ads", 0.5f, 0.4f, 0.25f, 0.12f, false);
            adItems[1] = new CheckBox("Ad choices", 0.5f, 0.25f, 0.25f, 0.12f, false);
        } else {
            // Without the Ads tab adItems is an empty array, so the loops over it do nothing and
            // the length check in handleInput skips the ad branch.
            optionsTab = new ScrollPicker("optionstype", 3, 0.5f, 0.8f, 0, 1, 0.4f, true, -0.4f, 0);
            optionsTab.itemTexts[0] = Strings.translate("Controls");
            optionsTab.itemTexts[1] = Strings.translate("Graphics");
            optionsTab.itemTexts[2] = Strings.translate("Audio");
            adItems = new CheckBox[0];
        }
    }

    // Finalize menu layout
    public static void layout() {
        // Layout touches defaultControls and matchControls directly and loops pages from 1,
        // because pages[0] is just a reference to one of those two chains.
        optionsTab.snapToUnlocked();
        defaultControls.lateUpdate();
        matchControls.lateUpdate();
        for (int i = 1; i < pages.length; ++i)
            pages[i].lateUpdate();
    }

    // Reset view state before opening the menu
    public static void show() {
        // A match in progress or a match setup screen uses the match controls set
        pages[0] = defaultControls;
        // During a game screen in MATCH mode with matchSpeed 0, the two-column match controls
        // replace the default set.
        if (GameState.currentScreen == GameState.ScreenType.GAMESCREEN && app.geometry.GameState.mode == app.geometry.GameState.GameMode.MATCH && app.geometry.GameState.matchSpeed == 0)
            pages[0] = matchControls;
        Screen current = Dimensions.currentScreen;
        // From the match setup screen, the match set is chosen when the first picker of its
        // settings panel is at index 0.
        if (current instanceof MatchSetupScreen) if (((MatchSetupScreen) current).settingsPanel.segments[0].selectedIndex == 0)
            pages[0] = matchControls;

        // Every page in the array, pages[0] included, is reset, so show() must fill pages[0] first
        // or this loop would reach a null entry.
        optionsTab.syncScroll();
        for (SegmentChain pag : pages) pag.reset();
    }

    // Render for settings menu
    public static void renderPage(SpriteBatch c, BitmapFont s, BitmapFont p, float alpha) {
        // Draw top tab chooser
        optionsTab.render(c, s, p, alpha, false);

        // A whole displayIndex means the chooser is at rest, so only one page is drawn at full
        // alpha.
        if (optionsTab.displayIndex % 1 == 0) {
            // Tab 3 has no SegmentChain entry in pages, which holds only three chains, so it is
            // drawn as the ad checkboxes and the method returns early.
            if (Math.round(optionsTab.position) == 3) {
                renderAds(c, s, p, alpha);
                c.flush();
                return;
            }
            pages[Math.round(optionsTab.position)].render(c, s, p, alpha);
            if (pages[Math.round(optionsTab.position)] == matchControls) {
                s.setColor(0.9f, 0.9f, 0.9f, alpha);
                // Player names sit above the left and right column pickers; y is unit plus 0.5925
                // of the view height plus half the cap height, truncated to an int.
                s.draw(c, NameEntry.playerNames[0],
                        matchControls.segments[0].x, (int) (ScreenLayout.unit + ScreenLayout.viewHeight * 0.5925 + s.getCapHeight() / 2.0f), 0, 1, false);
                s.draw(c, NameEntry.playerNames[1],
                        matchControls.secondSegments[0].x, (int) (ScreenLayout.unit + ScreenLayout.viewHeight * 0.5925 + s.getCapHeight() / 2.0f), 0, 1, false);
            }
        } else {
            // Animate between pages
            if ((int) optionsTab.displayIndex != 3)
                pages[(int) optionsTab.displayIndex].render(c, s, p,
                        alpha * ((float) (int) optionsTab.displayIndex + 1 - optionsTab.displayIndex));
            else
                renderAds(c, s, p, alpha * ((float) (int) optionsTab.displayIndex + 1 - optionsTab.displayIndex));

            // Between 2 and 3 the incoming page is the ad tab, which would be out of range for
            // pages, so it takes the renderAds path.
            if ((int) optionsTab.displayIndex + 1 != 3)
                pages[(int) optionsTab.displayIndex + 1].render(c, s, p,
                        alpha * (optionsTab.displayIndex - (int) optionsTab.displayIndex));
            else
                renderAds(c, s, p,
                        alpha * (optionsTab.displayIndex - (int) optionsTab.displayIndex));

            // The names fade with the outgoing page's weight, but they are drawn only when the
            // rounded position lands on the match controls page.
            if (Math.round(optionsTab.position) != 3 && pages[Math.round(optionsTab.position)] == matchControls) {
                s.setColor(0.9f, 0.9f, 0.9f,
                        alpha * ((float) (int) optionsTab.displayIndex + 1 - optionsTab.displayIndex));
                s.draw(c, NameEntry.playerNames[0],
                        matchControls.segments[0].x, (int) (ScreenLayout.unit + ScreenLayout.viewHeight * 0.5925 + s.getCapHeight() / 2.0f), 0, 1, false);
                s.draw(c, NameEntry.playerNames[1],
                        matchControls.secondSegments[0].x, (int) (ScreenLayout.unit + ScreenLayout.viewHeight * 0.5925 + s.getCapHeight() / 2.0f), 0, 1, false);
            }
        }
        // Flushing pushes the queued sprites out before the caller changes batch state.
        c.flush();
    }

    // Render for ad related stuff
    public static void renderAds(SpriteBatch c, BitmapFont s, BitmapFont p, float alpha) {
        // This loop does nothing when adItems is empty, which is the case outside practice mode.
        for (int i = 0; i < adItems.length; ++i)
            adItems[i].draw(c, s, p, alpha);
    }

    // Lay out the menu and assign the tab icons
    public static void loadAssets() {
        // Runs after build(), since it fills icon slots and lays out the chains and checkboxes
        // that build() creates.
        optionsTab.layout();
        optionsTab.iconImages[0] = SnookerAssets.menuControlsSprite;
        optionsTab.iconImages[1] = SnookerAssets.menuGraphicsSprite;
        optionsTab.iconImages[2] = SnookerAssets.menuAudioSprite;
        // A fourth icon slot exists only when the Ads tab was built; it gets the graphics sprite.
        if (optionsTab.iconImages.length > 3)
            optionsTab.iconImages[3] = SnookerAssets.menuGraphicsSprite;
        defaultControls.layout();
        matchControls.layout();
        for (int i = 1; i < pages.length; ++i)
            pages[i].layout();
        for (int i = 0; i < adItems.length; ++i)
            adItems[i].layout();
    }

    /**
     * Stores the chosen tab and calls refresh on both control sets and the other pages, again
     * skipping pages[0] so neither control set is refreshed twice.
     */
    public static void dispose() {
        optionsTab.saveSelection();
        defaultControls.refresh();
        matchControls.refresh();
        for (int i = 1; i < pages.length; ++i)
            pages[i].refresh();
    }

    // Forward a touch to the tab chooser and the visible page
    public static void tick() {
        // Input goes by selectedIndex, not the animated position, so a touch reaches the tab the
        // chooser has settled on even while pages still fade.
        optionsTab.onTouch();
        int tabIndex = optionsTab.selectedIndex;
        // On the Ads tab each checkbox checks the press itself and no SegmentChain is touched.
        if (tabIndex == 3) {
            for (int i = 0; i < adItems.length; ++i)
                adItems[i].checkPress();
            return;
        }

        pages[tabIndex].handleTouch();
    }

    // Forward a drag to the tab chooser and the visible page
    public static void handleDrag() {
        // The chooser updates its fling first, so the selectedIndex read next reflects this drag.
        optionsTab.updateFling();
        int tabIndex = optionsTab.selectedIndex;
        if (tabIndex == 3) {
            for (int i = 0; i < adItems.length; ++i)
                adItems[i].cancelIfOutside();
            return;
        }

        pages[tabIndex].update();
    }

    // Handle a release, including clicks on the ad buttons
    public static void handleInput() {
        // The chooser finishes the release before the index is read, matching the order in tick()
        // and handleDrag().
        optionsTab.finishRelease();
        int tabIndex = optionsTab.selectedIndex;
        if (tabIndex == 3) {
            if (adItems.length > 0) {
                // Clicking the first checkbox calls setCallbackFlag(false).
                if (adItems[0].consumeClick())
                    GameState.setCallbackFlag(false);
                // The second checkbox is read only while GameState.exitRequested is set; apply()
                // also keeps its enabled flag equal to that value.
                if (GameState.exitRequested)
                    if (adItems[1].consumeClick())
                        GameState.resumeCallback();
            }
        } else
            pages[tabIndex].release();
    }

    // Apply option settings
    public static void apply() {
        optionsTab.animate();
        // A changed UI size calls GameState.resetSystems(); lastUiSize is a static int that starts
        // at 0, so a first call with a saved non-zero size also triggers it.
        if (pages[1].segments[1].selectedIndex != lastUiSize)
            GameState.resetSystems();
        // Storing the size after the check makes the reset fire once per change rather than on
        // every call.
        lastUiSize = pages[1].segments[1].selectedIndex;

        // Unlike layout and refresh, this loop starts at 0, so applyPhysics runs only on whichever
        // controls set show() put in pages[0].
        for (int i = 0; i < pages.length; ++i)
            pages[i].applyPhysics();
        for (int i = 0; i < adItems.length; ++i)
            adItems[i].onUpdate();
        // The length check keeps this assignment out of the non-practice build, where adItems is
        // empty.
        if (adItems.length > 1)
            adItems[1].enabled = GameState.exitRequested;
    }
}
