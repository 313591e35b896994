/*
 * Static wrapper over one shared Random. initRandom must run before nextDouble or nextInt, which
 * otherwise throw NullPointerException.
 */
package math.vector;

import java.util.Random;

public class RandomSource {
    public static Random random;

    public static void initRandom() {
        random = new Random();
    }

    public static double nextDouble() {
        return random.nextDouble();
    }

    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
