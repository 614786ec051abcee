// Stand-in for the game's BlockState: a block with one value for each of its properties.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public final class BlockState {
    private static final MapCodec<String> NAME = Codec.STRING.fieldOf("Name");
    private static final MapCodec<Map<String, String>> PROPERTIES =
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of());
    /** Decodes {"Name": id, "Properties": {name: value}}. */
    public static final Codec<BlockState> CODEC = new MapCodec<BlockState>() {
        @Override
        public <T> DataResult<BlockState> decode(DynamicOps<T> ops, T input) {
            return NAME.decode(ops, input).flatMap(n -> PROPERTIES.decode(ops, input).flatMap(p -> BlockState.decode(n, p)));
        }
    }.codec();

    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(values);
    }

    private static DataResult<BlockState> decode(String name, Map<String, String> properties) {
        // Touching Blocks registers every block, as the game's bootstrap does before anything is decoded.
        Block block = Blocks.AIR == null ? null : BuiltInRegistries.BLOCK.getValue(Identifier.parse(name));
        if (block == null) return DataResult.error(() -> "Unknown block: " + name);
        BlockState state = block.defaultBlockState();
        for (Map.Entry<String, String> e : properties.entrySet()) {
            Optional<BlockState> next = state.withSerialized(e.getKey(), e.getValue());
            if (next.isEmpty()) return DataResult.error(() -> "Bad property " + e + " for " + name);
            state = next.get();
        }
        return DataResult.success(state);
    }

    /** Decodes a palette entry as the template loader reads it; unknown blocks become air. */
    public static BlockState parse(String name, Map<String, String> properties) {
        // Any error, including a single bad property name or value, turns the whole entry into
        // air; the game's NBT reader keeps the block and skips only the bad property.
        return decode(name, properties).result().orElse(Blocks.AIR.defaultBlockState());
    }

    private Optional<BlockState> withSerialized(String name, String value) {
        for (Property<?> p : values.keySet()) {
            if (p.getName().equals(name)) return p.getValue(value).map(v -> with(p, v));
        }
        return Optional.empty();
    }

    private Map<String, String> serializedValues() {
        Map<String, String> out = new LinkedHashMap<>();
        values.forEach((p, v) -> out.put(p.getName(), nameOf(p, v)));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String nameOf(Property<T> p, Comparable<?> v) {
        return p.getName((T) v);
    }

    private BlockState with(Property<?> p, Object value) {
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(p, (Comparable<?>) value);
        return new BlockState(block, next);
    }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }

    public <T extends Comparable<T>> T getValue(Property<T> p) {
        if (!values.containsKey(p)) {
            throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        }
        return p.getPossibleValues().stream().filter(v -> v.equals(values.get(p))).findFirst().orElseThrow();
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) {
            throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        }
        if (!p.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block);
        }
        return with(p, value);
    }

    /** Turns every direction-valued property about the vertical axis. */
    public BlockState rotate(Rotation rotation) {
        // Turns any direction-valued property generically, whereas the game leaves rotation to
        // each block, whose default returns the state unchanged.
        BlockState state = this;
        for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
            if (e.getValue() instanceof Direction d && e.getKey().getPossibleValues().contains(rotation.rotate(d))) {
                state = state.with(e.getKey(), rotation.rotate(d));
            }
        }
        return state;
    }

    /** Water and lava are sources at level 0; a waterlogged block holds a water source. */
    public FluidState getFluidState() {
        if (block == Blocks.WATER || block == Blocks.LAVA) {
            boolean source = getValue(BlockStateProperties.LEVEL) == 0;
            if (block == Blocks.WATER) return new FluidState(source ? Fluids.WATER : Fluids.FLOWING_WATER, source);
            return new FluidState(source ? Fluids.LAVA : Fluids.FLOWING_LAVA, source);
        }
        if (hasProperty(BlockStateProperties.WATERLOGGED) && getValue(BlockStateProperties.WATERLOGGED)) {
            return new FluidState(Fluids.WATER, true);
        }
        return new FluidState(Fluids.EMPTY, false);
    }

    @Override
    public boolean equals(Object o) {
        // Compares by block and values because each change builds a new object; the game keeps one
        // shared instance per combination, so identity comparison works there.
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return 31 * block.hashCode() + values.hashCode();
    }

    @Override
    public String toString() {
        return BuiltInRegistries.BLOCK.getKey(block) + (values.isEmpty() ? "" : serializedValues().toString());
    }
}
