/*
 * Builds the end-portal planetoid as one structure piece: a stone-brick sphere of radius 9,
 * hollowed to radius 6, with a lava-floored portal ring inside. The piece stores only its cubic
 * bounding box, and postProcess takes the centre from it on every call. Each call builds the shell
 * first and then the portal, both clipped to the chunk box passed in. In that order, portal blocks
 * overwrite the air the shell left in the hollow.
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
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * Baut das End-Portal-Planetoid: eine hohle Steinziegelkugel um das
 * Strukturzentrum mit einem Portalrahmen über Lava im Inneren.
 *
 * <p>{@link #postProcess} baut pro Chunk nur die Blöcke, die in den jeweiligen
 * Chunk fallen.</p>
 */
public class EndPortalPiece extends StructurePiece {
    public static final int SHELL_RADIUS = 9;
    /**
     * Squared distances up to 36 are cleared to air, and 37 to 81 become brick. That makes the
     * wall three blocks thick along each axis (distances 7, 8 and 9).
     */
    private static final int HOLLOW_RADIUS = 6;
    private static final int FLAG = Block.UPDATE_CLIENTS;

    public EndPortalPiece(BlockPos center) {
        super(CommonStructures.END_PORTAL_PIECE, 0, boxAround(center));
    }

    public EndPortalPiece(CompoundTag tag) {
        super(CommonStructures.END_PORTAL_PIECE, tag);
    }

    /**
     * The box is 19 blocks per axis. Its odd size makes getCenter return exactly c, which
     * postProcess relies on.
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
        BlockPos center = this.boundingBox.getCenter();
        buildShell(level, center, chunkBB, random);
        buildPortal(level, center, chunkBB, random);
    }

    private void buildShell(WorldGenLevel level, BlockPos center,
                            BoundingBox chunkBB, RandomSource random) {
        BlockState bricks = Blocks.STONE_BRICKS.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        final int shellR2 = SHELL_RADIUS * SHELL_RADIUS;
        final int hollowR2 = HOLLOW_RADIUS * HOLLOW_RADIUS;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Unlike BuriedTreasurePiece.build, these loops walk the whole 19x19x19 cube and test each
        // cell against the chunk box afterwards, so every call visits all 6859 offsets.
        for (int dx = -SHELL_RADIUS; dx <= SHELL_RADIUS; dx++) {
            for (int dy = -SHELL_RADIUS; dy <= SHELL_RADIUS; dy++) {
                for (int dz = -SHELL_RADIUS; dz <= SHELL_RADIUS; dz++) {
                    int d2 = dx * dx + dy * dy + dz * dz;
                    if (d2 > shellR2) continue;
                    p.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    // The sphere test comes before the chunk test. Random numbers are drawn only
                    // for wall cells inside the chunk, so the number of draws depends on which
                    // part of the shell the chunk holds.
                    if (!chunkBB.isInside(p)) continue;
                    if (d2 <= hollowR2) {
                        level.setBlock(p, air, FLAG);
                    } else {
                        // About 18 in 100 wall blocks are weathered, and nextBoolean splits them
                        // evenly between mossy and cracked bricks.
                        boolean weathered = random.nextInt(100) < 18;
                        if (weathered) {
                            level.setBlock(p, (random.nextBoolean() ? Blocks.MOSSY_STONE_BRICKS : Blocks.CRACKED_STONE_BRICKS).defaultBlockState(), FLAG);
                        } else {
                            level.setBlock(p, bricks, FLAG);
                        }
                    }
                }
            }
        }
    }

    private void buildPortal(WorldGenLevel level, BlockPos center,
                             BoundingBox chunkBB, RandomSource random) {
        BlockState bricks = Blocks.STONE_BRICKS.defaultBlockState();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Die Rahmenebene liegt drei Blöcke unter dem Zentrum im Hohlraum.
        int cx = center.getX();
        int cz = center.getZ();
        // HOLLOW_RADIUS / 2 is 3 and max(3, 6) is 6, so fy = centre y - 6 + 3 = centre y - 3. The
        // lava layer then lies at centre y - 4 and the base at centre y - 5.
        int fy = center.getY() - Math.max(HOLLOW_RADIUS / 2, 6) + 3;
        // Basis: 7x7
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                set(level, chunkBB, p.set(cx + dx, fy - 2, cz + dz), bricks);
            }
        }
        // Lava 3x3 in der Mitte, umgeben von Ziegeln (5x5)
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // The lava 3x3 sits directly under the 3x3 air opening of the frame layer, so it
                // fills the floor of the portal.
                boolean inner = Math.abs(dx) <= 1 && Math.abs(dz) <= 1;
                set(level, chunkBB, p.set(cx + dx, fy - 1, cz + dz),
                        inner ? Blocks.LAVA.defaultBlockState() : bricks);
            }
        }
        // Rahmen als 5x5-Ring → 12 Portalrahmenblöcke, Ecken aus Ziegeln, innere 3x3 Luft
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                boolean inner = Math.abs(dx) <= 1 && Math.abs(dz) <= 1;
                // A 5x5 ring has 16 cells. Taking away the 4 corners leaves the 12 frame positions
                // handled in the last branch.
                boolean corner = Math.abs(dx) == 2 && Math.abs(dz) == 2;
                p.set(cx + dx, fy, cz + dz);
                if (inner) {
                    set(level, chunkBB, p, Blocks.AIR.defaultBlockState());
                } else if (corner) {
                    set(level, chunkBB, p, bricks);
                } else {
                    // Each frame block faces the opening. The row at dz = -2 faces south (toward
                    // +z), the row at dz = 2 faces north, and the side columns face east or west.
                    // Corners never reach this branch, so the dz tests cover only dx in -1..1.
                    Direction facing = dz == -2 ? Direction.SOUTH
                            : dz == 2 ? Direction.NORTH
                            : dx == -2 ? Direction.EAST : Direction.WEST;
                    set(level, chunkBB, p, Blocks.END_PORTAL_FRAME.defaultBlockState()
                            .setValue(EndPortalFrameBlock.FACING, facing)
                            .setValue(EndPortalFrameBlock.HAS_EYE, random.nextInt(10) == 0));
                }
            }
        }
    }

    /**
     * Every portal write goes through this test. Without it, blocks outside the chunk box would be
     * written during this chunk's call.
     */
    private static void set(WorldGenLevel level, BoundingBox chunkBB,
                            BlockPos pos, BlockState state) {
        if (chunkBB.isInside(pos)) {
            level.setBlock(pos, state, FLAG);
        }
    }
}
