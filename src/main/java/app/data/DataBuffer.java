/*
 * An indexed, iterable, releasable sequence; get expects an index from 0 to getCount minus one.
 */
package app.data;

import java.io.Closeable;

import app.common.Releasable;

public interface DataBuffer<T> extends Iterable<T>, Releasable, Closeable {
    int getCount();

    T get(int i);
}
