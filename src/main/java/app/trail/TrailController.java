/*
 * Builds the translucent aiming guides for a shot. updateFrame turns the drag in Simulation into
 * power and an aim angle, and endRound stores a committed shot on the board's ship and restarts
 * the level. updateView turns power and aim into a launch velocity and spin with computeSegment
 * and passes them to updateTrail. updateTrail simulates the cue ball (slot 0) in a scratch copy of
 * the world and writes the predicted paths into three indexed triangle meshes: the main mesh for
 * the cue ball's path, the side mesh for the struck ball's path and the extra mesh for the cue
 * ball after its first contact. State lives in static fields, and allocateBuffers must create them
 * before any other method runs.
 */
package app.trail;

import app.assets.ScreenLayout;
import app.assets.ShotEffects;
import app.geometry.CollisionResult;
import app.geometry.Constants;
import app.geometry.GameState;
import app.geometry.RoundManager;
import app.geometry.ShapeScene;
import app.geometry.ShotPlanner;
import app.geometry.Timer;
import app.geometry.CueObstruction;
import app.options.ScoreLayout;
import app.options.SettingsMenu;
import app.physics.CollisionSolver;
import app.physics.ControllerState;
import app.physics.PhysicsBody;
import app.routing.GameController;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import math.vector.Quaternion;
import math.vector.Vector3;
import player.Shot;
import shot.Input;

public class TrailController {

  /**
   * Set by updateTrail to whether the guide option (settings page 1, segment 0) is at index 3,
   * which selects the short fixed aiming line instead of the simulated path.
   */
  public static boolean isSpecialMode = true;
  /**
   * Shot strength. updateFrame maps the drag onto 0..1 and then through x^2.5 * 7.5, so it ranges
   * 0..7.5. During a round switch or restart, updateView overwrites it with a ramp toward the
   * stored ship speed.
   */
  public static double power;
  /**
   * Set while an aim is being set up. updateFrame recomputes power and aim only while it is set,
   * and endRound clears it after possibly firing the shot.
   */
  public static boolean needsUpdate;
  /**
   * Distance from Simulation.positions[1] to the nearest screen side, computed in updateFrame. At
   * or below 4 the drag is ignored, and the value also drives intensity.
   */
  public static double edgeDistance;
  /**
   * Fade factor for guide alpha. updateFrame sets it to min(1, (edgeDistance - 4) * 0.2), so a
   * distance of 6.5 gives 0.5. The special-mode path in updateTrail replaces it with a value taken
   * from the launch speed.
   */
  public static float intensity;
  /**
   * Launch velocity written by computeSegment in updateView. It is passed to updateTrail and is
   * given to the spring as its velocity on each restart.
   */
  public static Vector3 positionA;
  /**
   * Handed to CueObstruction.step and then read by computeSegment. Its squared length lowers the
   * launch speed, and its components along and across the aim set the spin.
   */
  public static Vector3 positionB;
  /**
   * Scratch vector in computeSegment. It first holds the unit vector at right angles to the aim,
   * then that vector scaled by the forward spin, which is what it keeps afterwards.
   */
  public static Vector3 perpendicular;
  /**
   * Scratch in computeSegment: the unit axis tipped from +z by normAngle toward the aim heading,
   * then scaled by the side spin.
   */
  public static Vector3 tiltAxis;
  /**
   * Spin written by computeSegment in updateView. It is passed to updateTrail as the cue ball's
   * angular velocity and given to the spring on restart.
   */
  public static Vector3 lookAt;
  public static Vector3 aimDir;
  /**
   * Aim heading in radians, taken as atan2 of aimDir. endRound stores it as the ship heading.
   */
  public static double angle;
  /**
   * Contact found by CollisionSolver.sweepCollisions in stepTrack. Type 0 means nothing was hit in
   * the step; the other types select the resolver in stepTrack's switch.
   */
  public static CollisionResult state;
  /**
   * Scratch world that updateTrail refills from GameState.world before each simulation.
   */
  public static ControllerState world;
  /**
   * Seconds since the spring was last restarted. updateView restarts the spring once this passes
   * 0.5.
   */
  public static float timer;
  /**
   * Spring position after the latest updateView.
   */
  public static Vector3 prevPos;
  /**
   * Receives prevPos before the spring is stepped, or zero on the frame the spring restarts.
   */
  public static Vector3 smoothPos;
  /**
   * Body stepped by frame time in updateView. It restarts from the origin every half second with
   * the current launch velocity and spin.
   */
  private static PhysicsBody spring;
  /**
   * Aim angle captured at the latest spring restart.
   */
  public static double lastAngle;
  public static float[] sideVertices;
  public static Vector3 sideDir;
  public static float[] extraVertices;
  public static Quaternion transform;
  /**
   * Samples per guide path. Each mesh holds maxPoints * 2 + 2 vertices and maxPoints * 6 indices,
   * and simulation steps beyond this count are run but not recorded.
   */
  public static int maxPoints = 256;
  /**
   * Index array shared by all three meshes; allocateBuffers fills it.
   */
  public static short[] indices;
  public static Vector3[] points;
  /**
   * Speed at each sample of points. Vertex alpha grows with it, so the band fades as the ball
   * slows.
   */
  public static float[] pointSizes;
  public static Mesh mesh;
  /**
   * Four floats per vertex (x, y, z, packed color), with a leading pair at the start ball plus two
   * vertices per sample. z is never written, so it stays zero from allocation.
   */
  public static float[] vertices;
  /**
   * Scratch unit vector at right angles to the current path segment. The special-mode path also
   * reuses it for other directions.
   */
  public static Vector3 tipDir;
  /**
   * Cue ball position at its first contact or stop, captured by stepTrack together with headSize,
   * its speed there.
   */
  public static Vector3 headPos;
  public static float headSize;
  /**
   * Slot of the first struck ball (state.bodyB.mode), or 0 when none. The side mesh is rebuilt
   * only when this is above zero.
   */
  public static int targetIndex;
  /**
   * Angular uncertainty that widens the side and extra bands. Each sample's half-width is the ball
   * radius plus spreadAngle times its distance from where that path starts (sideOffsets,
   * extraOffsets).
   */
  public static float spreadAngle;
  public static Vector3[] sidePoints;
  public static float[] sideSizes;
  public static float[] sideOffsets;
  public static Mesh sideMesh;
  /**
   * Whether the extra mesh was rebuilt by the latest updateTrail.
   */
  public static boolean hasExtra;
  public static Vector3[] extraPoints;
  public static float[] extraSizes;
  public static float[] extraOffsets;
  public static Mesh extraMesh;
  public static Vector3 extraDir;

