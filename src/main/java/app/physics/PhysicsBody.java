/*
 * Advances a ball through time steps using two snapshots: step reads current and writes next, and
 * interpolate then moves current part or all of the way toward next. The phase of current chooses
 * the model. Phase 2 runs applySpring, which pushes against the sliding of the contact point;
 * phase 1 runs applyFriction, which slows a rolling ball. Spin about z is decayed separately by
 * applyCorrection. Each step and each interpolation recomputes the axis-aligned bounds so they
 * enclose the ball over the step, so read minX, maxX, minY and maxY after calling step.
 */
package app.physics;

import app.geometry.Constants;
import app.geometry.ShapeScene;
import math.vector.Quaternion;
import math.vector.Vector3;

public class PhysicsBody {
    /**
     * resetIfStale resets current only while this is true, then clears it.
     */
    public boolean stale;
    public double maxY;
    public double minY;
    public double minX;
    public double maxX;
    /**
     * slope, lastForce and slopeLimit are overwritten on each applyCorrection call with the spin,
     * the decay amount and the negated spin it used.
     */
    double slope;
    double lastForce;
    double slopeLimit;
    public int mode;
    public State current;
    public State next;
    public Vector3 tempA;
    public Vector3 force;
    public Vector3 torque;
    public Vector3 wind;
    public Vector3 drag;
    public Vector3 spin;

    /**
     * current keeps a reference to the caller's vector p rather than a copy, while next receives
     * the values through assign.
     */
    public PhysicsBody(Vector3 p, int i) {
        this.mode = i;
        this.current = new State();
        this.next = new State();
        this.current.position = p;
        this.next.assign(this.current);
        this.tempA = new Vector3();
        this.force = new Vector3();
        this.torque = new Vector3();
        this.wind = new Vector3();
        this.drag = new Vector3();
        this.spin = new Vector3();
    }

    public void updateBounds() {
        // phase 0: at rest, bounds cover the current position only
        if (this.current.phase == 0) {
            this.minX = this.current.position.vx - Constants.ballRadius;
            this.maxX = this.current.position.vx + Constants.ballRadius;
            this.maxY = this.current.position.vy + Constants.ballRadius;
            this.minY = this.current.position.vy - Constants.ballRadius;
            return;
        }
        // Otherwise the box spans from current to next on each axis, widened by the ball radius.
        // Example: x going from 1.0 to 1.3 with radius 0.03 gives minX 0.97 and maxX 1.33.
        if (this.next.position.vx > this.current.position.vx) {
            this.maxX = this.next.position.vx + Constants.ballRadius;
            this.minX = this.current.position.vx - Constants.ballRadius;
        } else {
            this.maxX = this.current.position.vx + Constants.ballRadius;
            this.minX = this.next.position.vx - Constants.ballRadius;
        }
        if (this.next.position.vy > this.current.position.vy) {
            this.maxY = this.next.position.vy + Constants.ballRadius;
            this.minY = this.current.position.vy - Constants.ballRadius;
        } else {
            this.maxY = this.current.position.vy + Constants.ballRadius;
            this.minY = this.next.position.vy - Constants.ballRadius;
        }
    }

    /**
     * Computes next from current and leaves current unchanged. The phase handlers run before
     * applyCorrection because it adds its decay onto next.angularVelocity.vz, which they have just
     * copied from current.
     */
    public void step(double dt) {
        if (this.current.phase == 1) {
            applyFriction(dt);
        }
        if (this.current.phase == 2) {
            applySpring(dt);
        }
        if (this.current.angularVelocity.vz != 0.0) {
            applyCorrection(dt);
        }
        // Position uses current velocity, not the new one. So a velocity change made in this step
        // affects position only from the following step.
        this.next.position.vx = this.current.position.vx + (this.current.velocity.vx * dt);
        this.next.position.vy = this.current.position.vy + (this.current.velocity.vy * dt);
        // The unit axis is angular velocity divided by its magnitude a, and the turn angle is a
        // times dt, applied as the quaternion (sin(angle/2) axis, cos(angle/2)). Example: a = pi
        // and dt = 0.5 give angle pi/2, so the sine and cosine terms are both about 0.707.
        double a = this.current.angularVelocity.length();
        this.spin.set(this.current.angularVelocity);
        // With zero angular velocity the axis stays zero and the cosine is 1, so the
        // multiplication leaves the rotation unchanged and no division by zero occurs.
        if (a != 0.0) {
            this.spin.divide(a);
        }
        double angle = a * dt;
        this.next.rotation.copyFrom(this.current.rotation);
        double s = Math.sin(angle / 2.0);
        double c = Math.cos(angle / 2.0);
        this.next.rotation.multiplyComponents(s * this.spin.vx, s * this.spin.vy, s * this.spin.vz, c);
        // Renormalizing whenever the squared length is not exactly 1 keeps rounding drift from
        // building up across steps.
        if (this.next.rotation.lengthSquared() != 1.0) {
            this.next.rotation.normalize();
        }
        // The ball goes to rest once both of next's velocities are exactly zero.
        if (this.next.velocity.isZero() && this.next.angularVelocity.isZero()) {
            this.next.phase = 0;
        }
        updateBounds();
    }

