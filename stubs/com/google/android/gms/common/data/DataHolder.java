package com.google.android.gms.common.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' DataHolder (not served as a jar): a table of rows under named
 * columns, held in memory as one window. Only the members the tree calls; the constructor is how
 * a caller fills it.
 */
public final class DataHolder {
    private final Map<String, Integer> columns = new HashMap<>();
    private final Object[][] rows;
    private boolean closed;

    /** Each row holds one value per column, in the order of the column names. */
    public DataHolder(String[] columnNames, Object[][] rows) {
        for (int i = 0; i < columnNames.length; i++) {
            columns.put(columnNames[i], i);
        }
        this.rows = rows;
    }

    /** The row count. */
    public int getCount() {
        return rows.length;
    }

    /** Whether the column exists. */
    public boolean hasColumn(String column) {
        return columns.containsKey(column);
    }

    /** The window that holds the row: always 0, as all rows sit in one window. */
    public int getWindowIndex(int row) {
        if (row < 0 || row >= rows.length) {
            throw new IllegalArgumentException("Row " + row + " out of range 0.." + rows.length);
        }
        return 0;
    }

    /** boolean value: a Boolean, or a number that is 1 for true. */
    public boolean getBoolean(String column, int row, int window) {
        Object value = value(column, row, window);
        return value instanceof Boolean ? (Boolean) value : ((Number) value).longValue() == 1L;
    }

    /** int value. */
    public int getInteger(String column, int row, int window) {
        return ((Number) value(column, row, window)).intValue();
    }

    /** long value. */
    public long getLong(String column, int row, int window) {
        return ((Number) value(column, row, window)).longValue();
    }

    /** float value. */
    public float getFloat(String column, int row, int window) {
        return ((Number) value(column, row, window)).floatValue();
    }

    /** String value, or null. */
    public String getString(String column, int row, int window) {
        Object value = value(column, row, window);
        return value == null ? null : value.toString();
    }

    /** Frees the rows: reads after this throw. */
    public void close() {
        closed = true;
    }

    private Object value(String column, int row, int window) {
        if (closed) {
            throw new IllegalArgumentException("Buffer is closed.");
        }
        Integer index = columns.get(column);
        if (index == null) {
            throw new IllegalArgumentException("No such column: " + column);
        }
        getWindowIndex(row);
        return rows[row][index];
    }
}
