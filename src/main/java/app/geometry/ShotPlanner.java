/*
 * Moves the ball at a given slot index to a requested point, or to the nearest spot near it where
 * it overlaps no cushion edge, arc, post or other ball. trackCueBall records cueOffset as the
 * ball's position minus Simulation.prevPositions[0] when the two are close, and applyAimAssist
 * later asks planShot for prevPositions[0] plus that offset. planShot tests each candidate with
 * isPositionBlocked and builds candidates in the shared static vectors probe and scratch, so
 * initVectors must run before either of them. updateFade eases the fade value between 0 and 1 from
 * canAim and related flags.
 */
package app.geometry;

import app.game.GameController;
import app.physics.AngleTolerance;
import app.physics.CollisionSolver;
import app.physics.ControllerState;
import app.physics.Edge;
import app.physics.PhysicsBody.State;
import app.physics.Pocket;
import math.vector.Vector3;
import player.Physics;
import app.trail.Simulation;
import app.trail.TrailController;

/**
 * Every member is static, so a single set of target, offset, buffer and fade values is shared by
 * all callers.
 */
public class ShotPlanner {
   /**
    * Set to true by trackCueBall when a grab starts; nothing in this class sets it back to false.
    */
   public static boolean hasTarget;
   /**
    * Offset from Simulation.prevPositions[0] to the ball, captured by trackCueBall; applyAimAssist
    * adds it back so the ball keeps that offset while it follows the reference point.
    */
   public static Vector3 cueOffset;
   /**
    * Holds the requested target during planShot; every candidate distance is measured from it, not
    * from the ball's current position.
    */
   public static Vector3 probe;
   /**
    * Reusable buffer for the candidate being tested; each candidate overwrites it, so its value is
    * only meaningful right after it is built.
    */
   public static Vector3 scratch;
   /**
    * Kept within 0 to 1 by updateFade's clamps; starts fully on at 1.
    */
   public static float fade = 1.0F;

   /**
    * Tests the ball against the edge's segment from start to end, passing the ball radius to
    * CollisionSolver.secondCircleHit; a returned value under 1.0 counts as contact.
    */
   private static boolean hitsCapsule(double x, double y, Edge edge) {
      return CollisionSolver.secondCircleHit(
            edge.start.vx, edge.start.vy, edge.end.vx, edge.end.vy, x, y, Constants.ballRadius
         )
         < 1.0;
   }

   /**
    * A hit needs both conditions: the centre is within arc.distance plus the ball radius of the
    * arc centre, and the direction from the arc centre lies inside the arc's span. With
    * arc.distance 2 and radius 1, a point 2.5 away counts only if isAligned accepts its angle.
    */
   private static boolean hitsArc(double x, double y, AngleTolerance arc) {
      return arc.center.distanceSquared(x, y, 0.0) < (arc.distance + Constants.ballRadius) * (arc.distance + Constants.ballRadius)
         && arc.isAligned(Math.atan2(y - arc.center.vy, x - arc.center.vx));
   }

   /**
    * originY is used as the clearance radius for the ball's centre, so no ball radius is added
    * here; planShot matches this by placing centres at originY + 0.001 from the origin.
    */
   private static boolean hitsPost(double x, double y, Pocket post) {
      return post.origin.distanceSquared(x, y, 0.0) < post.originY * post.originY;
   }

   /**
    * Re-plans the ball's position each time it is called, targeting prevPositions[0] shifted by
    * cueOffset; strict is true in both modes, so the half-disc limit in isPositionBlocked applies.
    */
   public static void applyAimAssist() {
      // In a match the ball to move is the cue index kept in the routing controller's state.
      if (GameState.mode == GameState.GameMode.MATCH) {
         planShot(
            GameState.world,
            Simulation.prevPositions[0].vx + cueOffset.vx,
            Simulation.prevPositions[0].vy + cueOffset.vy,
            app.routing.GameController.state.cueIndex,
            true
         );
      }

      // The tutorial always moves slot 0; any other mode leaves the ball where it is.
      if (GameState.mode == GameState.GameMode.TUTORIAL) {
         planShot(GameState.world, Simulation.prevPositions[0].vx + cueOffset.vx, Simulation.prevPositions[0].vy + cueOffset.vy, 0, true);
      }
   }

   /**
    * Must run before planShot, applyAimAssist or trackCueBall, since each of them writes into
    * these vectors and would throw on null ones.
    */
   public static void initVectors() {
      cueOffset = new Vector3();
      probe = new Vector3();
      scratch = new Vector3();
   }

