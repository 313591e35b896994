package db.statement;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.RoomDatabase;

import sqlite.SupportSQLiteStatement;

/**
 * Keeps one compiled statement for the query that createQuery returns. acquire hands out that shared
 * statement while it is free and a fresh one while it is in use; release frees the shared one.
 */
public abstract class SqlDatabase {

	private final AtomicBoolean lock = new AtomicBoolean(false);
	private final RoomDatabase database;
	// Compiled on the first acquire that finds it free.
	private volatile SupportSQLiteStatement stmt;

	public SqlDatabase(RoomDatabase database) {
		this.database = database;
	}

	/**
	 * The SQL of the statement to compile.
	 */
	protected abstract String createQuery();

	public SupportSQLiteStatement acquire() {
		if (!lock.compareAndSet(false, true)) {
			return database.compileStatement(createQuery());
		}
		if (stmt == null) {
			stmt = database.compileStatement(createQuery());
		}
		return stmt;
	}

	/**
	 * Frees the shared statement for the next acquire; any other statement is left to its holder.
	 */
	public void release(SupportSQLiteStatement statement) {
		if (statement == stmt) {
			lock.set(false);
		}
	}
}
