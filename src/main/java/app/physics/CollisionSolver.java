/*
 * Finds and resolves collisions for the bodies in a ControllerState over one time step.
 * sweepCollisions takes each body, sweeps its straight path from current to next position against
 * the other bodies and the ShapeScene table shapes, and keeps only the earliest hit in a
 * CollisionResult. The type code from 1 to 6 records what was hit. Each collide method turns its
 * test into a point crossing a circle or a segment, by growing or shrinking the target by the ball
 * radius. The resolve and apply methods then change velocity, spin and phase for a chosen hit,
 * working through shared static scratch vectors that initTemps must create first.
 */
package app.physics;

import app.assets.ShotEffects;
import app.geometry.CollisionResult;
import app.geometry.Constants;
import app.geometry.ShapeScene;
import math.vector.Vector3;

/**
 * Every member is static, so lastHitTime and the scratch vectors are overwritten by the next call
 * of any method, and calls must not interleave.
 */
public class CollisionSolver {

    // Hit time of the most recent sweep test.
    public static double lastHitTime;

    // Reusable scratch vectors, allocated by initTemps().
    public static Vector3 ballDelta, ballVelocityA, ballVelocityB;
    /**
     * The resolve and apply methods write these freely, so a value left in one lasts only until
     * the next such call.
     */
    public static Vector3 cushionNormal, normalA, normalB, tangent;
    /**
     * lineOfCentres and unitNormal are filled by the post and disc helpers and then handed to
     * applyFriction as its axes, so applyFriction must not write them. zAxis is the fixed unit z
     * vector and is only read.
     */
    public static Vector3 lineOfCentres, unitNormal, zAxis;
    public static Vector3 frictionSum, dragForce, dragTmp;
    public static Vector3 impulseSum;
    public static Vector3 slipForceB, slipForceA, slipForceC;
    public static Vector3 impulseDir, impulseScaled;

    // Spare segment created by initTemps().
    public static PhysicsBody placeholderBall;

