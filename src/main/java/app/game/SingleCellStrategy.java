/*
 * Keeps only slot 0 ungrounded at (centerX, 0) and grounds slots 1 to 21. Whenever
 * Physics.potted[0] is set, handleInput resets slot 0 and replans it at half of halfHeight instead
 * of y = 0.
 */
package app.game;

import app.physics.ControllerState;
import app.geometry.ShapeScene;
import app.geometry.ShotPlanner;
import player.ShotRecord;
import player.Physics;
import shot.Input;

/**
 * Only cell 0 is in play, at the bottom center; all other cells are not in play.
 */
public class SingleCellStrategy extends Strategy {

    public SingleCellStrategy() {

        active  = false;
        finished = false;
        // Unlike the edge and fourth cell setups, this one starts disabled.
        enabled = false;
    }

    @Override
    public void handleInput(Input input, ControllerState board, ShotRecord renderer) {
        final double centerX =  ShapeScene.centerX;
        final double centerY = ShapeScene.halfHeight;
        if (Physics.potted [0] ) {
            // Prepare to shoot cell 0 towards the center
            board.slots[0].resetIfStale();
            // With halfHeight 1.0, the target y is 0.5.
            ShotPlanner.planShot(board, centerX, centerY / 2, 0, true);
        }
    }

    @Override
    public void setup(ControllerState board) {
        for (int i = 0; i < 22; i++) {
            board.slots[i].resetIfStale();
        }
        board.slots[0].current.position.set(ShapeScene.centerX, 0.0, 0.0);
        board.slots[0].current.grounded = false;
        for (int i = 1; i < 22; i++) {
            board.slots[i].current.grounded = true;
        }
    }

    @Override
    public void render(ControllerState board, ShotRecord renderer) {

    }
}
