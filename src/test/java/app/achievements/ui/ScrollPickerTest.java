package app.achievements.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.GameState;
import app.assets.ScreenLayout;
import app.assets.ShotEffects;
import app.assets.SnookerAssets;
import app.trail.Simulation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import math.vector.Vector3;
import org.junit.Test;

/** The menu strip: a short tap scrolls to the item under the finger; a tap on the selected item opens it. */
public class ScrollPickerTest {

    /** Touch down and release at (x, y), as the touch phases call the picker. */
    static boolean tap(ScrollPicker picker, float x, float y) {
        Simulation.positions[0].set(x, y, 0);
        picker.onTouch();
        Simulation.positions[1].set(x, y, 0);
        Simulation.positions[0].set(0, 0, 0);
        return picker.finishRelease();
    }

    @Test
    public void tapScrollsToTheItemAndATapOnTheSelectedItemOpensIt() {
        ScreenLayout.width = 1280;
        ScreenLayout.unit = 48;
        ScreenLayout.viewHeight = 624;
        SnookerAssets.menuBallSolidSprite = new TextureRegion();
        GameState.frameDelta = 1 / 60f;
        ShotEffects.silent = true;
        Simulation.positions = new Vector3[] { new Vector3(), new Vector3() };
        ScrollPicker picker = new ScrollPicker("mode", 3, 0.5f, 0.5f, 0, 1, 0);
        picker.layout();
        picker.selectedIndex = 1;
        picker.syncScroll();

        assertFalse(tap(picker, picker.x + picker.z, picker.y));
        for (int frame = 0; frame < 120; frame++) {
            picker.animate();
        }
        assertEquals(2, picker.selectedIndex);
        assertEquals(2, picker.position, 0.01);

        assertTrue(tap(picker, picker.x, picker.y));
        // a touch outside the strip's band is no tap
        assertFalse(tap(picker, picker.x, picker.y + picker.itemHeight));
    }
}
