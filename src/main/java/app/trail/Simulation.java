/*
 * Samples device orientation and the first touch pointer once per step and keeps a short history
 * of derived touch values. step smooths the orientation angles, builds a rotation matrix, and
 * turns the change since the touch began into a horizontal direction (view) scaled by a tilt
 * amount. Each per-sample array has ballCount slots with index 0 the newest; step shifts them down
 * and fills slot 0 from the current touch, which Hud reads as current and previous samples. init
 * must run before step because it allocates every vector, array and matrix.
 */
package app.trail;

import com.badlogic.gdx.Gdx;

import math.vector.Matrix3;
import math.vector.Vector3;

import app.assets.GameState;
import app.assets.InputHandler;
import app.assets.ScreenLayout;

public class Simulation {
    /**
     * Length of every history array; init sizes the arrays from it, so a later change leaves them
     * at the old size.
     */
    public static int ballCount = 5;

    public static InputHandler world;

    /**
     * Remembers whether the key was down on the last step so handleScreenChange fires once per
     * press.
     */
    public static boolean resetHeld;

    public static void init() {
        world = new InputHandler();
        world.register();

        anchor = new Vector3();
        lastAnchor = new Vector3();
        tmp = new Vector3();
        positions = new Vector3[ballCount];
        velocities = new Vector3[ballCount];
        forces = new Vector3[ballCount];
        contacts = new boolean[ballCount];
        prevPositions = new Vector3[ballCount];
        smoothed = new Vector3[ballCount];
        normals = new Vector3[ballCount];
        lengths = new double[ballCount];
        targetAngles = new Vector3();
        angles = new Vector3();
        rotation = new Matrix3();
        lastRotation = new Matrix3();
        up = new Vector3();
        view = new Vector3();
        offset = new Vector3();

        for (int i = 0; i < ballCount; i++) {
            positions[i] = new Vector3();
            velocities[i] = new Vector3();
            forces[i] = new Vector3();
            prevPositions[i] = new Vector3();
            smoothed[i] = new Vector3();
            normals[i] = new Vector3();
        }
    }

    /**
     * Screen position where the current touch began; lastAnchor is the same point in world units.
     */
    public static Vector3 anchor;
    public static Vector3 lastAnchor;

    public static Vector3 tmp;


    /**
     * Raw touch position in screen pixels, clamped to the screen with y measured upward.
     */
    public static Vector3[] positions;
    /**
     * velocities holds the touch point blended toward a circle around the anchor, and forces its
     * exponentially smoothed copy.
     */
    public static Vector3[] velocities;
    public static Vector3[] forces;
    public static boolean[] contacts;

    /**
     * prevPositions is the raw touch and smoothed the forces value, both in world units; normals
     * is the unit direction from smoothed toward lastAnchor and lengths that distance before
     * normalizing.
     */
    public static Vector3[] prevPositions;
    public static Vector3[] smoothed;
    public static Vector3[] normals;
    public static double[] lengths;

    /**
     * Orientation read from the sensors in degrees; angles chases it as a smoothed copy.
     */
    public static Vector3 targetAngles;

    public static Vector3 angles;

    /**
     * lastRotation is the transpose of rotation captured when a touch began; step applies it
     * before rotation to measure orientation relative to that moment.
     */
    public static Matrix3 rotation;
    public static Matrix3 lastRotation;

    public static Vector3 up;
    public static Vector3 view;
    public static Vector3 offset;

    /**
     * Ranges from 0 to 1, with 0 inside a dead zone near the starting orientation.
     */
    public static double tilt;
    public static boolean touching;
    public static boolean wasTouching;