    /**
     * ratio is s / time, so s equal to time moves current all the way to next, and a smaller s
     * moves it part way; time must be nonzero. The phase, grounded and contacts fields of current
     * are not updated here.
     */
    public void interpolate(double s, double time) {
        double ratio = s / time;
        this.current.angularVelocity.lerp(this.next.angularVelocity, ratio);
        this.current.position.lerp(this.next.position, ratio);
        this.current.velocity.lerp(this.next.velocity, ratio);
        this.current.rotation.slerp(this.next.rotation, ratio);
        updateBounds();
    }

    /**
     * Only current is reset; next is left as it is.
     */
    public void reset() {
        this.current.reset();
        this.stale = false;
    }

    public void resetIfStale() {
        if (this.stale) {
            this.current.reset();
            this.stale = false;
        }
    }

    /**
     * force is a deceleration divided by speed, so scaling velocity by 1 - force*dt removes
     * 0.0882*dt of speed each step in any direction. Example: speed 0.5 and dt 0.01 give the
     * factor 1 - 0.001764, so the new speed is 0.499118. When speed is below 0.0882*dt, the test
     * 1/dt < force holds and the ball stops instead of reversing. A zero speed makes force
     * infinite and takes the same branch.
     */
    public void applyFriction(double dt) {
        double force = 0.0882 / this.current.velocity.length();
        if (1.0 / dt < force) {
            this.next.velocity.vx = 0.0;
            this.next.velocity.vy = 0.0;
        } else {
            this.next.velocity.vx = this.current.velocity.vx * (1.0 - (force * dt));
            this.next.velocity.vy = this.current.velocity.vy * (1.0 - (force * dt));
        }
        // Spin about x and y is set for rolling without slipping, so the contact point has zero
        // velocity. Spin about z is carried over for applyCorrection.
        this.next.angularVelocity.vx = (-this.next.velocity.vy) / Constants.ballRadius;
        this.next.angularVelocity.vy = this.next.velocity.vx / Constants.ballRadius;
        this.next.angularVelocity.vz = this.current.angularVelocity.vz;
        this.next.phase = 1;
    }

    /**
     * Copies current state and the bounds only; this body's next, mode and stale keep their
     * values.
     */
    public void assign(PhysicsBody other) {
        this.current.assign(other.current);
        this.maxY = other.maxY;
        this.minY = other.minY;
        this.minX = other.minX;
        this.maxX = other.maxX;
    }

