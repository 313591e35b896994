/*
 * Commits a snapshot together with a metadata change. execute casts the service object to
 * GamesServiceClient and the second argument to ResultSource, then calls commitSnapshot with that
 * source. SnapshotsClient.commit creates it.
 */
package games.service;

import calls.RemoteOperation;
import client.GamesServiceClient;
import snapshots.InfoChange;
import snapshots.SnapshotData;
import tasks.ResultSource;

final public class SnapshotOp implements RemoteOperation {
  public final SnapshotData snapshot;
  public final InfoChange metadataChange;

  public SnapshotOp(SnapshotData snapshot, InfoChange metadataChange) {
    this.snapshot = snapshot;
    this.metadataChange = metadataChange;
  }

  @Override
  public final void execute(Object serviceObj, Object taskCompletionSourceObj) {
    SnapshotData snapshot = this.snapshot;
    InfoChange metadataChange = this.metadataChange;
    GamesServiceClient client = (GamesServiceClient) serviceObj;

    // A wrong type here, or for the service object, throws ClassCastException.
    ResultSource taskCompletionSource = (ResultSource) taskCompletionSourceObj;
		
    client.commitSnapshot(taskCompletionSource, snapshot, metadataChange);
  }
}
