package app.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class TotalStatHolder {
    /**
     * Null until GameLoop.create loads it under the name "totalsnooker".
     */
    public static Preferences totalStat;

    public static void loadTotalStat() {
        totalStat = Gdx.app.getPreferences("totalsnooker");
    }
}
