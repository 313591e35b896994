/*
 * Compiles SQL into a JDBC PreparedStatement wrapped as a SupportSQLiteStatement. Each
 * SQLException becomes an IllegalStateException, whereas Room's own statements raise
 * android.database.SQLException.
 */
package androidx.room;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import sqlite.SupportSQLiteStatement;

/**
 * Stand-in for androidx.room.RoomDatabase (served only as an Android archive): the one member the
 * tree calls, compileStatement, prepared and run on a JDBC connection (org.xerial:sqlite-jdbc).
 */
public class RoomDatabase {

    private final Connection connection;

    /**
     * Room's real class is abstract with a no-argument constructor. This stub is concrete and runs
     * on the given JDBC connection.
     */
    public RoomDatabase(Connection connection) {
        this.connection = connection;
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        try {
            return new Statement(connection.prepareStatement(sql));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A prepared statement bound by 1-based index; bindings stay until bound again. */
    private static final class Statement implements SupportSQLiteStatement {
        private final PreparedStatement statement;

        Statement(PreparedStatement statement) {
            this.statement = statement;
        }

        @Override
        public void bindString(int index, String value) {
            bind(index, value);
        }

        @Override
        public void bindNull(int index) {
            bind(index, null);
        }

        @Override
        public void bindDouble(int index, double value) {
            bind(index, value);
        }

        @Override
        public void bindLong(int index, long value) {
            bind(index, value);
        }

        @Override
        public void bindBlob(int index, byte[] value) {
            bind(index, value);
        }

        private void bind(int index, Object value) {
            try {
                statement.setObject(index, value);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Returns the new row's id. */
        @Override
        public long executeInsert() {
            executeUpdateDelete();
            try (java.sql.Statement query = statement.getConnection().createStatement();
                    ResultSet keys = query.executeQuery("SELECT last_insert_rowid()")) {
                keys.next();
                return keys.getLong(1);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public int executeUpdateDelete() {
            try {
                return statement.executeUpdate();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void close() {
            try {
                statement.close();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
