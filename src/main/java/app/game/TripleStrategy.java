/*
 * Places slot 0 directly and plans slots 1 to 3 as a small triangle, with random offsets, ahead of
 * x = radiusA. Slots 0 to 3 are left ungrounded and the rest are grounded. render maps
 * Physics.potted[1], [2] and [3] to GameController.initStage(1), (2) and (3), so each stage's
 * effects run once per reset.
 */
package app.game;

import app.physics.ControllerState;
import app.geometry.Constants;
import app.geometry.ShapeScene;
import app.geometry.ShotPlanner;
import math.vector.RandomSource;
import player.ShotRecord;
import player.Physics;
import shot.Input;

/**
 * Triple
 */
public class TripleStrategy extends Strategy {

    public TripleStrategy() {

        active  = false;
        finished = false;
        enabled = false;
    }

    @Override
    public void handleInput(Input input, ControllerState board, ShotRecord renderer) {
        final double centerX =  ShapeScene.centerX;
        if (Physics.potted [0] ) {
            // Prepare to shoot cell 0 towards the center
            board.slots[0].resetIfStale();
            ShotPlanner.planShot(board, centerX, 0.0, 0, true);
        }
    }

    @Override
    public void setup(ControllerState board) {

        final double radius = Constants.ballRadius;
        // If nextDouble returns values in [0,1), each (1 - 2·nextDouble)·spread offset lies in
        // (-0.0005, 0.0005].
        final double spread = 0.0005;

        for (int i = 0; i < 22; i++) {
            board.slots[i].resetIfStale();
        }
        // Cell 0 is at the bottom, in play
        board.slots[0].current.position.set(ShapeScene.centerX, 0.0, 0.0);
        // Cell 1 is north
        ShotPlanner.planShot(board, ShapeScene.radiusA +  radius * 2 + (1 - RandomSource.nextDouble() * 2) * spread
                , (1 - RandomSource.nextDouble() * 2) * spread, 1, false);
        // The second row sits 2r·√0.75 ≈ 1.732r further along, the spacing of touching balls. With
        // r = 1 it lands at radiusA + 3.732 and y = +1, and slot 3 mirrors it at y = -1.
        ShotPlanner.planShot(
                board,
                ShapeScene.radiusA +  radius * 2 + radius * 2 * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * spread,
                radius * 1 + (1 - RandomSource.nextDouble() * 2) * spread,
                2,
                false);
        ShotPlanner.planShot(
                board,
                ShapeScene.radiusA +  radius * 2 + radius * 2 * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * spread,
                radius * -1 + (1 - RandomSource.nextDouble() * 2) * spread,
                3,
                false);
        // Cells 0 to 3 are in play, all other cells are not
        for (int i = 0; i < 4; i++) {
            board.slots[i].current.grounded = false;
        }
        for (int i = 4; i < 22; i++) {
            board.slots[i].current.grounded = true;
        }
    }

    @Override
    public void render(ControllerState board, ShotRecord renderer) {
        // Each flag is checked separately, so several stages can start in the same call.
        if(Physics.potted[1]) {
            GameController.initStage(1);
        }
        if(Physics.potted[2]) {
            GameController.initStage(2);
        }
        if(Physics.potted[3]) {
            GameController.initStage(3);
        }
    }
}
