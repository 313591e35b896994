package app.util;

import android.util.Base64;

public final class Base64Utils {

  /** Encodes the binary data to a Base64 string */
  public static String encodeBase64(byte[] data) {
    // Null input gives null output rather than an empty string.
    if (data == null) {
      return null;
    }
    // Flag 0 is Base64.DEFAULT, which breaks long output into lines.
    return Base64.encodeToString(data, 0);
  }

}
