package client;

import snapshots.InfoChange;
import snapshots.SnapshotContents;
import snapshots.SnapshotData;
import tasks.ResultSource;

/**
 * The games service as the operations call it. Each call completes the ResultSource it is given,
 * when one is given.
 */
public interface GamesServiceClient {
  void declineInvitation(ResultSource source, String invitationId);

  /** Completes source with the leaderboard's scores, best first, at most maxResults of them. */
  void loadScores(ResultSource source, String leaderboardId, boolean forceReload, int maxResults);

  /** Completes source with an Outcome of the resolved snapshot. */
  void loadSnapshot(ResultSource source, String snapshotId, String uniqueName, InfoChange metadataChange, SnapshotContents contents);

  /** Completes source with the committed snapshot's info. */
  void commitSnapshot(ResultSource source, SnapshotData snapshot, InfoChange metadataChange);

  void submitScore(String leaderboardId, long score, ResultSource source);
}
