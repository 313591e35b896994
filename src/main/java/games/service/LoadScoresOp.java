/*
 * Holds a leaderboard id, a force-reload flag and a result limit. execute casts the service object
 * to GamesServiceClient and the second argument to ResultSource, then asks the client to load
 * scores with that source as the first argument. SnapshotsClient.load submits it.
 */
package games.service;

import calls.RemoteOperation;
import client.GamesServiceClient;
import tasks.ResultSource;

final public class LoadScoresOp implements RemoteOperation {
  public final String leaderboardId;
  public final boolean forceReload;
  public final int maxResults;

  public LoadScoresOp(String leaderboardId, boolean forceReload, int maxResults) {
    this.leaderboardId = leaderboardId;
    this.forceReload = forceReload;
    this.maxResults = maxResults;
  }

  @Override
  public final void execute(Object serviceObj, Object taskCompletionSourceObj) {
    String leaderboardId = this.leaderboardId;
    boolean forceReload = this.forceReload;
    int maxResults = this.maxResults;
    
    GamesServiceClient client = (GamesServiceClient) serviceObj;

    // A wrong type here, or for the service object, throws ClassCastException.
    ResultSource taskCompletionSource = (ResultSource) taskCompletionSourceObj;

    client.loadScores(taskCompletionSource, leaderboardId, forceReload, maxResults);
  }
}
