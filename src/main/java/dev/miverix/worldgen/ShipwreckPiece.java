/*
 * Builds a stone sphere holding a sunken ship: a three-block stone shell around a cavity with sand
 * below, water in the middle and air on top. A shipwreck template from the game's own structure
 * set is placed on the sand, its chests get shipwreck loot, and dripstone hangs under the shell.
 * build runs per chunk with that chunk's box as clip, and each step limits its writes to it. The
 * sphere goes first so the template overwrites water, and the ship before the dripstone pass,
 * which checks the shell bottom.
 */
package dev.miverix.worldgen;

import dev.miverix.MiverixCommon;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Gesunkenes Schiff: ein Vanilla-Shipwreck-Template in einer Stein-Kugelschale.
 * Innen liegt Sand am Boden, darüber Wasser, oben Luft; die Struktur-Platzhalter
 * des Templates versehen die Truhen mit ihrem Vanilla-Loot.
 */
public class ShipwreckPiece extends StructurePiece {
    /**
     * Outer shell radius, also the half-size of the bounding box.
     */
    public static final int SHELL_RADIUS = 20;
    /**
     * With cavity radius 17, blocks at squared distance 290 to 400 form the stone shell.
     */
    private static final int CAVITY_RADIUS = SHELL_RADIUS - 3;
    /**
     * Heights relative to the center: sand fills dy ≤ -6, the ship base and seagrass sit at dy =
     * -5 on top of it, and water reaches dy = 10 with air above.
     */
    private static final int SEABED_TOP = -6;
    private static final int KEEL_Y = -5;
    private static final int WATER_TOP = 10;
    /**
     * As in MineshaftPiece: notifies clients, with no neighbour updates.
     */
    private static final int FLAG = Block.UPDATE_CLIENTS;
    /**
     * Template paths in the minecraft namespace; placeShip picks one per center.
     */
    private static final String[] VARIANTS = {
            "shipwreck/rightsideup_full",
            "shipwreck/rightsideup_full_degraded",
            "shipwreck/with_mast",
            "shipwreck/with_mast_degraded"};

    public ShipwreckPiece(BlockPos center) {
        super(CommonStructures.SHIPWRECK_PIECE, 0, boxAround(center));
    }

    public ShipwreckPiece(CompoundTag tag) {
        super(CommonStructures.SHIPWRECK_PIECE, tag);
    }

    private static BoundingBox boxAround(BlockPos c) {
        return new BoundingBox(c.getX() - SHELL_RADIUS, c.getY() - SHELL_RADIUS, c.getZ() - SHELL_RADIUS,
                c.getX() + SHELL_RADIUS, c.getY() + SHELL_RADIUS, c.getZ() + SHELL_RADIUS);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox chunkBB, ChunkPos chunkPos, BlockPos referencePos) {
        // The box spans 41 blocks from center - 20, so getCenter returns the construction center.
        build(level, boundingBox.getCenter(), chunkBB, random);
    }

    public static void build(WorldGenLevel level, BlockPos center, BoundingBox clip, RandomSource random) {
        buildSphere(level, center, clip, random);
        placeShip(level, center, clip, random);
        placeDripstone(level, center, clip, random);
    }

