// Stand-in for DataFixerUpper's RecordCodecBuilder: a small working replacement, not the library.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

// One record field: its getter and its MapCodec.
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return builder.apply(new Instance<>()).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix) {
        return codec.encode(getter.apply(input), ops, prefix);
    }

    /**
     * These function types are nested in this stub, while DataFixerUpper keeps Function3 to
     * Function16 in com.mojang.datafixers.util.
     */
    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public interface Function5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }

    public interface Function6<A, B, C, D, E, F, R> {
        R apply(A a, B b, C c, D d, E e, F f);
    }

    public interface Function8<A, B, C, D, E, F, G, H, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h);
    }

    // Each group keeps how to call a constructor F with the decoded values in order.
    @SuppressWarnings("unchecked")
    public static final class Instance<O> {
        public <A, B, C> Product<O, Function3<A, B, C, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new Product<>((f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2]), List.of(a, b, c));
        }

        public <A, B, C, D> Product<O, Function4<A, B, C, D, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d) {
            return new Product<>((f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]), List.of(a, b, c, d));
        }

        public <A, B, C, D, E> Product<O, Function5<A, B, C, D, E, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new Product<>((f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]), List.of(a, b, c, d, e));
        }

        public <A, B, C, D, E, F> Product<O, Function6<A, B, C, D, E, F, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f) {
            return new Product<>((g, v) -> g.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5]), List.of(a, b, c, d, e, f));
        }

        public <A, B, C, D, E, F, G, H> Product<O, Function8<A, B, C, D, E, F, G, H, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g,
                RecordCodecBuilder<O, H> h) {
            return new Product<>((k, v) -> k.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6], (H) v[7]), List.of(a, b, c, d, e, f, g, h));
        }
    }

    public static final class Product<O, F> {
        private final BiFunction<F, Object[], O> call;
        private final List<RecordCodecBuilder<O, ?>> fields;

        private Product(BiFunction<F, Object[], O> call, List<RecordCodecBuilder<O, ?>> fields) {
            this.call = call;
            this.fields = fields;
        }

        // Decoding joins the errors of all fields with "; ".
        public MapCodec<O> apply(Instance<O> instance, F constructor) {
            // The instance argument is ignored in this stub, and the constructor is called
            // directly with the decoded values, whereas DataFixerUpper's apply passes the instance
            // to its applicative to combine the fields.
            return new MapCodec<>() {
                public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                    Object[] values = new Object[fields.size()];
                    List<String> errors = new ArrayList<>();
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> result = fields.get(i).codec.decode(ops, input);
                        result.error().ifPresent(error -> errors.add(error.message()));
                        values[i] = result.result().orElse(null);
                    }
                    return errors.isEmpty() ? DataResult.success(call.apply(constructor, values)) : DataResult.error(() -> String.join("; ", errors));
                }

                public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix) {
                    DataResult<Map<String, T>> result = DataResult.success(prefix);
                    for (RecordCodecBuilder<O, ?> field : fields) {
                        result = result.flatMap(map -> field.encode(input, ops, map));
                    }
                    return result;
                }
            };
        }
    }
}
