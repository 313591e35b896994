package app.geometry;

import app.physics.AngleRange;
import app.physics.AngleTolerance;
import app.physics.Edge;
import app.physics.PhysicsBody;
import app.physics.Pocket;

/**
 * The first event CollisionSolver.sweepCollisions finds within a step. type: 0 none before time
 * runs out, 1 ball on ball (bodyA hits bodyB), 2 cushion edge, 3 jaw arc (disc), 4 pocket back
 * (post), 5 bodyA drops into the pocket contact, 6 bodyA leaves the pocket circle of contact.
 */
public class CollisionResult {
    public int type;
    /** Time from the start of the sweep to the event, in seconds. */
    public double time;
    public PhysicsBody bodyA;
    public PhysicsBody bodyB;
    public Edge edge;
    public AngleTolerance disc;
    public AngleRange post;
    public Pocket contact;
}
