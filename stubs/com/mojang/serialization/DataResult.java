// Stand-in for DataFixerUpper's DataResult: a small working replacement, not the library.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    // A null message means success.
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    /**
     * An error here holds only its message, unlike DataFixerUpper, whose errors can also carry a
     * partial result and a lifecycle, so nothing survives a failed step.
     */
    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return message == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return message == null ? Optional.empty() : Optional.of(new Error<>(message.get()));
    }

    public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
        return message == null ? success(function.apply(value)) : error(message);
    }

    public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
        return message == null ? function.apply(value) : error(message);
    }

    public R getOrThrow() {
        if (message != null) {
            throw new IllegalStateException(message.get());
        }
        return value;
    }

    public record Error<R>(String message) {
    }
}
