/*
 * Checks that VersionHolder.getInstance returns one shared holder. The holder keeps a new
 * FeatureFlags only when its version is strictly greater than the held one, and after null it
 * holds flags whose version is 0.
 */
package app.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class VersionHolderTest {
    @Test
    public void keepsOnlyStrictlyNewerFlagsAndResetsOnNull() {
        VersionHolder holder = VersionHolder.getInstance();
        assertSame(holder, VersionHolder.getInstance());
        // The holder is shared between callers, so it is cleared first to start from version 0
        // whatever ran before.
        holder.updateVersion(null);
        assertEquals(0, holder.getVersion().getVersion());

        FeatureFlags three = new FeatureFlags(3, true, false, 1, 1);
        holder.updateVersion(three);
        // An equal version (3) and a lower one (2) are both ignored, so the first version-3 object
        // is still held.
        holder.updateVersion(new FeatureFlags(3, false, true, 2, 2));
        holder.updateVersion(new FeatureFlags(2, false, true, 2, 2));
        assertSame(three, holder.getVersion());

        FeatureFlags four = new FeatureFlags(4, false, false, 0, 0);
        holder.updateVersion(four);
        assertSame(four, holder.getVersion());
        holder.updateVersion(null);
        assertEquals(0, holder.getVersion().getVersion());
    }
}
