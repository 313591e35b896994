package app.value;

/**
 * Something that holds a value of type V.
 *
 * @param <V> the type of value contained
 */
public interface ValueSource<V> {

}
