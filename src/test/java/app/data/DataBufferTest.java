/*
 * Exercises a row view and a buffer over a Google Play services DataHolder. Players wraps a
 * two-row holder, and its get(i) makes a Player bound to row i. The buffer's iterator walks the
 * rows in order through get. Player reads typed values by column name. Closing the buffer releases
 * the holder it shares with any Player already made, and after that a read fails.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.data.DataHolder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.Test;

public class DataBufferTest {
    static final class Player extends DataBufferRef {
        Player(DataHolder holder, int row) {
            super(holder, row);
        }

        String describe() {
            // The same "pro" column is read by both boolean getters, so each row's string ends
            // with the two readings side by side.
            return getString("name") + "," + getInteger("score") + "," + getLong("time") + ","
                    + getFloat("rate") + "," + getBoolean("pro") + "," + getRawBoolean("pro");
        }
    }

    static final class Players extends AbstractDataBuffer<Player> {
        Players(DataHolder holder) {
            super(holder);
        }

        @Override
        public Player get(int i) {
            return new Player(holder, i);
        }
    }

    /**
     * Two rows. In the second row "pro" is stored as the long 0L rather than a boolean, and both
     * boolean getters still read it as false.
     */
    private static DataHolder holder() {
        return new DataHolder(new String[] {"name", "score", "time", "rate", "pro"}, new Object[][] {
                {"ann", 147, 90000L, 0.5f, true},
                {"bob", 12, 5L, 1.25f, 0L},
        });
    }

    @Test
    public void iteratesEveryRowAndReadsTypedValues() {
        Players players = new Players(holder());
        List<String> rows = new ArrayList<>();
        for (Player player : players) {
            rows.add(player.describe());
        }
        assertEquals(List.of("ann,147,90000,0.5,true,true", "bob,12,5,1.25,false,false"), rows);
        assertTrue(players.get(0).hasColumn("score"));
        assertFalse(players.get(0).hasColumn("missing"));

        // A fresh iterator over two rows: the third next() throws NoSuchElementException, and
        // remove() is always refused.
        Iterator<Player> iterator = players.iterator();
        iterator.next();
        iterator.next();
        assertThrows(NoSuchElementException.class, iterator::next);
        assertThrows(UnsupportedOperationException.class, iterator::remove);
    }

    @Test
    public void rowsOutOfRangeAreRefusedAndCloseReleasesTheHolder() {
        DataHolder holder = holder();
        // With two rows only indexes 0 and 1 are accepted, so 2 and -1 are refused when the Player
        // is built.
        assertThrows(IllegalArgumentException.class, () -> new Player(holder, 2));
        assertThrows(IllegalArgumentException.class, () -> new Player(holder, -1));

        Player player = new Player(holder, 1);
        // Try-with-resources closes the buffer, which releases the holder that player still points
        // at, so describe() then throws IllegalArgumentException.
        try (Players players = new Players(holder)) {
            assertEquals(2, players.getCount());
        }
        assertThrows(IllegalArgumentException.class, player::describe);

        // A buffer over a null holder reports zero rows and an empty iterator, and release() on it
        // does not throw.
        Players none = new Players(null);
        assertEquals(0, none.getCount());
        assertFalse(none.iterator().hasNext());
        none.release();
    }
}