   /**
    * Rebuilds the guide meshes from a launch velocity and spin, using controller as scratch and
    * leaving the contact in state. The simulated branch runs when the guide option is not 3; the
    * special branch follows the early return.
    */
   public static void updateTrail(ControllerState controller, CollisionResult state, Vector3 velocity, Vector3 spin) {
      boolean special;
      // Guide option: 3 selects special mode. Otherwise 2 records the collision-aware path,
      // anything above 0 also traces the struck ball, and anything below 2 redraws the main path
      // without collisions.
      if (SettingsMenu.pages[1].segments[0].selectedIndex == 3) {
         special = true;
      } else {
         special = false;
      }
      isSpecialMode = special;
      if (!special) {
         // Reset the scratch world to the live table, then launch slot 0 with phase 2 and the
         // given velocity and spin. The stepping loops here stop when phase reaches 0.
         controller.copyFrom(GameState.world);
         controller.slots[0].current.phase = 2;
         controller.slots[0].current.velocity.set(velocity);
         controller.slots[0].current.angularVelocity.set(spin);
         // Refresh each body's bounds after the copy and launch, before stepTrack's first sweep.
         for (PhysicsBody body : controller.slots) {
            body.updateBounds();
         }

         int count = 0;
         // stepTrack returns true only while slot 0 moves and nothing was hit, so this records the
         // free path up to the first contact or stop. The contact point itself is added from
         // headPos below.
         while (stepTrack(controller)) {
            if ((SettingsMenu.pages[1].segments[0].selectedIndex == 2 & (!RoundManager.isSwitching && !GameState.isMatchFinished())) && count < maxPoints) {
               points[count].set(controller.slots[0].current.position);
               pointSizes[count] = (float) controller.slots[0].current.velocity.length();
               count++;
            }
         }

         // Close the path with the contact point, then pad the unused samples with the final
         // position so the tail collapses into zero-area quads.
         if (SettingsMenu.pages[1].segments[0].selectedIndex == 2 & (!RoundManager.isSwitching && !GameState.isMatchFinished())) {
            if (count < maxPoints) {
               points[count].set(headPos);
               pointSizes[count] = headSize;
               count++;
            }

            for (int fill = count; fill < maxPoints; fill++) {
               points[fill].set(controller.slots[0].current.position);
               pointSizes[fill] = (float) controller.slots[0].current.velocity.length();
            }
         }

         // Only a ball-pair hit (type 1) during live aiming names a struck ball, with bodyB.mode
         // used as its slot.
         targetIndex = 0;
         if (state.type == 1 & (!RoundManager.isSwitching && !GameState.isMatchFinished())) {
            targetIndex = state.bodyB.mode;
         }

         // By the law of sines on the triangle of cue start, contact point and target (side 2R),
         // asin(d sin(delta) / 2R) is the angle at the target. Repeating it with delta nudged a
         // small fixed amount each way and keeping the smaller change gives spreadAngle.
         if (state.type == 1 && (SettingsMenu.pages[1].segments[0].selectedIndex > 0 & (!RoundManager.isSwitching && !GameState.isMatchFinished()))) {
            Vector3 headPosition = controller.slots[0].current.position;
            Vector3 cuePosition = GameState.world.slots[0].current.position;
            double shotAngle = Math.atan2(headPosition.vy - cuePosition.vy, headPosition.vx - cuePosition.vx);
            Vector3 targetPosition = GameState.world.slots[targetIndex].current.position;
            Vector3 originPosition = GameState.world.slots[0].current.position;
            double delta = shotAngle - Math.atan2(targetPosition.vy - originPosition.vy, targetPosition.vx - originPosition.vx);
            double spread = Math.asin(controller.slots[0].current.position.distance(GameState.world.slots[0].current.position) * Math.sin(delta) / (Constants.ballRadius * 2.0));
            double upper = Math.asin(controller.slots[0].current.position.distance(GameState.world.slots[0].current.position) * Math.sin(delta + 0.0020943951023931952) / (Constants.ballRadius * 2.0));
            double lower = Math.asin(controller.slots[0].current.position.distance(GameState.world.slots[0].current.position) * Math.sin(delta - 0.0020943951023931952) / (Constants.ballRadius * 2.0));
            // asin returns NaN once its argument leaves [-1, 1], which happens near a grazing hit;
            // only the other side's difference is then used.
            if (Double.isNaN(upper)) {
               spreadAngle = (float) (spread - lower);
            } else if (Double.isNaN(lower)) {
               spreadAngle = (float) (upper - spread);
            } else {
               spreadAngle = (float) Math.min(upper - spread, spread - lower);
            }

            // Continue the struck ball from the state stepTrack left after resolving the pair. It
            // is stepped alone, with no collision sweep, at the doubled fixed step until its phase
            // is 0; each offset grows with distance from the target's start.
            count = 0;
            while (true) {
               PhysicsBody body = controller.slots[targetIndex];
               if (body.current.phase == 0) {
                  break;
               }

               body.step(GameState.fixedStepSeconds * 2.0);
               PhysicsBody stepped = controller.slots[targetIndex];
               // step writes into next, and this assignment commits it; without it the phase check
               // would keep reading the old state.
               stepped.current.assign(stepped.next);
               if (count < maxPoints) {
                  sidePoints[count].set(controller.slots[targetIndex].current.position);
                  sideSizes[count] = (float) controller.slots[targetIndex].current.velocity.length();
                  sideOffsets[count] = spreadAngle * (float) sidePoints[count].distance(GameState.world.slots[targetIndex].current.position);
                  count++;
               }
            }
         }

         // Pad the side path with its final position and zero widening.
         for (int fill = count; fill < maxPoints; fill++) {
            sidePoints[fill].set(controller.slots[targetIndex].current.position);
            sideSizes[fill] = (float) controller.slots[targetIndex].current.velocity.length();
            sideOffsets[fill] = 0.0F;
         }

         // Labeled block, so the extra-path loop can leave with break updateExtra and skip the
         // hasExtra = false that ends the else branch.
         updateExtra: {
            // Below option 2, or while switching or finished, slot 0 is relaunched and stepped
            // alone until it stops. This overwrites points with a collision-free path, and no
            // extra path is shown.
            if (SettingsMenu.pages[1].segments[0].selectedIndex < 2 || RoundManager.isSwitching || GameState.isMatchFinished()) {
               hasExtra = false;
               controller.copyFrom(GameState.world);
               controller.slots[0].current.phase = 2;
               controller.slots[0].current.velocity.set(velocity);
               controller.slots[0].current.angularVelocity.set(spin);
               count = 0;
               while (true) {
                  PhysicsBody body = controller.slots[0];
                  if (body.current.phase == 0) {
                     break;
                  }

                  body.step(GameState.fixedStepSeconds * 2.0);
                  PhysicsBody stepped = controller.slots[0];
                  stepped.current.assign(stepped.next);
                  if (count < maxPoints) {
                     points[count].set(controller.slots[0].current.position);
                     pointSizes[count] = (float) controller.slots[0].current.velocity.length();
                     count++;
                  }
               }

               for (int fill = count; fill < maxPoints; fill++) {
                  points[fill].set(controller.slots[0].current.position);
                  pointSizes[fill] = (float) controller.slots[0].current.velocity.length();
               }
            } else {
               // Extra path covers ball, edge and disc hits (types 1 to 3). Type 1 keeps the
               // spreadAngle found above, type 2 uses a fixed small value, and type 3 repeats the
               // law-of-sines estimate against a radius of R + disc.distance.
               int type = state.type;
               if (type != 0 && type <= 3) {
                  hasExtra = true;
                  if (type == 2) {
                     spreadAngle = 0.015707964F;
                  }

                  if (type == 3) {
                     Vector3 headPosition = controller.slots[0].current.position;
                     Vector3 cuePosition = GameState.world.slots[0].current.position;
                     double shotAngle = Math.atan2(headPosition.vy - cuePosition.vy, headPosition.vx - cuePosition.vx);
                     Vector3 discCenter = state.disc.center;
                     Vector3 originPosition = GameState.world.slots[0].current.position;
                     double delta = shotAngle - Math.atan2(discCenter.vy - originPosition.vy, discCenter.vx - originPosition.vx);
                     double spread = Math.asin(controller.slots[0].current.position.distance(GameState.world.slots[0].current.position) * Math.sin(delta) / (Constants.ballRadius + state.disc.distance));
                     double upper = Math.asin(controller.slots[0].current.position.distance(GameState.world.slots[0].current.position) * Math.sin(delta + 0.0020943951023931952) / (Constants.ballRadius + state.disc.distance));
                     double lower = Math.asin(controller.slots[0].current.position.distance(GameState.world.slots[0].current.position) * Math.sin(delta - 0.0020943951023931952) / (Constants.ballRadius + state.disc.distance));
                     if (Double.isNaN(upper)) {
                        spreadAngle = (float) (spread - lower);
                     } else if (Double.isNaN(lower)) {
                        spreadAngle = (float) (upper - spread);
                     } else {
                        spreadAngle = (float) Math.min(upper - spread, spread - lower);
                     }
                  }

                  // Slot 0 continues from its post-contact state, and its offsets widen with
                  // distance from headPos, the contact point.
                  count = 0;
                  while (true) {
                     PhysicsBody body = controller.slots[0];
                     if (body.current.phase == 0) {
                        break updateExtra;
                     }

                     body.step(GameState.fixedStepSeconds * 2.0);
                     PhysicsBody stepped = controller.slots[0];
                     stepped.current.assign(stepped.next);
                     if (count < maxPoints) {
                        extraPoints[count].set(controller.slots[0].current.position);
                        extraSizes[count] = (float) controller.slots[0].current.velocity.length();
                        extraOffsets[count] = spreadAngle * (float) extraPoints[count].distance(headPos);
                        count++;
                     }
                  }
               }

               // Reached for type 0 and types above 3, which have no extra path.
               hasExtra = false;
            }
         }

         // Pad the extra samples from the count left by the last recording loop.
         for (; count < maxPoints; count++) {
            extraPoints[count].set(controller.slots[0].current.position);
            extraSizes[count] = (float) controller.slots[0].current.velocity.length();
         }

         // The leading vertex pair sits at the cue ball's start, spread along the normal (-dy, dx)
         // of the first segment, so the band is two radii wide.
         Vector3 cuePosition = GameState.world.slots[0].current.position;
         tipDir.set(-(points[0].vy - cuePosition.vy), points[0].vx - cuePosition.vx, 0.0);
         tipDir.normalize();
         vertices[0] = (float) (GameState.world.slots[0].current.position.vx - Constants.ballRadius * tipDir.vx);
         vertices[1] = (float) (GameState.world.slots[0].current.position.vy - Constants.ballRadius * tipDir.vy);
         // Alpha is min(128, intensity * 0.75 * 255 * (speed / 10)^0.75). With intensity 1, a
         // speed of 2.5 gives 191.25 * 0.354, about 67; a speed of 10 gives 191, which is capped
         // at 128.
         vertices[3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int) (intensity * 0.75F * 255.0F * Math.pow(pointSizes[0] / 10.0F, 0.75))));
         vertices[4] = (float) (GameState.world.slots[0].current.position.vx + Constants.ballRadius * tipDir.vx);
         vertices[5] = (float) (GameState.world.slots[0].current.position.vy + Constants.ballRadius * tipDir.vy);
         vertices[7] = vertices[3];

