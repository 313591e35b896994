/*
 * Holds per-slot working data for route evaluation: five arrays of 22 entries and nine grids of 22
 * by 6. The constructor allocates them once, and reset clears them in place so one instance can be
 * reused.
 */
package app.routing;

public class Analysis {

	public double[] ballSpeedX,ballSpeedY;
	public boolean[] ballPotted;
	public double[] ballDirX, ballDirY;

	public double[][] rawScores;
	public double[][] costs;
	public double[][] bestCosts;
	public double[][] bonuses;
	public double[][] targets;
	public double[][] threats;
	public double[][] weights;
	public double[][] penalties;
	public double[][] limits;

	public Analysis() {
		ballPotted=new boolean[22];
		ballDirX=new double[22];
		ballDirY=new double[22];
		ballSpeedX=new double[22];
		ballSpeedY=new double[22];
		rawScores=new double[22][6];
		costs=new double[22][6];
		bestCosts=new double[22][6];
		bonuses=new double[22][6];
		targets=new double[22][6];
		threats=new double[22][6];
		weights=new double[22][6];
		penalties=new double[22][6];
		limits=new double[22][6];
	}

	public void reset() {
		for(int i=0;i<22;i++) {
			ballSpeedX[i]=0;
			ballSpeedY[i]=0;
			ballPotted[i]=false;
			ballDirX[i]=0;
			ballDirY[i]=0;

			for(int j=0;j<6;j++) {
				rawScores[i][j]=0;
				costs[i][j]=0;
				bestCosts[i][j]=0;
				bonuses[i][j]=0;
				// Targets and threats start at -1 rather than 0, so an unfilled entry stays
				// distinct from a computed zero.
				targets[i][j]=-1;
				threats[i][j]=-1;
				penalties[i][j]=0;
				limits[i][j]=0;
			}
		}
 	}
}
