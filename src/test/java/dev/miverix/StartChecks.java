/*
 * Shared assertions that drive an ExampleHost through a full mod start and check its effects.
 * These cover registry entries for the planetoid feature and the asteroid structures, the start
 * island and respawn point, first-join placement and the players file, the Nether pad, a village
 * scan, and the spawn reason of planetoid animals. forgeLike builds on run for the Forge-style
 * loaders. Before loading, it registers a marker-only placement rule for cod and strider. It then
 * checks that players already placed stay put, that the water and lava rules are OR-ed with the
 * marker rule, and that the shipped biome modifier JSON matches the expected features and SPAWNS.
 */
package dev.miverix;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import dev.miverix.example.ExampleHost;
import dev.miverix.worldgen.CommonFeatures;
import dev.miverix.worldgen.CommonStructures;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** Checks shared by the three start tests and the spawn rule tests. */
public final class StartChecks {
    /** The nine spawns of FabricBiomeModifiers: type weight min max. */
    public static final List<String> SPAWNS = Stream.of("squid 12 1 4", "glow_squid 4 1 2", "cod 10 3 6",
            "salmon 6 1 5", "pufferfish 3 1 3", "tropical_fish 5 2 6", "dolphin 2 1 2", "turtle 3 2 5",
            "enderman 20 1 2").map(s -> "minecraft:" + s).toList();
    /**
     * Mobs the relaxed rule accepts in flowing water. SOURCE_ONLY lists the two that need source
     * water both at the spot and above it.
     */
    public static final EntityType<?>[] ANY_WATER = {EntityType.SQUID, EntityType.COD, EntityType.SALMON,
        EntityType.TROPICAL_FISH, EntityType.DOLPHIN, EntityType.TURTLE};
    public static final EntityType<?>[] SOURCE_ONLY = {EntityType.PUFFERFISH, EntityType.GLOW_SQUID};
    /** Fluid at the position / above: source/source, source/flowing, flowing/flowing, source/air, lava/air. */
    public static final BlockPos SRC = new BlockPos(300, 200, 0), SRC_FLOW = SRC.offset(3, 0, 0),
            FLOW = SRC.offset(6, 0, 0), DRY = SRC.offset(9, 0, 0), LAVA = SRC.offset(12, 0, 0);

    public static void pools(ServerLevel l) {
        // Level 0 is a water source; level 1 is flowing water one step from a source.
        BlockState src = Blocks.WATER.defaultBlockState().setValue(BlockStateProperties.LEVEL, 0);
        BlockState flow = src.setValue(BlockStateProperties.LEVEL, 1);
        BlockState[] at = {src, src, src, flow, flow, flow, src, null, Blocks.LAVA.defaultBlockState(), null};
        BlockPos[] ps = {SRC, SRC_FLOW, FLOW, DRY, LAVA};
        // i / 2 picks the spot and i % 2 the height. For example, i = 3 puts flow at
        // SRC_FLOW.above(1), giving source below and flowing above. Null entries leave air, so DRY
        // is source under air and LAVA is lava under air.
        for (int i = 0; i < at.length; i++) {
            // Flag 2 updates clients without notifying neighbouring blocks.
            if (at[i] != null) l.setBlock(ps[i / 2].above(i % 2), at[i], 2);
        }
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("miverix", path);
    }

