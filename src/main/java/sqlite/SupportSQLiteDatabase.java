/*
 * Declares a closeable SQLite database handle: transaction control, raw and query-object queries
 * returning Android Cursors, optionally with a CancellationSignal, statement compilation, SQL
 * execution with or without arguments, and path, open-state and attached-database lookups.
 */
package sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;

public interface  SupportSQLiteDatabase extends Closeable {

    void beginTransaction();

    Cursor query(String s);

    void execSQL(String s);

    void endTransaction();

    SupportSQLiteStatement compileStatement(String s);

    /**
     * Takes a SqliteQuery such as SimpleSQLiteQuery, which supplies its SQL and binds its own
     * arguments.
     */
    Cursor queryWithFactory(SqliteQuery query);

    boolean inTransaction();

    java.lang.String getPath();

    boolean isOpen();

    void execSQLWithArgs(String s, Object[] objects);

    Cursor queryWithSignal(SqliteQuery query, CancellationSignal cancellationSignal);

    void setTransactionSuccessful();

    java.util.List<android.util.Pair<java.lang.String, java.lang.String>> getAttachedDbs();

}
