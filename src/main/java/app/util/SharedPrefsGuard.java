package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsGuard {
  /**
   * Always throws: world-readable shared preferences are not supported.
   */
  @Deprecated
  public static void rejectWorldReadable(Context context, SharedPreferences.Editor editor, String message) {
    // No argument is read, so even null arguments reach this exception.
    throw new IllegalStateException("world-readable shared preferences should only be used by apk");
  }
}
