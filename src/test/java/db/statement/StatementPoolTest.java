/*
 * Checks two behaviours of StatementPool. First, bindings recorded in any order are replayed by
 * bindTo in ascending index order into a RecordingProgram. Second, obtain hands back a recycled
 * instance whose capacity is large enough. The second test empties the shared POOL under its lock
 * so that queries recycled by other tests cannot change the counts.
 */
package db.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import sqlite.RecordingProgram;

public class StatementPoolTest {

    @Test
    public void replaysRecordedBindingsInIndexOrder() {
        StatementPool query = StatementPool.obtain("INSERT INTO t VALUES (?, ?, ?, ?, ?)", 5);
        query.bindBlob(5, new byte[] {9});
        query.bindString(1, "a");
        query.bindLong(2, 4);
        query.bindDouble(3, 0.5);
        query.bindNull(4);
        RecordingProgram program = new RecordingProgram();
        query.bindTo(program);
        // The binds were made in the order 5, 1, 2, 3, 4, yet the log runs from 1 to 5, so the
        // replay follows the index and not the call order.
        assertEquals("string a@1 long4@2 double0.5@3 null@4 blob[9]@5 ", program.log.toString());
        assertEquals("INSERT INTO t VALUES (?, ?, ?, ?, ?)", query.getSql());
    }

    @Test
    public void reusesARecycledQueryOfEnoughCapacityAndTrimsThePool() {
        synchronized (StatementPool.POOL) {
            StatementPool.POOL.clear();
        }
        StatementPool big = StatementPool.obtain("a", 1000);
        big.recycle();
        StatementPool reused = StatementPool.obtain("b", 999);
        assertSame(big, reused);
        assertEquals("b", reused.getSql());
        // big already left the pool on the previous obtain, so nothing there fits 999 and a new
        // query is made.
        assertNotSame(big, StatementPool.obtain("c", 999));

        // Each capacity is larger than every one recycled before it, so each obtain builds a new
        // query. After sixteen recycles the asserts show ten entries kept, the largest keyed 110.
        for (int capacity = 101; capacity <= 116; capacity++) {
            StatementPool.obtain("d", capacity).recycle();
        }
        assertEquals(10, StatementPool.POOL.size());
        assertEquals(110, (int) StatementPool.POOL.lastKey());
    }
}
