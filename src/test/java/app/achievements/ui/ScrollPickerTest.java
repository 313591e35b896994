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
import org.junit.Before;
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

    @Before
    public void screen() {
        ScreenLayout.width = 1280;
        ScreenLayout.unit = 48;
        ScreenLayout.viewHeight = 624;
        SnookerAssets.menuBallSolidSprite = new TextureRegion();
        GameState.frameDelta = 1 / 60f;
        ShotEffects.silent = true;
        Simulation.positions = new Vector3[] { new Vector3(), new Vector3() };
    }

    @Test
    public void tapScrollsToTheItemAndATapOnTheSelectedItemOpensIt() {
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

    /** The two-person controls (as SettingsMenu builds them): a row scrolled out of the band takes no touch. */
    @Test
    public void aDualChainPassesATouchOnlyInsideItsBand() {
        SegmentChain chain = new SegmentChain(4, 0, 1, 0.55f, 0.025f, 0.02f, true);
        for (int i = 0; i < 4; i++) {
            chain.segments[i] = new ScrollPicker("left" + i, 2, 0.166666667f, 0, 0, 0.35f, 0, false, false, 0);
            chain.secondSegments[i] = new ScrollPicker("right" + i, 2, 0.833333333f, 0, 0.65f, 1, 0, false, false, "Row", 0.35f, 0.65f, 0);
        }
        chain.layout();
        chain.scrollOffset = chain.maxScroll; // the first row now sits above the band
        chain.applyPhysics();
        ScrollPicker first = chain.secondSegments[0];
        ScrollPicker last = chain.secondSegments[3];
        Simulation.positions[0].set(first.x, first.y, 0);
        chain.handleTouch();
        assertFalse(first.pressed);
        Simulation.positions[0].set(last.x, last.y, 0);
        chain.handleTouch();
        assertTrue(last.pressed);
    }
}