    /** 30%: Dripstone an der Unterseite der Schale. */
    private static void placeDripstone(WorldGenLevel level, BlockPos center, BoundingBox clip, RandomSource random) {
        // For each column over the shell, bottomY is the lowest sphere block. At the center column
        // rem = 400 and bottomY = cy - 20; at dx = 12, dz = 16, rem = 0 and bottomY = cy.
        int shellR2 = SHELL_RADIUS * SHELL_RADIUS;
        int minX = Math.max(center.getX() - SHELL_RADIUS, clip.minX());
        int maxX = Math.min(center.getX() + SHELL_RADIUS, clip.maxX());
        int minZ = Math.max(center.getZ() - SHELL_RADIUS, clip.minZ());
        int maxZ = Math.min(center.getZ() + SHELL_RADIUS, clip.maxZ());
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            int dx = x - center.getX();
            for (int z = minZ; z <= maxZ; z++) {
                int dz = z - center.getZ();
                int rem = shellR2 - dx * dx - dz * dz;
                if (rem < 0 || random.nextInt(100) >= 30) continue;
                int bottomY = center.getY() - (int) Math.floor(Math.sqrt(rem));
                p.set(x, bottomY, z);
                // Dripstone hangs only under a solid shell block, starting one block below it.
                if (!level.getBlockState(p).isAir()) {
                    PlanetoidFeature.hangDripstone(level, x, bottomY - 1, z, random);
                }
            }
        }
    }

    private static void buildSphere(WorldGenLevel level, BlockPos center, BoundingBox clip, RandomSource random) {
        BlockState stone = Blocks.STONE.defaultBlockState();
        BlockState sand = Blocks.SAND.defaultBlockState();
        BlockState water = Blocks.WATER.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        int shellR2 = SHELL_RADIUS * SHELL_RADIUS;
        int cavityR2 = CAVITY_RADIUS * CAVITY_RADIUS;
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
                    if (d2 > shellR2) continue;
                    p.set(x, y, z);
                    // Shell first, then sand, then air above the water line, then occasional
                    // seagrass on the sand surface, and water for the rest.
                    if (d2 > cavityR2) {
                        level.setBlock(p, stone, FLAG);
                    } else if (dy <= SEABED_TOP) {
                        level.setBlock(p, sand, FLAG);
                    } else if (dy > WATER_TOP) {
                        level.setBlock(p, air, FLAG);
                    } else if (dy == KEEL_Y
                            && dx * dx + (dy - 1) * (dy - 1) + dz * dz <= cavityR2 && random.nextInt(6) == 0) {
                        // vereinzelt Seegras auf dem Sandboden
                        level.setBlock(p, Blocks.SEAGRASS.defaultBlockState(), FLAG);
                    } else {
                        // The seagrass test checks dy - 1 against the cavity, so seagrass stands
                        // only where sand lies beneath; one in six such blocks gets it.
                        level.setBlock(p, water, FLAG);
                    }
                }
            }
        }
    }

    private static void placeShip(WorldGenLevel level, BlockPos center, BoundingBox clip, RandomSource random) {
        // Variant and rotation come from a source seeded by the center, so every chunk's pass
        // places the same ship the same way and the clipped parts line up.
        RandomSource fixed = RandomSource.create(center.asLong());
        String variant = VARIANTS[fixed.nextInt(VARIANTS.length)];
        Rotation rot = Rotation.getRandom(fixed);
        ServerLevel server = level.getLevel();
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", variant);
        Optional<StructureTemplate> opt = server.getStructureManager().get(id);
        // Without the template, the sphere stays empty and no chest markers are processed.
        if (opt.isEmpty()) {
            MiverixCommon.LOGGER.warn("Vanilla-Wrack {} nicht gefunden.", id);
            return;
        }
        StructureTemplate tmpl = opt.get();
        Vec3i size = tmpl.getSize();
        // Template um die Hoch-Achse drehen: Pivot liegt bei der unrotierten
        // Zentrumsspalte (Offset size/2, 0, size/2).
        int pivotX = size.getX() / 2;
        // Integer halves: a template of size 9 by 28 pivots at (4, 0, 14).
        int pivotZ = size.getZ() / 2;
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(rot)
                .setRotationPivot(new BlockPos(pivotX, 0, pivotZ))
                .setIgnoreEntities(true) // keine Entities aus dem Template
                .addProcessor(BlockIgnoreProcessor.AIR) // template air would leave dry pockets in the water
                .setBoundingBox(clip);
        // Template-Boden fünf Blöcke unter dem Zentrum
        BlockPos placePos = new BlockPos(
                center.getX() - pivotX,
                center.getY() + KEEL_Y,
                center.getZ() - pivotZ);
        // The origin is offset by the pivot to center the rotated ship on the sphere's center
        // column, with its base at dy = -5, right on the sand top.
        tmpl.placeInWorld(level, placePos, placePos, settings, random, FLAG);
        // Runs right after placement, so the markers and chests from this chunk's part of the
        // template are present.
        applyChestMarkers(level, center, clip, random);
    }

    /**
     * Struktur-Block-Platzhalter mit Loot-Metadaten versehen die Truhe darunter
     * mit dem passenden Vanilla-Shipwreck-Loot; jeder Platzhalter wird danach
     * durch Wasser bzw. oberhalb der Wasserlinie durch Luft ersetzt.
     */
    private static void applyChestMarkers(WorldGenLevel level, BlockPos center, BoundingBox clip, RandomSource random) {
        int minX = Math.max(center.getX() - SHELL_RADIUS, clip.minX());
        int maxX = Math.min(center.getX() + SHELL_RADIUS, clip.maxX());
        int minY = Math.max(center.getY() - SHELL_RADIUS, clip.minY());
        int maxY = Math.min(center.getY() + SHELL_RADIUS, clip.maxY());
        int minZ = Math.max(center.getZ() - SHELL_RADIUS, clip.minZ());
        int maxZ = Math.min(center.getZ() + SHELL_RADIUS, clip.maxZ());
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    p.set(x, y, z);
                    if (!level.getBlockState(p).is(Blocks.STRUCTURE_BLOCK)) continue;
                    ResourceKey<LootTable> loot = null;
                    // Marker metadata names the chest kind, and the chest is looked up directly
                    // under the marker.
                    if (level.getBlockEntity(p) instanceof StructureBlockEntity sbe) {
                        loot = lootFor(sbe.getMetaData());
                    }
                    if (loot != null && level.getBlockEntity(p.below()) instanceof RandomizableContainerBlockEntity chest) {
                        chest.setLootTable(loot);
                        chest.setLootTableSeed(random.nextLong());
                    }
                    // bis zur Wasserlinie Wasser, darüber Luft
                    boolean submerged = y - center.getY() <= WATER_TOP;
                    level.setBlock(p, submerged ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState(), FLAG);
                }
            }
        }
    }

    /**
     * Maps marker metadata to a shipwreck loot table. Null metadata and unknown strings give null,
     * which leaves the chest untouched.
     */
    private static ResourceKey<LootTable> lootFor(String metadata) {
        if (metadata == null) return null;
        return switch (metadata) {
            case "map_chest" -> BuiltInLootTables.SHIPWRECK_MAP;
            case "treasure_chest" -> BuiltInLootTables.SHIPWRECK_TREASURE;
            case "supply_chest" -> BuiltInLootTables.SHIPWRECK_SUPPLY;
            default -> null;
        };
    }
}
