/*
 * A cursor onto one row of a DataHolder: setPosition checks the row and caches its window index,
 * and each typed getter reads the named column at that row and window.
 */
package app.data;

import com.google.common.base.Preconditions;

import android.net.Uri;

import com.google.android.gms.common.data.DataHolder;

public abstract class DataBufferRef {
    protected final DataHolder dataHolder;
    protected int row;
    /**
     * Window index for row, kept in step by setPosition; every read passes both values.
     */
    private int windowOffset;

    public DataBufferRef(DataHolder dataHolder, int i) {
        this.dataHolder = Preconditions.checkNotNull(dataHolder);
        setPosition(i);
    }

    protected boolean getBoolean(String str) {
        return this.dataHolder.getBoolean(str, this.row, this.windowOffset);
    }

    protected float getFloat(String str) {
        return this.dataHolder.getFloat(str, this.row, this.windowOffset);
    }

    protected int getInteger(String str) {
        return this.dataHolder.getInteger(str, this.row, this.windowOffset);
    }

    protected long getLong(String str) {
        return this.dataHolder.getLong(str, this.row, this.windowOffset);
    }

    protected String getString(String str) {
        return this.dataHolder.getString(str, this.row, this.windowOffset);
    }

    public boolean hasColumn(String col) {
        return this.dataHolder.hasColumn(col);
    }

    protected boolean getRawBoolean(String str) {
        return this.dataHolder.getBoolean(str, this.row, this.windowOffset);
    }

    protected Uri getUri(String str) {
        String string = this.dataHolder.getString(str, this.row, this.windowOffset);
        // A null column value gives a null Uri and is not parsed.
        return string == null ? null : Uri.parse(string);
    }

    protected final void setPosition(int i) {
        // The row must be in 0..count-1, so an empty holder rejects every position.
        Preconditions.checkArgument(i >= 0 && i < this.dataHolder.getCount());
        this.row = i;
        // Looked up after row is assigned because it is derived from the new row.
        this.windowOffset = this.dataHolder.getWindowIndex(this.row);
    }
}
