// Replacement of the obfuscated utility library com.b.a, written from the app's callers; not the original library.
package com.b.a.g;

import java.util.HashMap;
import java.util.Map;

/**
 * A map with two keys.
 */
public class b_2<K1, K2, V> {

    private final Map<K1, Map<K2, V>> map = new HashMap<K1, Map<K2, V>>();

    public V get(K1 key1, K2 key2) {
        Map<K2, V> inner = map.get(key1);
        return inner == null ? null : inner.get(key2);
    }

    public void put(K1 key1, K2 key2, V value) {
        Map<K2, V> inner = map.get(key1);
        if (inner == null) {
            inner = new HashMap<K2, V>();
            map.put(key1, inner);
        }
        inner.put(key2, value);
    }
}
