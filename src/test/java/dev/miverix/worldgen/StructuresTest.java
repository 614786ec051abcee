/*
 * Checks that the four structures listed in the first test come out the same block for block
 * however their chunk slices are post-processed, and after their pieces are saved to a tag and
 * loaded back, then checks what each one contains. Both tests share one host, built once in load
 * over a JUnit temporary directory with a fixed seed. load has to run first, because the first
 * test reads host.server and asks host for pieces and post-processing. The helpers read a level
 * back: states collects the non-air blocks of a box, containers the loot table and seed of each
 * container, and facing the direction of an end portal frame. The second test writes a small
 * template into a level with marker structure blocks and lets ShipwreckPiece.build place it.
 */
package dev.miverix.worldgen;

import static net.minecraft.world.level.storage.loot.BuiltInLootTables.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.miverix.example.ExampleHost;

import java.nio.file.Path;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StructuresTest {
    /**
     * The same seed serves the host, the extra servers and the slice shuffle, so every level and
     * every slice order repeat from run to run.
     */
    static final long SEED = 42L;
    /**
     * JUnit fills this static directory before load runs; the extra servers keep their worlds in
     * its "c" and "m" subfolders.
     */
    @TempDir static Path dir;
    static ExampleHost host;

    @BeforeAll
    static void load() throws Exception {
        // The host is built once for both tests, and the mod is loaded before any test asks it for
        // pieces.
        host = new ExampleHost("fabric", dir, SEED);
        host.loadMod();
    }

    /** Non-air states of the box, grown 4 down for dripstone hanging under a shell. */
    static Map<BlockPos, BlockState> states(ServerLevel l, BoundingBox b) {
        Map<BlockPos, BlockState> m = new HashMap<>();
        for (int x = b.minX(); x <= b.maxX(); x++)
            for (int y = b.minY() - 4; y <= b.maxY(); y++)
                for (int z = b.minZ(); z <= b.maxZ(); z++) {
                    BlockState s = l.getBlockState(new BlockPos(x, y, z));
                    // Air is left out, so two levels compare equal when they hold the same placed
                    // blocks, and the counts below cover placed blocks only.
                    if (!s.isAir()) m.put(new BlockPos(x, y, z), s);
                }
        return m;
    }

    static Block at(ServerLevel l, BlockPos p) {
        return l.getBlockState(p).getBlock();
    }

    /**
     * Each structure gives one piece, which is built three times: on a slice by slice in the order
     * slices returns, on b in reverse with some chunks held back, and on c, a separate server with
     * the same seed, from the twice reloaded piece in shuffled order. The three results and their
     * containers must match before each structure's own contents are checked.
     */
    @Test
    void shippedStructuresBuildSliceBySliceInAnyOrderAndReloadFromTheirTag() throws Exception {
        ServerLevel a = host.server.overworld(), b = host.server.getLevel(Level.NETHER);
        ServerLevel c = new MinecraftServer(dir.resolve("c"), SEED).overworld();
        var ctx = new StructurePieceSerializationContext();
        // Insertion order is kept, so i++ gives the four names chunk x 0, 20, 40 and 60, which is
        // 320 blocks apart, in the levels a, b and c that all four share.
        Map<String, Class<?>> kinds = new LinkedHashMap<>();
        kinds.put("end_portal_asteroid", EndPortalPiece.class);
        kinds.put("shipwreck_asteroid", ShipwreckPiece.class);
        kinds.put("buried_treasure_asteroid", BuriedTreasurePiece.class);
        kinds.put("mineshaft_asteroids", MineshaftPiece.class);
        int i = 0;
        for (var kind : kinds.entrySet()) {
            String name = kind.getKey();
            List<StructurePiece> pieces = host.structurePieces(name, new ChunkPos(20 * i++, 0));
            // Each name must give exactly one piece, and the name is the failure message.
            assertEquals(1, pieces.size(), name);
            StructurePiece piece = pieces.get(0);
            // assertSame on the class demands that exact class, not a subclass.
            assertSame(kind.getValue(), piece.getClass());
            BoundingBox box = piece.getBoundingBox();
            BlockPos o = box.getCenter();
            // The slices are copied into a mutable list so they can be reversed and shuffled in
            // place later.
            List<ChunkPos> slices = new ArrayList<>(ExampleHost.slices(box));
            for (ChunkPos s : slices) host.postProcess(piece, a, s);
            // reverse order on b, the chunks of the centre and of the block entities last: until
            // then they stay empty, so no slice writes outside its chunk
            Set<List<Integer>> held = new HashSet<>(List.of(List.of(o.getX() >> 4, o.getZ() >> 4)));
            // Block entities are looked up in a, which is already complete, so a has to be built
            // before held is filled.
            for (BlockPos p : states(a, box).keySet())
                if (a.getBlockEntity(p) != null) held.add(List.of(p.getX() >> 4, p.getZ() >> 4));
            Collections.reverse(slices);
            for (ChunkPos s : slices) if (!held.contains(List.of(s.x, s.z))) host.postProcess(piece, b, s);
            // With every other slice placed, b must still hold nothing in a held chunk; a block
            // there would mean that some slice wrote outside its own chunk.
            assertTrue(states(b, box).keySet().stream()
                    .noneMatch(p -> held.contains(List.of(p.getX() >> 4, p.getZ() >> 4))), name);
            // The held slices follow, still in reverse order.
            for (ChunkPos s : slices) if (held.contains(List.of(s.x, s.z))) host.postProcess(piece, b, s);
            StructurePiece back = piece;
            for (int k = 0; k < 2; k++) { // saved, loaded, and the loaded piece saved and loaded again
                CompoundTag tag = back.createTag(ctx);
                // The tag's "id" names the piece type in the STRUCTURE_PIECE registry, and that
                // type's load rebuilds the piece; orElseThrow fails the test if the tag has no id.
                back = BuiltInRegistries.STRUCTURE_PIECE.getValue(Identifier.parse(tag.getString("id").orElseThrow()))
                        .load(ctx, tag);
                assertSame(kind.getValue(), back.getClass());
                assertEquals(box, back.getBoundingBox(), name);
            }
            // The shuffle is seeded, so the order differs from the forward one but is the same on
            // every run.
            Collections.shuffle(slices, new Random(SEED));
            // c is built from the reloaded piece, so anything lost in the tag shows up as a
            // difference from a.
            for (ChunkPos s : slices) host.postProcess(back, c, s);

            // Level a is the reference that both other levels must equal.
            Map<BlockPos, BlockState> m = states(a, box);
            assertEquals(m, states(b, box), name + " in reverse order");
            assertEquals(m, states(c, box), name + " reloaded, shuffled");
            // Blocks are counted by registry path, so "stone_bricks" maps to the number of stone
            // brick blocks.
            Map<String, Long> n = m.values().stream().collect(Collectors.groupingBy(
                    s -> BuiltInRegistries.BLOCK.getKey(s.getBlock()).getPath(), Collectors.counting()));
            // A name that was never placed counts 0, so an absent block can be asserted as 0
            // instead of failing on null.
            Function<String, Long> count = k -> n.getOrDefault(k, 0L);
            // loot table and seed of each container: set once, so the same whatever the slice order
            Map<BlockPos, List<Object>> chests = containers(a, m.keySet());
            assertEquals(chests, containers(b, m.keySet()), name);
            assertEquals(chests, containers(c, m.keySet()), name);
            // Only the loot table of each container is kept; the mineshaft's two entries are
            // equal, so HashMap order cannot change the list.
            List<Object> loot = chests.values().stream().map(e -> e.get(0)).toList();
            // The message carries all block counts, to show on failure.
            String msg = name + " " + n;
            switch (name) {
                case "end_portal_asteroid" -> {
                    assertTrue(count.apply("stone_bricks") > 1000 && count.apply("mossy_stone_bricks") > 0
                            && count.apply("cracked_stone_bricks") > 0, msg);
                    // Twelve frames means three on each of the four sides.
                    assertEquals(12L, count.apply("end_portal_frame"), msg);
                    assertEquals(9L, count.apply("lava"), msg);
                    assertTrue(a.getBlockState(o).isAir() && a.getBlockState(o.above(5)).isAir(), msg);
                    // The frames ring the centre 3 blocks down, three per side at offsets -1 to 1,
                    // and each faces inward, so the row at z - 2 faces south toward the centre.
                    for (int d = -1; d <= 1; d++) {
                        assertEquals(Direction.SOUTH, facing(a, o.offset(d, -3, -2)));
                        assertEquals(Direction.NORTH, facing(a, o.offset(d, -3, 2)));
                        assertEquals(Direction.EAST, facing(a, o.offset(-2, -3, d)));
                        assertEquals(Direction.WEST, facing(a, o.offset(2, -3, d)));
                    }
                }
                case "shipwreck_asteroid" -> {
                    // no ship template shipped: the sphere alone
                    assertTrue(count.apply("stone") > 1000 && count.apply("sand") > 0
                            && count.apply("seagrass") > 0 && count.apply("pointed_dripstone") > 0, msg);
                    assertEquals(0L, count.apply("chest") + count.apply("structure_block"), msg);
                    // There is a sand floor at centre - 6, water from the centre up to centre +
                    // 10, and air from centre + 11.
                    assertSame(Blocks.SAND, at(a, o.below(6)));
                    assertSame(Blocks.WATER, at(a, o));
                    assertSame(Blocks.WATER, at(a, o.above(10)));
                    assertSame(Blocks.AIR, at(a, o.above(11)));
                    m.forEach((p, s) -> {
                        if (s.is(Blocks.SEAGRASS))
                            assertTrue(p.getY() == o.getY() - 5 && at(a, p.below()) == Blocks.SAND, "seagrass " + p);
                        if (!s.is(Blocks.POINTED_DRIPSTONE)) return;
                        int dx = p.getX() - o.getX(), dy = p.getY() - o.getY(), dz = p.getZ() - o.getZ();
                        Block up = at(a, p.above());
                        // Dripstone hangs below the centre and more than 20 from it (squared
                        // distance over 400: straight down, dy = -21 gives 441), each piece
                        // hanging from stone or from more dripstone.
                        assertTrue(dy < 0 && dx * dx + dy * dy + dz * dz > 400
                                && (up == Blocks.STONE || up == Blocks.POINTED_DRIPSTONE), "dripstone " + p);
                    });
                }
                case "buried_treasure_asteroid" -> {
                    assertTrue(count.apply("sand") > 1000 && count.apply("sandstone") > 0, msg);
                    // There is sand at centre - 8 with sandstone just under it at centre - 9.
                    assertSame(Blocks.SAND, at(a, o.below(8)));
                    assertSame(Blocks.SANDSTONE, at(a, o.below(9)));
                    assertEquals(1L, count.apply("chest"), msg);
                    // The only chest sits exactly at the centre.
                    assertSame(Blocks.CHEST, at(a, o));
                    assertEquals(List.of(BURIED_TREASURE), loot);
                }
                // The default branch covers the mineshaft entry, the last name in kinds.
                default -> {
                    // At least one ore block of any kind must be present.
                    assertTrue(n.keySet().stream().anyMatch(k -> k.endsWith("_ore")), msg);
                    for (String k : List.of("stone", "oak_planks", "rail", "oak_fence", "cobweb"))
                        assertTrue(count.apply(k) > 0, k + " " + msg);
                    assertEquals(2L, count.apply("chest"), msg);
                    assertEquals(List.of(ABANDONED_MINESHAFT, ABANDONED_MINESHAFT), loot);
                    assertEquals(1L, count.apply("spawner"), msg);
                    // The one spawner, read from level a, must spawn cave spiders.
                    assertEquals(List.of(EntityType.CAVE_SPIDER), m.keySet().stream().map(a::getBlockEntity)
                            .filter(e -> e instanceof SpawnerBlockEntity)
                            .map(e -> ((SpawnerBlockEntity) e).getEntityType()).toList());
                }
            }
        }
    }

    /**
     * Records the loot table and seed of each position that holds a randomizable container, so
     * that two levels can be compared with equals.
     */
    static Map<BlockPos, List<Object>> containers(ServerLevel l, Set<BlockPos> ps) {
        Map<BlockPos, List<Object>> out = new HashMap<>();
        for (BlockPos p : ps)
            if (l.getBlockEntity(p) instanceof RandomizableContainerBlockEntity e)
                out.put(p, List.of(e.getLootTable(), e.getLootTableSeed()));
        return out;
    }

    static Direction facing(ServerLevel l, BlockPos p) {
        // The block is checked first, so getValue is never asked of a state without a horizontal
        // facing.
        assertSame(Blocks.END_PORTAL_FRAME, at(l, p));
        return l.getBlockState(p).getValue(BlockStateProperties.HORIZONTAL_FACING);
    }

    static void marker(ServerLevel l, BlockPos p, String meta) {
        // Flag 2 sends the change to clients without neighbour updates; the cast below relies on
        // setBlock having created the structure block's entity.
        l.setBlock(p, Blocks.STRUCTURE_BLOCK.defaultBlockState(), 2);
        ((StructureBlockEntity) l.getBlockEntity(p)).setMetaData(meta);
    }

    /**
     * Writes a 3x17x3 area with chests and markers into the world, saves it as every shipwreck
     * template, and builds it around c, then checks each chest's loot table, that the markers
     * became water or air, and that no marker block is left.
     */
    @Test
    void shipwreckMarkersGiveTheirChestLootAndBecomeWaterOrAir() {
        ServerLevel l = new MinecraftServer(dir.resolve("m"), SEED).overworld();
        // Template 3x17x3, air included: everything in its middle column, which lands on the
        // centre column whatever the rotation; floor (y 0) at centre - 5.
        BlockPos src = new BlockPos(500, 100, 500), col = src.offset(1, 0, 1), c = new BlockPos(0, 80, 0);
        String[] meta = {"supply_chest", "map_chest", "treasure_chest", "unknown"};
        for (int k = 0; k < 4; k++) {
            // The chests sit at template y 0, 2, 4 and 6, each with its marker just above at 1, 3,
            // 5 and 7.
            l.setBlock(col.above(2 * k), Blocks.CHEST.defaultBlockState(), 2);
            marker(l, col.above(2 * k + 1), meta[k]);
        }
        // Two markers with empty metadata sit at the top, at y 15 and 16.
        marker(l, col.above(15), "");
        marker(l, col.above(16), "");
        // The same area is saved, without entities and with no void block, under all four
        // shipwreck names, so whichever one build picks the layout is the same.
        for (String v : List.of("shipwreck/rightsideup_full", "shipwreck/rightsideup_full_degraded",
                "shipwreck/with_mast", "shipwreck/with_mast_degraded")) {
            l.getStructureManager().getOrCreate(Identifier.fromNamespaceAndPath("minecraft", v))
                    .fillFromWorld(l, src, new Vec3i(3, 17, 3), false, null);
        }
        BoundingBox box = ExampleHost.around(c, 20);
        ShipwreckPiece.build(l, c, box, RandomSource.create(1));

        // The "unknown" marker leaves its chest with no loot table.
        Object[] loot = {SHIPWRECK_SUPPLY, SHIPWRECK_MAP, SHIPWRECK_TREASURE, null};
        for (int k = 0; k < 4; k++) {
            // The floor lands at c - 5, so k = 0 gives y 75 and k = 3 gives y 81.
            BlockPos chest = c.offset(0, 2 * k - 5, 0);
            assertEquals(loot[k], ((RandomizableContainerBlockEntity) l.getBlockEntity(chest)).getLootTable(), meta[k]);
            assertSame(Blocks.WATER, at(l, chest.above()), meta[k]);
        }
        // The empty marker at template y 15 lands at 75 + 15 = 90, which is c + 10, and turns to
        // water; the one at y 16, at c + 11, turns to air.
        assertSame(Blocks.WATER, at(l, c.above(10)));
        // the template's own air leaves the water around the column
        assertSame(Blocks.WATER, at(l, c.offset(1, 0, 0)));
        assertSame(Blocks.AIR, at(l, c.above(11)));
        // No marker block remains in the box, while all four chests do, including the one under
        // "unknown".
        assertFalse(ExampleHost.blocks(l, box).containsKey("structure_block"));
        assertEquals(4, ExampleHost.blocks(l, box).get("chest"));
    }
}
