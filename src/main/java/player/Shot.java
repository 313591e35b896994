package player;

import math.vector.Vector3;

/**
 * The shot chosen by the player or the computer: cue power, aim, tip offset and elevation, the
 * nominated ball, and the decisions that take the place of a shot.
 */
public class Shot {
    /** Cue power. */
    public double speed;
    /** Aim angle in radians. */
    public double heading;
    /** Cue elevation in radians. */
    public double damping;
    /** Cue-tip offset on the ball (spin), in the unit disc. */
    public Vector3 velocity = new Vector3();

    /** The nominated ball; -1 or 0 when none. */
    public int ballIndex;
    public boolean called;
    public int nextCalledSlot;
    public boolean nextCalled;
    public int pocketId;
    public int shotCount;

    public boolean hasShot;
    public boolean wallHit;
    public boolean foul;
    /** Play was passed back to the player who fouled. */
    public boolean restarted;
    /** The frame was conceded. */
    public boolean finishedTurn;
    /** The player elected to have the shot retaken. */
    public boolean scratched;
    /** The shot clock ran out (time foul). */
    public boolean finished;

    public Shot() {
        reset();
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void reset() {
        speed = 0;
        heading = 0;
        damping = 0;
        velocity.set(0, 0, 0);
        ballIndex = -1;
        called = false;
        nextCalledSlot = -1;
        nextCalled = false;
        pocketId = -1;
        shotCount = 0;
        hasShot = false;
        wallHit = false;
        foul = false;
        restarted = false;
        finishedTurn = false;
        scratched = false;
        finished = false;
    }

    public void copyFrom(Shot other) {
        speed = other.speed;
        heading = other.heading;
        damping = other.damping;
        velocity.set(other.velocity);
        ballIndex = other.ballIndex;
        called = other.called;
        nextCalledSlot = other.nextCalledSlot;
        nextCalled = other.nextCalled;
        pocketId = other.pocketId;
        shotCount = other.shotCount;
        hasShot = other.hasShot;
        wallHit = other.wallHit;
        foul = other.foul;
        restarted = other.restarted;
        finishedTurn = other.finishedTurn;
        scratched = other.scratched;
        finished = other.finished;
    }
}
