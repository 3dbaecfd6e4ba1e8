// Stand-in for DataFixerUpper's Codec: a small working replacement, not the library.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    Codec<String> STRING = primitive(String.class);
    Codec<Boolean> BOOL = primitive(Boolean.class);
    // Fractions and values beyond the int range are errors, not truncated.
    Codec<Integer> INT = primitive(Number.class).comapFlatMap(n -> n.doubleValue() == n.intValue()
            ? DataResult.success(n.intValue())
            : DataResult.error(() -> "Not an int: " + n), value -> value);
    Codec<Float> FLOAT = primitive(Number.class).xmap(Number::floatValue, value -> value);

    static Codec<Integer> intRange(int min, int max) {
        return range(INT, min, max);
    }

    static Codec<Float> floatRange(float min, float max) {
        return range(FLOAT, min, max);
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                // Decoding stops at the first element that fails, unlike DataFixerUpper, whose
                // list codec decodes the remaining elements too and returns the good ones as a
                // partial result.
                return ops.getStream(input)
                        .flatMap(items -> each(items.toList(), item -> element.parse(ops, item)))
                        .map(Collections::unmodifiableList);
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                return each(input, value -> element.encodeStart(ops, value)).map(values -> ops.createList(values.stream()));
            }
        };
    }

    // A missing key, or JSON null, is an error.
    default MapCodec<A> fieldOf(String name) {
        return field(this, name, true, Optional::get, Optional::of);
    }

    // A present value that fails to decode is an error; the default is left out on encode.
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return field(this, name, false, value -> value.orElse(defaultValue),
                value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return field(this, name, false, value -> value, value -> value);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(value -> DataResult.<S>success(to.apply(value)), from);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return convert(this, to, value -> DataResult.success(from.apply(value)));
    }

    // The type codec itself must reject unknown types.
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        MapCodec<A> typeField = fieldOf(typeKey);
        return new Codec<>() {
            public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> typeField.decode(ops, map)
                        .flatMap(kind -> codec.apply(kind).decode(ops, map).<E>map(value -> value)));
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E input) {
                A kind = type.apply(input);
                MapCodec<E> fields = (MapCodec<E>) codec.apply(kind);
                return typeField.encode(kind, ops, new LinkedHashMap<>())
                        .flatMap(map -> fields.encode(input, ops, map))
                        .map(ops::createMap);
            }
        };
    }

    private static <A> Codec<A> primitive(Class<A> type) {
        return new Codec<>() {
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                DataResult<?> value = type == String.class ? ops.getStringValue(input)
                        : type == Boolean.class ? ops.getBooleanValue(input) : ops.getNumberValue(input);
                return value.map(type::cast);
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return DataResult.success(input instanceof String string ? ops.createString(string)
                        : input instanceof Boolean bool ? ops.createBoolean(bool) : ops.createNumeric((Number) input));
            }
        };
    }

    // Both directions may fail.
    private static <A, S> Codec<S> convert(Codec<A> codec, Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        return new Codec<>() {
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return codec.parse(ops, input).flatMap(value -> to.apply(value).<S>map(result -> result));
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return from.apply(input).flatMap(value -> codec.encodeStart(ops, value));
            }
        };
    }

    private static <N extends Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
        Function<N, DataResult<N>> check = value -> value.compareTo(min) >= 0 && value.compareTo(max) <= 0
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
        return convert(codec, check, check);
    }

    // Stops at the first error.
    private static <X, Y> DataResult<List<Y>> each(List<X> items, Function<X, DataResult<Y>> function) {
        DataResult<List<Y>> result = DataResult.success(new ArrayList<>());
        for (X item : items) {
            result = result.flatMap(list -> function.apply(item).map(value -> {
                list.add(value);
                return list;
            }));
        }
        return result;
    }

    // Shared by fieldOf and both optionalFieldOf forms.
    private static <A, S> MapCodec<S> field(Codec<A> codec, String name, boolean required, Function<Optional<A>, S> to, Function<S, Optional<A>> from) {
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null || value.equals(ops.empty())) {
                    return required ? DataResult.error(() -> "No key " + name + " in " + input) : DataResult.success(to.apply(Optional.empty()));
                }
                return codec.parse(ops, value).map(parsed -> to.apply(Optional.of(parsed)));
            }

            public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> prefix) {
                return from.apply(input).map(value -> codec.encodeStart(ops, value).map(encoded -> {
                    prefix.put(name, encoded);
                    return prefix;
                })).orElse(DataResult.success(prefix));
            }
        };
    }
}
