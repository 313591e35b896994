package app.value;

/**
 * A {@link ValueSource} that is only read.
 *
 * @param <V> the type of value contained
 */
public interface ReadableValue<V> extends ValueSource<V> {

}
