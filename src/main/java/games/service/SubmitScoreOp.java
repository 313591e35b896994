/*
 * Carries a leaderboard id and a long score. execute casts the service object to
 * GamesServiceClient and calls submitScore with null as the third argument. The completion source
 * it receives is never used.
 */
package games.service;

import calls.RemoteOperation;
import client.GamesServiceClient;

final public class SubmitScoreOp implements RemoteOperation {
  public final String leaderboardId;
  public final long score;

  public SubmitScoreOp(String leaderboardId, long score) {
    this.leaderboardId = leaderboardId;
    this.score = score;
  }

  @Override
  public final void execute(Object serviceObj, Object taskCompletionSourceObj) {
    String leaderboardId = this.leaderboardId;
    long score = this.score;
    GamesServiceClient client = (GamesServiceClient) serviceObj;

    // Throws ClassCastException first if the service object is not a GamesServiceClient.
    client.submitScore(leaderboardId, score, null);
  }
}