    /**
     * Finds the earliest collision of any segment within maxTime and stores
     * it in result.
     */
    public static void sweepCollisions(ControllerState state, CollisionResult result, double maxTime) {
        AngleRange pin;
        Edge edge;
        AngleTolerance disc;
        Pocket endpoint;

        // Type 0 with time maxTime means no hit. Each collide method replaces the record only when
        // its time is strictly less than result.time, so the earliest candidate wins, and on a tie
        // the one tested first stays.
        result.type = 0;
        result.time = maxTime;

        // Pair tests need the outer body not grounded. The table tests further down run for every
        // moving body, grounded or not.
        for (PhysicsBody a : state.slots) {
            if (a.current.grounded == false) {
                for (PhysicsBody b : state.slots) {
                    // skip grounded
                    if (b.current.grounded)
                        continue;

                    // test each pair only once
                    if (a.mode >= b.mode)
                        continue;

                    // The moving ball of the pair is passed first.
                    if (a.current.phase != 0) {
                        // A pair is swept only when its minX/maxX/minY/maxY boxes overlap. A pair
                        // where both phases are 0 is never tested, since neither ball moves.
                        if (a.minY <= b.maxY && a.maxY >= b.minY && a.minX <= b.maxX && a.maxX >= b.minX) {
                            collideBalls(a, b, result, maxTime);
                        }
                    } else if (b.current.phase != 0
                            && a.minY <= b.maxY && a.maxY >= b.minY && a.minX <= b.maxX && a.maxX >= b.minX) {
                        // Here b is moving and a is at rest, so b becomes the attacker and is
                        // swept against a's position.
                        collideBalls(b, a, result, maxTime);
                    }
                }
            }

            // Only moving segments are tested against the table.
            if (a.current.phase == 0)
                continue;

            // Rails whose side the swept ball never reaches are skipped.
            boolean negativeHalfX = a.current.position.vx + Constants.ballRadius < 0.0
                    && a.next.position.vx + Constants.ballRadius < 0.0;
            // Each flag is true only when both end positions keep the whole ball strictly on one
            // side of a line. Because the path is straight, the whole sweep then stays on that
            // side. Example: with halfHeight 10 and radius 1, y going from 3 to 8 gives withinPosY
            // true, so the shapes guarded by withinPosY == false are skipped.
            boolean positiveHalfX = a.current.position.vx - Constants.ballRadius > 0.0
                    && a.next.position.vx - Constants.ballRadius > 0.0;
            boolean withinPosX = a.current.position.vx + Constants.ballRadius < ShapeScene.halfWidth
                    && a.next.position.vx + Constants.ballRadius < ShapeScene.halfWidth;
            boolean withinNegX = a.current.position.vx - Constants.ballRadius > -ShapeScene.halfWidth
                    && a.next.position.vx - Constants.ballRadius > -ShapeScene.halfWidth;
            boolean withinPosY = a.current.position.vy + Constants.ballRadius < ShapeScene.halfHeight
                    && a.next.position.vy + Constants.ballRadius < ShapeScene.halfHeight;
            boolean withinNegY = a.current.position.vy - Constants.ballRadius > -ShapeScene.halfHeight
                    && a.next.position.vy - Constants.ballRadius > -ShapeScene.halfHeight;

            // This group runs unless the sweep stays entirely at negative x. topEdges,
            // sideArcsTwo, pins[0] and knobs[0] are tried when the ball can reach +halfHeight.
            // bottomEdges and sideArcsOne are tried when it can reach +halfWidth. leftEdges,
            // sideArcsSix, pins[5] and knobs[5] are tried when it can reach -halfHeight.
            if (negativeHalfX == false) {
                if (withinPosY == false) {
                    for (int k = 0; k < ShapeScene.topEdges.length; k++) {
                        edge = ShapeScene.topEdges[k];
                        collideWithEdge(a, edge, result, maxTime);
                    }
                    for (int k = 0; k < ShapeScene.sideArcsTwo.length; k++) {
                        disc = ShapeScene.sideArcsTwo[k];
                        collideWithDisc(a, disc, result, maxTime);
                    }
                    pin = ShapeScene.pins[0];
                    collideWithPost(a, pin, result, maxTime);
                    // The knob entry test runs only for bodies that are not grounded. Grounded
                    // ones get the exit test in the last loop instead.
                    if (a.current.grounded == false) {
                        endpoint = ShapeScene.knobs[0];
                        collideWithEndpoint(a, endpoint, result, maxTime);
                    }
                }

                if (withinPosX == false) {
                    for (int k = 0; k < ShapeScene.bottomEdges.length; k++) {
                        edge = ShapeScene.bottomEdges[k];
                        collideWithEdge(a, edge, result, maxTime);
                    }
                    for (int k = 0; k < ShapeScene.sideArcsOne.length; k++) {
                        disc = ShapeScene.sideArcsOne[k];
                        collideWithDisc(a, disc, result, maxTime);
                    }
                }

                if (withinNegY == false) {
                    for (int k = 0; k < ShapeScene.leftEdges.length; k++) {
                        edge = ShapeScene.leftEdges[k];
                        collideWithEdge(a, edge, result, maxTime);
                    }
                    for (int k = 0; k < ShapeScene.sideArcsSix.length; k++) {
                        disc = ShapeScene.sideArcsSix[k];
                        collideWithDisc(a, disc, result, maxTime);
                    }
                    pin = ShapeScene.pins[5];
                    collideWithPost(a, pin, result, maxTime);
                    if (a.current.grounded == false) {
                        endpoint = ShapeScene.knobs[5];
                        collideWithEndpoint(a, endpoint, result, maxTime);
                    }
                }
            }

            // This group is the mirror, run unless the sweep stays entirely at positive x.
            // rightEdges, sideArcsThree, pins[2] and knobs[2] are tried near +y. frontEdges and
            // sideArcsFour are tried near -x. backEdges, sideArcsFive, pins[3] and knobs[3] are
            // tried near -y.
            if (positiveHalfX == false) {
                if (withinPosY == false) {
                    for (int k = 0; k < ShapeScene.rightEdges.length; k++) {
                        edge = ShapeScene.rightEdges[k];
                        collideWithEdge(a, edge, result, maxTime);
                    }
                    for (int k = 0; k < ShapeScene.sideArcsThree.length; k++) {
                        disc = ShapeScene.sideArcsThree[k];
                        collideWithDisc(a, disc, result, maxTime);
                    }
                    pin = ShapeScene.pins[2];
                    collideWithPost(a, pin, result, maxTime);
                    if (a.current.grounded == false) {
                        endpoint = ShapeScene.knobs[2];
                        collideWithEndpoint(a, endpoint, result, maxTime);
                    }
                }

                if (withinNegX == false) {
                    for (int k = 0; k < ShapeScene.frontEdges.length; k++) {
                        edge = ShapeScene.frontEdges[k];
                        collideWithEdge(a, edge, result, maxTime);
                    }
                    for (int k = 0; k < ShapeScene.sideArcsFour.length; k++) {
                        disc = ShapeScene.sideArcsFour[k];
                        collideWithDisc(a, disc, result, maxTime);
                    }
                }

                if (withinNegY == false) {
                    for (int k = 0; k < ShapeScene.backEdges.length; k++) {
                        edge = ShapeScene.backEdges[k];
                        collideWithEdge(a, edge, result, maxTime);
                    }
                    for (int k = 0; k < ShapeScene.sideArcsFive.length; k++) {
                        disc = ShapeScene.sideArcsFive[k];
                        collideWithDisc(a, disc, result, maxTime);
                    }
                    pin = ShapeScene.pins[3];
                    collideWithPost(a, pin, result, maxTime);
                    if (a.current.grounded == false) {
                        endpoint = ShapeScene.knobs[3];
                        collideWithEndpoint(a, endpoint, result, maxTime);
                    }
                }
            }

            // pins[1] and knobs[1] are tried whenever the ball can reach +halfHeight, on either x
            // side. pins[4] and knobs[4] are handled the same way at -halfHeight below.
            if (withinPosY == false) {
                pin = ShapeScene.pins[1];
                collideWithPost(a, pin, result, maxTime);
                if (a.current.grounded == false) {
                    endpoint = ShapeScene.knobs[1];
                    collideWithEndpoint(a, endpoint, result, maxTime);
                }
            }

            if (withinNegY == false) {
                pin = ShapeScene.pins[4];
                collideWithPost(a, pin, result, maxTime);
                if (a.current.grounded == false) {
                    endpoint = ShapeScene.knobs[4];
                    collideWithEndpoint(a, endpoint, result, maxTime);
                }
            }

            // Grounded segments are tested against the outside of every knob.
            for (int k = 0; k < ShapeScene.knobs.length; k++) {
                endpoint = ShapeScene.knobs[k];
                // The continue skips bodies that are not grounded. Only grounded bodies are
                // therefore tested against every knob, with the exit test on a circle grown by one
                // ball radius.
                if (a.current.grounded == false) {
                    continue;
                }
                collideWithEndpointFar(a, endpoint, result, maxTime);
            }
        }
    }

