/*
 * A bindable program that can also run as an insert or an update/delete.
 */
package sqlite;

public interface SupportSQLiteStatement extends SupportSQLiteProgram {

    long executeInsert();

    int executeUpdateDelete();

}
