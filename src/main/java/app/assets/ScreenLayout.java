package app.assets;

import P.h_2;
import app.geometry.ShapeScene;
import app.options.SettingsMenu;

public class ScreenLayout {

    public static float worldWidth;
    public static float worldHeight;

    public static int width;
    public static int height;

    public static float aspectRatio;

    public static float scale;

    public static int tableHeight;
    public static float tableAspect;

    public static float bottomFraction;
    public static float topFraction;


    public static int topMargin;

    public static int bottomMargin;

    public static int defaultUiSize;

    public static int uiSize;
    public static int columns;
    public static int halfWidth;

    public static int quarterWidth;

    public static void compute() {
        scale = h_2.b.b();
        // The column count is clamped to 7..12.
        columns = Math.min(12, Math.max(7, Math.round(h_2.b.getWidth() / h_2.b.c()) + 5));
        width = h_2.b.getWidth();
        height = h_2.b.getHeight();
        aspectRatio = (float) width / height;
        // Example: a height of 600 gives size 4 and a height of 375 gives size 1.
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

		// The options screen reads the live picker so a new size previews before it is stored.
		if (GameState.pendingScreen == GameState.PendingScreen.OPTIONSCREEN) {
			uiSize = SettingsMenu.pages[1].pickers[1].selectedIndex;
		} else {
			uiSize = TotalStatHolder.totalStat.c("uisize", 0);
		}

		// 0 means no stored choice: fall back to the size derived from the screen height
		if (uiSize == 0) {
			uiSize = defaultUiSize;
		}

        // Values outside 1..5 match no case and keep the previous margins.
        switch (uiSize) {
            case 1:
                topMargin = 20;
                bottomMargin = 20;
                break;
            case 2:
                topMargin = 26;
                bottomMargin = 26;
                break;
            case 3:
                topMargin = 32;
                bottomMargin = 32;
                break;
            case 4:
                topMargin = 40;
                bottomMargin = 40;
                break;
            case 5:
                topMargin = 48;
                bottomMargin = 48;
                break;
        }

        topFraction = (float) topMargin / height;
        bottomFraction = (float) bottomMargin / height;
        // Example: a 1280×720 screen at size 5 gives 720 - 96 = 624 and aspect ≈ 2.05.
        tableHeight = height - topMargin - bottomMargin;

        tableAspect = (float) width / tableHeight;

        // One axis is fixed at twice the table's outer size and the other follows the screen
        // aspect, so the whole table stays visible.
        if (tableAspect > ShapeScene.aspectRatio) {
            worldHeight = (float) ShapeScene.outerHeight * 2;

            worldWidth = worldHeight * ScreenLayout.tableAspect;
        } else {
            worldWidth = (float) ShapeScene.outerWidth * 2;

            worldHeight = worldWidth / ScreenLayout.tableAspect;
        }

        quarterWidth = width / 4;
        halfWidth = width / 2;
    }

}
