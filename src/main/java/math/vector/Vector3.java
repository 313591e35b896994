package math.vector;

import java.io.Serializable;

/**
 * Mutable 3D vector. Most operations change this in place rather than returning a new vector.
 */
public class Vector3 implements Serializable {

    public double vx;
    public double vy;
    public double vz;

    /**
     * Creates a zero vector.
     */
    public Vector3() {
    }

    /**
     * Copy constructor.
     *
     * @param vector3
     */
    public Vector3(Vector3 vector3) {
        // Copies values, so the new vector does not share state with the argument.
        this.set(vector3);
    }

    /**
     * Constructor pre-filling object with params.
     *
     * @param x
     * @param y
     * @param z
     */
    public Vector3(double x, double y, double z) {
        this.set(x, y, z);
    }

    /**
     * Adds the given values to this vector.
     *
     * @param x X
     * @param y Y
     * @param z Z
     */
    public void add(double x, double y, double z) {
        vx += x;
        vy += y;
        vz += z;
    }

    /**
     * Adds the other vector to this vector.
     *
     * @param v The other vector.
     */
    public void add(Vector3 v) {
        vx += v.vx;
        vy += v.vy;
        vz += v.vz;
    }

    /**
     * Computes the cross product of this vector and the specified vector.
     *
     * @param v The other vector.
     */
    public void cross(Vector3 v) {
        // Old components are kept in locals because each new one reads two that may already be
        // overwritten. v may be this, which gives zero.
        double lx = vx;
        double ly = vy;
        double lz = vz;
        double rx = v.vx;
        double ry = v.vy;
        double rz = v.vz;
        vx = ly * rz - ry * lz;
        vy = lz * rx - lx * rz;
        vz = lx * ry - ly * rx;
    }

    /**
     * Divides this by the specified scalar.
     *
     * @param v The scalar value.
     */
    public void divide(double v) {
        // Multiplies by the reciprocal, so dividing by zero gives infinite or NaN components
        // rather than throwing.
        double vector = 1f / v;
        this.vx *= vector;
        this.vy *= vector;
        this.vz *= vector;
    }

    /**
     * Computes the dot product of this vector and the other vector.
     *
     * @param v The other vector.
     * @return The dot product with this vector.
     */
    public double dot(Vector3 v) {
        return vx * v.vx + vy * v.vy + vz * v.vz;
    }

    /**
     * @param X
     * @param Y
     * @param Z
     * @return The euclidean distance between this vector and the specified point.
     */
    public double distance(double X, double Y, double Z) {
        double distX = X - this.vx;
        double distY = Y - this.vy;
        double distZ = Z - this.vz;
        return Math.sqrt(distX * distX + distY * distY + distZ * distZ);
    }

    /**
     * @param v1 The other vector.
     * @return The euclidean distance between this and the specified vector.
     */
    public double distance(Vector3 v1) {
        double distX = v1.vx - this.vx;
        double distY = v1.vy - this.vy;
        double distZ = v1.vz - this.vz;
        return Math.sqrt(distX * distX + distY * distY + distZ * distZ);
    }

    /**
     * @return The squared distance between this vector and the specified point.
     */
    public double distanceSquared(double X, double Y, double Z) {
        double distX = X - this.vx;
        double distY = Y - this.vy;
        double distZ = Z - this.vz;
        return (distX * distX + distY * distY + distZ * distZ);
    }

    /**
     * @return The squared distance between this and the specified vector.
     */
    public double distanceSquared(Vector3 v) {
        double distX = v.vx - this.vx;
        double distY = v.vy - this.vy;
        double distZ = v.vz - this.vz;
        return (distX * distX + distY * distY + distZ * distZ);
    }

    /**
     * Checks whether all components are exactly zero.
     *
     * @return True if every component is zero.
     */
    public boolean isZero() {
        // Negative zero also counts as zero. Any NaN component makes this false.
        return (vx == 0f || vx == -0f) && (vy == 0f || vy == -0f) && (vz == 0f || vz == -0f);
    }

    /**
     * @return The length of the vector.
     */
    public double length() {
        return Math.sqrt(vx * vx + vy * vy + vz * vz);
    }

    /**
     * @return The squared length of the vector.
     */
    public double lengthSquared() {
        return vx * vx + vy * vy + vz * vz;
    }

    /**
     * Linearly interpolates between this vector and the other vector.
     *
     * @param v2    The other vector.
     * @param alpha The interpolation coefficient.
     */
    public void lerp(Vector3 v2, double alpha) {
        // alpha is not clamped: 0 leaves this unchanged and 1 gives v2. For example, 0.25 from (0,
        // 0, 0) toward (10, 0, 0) gives (2.5, 0, 0). Values outside 0 to 1 extrapolate.
        double oneMinusAlpha = 1f - alpha;
        this.vx = oneMinusAlpha * vx + v2.vx * alpha;
        this.vy = oneMinusAlpha * vy + v2.vy * alpha;
        this.vz = oneMinusAlpha * vz + v2.vz * alpha;

    }

    /**
     * Linearly interpolates between the start vector and end vector.
     *
     * @param v1
     * @param v2
     * @param alpha
     */
    public void lerp(Vector3 v1, Vector3 v2, double alpha) {
        double oneMinusAlpha = 1f - alpha;
        // Each component reads only the matching components of v1 and v2, so this may be v1 or v2.
        this.vx = oneMinusAlpha * v1.vx + v2.vx * alpha;
        this.vy = oneMinusAlpha * v1.vy + v2.vy * alpha;
        this.vz = oneMinusAlpha * v1.vz + v2.vz * alpha;

    }

    /**
     * Multiplies this vector by the scalar value.
     *
     * @param v The scalar value.
     */
    public void scale(double v) {
        this.vx *= v;
        this.vy *= v;
        this.vz *= v;
    }

    /**
     * Normalizes this vector so that it has length of 1 (aka unit length).
     *
     * @return This vector for the purpose of chaining operations together.
     */
    public Vector3 normalize() {
        // A zero vector is returned unchanged rather than divided by zero. For example, (3, 0, 4)
        // becomes (0.6, 0, 0.8).
        if (this.lengthSquared() == 0) {
            return this;
        }
        double length = 1f / length();

        this.vx *= length;
        this.vy *= length;
        this.vz *= length;

        return this;
    }

    /**
     * Sets the x, y and z values of this vector.
     *
     * @param x x value.
     * @param y y value.
     * @param z z value.
     */
    public void set(double x, double y, double z) {
        this.vx = x;
        this.vy = y;
        this.vz = z;

    }

    /**
     * Copies the specified vector to this vector.
     *
     * @param v The other vector.
     */
    public void set(Vector3 v) {
        this.vx = v.vx;
        this.vy = v.vy;
        this.vz = v.vz;
    }

    /**
     * Subtracts the other vector from this vector.
     *
     * @param v The other vector.
     */
    public void subtract(Vector3 v) {
        this.vx -= v.vx;
        this.vy -= v.vy;
        this.vz -= v.vz;

    }

    @Override
    public String toString() {
        // String.format without a Locale uses the default locale, so the decimal separator may be
        // a comma. Each component is rounded to four places.
        return String.format("%.4f", this.vx) + ", " + String.format("%.4f", this.vy) + ", " + String.format("%.4f", this.vz);

    }
}
