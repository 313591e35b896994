/*
 * Checks how SimpleSQLiteQuery maps each Java argument type to a bind call. The bind index is the
 * array position plus one.
 */
package sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SimpleSQLiteQueryTest {

    @Test
    public void bindsEachArgumentByItsTypeIntoTheProgram() {
        SimpleSQLiteQuery query = new SimpleSQLiteQuery("SELECT ?",
                new Object[] {null, new byte[] {1, 2}, 1.5f, 2.5, 7L, 3, (short) 4, (byte) 5, "s", true, false});
        RecordingProgram program = new RecordingProgram();
        query.bindTo(program);
        // The float goes to bindDouble. Integer, Short and Byte widen to bindLong. true and false
        // become the longs 1 and 0, and null becomes bindNull.
        assertEquals("null@1 blob[1, 2]@2 double1.5@3 double2.5@4 long7@5 long3@6 long4@7 long5@8 "
                + "string s@9 long1@10 long0@11 ", program.log.toString());
        assertEquals("SELECT ?", query.getSql());
    }

    @Test
    public void refusesAnUnsupportedTypeNamingItsIndex() {
        SimpleSQLiteQuery query = new SimpleSQLiteQuery("SELECT ?", new Object[] {"a", new Object()});
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> query.bindTo(new RecordingProgram()));
        // The bare Object sits at array position 1. The error reports index 2, which is the
        // 1-based bind index.
        assertTrue(e.getMessage().contains("at index 2"));
    }
}