    /** Loads the mod and runs it through the host: registries, start, join, pad, village, animals. */
    public static void run(ExampleHost host, Path world) throws Exception {
        host.loadMod();
        // assertSame requires the registered object to be the very constant in CommonFeatures, not
        // merely an equal one.
        assertSame(CommonFeatures.PLANETOID, BuiltInRegistries.FEATURE.getValue(id("planetoid")));
        // Each name must resolve to the same constant in both the structure type and structure
        // piece registries. The name is the failure message, so a failure shows which structure
        // broke.
        Map.of("end_portal_asteroid", List.of(CommonStructures.END_PORTAL, CommonStructures.END_PORTAL_PIECE),
                "shipwreck_asteroid", List.of(CommonStructures.SHIPWRECK, CommonStructures.SHIPWRECK_PIECE),
                "buried_treasure_asteroid", List.of(CommonStructures.BURIED_TREASURE,
                        CommonStructures.BURIED_TREASURE_PIECE),
                "mineshaft_asteroids", List.of(CommonStructures.MINESHAFT, CommonStructures.MINESHAFT_PIECE))
                .forEach((name, v) -> {
                    assertSame(v.get(0), BuiltInRegistries.STRUCTURE_TYPE.getValue(id(name)), name);
                    assertSame(v.get(1), BuiltInRegistries.STRUCTURE_PIECE.getValue(id(name)), name);
                });

        host.serverStarted();
        ServerLevel ow = host.server.overworld();
        // The counts hold for seed 42 in a radius-10 box around the island centre (8,82,8). The
        // island runs from dirt at y74 to grass at y86, and the respawn point sits one block above
        // that grass.
        assertEquals(Map.of("dirt", 812, "grass_block", 113, "oak_log", 4, "oak_leaves", 50, "bamboo", 3),
                ExampleHost.blocks(ow, ExampleHost.around(new BlockPos(8, 82, 8), 10)));
        assertTrue(ow.getBlockState(new BlockPos(8, 74, 8)).is(Blocks.DIRT));
        assertTrue(ow.getBlockState(new BlockPos(8, 86, 8)).is(Blocks.GRASS_BLOCK));
        assertTrue(ow.getBlockState(new BlockPos(14, 80, 8)).is(Blocks.GRASS_BLOCK));
        assertEquals(new BlockPos(8, 87, 8), ow.getRespawnData().pos());
        assertTrue(Files.exists(world.resolve("miverix_start_built.flag")));

        UUID uuid = UUID.randomUUID();
        ServerPlayer p = host.join(uuid, "Steve");
        // A first join places the player at the block centre of the respawn point and appends the
        // UUID to the players file.
        assertEquals(List.of(8.5, 87.0, 8.5), List.of(p.getX(), p.getY(), p.getZ()));
        assertEquals(List.of(uuid.toString()), Files.readAllLines(world.resolve("miverix_players.txt")));

        host.changeDimension(p, Level.NETHER, 100.5, 70, 100.5);
        ServerLevel nether = p.level();
        // Entering the Nether at y70 lays a 3 by 3 netherrack pad at y69 under the player. The
        // second check shows nothing else appeared within radius 3.
        assertEquals(Map.of("netherrack", 9), ExampleHost.blocks(nether, new BoundingBox(99, 69, 99, 101, 69, 101)));
        assertEquals(Map.of("netherrack", 9), ExampleHost.blocks(nether, ExampleHost.around(p.blockPosition(), 3)));

        host.changeDimension(p, Level.OVERWORLD, 768.5, 90, 256.5); // seed 42: cell (1,0) has a village
        // Forty ticks reach the first village scan.
        for (int t = 0; t < 40; t++) host.tick();
        assertEquals(List.of("1,0"), Files.readAllLines(world.resolve("miverix_villages.txt")));
        // A placed village brings eight villagers, one iron golem and two cats into the Overworld.
        assertEquals(Map.of("minecraft:villager", 8, "minecraft:iron_golem", 1, "minecraft:cat", 2),
                ExampleHost.entities(ow));

        // half_grass animals pass through Services.PLATFORM.finalizeSpawn
        assertTrue(host.placePlanetoid("miverix:half_grass", nether, new BlockPos(-2000, 150, -2000)));
        List<Entity> animals = new ArrayList<>();
        nether.getAllEntities().forEach(animals::add);
        assertFalse(animals.isEmpty());
        // Every animal must carry CHUNK_GENERATION as its spawn reason. The cast requires every
        // entity in the Nether at this point to be a Mob.
        for (Entity a : animals) assertEquals(EntitySpawnReason.CHUNK_GENERATION, ((Mob) a).getSpawnType());
    }

    private static boolean rule(EntityType<?> t, ServerLevel l, BlockPos p) {
        // Queries the combined placement rule for a natural spawn, so both the earlier rule and
        // the mod's OR-ed rule can pass.
        return SpawnPlacements.checkSpawnRules(t, l, EntitySpawnReason.NATURAL, p, l.getRandom());
    }

