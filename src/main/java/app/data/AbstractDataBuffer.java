/*
 * Base DataBuffer over a DataHolder: the count comes from the holder, a null holder reads as
 * empty, release closes it, and iteration walks indices 0 to count-1 through the subclass's get.
 */
package app.data;

import com.google.android.gms.common.data.DataHolder;

import java.util.Iterator;

public abstract class AbstractDataBuffer<T> implements DataBuffer<T> {
    protected final DataHolder holder;

    protected AbstractDataBuffer(DataHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void close() {
        // close and release share one path, so try-with-resources closes the holder just as
        // release does.
        release();
    }

    @Override
    public int getCount() {
        return this.holder == null ? 0 : this.holder.getCount();
    }

    @Override
    public void release() {
        if (this.holder != null) {
            this.holder.close();
        }
    }

    @Override
    public Iterator<T> iterator() {
        return new DataBufferIterator<>(this);
    }
}
