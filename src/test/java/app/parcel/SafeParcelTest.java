/*
 * Round-trips parcelable types through Android Parcels under Robolectric. It also writes raw
 * SafeParcelWriter objects to see how readers handle unknown fields, missing fields, truncated
 * data and a parcel that does not start with an object header. roundTrip writes a value, rewinds
 * and reads it back with the type's CREATOR. It then checks that the reader stopped exactly at the
 * end of what was written.
 */
package app.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;
import app.cert.CertResponse;
import app.cert.Certificate;
import app.cert.FeatureFlags;
import app.dialog.VersionedName;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeParcelTest {

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding to 0 makes the read start at the object header that writeToParcel put first.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        // Position equal to size proves the reader consumed the whole object, trailing fields
        // included, and nothing beyond it.
        assertEquals("reads up to the object's end", parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return read;
    }

    @Test
    public void certResponseKeepsStatusAndCertificatesIncludingNullOnes() {
        CertResponse response = new CertResponse(7, null);
        response.addCert(new Certificate(new byte[] {1, 2, 3}));
        // A null entry keeps its place as null, so the list read back has 2 entries.
        response.addCert(null);
        CertResponse read = roundTrip(response, CertResponse.CREATOR);
        assertEquals(7, read.getStatusCode());
        assertEquals(2, read.getCerts().size());
        assertArrayEquals(new byte[] {1, 2, 3}, read.getCerts().get(0).getEncoded());
        assertNull(read.getCerts().get(1));

        // A null certificate list stays null rather than becoming an empty list.
        assertNull(roundTrip(new CertResponse(1, null), CertResponse.CREATOR).getCerts());
    }

    @Test
    public void featureFlagsKeepAllFiveFields() {
        FeatureFlags read = roundTrip(new FeatureFlags(4, true, false, 10, 20), FeatureFlags.CREATOR);
        assertEquals(4, read.getVersion());
        assertTrue(read.isEnabled());
        assertFalse(read.isLocked());
        assertEquals(10, read.getLimit());
        assertEquals(20, read.getThreshold());
    }

    @Test
    public void versionedNameKeepsItsEffectiveVersion() {
        // The three-argument form with -1 still reads back with getVersion() 3 and equals the
        // original. toString prints only the name and that version.
        VersionedName legacy = new VersionedName("maps", 3, -1);
        VersionedName read = roundTrip(legacy, VersionedName.CREATOR);
        assertEquals(legacy, read);
        assertEquals(3, read.getVersion());
        // The two-argument long form also round-trips to an equal value.
        assertEquals(new VersionedName("maps", 9L), roundTrip(new VersionedName("maps", 9L), VersionedName.CREATOR));
        assertEquals("VersionedName{name=maps, version=3}", read.toString());
    }

    @Test
    public void unknownFieldsAreSkippedAndMissingOnesKeepDefaults() {
        Parcel parcel = Parcel.obtain();
        // Field ids 40 and 41 are unknown to FeatureFlags and surround field 4. The reader skips
        // them by their recorded sizes, takes limit 12 from field 4, leaves version at its default
        // 0, and still ends at the object's end.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeStringList(parcel, 40, Arrays.asList("a", "b"), false);
        SafeParcelWriter.writeInt(parcel, 4, 12);
        SafeParcelWriter.writeLong(parcel, 41, 5L);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        FeatureFlags read = FeatureFlags.CREATOR.createFromParcel(parcel);
        assertEquals(12, read.getLimit());
        assertEquals(0, read.getVersion());
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void shortOrForeignParcelsAreRefused() {
        Parcel parcel = Parcel.obtain();
        new FeatureFlags(4, true, false, 10, 20).writeToParcel(parcel, 0);
        // Cutting 4 bytes off the end leaves the header's size pointing past the data, so the read
        // throws.
        parcel.setDataSize(parcel.dataSize() - 4);
        parcel.setDataPosition(0);
        assertThrows(RuntimeException.class, () -> FeatureFlags.CREATOR.createFromParcel(parcel));

        Parcel foreign = Parcel.obtain();
        // This int packs size 8 in the high 16 bits and field id 1 in the low 16 bits: an ordinary
        // field header where CertResponse expects its object header, so the read is refused.
        foreign.writeInt(8 << 16 | 1);
        foreign.writeLong(1L);
        foreign.setDataPosition(0);
        assertThrows(RuntimeException.class, () -> CertResponse.CREATOR.createFromParcel(foreign));
    }
}
