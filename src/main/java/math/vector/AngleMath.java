package math.vector;

public class AngleMath {

    private static final double RAD_2PI = 6.283185307179586;

    // Maps an angle in radians into the range (-PI, PI].
    public static double normalizeSigned(double d) {
        // Java's % keeps the dividend's sign, so a shift may follow. For example, 4 becomes about
        // -2.283 and -PI maps to PI.
        double r = d % RAD_2PI;
        if (r <= -Math.PI) {
            r += RAD_2PI;
        } else if (r > Math.PI) {
            r -= RAD_2PI;
        }
        return r;
    }

    // Maps an angle in radians into the range [0, 2 PI).
    public static double normalizeUnsigned(double d) {
        double r = d % RAD_2PI;
        // For example, -1 becomes about 5.283.
        if (r < 0) {
            return r + RAD_2PI;

        }
        return r;
    }
}
