/*
 * Derives layout values from the current display: a UI size step, the bar heights above and below
 * the table view, and a world size that fits the table into the remaining area. compute reads the
 * settings pickers, a stored setting and ShapeScene values, so those must exist before it runs.
 */
package app.assets;

import com.badlogic.gdx.Gdx;
import app.geometry.ShapeScene;
import app.options.SettingsMenu;

public class ScreenLayout {

    public static float worldWidth;
    public static float worldHeight;

    public static int width;
    public static int height;

    public static float aspectRatio;

    public static float scale;

    public static int viewHeight;
    public static float tableAspect;

    public static float bottomFraction;
    public static float topFraction;


    public static int iconSize;

    public static int unit;

    public static int defaultUiSize;

    public static int menuScale;
    public static int columns;
    public static int spacing;

    public static int margin;

    public static void compute() {
        scale = Gdx.graphics.getDensity();
        // Screen width in inches plus 5, clamped to 7..12. Example: 800 px at 320 ppi gives
        // round(2.5) = 3, plus 5 = 8; 1920 px at 160 ppi gives 17, which clamps to 12.
        columns = Math.min(12, Math.max(7, Math.round(Gdx.graphics.getWidth() / Gdx.graphics.getPpiX()) + 5));
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        aspectRatio = (float) width / height;
        // Example: a height of 600 lies between 562.5 and 675, so the default step is 4.
        if (height > 675) {
            defaultUiSize = 5;
        } else if (height > 562.5) {
            defaultUiSize = 4;
        } else if (height > 450) {
            defaultUiSize = 3;
        } else if (height > 375) {
            defaultUiSize = 2;
        } else {
            defaultUiSize = 1;
        }

		// While the options screen is pending, the live picker choice is used instead of the
		// stored setting.
		if (GameState.pendingScreen == GameState.PendingScreen.OPTIONSCREEN) {
			menuScale = SettingsMenu.pages[1].segments[1].selectedIndex;
		} else {
			menuScale = TotalStatHolder.totalStat.getInteger("uisize", 0);
		}

		// 0 means no stored choice: fall back to the size derived from the screen height
		if (menuScale == 0) {
			menuScale = defaultUiSize;
		}

        // Steps outside 1 to 5 leave iconSize and unit as they were.
        switch (menuScale) {
            case 1:
                iconSize = 20;
                unit = 20;
                break;
            case 2:
                iconSize = 26;
                unit = 26;
                break;
            case 3:
                iconSize = 32;
                unit = 32;
                break;
            case 4:
                iconSize = 40;
                unit = 40;
                break;
            case 5:
                iconSize = 48;
                unit = 48;
                break;
        }

        topFraction = (float) iconSize / height;
        bottomFraction = (float) unit / height;
        // Example: a height of 720 at step 5 leaves 720 - 48 - 48 = 624 pixels for the table.
        viewHeight = height - iconSize - unit;

        tableAspect = (float) width / viewHeight;

        // A view wider than ShapeScene.aspectRatio fixes the world height at twice outerHeight and
        // widens the world to match. Otherwise the width is fixed at twice outerWidth and the
        // height follows the view's aspect.
        if (tableAspect > ShapeScene.aspectRatio) {
            worldHeight = (float) ShapeScene.outerHeight * 2;

            worldWidth = worldHeight * ScreenLayout.tableAspect;
        } else {
            worldWidth = (float) ShapeScene.outerWidth * 2;

            worldHeight = worldWidth / ScreenLayout.tableAspect;
        }

        margin = width / 4;
        spacing = width / 2;
    }

}
