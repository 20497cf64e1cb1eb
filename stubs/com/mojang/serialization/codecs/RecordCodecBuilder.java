// Stand-in for Mojang's DataFixerUpper (not served): builds a codec for a record from its fields.
package com.mojang.serialization.codecs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

/** One field of a record codec together with the getter that reads it from the object. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    /** Groups the fields of one record type. */
    public static final class Instance<O> {
        /**
         * Only six-field groups exist here; DataFixerUpper has overloads for one to sixteen
         * fields.
         */
        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4,
                RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) {
            return new P6<>(List.of(f1, f2, f3, f4, f5, f6));
        }
    }

    /** A constructor of six arguments. */
    @FunctionalInterface
    public interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }

    /** Six grouped fields, turned into a codec by the record's constructor. */
    public static final class P6<O, T1, T2, T3, T4, T5, T6> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        P6(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> constructor) {
            return new Codec<>() {
                @Override
                public Object encode(O value) {
                    Map<String, Object> out = new HashMap<>();
                    fields.forEach(f -> f.encodeInto(value, out));
                    return out;
                }

                @Override
                public O decode(Object data) {
                    Object[] v = fields.stream().map(f -> f.field.decode((Map<?, ?>) data)).toArray();
                    return constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]);
                }
            };
        }
    }

    private void encodeInto(O value, Map<String, Object> out) {
        field.encode(getter.apply(value), out);
    }
}