    /**
     * This takes the exit root of firstCircleHit on a circle shrunk by one ball radius. It reports
     * when the ball, moving outward from inside, first has its edge reach pin.distance from the
     * centre.
     */
    public static void collideWithPost(PhysicsBody ball, AngleRange pin, CollisionResult result, double maxTime) {
        lastHitTime = firstCircleHit(
                ball.current.position.vx, ball.current.position.vy,
                ball.next.position.vx, ball.next.position.vy,
                pin.center.vx, pin.center.vy,
                pin.distance - Constants.ballRadius);
        if (lastHitTime >= 1.0) {
            return;
        }

        // The hit point is interpolated at the hit fraction. Its angle around the centre must pass
        // pin.isAligned, so only part of the circle counts as the post.
        double hitY = lastHitTime * ball.next.position.vy + (1.0 - lastHitTime) * ball.current.position.vy;
        double hitX = lastHitTime * ball.next.position.vx + (1.0 - lastHitTime) * ball.current.position.vx;
        if (pin.isAligned(Math.atan2(hitY - pin.center.vy, hitX - pin.center.vx)) == false) {
            return;
        }

        // The fraction becomes a time in the step: 0.25 with maxTime 0.02 gives 0.005. bodyB and
        // edge are cleared so a type 4 record carries only the ball and the post.
        lastHitTime *= maxTime;
        if (lastHitTime < result.time) {
            result.bodyA = ball;
            result.bodyB = null;
            result.edge = null;
            result.post = pin;
            result.time = lastHitTime;
            result.type = 4;
        }
    }

