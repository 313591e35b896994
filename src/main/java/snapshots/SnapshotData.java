package snapshots;

/**
 * A saved game: its info and its contents.
 */
public class SnapshotData {
  private final SnapshotInfo info;
  private final SnapshotContents contents;

  public SnapshotData(SnapshotInfo info, SnapshotContents contents) {
    this.info = info;
    this.contents = contents;
  }

  public SnapshotInfo getInfo() {
    return info;
  }

  public SnapshotContents getContents() {
    return contents;
  }
}
