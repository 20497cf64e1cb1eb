// Stand-in for Mojang's DataFixerUpper (not served): turns values into plain Java data and back.
// The data is a tree of maps, lists, booleans, longs and strings, which the saved-data storage
// writes to the world folder.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Encodes a value to plain data and decodes it back. */
public interface Codec<A> {
    Codec<Boolean> BOOL = of(Boolean.class);
    Codec<Long> LONG = of(Long.class);
    Codec<String> STRING = of(String.class);

    Object encode(A value);

    A decode(Object data);

    private static <A> Codec<A> of(Class<A> type) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return value;
            }

            @Override
            public A decode(Object data) {
                // A value of another type throws here; DataFixerUpper returns an error result
                // instead.
                return type.cast(data);
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public Object encode(List<A> value) {
                List<Object> out = new ArrayList<>();
                value.forEach(v -> out.add(element.encode(v)));
                return out;
            }

            @Override
            public List<A> decode(Object data) {
                List<A> out = new ArrayList<>();
                ((List<?>) data).forEach(v -> out.add(element.decode(v)));
                return out;
            }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Codec<>() {
            @Override
            public Object encode(Map<K, V> value) {
                Map<Object, Object> out = new HashMap<>();
                value.forEach((k, v) -> out.put(keyCodec.encode(k), elementCodec.encode(v)));
                return out;
            }

            @Override
            public Map<K, V> decode(Object data) {
                Map<K, V> out = new LinkedHashMap<>();
                ((Map<?, ?>) data).forEach((k, v) -> out.put(keyCodec.decode(k), elementCodec.decode(v)));
                return out;
            }
        };
    }

    /** A named field of a record that decodes to the default when it is missing. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, defaultValue);
    }
}
