/*
 * Builds a pocket's fixed geometry once, in the constructor: it stores the centre, radii and
 * heading, then places the two jaw posts from the ball radius and the table half sizes. Two
 * switches pick the layout. j chooses the offset and the post spacing, and i % 3 chooses between
 * posts on a horizontal line placed symmetrically about x = 0 and posts placed around a corner
 * point. The signs of the origin's coordinates decide which side of the table the posts fall on.
 */
package app.physics;

import math.vector.Vector3;

/**
 * A pocket: origin is its centre, originX the hole radius, originY the capture radius, and heading
 * points from the pocket into the table. pointA and pointB are the jaw posts, of radius offset.
 * The constructor takes the ball radius as wheelRadius and the table's half width and half height
 * as wheelWidth and wheelHeight. When j is 0 the offset is half of wheelRadius; any other j uses
 * -0.25 or 0 times wheelRadius.
 */
public class Pocket {
    public double heading;
    public int index;
    public double originX;
    public double originY;
    public double offset;
    public Vector3 origin;
    public Vector3 pointA;
    public Vector3 pointB;

    public Pocket(Vector3 origin,
                            double originX, double originY,
                            double ang, int i, int j,
                            double wheelRadius,
                            double wheelWidth,
                            double wheelHeight) {
        // origin is stored by reference, not copied. Changing that vector later moves the stored
        // centre but not the posts already computed.
        this.origin = origin;
        this.originX = originX;
        this.originY = originY;
        this.heading = ang;
        this.index = i;
        switch (j) {
            case 0:
                // With i % 3 == 1, both posts lie on y = sign(origin.vy) * (wheelHeight + offset),
                // at x = -/+ 3.5*wheelRadius*sin(heading). Example: heading pi/2 and wheelRadius
                // 0.03 put them at x = -0.105 and 0.105. If origin.vy is 0, signum gives 0 and the
                // posts sit on y = 0.
                switch (i % 3) {
                    case 1:
                        this.offset = wheelRadius * 0.5;
                        this.pointA = new Vector3(
                                -(3.5 * wheelRadius * Math.sin(this.heading)),
                                Math.signum(this.origin.vy) * (wheelHeight + this.offset),
                                0.0
                        );
                        this.pointB = new Vector3(
                                3.5 * wheelRadius * Math.sin(this.heading),
                                Math.signum(this.origin.vy) * (wheelHeight + this.offset),
                                0.0
                        );
                        break;
                    // Other indices start from the corner point (sign(origin.vx)*(wheelWidth +
                    // offset), sign(origin.vy)*(wheelHeight + offset)). pointA is shifted by
                    // 2.5*wheelRadius*(cos - sin, cos + sin) of heading and pointB by
                    // 2.5*wheelRadius*(cos + sin, sin - cos). Their midpoint therefore lies
                    // 2.5*wheelRadius along heading, and they are 5*wheelRadius apart across it.
                    // Example: heading 0 shifts both 2.5*wheelRadius in x and by plus or minus
                    // 2.5*wheelRadius in y.
                    default:
                        this.offset = wheelRadius * 0.5;
                        this.pointA = new Vector3(
                                (Math.signum(this.origin.vx) * (wheelWidth + this.offset)) - (2.5 * wheelRadius * Math.sin(this.heading)) + (2.5 * wheelRadius * Math.cos(this.heading)),
                                (Math.signum(this.origin.vy) * (wheelHeight + this.offset)) + (2.5 * wheelRadius * Math.cos(this.heading)) + (2.5 * wheelRadius * Math.sin(this.heading)),
                                0.0
                        );
                        this.pointB = new Vector3(
                                (Math.signum(this.origin.vx) * (wheelWidth + this.offset)) + (2.5 * wheelRadius * Math.sin(this.heading)) + (2.5 * wheelRadius * Math.cos(this.heading)),
                                (Math.signum(this.origin.vy) * (wheelHeight + this.offset)) - (2.5 * wheelRadius * Math.cos(this.heading)) + (2.5 * wheelRadius * Math.sin(this.heading)),
                                0.0
                        );
                        break;
                }
                break;
            default:
                // Any nonzero j uses the same two layouts, but the spacing factor on the i % 3 ==
                // 1 line drops from 3.5 to 2.5. With offset 0, the corner point sits exactly on
                // the table half sizes.
                switch (i % 3) {
                    case 1:
                        // A negative offset pulls the post line inside wheelHeight. Example:
                        // wheelHeight 1 and wheelRadius 0.04 give y = 0.99 on the side that
                        // origin.vy points to.
                        this.offset = -0.25 * wheelRadius;
                        this.pointA = new Vector3(
                                -(2.5 * wheelRadius * Math.sin(this.heading)),
                                Math.signum(this.origin.vy) * (wheelHeight + this.offset),
                                0.0
                        );
                        this.pointB = new Vector3(
                                2.5 * wheelRadius * Math.sin(this.heading),
                                Math.signum(this.origin.vy) * (wheelHeight + this.offset),
                                0.0
                        );
                        break;
                    default:
                        this.offset = 0.0 * wheelRadius;
                        this.pointA = new Vector3(
                                (Math.signum(this.origin.vx) * (wheelWidth + this.offset)) - (2.5 * wheelRadius * Math.sin(this.heading)) + (2.5 * wheelRadius * Math.cos(this.heading)),
                                (Math.signum(this.origin.vy) * (wheelHeight + this.offset)) + (2.5 * wheelRadius * Math.cos(this.heading)) + (2.5 * wheelRadius * Math.sin(this.heading)),
                                0.0
                        );
                        this.pointB = new Vector3(
                                (Math.signum(this.origin.vx) * (wheelWidth + this.offset)) + (2.5 * wheelRadius * Math.sin(this.heading)) + (2.5 * wheelRadius * Math.cos(this.heading)),
                                (Math.signum(this.origin.vy) * (wheelHeight + this.offset)) - (2.5 * wheelRadius * Math.cos(this.heading)) + (2.5 * wheelRadius * Math.sin(this.heading)),
                                0.0
                        );
                        break;
                }
        }
    }
}
