/*
 * Billiards rules. setupTable resets all 22 slots and grounds each one except slots 0 to 2, then
 * places slots 1 and 2 through ShotPlanner with a small random jitter. applyShot passes the turn
 * to the other player, and the other hooks do nothing.
 */
package app.routing;

import app.geometry.ShapeScene;
import app.geometry.ShotPlanner;
import app.physics.ControllerState;
import math.vector.RandomSource;
import player.ShotRecord;
import player.Physics;

public class BilliardsRules extends BaseRules {
	@Override
	public void setupTable(ControllerState table, shot.Input input) {
		for(int i=0;i<22;i++)
		{
			table.slots[i].reset();

			// Flag every ball as grounded
			table.slots[i].current.grounded=true;
		}

		// Only the three billiard balls are not grounded
		table.slots[0].current.grounded=false;
		table.slots[1].current.grounded=false;
		table.slots[2].current.grounded=false;

		// Each coordinate is offset by (1-2*r)*0.0005; for example, r of 0.25 shifts it by
		// +0.00025.
		ShotPlanner.planShot(
				table,
				ShapeScene.radiusB+(1-2*RandomSource.nextDouble())*0.0005,
				(1-2*RandomSource.nextDouble())*0.0005,
				1,false);


		ShotPlanner.planShot(
				table,
				ShapeScene.centerX+(1-2*RandomSource.nextDouble())*0.0005,
				-ShapeScene.radiusC+(1-2*RandomSource.nextDouble())*0.0005,
				2,false);
	}

	@Override
	public void onShotResolved(
			shot.Input input,
			ControllerState table,
			ShotRecord board,
			boolean alreadyRun) {

	}

	@Override
	public void strike(
			ControllerState table,
			ShotRecord board,
			int type,int power, boolean first) {
	}

	@Override
	public void placeBall(
			ControllerState table,
			ShotRecord board,
			boolean manual
	) {
	}

	@Override
	public void setPlayer(shot.Input input, int player) {
	}

	/**
	 * The turn goes to the player after board.previous.player, modulo 2, so 0 gives 1 and 1 gives
	 * 0.
	 */
	@Override
	public void applyShot(shot.Input input, ControllerState table, ShotRecord board) {
		// Hand the turn to the other player
		input.player=(board.previous.player+1)%2;

		if(Physics.potted[0]) {
		}
	}
}