    /**
     * The edge is moved out along its normal by one ball radius, so the ball centre can be tested
     * as a point. segmentHitTime counts a crossing in one direction only.
     */
    public static void collideWithEdge(PhysicsBody ball, Edge edge, CollisionResult result, double maxTime) {
        lastHitTime = segmentHitTime(
                ball.current.position.vx, ball.current.position.vy,
                ball.next.position.vx, ball.next.position.vy,
                edge.start.vx + edge.normal.vx * Constants.ballRadius,
                edge.start.vy + edge.normal.vy * Constants.ballRadius,
                edge.end.vx + edge.normal.vx * Constants.ballRadius,
                edge.end.vy + edge.normal.vy * Constants.ballRadius);
        if (lastHitTime >= 1.0) {
            return;
        }

        lastHitTime *= maxTime;
        // Only bodyA, edge, time and type are written here. Other result fields keep values from
        // earlier candidates, so readers should go by type.
        if (lastHitTime < result.time) {
            result.bodyA = ball;
            result.edge = edge;
            result.time = lastHitTime;
            result.type = 2;
        }
    }

    /**
     * This takes the entry root on a circle grown by one ball radius, so the hit is the first
     * touch from outside. It gives time 0 if the ball already overlaps and is heading inward. An
     * angle check follows, as for posts.
     */
    public static void collideWithDisc(PhysicsBody ball, AngleTolerance disc, CollisionResult result, double maxTime) {
        lastHitTime = secondCircleHit(
                ball.current.position.vx, ball.current.position.vy,
                ball.next.position.vx, ball.next.position.vy,
                disc.center.vx, disc.center.vy,
                Constants.ballRadius + disc.distance);
        if (lastHitTime >= 1.0) {
            return;
        }

        double hitY = lastHitTime * ball.next.position.vy + (1.0 - lastHitTime) * ball.current.position.vy;
        double hitX = lastHitTime * ball.next.position.vx + (1.0 - lastHitTime) * ball.current.position.vx;
        if (disc.isAligned(Math.atan2(hitY - disc.center.vy, hitX - disc.center.vx)) == false) {
            return;
        }

        lastHitTime *= maxTime;
        if (lastHitTime < result.time) {
            result.bodyA = ball;
            result.disc = disc;
            result.time = lastHitTime;
            result.type = 3;
        }
    }

    public static void collideBalls(PhysicsBody attacker, PhysicsBody victim, CollisionResult result, double maxTime) {
        lastHitTime = 1.0;

        // A resting victim allows a plain sweep against a circle of radius two ball radii around
        // its centre.
        if (victim.current.phase == 0) {
            // Victim at rest: sweep the attacker against its position.
            lastHitTime = secondCircleHit(
                    attacker.current.position.vx, attacker.current.position.vy,
                    attacker.next.position.vx, attacker.next.position.vy,
                    victim.current.position.vx, victim.current.position.vy,
                    Constants.ballRadius + Constants.ballRadius);
        } else {
            // Both moving: sweep the attacker's motion relative to the victim.
            lastHitTime = secondCircleHit(
                    attacker.current.position.vx, attacker.current.position.vy,
                    -victim.next.position.vx + victim.current.position.vx + attacker.next.position.vx,
                    -victim.next.position.vy + victim.current.position.vy + attacker.next.position.vy,
                    victim.current.position.vx, victim.current.position.vy,
                    Constants.ballRadius + Constants.ballRadius);
        }
        if (lastHitTime >= 1.0) {
            return;
        }

        lastHitTime *= maxTime;
        if (lastHitTime < result.time) {
            result.bodyA = attacker;
            result.bodyB = victim;
            result.time = lastHitTime;
            result.type = 1;
        }
    }

