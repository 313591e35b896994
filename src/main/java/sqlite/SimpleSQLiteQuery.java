/*
 * Pairs a fixed SQL string with optional argument values that are bound to a SupportSQLiteProgram
 * on request. bindTo passes the stored array to bindAllArgs, which walks it in order and binds
 * each value at its 1-based position through bind, choosing the program method from the value's
 * runtime type. E.g. {"a", 5, null} becomes bindString(1, "a"), bindLong(2, 5) and bindNull(3).
 */
package sqlite;

public final class SimpleSQLiteQuery implements SqliteQuery {

    /**
     * A null array binds nothing; an unsupported element stops binding with an exception from
     * bind, leaving earlier positions already bound.
     */
    public static void bindAllArgs(SupportSQLiteProgram program, Object[] args) {
        if (args == null) {
            return;
        }
        int length = args.length;
        int index = 0;
        while (index < length) {
            Object arg = args[index];
            // bind indices are 1-based
            index++;
            bind(program, index, arg);
        }
    }

    private final String sql;
    private final Object[] bindArgs;
    /**
     * Same as passing null arguments, so bindTo binds nothing.
     */
    public SimpleSQLiteQuery(String sql) {
        this(sql, null);
    }

    @Override
    public java.lang.String getSql() {
        return this.sql;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        bindAllArgs(program, bindArgs);
    }

    public SimpleSQLiteQuery(String sql, java.lang.Object[] bindArgs) {

        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /**
     * Null is checked first; floating types go to bindDouble, integral types widen to bindLong,
     * and Boolean becomes 1 or 0 through bindLong. Any other type throws IllegalArgumentException
     * naming the value and index.
     */
    private static void bind(SupportSQLiteProgram program, int index, Object arg) {
        if (arg == null) {
            program.bindNull(index);
            return;
        }
        if (arg instanceof byte[]) {
            program.bindBlob(index, (byte[]) arg);
            return;
        }
        double doubleValue;
        if (arg instanceof Float) {
            doubleValue = (double) ((float) arg);
            program.bindDouble(index, doubleValue);
            return;
        }
        if (arg instanceof Double) {
            doubleValue = (Double) arg;
            program.bindDouble(index, doubleValue);
            return;
        }
        long longValue;
        if (arg instanceof Long) {
            program.bindLong(index, (Long) arg);
            return;
        }
        if (arg instanceof Integer) {
            longValue = (long) ((int) arg);
            program.bindLong(index, longValue);
            return;
        }
        if (arg instanceof Short) {
            longValue = (long) ((short) arg);
            program.bindLong(index, longValue);
            return;
        }
        if (arg instanceof Byte) {
            longValue = (long) ((byte) arg);
            program.bindLong(index, longValue);
            return;
        }
        if (arg instanceof String) {
            program.bindString(index, (String) arg);
            return;
        }
        if (arg instanceof Boolean) {
            long flag = ((Boolean) arg) ? 1 : 0;
            program.bindLong(index, flag);
        } else {
            throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
        }
    }
}
