package games.service;

import android.app.Activity;
import java.util.List;

import games.GamesApi;
import games.SnapshotOperations;
import snapshots.InfoChange;
import snapshots.SnapshotContents;
import snapshots.SnapshotData;
import snapshots.SnapshotInfo;
import tasks.PendingTask;

final public class SnapshotsClient extends GamesClient implements SnapshotOperations {

  public SnapshotsClient(Activity activity, GamesApi.Options options) {
    super(activity, options);
  }

  @Override
  public final PendingTask<SnapshotInfo> commit(SnapshotData snapshot, InfoChange metadataChange) {
    // Each call wraps a fresh operation, so repeated calls submit separate requests.
    return submit(com.google.android.gms.common.api.internal.d_2.a()
      .b(new SnapshotOp(snapshot, metadataChange))
      .e(6672)
      .a()
    );
  }

  @Override
  public final PendingTask<SnapshotOperations.Outcome<SnapshotData>> resolve(String snapshotId, SnapshotData snapshot) {
    // Resolving reuses the snapshot's own metadata as the change. The snapshot must be non-null
    // and carry info, or this throws before anything is submitted.
    SnapshotInfo metadata = snapshot.getInfo();
    InfoChange.Builder changeBuilder = new InfoChange.Builder();
    changeBuilder.from(metadata);
    InfoChange metadataChange = changeBuilder.build();
    String uniqueName = metadata.getUniqueName();
    SnapshotContents contents = snapshot.getContents();
    
    return submit(com.google.android.gms.common.api.internal.d_2.a()
      .b(new LoadSnapshotOp(snapshotId, uniqueName, metadataChange, contents))
      .e(6675)
      .a()
    );
  }

  @Override
  public final PendingTask<List<Long>> load(String leaderboardId, boolean forceReload, int maxResults) {
    return submit(com.google.android.gms.common.api.internal.d_2.a()
      .b(new LoadScoresOp(leaderboardId, forceReload, maxResults))
      .e(6671)
      .a()
    );
  }
}
