package db.statement;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import sqlite.SqliteQuery;
import sqlite.SupportSQLiteProgram;

/**
 * Collects bound arguments by index so bindTo can replay them onto another program. Instances are
 * pooled and reused by capacity.
 */
public class StatementPool implements SqliteQuery, SupportSQLiteProgram {

	// Type codes stored in types[] for each bound argument.
	private static final int NULL = 1;
	private static final int LONG = 2;
	private static final int DOUBLE = 3;
	private static final int STRING = 4;
	private static final int BLOB = 5;

	// Released queries kept for reuse, keyed by capacity.
	static final TreeMap<Integer, StatementPool> POOL = new TreeMap<Integer, StatementPool>();

	// Number of arguments for the current query.
	int argCount;
	// Number of argument slots this query was allocated for.
	final int capacity;
	// The types of all the arguments
	private final int[] types;
	// The longs corresponding to each argument index.
	final long[] longs;
	// The doubles corresponding to each argument index.
	final double[] doubles;
	// The Strings corresponding to each argument index.
	final String[] strings;
	// The byte[]s corresponding to each argument index.
	final byte[][] blobs;
	// The SQL query, set by init().
	private volatile String sql;

	private StatementPool(int capacity) {
		this.capacity = capacity;
		// The arrays hold capacity + 1 slots because bind indices are 1-based, so slot 0 is never
		// used. A capacity of 3 accepts indices 1 to 3.
		this.types = new int[capacity + 1];
		this.longs = new long[capacity + 1];
		this.doubles = new double[capacity + 1];
		this.strings = new String[capacity + 1];
		this.blobs = new byte[capacity + 1][];
	}

	/**
	 * Obtains a SqliteQuery, reusing a pooled one if possible.
	 *
	 * @param query The SQL query text to associate with this program.
	 * @param binArgCount The number of arguments in the query.
	 *
	 * @return A pooled or new SqliteQuery.
	 */
	public static StatementPool obtain(String query, int binArgCount) {
		synchronized (POOL) {
			// Look for a SqliteQuery with the same or the next highest capacity in the pool.
			final Map.Entry<Integer, StatementPool> higherEntry = POOL.ceilingEntry(binArgCount);
			if (higherEntry != null) {
				// Removing it before returning means no two callers hold the same instance.
				POOL.remove(higherEntry.getKey());
				StatementPool query2 = higherEntry.getValue();
				query2.init(query, binArgCount);
				return query2;
			}
		}

		// No SqliteQuerys had a high enough capacity in the pool.
		final StatementPool query3 = new StatementPool(binArgCount);
		query3.init(query, binArgCount);
		return query3;
	}

	// Once the pool holds more than 15 entries, drops the largest ones until 10 remain.
	private static void trimPool() {
		// Runs only under the POOL lock, from recycle(). With 16 entries the six largest
		// capacities are removed, leaving 10.
		if (POOL.size() > 15) {
			int size = POOL.size() - 10;
			Iterator<Integer> iterator = POOL.descendingKeySet().iterator();
			while (size-- > 0) {
				iterator.next();
				iterator.remove();
			}
		}
	}

	/**
	 * Bind a String value to this program.
	 *
	 * @param index
	 *            The 1-based index to bind the value at
	 * @param value
	 *            The value to bind
	 */
	@Override
	public void bindString(final int index, final String value) {
		types[index] = STRING;
		strings[index] = value;
	}

	/**
	 * Bind a null value.
	 *
	 * @param index
	 *            The 1-based index to bind at
	 */
	@Override
	public void bindNull(final int index) {
		// Only the type changes. A value an earlier bind left in another array stays there but is
		// ignored.
		types[index] = NULL;
	}

	/**
	 * Bind a long value to this program.
	 *
	 * @param index
	 *            The 1-based index to bind the value at
	 * @param value
	 *            The long value to bind
	 */
	@Override
	public void bindLong(final int index, final long value) {
		types[index] = LONG;
		longs[index] = value;
	}

	/**
	 * Bind a double value.
	 *
	 * @param index
	 *            The 1-based index to bind at
	 * @param value
	 *            The double value to bind
	 */
	@Override
	public void bindDouble(final int index, final double value) {
		types[index] = DOUBLE;
		doubles[index] = value;
	}

	/**
	 * Bind a byte array value.
	 *
	 * @param index
	 *            The 1-based index to bind at
	 * @param value
	 *            The byte array to bind
	 */
	@Override
	public void bindBlob(final int index, final byte[] value) {
		types[index] = BLOB;
		blobs[index] = value;
	}

	/**
	 * @see sqlite.SqliteQuery#getSql()
	 */
	@Override
	public String getSql() {
		return sql;
	}

	/**
	 * Binds all stored arguments to the given program.
	 *
	 * @see sqlite.SqliteQuery#bindTo(sqlite.SupportSQLiteProgram)
	 */
	@Override
	public void bindTo(SupportSQLiteProgram program) {
		// Only slots 1 to argCount are replayed. Values are never cleared on reuse, so each of
		// those indices must be bound again or an earlier query's argument is sent. A slot never
		// bound has type 0, matches no case and is skipped.
		for (int index = 1; index <= argCount; index++) {
			final int argType = types[index];
			switch (argType) {
			case BLOB:
				program.bindBlob(index, blobs[index]);
				break;
			case DOUBLE:
				program.bindDouble(index, doubles[index]);
				break;
			case LONG:
				program.bindLong(index, longs[index]);
				break;
			case NULL:
				program.bindNull(index);
				break;
			case STRING:
				program.bindString(index, strings[index]);
				break;
			}
		}
	}

	/**
	 * @see sqlite.SqliteQuery#close()
	 */
	@Override
	public void close() {
	}

	void init(String query, int binArgCount) {
		this.sql = query;
		this.argCount = binArgCount;
	}

	/**
	 * Recycle a SqliteQuery by returning it to the pool. Once recycled, a query should not be used again.
	 */
	public void recycle() {
		synchronized (POOL) {
			// The pool is keyed by capacity, so recycling a second instance of the same capacity
			// replaces the first one.
			POOL.put(capacity, this);
			trimPool();
		}
	}
}
