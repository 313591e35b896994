package app.routing;

import app.geometry.Constants;
import app.geometry.ShapeScene;
import app.physics.ControllerState;
import player.ShotRecord;
import player.Physics;

/**
 * Hooks for one game's rules. beforeShot and onTurnEnd do nothing unless overridden.
 */
public abstract class BaseRules {


	public abstract
	void applyShot(
			shot.Input input,
			ControllerState table,
			ShotRecord board
	);

	public abstract void onShotResolved(
			shot.Input input,
			ControllerState table,
			ShotRecord board,
			boolean alreadyRun);

	public abstract void strike(
			ControllerState table,
			ShotRecord board,
			int type,int power, boolean first);

	public abstract void placeBall(
			ControllerState table,
			ShotRecord board,
			boolean manual
	);

	public void beforeShot(
			shot.Input input,
			ControllerState table,
			ShotRecord board
	)
	{

	}

	public abstract void setPlayer(
			shot.Input input,
			int player
	);

	public void onTurnEnd(
			shot.Input input,
			ControllerState table) {
	}

	public abstract void setupTable(
			ControllerState table,
			shot.Input input
	);

	/**
	 * Evaluate how shot looked after it finished
	 */
	public float evaluate(
			shot.Input input,
			ControllerState table,
			Analysis analysis)
	{
		// The result centres on 0.5, and each point of score moves it by 1/200; with scores of 20
		// and 10 it starts at 0.55.
		float evaluation;

		// This must run first, because it fills ballPotted and threats, which the rest reads.
		RoutePlanner.computeRoutes(table,input,analysis);

		// Start from the score difference between the players
		evaluation=0.5f+input.scores[input.player]/200f-
		input.scores[(input.player+1)%2]/200f;

		// If not yet finished, prioritise nearness to target
		if(!input.turnEnded) {
			// 100 is the "no target" sentinel; any eligible potted ball closer than that replaces
			// it.
			double dist=100;

			// Slot 0 is the ball the distances are measured from, so the scan starts at 1.
			for(int i=1;i<22;i++) {
				if((input.reachable[i] ||
						(input.ballInHand && input.placeable[i]))
				&& analysis.ballPotted[i]
				) {
					dist=Math.min(dist,
							table.slots[0].current.position.
									distance(table.slots[i].current.position)
							);
				}
			}

			if (dist == 100) {
				evaluation -= 0.2f; // Cost of not reaching a target
			} else {
				// A distance of 8 costs 0.05*8/4 = 0.1.
				evaluation -= 0.05f * dist / 4;
			}

			// Penalise near to side
			evaluation-=Math.max(0,1-(ShapeScene.halfWidth-
					Math.abs(table.slots[0].current.position.vx))/6*
					Constants.edgeWeight)/50; // Keep off edges

			// Each edge term is 0.02 with the ball on the boundary line and falls to zero once the
			// ball is 6/edgeWeight or more inside it.
			evaluation-=Math.max(0,1-(ShapeScene.halfHeight-
					Math.abs(table.slots[0].current.position.vy))/6*
					Constants.edgeWeight)/50; // Keep off edges

			// Penalise closeness to balls that are not grounded
			for(int i=1;i<22;i++) {
				// Each ungrounded ball costs up to 0.02 at zero gap, fading to nothing at 16
				// pocket radii.
				if(!table.slots[i].current.grounded) {
					evaluation -= Math.max(0, 1 - (table.slots[0].current.position.distance(table.slots[i].current.position) - 2 * Constants.ballRadius) /
							(Constants.ballRadius * 16)) / 50;
				}
			}
		}

		for(int i=1;i<22;i++)
		{
			if(input.reachable[i])
			{
				// Add the highest threat over all pockets, weighted by ball number
				double risk=0;
				// Starting risk at 0 ignores the -1 that Analysis.reset() leaves in unset entries.
				for (int j=0;j<6; j++) {
					risk=Math.max(risk, analysis.threats[i][j]);
				}

				// Balls 1 to 15 weigh 0.5; from 16 up the weight rises by 0.5 per ball, so ball 18
				// weighs 2.0.
				double scoring=Math.max(1,i-14)*0.5;
				evaluation+=risk*scoring/10;
			}
		}

		if(input.ballInHand) {
			// Always favour bonus
			evaluation+=0.1;
		}

		if(input.safe) {
			// This caps the value at 0.5 by mirroring it: 0.7 becomes 0.3.
			evaluation=Math.min(evaluation,1-evaluation);
		}

		// These checks come last, so a physics stop or a pot always scores 1, even when inverted.
		if(Physics.shooting ||
				Physics.placed ||
				Physics.struck ||
				Physics.cueStruck) {
			evaluation=1;
		}

		if(input.turnEnded) {
			evaluation=1;
		}

		return evaluation;
	}
}
