/*
 * Lays out a board where only slots 0, 1 and 19 are left ungrounded and the other 19 of the 22
 * slots are grounded. Whenever Physics.potted[0] is set, slot 0 is reset and replanned at x =
 * centerX, y = 0. Until GameController.stage2Done is true, every handleInput call also reruns
 * setup, so the layout is rebuilt on each update.
 */
package app.game;

import app.physics.ControllerState;
import app.geometry.Constants;
import app.geometry.ShapeScene;
import app.geometry.ShotPlanner;
import player.ShotRecord;
import player.Physics;
import shot.Input;

/**
 * Edge
 */
public class EdgeStrategy extends Strategy {

public EdgeStrategy() {
    active = false;
    finished = false;
    enabled = true;
}

    @Override
    public void handleInput(Input input, ControllerState board, ShotRecord renderer) {
        double centerX = ShapeScene.centerX;
        // Cleared here and set back to true by setup, so after the call active is true exactly
        // while stage2Done is still false.
        active  = false;
        if (Physics.potted [0]) {
            // prepare to shoot cell 0 towards the center
            board.slots[0].resetIfStale();
            ShotPlanner.planShot(board, centerX, 0.0, 0, true);
        }

        if (!GameController.stage2Done) setup(board);
    }

    @Override
    public void setup(ControllerState board) {
        active = true;
        final double radius = Constants.ballRadius;
        // Assumes board.slots holds at least 22 entries.
        for (int i = 0; i < 22; i++) {
            board.slots[i].resetIfStale();
        }
        // all cells are not yet in play
        for (int i = 0; i < 22; i++) {
            board.slots[i].current.grounded = true;
        }
        // cell 0 is at the bottom, in play
        board.slots[0].current.position.set(ShapeScene.centerX, 0.0, 0.0);
        board.slots[0].current.grounded = false;
        // cell 1 is north-east
        board.slots[1].current.position.set(ShapeScene.halfWidth - radius, ShapeScene.halfHeight - radius, 0.0);
        board.slots[1].current.grounded = false;
        // cell 19 is at the top, in play
        board.slots[19].current.position.set(0, radius * 8, 0.0);
        board.slots[19].current.grounded = false;
    }

    @Override
    public void render(ControllerState board, ShotRecord renderer) {

    }
}
