/*
 * Builds one buried-treasure planetoid as a single structure piece: a solid sand sphere with a
 * sandstone outer layer and a chest at the centre. The only geometry the piece keeps is its cubic
 * bounding box, and postProcess recovers the centre from it on each call. Each call passes the
 * current chunk box as the clip. build writes only cells inside both the sphere and that clip, so
 * the planetoid is spread over the calls of several chunks.
 */
package dev.miverix.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

/**
 * Ein einzelnes Schatzplanetoid: eine Sandkugel mit Sandsteinhülle und einer
 * Truhe im Zentrum.
 *
 * <p>Es wird pro Chunk nur der Teil gebaut, der in den jeweiligen Chunk fällt.</p>
 */
public class BuriedTreasurePiece extends StructurePiece {
    public static final int SHELL_RADIUS = 9;
    /**
     * Cells with squared distance above 64 and up to 81 become sandstone, and the rest of the
     * sphere becomes sand. For example, offset (8,4,0) gives 80, which is sandstone, while (8,0,0)
     * gives 64, which is sand.
     */
    private static final int SAND_RADIUS = 8;
    private static final int FLAG = Block.UPDATE_CLIENTS;

    public BuriedTreasurePiece(BlockPos center) {
        super(CommonStructures.BURIED_TREASURE_PIECE, 0, boxAround(center));
    }

    public BuriedTreasurePiece(CompoundTag tag) {
        super(CommonStructures.BURIED_TREASURE_PIECE, tag);
    }

    /**
     * The box is 2*9+1 = 19 blocks on each axis. Since the size is odd, getCenter returns exactly
     * c again, which lets postProcess rebuild around the same centre after loading.
     */
    private static BoundingBox boxAround(BlockPos c) {
        return new BoundingBox(c.getX() - SHELL_RADIUS, c.getY() - SHELL_RADIUS,
                c.getZ() - SHELL_RADIUS, c.getX() + SHELL_RADIUS,
                c.getY() + SHELL_RADIUS, c.getZ() + SHELL_RADIUS);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context,
                                         CompoundTag tag) {
        // Nichts zu speichern: das Zentrum ergibt sich aus der Bounding-Box.
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager,
                            ChunkGenerator generator, RandomSource random,
                            BoundingBox chunkBB, ChunkPos chunkPos,
                            BlockPos referencePos) {
        // The chunk box is passed as the clip, so this call writes nothing outside the chunk being
        // generated.
        build(level, this.boundingBox.getCenter(), chunkBB, random);
    }

    public static void build(WorldGenLevel level, BlockPos center,
                             BoundingBox clip, RandomSource random) {
        BlockState sandstone = Blocks.SANDSTONE.defaultBlockState();
        BlockState sand = Blocks.SAND.defaultBlockState();
        final int shellR2 = SHELL_RADIUS * SHELL_RADIUS;
        final int sandR2 = SAND_RADIUS * SAND_RADIUS;

        // Clamping the loop bounds to the clip means cells outside it are never visited. When the
        // clip does not meet the cube, a min exceeds its max and the loops do not run at all.
        int minX = Math.max(center.getX() - SHELL_RADIUS, clip.minX());
        int maxX = Math.min(center.getX() + SHELL_RADIUS, clip.maxX());
        int minY = Math.max(center.getY() - SHELL_RADIUS, clip.minY());
        int maxY = Math.min(center.getY() + SHELL_RADIUS, clip.maxY());
        int minZ = Math.max(center.getZ() - SHELL_RADIUS, clip.minZ());
        int maxZ = Math.min(center.getZ() + SHELL_RADIUS, clip.maxZ());

        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            int dx = x - center.getX();
            for (int y = minY; y <= maxY; y++) {
                int dy = y - center.getY();
                for (int z = minZ; z <= maxZ; z++) {
                    int dz = z - center.getZ();
                    int d2 = dx * dx + dy * dy + dz * dz;
                    // Cube corners outside the sphere are skipped, leaving whatever blocks were
                    // already there.
                    if (d2 > shellR2) continue;
                    p.set(x, y, z);
                    level.setBlock(p, d2 > sandR2 ? sandstone : sand, FLAG);
                }
            }
        }

        // The chest is placed after the sphere so it replaces the sand at the centre. Only the one
        // call whose clip contains the centre places it, so each planetoid gets a single chest.
        if (clip.isInside(center)) {
            level.setBlock(center, Blocks.CHEST.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH), FLAG);
            if (level.getBlockEntity(center)
                    instanceof RandomizableContainerBlockEntity chest) {
                // Only the loot table and a seed from the structure random are stored on the chest
                // here. The items are rolled from them later, when the container is first opened.
                chest.setLootTable(BuiltInLootTables.BURIED_TREASURE);
                chest.setLootTableSeed(random.nextLong());
            }
        }
    }
}