    /**
     * This is an entry test into a circle at pocket.origin whose radius is pocket.originX minus
     * one ball radius. It records type 5.
     */
    public static void collideWithEndpoint(PhysicsBody ball, Pocket pocket, CollisionResult result, double maxTime) {
        lastHitTime = secondCircleHit(
                ball.current.position.vx, ball.current.position.vy,
                ball.next.position.vx, ball.next.position.vy,
                pocket.origin.vx, pocket.origin.vy,
                pocket.originX - Constants.ballRadius);
        if (lastHitTime >= 1.0) {
            return;
        }

        lastHitTime *= maxTime;
        if (lastHitTime < result.time) {
            result.bodyA = ball;
            result.contact = pocket;
            result.time = lastHitTime;
            result.type = 5;
        }
    }

    /**
     * This is an exit test from a circle at pocket.origin whose radius is pocket.originX plus one
     * ball radius. It records type 6 and is reached only for grounded bodies.
     */
    public static void collideWithEndpointFar(PhysicsBody ball, Pocket pocket, CollisionResult result, double maxTime) {
        lastHitTime = firstCircleHit(
                ball.current.position.vx, ball.current.position.vy,
                ball.next.position.vx, ball.next.position.vy,
                pocket.origin.vx, pocket.origin.vy,
                pocket.originX + Constants.ballRadius);
        if (lastHitTime >= 1.0) {
            return;
        }

        lastHitTime *= maxTime;
        if (lastHitTime < result.time) {
            result.bodyA = ball;
            result.contact = pocket;
            result.time = lastHitTime;
            result.type = 6;
        }
    }

    /**
     * Fraction along p1→p2 at which the point crosses the circle, taken from
     * the root (-b + sqrt(disc)) / 2a; 1.0 when there is no crossing in range.
     */
    public static double firstCircleHit(
            double p1x, double p1y, double p2x, double p2y,
            double cx, double cy, double radius) {
        double dx = p2x - p1x;
        double dy = p2y - p1y;
        double ox = p1x - cx;
        double oy = p1y - cy;
        // Solving |p1 + t·d − c|² = radius² gives qa·t² + qb·t + (|o|² − radius²) = 0, with d the
        // motion and o the start offset from the centre.
        double qa = dx * dx + dy * dy;
        double qb = 2.0 * (dx * ox + dy * oy);
        double disc = qb * qb - 4.0 * qa * (ox * ox + oy * oy - radius * radius);
        // A negative discriminant means the infinite line misses the circle, so there is no hit.
        if (disc < 0.0) {
            return 1.0;
        }
        double sqrtDisc = Math.sqrt(disc);
        // When qa > 0, t0 is the larger root, where the point leaves the circle, and t1 is the
        // smaller one, where it enters.
        double t0 = (-qb + sqrtDisc) / (2.0 * qa);
        double t1 = (-qb - sqrtDisc) / (2.0 * qa);
        // Example: p1 (0,0), p2 (10,0), centre (0,0), radius 5 give qa 100, qb 0 and disc 10000.
        // That makes t0 0.5 and t1 -0.5, so the result is 0.5, at x = 5.
        if (t0 >= 0.0 && t0 < 1.0) {
            return t0;
        } else if (t0 < 0.0 && t0 + t1 > 0.0) {
            return 0.0;
        } else {
            return 1.0;
        }
    }

    /**
     * Fraction along p1→p2 at which the point crosses the circle, taken from
     * the root (-b - sqrt(disc)) / 2a; 0.0 when the point already starts
     * inside, 1.0 when there is no crossing in range.
     */
    public static double secondCircleHit(
            double p1x, double p1y, double p2x, double p2y,
            double cx, double cy, double radius) {
        double dx = p2x - p1x;
        double dy = p2y - p1y;
        double ox = p1x - cx;
        double oy = p1y - cy;
        double qa = dx * dx + dy * dy;
        double qb = 2.0 * (dx * ox + dy * oy);
        double disc = qb * qb - 4.0 * qa * (ox * ox + oy * oy - radius * radius);
        if (disc < 0.0) {
            return 1.0;
        }
        double sqrtDisc = Math.sqrt(disc);
        double t0 = (-qb + sqrtDisc) / (2.0 * qa);
        double t1 = (-qb - sqrtDisc) / (2.0 * qa);
        // Example: p1 (0,0), p2 (10,0), centre (5,0), radius 2 give qa 100, qb -100 and disc 1600.
        // That makes t1 0.3 and t0 0.7, so the point enters at x = 3.
        if (t1 >= 0.0 && t1 < 1.0) {
            return t1;
        } else if (t1 < 0.0 && t0 + t1 > 0.0) {
            return 0.0;
        } else {
            return 1.0;
        }
    }

