// Stand-in for DataFixerUpper's MapCodec: a small working replacement, not the library.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

// A set of fields; in a record, several share one map.
public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    // Puts the fields into the mutable prefix and returns it.
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix);

    public Codec<A> codec() {
        MapCodec<A> fields = this;
        return new Codec<>() {
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> fields.decode(ops, map));
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return fields.encode(input, ops, new LinkedHashMap<>()).map(ops::createMap);
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }
}
