package app.value;

import app.functional.Supplier;

/**
 * A {@link ReadableValue} that is also a {@link Supplier}.
 *
 * @param <V> the type of value provided
 */
public interface ValueSupplier<V> extends ReadableValue<V>, Supplier<V> {

  /**
   * This is the single value accessor that implementations must provide.
   */
  V get();
}
