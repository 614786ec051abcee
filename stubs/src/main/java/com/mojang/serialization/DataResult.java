// Stand-in for DataFixerUpper's DataResult: a decoded value or a lazily built error message.
package com.mojang.serialization;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message; // null on success

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, Objects.requireNonNull(message));
    }

    public Optional<R> result() { return isSuccess() ? Optional.ofNullable(value) : Optional.empty(); }

    public Optional<Error<R>> error() { return isError() ? Optional.of(new Error<>(message)) : Optional.empty(); }

    public boolean isSuccess() { return message == null; }

    public boolean isError() { return message != null; }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        // Errors here hold no partial value, so f never runs on one; the library's errors can keep
        // a partial result, which map also converts.
        return isSuccess() ? success(f.apply(value)) : error(message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> f) {
        return isSuccess() ? f.apply(value) : error(message);
    }

    public R getOrThrow() {
        if (isError()) throw new IllegalStateException(message.get());
        return value;
    }

    public static final class Error<R> {
        private final Supplier<String> message;

        private Error(Supplier<String> message) { this.message = message; }

        public String message() { return message.get(); }
    }
}
