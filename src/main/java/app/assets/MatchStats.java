/*
 * Accumulates per-player match statistics in StatRecord entries that initStats builds, and merges
 * them with save data through loadStats and saveStats. Each update method finds records by name
 * and changes the slot chosen by currentPlayerIndex. When Physics.practice is set, or outside a
 * match, the update methods do nothing. Saved values use keys of the form name__slot__nom or
 * name__slot__denom.
 */
package app.assets;

import app.routing.GameController;
import com.talvario.snooker.SaveData;
import java.util.ArrayList;
import java.util.List;
import player.Physics;

public class MatchStats {
    public static List<StatRecord> stats;

    /**
     * Picks the slot in each record's six-entry arrays. It returns -1 outside MATCH mode, 4 when
     * GameController.aiPlayer[1] is false, and otherwise GameController.difficulty.type. Callers
     * skip the update on -1.
     */
    public static int currentPlayerIndex() {
        if (app.geometry.GameState.mode == app.geometry.GameState.GameMode.MATCH) {
            if (!GameController.aiPlayer[1]) {
                return 4;
            } else {
                return GameController.difficulty.type;
            }
        }
        return -1;
    }

    /**
     * aType 0 adds to the numerator and any other value adds to the denominator. The loop does not
     * stop at the first match, so every record with a matching name is updated.
     */
    public static void addStat(String aName, int aVal, int aType) {
        if (!Physics.practice) {
            int anIndex = currentPlayerIndex();

            if (anIndex >= 0) {
                for (int i = 0; i < stats.size(); i++) {
                    StatRecord aRecord = stats.get(i);

                    if (aRecord.name == aName) {
                        if (aType == 0) {
                            aRecord.numerators[anIndex] += aVal;
                        } else {
                            aRecord.denominators[anIndex] += aVal;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds to the denominator only when aType is 0; any other type changes nothing.
     */
    public static void addDenominatorStat(String aName, int aVal, int aType) {
        if (!Physics.practice) {
            int anIndex = currentPlayerIndex();

            if (anIndex >= 0) {
                for (int i = 0; i < stats.size(); i++) {
                    StatRecord aRecord = stats.get(i);

                    if (aRecord.name == aName) {
                        if (aType == 0) {
                            aRecord.denominators[anIndex] += aVal;
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the larger of the stored numerator and aVal; only aType 0 has an effect.
     */
    public static void maxStat(String aName, int aVal, int aType) {
        if (!Physics.practice) {
            int anIndex = currentPlayerIndex();

            if (anIndex >= 0) {
                for (int i = 0; i < stats.size(); i++) {
                    StatRecord aRecord = stats.get(i);

                    if (aRecord.name == aName) {
                        if (aType == 0) {
                            aRecord.numerators[anIndex] = Math.max(aRecord.numerators[anIndex], aVal);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as addStat with aType 0; any other type changes nothing.
     */
    public static void addNumeratorStat(String aName, int aVal, int aType) {
        if (!Physics.practice) {
            int anIndex = currentPlayerIndex();

            if (anIndex >= 0) {
                for (int i = 0; i < stats.size(); i++) {
                    StatRecord aRecord = stats.get(i);

                    if (aRecord.name == aName) {
                        if (aType == 0) {
                            aRecord.numerators[anIndex] += aVal;
                        }
                    }
                }
            }
        }
    }

    public static void initStats() {
        stats = new ArrayList<>();
        stats.add(new StatRecord("frames", "Frames won / not won", true));
        stats.add(new StatRecord("points", "Points scored / conceded", true));
        stats.add(new StatRecord("shots", "Shots taken / watched", true));
        stats.add(new StatRecord("pots", "Shots potted / not potted", true));
        stats.add(new StatRecord("high_break", "High break", false));
        stats.add(new StatRecord("50_breaks", "Breaks of 50+", false));
        stats.add(new StatRecord("100_breaks", "Breaks of 100+", false));
        stats.add(new StatRecord("total_clearances", "Total clearances", false));
        stats.add(new StatRecord("maximum_clearances", "Maximum clearances", false));
    }

    /**
     * Merges with Math.max instead of overwriting, so loading never lowers a value already in
     * memory. For example, an in-memory frames slot 4 of 7 and a saved frames__4__nom of 5 leaves
     * 7. Missing keys are skipped.
     */
    public static void loadStats(SaveData aLoadData) {

        for (int i = 0; i < stats.size(); i++) {
            StatRecord aRecord = stats.get(i);

            for (int j = 0; j < aRecord.numerators.length; j++) {
                Integer anInt = aLoadData.stats.get(aRecord.name + "__" + j + "__nom");

                if (anInt != null)
                    aRecord.numerators[j] = Math.max(aRecord.numerators[j], anInt);
            }

            for (int j = 0; j < aRecord.denominators.length; j++) {
                Integer anInt = aLoadData.stats.get(aRecord.name + "__" + j + "__denom");

                if (anInt != null)
                    aRecord.denominators[j] = Math.max(aRecord.denominators[j], anInt);
            }
        }
    }

    /**
     * Writes every slot, zeros included: nine records from initStats, times six slots, times two
     * arrays, gives 108 keys.
     */
    public static void saveStats(SaveData aSaveData) {

        for (int i = 0; i < stats.size(); i++) {
            StatRecord aRecord = stats.get(i);

            for (int j = 0; j < aRecord.numerators.length; j++) {
                aSaveData.stats.put(aRecord.name + "__" + j + "__nom", aRecord.numerators[j]);
            }

            for (int j = 0; j < aRecord.denominators.length; j++) {
                aSaveData.stats.put(aRecord.name + "__" + j + "__denom", aRecord.denominators[j]);
            }
        }
    }
}
