package app.util;

import app.cert.Equality;

/**
 * Static helper functions for arrays.
 */
public final class ArrayUtils {

  public static boolean contains(int[] haystack, int needle) {
    // A null haystack is treated as empty and gives false.
    if (haystack != null) {
      for (int i = 0; i < haystack.length; ++i) {
        if (haystack[i] == needle) {
          return true;
        }
      }
    }
    return false;
  }

  /** {@link #contains} but uses {@link Equality} as the notion of equality. */
  public static <T> boolean containsElement(T[] haystack, T needle) {
    // A null haystack counts as length zero, so the loop is skipped and false is returned.
    int length = (haystack != null) ? haystack.length : 0;
    for (int i = 0; i < length; ++i) {
      if (Equality.equal(haystack[i], needle)) {
        return i >= 0;
      }
    }
    return false;
  }

}
