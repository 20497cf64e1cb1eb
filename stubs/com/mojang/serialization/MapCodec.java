// Stand-in for Mojang's DataFixerUpper (not served): one named field of a record codec.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/** A field: its name, its codec and the value it takes when missing. */
public class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final A defaultValue;

    MapCodec(String name, Codec<A> codec, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public void encode(A value, Map<String, Object> out) {
        // Writes defaults too; DataFixerUpper leaves out default values.
        out.put(name, codec.encode(value));
    }

    public A decode(Map<?, ?> data) {
        return data.containsKey(name) ? codec.decode(data.get(name)) : defaultValue;
    }
}