   // True when a ball centred at (x, y) would leave the table, overlap a cushion, post or arc, or touch another ball.
   public static boolean isPositionBlocked(ControllerState controller, int skipIndex, double x, double y, boolean strict) {
      // In strict mode the centre is confined to x no greater than centerX and to the circle of
      // radius radiusC about (centerX, 0), a half-disc.
      if (x > ShapeScene.centerX && strict) {
         return true;
      } else if ((x - ShapeScene.centerX) * (x - ShapeScene.centerX) + y * y > ShapeScene.radiusC * ShapeScene.radiusC && strict) {
         return true;
      } else if (x > ShapeScene.halfWidth + Constants.ballRadius) {
         return true;
      } else if (x < -ShapeScene.halfWidth - Constants.ballRadius) {
         return true;
      } else if (y > ShapeScene.halfHeight + Constants.ballRadius) {
         return true;
      } else if (y < -ShapeScene.halfHeight - Constants.ballRadius) {
         return true;
      } else {
         // Each flag is true when the ball's whole disc, centre plus or minus the radius, clears a
         // line, so only the cushions the ball can reach are tested. With radius 1 and halfWidth
         // 10, x = 9.5 gives 10.5, not under 10, so leftOfRightWall is false.
         boolean leftOfCentre = x + Constants.ballRadius < 0.0;
         boolean rightOfCentre = x - Constants.ballRadius > 0.0;
         boolean leftOfRightWall = x + Constants.ballRadius < ShapeScene.halfWidth;
         boolean rightOfLeftWall = x - Constants.ballRadius > -ShapeScene.halfWidth;
         boolean belowTop = y + Constants.ballRadius < ShapeScene.halfHeight;
         boolean aboveBottom = y - Constants.ballRadius > -ShapeScene.halfHeight;
         // The ball reaches the x at or above 0 half; a ball straddling x = 0 also passes the test
         // at 134, so both halves are checked.
         if (!leftOfCentre) {
            if (!belowTop) {
               for (Edge e : ShapeScene.topEdges) {
                  if (hitsCapsule(x, y, e)) {
                     return true;
                  }
               }

               for (AngleTolerance a : ShapeScene.sideArcsTwo) {
                  if (hitsArc(x, y, a)) {
                     return true;
                  }
               }

               if (hitsPost(x, y, ShapeScene.knobs[0])) {
                  return true;
               }
            }

            if (!leftOfRightWall) {
               for (Edge edge : ShapeScene.bottomEdges) {
                  if (hitsCapsule(x, y, edge)) {
                     return true;
                  }
               }

               for (AngleTolerance a : ShapeScene.sideArcsOne) {
                  if (hitsArc(x, y, a)) {
                     return true;
                  }
               }
            }

            if (!aboveBottom) {
               for (Edge edge : ShapeScene.leftEdges) {
                  if (hitsCapsule(x, y, edge)) {
                     return true;
                  }
               }

               for (AngleTolerance arc : ShapeScene.sideArcsSix) {
                  if (hitsArc(x, y, arc)) {
                     return true;
                  }
               }

               if (hitsPost(x, y, ShapeScene.knobs[5])) {
                  return true;
               }
            }
         }

         // Mirror of the block above for the half where x is at or below 0, with its own edge
         // lists, arc lists and posts.
         if (!rightOfCentre) {
            if (!belowTop) {
               for (Edge edge : ShapeScene.rightEdges) {
                  if (hitsCapsule(x, y, edge)) {
                     return true;
                  }
               }

               for (AngleTolerance a : ShapeScene.sideArcsThree) {
                  if (hitsArc(x, y, a)) {
                     return true;
                  }
               }

               if (hitsPost(x, y, ShapeScene.knobs[2])) {
                  return true;
               }
            }

            if (!rightOfLeftWall) {
               for (Edge edge : ShapeScene.frontEdges) {
                  if (hitsCapsule(x, y, edge)) {
                     return true;
                  }
               }

               for (AngleTolerance arc : ShapeScene.sideArcsFour) {
                  if (hitsArc(x, y, arc)) {
                     return true;
                  }
               }
            }

            if (!aboveBottom) {
               for (Edge edge : ShapeScene.backEdges) {
                  if (hitsCapsule(x, y, edge)) {
                     return true;
                  }
               }

               for (AngleTolerance arc : ShapeScene.sideArcsFive) {
                  if (hitsArc(x, y, arc)) {
                     return true;
                  }
               }

               if (hitsPost(x, y, ShapeScene.knobs[3])) {
                  return true;
               }
            }
         }

         // Posts 1 and 4 are tested on either half, only when the ball reaches the top or bottom
         // line respectively.
         if (!belowTop && hitsPost(x, y, ShapeScene.knobs[1])) {
            return true;
         } else if (!aboveBottom && hitsPost(x, y, ShapeScene.knobs[4])) {
            return true;
         } else {
            // Scans all 22 slots; skipIndex is skipped so the ball being placed never blocks
            // itself, and grounded balls are ignored. Overlap uses ballRadiusSquared times 4 as
            // the squared contact distance.
            for (int i = 0; i < 22; i++) {
               if (i != skipIndex) {
                  State state = controller.slots[i].current;
                  if (!state.grounded && state.position.distanceSquared(x, y, 0.0) < Constants.ballRadiusSquared * 4.0) {
                     return true;
                  }
               }
            }

            // Reached only when every boundary, cushion, post and ball test has passed.
            return false;
         }
      }
   }

   /**
    * In a match, aiming depends only on cueBallPotted; in the tutorial it needs an active strategy
    * while Physics is not aiming; in any other mode it is false.
    */
   public static boolean canAim() {
      if (GameState.mode == GameState.GameMode.MATCH) {
         return app.routing.GameController.state.cueBallPotted;
      } else {
         return GameState.mode == GameState.GameMode.TUTORIAL ? GameController.strategy.active && !Physics.aiming : false;
      }
   }

