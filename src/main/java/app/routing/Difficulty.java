/*
 * Holds the tuning for one AutoPilot tier; the constructor fills every field from a fixed table
 * picked by type, and callers read the public fields directly. Tiers 2 and 3 share speed, drag,
 * turnScale, acceleration and sample sets, and differ only in turnRate, angularLimit and bias.
 */
package app.routing;

import math.vector.Vector3;

/**
 * Difficulty tiers 0 to 3 for AutoPilot. Angles are in radians. As type rises, turnRate runs π/24,
 * π/48, π/64, π/96, and acceleration and bias shrink.
 */
public class Difficulty {
    /**
     * 0.5 in every tier.
     */
    public double ratio;
    public double maxSpeed;
    public double drag;
    public double turnRate;
    public double turnScale;
    public double angularLimit;
    public double acceleration;
    public double bias;
    /**
     * 0.25 in every tier.
     */
    public double threshold;
    /**
     * Matches both arrays' lengths in each tier: 2, 3, 5 and 5.
     */
    public int sampleCount;
    public double[] sampleAngles;
    /**
     * Built fresh in each constructor call, so changing one instance's points leaves other
     * instances alone.
     */
    public Vector3[] samplePoints;
    public int type;

    public Difficulty(int type) {
        // Stored before the switch, so an unknown type is still recorded even though nothing else
        // is set.
        this.type = type;
        // sampleAngles and samplePoints pair by index and must each hold at least sampleCount
        // entries. Negative angles are fixed speeds; positive ones scale the analysed limit.
        switch (type) {
            case 0:
                this.maxSpeed = 6.5;
                this.drag = 0.3;
                this.turnRate = 0.1308996938995747;
                this.turnScale = 0.25;
                this.angularLimit = 0.008377580409572781;
                this.acceleration = 0.2;
                this.bias = 0.04;
                this.ratio = 0.5;
                this.threshold = 0.25;
                this.sampleCount = 2;
                this.sampleAngles = new double[]{1.5, 2.0};
                this.samplePoints = new Vector3[]{new Vector3(), new Vector3()};
                // Each tier returns at its end, so no case falls through into the next.
                return;
            case 1:
                this.maxSpeed = 7.0;
                this.drag = 0.6;
                this.turnRate = 0.06544984694978735;
                this.turnScale = 0.33;
                this.angularLimit = 0.0031415926535897933;
                this.acceleration = 0.1;
                this.bias = 0.03;
                this.ratio = 0.5;
                this.threshold = 0.25;
                this.sampleCount = 3;
                this.sampleAngles = new double[]{1.5, 2.0, -4.0};
                // The third pair is the tier's only fixed-speed sample: angle -4.0 with a point at
                // y -0.5.
                this.samplePoints = new Vector3[]{new Vector3(), new Vector3(), new Vector3(0.0, -0.5, 0.0)};
                return;
            case 2:
                this.maxSpeed = 7.5;
                this.drag = 0.8;
                this.turnRate = 0.04908738521234052;
                this.turnScale = 0.5;
                this.angularLimit = 0.0015707963267948967;
                this.acceleration = 0.05;
                this.bias = 0.02;
                this.ratio = 0.5;
                this.threshold = 0.25;
                this.sampleCount = 5;
                // Three scaled samples around 1.5 and two fixed-speed ones at y -0.5 and 0.5.
                this.sampleAngles = new double[]{1.5, 1.2, 1.8, -4.0, -4.0};
                this.samplePoints = new Vector3[]{new Vector3(), new Vector3(), new Vector3(), new Vector3(0.0, -0.5, 0.0), new Vector3(0.0, 0.5, 0.0)};
                return;
            case 3:
                // maxSpeed rises 6.5, 7.0, 7.5, 7.5 and drag 0.3, 0.6, 0.8, 0.8 across the tiers.
                this.maxSpeed = 7.5;
                this.drag = 0.8;
                this.turnRate = 0.032724923474893676;
                this.turnScale = 0.5;
                this.angularLimit = 0.0010471975511965976;
                this.acceleration = 0.05;
                // Tier 3 is the only tier with no bias.
                this.bias = 0.0;
                this.ratio = 0.5;
                this.threshold = 0.25;
                this.sampleCount = 5;
                this.sampleAngles = new double[]{1.5, 1.2, 1.8, -4.0, -4.0};
                this.samplePoints = new Vector3[]{new Vector3(), new Vector3(), new Vector3(), new Vector3(0.0, -0.5, 0.0), new Vector3(0.0, 0.5, 0.0)};
                return;
            // Any other type leaves every field 0 and both arrays null.
            default:
                return;
        }
    }
}
