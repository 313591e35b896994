package db.statement;

import androidx.room.RoomDatabase;

import sqlite.SupportSQLiteStatement;

/**
 * Runs one prepared insert per call. Subclasses supply only bind(); acquiring and releasing the
 * statement stays here.
 */
public abstract class StatementRunner<T> extends SqlDatabase {

	public StatementRunner(final RoomDatabase __database) {
		super(__database);
	}

	/**
	 * Binds the given object to the SQLite statement.
	 *
	 * @param __statement
	 *            A SQLite statement
	 * @param param
	 *            The new object to insert
	 */
	protected abstract void bind(SupportSQLiteStatement __statement, T param);

	/**
	 * Acquires a statement, binds the given object, executes it as an insert
	 * and releases the statement again.
	 */
	public final void execute(T arg) {
		final SupportSQLiteStatement stmt = acquire();
		try {
			bind(stmt, arg);
			stmt.executeInsert();
		} finally {
			// The release in finally hands the statement back even when bind or executeInsert
			// throws. The row id from executeInsert is discarded.
			release(stmt);
		}
	}
}
