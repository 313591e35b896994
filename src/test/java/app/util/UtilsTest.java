/*
 * Checks small shared helpers under Robolectric's simulated Android runtime: Base64 text encoding,
 * factories for unmodifiable maps and sets, array membership tests and a few platform checks. Each
 * test calls the static helpers directly and asserts on what they return or throw.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void base64EncodesWithTheDefaultLineEndAndPassesNull() {
        // The three bytes encode to four characters and a trailing newline, and a null array comes
        // back as null instead of throwing.
        assertEquals("AQID\n", Base64Utils.encodeBase64(new byte[] {1, 2, 3}));
        assertNull(Base64Utils.encodeBase64(null));
    }

    @Test
    public void collectionFactoryBuildsUnmodifiableMapsAndSets() {
        // With a repeated key the later value wins, so "a" maps to 3; key and value arrays of
        // different length are rejected.
        Map<String, Integer> map = CollectionFactory.immutableMapFromArrays(new String[] {"a", "b", "a"}, new Integer[] {1, 2, 3});
        assertEquals(Map.of("a", 3, "b", 2), map);
        assertThrows(UnsupportedOperationException.class, () -> map.put("c", 4));
        assertThrows(IllegalArgumentException.class, () -> CollectionFactory.immutableMapFromArrays(new String[] {"a"}, new Integer[0]));
        assertEquals(Map.of("x", 1, "y", 2, "z", 3), CollectionFactory.immutableMap("x", 1, "y", 2, "z", 3));

        // Repeated elements collapse, and the calls below pass six, four, two, three and 400
        // arguments, so each count gives the same kind of set.
        Set<Integer> set = CollectionFactory.immutableSetOf(1, 2, 3, 4, 5, 5);
        assertEquals(Set.of(1, 2, 3, 4, 5), set);
        assertThrows(UnsupportedOperationException.class, () -> set.add(6));
        assertEquals(Set.of(1, 2, 3, 4), CollectionFactory.immutableSetOf(1, 2, 3, 4));
        assertEquals(Set.of(1, 2), CollectionFactory.immutableSetOf(1, 2));
        assertEquals(Set.of(7), CollectionFactory.immutableSetOf(7, 7, 7));
        assertEquals(400, CollectionFactory.immutableSetOf(range(400)).size());
    }

    private static Integer[] range(int n) {
        Integer[] values = new Integer[n];
        for (int i = 0; i < n; i++) {
            values[i] = i;
        }
        return values;
    }

    @Test
    public void smallHelpersAnswerAsTheirCallersExpect() {
        assertTrue(ArrayUtils.contains(new int[] {4, 5}, 5));
        assertFalse(ArrayUtils.contains(null, 5));
        assertTrue(ArrayUtils.containsElement(new String[] {"a", null}, null));
        // A separate String instance still matches, so the search compares by equality, not
        // identity; a null entry matches a null target.
        assertTrue(ArrayUtils.containsElement(new String[] {"a", "b"}, new String("b")));
        assertFalse(ArrayUtils.containsElement(null, "a"));

        // The answer flips between 3199999 and 3200000.
        assertTrue(PlayServicesVersion.isVersionAtLeast(3200000));
        assertFalse(PlayServicesVersion.isVersionAtLeast(3199999));
        assertFalse(FeatureGate.isEnabled());
        assertThrows(IllegalStateException.class, () -> SharedPrefsGuard.rejectWorldReadable(null, null, "x"));
    }
}
