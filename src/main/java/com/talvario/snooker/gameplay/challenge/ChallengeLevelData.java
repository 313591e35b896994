package com.talvario.snooker.gameplay.challenge;

/**
 * One challenge level as stored in snooker/levelData (read and written with libGDX Json).
 * n entries of balls: bn slot numbers, bx/by positions as fractions of the half table width and
 * height. sn/sx/sy hold the three side entries (index selection + 3). s is the number of shots.
 */
public class ChallengeLevelData
{
	public int n;
	public int bn[];
	public double bx[];
	public double by[];
	public int sn[];
	public double sx[];
	public double sy[];
	public int s;
	
	public ChallengeLevelData()
	{
	}
}
