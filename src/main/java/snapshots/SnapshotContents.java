package snapshots;

/**
 * The saved data of a snapshot, passed along as it is.
 */
public class SnapshotContents {
}
