/*
 * Declares the asynchronous snapshot calls: committing data with a metadata change, resolving a
 * snapshot by id, and loading leaderboard scores, each answered through a PendingTask.
 */
package games;

import java.util.List;

import snapshots.InfoChange;
import snapshots.SnapshotData;
import snapshots.SnapshotInfo;
import tasks.PendingTask;

public interface SnapshotOperations {
	PendingTask<SnapshotInfo> commit(SnapshotData snapshot, InfoChange metadataChange);

	PendingTask<Outcome<SnapshotData>> resolve(String snapshotId, SnapshotData snapshot);

	/** The leaderboard's scores, best first. */
	PendingTask<List<Long>> load(String leaderboardId, boolean forceReload, int maxResults);

	/**
	 * What the service settled on.
	 */
	final class Outcome<T> {
		/**
		 * Fixed at construction; getData hands back this same reference.
		 */
		private final T data;

		public Outcome(T data) {
			this.data = data;
		}

		public T getData() {
			return data;
		}
	}
}
