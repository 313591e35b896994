package client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import games.SnapshotOperations;
import snapshots.InfoChange;
import snapshots.SnapshotContents;
import snapshots.SnapshotData;
import tasks.ResultSource;

/**
 * Stand-in for the Play Games service, which can't be had here: keeps submitted scores per
 * leaderboard, committed snapshots by unique name and declined invitations, all in memory, and
 * completes the ResultSource of each call that hands one.
 */
public final class GamesService implements GamesServiceClient {
  private final Map<String, List<Long>> scores = new HashMap<>();
  private final Map<String, SnapshotData> snapshots = new HashMap<>();
  private final List<String> declinedInvitations = new ArrayList<>();

  @Override
  public synchronized void declineInvitation(ResultSource source, String invitationId) {
    declinedInvitations.add(invitationId);
    if (source != null) {
      source.setResult(null);
    }
  }

  @Override
  public synchronized void submitScore(String leaderboardId, long score, ResultSource source) {
    scores.computeIfAbsent(leaderboardId, id -> new ArrayList<>()).add(score);
    if (source != null) {
      source.setResult(null);
    }
  }

  @Override
  public synchronized void loadScores(ResultSource source, String leaderboardId, boolean forceReload, int maxResults) {
    List<Long> best = new ArrayList<>(scores.getOrDefault(leaderboardId, Collections.emptyList()));
    best.sort(Collections.reverseOrder());
    source.setResult(new ArrayList<>(best.subList(0, Math.min(maxResults, best.size()))));
  }

  @Override
  public synchronized void commitSnapshot(ResultSource source, SnapshotData snapshot, InfoChange metadataChange) {
    snapshots.put(snapshot.getInfo().getUniqueName(), snapshot);
    source.setResult(snapshot.getInfo());
  }

  /** Keeps contents as the resolved data of the snapshot committed under uniqueName. */
  @Override
  public synchronized void loadSnapshot(ResultSource source, String snapshotId, String uniqueName, InfoChange metadataChange, SnapshotContents contents) {
    SnapshotData committed = snapshots.get(uniqueName);
    if (committed == null) {
      source.setException(new IllegalStateException("No snapshot committed as " + uniqueName));
      return;
    }
    SnapshotData resolved = new SnapshotData(committed.getInfo(), contents);
    snapshots.put(uniqueName, resolved);
    source.setResult(new SnapshotOperations.Outcome<>(resolved));
  }

  /** The ids of the invitations declined so far, oldest first. */
  public synchronized List<String> getDeclinedInvitations() {
    return new ArrayList<>(declinedInvitations);
  }
}
