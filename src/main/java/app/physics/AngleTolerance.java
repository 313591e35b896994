/*
 * Heading window like AngleRange, except tolerance is the full width: the stored value is padded
 * by 1e-6 and isAligned accepts differences up to half of it. The four boolean flags are plain
 * public fields.
 */
package app.physics;

import math.vector.Vector3;

public class AngleTolerance {
    public Vector3 center;
    public double distance;
    public double heading;
    public double tolerance;
    public boolean isSensor;
    public boolean isEnabled;
    public boolean isVisible;
    public boolean isSolid;

    public AngleTolerance(Vector3 vec3, double d, double d2, double d3) {
        this.center = new Vector3(vec3);
        this.distance = d;
        this.heading = d2;
        // The pad lets a boundary angle pass despite rounding. For example, tolerance 0.2 still
        // accepts a difference of exactly 0.1.
        this.tolerance = 0.000001d + d3;
    }

    public boolean isAligned(double angle) {
        while (angle - this.heading <= -3.141592653589793d) {
            angle += 6.283185307179586d;
        }
        while (angle - this.heading > 3.141592653589793d) {
            angle -= 6.283185307179586d;
        }
        // Wrapping first means headings near ±π compare by the short way around.
        if (Math.abs(angle - this.heading) <= this.tolerance / 2.0d) {
            return true;
        }
        return false;
    }
}
