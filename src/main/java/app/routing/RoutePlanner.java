/*
 * Computes, for every object ball in slots 1 to 21 whose grounded flag is clear, two things: the
 * range of cue-ball directions that reach it without touching another body, and, for each of six
 * knob entries (the pockets), the window of departure directions that would carry it in. It then
 * matches the two into an aim range and a set of scores in the Analysis snapshot. init must run
 * first, after ShapeScene's edges, arcs and knobs arrays exist, because the flag arrays are sized
 * from them and the probe vectors are reused in place. Per ball, an upward and then a downward
 * sweep move a probe point past balls, arcs and edges. After every move the scan restarts, and the
 * done flags are cleared once per ball and shared by both sweeps. All working state sits in static
 * fields, so two calls running at once would overwrite each other's probes and flags.
 */
package app.routing;

import app.geometry.Constants;
import app.geometry.ShapeScene;
import app.physics.AngleTolerance;
import app.physics.CollisionSolver;
import app.physics.ControllerState;
import app.physics.Edge;
import app.physics.PhysicsBody;
import java.util.Arrays;
import math.vector.AngleMath;
import math.vector.Vector3;
import shot.Input;

// Angular geometry for object balls: the unobstructed cone of cue directions that reach
// each ball, and each pocket's entry window as seen from that ball.
public class RoutePlanner {
    /**
     * Working vector for the ghost-ball position in the pocket pass. It is overwritten on every
     * use and carries nothing from one use to the next.
     */
    public static Vector3 scratch;
    /**
     * Per-slot flags for slots 0 to 21, marking balls the current sweeps have already stepped
     * past. Slot 0 and the target ball itself are never set, because the scans start at 1 and skip
     * the target.
     */
    public static boolean[] doneNodes;
    /**
     * One flag per ShapeScene edge, set once a sweep has moved the probe past that edge so that
     * the restarted scan skips it.
     */
    public static boolean[] doneWalls;
    /**
     * One flag per ShapeScene arc, with the same role for arcs that doneWalls has for edges.
     */
    public static boolean[] doneZones;
    public static boolean[] doneMarks;
    /**
     * Probe point for the upward sweep. It is a cue-ball centre position, so the segment from the
     * cue ball to it is the direction under test.
     */
    public static Vector3 probe;
    /**
     * Probe point for the downward sweep, playing the same role as probe from the other edge of
     * the cone.
     */
    public static Vector3 probeAlt;

    /**
     * Allocates the shared buffers. computeRoutes indexes the flag arrays up to the current
     * lengths of ShapeScene's edges, arcs and knobs, so this must run again whenever those arrays
     * change length.
     */
    public static void init() {
        RoutePlanner.scratch = new Vector3();
        RoutePlanner.doneNodes = new boolean[22];
        RoutePlanner.doneWalls = new boolean[ShapeScene.edges.length];
        RoutePlanner.doneZones = new boolean[ShapeScene.arcs.length];
        RoutePlanner.doneMarks = new boolean[ShapeScene.knobs.length];
        RoutePlanner.probe = new Vector3();
        RoutePlanner.probeAlt = new Vector3();
    }