    // Maps a position in screen pixels to world coordinates
    public static void toScreen(Vector3 v) {
        // x maps [0, width] to [-worldWidth/2, worldWidth/2]; e.g. width 1000, worldWidth 10 and x
        // 750 give 2.5. y scales the same way against viewHeight, with y = viewHeight/2 + unit
        // mapping to 0; z is kept.
        v.set(
                ScreenLayout.worldWidth * v.vx / ScreenLayout.width - ScreenLayout.worldWidth * 0.5f,
                ScreenLayout.worldHeight * v.vy / ScreenLayout.viewHeight - ScreenLayout.worldHeight * 0.5f * (1 + ScreenLayout.unit * 2f / ScreenLayout.viewHeight),
                v.vz
        );
    }

    public static void step() {
        targetAngles.set(-Gdx.input.getPitch(), -Gdx.input.getRoll(), -Gdx.input.getAzimuth());
        // keep the smoothed angles on the same turn as the target
        if (angles.vx - targetAngles.vx > 180) {
            angles.vx = angles.vx - 360;
        }
        if (angles.vx - targetAngles.vx < -180) {
            angles.vx = angles.vx + 360;
        }
        if (angles.vy - targetAngles.vy > 180) {
            angles.vy = angles.vy - 360;
        }
        if (angles.vy - targetAngles.vy < -180) {
            angles.vy = angles.vy + 360;
        }
        if (angles.vz - targetAngles.vz > 180) {
            angles.vz = angles.vz - 360;
        }
        if (angles.vz - targetAngles.vz < -180) {
            angles.vz = angles.vz + 360;
        }
        // Beyond a squared distance of 10, angles moves a third of the way toward the target, (2 *
        // angles + target) / 3; e.g. 0 toward 30 gives 10. Closer than that it holds still, which
        // ignores small sensor jitter.
        if (angles.distanceSquared(targetAngles) > 10) {
            angles.scale(2);
            angles.add(targetAngles);
            angles.scale(1 / 3f);
        }
        // Folds the result back into [-180, 180]; e.g. 170 toward -170 first becomes -190, steps
        // to about -183.3, then folds to about 176.7.
        if (angles.vx > 180) {
            angles.vx = angles.vx - 360;
        }
        if (angles.vx < -180) {
            angles.vx = angles.vx + 360;
        }
        if (angles.vy > 180) {
            angles.vy = angles.vy - 360;
        }
        if (angles.vy < -180) {
            angles.vy = angles.vy + 360;
        }
        if (angles.vz > 180) {
            angles.vz = angles.vz - 360;
        }
        if (angles.vz < -180) {
            angles.vz = angles.vz + 360;
        }

        rotation.setIdentity();
        rotation.rotateZ(angles.vz);
        rotation.rotateY(angles.vy);
        rotation.rotateX(angles.vx);

        // The up axis is taken back through lastRotation and then through the current rotation, so
        // an orientation unchanged since the touch began gives view close to (0,0,1) and little
        // horizontal offset.
        up.set(0, 0, 1);
        up.set(lastRotation.transform(up));
        view.set(up);
        view.set(rotation.transform(view));
        offset.set(-view.vx, -view.vy, view.vz);

        double z = offset.vz;
        offset.vz = 0;
        // A negative z means the axis turned past horizontal, which counts as full tilt; otherwise
        // tilt is the horizontal length.
        if (z < 0) {
            tilt = 1;
        } else {
            tilt = offset.length();
        }
        offset.normalize();

        // Dead zone below 0.15, linear ramp reaching 1 at 0.65, full above; e.g. 0.4 gives (0.4 -
        // 0.15) * 2 = 0.5.
        if (tilt < 0.15) {
            tilt = 0;
        } else if (tilt < 0.65) {
            tilt = (tilt - 0.15) * 2;
        } else {
            tilt = 1;
        }

        // view ends as the unit horizontal direction scaled by tilt.
        view.set(offset);
        view.scale(tilt);

        wasTouching = touching;
        touching = Gdx.input.isTouched(0);
        // Shifting from the end down lets each slot copy its predecessor before that one is
        // overwritten; the oldest sample is dropped.
        for (int i = ballCount - 1; i > 0; i--) {
            positions[i].set(positions[i - 1]);
            velocities[i].set(velocities[i - 1]);
            forces[i].set(forces[i - 1]);
            contacts[i] = contacts[i - 1];
            prevPositions[i].set(prevPositions[i - 1]);
            smoothed[i].set(smoothed[i - 1]);
            normals[i].set(normals[i - 1]);
            lengths[i] = lengths[i - 1];
        }
        if (touching) {
            positions[0].set(Gdx.input.getX(0), ScreenLayout.height - Gdx.input.getY(0), 0);
            if (positions[0].vx < 0) {
                positions[0].vx = 0;
            }
            if (positions[0].vx > ScreenLayout.width) {
                positions[0].vx = ScreenLayout.width;
            }
            if (positions[0].vy < 0) {
                positions[0].vy = 0;
            }
            if (positions[0].vy > ScreenLayout.height) {
                positions[0].vy = ScreenLayout.height;
            }

            prevPositions[0].set(positions[0]);
            toScreen(prevPositions[0]);

            // On a first touch sample both stay equal to the raw position, since the blending
            // below needs a previous contact.
            velocities[0].set(positions[0]);
            forces[0].set(positions[0]);
            contacts[0] = true;
            if (contacts[1]) {
                tmp.set(positions[0]);
                tmp.subtract(positions[1]);
                double l = tmp.length();
                double d = positions[0].distance(anchor);

                // Starts from the last blended point plus this step's move, damped for moves under
                // 4 pixels by the factor 0.25 * l, then pushes the result onto the circle of
                // radius d around the anchor.
                velocities[0].set(velocities[1]);
                tmp.scale(Math.min(1, 0.25 * l));
                velocities[0].add(tmp);
                velocities[0].subtract(anchor);
                velocities[0].normalize();
                velocities[0].scale(d);
                velocities[0].add(anchor);
                // Blends back toward the raw touch by s = 0.01 * l clamped to [0, 1], so moves of
                // 100 pixels or more follow the finger exactly.
                double s = Math.min(1, Math.max(0, 0.01 * l));
                velocities[0].set(s * positions[0].vx + (1 - s) * velocities[0].vx, s * positions[0].vy + (1 - s) * velocities[0].vy, 0);

                // Gives forces = 0.6 * previous forces + 0.4 * velocities[0], since 1.5 * 0.4 =
                // 0.6, an exponential moving average.
                forces[0].set(forces[1]);
                forces[0].scale(1.5);
                forces[0].add(velocities[0]);
                forces[0].scale(0.4f);
            }
            // Captures the anchor and reference orientation on the first touching step; the
            // blending above was skipped on that step because contacts[1] was still false.
            if (!wasTouching) {
                anchor.set(positions[0]);
                lastAnchor.set(prevPositions[0]);
                lastRotation.set(rotation);
                lastRotation.transpose();
            }
            // Derives the world-unit direction and distance from the smoothed touch back to the
            // point where the touch began.
            smoothed[0].set(forces[0]);
            toScreen(smoothed[0]);
            normals[0].set(smoothed[0]);
            normals[0].subtract(lastAnchor);
            normals[0].scale(-1);
            lengths[0] = normals[0].length();
            normals[0].normalize();
        } else {
            // Without a touch the slot is zeroed, but forces, prevPositions and smoothed keep
            // their last values.
            positions[0].set(0, 0, 0);
            velocities[0].set(0, 0, 0);
            contacts[0] = false;
            normals[0].set(0, 0, 0);
            lengths[0] = 0;
        }
        // Edge-triggered: handleScreenChange runs only on the step where this key goes down.
        if (Gdx.input.isKeyPressed(4)) {
            if (!resetHeld) {
                GameState.handleScreenChange();
            }
            resetHeld = true;
        } else {
            resetHeld = false;
        }
    }
}
