/*
 * Something that can produce a value of type T through freeze.
 */
package app.data;

public interface Freezable<T> {
    T freeze();
}
