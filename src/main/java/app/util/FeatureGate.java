/*
 * Gate that is always off, because isEnabled always returns false.
 */
package app.util;

public class FeatureGate {
  public static boolean isEnabled() {
    return false;
  }
}
