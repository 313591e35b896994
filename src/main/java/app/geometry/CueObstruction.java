/*
 * Pushes a two-dimensional offset, given in drive units, along the current heading wherever a
 * swept line from the cue ball meets other pieces, arcs or edges. step rotates the drive input
 * into table space and then tests pieces, arcs and edges in that order. Each detected overlap adds
 * part of the heading vector to the offset, so later tests see the earlier pushes. All buffers and
 * flags are shared static fields that init must allocate before step runs, and every step
 * overwrites them.
 */
package app.geometry;

import static app.geometry.ShapeScene.arcs;
import static app.geometry.ShapeScene.edges;
import static app.geometry.ShapeScene.halfHeight;
import static app.geometry.ShapeScene.halfWidth;
import static app.geometry.Constants.ballRadius;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.min;
import static java.lang.Math.sin;

import app.physics.AngleTolerance;
import app.physics.CollisionSolver;
import app.physics.ControllerState;
import app.physics.Edge;
import app.physics.PhysicsBody;
import math.vector.Vector3;
import shot.Input;

/** Moves the cue-tip offset so that the cue behind the cue ball clears balls, jaws and cushions. */
public class CueObstruction {
    /**
     * Heading direction scaled by 1.5 ball radii times the cosine of the tilt. It is added to
     * every obstacle position to shift it, and it is also the sweep segment and the push
     * direction.
     */
    public static Vector3 tempForce;
    /** Ball velocity; copied into the result vector at the end of each step. */
    public static Vector3 velocity;
    /** Ball velocity divided by the speed ratio. */
    public static Vector3 smoothedVelocity;
    /**
     * Length of the final offset capped at 1; zero when the offset is zero.
     */
    public static double speedRatio;
    /**
     * One flag for each of the 22 slots, set when that piece passed the proximity test in the last
     * step. Grounded pieces and the cue slot keep their previous value.
     */
    public static boolean[] contactFlags;
    /**
     * True after a step in which any arc or edge passed its proximity test; piece contacts never
     * set it.
     */
    public static boolean hasContact;
    /**
     * Radius used for pieces in the proximity and sweep tests, fixed by init at 1.2 ball radii.
     */
    public static double contactRadius;
    /**
     * Scratch vector holding the shifted piece or arc center, or the shifted edge start.
     */
    public static Vector3 offsetA;
    public static Vector3 offsetB;
    /**
     * Cue ball position plus the current offset, recomputed before each sweep so it includes
     * pushes from obstacles tested earlier.
     */
    public static Vector3 contactPoint;

