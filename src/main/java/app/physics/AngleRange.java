/*
 * Mutable heading window around a copied center point. isAligned wraps the angle into (heading−π,
 * heading+π] and accepts it when it lies within tolerance of heading.
 */
package app.physics;

import math.vector.Vector3;

public class AngleRange {
    public Vector3 center;
    public double distance;
    public double heading;
    public double tolerance;

    public AngleRange(Vector3 vec3, double d, double d2, double d3) {
        this.center = new Vector3(vec3);
        this.distance = d;
        this.heading = d2;
        this.tolerance = d3;
    }

    public boolean isAligned(double d) {
        // Example: with heading 3.0, an angle of −3.0 wraps to about 3.283, which gives a
        // difference of about 0.283.
        while (d - this.heading <= -3.141592653589793d) {
            d += 6.283185307179586d;
        }
        while (d - this.heading > 3.141592653589793d) {
            d -= 6.283185307179586d;
        }
        if (Math.abs(d - this.heading) <= this.tolerance) {
            return true;
        }
        return false;
    }
}