    public void applySpring(double s) {
        // force starts as the sliding velocity of the contact point: vx - R*wy and vy + R*wx.
        this.force.set(
                (-Constants.ballRadius * this.current.angularVelocity.vy) + this.current.velocity.vx,
                (Constants.ballRadius * this.current.angularVelocity.vx) + this.current.velocity.vy,
                0.0
        );
        double b = this.force.length();
        if (b == 0.0) {
            b = Math.max(this.force.vx, this.force.vy);
        }
        // x is the friction-limited scale. y is the scale that cancels the sliding in exactly one
        // step: the velocity and spin changes below cut the sliding by force times scale times s
        // times (inertia + ballRadiusSquared * inverseInertia).
        double x = (Constants.mass * 0.15 * 9.8) / b;
        double y = 1.0 / ((Constants.inertia + (Constants.ballRadiusSquared * Constants.inverseInertia)) * s);
        // If cancelling the sliding needs less than friction allows, the sliding ends in this
        // step. The ball takes the y-scaled push, gets plain rolling spin and switches to phase 1.
        if (y < x) {
            this.force.vx *= -y;
            this.force.vy *= -y;
            this.next.velocity.vx = this.current.velocity.vx + (this.force.vx * Constants.inertia * s);
            this.next.velocity.vy = this.current.velocity.vy + (this.force.vy * Constants.inertia * s);
            this.next.angularVelocity.vx = (-this.next.velocity.vy) / Constants.ballRadius;
            this.next.angularVelocity.vy = this.next.velocity.vx / Constants.ballRadius;
            this.next.angularVelocity.vz = this.current.angularVelocity.vz;
            this.next.phase = 1;
            return;
        }
        // Otherwise the friction-limited push changes both velocity and spin, and the ball stays
        // in phase 2 until the sliding is gone.
        this.force.vx *= -x;
        this.force.vy *= -x;
        this.next.velocity.vx = this.current.velocity.vx + (this.force.vx * Constants.inertia * s);
        this.next.velocity.vy = this.current.velocity.vy + (this.force.vy * Constants.inertia * s);
        this.next.angularVelocity.vx = this.current.angularVelocity.vx + (Constants.ballRadius * this.force.vy * Constants.inverseInertia * s);
        this.next.angularVelocity.vy = this.current.angularVelocity.vy - (Constants.ballRadius * this.force.vx * Constants.inverseInertia * s);
        this.next.angularVelocity.vz = this.current.angularVelocity.vz;
        this.next.phase = 2;
    }

    /**
     * Moves z-spin toward zero by 112*s/(1 + speed²) per call, so it slows less while the ball
     * moves fast. Example: spin 2, s 0.01 and speed 0 give a decay of 1.12, so next spin becomes
     * 0.88 if next held 2. A decay larger than the spin sets it to 0 instead of flipping its sign,
     * and zero spin also ends at 0.
     */
    public void applyCorrection(double s) {
        double v = this.current.velocity.vx;
        double u = this.current.velocity.vy;
        double t = this.current.angularVelocity.vz;
        this.slope = t;
        if (t > 0.0) {
            this.lastForce = (-112.0 * s) * (1.0 / ((v * v) + 1.0 + (u * u)));
            this.slopeLimit = -this.slope;
            // slopeLimit > lastForce means spin + lastForce < 0, so the decay would overshoot
            // zero.
            if (this.slopeLimit > this.lastForce) {
                this.next.angularVelocity.vz = 0.0;
                return;
            } else {
                this.next.angularVelocity.vz = this.next.angularVelocity.vz + this.lastForce;
                return;
            }
        }
        if (this.slope < 0.0) {
            this.lastForce = 112.0 * s * (1.0 / ((v * v) + 1.0 + (u * u)));
            this.slopeLimit = -this.slope;
            // Mirror case: here spin + lastForce > 0 would cross zero.
            if (this.slopeLimit < this.lastForce) {
                this.next.angularVelocity.vz = 0.0;
            } else {
                this.next.angularVelocity.vz = this.next.angularVelocity.vz + this.lastForce;
            }
            return;
        }
        this.next.angularVelocity.vz = 0.0;
    }

    /**
     * One snapshot of the ball's motion. assign copies values through set and copyFrom rather than
     * swapping object references.
     */
    public class State {
        public Vector3 position;
        public Vector3 velocity;
        public Quaternion rotation;
        public Vector3 angularVelocity;
        public boolean grounded;
        public int contacts;
        /**
         * step dispatches on this value: 1 for rolling under applyFriction, 2 for sliding under
         * applySpring, and 0 once both velocities are zero.
         */
        public int phase = 0;

        public State() {
            this.position = new Vector3();
            this.velocity = new Vector3(0.0, 0.0, 0.0);
            this.rotation = new Quaternion(0.0, 0.0, 0.0, 1.0);
            this.rotation.randomize();
            this.angularVelocity = new Vector3(0.0, 0.0, 0.0);
        }

        public void reset() {
            this.position.set(ShapeScene.outerWidth, 0.0, 0.0);
            this.velocity.set(0.0, 0.0, 0.0);
            this.rotation.set(0.0, 0.0, 0.0, 1.0);
            this.rotation.randomize();
            this.angularVelocity.set(0.0, 0.0, 0.0);
            this.phase = 0;
            this.grounded = false;
            this.contacts = 0;
        }

        public void assign(State other) {
            this.position.set(other.position);
            this.velocity.set(other.velocity);
            this.rotation.copyFrom(other.rotation);
            this.angularVelocity.set(other.angularVelocity);
            this.phase = other.phase;
            this.grounded = other.grounded;
            this.contacts = other.contacts;
        }
    }
}