   // Places the ball at skipIndex on (x, y), or on the nearest free spot touching whatever blocks it there.
   public static void planShot(ControllerState controller, double x, double y, int skipIndex, boolean strict) {
      // bestDist starts as the squared distance from the target to the ball's current position, so
      // the ball only moves when a free candidate is nearer the target than where it already sits;
      // if none is, it stays put.
      probe.set(x, y, 0.0);
      double bestDist = probe.distanceSquared(controller.slots[skipIndex].current.position);
      // aim is the same object as probe, not a separate vector.
      Vector3 aim = probe;
      // A free target is taken directly at the final else; otherwise every candidate family below
      // is tried and the nearest accepted one wins.
      if (isPositionBlocked(controller, skipIndex, aim.vx, aim.vy, strict)) {
         double candDist;
         // Strict-only candidates: the target pulled into the half-disc, and spots on its straight
         // side and curved rim that touch a nearby ball.
         if (strict) {
            // Clamps x to the straight side at centerX while keeping y.
            if (probe.vx > ShapeScene.centerX) {
               scratch.set(ShapeScene.centerX, probe.vy, 0.0);
            } else {
               scratch.set(probe);
            }

            // A clamped point still outside the circle is projected onto the rim along its angle
            // from (centerX, 0). With an offset of (-3, 4) and radiusC 2, it lands at centerX -
            // 1.2, y 1.6.
            if (scratch.distanceSquared(ShapeScene.centerX, 0.0, 0.0) > ShapeScene.radiusC * ShapeScene.radiusC) {
               Vector3 onRing = scratch;
               double ringAngle = Math.atan2(onRing.vy, onRing.vx - ShapeScene.centerX);
               scratch.set(ShapeScene.centerX + ShapeScene.radiusC * Math.cos(ringAngle), ShapeScene.radiusC * Math.sin(ringAngle), 0.0);
            }

            // Taken only when nearer the target than the best so far and free of every obstacle.
            candDist = probe.distanceSquared(scratch);
            if (candDist < bestDist && !isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
               controller.slots[skipIndex].current.position.set(scratch);
               bestDist = candDist;
            }

            // For each ball within about two radii of the line x = centerX, tries the two points
            // on that line at contact distance c = 2r + 0.001 from the ball.
            for (int other = 0; other < 22; other++) {
               if (other != skipIndex) {
                  State otherState = controller.slots[other].current;
                  if (!otherState.grounded) {
                     double dx = -otherState.position.vx + ShapeScene.centerX;
                     if (dx < (Constants.ballRadius + 0.001) * 2.0 && dx > (Constants.ballRadius + 0.001) * -2.0) {
                        // With dx = c cos θ, the offset (sin(π/2 − θ), cos(π/2 − θ)) equals (cos
                        // θ, sin θ), so x lands exactly on centerX and y on the ball's y plus or
                        // minus c sin θ. With r 1, dx 1.0005 gives θ = 60° and y offsets of about
                        // 1.733.
                        double angleOffset = Math.acos(dx / (Constants.ballRadius * 2.0 + 0.001));
                        scratch.set(Math.sin(1.5707963267948966 - angleOffset), Math.cos(1.5707963267948966 - angleOffset), 0.0);
                        scratch.scale(Constants.ballRadius * 2.0 + 0.001);
                        scratch.add(controller.slots[other].current.position);
                        // The point must lie inside the top and bottom limits, shrunk by a radius
                        // and the 0.001 margin, as well as pass isPositionBlocked.
                        if (scratch.vy > -ShapeScene.halfHeight + Constants.ballRadius + 0.001
                           && scratch.vy < ShapeScene.halfHeight - Constants.ballRadius - 0.001
                           && !isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                           candDist = probe.distanceSquared(scratch);
                           if (candDist < bestDist) {
                              controller.slots[skipIndex].current.position.set(scratch);
                              bestDist = candDist;
                           }
                        }

                        // Same construction with π/2 + θ, which flips the sign of the y offset and
                        // gives the point on the other side of the ball.
                        scratch.set(Math.sin(1.5707963267948966 + angleOffset), Math.cos(1.5707963267948966 + angleOffset), 0.0);
                        scratch.scale(Constants.ballRadius * 2.0 + 0.001);
                        scratch.add(controller.slots[other].current.position);
                        if (scratch.vy > -ShapeScene.halfHeight + Constants.ballRadius + 0.001
                           && scratch.vy < ShapeScene.halfHeight - Constants.ballRadius - 0.001
                           && !isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                           candDist = probe.distanceSquared(scratch);
                           if (candDist < bestDist) {
                              controller.slots[skipIndex].current.position.set(scratch);
                              bestDist = candDist;
                           }
                        }
                     }
                  }
               }
            }

            // For each ball whose distance from (centerX, 0) is within contact distance of
            // radiusC, tries the two rim points at contact distance from it.
            for (int other = 0; other < 22; other++) {
               if (other != skipIndex) {
                  State otherState = controller.slots[other].current;
                  if (!otherState.grounded
                     && Math.abs(otherState.position.distance(ShapeScene.centerX, 0.0, 0.0) - ShapeScene.radiusC)
                        < Constants.ballRadius * 2.0 + 0.001) {
                     double angle = Math.atan2(controller.slots[other].current.position.vy, controller.slots[other].current.position.vx - ShapeScene.centerX);
                     // Law of cosines with sides radiusC, the ball's distance D from the centre
                     // and contact distance c gives the angle either side of the ball's own angle.
                     // With radiusC 10, D 10 and c 2, the cosine is 196/200 = 0.98, about 0.2 rad.
                     double angleOffset = Math.acos(
                        (
                              -(Constants.ballRadius * 2.0 + 0.001) * (Constants.ballRadius * 2.0 + 0.001)
                                 + ShapeScene.radiusC * ShapeScene.radiusC
                                 + controller.slots[other].current.position.distance(ShapeScene.centerX, 0.0, 0.0)
                                    * controller.slots[other].current.position.distance(ShapeScene.centerX, 0.0, 0.0)
                           )
                           / (controller.slots[other].current.position.distance(ShapeScene.centerX, 0.0, 0.0) * 2.0 * ShapeScene.radiusC)
                     );
                     // Rim point on the lower-angle side of the ball, radiusC from (centerX, 0).
                     scratch.set(Math.cos(angle - angleOffset), Math.sin(angle - angleOffset), 0.0);
                     scratch.scale(ShapeScene.radiusC);
                     scratch.add(ShapeScene.centerX, 0.0, 0.0);
                     if (!isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                        candDist = probe.distanceSquared(scratch);
                        if (candDist < bestDist) {
                           controller.slots[skipIndex].current.position.set(scratch);
                           bestDist = candDist;
                        }
                     }

                     // Rim point on the higher-angle side.
                     scratch.set(Math.cos(angle + angleOffset), Math.sin(angle + angleOffset), 0.0);
                     scratch.scale(ShapeScene.radiusC);
                     scratch.add(ShapeScene.centerX, 0.0, 0.0);
                     if (!isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                        candDist = probe.distanceSquared(scratch);
                        if (candDist < bestDist) {
                           controller.slots[skipIndex].current.position.set(scratch);
                           bestDist = candDist;
                        }
                     }
                  }
               }
            }
         }

         // For each cushion edge, works against the line offset from it by r + 0.001 along its
         // normal, where a ball centre just touches.
         for (int e = 0; e < ShapeScene.edges.length; e++) {
            Edge edge = ShapeScene.edges[e];
            // The cross product of start minus end with the offset end minus the target, divided
            // by the edge length, gives perp, the target's signed distance from that offset line.
            double below = edge.start.vx - edge.end.vx;
            double aay = edge.end.vy + (Constants.ballRadius + 0.001) * ShapeScene.edges[e].normal.vy - probe.vy;
            double aax = edge.end.vx + (Constants.ballRadius + 0.001) * ShapeScene.edges[e].normal.vx - probe.vx;
            double perp = (below * aay - aax * (edge.start.vy - edge.end.vy)) / edge.start.distance(edge.end);
            // Skips edges whose offset line is farther from the target than the current best.
            if (perp * perp < bestDist) {
               // A negative dot product of start minus target with the direction means the target
               // lies past the start end, so the candidate is the start pushed out along the
               // normal.
               if ((ShapeScene.edges[e].start.vx - probe.vx) * ShapeScene.edges[e].direction.vx
                     + (ShapeScene.edges[e].start.vy - probe.vy) * ShapeScene.edges[e].direction.vy
                  < 0.0) {
                  scratch.set(ShapeScene.edges[e].normal);
                  scratch.scale(Constants.ballRadius + 0.001);
                  scratch.add(ShapeScene.edges[e].start);
                  candDist = probe.distanceSquared(scratch);
                  if (candDist < bestDist && !isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                     controller.slots[skipIndex].current.position.set(scratch);
                     bestDist = candDist;
                  }
               } else if ((ShapeScene.edges[e].end.vx - probe.vx) * ShapeScene.edges[e].direction.vx
                     + (ShapeScene.edges[e].end.vy - probe.vy) * ShapeScene.edges[e].direction.vy
                  > 0.0) {
                  // Target lies past the end end, so the candidate is the end pushed out along the
                  // normal.
                  scratch.set(ShapeScene.edges[e].normal);
                  scratch.scale(Constants.ballRadius + 0.001);
                  scratch.add(ShapeScene.edges[e].end);
                  candDist = probe.distanceSquared(scratch);
                  if (candDist < bestDist && !isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                     controller.slots[skipIndex].current.position.set(scratch);
                     bestDist = candDist;
                  }
               } else {
                  // Target projects between the endpoints, so it is shifted along the normal by
                  // 0.001 minus perp.
                  scratch.set(ShapeScene.edges[e].normal);
                  scratch.scale(-perp + 0.001);
                  scratch.add(probe);
                  candDist = probe.distanceSquared(scratch);
                  if (candDist < bestDist && !isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                     controller.slots[skipIndex].current.position.set(scratch);
                     bestDist = candDist;
                  }
               }

               // For each post, tries points on a circle of radius originY + 0.001 about it,
               // turned spreadA either side of the reverse normal.
               for (int discIdx = 0; discIdx < ShapeScene.knobs.length; discIdx++) {
                  double baseAngle = Math.atan2(-ShapeScene.edges[e].normal.vy, -ShapeScene.edges[e].normal.vx);
                  double dKa = (ShapeScene.edges[e].start.vx - ShapeScene.edges[e].end.vx)
                        * (ShapeScene.edges[e].end.vy + (Constants.ballRadius + 0.001) * ShapeScene.edges[e].normal.vy - ShapeScene.knobs[discIdx].origin.vy);
                  double dKb = ShapeScene.edges[e].end.vx
                     + (Constants.ballRadius + 0.001) * ShapeScene.edges[e].normal.vx
                     - ShapeScene.knobs[discIdx].origin.vx;
                  // The cosine is the post origin's signed distance to the offset line over that
                  // radius. If the post is too far from the line the argument leaves [-1, 1],
                  // Math.acos returns NaN, and every following comparison fails, so the candidate
                  // is dropped.
                  double spreadA = Math.acos(
                     (dKa - dKb * (ShapeScene.edges[e].start.vy - ShapeScene.edges[e].end.vy))
                        / ShapeScene.edges[e].start.distance(ShapeScene.edges[e].end)
                        / (ShapeScene.knobs[discIdx].originY + 0.001)
                  );
                  scratch.set(Math.cos(baseAngle - spreadA), Math.sin(baseAngle - spreadA), 0.0);
                  scratch.scale(ShapeScene.knobs[discIdx].originY + 0.001);
                  scratch.add(ShapeScene.knobs[discIdx].origin);
                  // Keeps only points whose projection on the direction falls strictly between the
                  // end and start projections, by the signs of the two dot products.
                  if ((ShapeScene.edges[e].start.vx - scratch.vx) * ShapeScene.edges[e].direction.vx
                           + (ShapeScene.edges[e].start.vy - scratch.vy) * ShapeScene.edges[e].direction.vy
                        > 0.0
                     && (ShapeScene.edges[e].end.vx - scratch.vx) * ShapeScene.edges[e].direction.vx
                           + (ShapeScene.edges[e].end.vy - scratch.vy) * ShapeScene.edges[e].direction.vy
                        < 0.0
                     && !isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                     candDist = probe.distanceSquared(scratch);
                     if (candDist < bestDist) {
                        controller.slots[skipIndex].current.position.set(scratch);
                        bestDist = candDist;
                     }
                  }

                  scratch.set(Math.cos(baseAngle + spreadA), Math.sin(baseAngle + spreadA), 0.0);
                  scratch.scale(ShapeScene.knobs[discIdx].originY + 0.001);
                  scratch.add(ShapeScene.knobs[discIdx].origin);
                  if ((ShapeScene.edges[e].start.vx - scratch.vx) * ShapeScene.edges[e].direction.vx
                           + (ShapeScene.edges[e].start.vy - scratch.vy) * ShapeScene.edges[e].direction.vy
                        > 0.0
                     && (ShapeScene.edges[e].end.vx - scratch.vx) * ShapeScene.edges[e].direction.vx
                           + (ShapeScene.edges[e].end.vy - scratch.vy) * ShapeScene.edges[e].direction.vy
                        < 0.0
                     && !isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                     candDist = probe.distanceSquared(scratch);
                     if (candDist < bestDist) {
                        controller.slots[skipIndex].current.position.set(scratch);
                        bestDist = candDist;
                     }
                  }
               }

               // Same construction with each free ball in place of a post, using the contact
               // distance 2r + 0.001 as the radius.
               for (int other = 0; other < 22; other++) {
                  if (other != skipIndex) {
                     State otherState = controller.slots[other].current;
                     if (!otherState.grounded) {
                        double baseAngle = Math.atan2(-ShapeScene.edges[e].normal.vy, -ShapeScene.edges[e].normal.vx);
                        double dOa = (ShapeScene.edges[e].start.vx
                           - ShapeScene.edges[e].end.vx) * (
                              ShapeScene.edges[e].end.vy + (Constants.ballRadius + 0.001) * ShapeScene.edges[e].normal.vy - controller.slots[other].current.position.vy
                           );
                        double dOb = ShapeScene.edges[e].end.vx
                           + (Constants.ballRadius + 0.001) * ShapeScene.edges[e].normal.vx
                           - controller.slots[other].current.position.vx;
                        // As with posts, a ball too far from the offset line gives NaN here and
                        // yields no candidate.
                        double spreadO = Math.acos(
                           (dOa - dOb * (ShapeScene.edges[e].start.vy - ShapeScene.edges[e].end.vy))
                              / ShapeScene.edges[e].start.distance(ShapeScene.edges[e].end)
                              / (Constants.ballRadius * 2.0 + 0.001)
                        );
                        scratch.set(Math.cos(baseAngle - spreadO), Math.sin(baseAngle - spreadO), 0.0);
                        scratch.scale(Constants.ballRadius * 2.0 + 0.001);
                        scratch.add(controller.slots[other].current.position);
                        if ((ShapeScene.edges[e].start.vx - scratch.vx) * ShapeScene.edges[e].direction.vx
                                 + (ShapeScene.edges[e].start.vy - scratch.vy) * ShapeScene.edges[e].direction.vy
                              > 0.0
                           && (ShapeScene.edges[e].end.vx - scratch.vx) * ShapeScene.edges[e].direction.vx
                                 + (ShapeScene.edges[e].end.vy - scratch.vy) * ShapeScene.edges[e].direction.vy
                              < 0.0
                           && !isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                           candDist = probe.distanceSquared(scratch);
                           if (candDist < bestDist) {
                              controller.slots[skipIndex].current.position.set(scratch);
                              bestDist = candDist;
                           }
                        }

                        scratch.set(Math.cos(baseAngle + spreadO), Math.sin(baseAngle + spreadO), 0.0);
                        scratch.scale(Constants.ballRadius * 2.0 + 0.001);
                        scratch.add(controller.slots[other].current.position);
                        if ((ShapeScene.edges[e].start.vx - scratch.vx) * ShapeScene.edges[e].direction.vx
                                 + (ShapeScene.edges[e].start.vy - scratch.vy) * ShapeScene.edges[e].direction.vy
                              > 0.0
                           && (ShapeScene.edges[e].end.vx - scratch.vx) * ShapeScene.edges[e].direction.vx
                                 + (ShapeScene.edges[e].end.vy - scratch.vy) * ShapeScene.edges[e].direction.vy
                              < 0.0
                           && !isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                           candDist = probe.distanceSquared(scratch);
                           if (candDist < bestDist) {
                              controller.slots[skipIndex].current.position.set(scratch);
                              bestDist = candDist;
                           }
                        }
                     }
                  }
               }
            }
         }

         // For each cushion arc: a radial push out of the arc, then arc–post and arc–ball contact
         // points, each kept only where isAligned accepts the angle.
         for (int a = 0; a < ShapeScene.arcs.length; a++) {
            double cueDist = ShapeScene.arcs[a].center.distanceSquared(probe);
            // Coarse filter on the squared distance from the arc centre, using bestDist inside the
            // bound, before any trigonometry.
            if (cueDist < (Constants.ballRadius + bestDist + ShapeScene.arcs[a].distance + 0.001)
               * (Constants.ballRadius + bestDist + ShapeScene.arcs[a].distance + 0.001)) {
               // When the target overlaps the arc's circle, it is pushed straight out from the
               // centre to distance arc.distance + r + 0.001.
               if (probe.distanceSquared(ShapeScene.arcs[a].center)
                  < (Constants.ballRadius + ShapeScene.arcs[a].distance) * (Constants.ballRadius + ShapeScene.arcs[a].distance)) {
                  scratch.set(probe);
                  scratch.subtract(ShapeScene.arcs[a].center);
                  scratch.normalize();
                  scratch.scale(Constants.ballRadius + ShapeScene.arcs[a].distance + 0.001);
                  scratch.add(ShapeScene.arcs[a].center);
                  double angle = Math.atan2(scratch.vy - ShapeScene.arcs[a].center.vy, scratch.vx - ShapeScene.arcs[a].center.vx);
                  // A point outside the arc's angular span is rejected even when it is otherwise
                  // free.
                  if (ShapeScene.arcs[a].isAligned(angle) && !isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                     candDist = probe.distanceSquared(scratch);
                     if (candDist < bestDist) {
                        controller.slots[skipIndex].current.position.set(scratch);
                        bestDist = candDist;
                     }
                  }
               }

               // For each post whose origin is near enough to the arc centre, tries the two points
               // that are arc.distance + r + 0.001 from the arc centre and originY + 0.001 from
               // the post.
               for (int discIdx = 0; discIdx < ShapeScene.knobs.length; discIdx++) {
                  if (ShapeScene.arcs[a].center.distanceSquared(ShapeScene.knobs[discIdx].origin)
                     < (
                           ShapeScene.knobs[discIdx].originY
                              + 0.001
                              + ShapeScene.arcs[a].distance
                              + Constants.ballRadius
                              + 0.001
                        )
                        * (
                           ShapeScene.knobs[discIdx].originY
                              + 0.001
                              + ShapeScene.arcs[a].distance
                              + Constants.ballRadius
                              + 0.001
                        )) {
                     double baseAngle = Math.atan2(
                        ShapeScene.knobs[discIdx].origin.vy - ShapeScene.arcs[a].center.vy,
                        ShapeScene.knobs[discIdx].origin.vx - ShapeScene.arcs[a].center.vx
                     );
                     // Law of cosines: (D² + a² − b²) / (2Da), with D the centre-to-origin
                     // distance, a the arc reach and b the post reach, gives the angle from the
                     // direction toward the post.
                     double spreadK = Math.acos(
                        (
                              -(ShapeScene.knobs[discIdx].originY + 0.001)
                                    * (ShapeScene.knobs[discIdx].originY + 0.001)
                                 + ShapeScene.arcs[a].center.distance(ShapeScene.knobs[discIdx].origin)
                                    * ShapeScene.arcs[a].center.distance(ShapeScene.knobs[discIdx].origin)
                                 + (ShapeScene.arcs[a].distance + Constants.ballRadius + 0.001)
                                    * (ShapeScene.arcs[a].distance + Constants.ballRadius + 0.001)
                           )
                           / (
                              ShapeScene.arcs[a].center.distance(ShapeScene.knobs[discIdx].origin)
                                 * 2.0
                                 * (ShapeScene.arcs[a].distance + Constants.ballRadius + 0.001)
                           )
                     );
                     scratch.set(Math.cos(baseAngle - spreadK), Math.sin(baseAngle - spreadK), 0.0);
                     scratch.scale(ShapeScene.arcs[a].distance + Constants.ballRadius + 0.001);
                     scratch.add(ShapeScene.arcs[a].center);
                     double angle = Math.atan2(scratch.vy - ShapeScene.arcs[a].center.vy, scratch.vx - ShapeScene.arcs[a].center.vx);
                     if (ShapeScene.arcs[a].isAligned(angle) && !isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                        candDist = probe.distanceSquared(scratch);
                        if (candDist < bestDist) {
                           controller.slots[skipIndex].current.position.set(scratch);
                           bestDist = candDist;
                        }
                     }

                     scratch.set(Math.cos(baseAngle + spreadK), Math.sin(baseAngle + spreadK), 0.0);
                     scratch.scale(ShapeScene.arcs[a].distance + Constants.ballRadius + 0.001);
                     scratch.add(ShapeScene.arcs[a].center);
                     angle = Math.atan2(scratch.vy - ShapeScene.arcs[a].center.vy, scratch.vx - ShapeScene.arcs[a].center.vx);
                     if (ShapeScene.arcs[a].isAligned(angle) && !isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                        candDist = probe.distanceSquared(scratch);
                        if (candDist < bestDist) {
                           controller.slots[skipIndex].current.position.set(scratch);
                           bestDist = candDist;
                        }
                     }
                  }
               }

               // Same two-circle construction with each nearby free ball, whose reach is the
               // contact distance 2r + 0.001.
               for (int other = 0; other < 22; other++) {
                  if (other != skipIndex) {
                     State otherState = controller.slots[other].current;
                     if (!otherState.grounded
                        && ShapeScene.arcs[a].center.distanceSquared(otherState.position)
                           < (Constants.ballRadius * 2.0 + ShapeScene.arcs[a].distance + 0.001 + Constants.ballRadius + 0.001)
                              * (Constants.ballRadius * 2.0 + ShapeScene.arcs[a].distance + 0.001 + Constants.ballRadius + 0.001)) {
                        double baseAngle = Math.atan2(
                           controller.slots[other].current.position.vy - ShapeScene.arcs[a].center.vy,
                           controller.slots[other].current.position.vx - ShapeScene.arcs[a].center.vx
                        );
                        double spreadO = Math.acos(
                           (
                                 -(Constants.ballRadius * 2.0 + 0.001)
                                       * (Constants.ballRadius * 2.0 + 0.001)
                                    + (ShapeScene.arcs[a].distance + Constants.ballRadius + 0.001)
                                       * (ShapeScene.arcs[a].distance + Constants.ballRadius + 0.001)
                                    + ShapeScene.arcs[a].center.distance(controller.slots[other].current.position)
                                       * ShapeScene.arcs[a].center.distance(controller.slots[other].current.position)
                              )
                              / (
                                 ShapeScene.arcs[a].center.distance(controller.slots[other].current.position)
                                    * 2.0
                                    * (ShapeScene.arcs[a].distance + Constants.ballRadius + 0.001)
                              )
                        );
                        scratch.set(Math.cos(baseAngle - spreadO), Math.sin(baseAngle - spreadO), 0.0);
                        scratch.scale(ShapeScene.arcs[a].distance + Constants.ballRadius + 0.001);
                        scratch.add(ShapeScene.arcs[a].center);
                        double angle = Math.atan2(scratch.vy - ShapeScene.arcs[a].center.vy, scratch.vx - ShapeScene.arcs[a].center.vx);
                        if (ShapeScene.arcs[a].isAligned(angle) && !isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                           candDist = probe.distanceSquared(scratch);
                           if (candDist < bestDist) {
                              controller.slots[skipIndex].current.position.set(scratch);
                              bestDist = candDist;
                           }
                        }

                        scratch.set(Math.cos(baseAngle + spreadO), Math.sin(baseAngle + spreadO), 0.0);
                        scratch.scale(ShapeScene.arcs[a].distance + Constants.ballRadius + 0.001);
                        scratch.add(ShapeScene.arcs[a].center);
                        angle = Math.atan2(scratch.vy - ShapeScene.arcs[a].center.vy, scratch.vx - ShapeScene.arcs[a].center.vx);
                        if (ShapeScene.arcs[a].isAligned(angle) && !isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                           candDist = probe.distanceSquared(scratch);
                           if (candDist < bestDist) {
                              controller.slots[skipIndex].current.position.set(scratch);
                              bestDist = candDist;
                           }
                        }
                     }
                  }
               }
            }
         }

         // For each post: a radial push out of it, then points touching both the post and a nearby
         // ball.
         for (int knobIdx = 0; knobIdx < ShapeScene.knobs.length; knobIdx++) {
            double cueDist = ShapeScene.knobs[knobIdx].origin.distanceSquared(probe);
            if (cueDist < (bestDist + ShapeScene.knobs[knobIdx].originY + 0.001) * (ShapeScene.knobs[knobIdx].originY + bestDist + 0.001)) {
               // A target inside the post's radius is pushed out along the line from the origin to
               // originY + 0.001.
               if (probe.distanceSquared(ShapeScene.knobs[knobIdx].origin) < ShapeScene.knobs[knobIdx].originY * ShapeScene.knobs[knobIdx].originY) {
                  scratch.set(probe);
                  scratch.subtract(ShapeScene.knobs[knobIdx].origin);
                  scratch.normalize();
                  scratch.scale(ShapeScene.knobs[knobIdx].originY + 0.001);
                  scratch.add(ShapeScene.knobs[knobIdx].origin);
                  if (!isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                     candDist = probe.distanceSquared(scratch);
                     if (candDist < bestDist) {
                        controller.slots[skipIndex].current.position.set(scratch);
                        bestDist = candDist;
                     }
                  }
               }

               // For each free ball close to the post, the two points at originY + 0.001 from the
               // origin and contact distance from the ball, found by the law of cosines about the
               // origin.
               for (int other = 0; other < 22; other++) {
                  if (other != skipIndex) {
                     State otherState = controller.slots[other].current;
                     if (!otherState.grounded
                        && ShapeScene.knobs[knobIdx].origin.distanceSquared(otherState.position)
                           < (Constants.ballRadius * 2.0 + 0.001 + ShapeScene.knobs[knobIdx].originY + 0.001)
                              * (Constants.ballRadius * 2.0 + 0.001 + ShapeScene.knobs[knobIdx].originY + 0.001)) {
                        double baseAngle = Math.atan2(
                           controller.slots[other].current.position.vy - ShapeScene.knobs[knobIdx].origin.vy,
                           controller.slots[other].current.position.vx - ShapeScene.knobs[knobIdx].origin.vx
                        );
                        double spreadKoa = Math.acos(
                           (
                                 -(Constants.ballRadius * 2.0 + 0.001)
                                       * (Constants.ballRadius * 2.0 + 0.001)
                                    + (ShapeScene.knobs[knobIdx].originY + 0.001) * (ShapeScene.knobs[knobIdx].originY + 0.001)
                                    + ShapeScene.knobs[knobIdx].origin.distance(controller.slots[other].current.position)
                                       * ShapeScene.knobs[knobIdx].origin.distance(controller.slots[other].current.position)
                           )
                              / (
                                 ShapeScene.knobs[knobIdx].origin.distance(controller.slots[other].current.position)
                                    * 2.0
                                    * (ShapeScene.knobs[knobIdx].originY + 0.001)
                              )
                        );
                        scratch.set(Math.cos(baseAngle - spreadKoa), Math.sin(baseAngle - spreadKoa), 0.0);
                        scratch.scale(ShapeScene.knobs[knobIdx].originY + 0.001);
                        scratch.add(ShapeScene.knobs[knobIdx].origin);
                        if (!isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                           candDist = probe.distanceSquared(scratch);
                           if (candDist < bestDist) {
                              controller.slots[skipIndex].current.position.set(scratch);
                              bestDist = candDist;
                           }
                        }

                        scratch.set(Math.cos(baseAngle + spreadKoa), Math.sin(baseAngle + spreadKoa), 0.0);
                        scratch.scale(ShapeScene.knobs[knobIdx].originY + 0.001);
                        scratch.add(ShapeScene.knobs[knobIdx].origin);
                        if (!isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                           candDist = probe.distanceSquared(scratch);
                           if (candDist < bestDist) {
                              controller.slots[skipIndex].current.position.set(scratch);
                              bestDist = candDist;
                           }
                        }
                     }
                  }
               }
            }
         }

         // For each nearby free ball: a radial push out of it, then gap points touching it and a
         // second ball.
         for (int other = 0; other < 22; other++) {
            if (other != skipIndex) {
               State otherState = controller.slots[other].current;
               if (!otherState.grounded
                  && otherState.position.distanceSquared(probe) < (Constants.ballRadius * 2.0 + bestDist - 0.001) * (Constants.ballRadius * 2.0 + bestDist + 0.001)) {
                  // A target overlapping the ball is moved along the line from the ball's centre
                  // to contact distance.
                  if (probe.distanceSquared(controller.slots[other].current.position) < (Constants.ballRadius * 2.0 + 0.001) * (Constants.ballRadius * 2.0 + 0.001)) {
                     scratch.set(probe);
                     scratch.subtract(controller.slots[other].current.position);
                     // A target exactly on the ball's centre has no direction, so +x is used to
                     // keep normalize from dividing by zero.
                     if (scratch.lengthSquared() == 0.0) {
                        scratch.set(1.0, 0.0, 0.0);
                     }

                     scratch.normalize();
                     scratch.scale(Constants.ballRadius * 2.0 + 0.001);
                     scratch.add(controller.slots[other].current.position);
                     if (!isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                        candDist = probe.distanceSquared(scratch);
                        if (candDist < bestDist) {
                           controller.slots[skipIndex].current.position.set(scratch);
                           bestDist = candDist;
                        }
                     }
                  }

                  // Starting second at other + 1 visits each pair once. Pairs less than twice the
                  // contact distance c apart have circles of radius c that cross, giving two
                  // touching spots.
                  for (int second = other + 1; second < 22; second++) {
                     if (second != skipIndex) {
                        State secondState = controller.slots[second].current;
                        if (!secondState.grounded
                           && controller.slots[other].current.position.distanceSquared(secondState.position)
                              < (Constants.ballRadius * 2.0 + 0.001) * 2.0 * ((Constants.ballRadius * 2.0 + 0.001) * 2.0)) {
                           double baseAngle = Math.atan2(
                              controller.slots[second].current.position.vy - controller.slots[other].current.position.vy,
                              controller.slots[second].current.position.vx - controller.slots[other].current.position.vx
                           );
                           // The angle from the line joining the pair is acos(D / 2c). With D
                           // equal to c this is 60°, the third corner of an equilateral triangle.
                           double spreadQ = Math.acos(
                              controller.slots[other].current.position.distance(controller.slots[second].current.position)
                                 / ((Constants.ballRadius * 2.0 + 0.001) * 2.0)
                           );
                           scratch.set(Math.cos(baseAngle - spreadQ), Math.sin(baseAngle - spreadQ), 0.0);
                           scratch.scale(Constants.ballRadius * 2.0 + 0.001);
                           scratch.add(controller.slots[other].current.position);
                           if (!isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                              candDist = probe.distanceSquared(scratch);
                              if (candDist < bestDist) {
                                 controller.slots[skipIndex].current.position.set(scratch);
                                 bestDist = candDist;
                              }
                           }

                           scratch.set(Math.cos(baseAngle + spreadQ), Math.sin(baseAngle + spreadQ), 0.0);
                           scratch.scale(Constants.ballRadius * 2.0 + 0.001);
                           scratch.add(controller.slots[other].current.position);
                           if (!isPositionBlocked(controller, skipIndex, scratch.vx, scratch.vy, strict)) {
                              candDist = probe.distanceSquared(scratch);
                              if (candDist < bestDist) {
                                 controller.slots[skipIndex].current.position.set(scratch);
                                 bestDist = candDist;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      } else {
         // Free target: the ball is placed exactly on it with no search.
         controller.slots[skipIndex].current.position.set(probe);
      }
   }

   /**
    * Starts a grab when aiming is allowed and the cue ball is near Simulation.prevPositions[0],
    * storing the offset that applyAimAssist later reuses.
    */
   public static void trackCueBall() {
      // ballRadiusSquared times 25 as a squared limit; when that constant is the radius squared,
      // this is five radii.
      double threshold = Constants.ballRadiusSquared * 25.0;
      if (canAim() && Simulation.prevPositions[0].distanceSquared(GameState.world.slots[GameState.levelData.cueIndex].current.position) < threshold) {
         hasTarget = true;
         // Position minus reference point, so adding it back to the reference reproduces the
         // ball's position.
         cueOffset.set(GameState.world.slots[GameState.levelData.cueIndex].current.position);
         cueOffset.subtract(Simulation.prevPositions[0]);
         // A grab during tutorial stage 3 moves the tutorial to stage 1.
         if (GameState.mode == GameState.GameMode.TUTORIAL && GameController.stage == 3) {
            GameController.initStage(1);
         }
      }
   }

   /**
    * Moves fade toward 1 while aiming is allowed with no trail update pending, no active aim and
    * an unfinished match, and toward 0 otherwise.
    */
   public static void updateFade() {
      if (canAim() && !TrailController.needsUpdate && !Physics.aiming && !GameState.isMatchFinished()) {
         // The step is frameDelta / 0.16666667, so a full change takes 0.16666667 of frameDelta
         // time; at a frameDelta of 1/60 the step is 0.1, ten frames. The short-circuit skips the
         // add once fade reaches 1, and an overshoot is clamped.
         if (fade < 1.0F && (fade += app.assets.GameState.frameDelta / 0.16666667F) > 1.0F) {
            fade = 1.0F;
         }
      } else if (fade > 0.0F && (fade -= app.assets.GameState.frameDelta / 0.16666667F) < 0.0F) {
         fade = 0.0F;
      }
   }
}
