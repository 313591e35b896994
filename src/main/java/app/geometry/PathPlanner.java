/*
 * Tests straight lines from the piece in slot 0 toward target pieces against the remaining pieces,
 * and searches for a slot 0 position from which one line is free. findBlockers writes its findings
 * into the input's valid and blockerIndex fields, using the reachable flags to separate targets
 * from obstacles. searchHeading moves slot 0 through fixed sample positions, calls findBlockers at
 * each one, and then puts the piece back. Both depend on the direction buffers that init
 * allocates.
 */
package app.geometry;

import static app.geometry.ShapeScene.centerX;
import static app.geometry.ShapeScene.halfWidth;
import static app.geometry.ShapeScene.radiusC;
import static app.geometry.Constants.ballRadius;
import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import app.physics.CollisionSolver;
import app.physics.ControllerState;
import app.physics.PhysicsBody;
import math.vector.Vector3;
import shot.Input;

/** Checks whether the shooter in slot 0 has a free line to the target pieces
    and finds the nearest piece blocking it. */
public class PathPlanner {
    public static boolean[] visited;
    /**
     * End point of one of the two tangent lines for the current target, rebuilt for each target.
     */
    public static Vector3 leftDirection;
    public static Vector3 rightDirection;
    public static Vector3 spare;

    /** Tests the two tangent lines from the shooter to each target against the
        other pieces. Clears {@code valid} if any target has both lines free and
        records the nearest blocking piece. */
    public static void findBlockers(Input input, ControllerState state) {
        input.valid = true;
        final PhysicsBody shooterSlot = state.slots[0];
        input.blockerIndex = 0;
        // The nearest-blocker search starts at (4 × halfWidth) squared and is not reset per
        // target, so blockerIndex ends as the nearest blocker over all targets, or stays 0 when
        // none blocks.
        double nearestDistSq = 16 * halfWidth * halfWidth;
        for (int i1 = 1; i1 < 22; i1++) {
            final PhysicsBody targetBall = state.slots[i1];
            final PhysicsBody.State targetState = targetBall.current;
            if (!targetState.grounded) {
                // Reachable slots are targets; in the inner loop only non-reachable slots count as
                // obstacles.
                if (input.reachable[i1]) {
                    final double distToTarget = shooterSlot.current.position.distance(targetState.position);
                    final double pathAngle = atan2(targetState.position.vy - shooterSlot.current.position.vy, targetState.position.vx - shooterSlot.current.position.vx);
                    // halfAngle is the angle between the center line and a line touching the
                    // circle of two ball radii around the target, and each end point lies at
                    // distance times cos(halfAngle). Example: a target four radii away gives 30
                    // degrees and end points about 3.46 radii out.
                    final double halfAngle = asin(ballRadius * 2 / distToTarget);
                    leftDirection.set(cos(pathAngle - halfAngle), sin(pathAngle - halfAngle), 0);
                    leftDirection.scale(distToTarget * cos(halfAngle));
                    rightDirection.set(cos(pathAngle + halfAngle), sin(pathAngle + halfAngle), 0);
                    rightDirection.scale(distToTarget * cos(halfAngle));
                    leftDirection.add(shooterSlot.current.position);
                    rightDirection.add(shooterSlot.current.position);
                    int leftBlocked = 0;
                    int rightBlocked = 0;
                    for (int i3 = 1; i3 < 22; i3++) {
                        if (!input.reachable[i3]) {
                            final PhysicsBody blockBall = state.slots[i3];
                            final PhysicsBody.State blockState = blockBall.current;
                            if (!blockState.grounded) {
                                final Vector3 shooterPos = shooterSlot.current.position;
                                boolean blocked = false;
                                // Each line is swept with a combined radius of two ball radii, one
                                // for the shooter and one for the obstacle; a result below 1 marks
                                // that line blocked.
                                double t1 = CollisionSolver.secondCircleHit(shooterPos.vx, shooterPos.vy, leftDirection.vx, leftDirection.vy, blockState.position.vx, blockState.position.vy, ballRadius + ballRadius);
                                if (t1 < 1) {
                                    blocked = true;
                                    leftBlocked = 1;
                                }
                                t1 = CollisionSolver.secondCircleHit(shooterPos.vx, shooterPos.vy, rightDirection.vx, rightDirection.vy, blockState.position.vx, blockState.position.vy, ballRadius + ballRadius);
                                if (t1 < 1) {
                                    blocked = true;
                                    rightBlocked = 1;
                                }
                                if (blocked && shooterSlot.current.position.distanceSquared(blockState.position) < nearestDistSq) {
                                    nearestDistSq = shooterSlot.current.position.distanceSquared(blockState.position);
                                    input.blockerIndex = i3;
                                }
                            }
                        }
                    }
                    // Both lines being free for this target clears valid. Later targets are still
                    // checked and can still update blockerIndex.
                    if ((leftBlocked == 0) && (rightBlocked == 0)) {

                        input.valid = false;
                    }
                }
            }
        }
    }

    /** Moves the shooter along a line and then a half circle until a position with a
        free line is found; restores the shooter afterwards. */
    public static void searchHeading(Input input, ControllerState state) {
        // valid stays false once any sample finds a free line, and is set back to true only when
        // all 64 samples are blocked.
        input.valid = false;
        final boolean shooterGrounded = state.slots[0].current.grounded;
        PhysicsBody.State simBall = state.slots[0].current;
        final double oldX = simBall.position.vx;
        final double oldY = simBall.position.vy;
        simBall.grounded = false;
        boolean blocked = true;
        int i1 = 0;
        while (i1 < 32 && blocked) {
            // First pass: 32 points on the vertical line x = centerX, with y running from -radiusC
            // up to 30/32 of radiusC; t = 0.5 gives y = 0.
            final float t = i1 / 32f;
            state.slots[0].current.position.set(centerX, (radiusC * (2 * t + -1)), 0);
            findBlockers(input, state);
            if (!input.valid) {
                blocked = false;
            }
            i1++;
        }
        i1 = 0;
        while (i1 < 32 && blocked) {
            final float t = i1 / 32f;
            // Second pass, run only if the first found nothing: a half circle of radius radiusC
            // around (centerX, 0) through its left side. t = 0 gives (centerX, -radiusC) and t =
            // 0.5 gives (centerX - radiusC, 0).
            state.slots[0].current.position.set(centerX - radiusC * sin(t * Math.PI), -radiusC * cos(t * Math.PI), 0);
            findBlockers(input, state);
            if (!input.valid) {
                blocked = false;
            }
            i1++;
        }
        if (blocked) {
            input.valid = true;
        }
        // Restore the grounded flag and the position saved on entry, with z set to 0; blockerIndex
        // keeps the value from the last sample tested.
        simBall = state.slots[0].current;
        simBall.grounded = shooterGrounded;
        simBall = state.slots[0].current;
        simBall.position.set(oldX, oldY, 0);
    }

    /**
     * Must run before findBlockers or searchHeading, which write into the direction buffers.
     */
    public static void init() {
        leftDirection = new Vector3();
        rightDirection = new Vector3();
        spare = new Vector3();
        visited = new boolean[22];
    }
}
