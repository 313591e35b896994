/*
 * Serves as the SupportSQLiteProgram for the query tests. Each bind appends one space-terminated
 * entry in call order, so a test can compare the whole bind sequence as one string.
 */
package sqlite;

import java.util.Arrays;

/** Writes each bind into a log as type, value and index. */
public class RecordingProgram implements SupportSQLiteProgram {
    public final StringBuilder log = new StringBuilder();

    @Override
    public void bindString(int index, String value) {
        log.append("string ").append(value).append('@').append(index).append(' ');
    }

    @Override
    public void bindNull(int index) {
        log.append("null@").append(index).append(' ');
    }

    @Override
    public void bindDouble(int index, double value) {
        // StringBuilder.append(double) prints 1.5 for a float widened to double, which lets float
        // and double arguments share one format.
        log.append("double").append(value).append('@').append(index).append(' ');
    }

    @Override
    public void bindLong(int index, long value) {
        log.append("long").append(value).append('@').append(index).append(' ');
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        // Arrays.toString prints the bytes in the form "[1, 2]".
        log.append("blob").append(Arrays.toString(value)).append('@').append(index).append(' ');
    }

    @Override
    public void close() {
    }
}