    /** Computes the ball velocity for this step and blocks it against pieces, arcs and edges. */
    public static void step(Input input, ControllerState state, Vector3 result, double dt, double heading, Vector3 drive, double tilt) {
        // Rotate the drive vector by the heading.
        velocity.set(drive.vx * sin(heading) + drive.vy * cos(heading),
                     -drive.vx * cos(heading) + drive.vy * sin(heading),
                     0);
        // The scale is undone after the tests, so the result comes back in drive units. Example:
        // heading 0 and drive (1, 0) give (0, -1) before scaling.
        velocity.scale(ballRadius * 0.8);
        tempForce.set(cos(heading), sin(heading), 0);
        tempForce.scale(ballRadius * 1.5 * cos(tilt));
        // With dt zero or negative no obstacle test runs and all contact state is cleared, but the
        // offset is still rescaled and returned.
        if (dt > 0) {

        final Vector3 ballPos = state.slots[input.cueIndex].current.position;
        final double pX = ballPos.vx;
        // Each side flag is true when the cue ball is more than 2.5 ball radii inside that
        // half-width or half-height bound.
        boolean hasRight = pX + ballRadius * 2.5 < halfWidth;
        boolean hasLeft = pX - ballRadius * 2.5 > -halfWidth;
        final double pY = ballPos.vy;
        boolean hasTop = pY + ballRadius * 2.5 < halfHeight;
        boolean hasBottom = pY - ballRadius * 2.5 > -halfHeight;
        // Pieces are tested in slot order, and each push changes the offset that the next piece
        // sees.
        for (int i1 = 0; i1 < 22; i1++) {
            final PhysicsBody.State otherBall = state.slots[i1].current;
            if (!otherBall.grounded && i1 != input.cueIndex) {
                offsetA.set(otherBall.position);
                offsetA.add(tempForce);
                // Check if the shifted piece is close to the ball.
                if (offsetA.distanceSquared(ballPos) < (contactRadius + ballRadius) * (contactRadius + ballRadius)) {
                    contactPoint.set(ballPos);
                    contactPoint.add(velocity);
                    contactFlags[i1] = true;

                    final double x = contactPoint.vx;
                    final double a = x + tempForce.vx;
                    final double y = contactPoint.vy;
                    final double b = y + tempForce.vy;
                    // The swept segment runs from the offset point plus the heading vector back to
                    // the offset point. A result below 1 counts as a hit, and the offset gains 1
                    // minus the result times the heading vector; a result of 0.25 adds three
                    // quarters of it.
                    final double hitTime = CollisionSolver.secondCircleHit(a, b, x, y, offsetA.vx, offsetA.vy, contactRadius + ShapeScene.step);
                    if (hitTime < 1) {
                        velocity.add((1 - hitTime) * tempForce.vx, (1 - hitTime) * tempForce.vy, 0);
                    }
                } else {
                    contactFlags[i1] = false;
                }
            }
        }
        hasContact = false;
        for (int i1 = 0; i1 < arcs.length; i1++) {
            final AngleTolerance arcIt = arcs[i1];
            // An arc is tested only if, for each of its four flags that is set, the cue ball lacks
            // room on the matching side; an arc with no flags set is always tested.
            if (((!arcIt.isVisible) || !hasRight) && ((!arcIt.isSolid) || !hasLeft) && ((!arcIt.isSensor) || !hasTop) && ((!arcIt.isEnabled) || !hasBottom)) {
                offsetA.set(arcIt.center);
                offsetA.add(tempForce);
                // Check if the shifted arc is close to the ball.
                if (offsetA.distanceSquared(ballPos) < (arcs[i1].distance + ballRadius) * (arcs[i1].distance + ballRadius)) {
                    contactPoint.set(ballPos);
                    contactPoint.add(velocity);
                    hasContact = true;
                    final double x = contactPoint.vx;
                    final double a = x + tempForce.vx;
                    final double y = contactPoint.vy;
                    final double b = y + tempForce.vy;
                    double hitTime = CollisionSolver.secondCircleHit(a, b, x, y, offsetA.vx, offsetA.vy, arcs[i1].distance + ShapeScene.step);
                    if (hitTime < 1) {
                        // The hit point relative to the shifted arc center gives the angle passed
                        // to isAligned, so a push happens only for angles it accepts.
                        final double hitY = hitTime * y + (1 - hitTime) * (y + tempForce.vy) - offsetA.vy;
                        final double hitX = hitTime * x + (1 - hitTime) * (x + tempForce.vx) - offsetA.vx;
                        final double hitAngle = atan2(hitY, hitX);
                        if (arcIt.isAligned(hitAngle)) {
                            // The ball hits the arc.
                            velocity.add((1 - hitTime) * tempForce.vx, (1 - hitTime) * tempForce.vy, 0);
                        }
                    }
                }
            }
        }
        for (int i1 = 0; i1 < edges.length; i1++) {
            final Edge edge = edges[i1];
            if (((!edge.isVisible) || !hasRight) && ((!edge.isSolid) || !hasLeft) && ((!edge.isSensor) || !hasTop) && ((!edge.isEnabled) || !hasBottom)) {
                offsetA.set(edge.start);
                offsetA.add(tempForce);
                offsetB.set(edge.end);
                offsetB.add(tempForce);
                final double ballS = ballRadius;
                // The shifted edge is shortened by one ball radius at each end along its direction
                // and crossed by a segment two ball radii long through the cue ball along the edge
                // normal; a result below 1 counts as an intersection.
                final double x1 = offsetA.vx + ballS * edges[i1].direction.vx;
                final double y1 = offsetA.vy + ballS * edges[i1].direction.vy;
                final double x2 = offsetB.vx - ballS * edges[i1].direction.vx;
                final double y2 = offsetB.vy - ballS * edges[i1].direction.vy;
                final double x3 = ballPos.vx - ballS * edges[i1].normal.vx;
                final double y3 = ballPos.vy - ballS * edges[i1].normal.vy;
                final double x4 = ballPos.vx + ballS * edges[i1].normal.vx;
                final double y4 = ballPos.vy + ballS * edges[i1].normal.vy;
                if (CollisionSolver.segmentHitTime(x1, y1, x2, y2, x3, y3, x4, y4) < 1) {
                    contactPoint.set(ballPos);
                    contactPoint.add(velocity);
                    hasContact = true;

                    final double xx = contactPoint.vx;
                    final double x5 = xx + tempForce.vx;
                    final double yy = contactPoint.vy;
                    final double y5 = yy + tempForce.vy;
                    // The sweep runs against the shifted edge moved out by ShapeScene.step along
                    // its normal.
                    final double hitTime = CollisionSolver.segmentHitTime(x5, y5, xx, yy, offsetA.vx + edges[i1].normal.vx * ShapeScene.step, offsetA.vy + edges[i1].normal.vy * ShapeScene.step, offsetB.vx + edges[i1].normal.vx * ShapeScene.step, offsetB.vy + edges[i1].normal.vy * ShapeScene.step);
                    if (hitTime < 1) {
                        velocity.add((1 - hitTime) * tempForce.vx, (1 - hitTime) * tempForce.vy, 0);
                    }
                }
            }
        }
        } else {
          clearContacts();
        }
        // Undo the earlier scale so the offset is in drive units again.
        velocity.divide(ballRadius * 0.8);

        // Example: an offset of length 0.5 gives ratio 0.5 and a unit-length smoothedVelocity,
        // while length 2 gives ratio 1 and leaves it unchanged. The zero case avoids dividing by
        // zero.
        speedRatio = min(1, velocity.length());
        if (speedRatio == 0) {
          smoothedVelocity.set(0, 0, 0);
        } else {
          smoothedVelocity.set(velocity);
          smoothedVelocity.divide(speedRatio);
        }
        result.set(velocity);
    }

    /** Clears all contact flags. */
    public static void clearContacts() {
        int i1 = 0;
        while (i1 < contactFlags.length) {
            contactFlags[i1] = false;
            i1++;
        }
        hasContact = false;
    }

    /** Allocates the physics buffers. */
    public static void init() {
        // Must run before step or clearContacts, which dereference these fields; contactRadius is
        // derived from ballRadius only at this call.
        tempForce = new Vector3();
        velocity = new Vector3();
        smoothedVelocity = new Vector3();
        contactFlags = new boolean[22];
        contactRadius = ballRadius * 1.2;
        offsetA = new Vector3();
        offsetB = new Vector3();
        contactPoint = new Vector3();
    }
}