    /**
     * Fraction along p1→p2 at which it crosses the segment q1→q2, counted only
     * for crossings from the positive side. Returns 1.0 for no crossing.
     */
    public static double segmentHitTime(
            double p1x, double p1y, double p2x, double p2y,
            double q1x, double q1y, double q2x, double q2y) {
        // If both segment ends lie outside the path's x range, the two cannot cross.
        if (p1x < p2x) {
            if (q1x < p1x && q2x < p1x) return 1.0;
            if (q1x > p2x && q2x > p2x) return 1.0;
        } else {
            if (q1x < p2x && q2x < p2x) return 1.0;
            if (q1x > p1x && q2x > p1x) return 1.0;
        }
        // The same bounding test is repeated on y.
        if (p1y < p2y) {
            if (q1y < p1y && q2y < p1y) return 1.0;
            if (q1y > p2y && q2y > p2y) return 1.0;
        } else {
            if (q1y < p2y && q2y < p2y) return 1.0;
            if (q1y > p1y && q2y > p1y) return 1.0;
        }
        // denom is the cross product of the two directions. Parallel lines give zero and one
        // crossing direction gives a negative value; both return 1.0.
        double denom = (q2y - q1y) * (p2x - p1x) - (q2x - q1x) * (p2y - p1y);
        double tNum = (q2x - q1x) * (p1y - q1y) - (q2y - q1y) * (p1x - q1x);
        double uNum = (p2x - p1x) * (p1y - q1y) - (p2y - p1y) * (p1x - q1x);
        if (denom <= 0.0) {
            return 1.0;
        }
        // t is the fraction along the path and u the fraction along the segment, and both must lie
        // in [0,1]. Example: p (0,1)→(0,-1) and q (-1,0)→(1,0) give denom 4 and t = u = 0.5. With
        // p reversed, denom is -4 and there is no hit.
        double t = tNum / denom;
        double u = uNum / denom;
        if (t >= 0.0 && t <= 1.0 && u >= 0.0 && u <= 1.0) {
            return t;
        }
        return 1.0;
    }

    /**
     * Resolve a ball-ball collision: a capped tangential impulse along the
     * contact, then the normal component of the relative contact velocity
     * (scaled by 0.975), then both segments are marked sliding.
     */
    public static void resolveBallPair(PhysicsBody a, PhysicsBody b, boolean applySound) {
        // n is the unit vector from a's centre to b's centre and is the contact axis for every
        // step below.
        lineOfCentres.set(b.current.position);
        lineOfCentres.subtract(a.current.position);
        lineOfCentres.normalize();

        // This is the relative velocity of the contact points: the spin sum crossed with n times
        // the radius, plus a's velocity minus b's.
        ballDelta.set(a.current.angularVelocity);
        ballDelta.add(b.current.angularVelocity);
        ballDelta.cross(lineOfCentres);
        ballDelta.scale(Constants.ballRadius);
        ballDelta.add(a.current.velocity);
        ballDelta.subtract(b.current.velocity);

        // This is the component of the relative contact velocity along n. Its length also sets the
        // hit sound.
        ballVelocityA.set(lineOfCentres);
        ballVelocityA.scale(lineOfCentres.dot(ballDelta));
        if (applySound) {
            ShotEffects.playHitSound(a.current.position, ballVelocityA.length());
        }
        // This is the rest of the relative contact velocity, the sliding part across the contact.
        ballVelocityB.set(ballDelta);
        ballVelocityB.subtract(ballVelocityA);

        // The tangential impulse is the shorter of two vectors: the scaled cap along the slide,
        // and impulseScaled, the impulse the inertia terms give for the full slide.
        impulseDir.set(ballVelocityB);
        impulseDir.normalize();
        impulseDir.scale(ballVelocityA.length() * Constants.spinFactor * 0.0);
        impulseScaled.set(ballVelocityB);
        impulseScaled.scale(1.0 / (Constants.inertia + Constants.ballRadiusSquared * Constants.inverseInertia));
        if (impulseScaled.lengthSquared() < impulseDir.lengthSquared()) {
            impulseDir.set(impulseScaled);
        }
        // z is zeroed so linear velocity stays on the table plane. a loses and b gains the same
        // amount.
        dragTmp.set(impulseDir);
        dragTmp.scale(Constants.inertia);
        dragTmp.vz = 0.0;
        a.current.velocity.subtract(dragTmp);
        b.current.velocity.add(dragTmp);

        // The spin change is n crossed with the impulse, scaled by the radius and inverse inertia.
        // It is applied equal and opposite.
        impulseSum.set(lineOfCentres);
        impulseSum.cross(impulseDir);
        impulseSum.scale(-Constants.inverseInertia * Constants.ballRadius);
        a.current.angularVelocity.subtract(impulseSum);
        b.current.angularVelocity.add(impulseSum);

        // 97.5% of the normal relative velocity moves from a to b. Example: a at (2,0,0), b at
        // rest, no spin, n (1,0,0) leave a at 0.05 and b at 1.95.
        dragForce.set(lineOfCentres);
        dragForce.scale(lineOfCentres.dot(ballVelocityA));
        dragForce.scale(0.975);
        a.current.velocity.subtract(dragForce);
        b.current.velocity.add(dragForce);

        // Both bodies are marked as phase 2 and stale after the hit.
        a.current.phase = 2;
        a.stale = true;
        b.current.phase = 2;
        b.stale = true;
    }

