/*
 * Runs StatementRunner against an in-memory SQLite database, reached through the RoomDatabase stub
 * over JDBC. NameInserter gives the SQL through createQuery and binds the single argument. It
 * keeps the last statement handed to bind, so the test can check that every execute reuses one
 * compiled statement. A failing insert in the middle shows that the runner can go on with the same
 * statement afterwards.
 */
package db.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import androidx.room.RoomDatabase;
import org.junit.Test;

import sqlite.SupportSQLiteStatement;

public class StatementRunnerTest {

    static final class NameInserter extends StatementRunner<String> {
        SupportSQLiteStatement last;

        NameInserter(RoomDatabase database) {
            super(database);
        }

        @Override
        protected String createQuery() {
            return "INSERT INTO names (name) VALUES (?)";
        }

        @Override
        protected void bind(SupportSQLiteStatement statement, String name) {
            last = statement;
            statement.bindString(1, name);
        }
    }

    @Test
    public void insertsRowsThroughOneSharedStatementReleasedEvenOnFailure() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite::memory:")) {
            // The UNIQUE constraint makes a second insert of the same name fail.
            connection.createStatement().execute("CREATE TABLE names (name TEXT UNIQUE)");
            NameInserter inserter = new NameInserter(new RoomDatabase(connection));
            inserter.execute("ann");
            SupportSQLiteStatement shared = inserter.last;
            // The stub wraps the constraint's SQLException in IllegalStateException, which reaches
            // the caller of execute.
            assertThrows(IllegalStateException.class, () -> inserter.execute("ann"));
            inserter.execute("bob");
            assertSame(shared, inserter.last);

            // group_concat joins all names with commas. "ann,bob" shows one row per successful
            // insert and none from the failed one.
            ResultSet rows = connection.createStatement().executeQuery("SELECT group_concat(name) FROM names");
            rows.next();
            assertEquals("ann,bob", rows.getString(1));
        }
    }
}