    // For each object ball, narrows the cone of cue directions that reach it past other balls,
    // arcs and edges, then scores each pocket against that cone.
    public static void computeRoutes(final ControllerState state, final Input brain, final Analysis snap) {
        // Fields such as ballPotted and the angle results are only written for balls and pockets
        // that pass their tests, so everything else keeps whatever reset leaves.
        snap.reset();
        // The sweeps measure from the slot named by brain.cueIndex, while the pocket matching
        // further down aims from slot 0.
        final PhysicsBody ps = state.slots[brain.cueIndex];
        // Object balls occupy slots 1 to 21, and the same bound of 22 sizes doneNodes.
        for (int i = 1; i < 22; ++i) {
            final PhysicsBody ms = state.slots[i];
            // A ball with its grounded flag set gets no sweep, so ballPotted is never set for it
            // here.
            if (!ms.current.grounded) {
                // The flags are cleared once per target ball, not once per sweep, so the downward
                // sweep starts with whatever obstacles the upward sweep marked.
                Arrays.fill(RoutePlanner.doneNodes, false);
                Arrays.fill(RoutePlanner.doneWalls, false);
                Arrays.fill(RoutePlanner.doneZones, false);

                // range1 and theta1 are the distance and bearing from the cue ball to the object
                // ball.
                final double range1 = ps.current.position.distance(ms.current.position);
                final double theta1 = Math.atan2(ms.current.position.vy - ps.current.position.vy, ms.current.position.vx - ps.current.position.vx);
                // theta2 is the half-width of the cone of cue directions in which the two centres
                // come within 2R, that is, the balls touch. For example, range1 = 4R gives
                // asin(0.5) = 30 degrees, so the cone spans theta1 ± 30 degrees. A range1 below 2R
                // makes asin return NaN.
                final double theta2 = Math.asin(2.0 * Constants.ballRadius / range1);
                // These are the low and high edges of the cone as signed angles. The pocket pass
                // reads them as the thinnest cuts on each side.
                snap.ballSpeedX[i] = AngleMath.normalizeSigned(theta1 - theta2);
                snap.ballSpeedY[i] = AngleMath.normalizeSigned(theta1 + theta2);
                // The probe starts at the tangent point of the low edge. It lies along theta1 −
                // theta2 at length range1·cos(theta2) = sqrt(range1² − 4R²), the cue-ball centre
                // where it just grazes the object ball. With range1 = 4R that length is about
                // 3.46R.
                RoutePlanner.probe.set(Math.cos(theta1 - theta2), Math.sin(theta1 - theta2), 0.0);
                RoutePlanner.probe.scale(range1 * Math.cos(theta2));
                RoutePlanner.probe.add(ps.current.position);

                // Sweeps the probe upward from the low edge of the cone; every move restarts the scan,
                // and passing the high edge ends it without a clear direction.
                firstPass:
                while (true) {
                    // Balls come first. A live ball k blocks the current direction when the
                    // segment from the cue ball to the probe crosses k's 2R circle. A
                    // secondCircleHit result below 1.0 is taken as a crossing short of the probe.
                    for (int k = 1; k < 22; ++k) {
                        if (i != k && !RoutePlanner.doneNodes[k]) {
                            final PhysicsBody mr = state.slots[k];
                            if (!mr.current.grounded && CollisionSolver.secondCircleHit(ps.current.position.vx, ps.current.position.vy, RoutePlanner.probe.vx, RoutePlanner.probe.vy, mr.current.position.vx, mr.current.position.vy, 2.0 * Constants.ballRadius) < 1.0) {
                                final double range2 = ps.current.position.distance(mr.current.position);
                                // theta3 ± theta4 is the cone of directions blocked by ball k. The
                                // two adjustments below move theta3 by a full turn to within π of
                                // theta1, so it compares directly with theta1 ± theta2 without
                                // wrap-around.
                                double theta3 = Math.atan2(mr.current.position.vy - ps.current.position.vy, mr.current.position.vx - ps.current.position.vx);
                                final double theta4 = Math.asin(2.0 * Constants.ballRadius / range2);
                                if (theta3 - theta1 > 3.141592653589793) {
                                    theta3 -= 6.283185307179586;
                                }
                                if (theta3 - theta1 < -3.141592653589793) {
                                    theta3 += 6.283185307179586;
                                }
                                // If k's blocked cone reaches past the high edge, no direction
                                // left in the cone clears it. The loop then ends with ballPotted
                                // still unset.
                                if (theta3 + theta4 > theta1 + theta2) {
                                    break firstPass;
                                }
                                // Otherwise the probe jumps to the tangent point on k's upper
                                // edge, which is the smallest direction that clears k.
                                RoutePlanner.probe.set(Math.cos(theta3 + theta4), Math.sin(theta3 + theta4), 0.0);
                                RoutePlanner.probe.scale(range2 * Math.cos(theta4));
                                RoutePlanner.probe.add(ps.current.position);
                                // If the segment to that tangent point now crosses the object
                                // ball's own 2R circle, the tangent point lies beyond contact. The
                                // probe then goes to the spot where the cue ball touches both
                                // balls at once.
                                if (CollisionSolver.secondCircleHit(ps.current.position.vx, ps.current.position.vy, RoutePlanner.probe.vx, RoutePlanner.probe.vy, ms.current.position.vx, ms.current.position.vy, 2.0 * Constants.ballRadius) < 1.0) {
                                    final double range3 = ms.current.position.distance(mr.current.position);
                                    final double theta5 = Math.atan2(mr.current.position.vy - ms.current.position.vy, mr.current.position.vx - ms.current.position.vx);
                                    // theta6 is the base angle at the object ball of the isosceles
                                    // triangle with sides 2R, 2R and range3, so the point 2R from
                                    // the object ball along theta5 − theta6 is also 2R from ball
                                    // k. For example, range3 = 2R gives acos(0.5) = 60 degrees. A
                                    // range3 above 4R makes acos return NaN.
                                    final double theta6 = Math.acos(range3 / (4.0 * Constants.ballRadius));
                                    RoutePlanner.probe.set(Math.cos(theta5 - theta6), Math.sin(theta5 - theta6), 0.0);
                                    RoutePlanner.probe.scale(2.0 * Constants.ballRadius);
                                    RoutePlanner.probe.add(ms.current.position);
                                    // k is marked before the scan restarts, so the restarted scan
                                    // does not catch k again while every other unmarked obstacle
                                    // is rechecked against the new direction.
                                    RoutePlanner.doneNodes[k] = true;
                                    continue firstPass;
                                }
                                // Otherwise the probe becomes the contact position along theta3 +
                                // theta4. This is the nearer root where that ray meets the object
                                // ball's 2R circle, at range1·cos δ − sqrt(4R² − range1²·sin²δ),
                                // with δ the angle off theta1. With δ = 0 it is range1 − 2R. The
                                // root is real while |δ| stays within theta2.
                                RoutePlanner.probe.set(Math.cos(theta3 + theta4), Math.sin(theta3 + theta4), 0.0);
                                RoutePlanner.probe.scale(range1 * Math.cos(theta3 + theta4 - theta1) - Math.sqrt(4.0 * Constants.ballRadiusSquared - range1 * range1 * Math.sin(theta3 + theta4 - theta1) * Math.sin(theta3 + theta4 - theta1)));
                                RoutePlanner.probe.add(ps.current.position);
                                RoutePlanner.doneNodes[k] = true;
                                continue firstPass;
                            }
                        }
                    }
                    // Arcs come next. Each is tested as a circle of radius zr.distance + R about
                    // zr.center, and it blocks only where zr.isAligned accepts the bearing of the
                    // crossing point.
                    for (int k = 0; k < ShapeScene.arcs.length; ++k) {
                        if (!RoutePlanner.doneZones[k]) {
                            final AngleTolerance zr = ShapeScene.arcs[k];
                            final double t;
                            if ((t = CollisionSolver.secondCircleHit(ps.current.position.vx, ps.current.position.vy, RoutePlanner.probe.vx, RoutePlanner.probe.vy, zr.center.vx, zr.center.vy, zr.distance + Constants.ballRadius)) < 1.0) {
                                // t is the fraction along the cue-to-probe segment where the
                                // padded circle is first met. This interpolates the crossing point
                                // and takes its bearing from the arc centre.
                                final double theta7 = Math.atan2(t * RoutePlanner.probe.vy + (1.0 - t) * ps.current.position.vy - zr.center.vy, t * RoutePlanner.probe.vx + (1.0 - t) * ps.current.position.vx - zr.center.vx);
                                if (zr.isAligned(theta7)) {
                                    final double range4 = ps.current.position.distance(zr.center);
                                    double theta8 = Math.atan2(zr.center.vy - ps.current.position.vy, zr.center.vx - ps.current.position.vx);
                                    // Half-angle of the padded arc circle as seen from the cue
                                    // ball. It mirrors theta4, with R + zr.distance in place of
                                    // 2R.
                                    final double theta9 = Math.asin((Constants.ballRadius + zr.distance) / range4);
                                    if (theta8 - theta1 > 3.141592653589793) {
                                        theta8 -= 6.283185307179586;
                                    }
                                    if (theta8 - theta1 < -3.141592653589793) {
                                        theta8 += 6.283185307179586;
                                    }
                                    // As with balls, an arc whose cone reaches past the high edge
                                    // ends the sweep without a clear direction.
                                    if (theta8 + theta9 > theta1 + theta2) {
                                        break firstPass;
                                    }
                                    // The probe moves to the tangent point on the upper side of
                                    // the padded circle.
                                    RoutePlanner.probe.set(Math.cos(theta8 + theta9), Math.sin(theta8 + theta9), 0.0);
                                    RoutePlanner.probe.scale(range4 * Math.cos(theta9));
                                    RoutePlanner.probe.add(ps.current.position);
                                    // If the tangent path now runs into the object ball, the probe
                                    // is placed instead where the cue ball touches the object ball
                                    // and also sits on the padded arc circle.
                                    if (CollisionSolver.secondCircleHit(ps.current.position.vx, ps.current.position.vy, RoutePlanner.probe.vx, RoutePlanner.probe.vy, ms.current.position.vx, ms.current.position.vy, 2.0 * Constants.ballRadius) < 1.0) {
                                        final double range5 = ms.current.position.distance(zr.center);
                                        final double theta10 = Math.atan2(zr.center.vy - ms.current.position.vy, zr.center.vx - ms.current.position.vx);
                                        // theta11 comes from the law of cosines. The triangle has
                                        // sides range5 (object ball to arc centre), 2R (object
                                        // ball to cue-ball centre) and R + zr.distance (arc centre
                                        // to cue-ball centre), and theta11 is its angle at the
                                        // object ball. For example, range5 = 3R and zr.distance =
                                        // 0 give (9R² + 4R² − R²)/(12R²) = 1, so theta11 = 0, the
                                        // single point on the line of centres.
                                        final double theta11 = Math.acos((range5 * range5 + 4.0 * Constants.ballRadiusSquared - (Constants.ballRadius + zr.distance) * (Constants.ballRadius + zr.distance)) / (4.0 * Constants.ballRadius * range5));
                                        RoutePlanner.probe.set(Math.cos(theta10 - theta11), Math.sin(theta10 - theta11), 0.0);
                                        RoutePlanner.probe.scale(2.0 * Constants.ballRadius);
                                        RoutePlanner.probe.add(ms.current.position);
                                        RoutePlanner.doneZones[k] = true;
                                        continue firstPass;
                                    }
                                    // Same ray–circle root as in the ball case, taken along theta8
                                    // + theta9.
                                    RoutePlanner.probe.set(Math.cos(theta8 + theta9), Math.sin(theta8 + theta9), 0.0);
                                    RoutePlanner.probe.scale(range1 * Math.cos(theta8 + theta9 - theta1) - Math.sqrt(4.0 * Constants.ballRadiusSquared - range1 * range1 * Math.sin(theta8 + theta9 - theta1) * Math.sin(theta8 + theta9 - theta1)));
                                    RoutePlanner.probe.add(ps.current.position);
                                    RoutePlanner.doneZones[k] = true;
                                    continue firstPass;
                                }
                            }
                        }
                    }
                    // Edges come last. Each is shifted out by R along its normal, where the
                    // cue-ball centre would meet it, and tested against the cue-to-probe segment.
                    for (int k = 0; k < ShapeScene.edges.length; ++k) {
                        if (!RoutePlanner.doneWalls[k]) {
                            final Edge er = ShapeScene.edges[k];
                            if (CollisionSolver.segmentHitTime(ps.current.position.vx, ps.current.position.vy, RoutePlanner.probe.vx, RoutePlanner.probe.vy, er.start.vx + Constants.ballRadius * er.normal.vx, er.start.vy + Constants.ballRadius * er.normal.vy, er.end.vx + Constants.ballRadius * er.normal.vx, er.end.vy + Constants.ballRadius * er.normal.vy) < 1.0) {
                                // er.end is expressed in a frame with x along theta1 and y to its
                                // left. If it lies short of range1 + R and on the left, the side
                                // the upward sweep moves toward, the sweep ends without a clear
                                // direction.
                                if ((er.end.vx - ps.current.position.vx) * Math.cos(theta1) + (er.end.vy - ps.current.position.vy) * Math.sin(theta1) < range1 + Constants.ballRadius && -(er.end.vx - ps.current.position.vx) * Math.sin(theta1) + (er.end.vy - ps.current.position.vy) * Math.cos(theta1) > 0.0) {
                                    break firstPass;
                                }
                                // Signed distance of the object ball from the edge line.
                                final double hitMetric = (er.start.vx - er.end.vx) * (er.end.vy - ms.current.position.vy) - (er.start.vy - er.end.vy) * (er.end.vx - ms.current.position.vx);
                                // Dividing the cross product by the edge length turns it into that
                                // signed distance. phi is the direction against the edge normal.
                                final double eta = hitMetric / er.start.distance(er.end);
                                final double phi = Math.atan2(-er.normal.vy, -er.normal.vx);
                                double theta12;
                                int safe;
                                // The sign of this projection on the normal tells which side of
                                // the edge line the object ball is on, and each side uses its own
                                // formula for theta12.
                                if ((ms.current.position.vx - er.start.vx) * er.normal.vx + (ms.current.position.vy - er.start.vy) * er.normal.vy < 0.0) {
                                    // Beyond R on the side opposite the normal, safe = 1 makes the
                                    // code skip the contact position and aim past the edge's end
                                    // point instead.
                                    if (Math.abs(eta) > Constants.ballRadius) {
                                        theta12 = 0.0;
                                        safe = 1;
                                    }
                                    else {
                                        // theta12 is the turn away from phi at which the contact
                                        // position is placed. The acos argument stays within [0,
                                        // 1] because |eta| ≤ R here.
                                        theta12 = 3.141592653589793 - Math.acos((eta + Constants.ballRadius) / (2.0 * Constants.ballRadius));
                                        safe = 0;
                                    }
                                }
                                else {
                                    if (eta > Constants.ballRadius) {
                                        // For example, eta = 3R gives acos(1) = 0, so the probe
                                        // sits 2R from the ball straight along phi. A value of eta
                                        // = R gives π/2, which is along the edge.
                                        theta12 = Math.acos((eta - Constants.ballRadius) / (2.0 * Constants.ballRadius));
                                    }
                                    else {
                                        theta12 = Math.asin((Constants.ballRadius - eta) / (2.0 * Constants.ballRadius)) + 1.5707963267948966;
                                    }
                                    safe = 0;
                                }
                                // The contact position sits 2R from the object ball in direction
                                // phi − theta12, on the clockwise side of phi. The downward sweep
                                // uses phi2 + theta13.
                                RoutePlanner.probe.set(Math.cos(phi - theta12), Math.sin(phi - theta12), 0.0);
                                RoutePlanner.probe.scale(2.0 * Constants.ballRadius);
                                RoutePlanner.probe.add(ms.current.position);
                                // The contact position is kept only when it is not short of er.end
                                // along er.direction. Otherwise the probe aims past the edge's end
                                // point.
                                if (safe == 0 && !((er.end.vx - RoutePlanner.probe.vx) * er.direction.vx + (er.end.vy - RoutePlanner.probe.vy) * er.direction.vy > 0.0)) {
                                    RoutePlanner.doneWalls[k] = true;
                                    continue firstPass;
                                }
                                // theta13 is the bearing from the cue ball to er.end shifted out
                                // by R, the corner the direction must pass. It is then brought to
                                // within π of theta1 like the other bearings.
                                double theta13 = Math.atan2(er.end.vy + Constants.ballRadius * er.normal.vy - ps.current.position.vy, er.end.vx + Constants.ballRadius * er.normal.vx - ps.current.position.vx);
                                if (theta13 - theta1 > 3.141592653589793) {
                                    theta13 -= 6.283185307179586;
                                }
                                if (theta13 - theta1 < -3.141592653589793) {
                                    theta13 += 6.283185307179586;
                                }
                                // A corner beyond the high edge means no direction in the cone
                                // clears this edge.
                                if (theta13 > theta1 + theta2) {
                                    break firstPass;
                                }
                                RoutePlanner.probe.set(Math.cos(theta13), Math.sin(theta13), 0.0);
                                // The probe becomes the contact position along theta13, using the
                                // same nearer ray–circle root as above.
                                RoutePlanner.probe.scale(Math.cos(theta13 - theta1) * range1 - Math.sqrt(4.0 * Constants.ballRadiusSquared - range1 * range1 * Math.sin(theta13 - theta1) * Math.sin(theta13 - theta1)));
                                RoutePlanner.probe.add(ps.current.position);
                                RoutePlanner.doneWalls[k] = true;
                                continue firstPass;
                            }
                        }
                    }
                    // Only a full scan that crossed nothing reaches this point. The probe's
                    // bearing is then the lowest clear cue direction.
                    snap.ballDirX[i] = Math.atan2(RoutePlanner.probe.vy - ps.current.position.vy, RoutePlanner.probe.vx - ps.current.position.vx);
                    // ballPotted records that a clear direction exists. It gates both the downward
                    // sweep and the pocket matching.
                    snap.ballPotted[i] = true;
                    break;
                }
                if (snap.ballPotted[i]) {
                    // Same sweep downward from the high edge of the cone.
                    RoutePlanner.probeAlt.set(Math.cos(theta1 + theta2), Math.sin(theta1 + theta2), 0.0);
                    RoutePlanner.probeAlt.scale(range1 * Math.cos(theta2));
                    RoutePlanner.probeAlt.add(ps.current.position);
                    secondPass:
                    while (true) {
                        // The ball test mirrors the upward sweep: the probe steps to lower
                        // tangents and stops at the low edge.
                        for (int k = 1; k < 22; ++k) {
                            if (i != k && !RoutePlanner.doneNodes[k]) {
                                final PhysicsBody mr = state.slots[k];
                                if (!mr.current.grounded && CollisionSolver.secondCircleHit(ps.current.position.vx, ps.current.position.vy, RoutePlanner.probeAlt.vx, RoutePlanner.probeAlt.vy, mr.current.position.vx, mr.current.position.vy, 2.0 * Constants.ballRadius) < 1.0) {
                                    final double range2 = ps.current.position.distance(mr.current.position);
                                    double theta3 = Math.atan2(mr.current.position.vy - ps.current.position.vy, mr.current.position.vx - ps.current.position.vx);
                                    final double theta4 = Math.asin(2.0 * Constants.ballRadius / range2);
                                    if (theta3 - theta1 > 3.141592653589793) {
                                        theta3 -= 6.283185307179586;
                                    }
                                    if (theta3 - theta1 < -3.141592653589793) {
                                        theta3 += 6.283185307179586;
                                    }
                                    // A blocker whose cone reaches below the low edge leaves
                                    // nothing clear going down.
                                    if (theta3 - theta4 < theta1 - theta2) {
                                        break secondPass;
                                    }
                                    // The probe moves to the tangent on k's lower edge, theta3 −
                                    // theta4.
                                    RoutePlanner.probeAlt.set(Math.cos(theta3 - theta4), Math.sin(theta3 - theta4), 0.0);
                                    RoutePlanner.probeAlt.scale(range2 * Math.cos(theta4));
                                    RoutePlanner.probeAlt.add(ps.current.position);
                                    if (CollisionSolver.secondCircleHit(ps.current.position.vx, ps.current.position.vy, RoutePlanner.probeAlt.vx, RoutePlanner.probeAlt.vy, ms.current.position.vx, ms.current.position.vy, 2.0 * Constants.ballRadius) < 1.0) {
                                        final double range3 = ms.current.position.distance(mr.current.position);
                                        final double theta5 = Math.atan2(mr.current.position.vy - ms.current.position.vy, mr.current.position.vx - ms.current.position.vx);
                                        // Same isosceles half-angle as before. Here the other
                                        // intersection of the two 2R circles, along theta5 +
                                        // theta6, is taken.
                                        final double theta6 = Math.acos(range3 / (4.0 * Constants.ballRadius));
                                        RoutePlanner.probeAlt.set(Math.cos(theta5 + theta6), Math.sin(theta5 + theta6), 0.0);
                                        RoutePlanner.probeAlt.scale(2.0 * Constants.ballRadius);
                                        RoutePlanner.probeAlt.add(ms.current.position);
                                        RoutePlanner.doneNodes[k] = true;
                                        continue secondPass;
                                    }
                                    // The probe becomes the nearer root along theta3 − theta4.
                                    RoutePlanner.probeAlt.set(Math.cos(theta3 - theta4), Math.sin(theta3 - theta4), 0.0);
                                    RoutePlanner.probeAlt.scale(range1 * Math.cos(theta3 - theta4 - theta1) - Math.sqrt(4.0 * Constants.ballRadiusSquared - range1 * range1 * Math.sin(theta3 - theta4 - theta1) * Math.sin(theta3 - theta4 - theta1)));
                                    RoutePlanner.probeAlt.add(ps.current.position);
                                    RoutePlanner.doneNodes[k] = true;
                                    continue secondPass;
                                }
                            }
                        }
                        for (int k = 0; k < ShapeScene.arcs.length; ++k) {
                            if (!RoutePlanner.doneZones[k]) {
                                final AngleTolerance zr = ShapeScene.arcs[k];
                                final double t;
                                if ((t = CollisionSolver.secondCircleHit(ps.current.position.vx, ps.current.position.vy, RoutePlanner.probeAlt.vx, RoutePlanner.probeAlt.vy, zr.center.vx, zr.center.vy, zr.distance + Constants.ballRadius)) < 1.0) {
                                    final double theta7 = Math.atan2(t * RoutePlanner.probeAlt.vy + (1.0 - t) * ps.current.position.vy - zr.center.vy, t * RoutePlanner.probeAlt.vx + (1.0 - t) * ps.current.position.vx - zr.center.vx);
                                    if (zr.isAligned(theta7)) {
                                        final double range4 = ps.current.position.distance(zr.center);
                                        double theta8 = Math.atan2(zr.center.vy - ps.current.position.vy, zr.center.vx - ps.current.position.vx);
                                        final double theta9 = Math.asin((Constants.ballRadius + zr.distance) / range4);
                                        if (theta8 - theta1 > 3.141592653589793) {
                                            theta8 -= 6.283185307179586;
                                        }
                                        if (theta8 - theta1 < -3.141592653589793) {
                                            theta8 += 6.283185307179586;
                                        }
                                        // An arc whose cone reaches below the low edge ends the
                                        // downward sweep.
                                        if (theta8 - theta9 < theta1 - theta2) {
                                            break secondPass;
                                        }
                                        RoutePlanner.probeAlt.set(Math.cos(theta8 - theta9), Math.sin(theta8 - theta9), 0.0);
                                        RoutePlanner.probeAlt.scale(range4 * Math.cos(theta9));
                                        RoutePlanner.probeAlt.add(ps.current.position);
                                        if (CollisionSolver.secondCircleHit(ps.current.position.vx, ps.current.position.vy, RoutePlanner.probeAlt.vx, RoutePlanner.probeAlt.vy, ms.current.position.vx, ms.current.position.vy, 2.0 * Constants.ballRadius) < 1.0) {
                                            final double range5 = ms.current.position.distance(zr.center);
                                            final double theta10 = Math.atan2(zr.center.vy - ms.current.position.vy, zr.center.vx - ms.current.position.vx);
                                            // Same law-of-cosines angle as the upward sweep,
                                            // applied on the counterclockwise side.
                                            final double theta11 = Math.acos((range5 * range5 + 4.0 * Constants.ballRadiusSquared - (Constants.ballRadius + zr.distance) * (Constants.ballRadius + zr.distance)) / (4.0 * Constants.ballRadius * range5));
                                            RoutePlanner.probeAlt.set(Math.cos(theta10 + theta11), Math.sin(theta10 + theta11), 0.0);
                                            RoutePlanner.probeAlt.scale(2.0 * Constants.ballRadius);
                                            RoutePlanner.probeAlt.add(ms.current.position);
                                            RoutePlanner.doneZones[k] = true;
                                            continue secondPass;
                                        }
                                        RoutePlanner.probeAlt.set(Math.cos(theta8 - theta9), Math.sin(theta8 - theta9), 0.0);
                                        RoutePlanner.probeAlt.scale(range1 * Math.cos(theta8 - theta9 - theta1) - Math.sqrt(4.0 * Constants.ballRadiusSquared - range1 * range1 * Math.sin(theta8 - theta9 - theta1) * Math.sin(theta8 - theta9 - theta1)));
                                        RoutePlanner.probeAlt.add(ps.current.position);
                                        RoutePlanner.doneZones[k] = true;
                                        continue secondPass;
                                    }
                                }
                            }
                        }
                        for (int k = 0; k < ShapeScene.edges.length; ++k) {
                            if (!RoutePlanner.doneWalls[k]) {
                                final Edge er = ShapeScene.edges[k];
                                // Edges are again shifted out by R along their normal before the
                                // crossing test.
                                if (CollisionSolver.segmentHitTime(ps.current.position.vx, ps.current.position.vy, RoutePlanner.probeAlt.vx, RoutePlanner.probeAlt.vy, er.start.vx + Constants.ballRadius * er.normal.vx, er.start.vy + Constants.ballRadius * er.normal.vy, er.end.vx + Constants.ballRadius * er.normal.vx, er.end.vy + Constants.ballRadius * er.normal.vy) < 1.0) {
                                    // This mirrors the corner test with er.start and the
                                    // right-hand side, where y is below zero in the theta1 frame.
                                    if ((er.start.vx - ps.current.position.vx) * Math.cos(theta1) + (er.start.vy - ps.current.position.vy) * Math.sin(theta1) < range1 + Constants.ballRadius && -(er.start.vx - ps.current.position.vx) * Math.sin(theta1) + (er.start.vy - ps.current.position.vy) * Math.cos(theta1) < 0.0) {
                                        break secondPass;
                                    }
                                    // Signed distance of the object ball from the edge line.
                                    final double hitMetricAlt = (er.start.vx - er.end.vx) * (er.end.vy - ms.current.position.vy) - (er.start.vy - er.end.vy) * (er.end.vx - ms.current.position.vx);
                                    // etaAlt is the same signed distance as eta in the upward
                                    // sweep.
                                    final double etaAlt = hitMetricAlt / er.start.distance(er.end);
                                    final double phi2 = Math.atan2(-er.normal.vy, -er.normal.vx);
                                    double theta13;
                                    int safe2;
                                    if ((ms.current.position.vx - er.start.vx) * er.normal.vx + (ms.current.position.vy - er.start.vy) * er.normal.vy < 0.0) {
                                        if (Math.abs(etaAlt) > Constants.ballRadius) {
                                            theta13 = 0.0;
                                            safe2 = 1;
                                        }
                                        else {
                                            theta13 = 3.141592653589793 - Math.acos((etaAlt + Constants.ballRadius) / (2.0 * Constants.ballRadius));
                                            safe2 = 0;
                                        }
                                    }
                                    else {
                                        if (etaAlt > Constants.ballRadius) {
                                            theta13 = Math.acos((etaAlt - Constants.ballRadius) / (2.0 * Constants.ballRadius));
                                        }
                                        else {
                                            theta13 = Math.asin((Constants.ballRadius - etaAlt) / (2.0 * Constants.ballRadius)) + 1.5707963267948966;
                                        }
                                        safe2 = 0;
                                    }
                                    // The contact position is placed at phi2 + theta13, the
                                    // counterclockwise mirror of the upward sweep.
                                    RoutePlanner.probeAlt.set(Math.cos(phi2 + theta13), Math.sin(phi2 + theta13), 0.0);
                                    RoutePlanner.probeAlt.scale(2.0 * Constants.ballRadius);
                                    RoutePlanner.probeAlt.add(ms.current.position);
                                    // The contact position is kept only when it is not beyond
                                    // er.start along er.direction. Otherwise the probe aims past
                                    // er.start.
                                    if (safe2 == 0 && !((er.start.vx - RoutePlanner.probeAlt.vx) * er.direction.vx + (er.start.vy - RoutePlanner.probeAlt.vy) * er.direction.vy < 0.0)) {
                                        RoutePlanner.doneWalls[k] = true;
                                        continue secondPass;
                                    }
                                    // theta14 is the bearing to er.start shifted out by R, brought
                                    // to within π of theta1.
                                    double theta14 = Math.atan2(er.start.vy + Constants.ballRadius * er.normal.vy - ps.current.position.vy, er.start.vx + Constants.ballRadius * er.normal.vx - ps.current.position.vx);
                                    if (theta14 - theta1 > 3.141592653589793) {
                                        theta14 -= 6.283185307179586;
                                    }
                                    if (theta14 - theta1 < -3.141592653589793) {
                                        theta14 += 6.283185307179586;
                                    }
                                    // A corner below the low edge means no direction in the cone
                                    // clears this edge going down.
                                    if (theta14 < theta1 - theta2) {
                                        break secondPass;
                                    }
                                    RoutePlanner.probeAlt.set(Math.cos(theta14), Math.sin(theta14), 0.0);
                                    RoutePlanner.probeAlt.scale(range1 * Math.cos(theta14 - theta1) - Math.sqrt(4.0 * Constants.ballRadiusSquared - range1 * range1 * Math.sin(theta14 - theta1) * Math.sin(theta14 - theta1)));
                                    RoutePlanner.probeAlt.add(ps.current.position);
                                    RoutePlanner.doneWalls[k] = true;
                                    continue secondPass;
                                }
                            }
                        }
                        // A full scan with no crossing ends the downward sweep.
                        break;
                    }
                    // This is written after the loop, whichever exit it took. After a clean scan,
                    // it is the highest clear cue direction.
                    snap.ballDirY[i] = Math.atan2(RoutePlanner.probeAlt.vy - ps.current.position.vy, RoutePlanner.probeAlt.vx - ps.current.position.vx);
                }
            }
        }

        // Pocket pass: each pocket's entry window as seen from the ball, narrowed by the other
        // balls, then matched against the cue ball's clear cone.
        for (int i = 1; i < 22; ++i) {
            // Threats and weights are zeroed for every slot, because later they are only written
            // for pockets that pass every test.
            for (int k = 0; k < 6; ++k) {
                snap.threats[i][k] = 0.0;
                snap.weights[i][k] = 0.0;
            }
        }
        for (int i = 1; i < 22; ++i) {
            final PhysicsBody ms = state.slots[i];
            if (!ms.current.grounded) {
                for (int k = 0; k < 6; ++k) {
                    // costs is the clockwise tangent to a circle of radius offset + R about
                    // pointB. For example, range1 = 10R with offset 0 gives a tangent angle of
                    // asin(0.1), about 5.7 degrees.
                    final double range1 = ms.current.position.distance(ShapeScene.knobs[k].pointB);
                    final double theta1 = Math.atan2(ShapeScene.knobs[k].pointB.vy - ms.current.position.vy, ShapeScene.knobs[k].pointB.vx - ms.current.position.vx);
                    final double theta2 = Math.asin((Constants.ballRadius + ShapeScene.knobs[k].offset) / range1);
                    snap.costs[i][k] = AngleMath.normalizeSigned(theta1 - theta2);
                    final double range2 = ms.current.position.distance(ShapeScene.knobs[k].pointA);
                    // rawScores is the counterclockwise tangent to the padded circle about pointA.
                    // The open window is read counterclockwise from rawScores to costs.
                    final double theta3 = Math.atan2(ShapeScene.knobs[k].pointA.vy - ms.current.position.vy, ShapeScene.knobs[k].pointA.vx - ms.current.position.vx);
                    final double theta4 = Math.asin((Constants.ballRadius + ShapeScene.knobs[k].offset) / range2);
                    snap.rawScores[i][k] = AngleMath.normalizeSigned(theta3 + theta4);
                    // 4.712… is 3π/2. A counterclockwise span from rawScores to costs below it
                    // marks the pocket open with targets 1, while a larger span leaves targets
                    // untouched.
                    if (AngleMath.normalizeUnsigned(snap.costs[i][k] - snap.rawScores[i][k]) < 4.71238898038469) {
                        snap.targets[i][k] = 1.0;
                    }
                }
                for (int j = 1; j < 22; ++j) {
                    if (j != i) {
                        final PhysicsBody mr = state.slots[j];
                        if (!mr.current.grounded) {
                            final double range3 = ms.current.position.distance(mr.current.position);
                            final double theta5 = Math.atan2(mr.current.position.vy - ms.current.position.vy, mr.current.position.vx - ms.current.position.vx);
                            // Each other live ball j blocks departure directions within theta5 ±
                            // theta6, where theta6 = asin(2R/range3) as for the cue cone.
                            final double theta6 = Math.asin(2.0 * Constants.ballRadius / range3);
                            for (int l = 0; l < 6; ++l) {
                                if (snap.targets[i][l] > 0.0) {
                                    // Both window edges are measured counterclockwise from j's low
                                    // edge. If both fall within j's width of 2·theta6, the whole
                                    // window is covered and the pocket closes.
                                    double theta7 = AngleMath.normalizeUnsigned(snap.rawScores[i][l] - theta5 + theta6);
                                    if (theta7 < 2.0 * theta6 && AngleMath.normalizeUnsigned(snap.costs[i][l] - theta5 + theta6) < 2.0 * theta6) {
                                        snap.targets[i][l] = 0.0;
                                    }
                                    // If j's high edge lies inside the window, the window's low
                                    // edge moves up to it, and a span left over π counts as
                                    // closed. For example, with a window from 0 to 1.0 and j at
                                    // 0.2 ± 0.1, the high edge 0.3 lies inside, so rawScores
                                    // becomes 0.3.
                                    if (AngleMath.normalizeUnsigned(theta5 + theta6 - snap.rawScores[i][l]) < AngleMath.normalizeUnsigned(snap.costs[i][l] - snap.rawScores[i][l])) {
                                        snap.rawScores[i][l] = AngleMath.normalizeSigned(theta5 + theta6);
                                        if (AngleMath.normalizeUnsigned(snap.costs[i][l] - snap.rawScores[i][l]) > 3.141592653589793) {
                                            snap.targets[i][l] = 0.0;
                                        }
                                    }
                                    // This is the same for j's low edge and the window's high
                                    // edge, tested against the updated rawScores. Continuing the
                                    // example, 0.1 lies 2π − 0.2 past 0.3, outside the 0.7 span,
                                    // so costs stays at 1.0.
                                    if (AngleMath.normalizeUnsigned(theta5 - theta6 - snap.rawScores[i][l]) < AngleMath.normalizeUnsigned(snap.costs[i][l] - snap.rawScores[i][l])) {
                                        snap.costs[i][l] = AngleMath.normalizeSigned(theta5 - theta6);
                                        if (AngleMath.normalizeUnsigned(snap.costs[i][l] - snap.rawScores[i][l]) > 3.141592653589793) {
                                            snap.targets[i][l] = 0.0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                for (int k = 0; k < 6; ++k) {
                    if (snap.targets[i][k] > 0.0) {
                        // targets becomes an openness score: the span as a fraction of π/2, capped
                        // at 1, passed through 1 − (1 − x)^8. A span of π/4 gives x = 0.5 and a
                        // score of about 0.996, and π/2 or more gives 1.
                        final double theta8 = Math.min(1.0, AngleMath.normalizeUnsigned(snap.costs[i][k] - snap.rawScores[i][k]) * 2.0 / 3.141592653589793);
                        snap.targets[i][k] = 1.0 - Math.pow(1.0 - theta8, 8.0);
                        // penalties is the square root of the ball's distance to the knob's origin
                        // divided by 2.75.
                        snap.penalties[i][k] = Math.sqrt(ms.current.position.distance(ShapeScene.knobs[k].origin) / 2.75);
                    }
                }
                // The matching aims from slot 0's position and runs only while slot 0's grounded
                // flag is clear.
                if (!state.slots[0].current.grounded) {
                    for (int l = 0; l < 6; ++l) {
                        // Only a ball on, with this pocket's window open and a clear cue
                        // direction found by the sweeps, enters this block.
                        if (snap.targets[i][l] > 0.0 && snap.ballPotted[i] && (brain.reachable[i] || brain.ballInHand && brain.placeable[i])) {
                            // ballSpeedY − π/2 is where the object ball departs when the cue ball
                            // grazes along the high edge, since the line of centres is
                            // perpendicular to that path. If this departure falls inside the
                            // window, the high edge itself bounds the aim on this side.
                            if (AngleMath.normalizeUnsigned(snap.ballSpeedY[i] - 1.0E-5 - 1.5707963267948966 - snap.rawScores[i][l]) < AngleMath.normalizeUnsigned(snap.costs[i][l] - snap.rawScores[i][l])) {
                                snap.bonuses[i][l] = snap.ballSpeedY[i];
                            }
                            else if (AngleMath.normalizeUnsigned(snap.rawScores[i][l] - (snap.ballSpeedY[i] - 1.0E-5 - 1.5707963267948966)) < AngleMath.normalizeUnsigned(snap.ballSpeedX[i] + 3.141592653589793 - snap.ballSpeedY[i] + 2.0E-4)) {
                                // Otherwise, when rawScores lies among the departures the cone can
                                // give, from ballSpeedY − π/2 counterclockwise to ballSpeedX + π/2
                                // plus a small margin, the aim is taken from the ghost position 2R
                                // behind the ball along rawScores. Its bearing from slot 0 goes
                                // into bonuses.
                                RoutePlanner.scratch.set(Math.cos(snap.rawScores[i][l]), Math.sin(snap.rawScores[i][l]), 0.0);
                                RoutePlanner.scratch.scale(-2.0 * Constants.ballRadius);
                                RoutePlanner.scratch.add(ms.current.position);
                                snap.bonuses[i][l] = Math.atan2(RoutePlanner.scratch.vy - state.slots[0].current.position.vy, RoutePlanner.scratch.vx - state.slots[0].current.position.vx);
                            }
                            else {
                                // Zero marks that there is no bound on this side.
                                snap.bonuses[i][l] = 0.0;
                            }
                            // This mirrors the high-edge test. ballSpeedX + π/2 is the departure
                            // for a graze along the low edge, and costs takes the place of
                            // rawScores.
                            if (AngleMath.normalizeUnsigned(snap.ballSpeedX[i] + 1.0E-5 + 1.5707963267948966 - snap.rawScores[i][l]) < AngleMath.normalizeUnsigned(snap.costs[i][l] - snap.rawScores[i][l])) {
                                snap.bestCosts[i][l] = snap.ballSpeedX[i];
                            }
                            else if (AngleMath.normalizeUnsigned(snap.costs[i][l] - (snap.ballSpeedY[i] - 1.0E-5 - 1.5707963267948966)) < AngleMath.normalizeUnsigned(snap.ballSpeedX[i] + 3.141592653589793 - snap.ballSpeedY[i] + 2.0E-4)) {
                                // The ghost position lies 2R behind the object ball along costs,
                                // aimed from slot 0.
                                RoutePlanner.scratch.set(Math.cos(snap.costs[i][l]), Math.sin(snap.costs[i][l]), 0.0);
                                RoutePlanner.scratch.scale(-2.0 * Constants.ballRadius);
                                RoutePlanner.scratch.add(ms.current.position);
                                snap.bestCosts[i][l] = Math.atan2(RoutePlanner.scratch.vy - state.slots[0].current.position.vy, RoutePlanner.scratch.vx - state.slots[0].current.position.vx);
                            }
                            else {
                                snap.bestCosts[i][l] = 0.0;
                            }
                            // When both bounds are zero, no aim in reach sends the ball into the
                            // window.
                            if (snap.bestCosts[i][l] == 0.0 && snap.bonuses[i][l] == 0.0) {
                                snap.threats[i][l] = 0.0;
                            }
                            else {
                                snap.threats[i][l] = 1.0;
                                // The aim range runs counterclockwise from bestCosts to bonuses
                                // and is clipped to the clear range from ballDirX to ballDirY. If
                                // ballDirY lies inside the aim range, it becomes the upper bound.
                                // Otherwise bonuses must already lie within the clear range, or
                                // the pocket is dropped.
                                if (AngleMath.normalizeUnsigned(snap.ballDirY[i] - snap.bestCosts[i][l]) <= AngleMath.normalizeUnsigned(snap.bonuses[i][l] - snap.bestCosts[i][l])) {
                                    snap.bonuses[i][l] = snap.ballDirY[i];
                                }
                                else if (!(AngleMath.normalizeUnsigned(snap.bonuses[i][l] - snap.ballDirX[i]) <= AngleMath.normalizeUnsigned(snap.ballDirY[i] - snap.ballDirX[i]))) {
                                    snap.bonuses[i][l] = 0.0;
                                    snap.threats[i][l] = 0.0;
                                }
                                // This is the same clipping for the lower bound against ballDirX,
                                // using bonuses as clipped just above.
                                if (AngleMath.normalizeUnsigned(snap.ballDirX[i] - snap.bestCosts[i][l]) <= AngleMath.normalizeUnsigned(snap.bonuses[i][l] - snap.bestCosts[i][l])) {
                                    snap.bestCosts[i][l] = snap.ballDirX[i];
                                }
                                else if (!(AngleMath.normalizeUnsigned(snap.bestCosts[i][l] - snap.ballDirX[i]) <= AngleMath.normalizeUnsigned(snap.ballDirY[i] - snap.ballDirX[i]))) {
                                    snap.bestCosts[i][l] = 0.0;
                                    snap.threats[i][l] = 0.0;
                                }
                            }
                        }
                    }
                    for (int l = 0; l < 6; ++l) {
                        if (snap.threats[i][l] > 0.0) {
                            // The weight is the window midpoint, rawScores plus half its span,
                            // minus the aim-range midpoint, bestCosts plus half its span. For
                            // example, a window from 0.3 to 1.0 has midpoint 0.65.
                            snap.weights[i][l] = snap.rawScores[i][l] + AngleMath.normalizeUnsigned(snap.costs[i][l] - snap.rawScores[i][l]) / 2.0;
                            final double[] array = snap.weights[i];
                            final int n = l;
                            array[n] -= snap.bestCosts[i][l] + AngleMath.normalizeUnsigned(snap.bonuses[i][l] - snap.bestCosts[i][l]) / 2.0;
                            // threats becomes the aim span scaled by 400/π and capped at 1. The
                            // exponent 1 makes the result equal to that value, so a span of π/400,
                            // about 0.0079 rad, or wider scores 1.
                            final double theta8 = Math.min(1.0, AngleMath.normalizeUnsigned(snap.bonuses[i][l] - snap.bestCosts[i][l]) * 4.0 * 100.0 / 3.141592653589793);
                            snap.threats[i][l] = 1.0 - Math.pow(1.0 - theta8, 1.0);
                            // theta9 divides penalties by 0.95 times the cosine of half the
                            // difference between the summed aim bounds and the summed window
                            // edges. These sums are taken without wrap-around.
                            final double theta9 = snap.penalties[i][l] / (Math.cos(snap.bonuses[i][l] / 2.0 + snap.bestCosts[i][l] / 2.0 - snap.costs[i][l] / 2.0 - snap.rawScores[i][l] / 2.0) * 0.95);
                            final double range4 = state.slots[0].current.position.distance(state.slots[i].current.position);
                            // limits combines the distance from slot 0 to the ball with
                            // 5.15·theta9² and takes the square root after dividing by 2.75. For
                            // example, a distance of 1.0 with theta9 = 0 gives about 0.603.
                            final double theta10 = range4 + 5.15 * theta9 * theta9;
                            snap.limits[i][l] = Math.sqrt(theta10 / 2.75);
                        }
                    }
                }
            }
        }
    }
}
