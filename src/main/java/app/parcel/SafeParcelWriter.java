/*
 * Serializes values into an Android Parcel as tagged fields, each starting with an int header
 * whose low 16 bits carry the field id. Fixed-width values (boolean, int, float, long) put their
 * byte size in the header's high 16 bits. Variable-length values write a marker header and a zero
 * length slot, emit the payload, then patch the slot with the real byte count. An enclosing object
 * is framed the same way: beginObjectHeader returns the payload start, the caller writes its
 * fields, and finishObjectHeader must receive that start to record the total length. A null
 * argument produces either a size-0 header or nothing, depending on writeNull.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SafeParcelWriter {
    /**
     * Opens the enclosing object under a constant id and returns the payload start that
     * finishObjectHeader needs. Every field written between the two calls counts toward the stored
     * length.
     */
    public static int beginObjectHeader(Parcel parcel) {
        return writeSizePlaceholder(parcel, 20293);
    }

    /**
     * Call this after the last field, passing the value beginObjectHeader returned. Calling it
     * earlier leaves any later fields outside the recorded length.
     */
    public static void finishObjectHeader(Parcel parcel, int start) {
        fillSizePlaceholder(parcel, start);
    }

    /**
     * A boolean takes a full 4-byte int (1 or 0), which is why the header declares size 4.
     */
    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeTypeHeader(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    /**
     * For a null array, writeNull true emits a header of size 0 with no payload, and false skips
     * the field entirely. The same rule holds for every nullable writer below.
     */
    public static void writeBooleanArray(Parcel parcel, int id, boolean[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull)
                writeTypeHeader(parcel, id, 0);
            return;
        }
        // id is reused to hold the payload start returned by the placeholder, so from here on it
        // is a position, not the field id.
        id = writeSizePlaceholder(parcel, id);
        parcel.writeBooleanArray(values);
        fillSizePlaceholder(parcel, id);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle bundle, boolean writeNull) {
        if (bundle == null) {
            if (writeNull)
                writeTypeHeader(parcel, id, 0);
            return;
        }
        id = writeSizePlaceholder(parcel, id);
        parcel.writeBundle(bundle);
        fillSizePlaceholder(parcel, id);
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] bytes, boolean writeNull) {
        if (bytes == null) {
            if (writeNull)
                writeTypeHeader(parcel, id, 0);
            return;
        }
        id = writeSizePlaceholder(parcel, id);
        parcel.writeByteArray(bytes);
        fillSizePlaceholder(parcel, id);
    }

    public static void writeFloat(Parcel parcel, int id, float value) {
        writeTypeHeader(parcel, id, 4);
        parcel.writeFloat(value);
    }

    public static void writeStrongBinder(Parcel parcel, int id, IBinder binder, boolean writeNull) {
        if (binder == null) {
            if (writeNull)
                writeTypeHeader(parcel, id, 0);
            return;
        }
        id = writeSizePlaceholder(parcel, id);
        parcel.writeStrongBinder(binder);
        fillSizePlaceholder(parcel, id);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        writeTypeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeIntArray(Parcel parcel, int id, int[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull)
                writeTypeHeader(parcel, id, 0);
            return;
        }
        id = writeSizePlaceholder(parcel, id);
        parcel.writeIntArray(values);
        fillSizePlaceholder(parcel, id);
    }

    /**
     * Writes the element count, then each value as an int. Every element must be non-null, because
     * intValue is called on it. Example: [3, 7] gives the ints 2, 3, 7, so the length slot is
     * patched to 12.
     */
    public static void writeIntList(Parcel parcel, int id, List<Integer> list, boolean writeNull) {
        if (list == null) {
            if (writeNull)
                writeTypeHeader(parcel, id, 0);
            return;
        }
        id = writeSizePlaceholder(parcel, id);
        int j = list.size();
        parcel.writeInt(j);
        for (int i = 0; i < j; i++) {
            Integer integer = list.get(i);
            parcel.writeInt(integer.intValue());
        }
        fillSizePlaceholder(parcel, id);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        writeTypeHeader(parcel, id, 8);
        parcel.writeLong(value);
    }

    /**
     * A non-null Long needs no placeholder, because its size is always 8 and fits in the single
     * header word.
     */
    public static void writeLongObject(Parcel parcel, int id, Long value, boolean writeNull) {
        if (value == null) {
            if (writeNull)
                writeTypeHeader(parcel, id, 0);
            return;
        }
        writeTypeHeader(parcel, id, 8);
        parcel.writeLong(value.longValue());
    }

    /**
     * flags goes unchanged to writeToParcel. The payload is whatever that method writes, and the
     * patched length lets a reader skip over it.
     */
    public static void writeParcelable(Parcel parcel, int id, Parcelable parcelable, int flags, boolean writeNull) {
        if (parcelable == null) {
            if (writeNull)
                writeTypeHeader(parcel, id, 0);
            return;
        }
        id = writeSizePlaceholder(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        fillSizePlaceholder(parcel, id);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull)
                writeTypeHeader(parcel, id, 0);
            return;
        }
        id = writeSizePlaceholder(parcel, id);
        parcel.writeString(value);
        fillSizePlaceholder(parcel, id);
    }

    public static void writeStringArray(Parcel parcel, int id, String[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull)
                writeTypeHeader(parcel, id, 0);
            return;
        }
        id = writeSizePlaceholder(parcel, id);
        parcel.writeStringArray(values);
        fillSizePlaceholder(parcel, id);
    }

    public static void writeStringList(Parcel parcel, int id, List<String> list, boolean writeNull) {
        if (list == null) {
            if (writeNull)
                writeTypeHeader(parcel, id, 0);
            return;
        }
        id = writeSizePlaceholder(parcel, id);
        parcel.writeStringList(list);
        fillSizePlaceholder(parcel, id);
    }

    // Writes the field header with a 0xFFFF size marker and a zero length to be filled in later;
    // returns the position where the payload starts.
    private static int writeSizePlaceholder(Parcel parcel, int id) {
        // Setting all 16 high bits separates this header from writeTypeHeader ones, whose sizes
        // here are only 0, 4 or 8. The real length follows in the next int.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        // Keep this position for fillSizePlaceholder. It points just past the length slot, which
        // is why filling seeks to start - 4.
        return parcel.dataPosition();
    }

    // Packs the field id in the low 16 bits and the payload size in the high 16 bits.
    private static void writeTypeHeader(Parcel parcel, int id, int size) {
        // << binds tighter than |, so this is id | (size << 16). An id wider than 16 bits would
        // spill into the size bits.
        parcel.writeInt(id | size << 16);
    }

    /**
     * Writes the element count, then, for each element, either a single 0 for null or a
     * length-prefixed payload from writeNestedParcelable. Example: [a, null], where a writes 12
     * bytes, gives 2, 12, a's bytes, 0.
     */
    public static <T extends Parcelable> void writeParcelableArray(Parcel parcel, int id, T[] values, int flags, boolean writeNull) {
        if (values == null) {
            if (writeNull)
                writeTypeHeader(parcel, id, 0);
            return;
        }
        id = writeSizePlaceholder(parcel, id);
        int j = values.length;
        parcel.writeInt(j);
        for (int i = 0; i < j; i++) {
            Parcelable parcelable = values[i];
            if (parcelable == null) {
                parcel.writeInt(0);
                continue;
            }
            writeNestedParcelable(parcel, parcelable, flags);
        }
        fillSizePlaceholder(parcel, id);
    }

    /**
     * Same layout as writeParcelableArray, but each element is written with flags 0 because this
     * method takes no flags.
     */
    public static <T extends Parcelable> void writeParcelableList(Parcel parcel, int id, List<T> list, boolean writeNull) {
        if (list == null) {
            if (writeNull)
                writeTypeHeader(parcel, id, 0);
            return;
        }
        id = writeSizePlaceholder(parcel, id);
        int j = list.size();
        parcel.writeInt(j);
        for (int i = 0; i < j; i++) {
            Parcelable parcelable = list.get(i);
            if (parcelable == null) {
                parcel.writeInt(0);
                continue;
            }
            writeNestedParcelable(parcel, parcelable, 0);
        }
        fillSizePlaceholder(parcel, id);
    }

    // Goes back to the length slot before start and stores the payload size written since.
    private static void fillSizePlaceholder(Parcel parcel, int start) {
        // Example: header at 100, length slot at 104, start 108. After a 32-byte payload the
        // position is 140, so 32 is written at 104. Restoring position 140 afterwards matters, or
        // the next field would overwrite the payload.
        int i = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(i - start);
        parcel.setDataPosition(i);
    }

    // Writes a presence flag, then the parcelable, then overwrites the flag with the payload length.
    private static void writeNestedParcelable(Parcel parcel, Parcelable parcelable, int flags) {
        // j is the flag's position and i the payload start, and flags is reused below to hold the
        // end position. Example: j 200, i 204, payload ending at 230, so 26 replaces the 1 at 200
        // and writing resumes at 230.
        int j = parcel.dataPosition();
        parcel.writeInt(1);
        int i = parcel.dataPosition();
        parcelable.writeToParcel(parcel, flags);
        flags = parcel.dataPosition();
        parcel.setDataPosition(j);
        parcel.writeInt(flags - i);
        parcel.setDataPosition(flags);
    }
}