    /** The Forge and NeoForge start: run, legacy flag, spawn rules OR-ed, shipped biome modifiers. */
    public static void forgeLike(String loader, Path world, Consumer<ServerPlayer> login) throws Exception {
        ExampleHost host = new ExampleHost(loader, world, 42);
        // Registered before the mod loads: cod and strider may spawn only at this marker. Passing
        // there later proves that the mod OR-ed its rule onto this one rather than replacing it.
        BlockPos marker = new BlockPos(0, 250, 0);
        for (EntityType<?> t : List.of(EntityType.COD, EntityType.STRIDER)) {
            SpawnPlacements.register(t, (type, l, r, p, rnd) -> p.equals(marker));
        }
        run(host, world);

        ServerPlayer old = new ServerPlayer(host.server.overworld(), UUID.randomUUID(), "Alex");
        // Persistent data already holding miverix_start_placed marks a player placed by an older
        // start. Login must leave its position unchanged but still add the UUID as the second line
        // of the players file.
        old.getPersistentData().putInt("miverix_start_placed", 1);
        old.teleportTo(30.5, 100, 30.5);
        login.accept(old);
        assertEquals(List.of(30.5, 100.0, 30.5), List.of(old.getX(), old.getY(), old.getZ()));
        assertEquals(old.getUUID().toString(), Files.readAllLines(world.resolve("miverix_players.txt")).get(1));

        ServerLevel l = host.server.overworld();
        pools(l);
        // Any-water mobs accept flowing water at both heights but reject water with air above.
        for (EntityType<?> t : ANY_WATER) {
            assertTrue(rule(t, l, FLOW), t + " in flowing water");
            assertFalse(rule(t, l, DRY), t + " without water above");
        }
        // Source-only mobs need source water at the spot and above; flowing water at either height
        // fails.
        for (EntityType<?> t : SOURCE_ONLY) {
            assertTrue(rule(t, l, SRC), t.toString());
            assertFalse(rule(t, l, FLOW) || rule(t, l, SRC_FLOW), t + " in flowing water");
        }
        assertTrue(rule(EntityType.STRIDER, l, LAVA));
        assertFalse(rule(EntityType.STRIDER, l, FLOW));
        // The marker has no fluid, so passing there shows that the rule registered before load
        // still applies. One block higher, neither rule accepts.
        assertTrue(rule(EntityType.COD, l, marker) && rule(EntityType.STRIDER, l, marker), "old rules OR-ed");
        assertFalse(rule(EntityType.COD, l, marker.above()));

        String dir = "data/miverix/" + loader + "/biome_modifier/";
        // The files are listed from the loader's resource folder, relative to the working
        // directory. Exactly three are expected: two feature lists and one spawn list.
        try (Stream<Path> files = Files.list(Path.of("src", loader, "resources").resolve(dir))) {
            assertEquals(3, files.count());
        }
        for (String list : List.of("overworld", "nether")) {
            JsonObject j = ExampleHost.readJson(dir + "add_" + list + "_planetoids.json");
            // type carries the loader namespace, biomes is the is_overworld or is_nether tag, and
            // step is underground_decoration. The feature list must equal ExampleHost.featureOrder
            // in order.
            assertEquals(List.of(loader + ":add_features", "#minecraft:is_" + list, "underground_decoration"),
                    Stream.of("type", "biomes", "step").map(k -> j.get(k).getAsString()).toList());
            assertEquals(ExampleHost.featureOrder(list),
                    j.getAsJsonArray("features").asList().stream().map(JsonElement::getAsString).toList());
        }
        JsonObject s = ExampleHost.readJson(dir + "add_overworld_spawns.json");
        assertEquals(loader + ":add_spawns", s.get("type").getAsString());
        assertEquals("#minecraft:is_overworld", s.get("biomes").getAsString());
        // Each spawner object is flattened to "type weight minCount maxCount", for example
        // "minecraft:squid 12 1 4", and the list must equal SPAWNS in order.
        assertEquals(SPAWNS, s.getAsJsonArray("spawners").asList().stream().map(e -> Stream.of("type", "weight",
                "minCount", "maxCount").map(k -> e.getAsJsonObject().get(k).getAsString())
                .reduce((a, b) -> a + " " + b).orElseThrow()).toList());
    }

    private StartChecks() {}
}