    /**
     * Apply the cushion response for a contact with normal axis contactA and
     * tangent axis contactB. Grounded balls only get damping along both axes;
     * others also get spin changes.
     */
    public static void applyFriction(PhysicsBody ball, Vector3 contactA, Vector3 contactB, boolean applySound) {
        // Velocity and spin are split into parts along contactA and contactB. tangent keeps only
        // the z spin.
        ballDelta.set(ball.current.velocity);
        ballVelocityA.set(contactA);
        ballVelocityA.scale(ballDelta.dot(contactA));
        ballVelocityB.set(contactB);
        ballVelocityB.scale(ballDelta.dot(contactB));
        cushionNormal.set(ball.current.angularVelocity);
        normalA.set(contactA);
        normalA.scale(cushionNormal.dot(contactA));
        normalB.set(contactB);
        normalB.scale(cushionNormal.dot(contactB));
        tangent.set(0.0, 0.0, ball.current.angularVelocity.vz);

        boolean grounded = ball.current.grounded;

        frictionSum.set(0.0, 0.0, 0.0);
        // An airborne-free ball, one that is not grounded, has its normal velocity multiplied by
        // -1.65, so it reverses and keeps 65%. Example: 4 into the cushion leaves 2.6 outward.
        if (grounded == false) {
            dragForce.set(ballVelocityA);
            dragForce.scale(-1.65);
            frictionSum.add(dragForce);
            dragTmp.set(ballVelocityB);
            // The tangential damping grows with impact speed. A normal speed of 5 gives a factor
            // of -0.34 - 0.4·0.5 = -0.54, and from 10 upward it stays at -0.74.
            dragTmp.scale(-0.34 - 0.4 * Math.pow(Math.min(1.0, ballVelocityA.length() / 10.0), 1.0));
            frictionSum.add(dragTmp);
            dragTmp.set(contactB);
            // z spin is clamped to ±200 before it pushes along the tangent. The push is scaled by
            // the radius and by half of min(1, normal speed / 4).
            dragTmp.scale(Math.min(200.0, Math.max(-200.0, tangent.vz)) * Constants.ballRadius);
            dragTmp.scale(0.5 * Math.min(1.0, ballVelocityA.length() / 4.0));
            frictionSum.add(dragTmp);
        } else {
            // A grounded ball only has its normal velocity reversed to 40% and its tangential
            // velocity cut by 20%, with no spin change.
            dragForce.set(ballVelocityA);
            dragForce.scale(-1.4);
            frictionSum.add(dragForce);
            dragTmp.set(ballVelocityB);
            dragTmp.scale(-0.2);
            frictionSum.add(dragTmp);
        }

        impulseSum.set(0.0, 0.0, 0.0);
        if (grounded == false) {
            slipForceA.set(ballVelocityA);
            slipForceA.cross(zAxis);
            slipForceA.scale(0.7 / Constants.ballRadius);
            slipForceA.subtract(normalB);
            slipForceA.scale(0.6);

            // slipForceB and slipForceC use the tangential speed after this impact's friction: the
            // old velocity plus frictionSum, taken along contactB.
            slipForceB.set(contactB);
            slipForceB.scale(ballDelta.dot(contactB) + frictionSum.dot(contactB));
            slipForceB.scale(-1.0 / Constants.ballRadius);
            slipForceB.cross(zAxis);
            slipForceB.subtract(normalA);
            slipForceB.scale(Math.min(0.5, ballVelocityA.length() / 20.0));

            slipForceC.set(contactB);
            slipForceC.scale(ballDelta.dot(contactB) + frictionSum.dot(contactB));
            slipForceC.scale(-1.0 / Constants.ballRadius);
            slipForceC.cross(contactA);
            slipForceC.subtract(tangent);
            slipForceC.scale(Math.min(1.0, ballVelocityA.length() / 10.0));

            impulseSum.add(slipForceA);
            impulseSum.add(slipForceB);
            impulseSum.add(slipForceC);
            // A ball that is not grounded plays the pocket sound and a grounded one plays silence.
            // Both are keyed to the normal speed.
            if (applySound) {
                ShotEffects.playPocketSound(ball.current.position, ballVelocityA.length());
            }
        } else if (applySound) {
            ShotEffects.playSilence(ball.current.position, ballVelocityA.length());
        }

        // Velocity and spin are updated together after all terms are built from the old values.
        // phase becomes 2, but stale is not set here.
        ball.current.velocity.add(frictionSum);
        ball.current.angularVelocity.add(impulseSum);
        ball.current.phase = 2;
    }

