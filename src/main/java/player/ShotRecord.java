package player;

import app.assets.ShotEffects;
import app.physics.ControllerState;
import app.physics.PhysicsBody;
import app.trail.TrailController;
import shot.Input;

/**
 * Record of one shot: the table and the rules state when it was played, and the shot or decision
 * itself. The match keeps one per shot for the replays.
 */
public class ShotRecord {
    public Shot ship = new Shot();
    /** Rules state at the start of the shot. */
    public Input previous = new Input();
    /** The table at the start of the shot. */
    public ControllerState controller = new ControllerState();

    public void reset() {
        ship.reset();
        previous.reset();
        controller.reset();
    }

    public void copyFrom(ShotRecord other) {
        ship.copyFrom(other.ship);
        previous.assign(other.previous);
        controller.copyFrom(other.controller);
    }

    /**
     * Plays the shot on the world: the cue ball is struck with the ship's power, aim, spin and
     * elevation. A decision (pass back, concede, retake) or a time foul plays nothing. A trial
     * (sim) has the cue ball's motion already set and stays silent, keeping statistics off.
     */
    public void applyInput(ControllerState world, Input in, boolean sim) {
        Physics.practice = sim;
        if (!sim) {
            Physics.aiming = true;
        }
        if (ship.restarted || ship.finishedTurn || ship.scratched || ship.finished) {
            return;
        }
        // Balls placed since they last moved keep stale bounds; the sweep's broad phase needs
        // them where the balls are, as for the aim preview.
        for (PhysicsBody body : world.slots) {
            body.updateBounds();
        }
        PhysicsBody cue = world.slots[in.cueIndex];
        if (!sim) {
            TrailController.computeSegment(cue.current.velocity, cue.current.angularVelocity, ship.speed, ship.heading, ship.velocity, ship.damping);
            ShotEffects.playRailSound(cue.current.position, cue.current.velocity.length());
        }
        // Set in motion, like the balls a collision moves: stale, so it is reset (back in play)
        // before it is placed again, even if it drops into a pocket without touching a ball.
        cue.current.phase = 2;
        cue.stale = true;
        world.enabled = false;
    }
}
