package app.util;

public final class PlayServicesVersion {
  /**
   * Returns whether the given version code is 3200000 or higher.
   */
  public static boolean isVersionAtLeast(int versionCode) {
    // Inclusive bound: exactly 3200000 passes, 3199999 does not.
    return versionCode >= 3200000;
  }
}