    /**
     * The normal points from the ball toward the pin centre, since post hits happen from inside
     * the circle. unitNormal is that normal turned 90° counterclockwise in the plane.
     */
    public static void applyPostFriction(PhysicsBody ball, AngleRange pin, boolean applySound) {
        lineOfCentres.set(pin.center);
        lineOfCentres.subtract(ball.current.position);
        lineOfCentres.normalize();
        unitNormal.set(-lineOfCentres.vy, lineOfCentres.vx, 0.0);
        applyFriction(ball, lineOfCentres, unitNormal, applySound);
    }

    /**
     * The edge supplies its own normal and direction as the two axes.
     */
    public static void applyEdgeFriction(PhysicsBody ball, Edge edge, boolean applySound) {
        applyFriction(ball, edge.normal, edge.direction, applySound);
    }

    /**
     * The normal points from the disc centre out to the ball, since disc hits happen from outside.
     */
    public static void applyDiscFriction(PhysicsBody ball, AngleTolerance disc, boolean applySound) {
        lineOfCentres.set(ball.current.position);
        lineOfCentres.subtract(disc.center);
        lineOfCentres.normalize();
        unitNormal.set(-lineOfCentres.vy, lineOfCentres.vx, 0.0);
        applyFriction(ball, lineOfCentres, unitNormal, applySound);
    }

    /**
     * This must run before any other method, because until then every scratch field is null.
     */
    public static void initTemps() {
        ballDelta = new Vector3();
        ballVelocityA = new Vector3();
        ballVelocityB = new Vector3();
        cushionNormal = new Vector3();
        normalA = new Vector3();
        normalB = new Vector3();
        tangent = new Vector3();
        lineOfCentres = new Vector3();
        unitNormal = new Vector3();
        zAxis = new Vector3(0.0, 0.0, 1.0);
        frictionSum = new Vector3();
        dragForce = new Vector3();
        dragTmp = new Vector3();
        impulseSum = new Vector3();
        slipForceB = new Vector3();
        slipForceA = new Vector3();
        slipForceC = new Vector3();
        impulseDir = new Vector3();
        impulseScaled = new Vector3();
        placeholderBall = new PhysicsBody(new Vector3(), 0);
    }
}
