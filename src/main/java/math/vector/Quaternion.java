package math.vector;

import java.io.Serializable;

/**
 * qx, qy and qz are the vector part and qw the scalar part. The default constructor gives the
 * identity (0, 0, 0, 1).
 */
public class Quaternion implements Serializable {

    public double qx, qy, qz, qw;

    public Quaternion() {
        qx = 0;
        qy = 0;
        qz = 0;
        qw = 1;
    }

    public Quaternion(double qx, double qy, double qz, double qw) {
        this.qx = qx;
        this.qy = qy;
        this.qz = qz;
        this.qw = qw;
    }

    /**
     * Negates the x, y and z components of this quaternion.
     */
    public void negate() {
        // Flipping only the vector part gives the conjugate, which for a unit quaternion is the
        // inverse rotation.
        qx = -qx;
        qy = -qy;
        qz = -qz;
    }

    public double lengthSquared() {
        return (qx * qx + qy * qy + qz * qz + qw * qw);
    }

    /**
     * Multiplies this quaternion by another quaternion.
     *
     * @param q1 The other quaternion
     */
    public void multiply(Quaternion q1) {
        // Fields are copied to locals first because each new component reads all four old ones, so
        // q1 may be this. The result is this * q1.
        double qwLocal = this.qw;
        double qxLocal = this.qx;
        double qyLocal = this.qy;
        double qzLocal = this.qz;

        double q1w = q1.qw;
        double q1x = q1.qx;
        double q1y = q1.qy;
        double q1z = q1.qz;

        qx = qwLocal * q1x + qxLocal * q1w + qyLocal * q1z - qzLocal * q1y;
        qy = qwLocal * q1y + qyLocal * q1w + qzLocal * q1x - qxLocal * q1z;
        qz = qwLocal * q1z + qzLocal * q1w + qxLocal * q1y - qyLocal * q1x;
        qw = qwLocal * q1w - q1x * qxLocal - qyLocal * q1y - q1z * qzLocal;
    }

    /**
     * Multiplies the quaternion (x, y, z, w) by this quaternion, i.e. (x, y, z, w) * this.
     *
     * @param x
     * @param y
     * @param z
     * @param w
     */
    public void multiplyComponents(double x, double y, double z, double w) {

        double qwLocal = this.qw;
        double qxLocal = this.qx;
        double qyLocal = this.qy;
        double qzLocal = this.qz;

        double q1w = w;
        double q1x = x;
        double q1y = y;
        double q1z = z;

        this.qx = q1w * qxLocal + q1x * qwLocal + q1y * qzLocal - q1z * qyLocal;
        this.qy = q1w * qyLocal + q1y * qwLocal + q1z * qxLocal - q1x * qzLocal;
        this.qz = q1w * qzLocal + q1z * qwLocal + q1x * qyLocal - q1y * qxLocal;
        // The scalar part is the same for either order, so qw matches multiply().
        this.qw = qwLocal * q1w - q1x * qxLocal - qyLocal * q1y - q1z * qzLocal;
    }

    /**
     * Multiplies this quaternion by another quaternion, where the specified quaternion
     * is considered to be first, i.e. q1 * this.
     *
     */
    public void premultiply(Quaternion q1) {
        double qwLocal = this.qw;
        double qxLocal = this.qx;
        double qyLocal = this.qy;
        double qzLocal = this.qz;

        double q1w = q1.qw;
        double q1x = q1.qx;
        double q1y = q1.qy;
        double q1z = q1.qz;

        qx = q1w * qxLocal + q1x * qwLocal + q1y * qzLocal - q1z * qyLocal;
        qy = q1w * qyLocal + q1y * qwLocal + q1z * qxLocal - q1x * qzLocal;
        qz = q1w * qzLocal + q1z * qwLocal + q1x * qyLocal - q1y * qxLocal;
        qw = q1w * qwLocal - qxLocal * q1x - q1y * qyLocal - q1z * qzLocal;
    }

    /**
     * Normalizes this quaternion to unit length.
     */
    public void normalize() {

        double n = qx * qx + qy * qy + qz * qz + qw * qw;
        // A zero quaternion is left as it is rather than divided by zero. For example, (0, 0, 0,
        // 2) becomes (0, 0, 0, 1).
        if (n != 0) {
            n = Math.sqrt(n);
            qw /= n;
            qx /= n;
            qy /= n;
            qz /= n;
        }
    }

    /**
     * Sets this quaternion to a uniformly distributed random unit quaternion.
     */
    public void randomize() {
        // Requires RandomSource.initRandom() to have run, because RandomSource.random is null
        // until then.
        double rand1 = RandomSource.nextDouble();
        double rand2 = RandomSource.nextDouble();
        double rand3 = RandomSource.nextDouble();

        double r1 = 1 - rand1;
        double pi2 = 2.0 * Math.PI;
        double r2 = pi2 * rand2;
        double pi2rand3 = pi2 * rand3;
        // sqrt(1 - u) squared plus sqrt(u) squared is 1, so the result has unit length without
        // normalizing.
        qx = Math.sqrt(r1) * Math.sin(r2);
        qy = Math.sqrt(r1) * Math.cos(r2);
        qz = Math.sqrt(rand1) * Math.sin(pi2rand3);
        qw = Math.sqrt(rand1) * Math.cos(pi2rand3);
    }

