/*
 * Walks a DataBuffer by index from 0 up to getCount minus one and reads the count again on each
 * hasNext; removal is refused.
 */
package app.data;

import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class DataBufferIterator<T> implements Iterator<T> {
    protected final DataBuffer<T> buffer;
    protected int position;

    public DataBufferIterator(DataBuffer<T> buffer) {
        this.buffer = Preconditions.checkNotNull(buffer);
        // Starts before the first element, so the first next returns index 0.
        this.position = -1;
    }

    @Override
    public final boolean hasNext() {
        // With 3 items this holds while position is -1, 0 or 1, so indices 0 to 2 are returned.
        return this.position < this.buffer.getCount() + -1;
    }

    @Override
    public T next() {
        if (hasNext()) {
            DataBuffer<T> dataBuffer = this.buffer;
            int i = this.position + 1;
            this.position = i;
            return dataBuffer.get(i);
        }
        throw new NoSuchElementException("Cannot advance the iterator beyond " + this.position);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Cannot remove elements from a DataBufferIterator");
    }
}
