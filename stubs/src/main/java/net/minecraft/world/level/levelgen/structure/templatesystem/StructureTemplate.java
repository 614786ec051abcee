// Stand-in for the game's StructureTemplate: a size and its blocks (with block entity data).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

    public Vec3i getSize() {
        return size;
    }

    /** Copies the blocks of the box at origin, except toIgnore (may be null), with their block entity data. */
    public void fillFromWorld(Level level, BlockPos origin, Vec3i size, boolean withEntities, Block toIgnore) {
        // withEntities is ignored, so no entities are captured, whereas the game records them when
        // it is true.
        this.size = size;
        blocks.clear();
        for (int x = 0; x < size.getX(); x++) {
            for (int y = 0; y < size.getY(); y++) {
                for (int z = 0; z < size.getZ(); z++) {
                    BlockPos p = origin.offset(x, y, z);
                    BlockState state = level.getBlockState(p);
                    if (state.getBlock() == toIgnore) continue;
                    BlockEntity be = level.getBlockEntity(p);
                    blocks.add(new StructureBlockInfo(new BlockPos(x, y, z), state,
                            be == null ? null : be.saveWithoutMetadata()));
                }
            }
        }
    }

    /** Sets the blocks turned about the settings' pivot, clipped to their box, less those a processor ignores; false for an empty template. */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pos, StructurePlaceSettings settings,
                                RandomSource random, int flags) {
        // The game's version also fixes fluids, updates neighbour shapes and places entities; this
        // stub only sets blocks and loads their block entity data.
        if (blocks.isEmpty()) return false;
        BoundingBox clip = settings.getBoundingBox();
        for (StructureBlockInfo info : blocks) {
            BlockPos p = rotate(info.pos(), settings.getRotation(), settings.getRotationPivot())
                    .offset(offset.getX(), offset.getY(), offset.getZ());
            if (clip != null && !clip.isInside(p)) continue;
            if (settings.getProcessors().stream().anyMatch(proc -> proc.ignores(info.state()))) continue;
            if (level.setBlock(p, info.state().rotate(settings.getRotation()), flags) && info.nbt() != null) {
                BlockEntity be = level.getBlockEntity(p);
                if (be != null) be.loadWithComponents(info.nbt());
            }
        }
        return true;
    }

    /** Turns (x, z) about the pivot column; clockwise seen from above, east being +x and south +z. */
    private static BlockPos rotate(BlockPos p, Rotation rotation, BlockPos pivot) {
        int dx = p.getX() - pivot.getX();
        int dz = p.getZ() - pivot.getZ();
        int[] d = switch (rotation) {
            case NONE -> new int[] {dx, dz};
            case CLOCKWISE_90 -> new int[] {-dz, dx};
            case CLOCKWISE_180 -> new int[] {-dx, -dz};
            case COUNTERCLOCKWISE_90 -> new int[] {dz, -dx};
        };
        return new BlockPos(pivot.getX() + d[0], p.getY(), pivot.getZ() + d[1]);
    }

    /** Reads the game's template tag: size, palette and blocks. */
    public void load(CompoundTag tag) {
        ListTag s = tag.getList("size").orElseThrow();
        size = new Vec3i(((IntTag) s.get(0)).value(), ((IntTag) s.get(1)).value(), ((IntTag) s.get(2)).value());
        List<BlockState> palette = new ArrayList<>();
        // Only the single "palette" list is read; the game's loader also accepts several
        // "palettes" and reads "entities", which this stub skips.
        for (Tag t : tag.getList("palette").orElse(new ListTag())) {
            CompoundTag entry = (CompoundTag) t;
            Map<String, String> properties = new LinkedHashMap<>();
            CompoundTag props = entry.getCompound("Properties").orElse(new CompoundTag());
            for (String key : props.keySet()) properties.put(key, ((StringTag) props.get(key)).value());
            palette.add(BlockState.parse(entry.getString("Name").orElse("minecraft:air"), properties));
        }
        blocks.clear();
        for (Tag t : tag.getList("blocks").orElse(new ListTag())) {
            CompoundTag b = (CompoundTag) t;
            ListTag pos = b.getList("pos").orElseThrow();
            blocks.add(new StructureBlockInfo(
                    new BlockPos(((IntTag) pos.get(0)).value(), ((IntTag) pos.get(1)).value(), ((IntTag) pos.get(2)).value()),
                    palette.get(b.getInt("state").orElseThrow()), b.getCompound("nbt").orElse(null)));
        }
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
    }
}