         // each trail point contributes two vertices (x, y, z, packed color) offset sideways by the ball radius
         for (int index = 0; index < maxPoints; index++) {
            // Direction comes from the segment to the next sample. A zero-length segment (the
            // padded tail) and the last sample keep the previous direction, which avoids
            // normalizing a zero vector.
            if (index < maxPoints - 1) {
               Vector3 next = points[index + 1];
               Vector3 current = points[index];
               if (next.vy - current.vy != 0.0 || next.vx - current.vx != 0.0) {
                  tipDir.set(-(next.vy - current.vy), next.vx - current.vx, 0.0);
                  tipDir.normalize();
               }
            }

            // Sample i fills vertex pair i + 1 because pair 0 is the start pair. The last sample
            // lands at floats 2048..2055, the end of the 2056-float array.
            int offset = (index + 1) * 8;
            double radius = Constants.ballRadius;
            vertices[offset] = (float) (points[index].vx - tipDir.vx * radius);
            vertices[offset + 1] = (float) (points[index].vy - radius * tipDir.vy);
            vertices[offset + 3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int) (intensity * 0.75F * 255.0F * Math.pow(pointSizes[index] / 10.0F, 0.75))));
            vertices[offset + 4] = (float) (points[index].vx + tipDir.vx * radius);
            vertices[offset + 5] = (float) (points[index].vy + radius * tipDir.vy);
            vertices[offset + 7] = vertices[offset + 3];
         }

         mesh.setVertices(vertices);
         // The side band starts at the target's table position and widens by sideOffsets on each
         // side.
         if (targetIndex > 0) {
            Vector3 targetPosition = GameState.world.slots[targetIndex].current.position;
            sideDir.set(-(sidePoints[0].vy - targetPosition.vy), sidePoints[0].vx - targetPosition.vx, 0.0);
            sideDir.normalize();
            sideVertices[0] = (float) (GameState.world.slots[targetIndex].current.position.vx - Constants.ballRadius * sideDir.vx);
            sideVertices[1] = (float) (GameState.world.slots[targetIndex].current.position.vy - Constants.ballRadius * sideDir.vy);
            sideVertices[3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int) (intensity * 0.75F * 255.0F * Math.pow(sideSizes[0] / 10.0F, 0.75))));
            sideVertices[4] = (float) (GameState.world.slots[targetIndex].current.position.vx + Constants.ballRadius * sideDir.vx);
            sideVertices[5] = (float) (GameState.world.slots[targetIndex].current.position.vy + Constants.ballRadius * sideDir.vy);
            sideVertices[7] = sideVertices[3];

            for (int index = 0; index < maxPoints; index++) {
               if (index < maxPoints - 1) {
                  Vector3 next = sidePoints[index + 1];
                  Vector3 current = sidePoints[index];
                  if (next.vy - current.vy != 0.0 || next.vx - current.vx != 0.0) {
                     sideDir.set(-(next.vy - current.vy), next.vx - current.vx, 0.0);
                     sideDir.normalize();
                  }
               }

               int offset = (index + 1) * 8;
               double radius = Constants.ballRadius;
               sideVertices[offset] = (float) (sidePoints[index].vx - (sideOffsets[index] + radius) * sideDir.vx);
               sideVertices[offset + 1] = (float) (sidePoints[index].vy - (radius + sideOffsets[index]) * sideDir.vy);
               sideVertices[offset + 3] = Color.toFloatBits(0, 0, 0, Math.max(0, Math.min(128, (int) (intensity * 0.75F * 255.0F * Math.pow(sideSizes[index] / 10.0F, 0.75)))));
               sideVertices[offset + 4] = (float) (sidePoints[index].vx + (sideOffsets[index] + radius) * sideDir.vx);
               sideVertices[offset + 5] = (float) (sidePoints[index].vy + (radius + sideOffsets[index]) * sideDir.vy);
               sideVertices[offset + 7] = sideVertices[offset + 3];
            }

            sideMesh.setVertices(sideVertices);
         }

         // The extra band starts at headPos, where the cue ball made contact.
         if (hasExtra) {
            extraDir.set(-(extraPoints[0].vy - headPos.vy), extraPoints[0].vx - headPos.vx, 0.0);
            extraDir.normalize();
            double headRadius = Constants.ballRadius;
            extraVertices[0] = (float) (headPos.vx - extraDir.vx * headRadius);
            extraVertices[1] = (float) (headPos.vy - headRadius * extraDir.vy);
            extraVertices[3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int) (intensity * 0.75F * 255.0F * Math.pow(extraSizes[0] / 10.0F, 0.75))));
            extraVertices[4] = (float) (headPos.vx + extraDir.vx * headRadius);
            extraVertices[5] = (float) (headPos.vy + headRadius * extraDir.vy);
            extraVertices[7] = extraVertices[3];

            for (int index = 0; index < maxPoints; index++) {
               if (index < maxPoints - 1) {
                  Vector3 next = extraPoints[index + 1];
                  Vector3 current = extraPoints[index];
                  if (next.vy - current.vy != 0.0 || next.vx - current.vx != 0.0) {
                     extraDir.set(-(next.vy - current.vy), next.vx - current.vx, 0.0);
                     extraDir.normalize();
                  }
               }

               int offset = (index + 1) * 8;
               double radius = Constants.ballRadius;
               extraVertices[offset] = (float) (extraPoints[index].vx - (extraOffsets[index] + radius) * extraDir.vx);
               extraVertices[offset + 1] = (float) (extraPoints[index].vy - (radius + extraOffsets[index]) * extraDir.vy);
               extraVertices[offset + 3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int) (intensity * 0.75F * 255.0F * Math.pow(extraSizes[index] / 10.0F, 0.75))));
               extraVertices[offset + 4] = (float) (extraPoints[index].vx + (radius + extraOffsets[index]) * extraDir.vx);
               extraVertices[offset + 5] = (float) (extraPoints[index].vy + (radius + extraOffsets[index]) * extraDir.vy);
               extraVertices[offset + 7] = extraVertices[offset + 3];
            }

            extraMesh.setVertices(extraVertices);
         }

         return;
      }

      // Special mode. For example, a launch speed of 0.25 gives an intensity of 0.5, and any speed
      // from 0.5 up gives 1.
      headSize = 0.0F;
      intensity = Math.min(1.0F, (float) velocity.length() * 2.0F);
      // Relaunch at a fixed speed of 600 along the aim, so the single stepTrack call below moves
      // the ball to its first contact or to the end of that step.
      controller.copyFrom(GameState.world);
      controller.slots[0].current.phase = 2;
      controller.slots[0].current.velocity.set(velocity);
      controller.slots[0].current.velocity.normalize();
      controller.slots[0].current.velocity.scale(600.0);
      for (PhysicsBody body : controller.slots) {
         body.updateBounds();
      }

      stepTrack(controller);
      // While switching or finished, the line is instead cut to 10 units along the same direction.
      if (!RoundManager.isSwitching && !GameState.isMatchFinished()) {
         points[0].set(GameState.world.slots[0].current.position);
         pointSizes[0] = 1.0F;
         points[1].set(controller.slots[0].current.position);
         pointSizes[1] = 1.0F;
      } else {
         points[0].set(GameState.world.slots[0].current.position);
         pointSizes[0] = 1.0F;
         points[1].set(controller.slots[0].current.position);
         points[1].subtract(GameState.world.slots[0].current.position);
         points[1].normalize();
         points[1].scale(10.0);
         points[1].add(GameState.world.slots[0].current.position);
         pointSizes[1] = 1.0F;
      }

      // Two-sample quad with alpha intensity * 64 (at most 64) at both ends.
      tipDir.set(-(points[1].vy - points[0].vy), points[1].vx - points[0].vx, 0.0);
      tipDir.normalize();
      vertices[0] = (float) (GameState.world.slots[0].current.position.vx - Constants.ballRadius * tipDir.vx);
      vertices[1] = (float) (GameState.world.slots[0].current.position.vy - Constants.ballRadius * tipDir.vy);
      vertices[3] = Color.toFloatBits(0, 0, 0, (int) (intensity * 64.0F));
      vertices[4] = (float) (GameState.world.slots[0].current.position.vx + Constants.ballRadius * tipDir.vx);
      double mainRadius = Constants.ballRadius;
      vertices[5] = (float) (GameState.world.slots[0].current.position.vy + mainRadius * tipDir.vy);
      vertices[7] = vertices[3];
      vertices[8] = (float) (points[1].vx - tipDir.vx * mainRadius);
      vertices[9] = (float) (points[1].vy - mainRadius * tipDir.vy);
      vertices[11] = Color.toFloatBits(0, 0, 0, (int) (intensity * 64.0F));
      double endRadius = Constants.ballRadius;
      vertices[12] = (float) (points[1].vx + tipDir.vx * endRadius);
      vertices[13] = (float) (points[1].vy + endRadius * tipDir.vy);
      vertices[15] = vertices[11];
      // remaining points collapse onto the end of the short aiming line
      for (int index = 2; index < maxPoints; index++) {
         // Samples 2 onward repeat the end pair with alpha 0, giving zero-area triangles.
         int offset = index * 8;
         vertices[offset] = vertices[8];
         vertices[offset + 1] = vertices[9];
         vertices[offset + 3] = Color.toFloatBits(0, 0, 0, 0);
         vertices[offset + 4] = vertices[12];
         vertices[offset + 5] = vertices[13];
         vertices[offset + 7] = vertices[offset + 3];
      }

      mesh.setVertices(vertices);
      targetIndex = 0;
      hasExtra = false;
      // Type 1 draws two short lines. The target's runs along contact-to-target; the cue ball's
      // runs along the aim minus 0.95 of its part along that line. Their lengths scale with |cos|
      // and |sin| of the deflection, so a straight hit gives the target the whole line and the cue
      // ball none.
      if (state.type == 1 & (!RoundManager.isSwitching && !GameState.isMatchFinished())) {
         targetIndex = state.bodyB.mode;
         hasExtra = true;
         Vector3 cuePosition = GameState.world.slots[0].current.position;
         Vector3 contact = controller.slots[0].current.position;
         Vector3 targetPosition = GameState.world.slots[targetIndex].current.position;
         // Balls that start farther apart get shorter lines. The 0.16 floor caps the target line
         // at 0.5 / 0.16 = 3.125.
         double spacing = Math.max(0.16, targetPosition.distance(cuePosition));
         double deflection = Math.atan2(targetPosition.vy - contact.vy, targetPosition.vx - contact.vx) - Math.atan2(contact.vy - cuePosition.vy, contact.vx - cuePosition.vx);
         sidePoints[0].set(targetPosition);
         extraPoints[0].set(contact);
         extraPoints[1].set(contact);
         extraPoints[1].subtract(cuePosition);
         extraPoints[1].normalize();
         sideDir.set(targetPosition);
         sideDir.subtract(contact);
         sideDir.normalize();
         // sideDir becomes -0.95 (n·u) n for unit n and u, so adding it to u removes most of u's
         // part along the line of centres.
         sideDir.scale(sideDir.dot(extraPoints[1]));
         sideDir.scale(-0.95);
         extraPoints[1].add(sideDir);
         extraPoints[1].scale(Math.abs(Math.sin(deflection)) * 0.5 / spacing);
         extraPoints[1].add(contact);
         sidePoints[1].set(targetPosition);
         sidePoints[1].subtract(contact);
         sidePoints[1].normalize();
         sidePoints[1].scale(Math.abs(Math.cos(deflection)) * 0.5 / spacing);
         sidePoints[1].add(targetPosition);
         sideDir.set(-(sidePoints[1].vy - sidePoints[0].vy), sidePoints[1].vx - sidePoints[0].vx, 0.0);
         sideDir.normalize();
         double startRadius = Constants.ballRadius;
         sideVertices[0] = (float) (sidePoints[0].vx - sideDir.vx * startRadius);
         sideVertices[1] = (float) (sidePoints[0].vy - startRadius * sideDir.vy);
         sideVertices[3] = Color.toFloatBits(0, 0, 0, (int) (intensity * 64.0F));
         double sideRadius = Constants.ballRadius;
         sideVertices[4] = (float) (sidePoints[0].vx + sideRadius * sideDir.vx);
         sideVertices[5] = (float) (sidePoints[0].vy + sideRadius * sideDir.vy);
         sideVertices[7] = sideVertices[3];
         sideVertices[8] = (float) (sidePoints[1].vx - sideDir.vx * sideRadius);
         sideVertices[9] = (float) (sidePoints[1].vy - sideRadius * sideDir.vy);
         sideVertices[11] = Color.toFloatBits(0, 0, 0, 0);
         double sideEndRadius = Constants.ballRadius;
         sideVertices[12] = (float) (sidePoints[1].vx + sideDir.vx * sideEndRadius);
         sideVertices[13] = (float) (sidePoints[1].vy + sideEndRadius * sideDir.vy);
         sideVertices[15] = sideVertices[11];
         for (int index = 2; index < maxPoints; index++) {
            int offset = index * 8;
            sideVertices[offset] = sideVertices[8];
            sideVertices[offset + 1] = sideVertices[9];
            sideVertices[offset + 3] = Color.toFloatBits(0, 0, 0, 0);
            sideVertices[offset + 4] = sideVertices[12];
            sideVertices[offset + 5] = sideVertices[13];
            sideVertices[offset + 7] = sideVertices[offset + 3];
         }

         sideMesh.setVertices(sideVertices);
      }

      // Type 2, an edge bounce. For a unit normal, u - 1.65 (n·u) n reverses the normal part of u
      // at 0.65 of its size, and the line is that vector scaled by 0.25.
      if (state.type == 2 & (!RoundManager.isSwitching && !GameState.isMatchFinished())) {
         hasExtra = true;
         Vector3 cuePosition = GameState.world.slots[0].current.position;
         Vector3 contact = controller.slots[0].current.position;
         extraPoints[0].set(contact);
         extraPoints[1].set(contact);
         extraPoints[1].subtract(cuePosition);
         extraPoints[1].normalize();
         tipDir.set(TrailController.state.edge.normal);
         tipDir.scale(tipDir.dot(extraPoints[1]));
         tipDir.scale(-1.65);
         extraPoints[1].add(tipDir);
         extraPoints[1].scale(0.25);
         extraPoints[1].add(contact);
      }

      // Type 3, a disc bounce. turn is the law-of-sines angle minus the deflection; slope is 1 +
      // ratio cos / sqrt(1 - (ratio sin)^2), the derivative of asin(ratio sin d) plus one. The
      // line therefore shortens where a small aim change swings the bounce a lot.
      if (state.type == 3 & (!RoundManager.isSwitching && !GameState.isMatchFinished())) {
         hasExtra = true;
         Vector3 cuePosition = GameState.world.slots[0].current.position;
         Vector3 contact = controller.slots[0].current.position;
         Vector3 discCenter = TrailController.state.disc.center;
         double deflection = Math.atan2(discCenter.vy - cuePosition.vy, discCenter.vx - cuePosition.vx) - Math.atan2(contact.vy - cuePosition.vy, contact.vx - cuePosition.vx);
         double ratio = TrailController.state.disc.center.distance(cuePosition) / (Constants.ballRadius + TrailController.state.disc.distance);
         double turn = Math.asin(Math.sin(deflection) * ratio) - deflection;
         double slope = Math.abs(Math.cos(deflection) * ratio / Math.sqrt(1.0 - Math.sin(deflection) * ratio * (ratio * Math.sin(deflection))) + 1.0);
         extraPoints[0].set(contact);
         extraPoints[1].set(contact);
         extraPoints[1].subtract(cuePosition);
         extraPoints[1].normalize();
         tipDir.set(TrailController.state.disc.center);
         tipDir.subtract(contact);
         tipDir.normalize();
         tipDir.scale(tipDir.dot(extraPoints[1]));
         tipDir.scale(-1.65);
         extraPoints[1].add(tipDir);
         extraPoints[1].scale(Math.abs(Math.sin(turn)) * 5.0 / slope);
         extraPoints[1].add(contact);
      }

      // The extra quad fades from alpha intensity * 64 at the contact to 0 at its end.
      if (hasExtra) {
         tipDir.set(-(extraPoints[1].vy - extraPoints[0].vy), extraPoints[1].vx - extraPoints[0].vx, 0.0);
         tipDir.normalize();
         double startRadius = Constants.ballRadius;
         extraVertices[0] = (float) (extraPoints[0].vx - tipDir.vx * startRadius);
         extraVertices[1] = (float) (extraPoints[0].vy - startRadius * tipDir.vy);
         extraVertices[3] = Color.toFloatBits(0, 0, 0, (int) (intensity * 64.0F));
         double extraRadius = Constants.ballRadius;
         extraVertices[4] = (float) (extraPoints[0].vx + extraRadius * tipDir.vx);
         extraVertices[5] = (float) (extraPoints[0].vy + extraRadius * tipDir.vy);
         extraVertices[7] = extraVertices[3];
         extraVertices[8] = (float) (extraPoints[1].vx - tipDir.vx * extraRadius);
         extraVertices[9] = (float) (extraPoints[1].vy - extraRadius * tipDir.vy);
         extraVertices[11] = Color.toFloatBits(0, 0, 0, 0);
         double extraEndRadius = Constants.ballRadius;
         extraVertices[12] = (float) (extraPoints[1].vx + tipDir.vx * extraEndRadius);
         extraVertices[13] = (float) (extraPoints[1].vy + extraEndRadius * tipDir.vy);
         extraVertices[15] = extraVertices[11];
         for (int index = 2; index < maxPoints; index++) {
            int offset = index * 8;
            extraVertices[offset] = extraVertices[8];
            extraVertices[offset + 1] = extraVertices[9];
            extraVertices[offset + 3] = Color.toFloatBits(0, 0, 0, 0);
            extraVertices[offset + 4] = extraVertices[12];
            extraVertices[offset + 5] = extraVertices[13];
            extraVertices[offset + 7] = extraVertices[offset + 3];
         }

         extraMesh.setVertices(extraVertices);
      }
   }

   /**
    * Turns power, heading turnAngle and tilt normAngle into velocityOut and spinOut, after
    * CueObstruction.step has updated positionB. With s = |positionB|^2, speed = (sqrt(0.87 -
    * (0.625 s + 1) * 0.4545...) + 1) * power / (0.625 s + 1.286), about 1.279 * power at s = 0 and
    * falling as s grows. Spin is -2.5 * speed / 2R times positionB's part along the aim, applied
    * about the perpendicular, minus its cross part applied about the tilted axis.
    */
   public static void computeSegment(Vector3 velocityOut, Vector3 spinOut, double power, double turnAngle, Vector3 offset, double normAngle) {
      CueObstruction.step(GameState.levelData, GameState.world, positionB, power, turnAngle, offset, normAngle);
      double speed = (Math.sqrt(0.87 - (positionB.lengthSquared() * 0.625 + 1.0) * 0.4545454545454546) + 1.0) * power / (positionB.lengthSquared() * 0.625 + 1.286);
      aimDir.set(Math.cos(turnAngle), Math.sin(turnAngle), 0.0);
      velocityOut.set(speed * Math.cos(turnAngle), speed * Math.sin(turnAngle), 0.0);
      // Tilting by normAngle keeps only the cos(normAngle) share of speed in the table plane.
      velocityOut.scale(Math.cos(normAngle));
      double spinFactor = -speed * 5.0 * 0.5;
      double forwardSpin = aimDir.dot(positionB) * spinFactor / (Constants.ballRadius * 2.0);
      perpendicular.set(Math.sin(turnAngle), -Math.cos(turnAngle), 0.0);
      double sideSpin = spinFactor * perpendicular.dot(positionB) / (Constants.ballRadius * 2.0);
      tiltAxis.set(Math.sin(normAngle) * Math.cos(turnAngle), Math.sin(normAngle) * Math.sin(turnAngle), Math.cos(normAngle));
      perpendicular.scale(forwardSpin);
      tiltAxis.scale(sideSpin);
      spinOut.set(0.0, 0.0, 0.0);
      spinOut.add(perpendicular);
      spinOut.subtract(tiltAxis);
   }

   /**
    * Per-frame input step. It advances ball placement and applies aim assist, and while
    * needsUpdate is set it converts the drag into power, aimDir, angle and optionally Hud.rotor,
    * then requests a forecast from Timer.predict.
    */
   public static void updateFrame() {
      if (Timer.placing) {
         Timer.update();
         // When placement has just ended and there is no target, aiming resumes.
         if (!Timer.placing && !ShotPlanner.hasTarget) {
            needsUpdate = true;
         }
      }

      if (ShotPlanner.hasTarget) {
         ShotPlanner.applyAimAssist();
      }

      if (needsUpdate) {
         double x = Simulation.positions[1].vx;
         double horizontal = Math.min(x, ScreenLayout.width - x);
         double y = Simulation.positions[1].vy;
         // A drag ending within 4 units of a screen side is ignored: power drops to 0 and the
         // obstruction contacts are cleared.
         if ((edgeDistance = Math.min(horizontal, Math.min(y, ScreenLayout.height - y))) > 4.0) {
            float level;
            // Control option 2 of the applicable set gives the level: the default set outside
            // matches or against an AI, otherwise the current player's match set. Index k gives a
            // sensitivity of k * 0.5 + 1.
            if (GameState.mode == GameState.GameMode.MATCH) {
               if (GameController.aiPlayer[1]) {
                  level = SettingsMenu.defaultControls.segments[2].selectedIndex;
               } else if (GameController.state.player == 0) {
                  level = SettingsMenu.matchControls.segments[2].selectedIndex;
               } else {
                  level = SettingsMenu.matchControls.secondSegments[2].selectedIndex;
               }
            } else {
               level = SettingsMenu.defaultControls.segments[2].selectedIndex;
            }

            double sensitivity = level * 0.5F + 1.0F;
            double previous = power;
            double[] lengths = Simulation.lengths;
            // Starting from zero power needs length * sensitivity above 0.15, while an active drag
            // stays on down to 0.1, which keeps power from toggling at the threshold. Both map
            // linearly onto 0..1 over 2 * halfHeight - 0.1.
            if (previous == 0.0) {
               if ((power = Math.min(1.0, Math.max(0.0, lengths[0] * sensitivity - 0.15) * (1.0 / (ShapeScene.halfHeight * 2.0 - 0.1)))) > 0.0
                     && GameState.mode == GameState.GameMode.TUTORIAL && app.game.GameController.stage == 0 && app.game.GameController.stage1Done) {
                  app.game.GameController.initStage(2);
               }

               // In a match, ScoreLayout flags are applied whenever aiming starts from zero, and
               // applied differently when power falls back to zero.
               switch (GameState.mode) {
                  case MATCH:
                     ScoreLayout.applyFlags(false, false, true);
                     break;
                  default:
                     break;
               }
            } else if ((power = Math.min(1.0, Math.max(0.0, lengths[0] * sensitivity - 0.1) * (1.0 / (ShapeScene.halfHeight * 2.0 - 0.1)))) == 0.0) {
               switch (GameState.mode) {
                  case MATCH:
                     ScoreLayout.applyFlags(false, true, true);
                     break;
                  default:
                     break;
               }
            }

            // Response curve: 0.5 maps to 0.5^2.5 * 7.5, about 1.33, and 1 maps to 7.5, giving
            // finer control at low power.
            power = Math.pow(power, 2.5) * 7.5;
            // The aim is the first drag normal, reversed when the facing option is at index 0.
            aimDir.set(Simulation.normals[0]);
            if (isFacingBack()) {
               aimDir.scale(-1.0);
            }

            angle = Math.atan2(aimDir.vy, aimDir.vx);
            // With spin locked, Hud.rotor gets Simulation.view in the aim frame. x is its part on
            // (sin a, -cos a), the perpendicular computeSegment uses, and y is its part along the
            // aim.
            if (Hud.isSpinLocked()) {
               Hud.rotor.set(Math.sin(angle) * Simulation.view.vx - Math.cos(angle) * Simulation.view.vy, Math.cos(angle) * Simulation.view.vx + Math.sin(angle) * Simulation.view.vy, 0.0);
            }

            // Forecast only in tutorial mode, or in a match when no shot is in progress.
            if (needsUpdate) {
               Input input;
               switch (GameState.mode) {
                  case MATCH:
                     if (!GameController.shotInProgress) {
                        input = GameController.state;
                        Timer.predict(input, GameState.world, GameState.currentBoard, power);
                     }
                     break;
                  case TUTORIAL:
                     input = app.game.GameController.input;
                     Timer.predict(input, GameState.world, GameState.currentBoard, power);
                     break;
                  default:
                     break;
               }
            }
         } else {
            power = 0.0;
            CueObstruction.clearContacts();
         }

         // Guides fade in between 4 and 9 units from the screen side.
         intensity = 1.0F;
         intensity = 1.0F * (float) Math.min(1.0, (edgeDistance - 4.0) * 0.2);
      }
   }

   /**
    * Creates every buffer and mesh. The other methods dereference these fields, so it must run
    * first.
    */
   public static void allocateBuffers() {
      positionA = new Vector3();
      positionB = new Vector3();
      perpendicular = new Vector3();
      tiltAxis = new Vector3();
      lookAt = new Vector3();
      aimDir = new Vector3();
      state = new CollisionResult();
      world = new ControllerState();
      transform = new Quaternion();
      spring = new PhysicsBody(new Vector3(), 0);
      prevPos = new Vector3();
      smoothPos = new Vector3();
      indices = new short[maxPoints * 6];

      // two triangles per segment between consecutive vertex pairs
      for (int index = 0; index < maxPoints; index++) {
         // Segment i joins pair i to pair i + 1 as triangles (2i, 2i+2, 2i+3) and (2i, 2i+3,
         // 2i+1); for i = 0 these are 0,2,3 and 0,3,1. The last segment reaches vertex 513, the
         // last of the 514 allocated.
         indices[index * 6 + 0] = (short) (index * 2);
         indices[index * 6 + 1] = (short) ((index + 1) * 2);
         indices[index * 6 + 2] = (short) ((index + 1) * 2 + 1);
         indices[index * 6 + 3] = (short) (index * 2);
         indices[index * 6 + 4] = (short) ((index + 1) * 2 + 1);
         indices[index * 6 + 5] = (short) (index * 2 + 1);
      }

      points = new Vector3[maxPoints];
      pointSizes = new float[maxPoints];

      for (int index = 0; index < maxPoints; index++) {
         points[index] = new Vector3();
      }

      // Each vertex is three position floats plus one packed color float, matching the four-float
      // stride the vertex arrays are written with.
      mesh = new Mesh(true, maxPoints * 2 + 2, maxPoints * 6, new VertexAttribute[]{new VertexAttribute(1, 3, "a_position"), new VertexAttribute(4, 4, "a_color")});
      mesh.setIndices(indices, 0, maxPoints * 6);
      vertices = new float[(maxPoints * 2 + 2) * 4];
      tipDir = new Vector3();
      headPos = new Vector3();
      sidePoints = new Vector3[maxPoints];
      sideSizes = new float[maxPoints];
      sideOffsets = new float[maxPoints];

      for (int index = 0; index < maxPoints; index++) {
         sidePoints[index] = new Vector3();
      }

      sideMesh = new Mesh(true, maxPoints * 2 + 2, maxPoints * 6, new VertexAttribute[]{new VertexAttribute(1, 3, "a_position"), new VertexAttribute(4, 4, "a_color")});
      sideMesh.setIndices(indices);
      sideVertices = new float[(maxPoints * 2 + 2) * 4];
      sideDir = new Vector3();
      extraPoints = new Vector3[maxPoints];
      extraSizes = new float[maxPoints];
      extraOffsets = new float[maxPoints];

      for (int index = 0; index < maxPoints; index++) {
         extraPoints[index] = new Vector3();
      }

      extraMesh = new Mesh(true, maxPoints * 2 + 2, maxPoints * 6, new VertexAttribute[]{new VertexAttribute(1, 3, "a_position"), new VertexAttribute(4, 4, "a_color")});
      extraMesh.setIndices(indices);
      extraVertices = new float[(maxPoints * 2 + 2) * 4];
      extraDir = new Vector3();
   }

   /**
    * True when control option 0 of the applicable set is at index 0, using the same set choice as
    * the sensitivity lookup in updateFrame. Challenge and tutorial use the default set, and modes
    * not listed return false.
    */
   public static boolean isFacingBack() {
      switch (GameState.mode) {
         case CHALLENGE:
            return SettingsMenu.defaultControls.segments[0].selectedIndex == 0;
         case MATCH:
            if (GameController.aiPlayer[1]) {
               return SettingsMenu.defaultControls.segments[0].selectedIndex == 0;
            }

            if (GameController.state.player == 0) {
               return SettingsMenu.matchControls.segments[0].selectedIndex == 0;
            }

            return SettingsMenu.matchControls.secondSegments[0].selectedIndex == 0;
         case TUTORIAL:
            return SettingsMenu.defaultControls.segments[0].selectedIndex == 0;
         default:
            return false;
      }
   }

   /**
    * Drops power and the highlight flag; updateView re-applies the highlight on its next change.
    */
   public static void reset() {
      power = 0.0;
      Timer.highlighted = false;
   }

   /**
    * Prepares aiming. The timer starts unless a tutorial's strategy is neither finished nor
    * enabled, and the aim state is cleared when no target or placement is pending.
    */
   public static void startRound() {
      ShotPlanner.initVectors();
      if (GameState.mode != GameState.GameMode.TUTORIAL || app.game.GameController.strategy.finished || app.game.GameController.strategy.enabled) {
         Timer.begin();
      }

      if (!ShotPlanner.hasTarget && !Timer.placing) {
         // Moving the cue ball more than five radii from Simulation.prevPositions[0] (squared
         // distance over 25 R^2) moves tutorial stage 0 to stage 1.
         if (GameState.mode == GameState.GameMode.TUTORIAL && app.game.GameController.stage == 0 && Simulation.prevPositions[0].distanceSquared(GameState.world.slots[0].current.position) > Constants.ballRadiusSquared * 25.0) {
            app.game.GameController.initStage(1);
         }

         GameState.sprites[GameState.levelData.cueIndex].start(true);
         needsUpdate = true;
         power = 0.0;
         aimDir.set(0.0, 0.0, 0.0);
         positionA.set(0.0, 0.0, 0.0);
         lookAt.set(0.0, 0.0, 0.0);
         // 1 exceeds the 0.5 restart threshold, so the next updateView restarts the spring at
         // once.
         timer = 1.0F;
         // The spring takes the cue body's state, and updateView then relaunches it from the
         // origin.
         spring.assign(GameState.world.slots[GameState.levelData.cueIndex]);
      }
   }

   /**
    * Commits what the player set up: a placement selection, a target choice and, when power is
    * above zero, the shot itself.
    */
   public static void endRound() {
      if (Timer.placing) {
         Timer.placing = false;
         // Selecting the cue ball's slot plays the foul sound. Selecting a ball that is already
         // ship.ballIndex clears it; any other ball becomes ship.ballIndex with called set.
         if (Timer.selectedSlot == GameState.levelData.cueIndex) {
            Hud.pressed = true;
            ShotEffects.playFoulSound();
            if (GameState.mode == GameState.GameMode.TUTORIAL && app.game.GameController.stage == 2) {
               app.game.GameController.initStage(1);
            }
         } else if (Timer.selectedSlot > 0) {
            if (GameState.currentBoard.ship.ballIndex == Timer.selectedSlot) {
               GameState.currentBoard.ship.ballIndex = -1;
               GameState.currentBoard.ship.called = false;
               ScoreLayout.pointScores[GameState.levelData.player].show(false, false, true);
            } else {
               if (Timer.selectedSlot == 0) {
                  GameState.currentBoard.ship.nextCalledSlot = -1;
                  GameState.currentBoard.ship.nextCalled = false;
               }

               GameState.currentBoard.ship.ballIndex = Timer.selectedSlot;
               GameState.currentBoard.ship.called = true;
               ScoreLayout.pointScores[GameState.levelData.player].show(false, false, true);
            }
         }
      }

      // Clearing a target in tutorial stage 3 returns to stage 2 unless Hud.pressed is set.
      if (ShotPlanner.hasTarget) {
         ShotPlanner.hasTarget = false;
         if (!Hud.pressed && GameState.mode == GameState.GameMode.TUTORIAL && app.game.GameController.stage == 3) {
            app.game.GameController.initStage(2);
         }
      }

      if (needsUpdate) {
         // The heading uses the last drag normal. Speed, heading, Hud.rotor and Hud.angle are
         // stored on the ship, where updateView reads them back to draw the guide during a switch
         // or restart.
         if (power > 0.0) {
            aimDir.set(Simulation.normals[Simulation.ballCount - 1]);
            if (isFacingBack()) {
               aimDir.scale(-1.0);
            }

            angle = Math.atan2(aimDir.vy, aimDir.vx);
            GameState.currentBoard.ship.speed = power;
            GameState.currentBoard.ship.heading = angle;
            GameState.currentBoard.ship.velocity.set(Hud.rotor);
            GameState.currentBoard.ship.damping = Hud.angle;
            switch (GameState.mode) {
               case TUTORIAL:
                  if (app.game.GameController.stage == 0) {
                     app.game.GameController.initStage(3);
                  }

                  if (app.game.GameController.stage == 2 && (Hud.angle != 0.0 || !Hud.rotor.isZero())) {
                     app.game.GameController.initStage(3);
                  }

                  if (app.game.GameController.stage == 3 && app.game.GameController.stage2Done) {
                     app.game.GameController.initStage(3);
                  }
                  break;
               default:
                  break;
            }

            GameState.restartLevel();
            power = 0.0;
         }

         needsUpdate = false;
         GameState.sprites[GameState.levelData.cueIndex].start(true);
      }
   }

   /**
    * Computes the launch velocity and spin, orients the world transform, steps the spring preview,
    * rebuilds the guide meshes, and then updates the target slot and highlight.
    */
   public static void updateView() {
      if (!RoundManager.isSwitching && !GameState.isMatchFinished()) {
         computeSegment(positionA, lookAt, power, angle, Hud.rotor, Hud.angle);
      } else {
         intensity = 1.0F;
         double shotPower;
         float elapsed;
         float duration;
         if (RoundManager.isSwitching) {
            shotPower = GameState.currentBoard.ship.speed;
            elapsed = RoundManager.elapsed;
            duration = RoundManager.switchDelay;
         } else {
            shotPower = GameState.currentBoard.ship.speed;
            elapsed = GameState.restartTimer;
            duration = 2.0F;
         }

         power = shotPower * Math.max(0.0F, Math.min(1.0F, elapsed / duration * 3.0F - 1.0F));
         Shot ship = GameState.currentBoard.ship;
         computeSegment(positionA, lookAt, power, ship.heading, ship.velocity, ship.damping);
      }

      // The world transform rotates about (-vy, vx, 0), the horizontal axis at right angles to the
      // smoothed velocity, by asin(0.8 * speedRatio) in degrees. It is premultiplied by the
      // negated cue rotation and then renormalized.
      transform.copyFrom(GameState.world.slots[GameState.levelData.cueIndex].current.rotation);
      transform.negate();
      GameState.world.transform.setAxisAngle(-CueObstruction.smoothedVelocity.vy, CueObstruction.smoothedVelocity.vx, 0.0, Math.asin(CueObstruction.speedRatio * 0.8) * 180.0 / Math.PI, false);
      GameState.world.transform.premultiply(transform);
      GameState.world.transform.normalize();
      timer += app.assets.GameState.frameDelta;
      smoothPos.set(prevPos);
      // Every half second the spring restarts at the origin with the current launch velocity and
      // spin, so the preview repeats.
      if (timer > 0.5F) {
         timer = 0.0F;
         smoothPos.set(0.0, 0.0, 0.0);
         spring.current.position.set(0.0, 0.0, 0.0);
         spring.current.velocity.set(positionA);
         spring.current.angularVelocity.set(lookAt);
         spring.current.phase = 2;
         lastAngle = angle;
      }

      // The spring advances by frame time, and its new position is kept for the next frame's
      // smoothPos.
      spring.step(app.assets.GameState.frameDelta);
      spring.current.assign(spring.next);
      prevPos.set(spring.current.position);
      updateTrail(world, state, positionA, lookAt);
      // The struck slot becomes Timer.targetSlot, or -1 when the level marks that slot as not
      // placeable.
      if ((Timer.targetSlot = targetIndex) >= 0 && !GameState.levelData.placeable[Timer.targetSlot]) {
         Timer.targetSlot = -1;
      }

      // Highlight applies when a ball was potted or is in hand, no ball is called, and the
      // predicted contact type is above 1. ScoreLayout is called only when the flag changes.
      if ((GameState.levelData.potted || GameState.levelData.ballInHand) && GameState.currentBoard.ship.ballIndex <= 0 && state.type > 1) {
         if (!Timer.highlighted) {
            Timer.highlighted = true;
            ScoreLayout.applyHighlights(false, true);
         }
      } else if (Timer.highlighted) {
         Timer.highlighted = false;
         ScoreLayout.applyHighlights(true, true);
      }
   }

   /**
    * Advances slot 0 by one doubled fixed step with collision detection and reports whether it
    * still moves freely. Order matters: step computes next, sweepCollisions checks that interval,
    * next is committed only when nothing was hit, and the body is then interpolated by state.time.
    */
   public static boolean stepTrack(ControllerState controller) {
      if (controller.slots[0].current.phase != 0) {
         controller.slots[0].step(GameState.fixedStepSeconds * 2.0);
      }

      CollisionSolver.sweepCollisions(controller, state, GameState.fixedStepSeconds * 2.0);
      // With no contact, all of next (position, velocity, rotation, spin and phase) is copied into
      // current.
      if (state.type == 0 && controller.slots[0].current.phase != 0) {
         controller.slots[0].current.position.set(controller.slots[0].next.position);
         controller.slots[0].current.velocity.set(controller.slots[0].next.velocity);
         controller.slots[0].current.rotation.copyFrom(controller.slots[0].next.rotation);
         controller.slots[0].current.angularVelocity.set(controller.slots[0].next.angularVelocity);
         controller.slots[0].current.phase = controller.slots[0].next.phase;
      }

      if (controller.slots[0].current.phase != 0) {
         controller.slots[0].interpolate(state.time, GameState.fixedStepSeconds * 2.0);
      }

      // On a contact or a stop, headPos and headSize record where the head of the path ends and
      // how fast the ball moves there.
      if (state.type != 0 || controller.slots[0].current.phase == 0) {
         headPos.set(controller.slots[0].current.position);
         headSize = (float) controller.slots[0].current.velocity.length();
      }

      // Type 5 grounds the body and adds its slot to the controller. Type 6 stops it and places it
      // on its knob at origin + originX * (cos heading, sin heading).
      switch (state.type) {
         case 1:
            CollisionSolver.resolveBallPair(state.bodyA, state.bodyB, false);
            break;
         case 2:
            CollisionSolver.applyEdgeFriction(state.bodyA, state.edge, false);
            break;
         case 3:
            CollisionSolver.applyDiscFriction(state.bodyA, state.disc, false);
            break;
         case 4:
            CollisionSolver.applyPostFriction(state.bodyA, state.post, false);
            break;
         case 5:
            state.bodyA.current.grounded = true;
            state.bodyA.current.contacts = state.contact.index;
            controller.addSlot(state.bodyA.mode);
            break;
         case 6:
            state.bodyA.current.phase = 0;
            state.bodyA.current.position.set(Math.cos(ShapeScene.knobs[state.bodyA.current.contacts].heading), Math.sin(ShapeScene.knobs[state.bodyA.current.contacts].heading), 0.0);
            state.bodyA.current.position.scale(ShapeScene.knobs[state.bodyA.current.contacts].originX);
            state.bodyA.current.position.add(ShapeScene.knobs[state.bodyA.current.contacts].origin);
            break;
         default:
            break;
      }

      // True only while the ball moves and nothing was hit, which is the loop condition in
      // updateTrail.
      return controller.slots[0].current.phase == 0 ? false : state.type == 0;
   }

}
