/*
 * Static helpers for value classes: null-safe equality, an order-sensitive hash over several
 * values, and a builder that joins named fields into one readable string.
 */
package app.cert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Null-safe equality, hashing and toString helpers for value classes.
 */
public final class Equality {
    /**
     * True when both are null or a.equals(b).
     */
    public static boolean equal(Object a, Object b) {
        // a == b covers two nulls and the same instance; otherwise equals is called only on a
        // non-null a.
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        // Arrays.hashCode combines the values in order, so the same values in another order
        // usually hash differently; a null value counts as 0.
        return Arrays.hashCode(values);
    }

    public static ToStringHelper toStringHelper(Object instance) {
        return new ToStringHelper(instance);
    }

    /**
     * Builds "ClassName{name=value, name=value}" from the fields added in order.
     */
    public static final class ToStringHelper {
        private final List<String> fields = new ArrayList<>();
        private final Object instance;

        private ToStringHelper(Object instance) {
            this.instance = instance;
        }

        public ToStringHelper add(String name, Object value) {
            // The value is joined as text by string concatenation, so a null value shows as null.
            fields.add(name + "=" + value);
            return this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(100);
            // Example: fields a=1 and b=x added on a Point give Point{a=1, b=x}; with no fields
            // added, Point{}.
            sb.append(instance.getClass().getSimpleName()).append('{');
            for (int i = 0; i < fields.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(fields.get(i));
            }
            return sb.append('}').toString();
        }
    }
}
