/*
 * Keeps slots 0 and 4 ungrounded and grounds the rest. In handleInput, slot 0 is reset and
 * replanned at (centerX, 0) whenever Physics.potted[0] is set. Slot 4 is replanned only while the
 * game is not paused, and it goes back to the same point that setup gives it.
 */
package app.game;

import app.physics.ControllerState;
import app.geometry.ShapeScene;
import app.geometry.ShotPlanner;
import player.ShotRecord;
import player.Physics;
import shot.Input;

/**
 * Fourth cell
 */
public class FourthCellStrategy extends Strategy {

    public FourthCellStrategy() {

        active  = false;
        finished = false;
        enabled = true;
    }

    @Override
    public void handleInput(Input input, ControllerState board, ShotRecord renderer) {
        final double centerX =  ShapeScene.centerX;
        final double centerY = ShapeScene.halfHeight;

        if (Physics.potted [0] ) {
            // prepare to shoot cell 0 towards the center
            board.slots[0].resetIfStale();
            ShotPlanner.planShot(board, centerX, 0.0, 0, true);
        }

        // The non-short-circuit & evaluates both flags, which is harmless here because both are
        // plain booleans.
        if (Physics.potted [4] & !GameController.paused) {
            // Shoot cell 4 and put it in play
            ShotPlanner.planShot(
                    board,
                    ShapeScene.radiusA,
                    centerY / 4,
                    4,
                    false);
            // Set after planning so slot 4 ends up ungrounded whatever the planner left.
            board.slots[4].current.grounded = false;
        }
    }

    @Override
    public void setup(ControllerState board) {

        final double centerY = ShapeScene.halfHeight;
        final double radius = ShapeScene.radiusA;

        for (int i = 0; i < 22; i++) {
            board.slots[i].resetIfStale();
        }
        // All cells are not yet in play
        for (int i = 0; i < 22; i++) {
            board.slots[i].current.grounded = true;
        }
        // Cell 0 is at the bottom, in play
        board.slots[0].current.position.set(ShapeScene.centerX, 0.0, 0.0);
        board.slots[0].current.grounded = false;
        // Cell 4 is in play
        board.slots[4].current.position.set(radius, centerY / 4, 0.0);
        board.slots[4].current.grounded = false;
    }

    @Override
    public void render(ControllerState board, ShotRecord renderer) {

    }
}
