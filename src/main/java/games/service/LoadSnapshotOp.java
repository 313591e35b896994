/*
 * Holds what a snapshot load needs: an id, a unique name, a metadata change and contents. execute
 * casts the service object to GamesServiceClient and the second argument to ResultSource, then
 * forwards all four values with that source to loadSnapshot. SnapshotsClient.resolve builds it
 * from an existing snapshot.
 */
package games.service;

import calls.RemoteOperation;
import client.GamesServiceClient;
import snapshots.InfoChange;
import snapshots.SnapshotContents;
import tasks.ResultSource;

final public class LoadSnapshotOp implements RemoteOperation {
  public final String snapshotId;
  public final String uniqueName;
  /**
   * Built by the caller; SnapshotsClient.resolve derives it from the snapshot's current info.
   */
  public final InfoChange metadataChange;
  public final SnapshotContents contents;

  public LoadSnapshotOp(
      String snapshotId,
      String uniqueName,
      InfoChange metadataChange,
      SnapshotContents contents) {
    this.snapshotId = snapshotId;
    this.uniqueName = uniqueName;
    this.metadataChange = metadataChange;
    this.contents = contents;
  }

  @Override
  public final void execute(Object serviceObj, Object taskCompletionSourceObj) {
    String snapshotId = this.snapshotId;
    String uniqueName = this.uniqueName;
    InfoChange metadataChange = this.metadataChange;
    SnapshotContents contents = this.contents;
    
    GamesServiceClient client = (GamesServiceClient) serviceObj;

    ResultSource taskCompletionSource = (ResultSource) taskCompletionSourceObj;
		
    client.loadSnapshot(taskCompletionSource, snapshotId, uniqueName, metadataChange, contents);
  }
}
