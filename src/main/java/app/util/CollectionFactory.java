/*
 * Builds unmodifiable maps and sets, with special cases for 0, 1 and a few elements. The private
 * factories choose the backing store: ArrayMap up to 256 entries, or a HashMap with load factor
 * 1.0 above that. Sets use ArraySet up to 256 entries, or 128 when willGrow is set, and a HashSet
 * otherwise. Every caller here passes willGrow = false.
 */
package app.util;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Factory methods for small unmodifiable collections.
 */
public final class CollectionFactory {


  public static <K, V> Map<K, V> immutableMap(K k1, V v1, K k2, V v2, K k3, V v3) {
    Map<K, V> m = newMapWithCapacity(3, false);
    // With duplicate keys the later put wins, so the map can hold fewer than three entries.
    m.put(k1, v1);
    m.put(k2, v2);
    m.put(k3, v3);
    return Collections.unmodifiableMap(m);
  }

  public static <K, V> Map<K, V> immutableMapFromArrays(K keys[], V values[]) {
    // Null arrays fail here with a NullPointerException before the length check.
    int keysSize = keys.length;
    int valuesSize = values.length;
    // For example, 3 keys and 2 values throw "Key and values array lengths not equal: 3 != 2".
    if (keysSize != valuesSize) {
      throw new IllegalArgumentException(
          "Key and values array lengths not equal: " + keysSize + " != "
              + valuesSize);
    }

    switch (keysSize) {
      case 0:
        return Collections.<K, V>emptyMap();
      case 1:
        return Collections.singletonMap(keys[0], values[0]);
      default:
        Map<K, V> m = newMapWithCapacity(keysSize, false);
        for (int i = 0 ; i < keys.length; ++i) {
          m.put(keys[i], values[i]);
        }
        return Collections.unmodifiableMap(m);
    }
  }

  /**
   * @deprecated Use a static final.
   */
  @Deprecated
  public static <T> Set<T> immutableSetOf(T first, T second, T third) {
    // Equal arguments collapse, so the set may hold fewer than three elements.
    Set<T> s = CollectionFactory.<T>newSetWithCapacity(3, false);
    s.add(first);
    s.add(second);
    s.add(third);
    return Collections.unmodifiableSet(s);
  }

  /**
   * @deprecated Use a static final.
   */
  @Deprecated
  @SafeVarargs
  public static <T> Set<T> immutableSetOf(T... args) {
    int size = args.length;
    switch (size) {
      case 0:
        return Collections.<T>emptySet();
      case 1:
        return Collections.<T>singleton(args[0]);
      case 2: {
        Set<T> s = CollectionFactory.<T>newSetWithCapacity(2, false);
        s.add(args[0]);
        s.add(args[1]);
        return Collections.unmodifiableSet(s);
      }
      case 3:
        // Goes through the three-argument overload, which builds the same kind of set.
        return immutableSetOf(args[0], args[1], args[2]);
      case 4: {
        Set<T> s = CollectionFactory.<T>newSetWithCapacity(4, false);
        s.add(args[0]);
        s.add(args[1]);
        s.add(args[2]);
        s.add(args[3]);
        return Collections.unmodifiableSet(s);
      }
      default:
        Set<T> s = CollectionFactory.<T>newSetWithCapacity(size, false);
        Collections.addAll(s, args);
        return Collections.unmodifiableSet(s);
    }
  }

  /**
   * willGrow is not read here, so the choice depends only on size.
   */
  private static <K, V> Map<K, V> newMapWithCapacity(int size, boolean willGrow) {
    // Up to 256 entries use the compact map.
    if (size <= 256) {
      return new ArrayMap<>(size);
    }
    // Larger maps use a fully loaded HashMap.
    return new HashMap<>(size, 1.0f);
  }

  /**
   * @param maxSize expected number of elements
   * @param willGrow lowers the threshold for the compact set and the load factor of the
   * hash set.
   */
  private static <T> Set<T> newSetWithCapacity(int maxSize, boolean willGrow) {
    // For example, maxSize 200 with willGrow true exceeds 128 and takes the HashSet branch, with a
    // load factor of 0.75.
    if (maxSize <= (willGrow ? 128 : 256)) {
      return new ArraySet<T>(maxSize);
    } else {
      float loadFactor = willGrow ? (3.0f / 4) : 1.0f;
      return new HashSet<T>(maxSize, loadFactor);
    }
  }
}
