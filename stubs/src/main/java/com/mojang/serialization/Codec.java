// Stand-in for DataFixerUpper's Codec: decodes JSON only (over Gson's JsonElement).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

public interface Codec<A> {
    /**
     * This INT gives an error for a number with a fraction or outside int range, so 1.5 fails,
     * whereas DataFixerUpper's Codec.INT takes the number's intValue.
     */
    Codec<Integer> INT = primitive("number", JsonPrimitive::isNumber, p -> {
        try {
            return DataResult.success(new BigDecimal(p.getAsString()).intValueExact());
        } catch (ArithmeticException | NumberFormatException e) {
            return DataResult.error(() -> "Not an int: " + p);
        }
    });
    Codec<Double> DOUBLE = primitive("number", JsonPrimitive::isNumber, p -> DataResult.success(p.getAsDouble()));
    Codec<Boolean> BOOL = primitive("boolean", JsonPrimitive::isBoolean, p -> DataResult.success(p.getAsBoolean()));
    Codec<String> STRING = primitive("string", JsonPrimitive::isString, p -> DataResult.success(p.getAsString()));

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    default Codec<List<A>> listOf() {
        return of(json -> {
            if (json == null || !json.isJsonArray()) { return DataResult.error(() -> "Not a JSON array: " + json); }
            List<A> out = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) {
                DataResult<A> r = parse(JsonOps.INSTANCE, e);
                if (r.isError()) { return fail(r); }
                out.add(r.getOrThrow());
            }
            return DataResult.success(Collections.unmodifiableList(out));
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return field(obj -> {
            JsonElement v = get(obj, name);
            return v == null ? DataResult.error(() -> "No key " + name + " in " + obj) : parse(JsonOps.INSTANCE, v);
        });
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return field(obj -> {
            JsonElement v = get(obj, name);
            return v == null ? DataResult.success(Optional.empty()) : parse(JsonOps.INSTANCE, v).map(Optional::of);
        });
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> optional = optionalFieldOf(name);
        return field(obj -> optional.decode(JsonOps.INSTANCE, obj).map(o -> o.orElse(defaultValue)));
    }

    /**
     * The from function is never used here, so the result can only decode; DataFixerUpper's
     * comapFlatMap also encodes through it.
     */
    default <S> Codec<S> comapFlatMap(Function<? super A, DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return of(json -> parse(JsonOps.INSTANCE, json).flatMap(a -> to.apply(a).map(s -> (S) s)));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return of(json -> {
            if (json == null || !json.isJsonObject()) { return DataResult.error(() -> "Not a JSON object: " + json); }
            Map<K, V> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                DataResult<K> k = keyCodec.parse(JsonOps.INSTANCE, new JsonPrimitive(e.getKey()));
                if (k.isError()) { return fail(k); }
                DataResult<V> v = elementCodec.parse(JsonOps.INSTANCE, e.getValue());
                if (v.isError()) { return fail(v); }
                out.put(k.getOrThrow(), v.getOrThrow());
            }
            return DataResult.success(Collections.unmodifiableMap(out));
        });
    }

    /**
     * ops is ignored and input is cast to JsonElement, so only JSON decodes in this stub, whereas
     * DataFixerUpper's Codec works with any DynamicOps.
     */
    private static <A> Codec<A> of(Function<JsonElement, DataResult<A>> f) {
        return new Codec<A>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return f.apply((JsonElement) input);
            }
        };
    }

    private static <A> MapCodec<A> field(Function<JsonObject, DataResult<A>> f) {
        return new MapCodec<A>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                return f.apply((JsonObject) input);
            }
        };
    }

    private static <A> Codec<A> primitive(String kind, Predicate<JsonPrimitive> is, Function<JsonPrimitive, DataResult<A>> get) {
        return of(json -> json != null && json.isJsonPrimitive() && is.test(json.getAsJsonPrimitive())
                ? get.apply(json.getAsJsonPrimitive())
                : DataResult.error(() -> "Not a " + kind + ": " + json));
    }

    private static JsonElement get(JsonObject obj, String name) {
        JsonElement v = obj.get(name);
        return v == null || v.isJsonNull() ? null : v;
    }

    private static <T> DataResult<T> fail(DataResult<?> r) {
        String message = r.error().orElseThrow().message();
        return DataResult.error(() -> message);
    }
}
