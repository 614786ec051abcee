// Stand-in for DataFixerUpper's MapCodec: decodes a value from fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T input);

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<A>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                JsonElement json = (JsonElement) input;
                if (json == null || !json.isJsonObject()) {
                    return DataResult.error(() -> "Not a JSON object: " + json);
                }
                return self.decode(ops, input);
            }
        };
    }

    /** The getter serves encoding, which this stand-in does not do. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }
}
