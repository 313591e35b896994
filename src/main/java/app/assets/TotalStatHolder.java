package app.assets;

import P.n_2;

public class TotalStatHolder {
    /**
     * Null until GameLoop.e loads it under the name "totalsnooker".
     */
    public static n_2 totalStat;

    public static void loadTotalStat() {
        totalStat = P.h_2.a.k("totalsnooker");
    }
}
