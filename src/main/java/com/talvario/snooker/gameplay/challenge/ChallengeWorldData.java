package com.talvario.snooker.gameplay.challenge;

/**
 * One challenge world as stored in snooker/levelData (read and written with libGDX Json).
 * ts is the table size in feet and tc the baize colour, both handed to ShapeScene.updateGeometry;
 * tt is the table type (0 = numbered balls in groups 1..7 and 9..15).
 */
public class ChallengeWorldData
{
	public ChallengeLevelData levels[];
	public float ts;
	public int tc;
	public int tt;
	
	public ChallengeWorldData()
	{
	}
}
