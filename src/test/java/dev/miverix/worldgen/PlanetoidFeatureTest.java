/*
 * Places the planetoid feature straight from configs decoded out of inline JSON and checks the
 * blocks, entities, block entities and scheduled fluid ticks it leaves. All tests share one Fabric
 * host loaded once with seed 5, and its overworld. Each placement takes a fresh origin from o(),
 * 100 blocks further along x, so shapes never touch. The template test uses a second server so its
 * saved templates stay apart from the shared one.
 */
package dev.miverix.worldgen;

import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import dev.miverix.example.ExampleHost;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class PlanetoidFeatureTest {
    /**
     * A static temp folder shared by every test. It holds the host's world, and the template test
     * uses its subfolder "t".
     */
    @TempDir static Path dir;
    static ExampleHost host;
    static ServerLevel lvl;
    /**
     * Incremented by every o() and template call, so no origin or template source repeats within a
     * run.
     */
    static int n;

    @BeforeAll
    static void load() throws Exception {
        host = new ExampleHost("fabric", dir, 5);
        host.loadMod();
        lvl = host.server.overworld();
    }

    /**
     * The first call gives (100, 100, 0), the next (200, 100, 0).
     */
    static BlockPos o() { return new BlockPos(100 * ++n, 100, 0); }

    static DataResult<PlanetoidConfig> decode(String json) {
        // Gson parses leniently here, so keys and block names may be left unquoted as cfg writes
        // them.
        return PlanetoidConfig.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json));
    }

    /**
     * cfg("stone", "dirt", 5, 3, "") builds
     * {shell_block:{Name:stone},core_block:{Name:dirt},shell_radius:5,core_radius:3}. more must
     * begin with a comma, and a config that fails to decode throws.
     */
    static PlanetoidConfig cfg(String shell, String core, int sr, int cr, String more) {
        return decode("{shell_block:{Name:" + shell + "},core_block:{Name:" + core + "},shell_radius:" + sr
                + ",core_radius:" + cr + more + "}").getOrThrow();
    }

    static boolean place(ServerLevel l, PlanetoidConfig c, long seed, BlockPos o) {
        // No chunk generator is passed. The same config, seed and origin repeat the same build.
        return CommonFeatures.PLANETOID.place(c, l, null, RandomSource.create(seed), o);
    }

    static BlockPos put(String shell, String core, int sr, int cr, String more, long seed) {
        BlockPos o = o();
        // A refused placement fails the test with the extra config text as its message.
        assertTrue(place(lvl, cfg(shell, core, sr, cr, more), seed, o), more);
        return o;
    }

    static Block at(BlockPos o, int x, int y, int z) { return lvl.getBlockState(o.offset(x, y, z)).getBlock(); }

    static BlockState st(BlockPos p) { return lvl.getBlockState(p); }

    static List<BlockPos> find(ServerLevel l, BlockPos o, int r, Block... bs) {
        List<BlockPos> out = new ArrayList<>();
        // Scans a cube of side 2r + 1 around o and returns matches in x, then y, then z order.
        for (int x = -r; x <= r; x++) for (int y = -r; y <= r; y++) for (int z = -r; z <= r; z++) {
            BlockPos p = o.offset(x, y, z);
            if (List.of(bs).contains(l.getBlockState(p).getBlock())) out.add(p);
        }
        return out;
    }

    static List<BlockPos> find(BlockPos o, int r, Block... bs) {
        List<BlockPos> out = find(lvl, o, r, bs);
        // Requiring at least one match keeps loops over the result from passing without checking
        // anything.
        assertFalse(out.isEmpty(), List.of(bs).toString());
        return out;
    }

    @Test
    void shippedKindsPlaceThroughRegisteredFeature() throws Exception {
        int i = 0;
        for (String list : List.of("overworld", "nether")) {
            ServerLevel l = host.server.getLevel(list.equals("nether") ? Level.NETHER : Level.OVERWORLD);
            for (String id : ExampleHost.featureOrder(list)) {
                BlockPos p = new BlockPos(-3000 - 100 * i++, 150, -3000);
                // The id's path must be archaeology_ followed by anything, or exactly skull. These
                // ids must report no placement and leave an empty 37-block cube.
                boolean template = id.matches(".*:(archaeology_.*|skull)");
                assertEquals(!template, host.placePlanetoid(id, l, p), id);
                // jungle_temple is the one id that reports a placement yet leaves no blocks within
                // 18.
                assertEquals(template || id.endsWith(":jungle_temple"),
                        ExampleHost.blocks(l, ExampleHost.around(p, 18)).isEmpty(), id);
                if (id.matches(".*:(bees|cocoa)")) { // leaves from data never decay
                    // Every oak leaf within 8 of a bees or cocoa origin must carry
                    // PERSISTENT=true.
                    for (BlockPos q : find(l, p, 8, OAK_LEAVES)) assertTrue(l.getBlockState(q).getValue(BlockStateProperties.PERSISTENT), id);
                }
            }
        }
        // Counts the ids of both lists together.
        assertEquals(19, i);
    }

    @Test
    void radiiAreClamped() {
        // shell 20 -> 16, core 18 -> 16 - 2, inner 30 -> core
        BlockPos a = put("stone", "dirt", 20, 18, ",inner_block:{Name:gold_ore},inner_radius:30", 1);
        assertEquals(List.of(GOLD_ORE, STONE, STONE, AIR), List.of(at(a, 14, 0, 0), at(a, 15, 0, 0), at(a, 16, 0, 0), at(a, 17, 0, 0)));
        // shell 1 -> 2, hollow capped to 0: centre filled
        BlockPos b = put("stone", "dirt", 1, 0, ",hollow_radius:5", 1);
        assertEquals(List.of(STONE, STONE, AIR), List.of(at(b, 0, 0, 0), at(b, 0, -2, 0), at(b, 0, 3, 0)));
        // hollow 10 -> shell - 2
        BlockPos c = put("stone", "dirt", 5, 0, ",hollow_radius:10", 1);
        // The hollow radius is capped at 5 - 2 = 3, so x 0 and x 3 are air and x 4 is the first
        // stone.
        assertEquals(List.of(AIR, AIR, STONE), List.of(at(c, 0, 0, 0), at(c, 3, 0, 0), at(c, 4, 0, 0)));
    }

    @Test
    void areaCheckAndOnlyAirIsOverwritten() {
        PlanetoidConfig c = cfg("stone", "dirt", 5, 3, "");
        BlockPos a = o();
        // A non-air block at the origin makes the placement refuse and write nothing, so the shell
        // cell at x 4 stays air.
        lvl.setBlock(a, TNT.defaultBlockState(), 2);
        assertFalse(place(lvl, c, 1, a));
        assertEquals(AIR, at(a, 4, 0, 0));
        // Probes sit on the shell edge at +x, the core edge below and the shell edge at -z. b gets
        // the first two and still places. d gets all three and is refused, so the -z probe alone
        // flips the check.
        int[][] probes = {{5, 0, 0}, {0, -3, 0}, {0, 0, -5}};
        BlockPos b = o(), d = o();
        for (int i = 0; i < 3; i++) {
            if (i < 2) lvl.setBlock(b.offset(probes[i][0], probes[i][1], probes[i][2]), TNT.defaultBlockState(), 2);
            lvl.setBlock(d.offset(probes[i][0], probes[i][1], probes[i][2]), TNT.defaultBlockState(), 2);
        }
        assertTrue(place(lvl, c, 1, b));
        // b keeps its TNT where it stood, because only air is overwritten, while the cells next to
        // the probes are filled normally.
        assertEquals(List.of(TNT, TNT, DIRT, STONE), List.of(at(b, 5, 0, 0), at(b, 0, -3, 0), at(b, 0, -2, 0), at(b, 4, 0, 0)));
        assertFalse(place(lvl, c, 1, d));
        assertEquals(AIR, at(d, 4, 0, 0));
    }

    @Test
    void surfaceCoreAirTopAndHalfGrass() {
        BlockPos a = o();
        // The column's top shell cell at y 5 is already stone. It is kept, and the dirt under it
        // at y 4 gets no grass, while the neighbour at x 1 tops out at y 4 and is grassed.
        lvl.setBlock(a.offset(0, 5, 0), STONE.defaultBlockState(), 2); // top cell not of the shell block
        assertTrue(place(lvl, cfg("dirt", "stone", 5, 3, ",surface_block:{Name:grass_block}"), 1, a));
        assertEquals(List.of(STONE, DIRT, GRASS_BLOCK, DIRT, STONE),
                List.of(at(a, 0, 5, 0), at(a, 0, 4, 0), at(a, 1, 4, 0), at(a, 0, -5, 0), at(a, 0, 3, 0)));

        BlockPos b = put("dirt", "stone", 5, 3, ",core_air_top:true", 1);
        // With core_air_top the core above the centre plane is air (y 1 and y 3), the lower core
        // stays stone, and the shell at y 4 is still dirt.
        assertEquals(List.of(AIR, AIR, STONE, STONE, DIRT),
                List.of(at(b, 0, 1, 0), at(b, 0, 3, 0), at(b, 0, 0, 0), at(b, 0, -3, 0), at(b, 0, 4, 0)));

        List<Entity> all = new ArrayList<>();
        // The entities present before placement are counted so that only those added afterwards
        // are checked as the spawned animals.
        lvl.getAllEntities().forEach(all::add);
        BlockPos h = put("dirt", "dirt", 8, 0, ",surface_block:{Name:grass_block},special:half_grass", 1);
        // half_grass leaves nothing from y + 1 to y + 9 over the whole disc. The flat top at y 0
        // is grass with dirt below it.
        assertTrue(ExampleHost.blocks(lvl, new BoundingBox(h.getX() - 9, h.getY() + 1, h.getZ() - 9,
                h.getX() + 9, h.getY() + 9, h.getZ() + 9)).isEmpty());
        assertEquals(List.of(GRASS_BLOCK, GRASS_BLOCK, DIRT), List.of(at(h, 0, 0, 0), at(h, -7, 0, 3), at(h, 0, -1, 0)));
        int before = all.size();
        all.clear();
        lvl.getAllEntities().forEach(all::add);
        List<Entity> animals = all.subList(before, all.size());
        // Three to five animals, all of one type, spawned with CHUNK_GENERATION, standing at y + 1
        // on grass.
        assertTrue(animals.size() >= 3 && animals.size() <= 5, animals.toString());
        for (Entity e : animals) {
            assertEquals(animals.get(0).getType(), e.getType());
            assertEquals(EntitySpawnReason.CHUNK_GENERATION, ((Mob) e).getSpawnType());
            assertEquals(h.getY() + 1.0, e.getY());
            assertEquals(GRASS_BLOCK, st(e.blockPosition().below()).getBlock());
        }
    }

    @Test
    void undersides() {
        BlockPos d = put("stone", "stone", 6, 0, ",underside:[dripstone]", 1);
        for (BlockPos p : find(d, 10, POINTED_DRIPSTONE)) {
            // Dripstone hangs down. Only the bottom of each column is a TIP, and each piece hangs
            // from dripstone or stone.
            assertEquals(Direction.DOWN, st(p).getValue(BlockStateProperties.VERTICAL_DIRECTION));
            assertEquals(!st(p.below()).is(POINTED_DRIPSTONE),
                    st(p).getValue(BlockStateProperties.DRIPSTONE_THICKNESS) == DripstoneThickness.TIP);
            assertTrue(st(p.above()).is(POINTED_DRIPSTONE) || st(p.above()).is(STONE));
        }
        BlockPos g = put("stone", "stone", 6, 0, ",underside:[glow_berries]", 1);
        // The head cave_vines has air below it, and each plant segment continues into more cave
        // vines below.
        for (BlockPos p : find(g, 10, CAVE_VINES)) assertTrue(st(p.below()).isAir());
        for (BlockPos p : find(g, 10, CAVE_VINES_PLANT)) assertTrue(st(p.below()).getBlock().toString().contains("cave_vines"));
        BlockPos s = put("stone", "stone", 6, 0, ",underside:[shroomlight]", 1);
        // Shroomlight sits only below the centre, with air beneath it.
        for (BlockPos p : find(s, 7, SHROOMLIGHT)) assertTrue(st(p.below()).isAir() && p.getY() < s.getY());
        BlockPos l = put("stone", "stone", 6, 0, ",underside:[lava]", 31337); // lava fires on half the seeds
        for (BlockPos p : find(l, 7, LAVA)) {
            // Every lava cell has a scheduled lava fluid tick and air below it, so it starts to
            // flow.
            assertEquals(Fluids.LAVA, lvl.getFluidTicks().get(p));
            assertTrue(st(p.below()).isAir());
        }
    }

    @Test
    void dungeonsPickMobsAndLootByType() {
        Set<Item> over = Set.of(Items.BREAD, Items.WHEAT, Items.BONE, Items.ROTTEN_FLESH, Items.STRING, Items.GUNPOWDER,
                Items.COAL, Items.REDSTONE, Items.IRON_INGOT, Items.GOLD_INGOT, Items.SADDLE, Items.NAME_TAG,
                Items.GOLDEN_APPLE, Items.DIAMOND);
        Set<Item> nether = Set.of(Items.GOLD_INGOT, Items.GOLD_NUGGET, Items.NETHER_WART, Items.BLAZE_ROD,
                Items.MAGMA_CREAM, Items.QUARTZ, Items.OBSIDIAN, Items.GILDED_BLACKSTONE, Items.GOLDEN_APPLE,
                Items.NETHERITE_SCRAP, Items.DIAMOND);
        Map<String, List<EntityType<?>>> mobs = Map.of(
                "", List.of(EntityType.ZOMBIE, EntityType.SKELETON, EntityType.SPIDER, EntityType.CAVE_SPIDER,
                        EntityType.SILVERFISH, EntityType.SLIME),
                ",dungeon_type:nether_fortress", List.of(EntityType.BLAZE, EntityType.WITHER_SKELETON, EntityType.MAGMA_CUBE),
                ",dungeon_type:nether_bastion", List.of(EntityType.PIGLIN, EntityType.HOGLIN, EntityType.ZOMBIFIED_PIGLIN));
        for (var e : mobs.entrySet()) {
            // Nine seeds per dungeon type: 0, 7919, … up to 63352.
            for (long seed = 0; seed < 9; seed++) {
                BlockPos a = put("stone", "stone", 6, 0, ",hollow_radius:3,dungeon:true" + e.getKey(), seed * 7919);
                // The spawner is at the centre and its mob must belong to the type's list. The
                // chest is three blocks below it.
                assertTrue(e.getValue().contains(((SpawnerBlockEntity) lvl.getBlockEntity(a)).getEntityType()));
                Container chest = (Container) lvl.getBlockEntity(a.below(3));
                int stacks = 0;
                for (int i = 0; i < chest.getContainerSize(); i++) {
                    if (chest.getItem(i).isEmpty()) continue;
                    stacks++;
                    // An empty key means the default dungeon and uses the overworld pool. Both
                    // nether types share the nether pool. Each chest holds 3 to 5 stacks of at
                    // most 4 items.
                    assertTrue((e.getKey().isEmpty() ? over : nether).contains(chest.getItem(i).getItem()), e.getKey());
                    assertTrue(chest.getItem(i).getCount() <= 4);
                }
                assertTrue(stacks >= 3 && stacks <= 5);
            }
        }
    }

    @Test
    void hollowSpecials() {
        BlockPos g = put("amethyst_block", "amethyst_block", 7, 0, ",hollow_radius:4,special:geode", 1);
        for (BlockPos p : find(g, 4, AMETHYST_CLUSTER, LARGE_AMETHYST_BUD, MEDIUM_AMETHYST_BUD, SMALL_AMETHYST_BUD)) {
            // Each bud faces away from the block it grows on, which must be amethyst or budding
            // amethyst.
            BlockState wall = st(p.relative(st(p).getValue(BlockStateProperties.FACING).getOpposite()));
            assertTrue(wall.is(AMETHYST_BLOCK) || wall.is(BUDDING_AMETHYST));
        }
        // At least one budding amethyst must lie within 5 of the centre.
        find(g, 5, BUDDING_AMETHYST);

        BlockPos c = put("jungle_log", "jungle_log", 6, 0, ",hollow_radius:4,special:cocoa", 1);
        for (BlockPos p : find(c, 4, COCOA))
            assertTrue(st(p.relative(st(p).getValue(BlockStateProperties.HORIZONTAL_FACING))).is(JUNGLE_LOG));

        BlockPos e = put("stone_bricks", "stone_bricks", 8, 0, ",hollow_radius:5,special:end_portal", 1);
        List<BlockPos> frames = find(e, 8, END_PORTAL_FRAME);
        // There are 12 frames. Each faces an air cell within one block of the centre column with
        // lava under it, and the 3x3 lava floor gives 9 lava cells.
        assertEquals(12, frames.size());
        for (BlockPos p : frames) {
            BlockPos in = p.relative(st(p).getValue(BlockStateProperties.HORIZONTAL_FACING));
            assertTrue(Math.abs(in.getX() - e.getX()) <= 1 && Math.abs(in.getZ() - e.getZ()) <= 1 && st(in).isAir());
            assertTrue(st(in.below()).is(LAVA));
        }
        assertEquals(9, find(e, 8, LAVA).size());
        find(e, 8, MOSSY_STONE_BRICKS, CRACKED_STONE_BRICKS);

        BlockPos s = put("dirt", "dirt", 7, 0, ",surface_block:{Name:grass_block},hollow_radius:5,special:sugar_cane", 1);
        // The floor is dirt at y -3 and water sits at (2, -2, 0) and (0, -2, -3).
        assertEquals(List.of(DIRT, WATER, WATER), List.of(at(s, 0, -3, 0), at(s, 2, -2, 0), at(s, 0, -2, -3)));
        for (BlockPos p : find(s, 4, SUGAR_CANE)) {
            int dx = p.getX() - s.getX(), dz = p.getZ() - s.getZ(), dy = p.getY() - s.getY();
            // Canes grow only in the 3x3 ring around the centre column, from y -1 to 1. The bottom
            // cane stands on dirt or sand, and the higher ones stand on cane.
            assertTrue(Math.abs(dx) <= 1 && Math.abs(dz) <= 1 && dx * dx + dz * dz > 0 && dy >= -1 && dy <= 1);
            Block under = st(p.below()).getBlock();
            assertTrue(dy > -1 ? under == SUGAR_CANE : under == DIRT || under == SAND);
        }

        BlockPos d = put("sandstone", "sandstone", 9, 0, ",surface_block:{Name:sand},hollow_radius:6,special:desert_pyramid", 1);
        List<BlockPos> chests = find(d, 9, CHEST);
        // Four chests carry the desert pyramid loot table, and the stone pressure plate sits on
        // TNT under blue terracotta.
        assertEquals(4, chests.size());
        for (BlockPos p : chests)
            assertEquals(BuiltInLootTables.DESERT_PYRAMID, ((RandomizableContainerBlockEntity) lvl.getBlockEntity(p)).getLootTable());
        BlockPos plate = find(d, 9, STONE_PRESSURE_PLATE).get(0);
        assertEquals(List.of(TNT, BLUE_TERRACOTTA), List.of(st(plate.below()).getBlock(), st(plate.above()).getBlock()));
    }

    @Test
    void surfaceSpecials() {
        BlockPos b = put("oak_leaves", "oak_log", 6, 2, ",special:bees", 1);
        for (BlockPos p : find(b, 7, BEE_NEST)) {
            int bees = ((BeehiveBlockEntity) lvl.getBlockEntity(p)).getOccupantCount();
            // Each nest holds 2 or 3 bees, sits at or above the centre and has air in front of it.
            assertTrue(bees >= 2 && bees <= 3 && p.getY() >= b.getY());
            assertTrue(st(p.relative(st(p).getValue(BlockStateProperties.HORIZONTAL_FACING))).isAir());
        }
        for (boolean crimson : new boolean[] {true, false}) {
            BlockPos f = put("netherrack", "netherrack", 6, 0, ",special:nether_forest_" + (crimson ? "crimson" : "warped"), 1);
            for (BlockPos p : find(f, 8, crimson ? CRIMSON_FUNGUS : WARPED_FUNGUS, crimson ? CRIMSON_ROOTS : WARPED_ROOTS,
                    NETHER_SPROUTS, TWISTING_VINES))
                assertTrue(st(p.below()).is(NETHERRACK) && p.getY() > f.getY());
            assertTrue(find(lvl, f, 8, crimson ? WARPED_FUNGUS : CRIMSON_FUNGUS, crimson ? WARPED_ROOTS : CRIMSON_ROOTS).isEmpty());
            for (BlockPos p : find(f, 8, WEEPING_VINES)) assertTrue(st(p.above()).is(NETHERRACK) && p.getY() < f.getY());
        }
        BlockPos l = put("cobblestone", "cobblestone", 6, 0, ",special:glow_lichen", 1);
        for (BlockPos p : find(l, 8, GLOW_LICHEN)) {
            int faces = 0;
            for (Direction dir : Direction.values()) {
                if (st(p).getValue(MultifaceBlock.getFaceProperty(dir))) {
                    faces++;
                    assertTrue(st(p.relative(dir)).is(COBBLESTONE));
                }
            }
            // Each lichen covers exactly one face, and that face is against cobblestone.
            assertEquals(1, faces);
        }
        BlockPos c = put("sandstone", "water", 7, 3, ",surface_block:{Name:sand},core_air_top:true,special:cactus", 31337);
        for (BlockPos p : find(c, 11, CACTUS)) {
            assertTrue(st(p.below()).is(SAND) || st(p.below()).is(CACTUS));
            // Cactus stands on sand or cactus and has air on all four horizontal sides.
            for (Direction dir : Direction.Plane.HORIZONTAL) assertTrue(st(p.relative(dir)).isAir());
        }
        BlockPos p = put("dirt", "stone", 6, 3, ",surface_block:{Name:grass_block},special:pumpkin", 31337);
        List<BlockPos> pumpkins = find(p, 7, PUMPKIN);
        // Two to five pumpkins, each on grass.
        assertTrue(pumpkins.size() >= 2 && pumpkins.size() <= 5);
        for (BlockPos q : pumpkins) assertTrue(st(q.below()).is(GRASS_BLOCK));
    }

    @Test
    void waterSpecials() {
        BlockPos c = put("prismarine", "water", 7, 5, ",special:coral", 1);
        for (BlockPos p : find(c, 5, TUBE_CORAL_FAN, BRAIN_CORAL_FAN, BUBBLE_CORAL_FAN, FIRE_CORAL_FAN, HORN_CORAL_FAN)) {
            assertTrue(st(p).getValue(BlockStateProperties.WATERLOGGED));
            // Fans are waterlogged and stand on the matching block. Replacing _fan with _block in
            // a fan's name must give the name of the block below it, as tube_coral_fan gives
            // tube_coral_block.
            assertEquals(st(p).getBlock().toString().replace("_fan", "_block"), st(p.below()).getBlock().toString());
        }
        BlockPos s = put("sand", "water", 7, 5, ",special:ocean", 1);
        // Sand lines the bottom at y -5 and at (3, -4, 0) but not at (0, -4, 0). Seagrass stands
        // on sand, and tall seagrass has its lower half on sand with the upper half above it.
        assertEquals(List.of(SAND, SAND), List.of(at(s, 0, -5, 0), at(s, 3, -4, 0)));
        assertNotEquals(SAND, at(s, 0, -4, 0));
        for (BlockPos p : find(s, 5, SEAGRASS)) assertTrue(st(p.below()).is(SAND));
        for (BlockPos p : find(s, 5, TALL_SEAGRASS)) {
            boolean lower = st(p).getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER;
            assertTrue(lower ? st(p.below()).is(SAND) && st(p.above()).is(TALL_SEAGRASS) : st(p.below()).is(TALL_SEAGRASS));
        }
    }

    @Test
    void templateSpecials() throws Exception {
        // A second server with seed 3 in dir/t. The templates saved here stay out of the shared
        // level.
        ServerLevel t = new MinecraftServer(dir.resolve("t"), 3).overworld();
        template(t, "ruin", GRANITE);
        template(t, "skull", STONE);
        template(t, "jungle_temple", COBBLESTONE, CHEST, DISPENSER);
        // Throws IOException if the archaeology loot table is not shipped.
        ExampleHost.readJson("data/miverix/loot_table/archaeology/suspicious_sherds.json");
        for (String k : List.of("sand", "gravel")) {
            BlockPos a = o();
            assertTrue(place(t, cfg("stone", "stone", 5, 2, ",special:archaeology_" + k), 2, a));
            boolean sand = k.equals("sand");
            assertTrue(find(t, a, 4, GRANITE).isEmpty());
            List<BlockPos> sus = find(t, a, 4, sand ? SUSPICIOUS_SAND : SUSPICIOUS_GRAVEL);
            // The 3x3x3 block inside radius 4 must be all sand or gravel, suspicious or plain (27
            // cells), with at least one suspicious cell and no granite.
            assertEquals(27, sus.size() + find(t, a, 4, sand ? SAND : GRAVEL).size());
            assertFalse(sus.isEmpty());
            for (BlockPos p : sus) assertEquals("miverix:archaeology/suspicious_sherds",
                    ((BrushableBlockEntity) t.getBlockEntity(p)).getLootTable().location().toString());
        }
        BlockPos s = o();
        assertTrue(place(t, cfg("stone", "stone", 5, 2, ",special:skull"), 2, s));
        // The skull config must leave 27 bone blocks and no stone at all within 4, the stone shell
        // included.
        assertEquals(List.of(27, 0), List.of(find(t, s, 4, BONE_BLOCK).size(), find(t, s, 4, STONE).size()));
        BlockPos j = o();
        assertTrue(place(t, cfg("stone", "stone", 5, 2, ",special:jungle_temple"), 2, j));
        assertEquals(BuiltInLootTables.JUNGLE_TEMPLE,
                ((RandomizableContainerBlockEntity) t.getBlockEntity(find(t, j, 4, CHEST).get(0))).getLootTable());
        assertEquals(BuiltInLootTables.JUNGLE_TEMPLE_DISPENSER,
                ((RandomizableContainerBlockEntity) t.getBlockEntity(find(t, j, 4, DISPENSER).get(0))).getLootTable());
    }

    /** 3x3x3 template of fill, extras along x at y 1, built in t and saved under miverix:id. */
    static void template(ServerLevel t, String id, Block fill, Block... extras) {
        // Template sources sit at x -9000, with z stepped by 10 per call so they never overlap.
        BlockPos src = new BlockPos(-9000, 10, 10 * ++n);
        // i % 3 is x, i / 3 % 3 is y and i / 9 is z: i = 5 is (2, 1, 0) and i = 26 is (2, 2, 2).
        for (int i = 0; i < 27; i++) t.setBlock(src.offset(i % 3, i / 3 % 3, i / 9), fill.defaultBlockState(), 2);
        // Extras go at x 0, 2, 4, … on y 1. A third extra would fall outside the 3-wide saved box.
        for (int i = 0; i < extras.length; i++) t.setBlock(src.offset(2 * i, 1, 0), extras[i].defaultBlockState(), 2);
        // Captures the 3x3x3 box without entities into the structure manager under miverix:<id>.
        t.getStructureManager().getOrCreate(Identifier.parse("miverix:" + id)).fillFromWorld(t, src, new Vec3i(3, 3, 3), false, null);
    }

    @Test
    void badConfigsFailToDecode() {
        // Without shell_block the decode must fail, and the error message must name the missing
        // field.
        assertTrue(decode("{core_block:{Name:stone},shell_radius:5,core_radius:2}").error().orElseThrow().message()
                .contains("shell_block"));
    }
}
