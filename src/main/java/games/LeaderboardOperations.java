/*
 * Declares the one leaderboard call: submitting a score to a leaderboard by id.
 */
package games;

public interface LeaderboardOperations {
	void submitScore(String leaderboardId, long score);
}
