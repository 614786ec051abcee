/*
 * Tests Village.build on a Fabric-loaded host with seed 9. With no templates saved, it must still
 * lay the deck, bridges, stairs and inhabitants. With templates captured from hand-placed blocks,
 * it must swap workstations, accents, chest loot and crops by profession. scan records every block
 * in a 241 by 66 by 241 box around the build, and of, step and id are small lookups that both
 * tests share. The second test reads its profession rules from the PROFS table.
 */
package dev.miverix;

import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.miverix.example.ExampleHost;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.npc.villager.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class VillageTest {
    /**
     * Build centre; the deck lies three blocks below, at y97.
     */
    static final BlockPos C = new BlockPos(0, 100, 0);
    static final Direction[] HORIZ = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
    // profession: workstation, accent, chest items
    static final String PROFS = """
            weaponsmith grindstone anvil iron_ingot coal flint iron_sword
            farmer composter hay_block wheat carrot potato bread wheat_seeds
            librarian lectern bookshelf book paper ink_sac
            cleric brewing_stand glowstone redstone glowstone_dust glass_bottle rotten_flesh
            armorer blast_furnace iron_block iron_ingot coal iron_helmet
            toolsmith smithing_table iron_block iron_ingot coal iron_pickaxe stick
            butcher smoker hay_block porkchop beef coal cooked_beef
            cartographer cartography_table bookshelf paper map compass
            fisherman barrel prismarine cod salmon string
            fletcher fletching_table target arrow feather flint stick
            leatherworker cauldron hay_block leather water_bucket rabbit_hide
            mason stonecutter stone_bricks stone stone_bricks clay_ball
            shepherd loom white_wool white_wool shears string
            none - - bread apple carrot potato cooked_beef cookie""";
    @TempDir static Path dir;
    static ExampleHost host;

    @BeforeAll
    static void load() throws Exception {
        host = new ExampleHost("fabric", dir, 9);
        host.loadMod();
    }

    static Map<Block, List<BlockPos>> scan(ServerLevel l) {
        Map<Block, List<BlockPos>> out = new HashMap<>();
        // Each call reads about 3.8 million positions and groups them by block, so a test can look
        // up every placed block of a type.
        for (int x = -120; x <= 120; x++) for (int y = 70; y <= 135; y++) for (int z = -120; z <= 120; z++) {
            BlockPos p = new BlockPos(x, y, z);
            out.computeIfAbsent(l.getBlockState(p).getBlock(), b -> new ArrayList<>()).add(p);
        }
        return out;
    }

    static <T> List<T> of(ServerLevel l, Class<T> c, EntityType<?> type) {
        List<T> out = new ArrayList<>();
        // Filters on exact entity type; an entity of that type that is not a c makes cast throw.
        for (Entity e : l.getAllEntities()) if (e.getType() == type) out.add(c.cast(e));
        return out;
    }

    /**
     * Moves k blocks along a horizontal direction and keeps y unchanged.
     */
    static BlockPos step(BlockPos p, Direction d, int k) { return p.offset(d.getStepX() * k, 0, d.getStepZ() * k); }

    /**
     * Gives the registry path, such as oak_planks, used in messages and string comparisons.
     */
    static String id(Block b) { return BuiltInRegistries.BLOCK.getKey(b).getPath(); }

    @Test
    void blankTemplatesStillGiveLayoutAndInhabitants() {
        ServerLevel l = host.server.overworld();
        // Seed 3 with no saved templates. The root junction must still be a 5 by 5 of oak planks
        // at y97, with two fences and a lantern stacked on each corner.
        Village.build(l, C, RandomSource.create(3));
        Map<Block, List<BlockPos>> b = scan(l);
        BlockPos deck = C.below(3);
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            assertEquals(OAK_PLANKS, l.getBlockState(deck.offset(x, 0, z)).getBlock());
            if (Math.abs(x) == 2 && Math.abs(z) == 2) {
                assertEquals(List.of(OAK_FENCE, OAK_FENCE, LANTERN), List.of(l.getBlockState(deck.offset(x, 1, z)).getBlock(),
                        l.getBlockState(deck.offset(x, 2, z)).getBlock(), l.getBlockState(deck.offset(x, 3, z)).getBlock()));
            }
        }
        for (Block k : List.of(OAK_FENCE, TORCH, OAK_STAIRS)) assertTrue(b.containsKey(k), id(k));
        for (BlockPos p : b.get(OAK_STAIRS)) { // each step faces up its bridge: walkway ahead, free space behind
            Direction f = l.getBlockState(p).getValue(BlockStateProperties.HORIZONTAL_FACING);
            assertTrue(!l.getBlockState(p.relative(f)).isAir() && l.getBlockState(p.relative(f.getOpposite())).isAir(), p + " " + f);
        }
        // each open side of the root junction: a stub of slabs, three wide, then one wide, then nothing
        int stubs = 0;
        for (Direction d : HORIZ) {
            Block first = l.getBlockState(step(deck, d, 3)).getBlock();
            assertTrue(first == OAK_SLAB || first == OAK_PLANKS, d + " " + first);
            int k = 3;
            while (l.getBlockState(step(deck, d, k + 1)).is(OAK_SLAB)) k++;
            BlockPos side = step(step(deck, d, k), d.getClockWise(), 1);
            // A slab run of at most 8 with air beside its last slab counts as a stub. It must
            // reach at least 5 and still be three wide at distance 3.
            if (k <= 8 && l.getBlockState(side).isAir()) {
                stubs++;
                assertTrue(k >= 5 && l.getBlockState(step(step(deck, d, 3), d.getClockWise(), 1)).is(OAK_SLAB));
            }
        }
        assertTrue(stubs > 0);

        List<Villager> villagers = of(l, Villager.class, EntityType.VILLAGER);
        // Five to eight villagers. Employed ones are level 2 and unemployed ones level 1, all are
        // persistent, and no profession repeats.
        assertTrue(villagers.size() >= 5 && villagers.size() <= 8, villagers.toString());
        List<Object> jobs = new ArrayList<>();
        for (Villager v : villagers) {
            VillagerData d = v.getVillagerData();
            boolean employed = d.profession() != VillagerProfession.NONE;
            if (employed) jobs.add(d.profession());
            assertEquals(employed ? 2 : 1, d.level());
            assertTrue(v.isPersistenceRequired());
        }
        assertFalse(jobs.isEmpty());
        // An equal HashSet size shows that no two villagers share a profession.
        assertEquals(jobs.size(), new HashSet<>(jobs).size());
        List<Mob> golems = of(l, Mob.class, EntityType.IRON_GOLEM), cats = of(l, Mob.class, EntityType.CAT);
        assertEquals(1, golems.size());
        assertTrue(cats.size() >= 2 && cats.size() <= 3 && cats.get(0).isPersistenceRequired());
        // golem stands on the well island, 3 east of the empty well square
        BlockPos well = golems.get(0).blockPosition().offset(-3, -1, 0);
        assertEquals(List.of(COBBLESTONE, COBBLESTONE, COBBLESTONE, AIR, AIR), List.of(l.getBlockState(well.offset(3, 0, 0)).getBlock(),
                l.getBlockState(well.offset(-5, 0, 0)).getBlock(), l.getBlockState(well.below(4)).getBlock(),
                l.getBlockState(well).getBlock(), l.getBlockState(well.offset(2, 0, -2)).getBlock()));
    }

    @Test
    void templatePlaceholdersAreSwapped() {
        // A separate world at dir/t, built with seed 9, holds the hand-placed source blocks.
        ServerLevel l = new MinecraftServer(dir.resolve("t"), 9).overworld();
        BlockPos h = new BlockPos(5000, 50, 5000), f = h.offset(100, 0, 0), w = h.offset(200, 0, 0);
        // The four blocks sit five out from (7,4,7) on the west, south, east and north sides, the
        // same spacing the villager checks below use with step(c, d, 5).
        l.setBlock(h.offset(2, 4, 7), GRINDSTONE.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST), 2);
        l.setBlock(h.offset(7, 4, 12), GRINDSTONE.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH), 2);
        l.setBlock(h.offset(12, 4, 7), ANVIL.defaultBlockState(), 2);
        l.setBlock(h.offset(7, 4, 2), CHEST.defaultBlockState(), 2);
        // Three carrots in a row give the field template its crop row.
        for (int x = 4; x <= 6; x++) l.setBlock(f.offset(x, 4, 5), CARROTS.defaultBlockState(), 2);
        l.setBlock(w.offset(2, 0, 2), WATER.defaultBlockState(), 2);
        // fillFromWorld copies each area into a structure template under the miverix namespace for
        // the build to use.
        template(l, "asteroid_house", h, new Vec3i(15, 12, 15));
        template(l, "beet", f, new Vec3i(11, 5, 11));
        template(l, "wells", w, new Vec3i(5, 1, 5));
        Map<String, String[]> profs = new HashMap<>();
        // Each PROFS line is split on spaces. Field 0 is the profession path, 1 the workstation, 2
        // the accent block, and the rest are items a chest may hold; "-" skips the block check, as
        // for none.
        for (String line : PROFS.split("\n")) profs.put(line.split(" ")[0], line.split(" "));

        Village.build(l, C, RandomSource.create(37)); // fields of carrots and beetroots
        List<Villager> villagers = of(l, Villager.class, EntityType.VILLAGER);
        assertTrue(villagers.size() >= 5);
        for (Villager v : villagers) {
            // c is the block under the villager and serves as the house centre; one side five
            // blocks away must hold the chest.
            BlockPos c = new BlockPos(v.getBlockX(), (int) v.getY() - 1, v.getBlockZ());
            Direction chestDir = null;
            for (Direction d : HORIZ) if (l.getBlockState(step(c, d, 5)).is(CHEST)) chestDir = d;
            assertNotNull(chestDir, c.toString());
            String[] p = profs.get(v.getVillagerData().profession().location().getPath());
            // The anticlockwise side and the side opposite the chest must both hold the
            // workstation, and the clockwise side holds the accent.
            for (Direction jd : List.of(chestDir.getClockWise().getOpposite(), chestDir.getOpposite())) {
                BlockState job = l.getBlockState(step(c, jd, 5));
                assertFalse(job.isAir());
                if (p[1].equals("-")) continue;
                // Workstation and accent are compared as one joined string, such as
                // grindstoneanvil for a weaponsmith.
                assertEquals(p[1] + p[2], id(job.getBlock()) + id(l.getBlockState(step(c, chestDir.getClockWise(), 5)).getBlock()));
                if (job.hasProperty(BlockStateProperties.HORIZONTAL_FACING))
                    assertEquals(jd.getOpposite(), job.getValue(BlockStateProperties.HORIZONTAL_FACING), p[0]);
            }
            List<String> loot = List.of(p).subList(3, p.length);
            Container chest = (Container) l.getBlockEntity(step(c, chestDir, 5));
            int stacks = 0;
            for (int i = 0; i < chest.getContainerSize(); i++) {
                if (chest.getItem(i).isEmpty()) continue;
                stacks++;
                // substring(10) strips the ten-character "minecraft:" prefix so the item path can
                // be matched against the loot list.
                assertTrue(loot.contains(chest.getItem(i).getItem().toString().substring(10)), p[0] + " " + chest.getItem(i));
            }
            // Each chest holds two or three stacks.
            assertTrue(stacks >= 2 && stacks <= 3);
        }

        Map<Block, List<BlockPos>> b = scan(l);
        List<BlockPos> crops = new ArrayList<>();
        for (Block k : List.of(WHEAT, CARROTS, POTATOES, BEETROOTS)) crops.addAll(b.getOrDefault(k, List.of()));
        // Crops come in rows of three, so the count is a multiple of three and covers at least two
        // rows.
        assertTrue(crops.size() >= 6 && crops.size() % 3 == 0, crops.toString());
        for (BlockPos p : crops) {
            BlockState s = l.getBlockState(p);
            boolean beet = s.is(BEETROOTS);
            int age = s.getValue(beet ? BlockStateProperties.AGE_3 : BlockStateProperties.AGE_7);
            // Beetroots are age 1 to 3, and the others age 5 to 7. An east neighbour that is also
            // a crop must be the same kind, so each row holds one plant.
            assertTrue(beet ? age >= 1 && age <= 3 : age >= 5, s.toString());
            assertTrue(!crops.contains(p.offset(1, 0, 0)) || l.getBlockState(p.offset(1, 0, 0)).is(s.getBlock()));
        }
        BlockPos well = of(l, Mob.class, EntityType.IRON_GOLEM).get(0).blockPosition().offset(-3, -1, 0);
        // With a water template captured, the well square now holds water instead of air.
        assertEquals(WATER, l.getBlockState(well).getBlock());
    }

    static void template(ServerLevel l, String id, BlockPos src, Vec3i size) {
        l.getStructureManager().getOrCreate(Identifier.fromNamespaceAndPath("miverix", id)).fillFromWorld(l, src, size, false, AIR);
    }
}