    /**
     * Sets the quaternion components.
     *
     * @param x The x value of the quaternion.
     * @param y The y value of the quaternion.
     * @param z The z value of the quaternion.
     * @param w The w value of the quaternion.
     */
    public void set(double x, double y, double z, double w) {
        qx = x;
        qy = y;
        qz = z;
        qw = w;
    }

    /**
     * Sets the quaternion from the specified axis and angle. This quaternion will be normalized.
     *
     * @param aX       The x component of the axis.
     * @param aY       The y component of the axis.
     * @param aZ       The z component of the axis.
     * @param angleDeg The angle, in degrees.
     */
    public void setAxisAngle(double aX, double aY, double aZ, double angleDeg, boolean take) {
        // Half the angle goes into the quaternion. For example, 90 degrees gives ang = PI/4, so w
        // and the axis scale are both about 0.7071. The axis should be unit length, because
        // normalize() rescales all four components together.
        double ang = Math.toRadians(angleDeg) / 2.0f;
        double sin = Math.sin(ang);
        set(aX * sin, aY * sin, aZ * sin, Math.cos(ang));
        normalize();
    }

    /**
     * Copies the specified quaternion into this quaternion.
     *
     * @param source The other quaternion.
     */
    public void copyFrom(Quaternion source) {
        qx = source.qx;
        qy = source.qy;
        qz = source.qz;
        qw = source.qw;
    }

    /**
     * Spherically interpolates from this quaternion towards the other quaternion,
     * storing the result in this quaternion.
     *
     * @param Q1
     * @param alpha
     */
    public void slerp(Quaternion Q1, double alpha) {
        // Nothing to do if both quaternions are equal
        if (qx == Q1.qx && qy == Q1.qy && qz == Q1.qz && qw == Q1.qw) {
            return;
        }
        double scale0;
        double scale1;

        double result = (qx * Q1.qx) + (qy * Q1.qy) + (qz * Q1.qz) + (qw * Q1.qw);

        // A negative dot means the two lie in opposite hemispheres. Negating this, which is the
        // same rotation, makes the interpolation take the shorter arc.
        if (result < 0.0f) {
            qx *= -1.0f;
            qy *= -1.0f;
            qz *= -1.0f;
            qw *= -1.0f;
            result = -result;
        }

        // With epsilon 1, every dot below 1 is interpolated. A dot of 1 or more leaves this
        // unchanged, which also avoids dividing by sin(0).
        final double epsilon = 1;

        if (result < epsilon) {
            double theta = Math.acos(result);
            double oneOverSinTheta = 1.0f / Math.sin(theta);
            // For example, alpha 0 gives scale0 = 1 and scale1 = 0, leaving this unchanged, while
            // alpha 1 lands on Q1.
            scale0 = Math.sin((1.0f - alpha) * theta) * oneOverSinTheta;
            scale1 = Math.sin(alpha * theta) * oneOverSinTheta;

            qx = scale0 * qx + scale1 * Q1.qx;
            qy = scale0 * qy + scale1 * Q1.qy;
            qz = scale0 * qz + scale1 * Q1.qz;
            qw = scale0 * qw + scale1 * Q1.qw;
        }
    }

    /**
     * Sets this quaternion to the spherical interpolation between start and end.
     *
     * @param start
     * @param end
     * @param alpha
     */
    public void slerpBetween(Quaternion start, Quaternion end, double alpha) {
        // Equal quaternions: copy the start
        if (start.qx == end.qx && start.qy == end.qy && start.qz == end.qz && start.qw == end.qw) {
            qx = start.qx;
            qy = start.qy;
            qz = start.qz;
            qw = start.qw;
            return;
        }

        double scale0;
        double scale1;

        double result = (start.qx * end.qx) + (start.qy * end.qy) + (start.qz * end.qz) + (start.qw * end.qw);

        // A dot of one in magnitude is the same rotation: the start is copied, as slerp leaves it,
        // rather than dividing by sin(0).
        if (Math.abs(result) >= 1) {
            copyFrom(start);
            return;
        }

        // A negative dot is handled by taking acos of -result and negating scale0. This gives the
        // shorter-arc result without modifying start.
        if (result < 0.0f) {
            double theta = Math.acos(-result);
            double oneOverSinTheta = 1.0f / Math.sin(theta);

            scale0 = -Math.sin((1.0f - alpha) * theta) * oneOverSinTheta;
            scale1 = Math.sin(alpha * theta) * oneOverSinTheta;
        } else {
            double theta = Math.acos(result);
            double oneOverSinTheta = 1.0f / Math.sin(theta);

            scale0 = Math.sin((1.0f - alpha) * theta) * oneOverSinTheta;
            scale1 = Math.sin(alpha * theta) * oneOverSinTheta;
        }

        qx = scale0 * start.qx + scale1 * end.qx;
        qy = scale0 * start.qy + scale1 * end.qy;
        qz = scale0 * start.qz + scale1 * end.qz;
        qw = scale0 * start.qw + scale1 * end.qw;
    }
}
