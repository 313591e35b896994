/*
 * Keeps the snooker game's progress (tutorial flags, achievement counts, stats) and derives unlock
 * flags from it. Achievement counts are indexed like AchievementList.achievements. resolve
 * compares chosen slots with each entry's statusCode to set the table-colour and difficulty flags.
 * lockAll and unlockAll rewrite the counts and then call resolve, so the flags match the counts
 * they leave. Code that edits achievements directly must call resolve itself.
 */
package com.talvario.snooker;

import java.io.Serializable;
import java.util.HashMap;

import app.assets.AchievementList;

public class SaveData implements Serializable
{
	public boolean unlockDifficulty[] = new boolean[3];
	public boolean tutorialCompleted[] = new boolean[4];
	public int achievements[] = new int[14];
	public boolean unlockTableSize[] = new boolean[6];
	public boolean unlockTableColour[] = new boolean[7];
	public HashMap<String, Integer> stats = new HashMap<String, Integer>();
	public int revision;
	
	/**
	 * Clears the tutorial flags and every achievement count, then lets resolve recompute the
	 * unlock flags from the zeroed counts; the unlock arrays are never cleared here.
	 */
	public void lockAll()
	{
		int i;
		for (i=0; i<tutorialCompleted.length; i++)
			tutorialCompleted[i] = false;
		for (i=0; i<achievements.length; i++)
			achievements[i] = 0;
		
		resolve();
	}
	
	public void unlockAll()
	{
		int i;
		// Only the entries AchievementList holds (the save keeps 14 slots); each copied statusCode meets its own
		// threshold.
		for (i=0; i<AchievementList.achievements.length; i++)
			achievements[i] = AchievementList.achievements[i].statusCode;
		
		resolve();
	}
	
	/**
	 * A gated flag is true once its count reaches the threshold: with achievements[7] = 4 and a
	 * statusCode of 5, unlockTableColour[2] stays false until the count reaches 5. All table sizes
	 * and colour 1 are unlocked regardless of progress.
	 */
	public void resolve()
	{
		unlockTableSize[0] = true;
		unlockTableSize[1] = true;
		unlockTableSize[2] = true;
		unlockTableSize[3] = true;
		unlockTableSize[4] = true;
		unlockTableSize[5] = true;
		unlockTableColour[0] = (achievements[6] >= AchievementList.achievements[6].statusCode);
		unlockTableColour[1] = true;
		unlockTableColour[2] = (achievements[7] >= AchievementList.achievements[7].statusCode);
		unlockTableColour[3] = (achievements[8] >= AchievementList.achievements[8].statusCode);
		unlockTableColour[4] = (achievements[9] >= AchievementList.achievements[9].statusCode);
		unlockTableColour[5] = (achievements[10] >= AchievementList.achievements[10].statusCode);
		unlockTableColour[6] = (achievements[4] >= AchievementList.achievements[4].statusCode);
		unlockDifficulty[0] = (achievements[1] >= AchievementList.achievements[1].statusCode);
		unlockDifficulty[1] = (achievements[2] >= AchievementList.achievements[2].statusCode);
		unlockDifficulty[2] = (achievements[3] >= AchievementList.achievements[3].statusCode);
	}
}
