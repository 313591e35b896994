/*
 * Drives the games clients against the in-memory GamesService stub behind GamesApi.API. The
 * clients are built with null arguments and still share that one service's state. So scores
 * submitted through one client are loaded through another, and a decline is read back from the
 * service directly.
 */
package games.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import client.GamesService;
import games.GamesApi;
import games.SnapshotOperations;
import snapshots.SnapshotContents;
import snapshots.SnapshotData;
import snapshots.SnapshotInfo;
import tasks.PendingTask;

public class GamesClientsTest {

  @Test
  public void submittedScoresLoadBackBestFirst() {
    ScoreSubmitClient scores = new ScoreSubmitClient(null, new GamesApi.Options("scores"));
    scores.submitScore("board-a", 120);
    scores.submitScore("board-a", 300);
    scores.submitScore("board-a", 80);
    scores.submitScore("board-b", 999);
    // The stub sorts board-a's scores in descending order, giving [300, 120, 80], and keeps the
    // first min(2, 3) of them. Board-b's 999 never enters the result.
    PendingTask<List<Long>> loaded = new SnapshotsClient(null, null).load("board-a", false, 2);
    assertTrue(loaded.isSuccessful());
    assertEquals(Arrays.asList(300L, 120L), loaded.getResult());
  }

  @Test
  public void committedSnapshotResolvesWithNewContents() {
    SnapshotsClient snapshots = new SnapshotsClient(null, null);
    SnapshotInfo info = new SnapshotInfo("slot-1");
    // commit stores the snapshot under its unique name "slot-1" and completes with that same
    // SnapshotInfo.
    PendingTask<SnapshotInfo> committed = snapshots.commit(new SnapshotData(info, new SnapshotContents()), null);
    assertSame(info, committed.getResult());

    SnapshotContents chosen = new SnapshotContents();
    // The stub finds the committed snapshot by unique name, keeps its original info object and
    // pairs it with the chosen contents. This is why the asserts compare against info and not
    // against the new SnapshotInfo.
    PendingTask<SnapshotOperations.Outcome<SnapshotData>> resolved =
        snapshots.resolve("conflict-1", new SnapshotData(new SnapshotInfo("slot-1"), chosen));
    assertSame(info, resolved.getResult().getData().getInfo());
    assertSame(chosen, resolved.getResult().getData().getContents());

    PendingTask<SnapshotOperations.Outcome<SnapshotData>> missing =
        snapshots.resolve("conflict-2", new SnapshotData(new SnapshotInfo("never-saved"), chosen));
    assertTrue(missing.isComplete());
    assertFalse(missing.isSuccessful());
  }

  @Test
  public void declinedInvitationReachesTheService() {
    new DeclineInvitationClient(null, null).declineInvitation("invite-7");
    List<String> declined = ((GamesService) GamesApi.API).getDeclinedInvitations();
    // The service is shared and keeps every decline made so far, so only the last entry belongs to
    // this call.
    assertEquals("invite-7", declined.get(declined.size() - 1));
  }

  @Test
  public void countersAreFlushedOnceAndCleared() {
    final StringBuilder flushed = new StringBuilder();
    // The anonymous subclass records each flushed counter with its value.
    CounterBuffer buffer = new CounterBuffer() {
      @Override
      protected void onCounterFlushed(String counterName, int value) {
        flushed.append(counterName).append('=').append(value).append(';');
      }
    };
    buffer.increment("saves", 2);
    buffer.increment("saves", 3);
    // The two increments sum to 5. A single callback after two flushes shows that the first flush
    // clears the counter and the second finds nothing to report.
    CounterFlusher flusher = new CounterFlusher(buffer) {
    };
    flusher.flush();
    flusher.flush();
    assertEquals("saves=5;", flushed.toString());
  }
}
