/*
 * Closeable target for positional argument binding, one method per value type;
 * SimpleSQLiteQuery.bind picks among them.
 */
package sqlite;

import java.io.Closeable;

public interface SupportSQLiteProgram extends Closeable {

    void bindString(int index, String value);

    void bindNull(int index);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);

}
