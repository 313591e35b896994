package snapshots;

/**
 * The games service's snapshots calls; none is used here, so it declares no members.
 */
public interface SnapshotsApi {
}
