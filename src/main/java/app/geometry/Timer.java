package app.geometry;

import app.physics.ControllerState;
import app.physics.PhysicsBody;
import app.trail.Simulation;
import player.ShotRecord;
import shot.Input;

/**
 * Tells a tap on a ball from a drag, and nominates a ball by tap or by aim. A press that starts on
 * a ball is held as placing until it moves away; releasing it then is a tap, which
 * TrailController.endRound handles (own ball: spin panel, other ball: nomination).
 */
public class Timer {
    /** The press started on selectedSlot and has not turned into a drag yet. */
    public static boolean placing;
    /** The aim preview warns that no ball is nominated and the aim meets no ball. */
    public static boolean highlighted;
    /** A nomination is needed and none is made. */
    public static boolean nominating;
    /** The ball under the press, -1 for none. */
    public static int selectedSlot = -1;
    /** The ball the aim meets first if it may be nominated, else -1. */
    public static int targetSlot = -1;

    public static void reset() {
        placing = false;
        highlighted = false;
        nominating = false;
        selectedSlot = -1;
        targetSlot = -1;
    }

    /** On touch down: grabs the cue ball in hand, or else selects the ball under the finger. */
    public static void begin() {
        ShotPlanner.trackCueBall();
        selectedSlot = -1;
        if (!ShotPlanner.hasTarget) {
            Input input = GameState.levelData;
            // The nearest ball within five radii of the touch, if it is the player's own ball or
            // one that may be nominated.
            double best = Constants.ballRadiusSquared * 25.0;
            for (int i = 0; i < GameState.world.slots.length; i++) {
                PhysicsBody.State state = GameState.world.slots[i].current;
                double distance = state.position.distanceSquared(Simulation.prevPositions[0]);
                if (!state.grounded && distance < best && (i == input.cueIndex || input.placeable[i])) {
                    best = distance;
                    selectedSlot = i;
                }
            }
        }
        placing = selectedSlot >= 0;
    }

    /** Every frame: a press moving more than a ball diameter from where it went down is a drag. */
    public static void update() {
        if (placing && Simulation.prevPositions[0].distanceSquared(Simulation.lastAnchor) > Constants.ballRadiusSquared * 4.0) {
            placing = false;
        }
        nominating = (GameState.levelData.potted || GameState.levelData.ballInHand) && GameState.currentBoard.ship.ballIndex <= 0;
    }

    /** While aiming with no ball nominated by a tap, the ball the aim meets first is nominated. */
    public static void predict(Input input, ControllerState world, ShotRecord context, double power) {
        if ((input.potted || input.ballInHand) && !context.ship.called) {
            context.ship.ballIndex = power > 0.0 && targetSlot > 0 ? targetSlot : -1;
        }
    }
}
