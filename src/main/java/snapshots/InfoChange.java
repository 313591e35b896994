package snapshots;

/**
 * A change to a snapshot's info. SnapshotInfo has nothing to change beyond its unique name, which
 * identifies the snapshot, so a change built from an info carries nothing.
 */
public class InfoChange {
  private InfoChange() {
  }

  public static class Builder {
    public Builder from(SnapshotInfo info) {
      return this;
    }

    public InfoChange build() {
      return new InfoChange();
    }
  }
}
