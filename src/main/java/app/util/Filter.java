package app.util;

/**
 * Predicate over elements.
 */
public interface Filter<T> {
  /**
   * This is the only abstract method, so a lambda can implement Filter.
   */
  public boolean matches(T element);
}
