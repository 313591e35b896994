/*
 * A GamesClient whose three operations each wrap an operation object in a task call with its own
 * fixed method key. Each returns the PendingTask that submit produces: commit runs SnapshotOp,
 * resolve runs LoadSnapshotOp and load runs LoadScoresOp.
 */
package games.service;

import android.app.Activity;
import java.util.List;

import com.google.android.gms.common.api.internal.TaskApiCall;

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
    return submit(TaskApiCall.builder()
      .run(new SnapshotOp(snapshot, metadataChange))
      .setMethodKey(6672)
      .build()
    );
  }

  @Override
  public final PendingTask<SnapshotOperations.Outcome<SnapshotData>> resolve(String snapshotId, SnapshotData snapshot) {
    // The snapshot must not be null; its info supplies both the metadata change and the unique
    // name sent with the load.
    SnapshotInfo metadata = snapshot.getInfo();
    InfoChange.Builder changeBuilder = new InfoChange.Builder();
    // Starts the change from the snapshot's existing info, so what is sent reflects that info
    // rather than an empty change.
    changeBuilder.from(metadata);
    InfoChange metadataChange = changeBuilder.build();
    String uniqueName = metadata.getUniqueName();
    // Contents go along unchanged with the id the caller named, which is passed separately from
    // the snapshot.
    SnapshotContents contents = snapshot.getContents();
    
    return submit(TaskApiCall.builder()
      .run(new LoadSnapshotOp(snapshotId, uniqueName, metadataChange, contents))
      .setMethodKey(6675)
      .build()
    );
  }

  @Override
  public final PendingTask<List<Long>> load(String leaderboardId, boolean forceReload, int maxResults) {
    // The three arguments are passed to LoadScoresOp as given; the result list type is Long.
    return submit(TaskApiCall.builder()
      .run(new LoadScoresOp(leaderboardId, forceReload, maxResults))
      .setMethodKey(6671)
      .build()
    );
  }
}
