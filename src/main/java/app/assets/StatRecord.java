/*
 * Holds one named statistic as six numerator slots and six denominator slots, indexed by player
 * slot, and totals either array.
 */
package app.assets;

public class StatRecord {
    public int[] numerators;
    public int[] denominators;
    public String name;
    public String description;
    public boolean lowerIsBetter;


    public StatRecord(String aName, String aDescription, boolean aLowerIsBetter) {
        name = aName;
        description = aDescription;
        lowerIsBetter = aLowerIsBetter;
        numerators = new int[6];
        denominators = new int[6];
    }

    /**
     * TOTAL is the only kind and sums all six slots; a null kind matches nothing and returns 0.
     */
    public int getTotalDenominator(StatKind kind) {
        int aTotal = 0;

        if (kind == StatKind.TOTAL) {
            for (int denominator : denominators) aTotal += denominator;
            return aTotal;
        }

        return 0;
    }

    public int getTotalNumerator(StatKind kind) {
        int aTotal = 0;

        if (kind == StatKind.TOTAL) {
            for (int numerator : numerators) aTotal += numerator;
            return aTotal;
        }

        return 0;
    }

    public enum StatKind {
        TOTAL
    }
}
