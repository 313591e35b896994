/*
 * Checks the settings menu against a preferences file in a temporary folder. start() builds and
 * lays out the menu from that file. Options changed and then confirmed through dispose() are read
 * back on a second start. A change made after the confirm is reverted by Back. The confirmed
 * options then decide ScreenLayout's scale and icon size.
 */
package app.options;

import static org.junit.Assert.assertEquals;

import app.assets.GameState;
import app.assets.ScreenLayout;
import app.assets.ShotEffects;
import app.assets.TotalStatHolder;
import app.routing.TableFixture;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsMenuTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The menu as the game builds it at start, reading the "totalsnooker" preferences in the file. */
    static void start(FileHandle prefs) {
        TotalStatHolder.totalStat = new HeadlessPreferences(prefs);
        SettingsMenu.build();
        SettingsMenu.layout();
    }

    /** Options confirmed are found again at the next start; Back drops unconfirmed ones; the UI size reaches the layout. */
    @Test
    public void confirmedOptionsAreFoundAgainAtTheNextStart() {
        FileHandle prefs = new FileHandle(new File(dir.getRoot(), "totalsnooker"));
        start(prefs);
        // With an empty file the first start shows the defaults: indexes 3, 1 and 8.
        assertEquals(3, SettingsMenu.pages[1].segments[0].selectedIndex); // Fair guides
        assertEquals(1, SettingsMenu.pages[1].segments[2].selectedIndex); // 60 Hz
        assertEquals(8, SettingsMenu.pages[2].segments[2].selectedIndex);

        SettingsMenu.defaultControls.segments[0].selectedIndex = 0;
        SettingsMenu.pages[1].segments[0].selectedIndex = 2;
        SettingsMenu.pages[1].segments[1].selectedIndex = 4;
        SettingsMenu.pages[1].segments[2].selectedIndex = 0;
        SettingsMenu.pages[2].segments[2].selectedIndex = 5;
        SettingsMenu.dispose(); // Confirm
        // This change comes after the confirm, so Back, through handleScreenChange from
        // OPTIONSCREEN, restores the saved index 8.
        SettingsMenu.pages[2].segments[0].selectedIndex = 1;
        ShotEffects.silent = true;
        GameState.pendingScreen = GameState.PendingScreen.OPTIONSCREEN;
        GameState.handleScreenChange(); // Back
        assertEquals(8, SettingsMenu.pages[2].segments[0].selectedIndex);

        // A second start on the same file plays the part of the next launch, so only confirmed
        // values appear.
        start(prefs);
        assertEquals(0, SettingsMenu.defaultControls.segments[0].selectedIndex);
        assertEquals(2, SettingsMenu.pages[1].segments[0].selectedIndex);
        assertEquals(0, SettingsMenu.pages[1].segments[2].selectedIndex);
        assertEquals(5, SettingsMenu.pages[2].segments[2].selectedIndex);
        // compute() reads the display through Gdx.graphics, so it is set first. With the confirmed
        // options it gives menuScale 4 and iconSize 40.
        Gdx.graphics = TableFixture.inert(Graphics.class);
        ScreenLayout.compute();
        assertEquals(4, ScreenLayout.menuScale);
        assertEquals(40, ScreenLayout.iconSize);
    }
}
