// Stand-in for DataFixerUpper's Products: grouped record fields, turned into a codec by apply(...).
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function16;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public final class Products {
    private Products() { }

    private static <O> MapCodec<O> build(MapCodec<Object[]> fields, Function<Object[], O> make) {
        return new MapCodec<O>() {
            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, T input) {
                return fields.decode(ops, input).map(make);
            }
        };
    }

    public static final class P16<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> {
        private final MapCodec<Object[]> fields;

        public P16(MapCodec<Object[]> fields) { this.fields = fields; }

        /**
         * The instance argument is ignored in this stub; in DataFixerUpper, apply hands the
         * function and the sixteen fields to instance.apply16.
         */
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance,
                Function16<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16, O> f) {
            return build(fields, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5],
                    (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11], (T13) a[12],
                    (T14) a[13], (T15) a[14], (T16) a[15]));
        }
    }
}
