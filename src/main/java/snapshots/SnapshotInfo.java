package snapshots;

/**
 * What describes a saved game; its unique name identifies it.
 */
public class SnapshotInfo {
  private final String uniqueName;

  public SnapshotInfo(String uniqueName) {
    this.uniqueName = uniqueName;
  }

  public String getUniqueName() {
    return uniqueName;
  }
}
