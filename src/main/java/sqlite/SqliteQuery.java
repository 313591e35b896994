package sqlite;

/**
 * A query as SQL text plus the arguments it binds into a program.
 */
public interface SqliteQuery {

    String getSql();

    /**
     * Binds this query's arguments into the given program.
     */
    void bindTo(SupportSQLiteProgram program);

}
