/*
 * Starts a mod under one of three loader names and drives it the way that loader would. The
 * constructor adds the loader's resource folder to the thread's context class loader and opens a
 * server on a world folder. loadMod runs the loader's entry points and posts the registry events.
 * serverStarted, join, changeDimension and tick then post that loader's matching events against
 * the current server. The worldgen helpers read shipped JSON, decode it with codecs from the
 * filled registries and place features or structure pieces with seeds mixed from the host seed.
 * Call the constructor first and loadMod before any registry lookup.
 */
package dev.miverix.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import dev.miverix.forge.MiverixForge;
import dev.miverix.neoforge.Miverix;
import dev.miverix.neoforge.NeoForgeGameEvents;
import dev.miverix.worldgen.PlanetoidConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Does the host's part for one loader (fabric, forge or neoforge): loads the mod through that loader's
 * start into a stand-in server, posts the lifecycle events and generates the shipped worldgen.
 * One JVM runs one loader, as the game does.
 */
public final class ExampleHost {
    /**
     * One of "fabric", "forge" or "neoforge". loadMod throws on any other name, but the event
     * methods send every name other than fabric or forge down the NeoForge branch.
     */
    public final String loader;
    /**
     * Passed to every server this host creates, and XOR-mixed into the random seeds of
     * placePlanetoid, structurePieces and postProcess, so the same seed and position give the same
     * build.
     */
    public final long seed;
    /**
     * restart replaces this object, so callers should read it again after a restart rather than
     * keep the old reference.
     */
    public MinecraftServer server;

    public ExampleHost(String loader, Path world, long seed) throws IOException {
        this.loader = loader;
        this.seed = seed;
        // What that loader's jar ships is on the context class path, so Services finds its helper.
        URL resources = Path.of("src", loader, "resources").toUri().toURL();
        // The test's own class loader stays the parent and is searched first, so the loader folder
        // only adds resources the parent lacks. readJson and requireModId read through this
        // context loader.
        Thread.currentThread().setContextClassLoader(
                new URLClassLoader(new URL[] {resources}, ExampleHost.class.getClassLoader()));
        // The world folder becomes the server's root, which restart later reads back through
        // getWorldPath.
        server = new MinecraftServer(world, seed);
    }

    /** Loads the mod through the loader's own start and lets the registries fill. */
    public void loadMod() throws ReflectiveOperationException, IOException {
        // Each branch starts the mod the way its loader does: the entry point classes are built,
        // their listeners are registered on a bus, and only then are the registration events
        // posted to them.
        switch (loader) {
            case "fabric" -> {
                // Every class name under entrypoints.main in fabric.mod.json is built with its
                // no-argument constructor and cast to ModInitializer. A missing file throws
                // IOException, and a name that is not a ModInitializer throws ClassCastException.
                for (JsonElement main : readJson("fabric.mod.json").getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(main.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
            case "forge" -> {
                // The @Mod id is checked against mods.toml before anything is built, so a mismatch
                // fails here instead of leaving the mod silently unloaded.
                requireModId(MiverixForge.class, MiverixForge.class.getAnnotation(
                        net.minecraftforge.fml.common.Mod.class).value());
                // The mod's constructor subscribes to this fresh bus group. RegisterEvent is
                // posted on that group afterwards so the subscriptions exist when it arrives. The
                // spawn placement event uses its own static bus.
                BusGroup modBus = BusGroup.create("miverix");
                new MiverixForge(new FMLJavaModLoadingContext(modBus));
                RegisterEvent.getBus(modBus).post(new RegisterEvent());
                SpawnPlacementRegisterEvent.BUS.post(new SpawnPlacementRegisterEvent());
            }
            case "neoforge" -> {
                requireModId(Miverix.class, Miverix.class.getAnnotation(net.neoforged.fml.common.Mod.class).value());
                // The game-event subscriber class carries its own mod id and is checked separately
                // from the main mod class.
                requireModId(NeoForgeGameEvents.class, NeoForgeGameEvents.class.getAnnotation(EventBusSubscriber.class).modid());
                IEventBus modBus = BusBuilder.builder().build();
                new Miverix(modBus, new ModContainer());
                // Registering the class rather than an instance lets its static handlers receive
                // game-bus events such as server start, login, dimension change and tick.
                NeoForge.EVENT_BUS.register(NeoForgeGameEvents.class);
                // Posted after the constructor has added its listeners to modBus. Posting first
                // would reach no handlers.
                modBus.post(new net.neoforged.neoforge.registries.RegisterEvent());
                modBus.post(new RegisterSpawnPlacementsEvent());
            }
            default -> throw new IllegalArgumentException("Unknown loader " + loader + " (fabric, forge, neoforge)");
        }
    }

    /** The loader matches a start to its mods.toml by mod id; a start under another id is never loaded. */
    private void requireModId(Class<?> start, String modId) throws IOException {
        // Forge reads META-INF/mods.toml and NeoForge reads META-INF/neoforge.mods.toml. This
        // method is only called from those two branches of loadMod.
        String toml = "META-INF/" + (loader.equals("forge") ? "" : "neoforge.") + "mods.toml";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(toml)) {
            // Only the first modId = "..." in the file counts. With no match, declared is null,
            // which never equals modId, so the check below throws.
            String declared = Pattern.compile("modId\\s*=\\s*\"([^\"]*)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8)).results()
                    .map(m -> m.group(1)).findFirst().orElse(null);
            if (!modId.equals(declared)) {
                throw new IllegalStateException(start.getName() + " names mod id " + modId + ", " + toml
                        + " declares " + declared);
            }
        }
    }

    /** A new server on the same world folder, as after a restart. */
    public void restart() {
        // Same root folder and seed. The old server is dropped without any stop event being
        // posted, so only what the mod wrote to disk carries over.
        server = new MinecraftServer(server.getWorldPath(LevelResource.ROOT), seed);
    }

    public void serverStarted() {
        // Posts the started event on the loader's game bus. Handlers run synchronously inside this
        // call.
        switch (loader) {
            case "fabric" -> ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
            case "forge" -> ServerStartedEvent.BUS.post(new ServerStartedEvent(server));
            default -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.server.ServerStartedEvent(server));
        }
    }

    public ServerPlayer join(UUID id, String name) {
        // The player is added to the overworld before the login event, so handlers already find it
        // in the level.
        ServerPlayer player = new ServerPlayer(server.overworld(), id, name);
        server.overworld().addNewPlayer(player);
        switch (loader) {
            // Fabric's join callback gets a new packet listener for the player, null in the sender
            // slot, and the server.
            case "fabric" -> ServerPlayConnectionEvents.JOIN.invoker()
                    .onPlayReady(new ServerGamePacketListenerImpl(player), null, server);
            case "forge" -> PlayerEvent.PlayerLoggedInEvent.BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
            default -> NeoForge.EVENT_BUS.post(
                    new net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent(player));
        }
        return player;
    }

    /** Moves the player into another dimension at (x, y, z) and posts the change. */
    public void changeDimension(ServerPlayer player, ResourceKey<Level> to, double x, double y, double z) {
        // The old level is captured before setServerLevel so that Fabric's callback receives both
        // levels. Forge and NeoForge receive only the target key.
        ServerLevel from = player.level();
        player.setServerLevel(server.getLevel(to));
        player.teleportTo(x, y, z);
        switch (loader) {
            case "fabric" -> ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.invoker()
                    .afterChangeLevel(player, from, player.level());
            case "forge" -> PlayerEvent.PlayerChangedDimensionEvent.BUS.post(
                    new PlayerEvent.PlayerChangedDimensionEvent(player, to));
            default -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent
                    .PlayerChangedDimensionEvent(player, to));
        }
    }

    public void tick() {
        // Posts one end-of-tick event per call. No level ticking is done here, so only handlers on
        // that event run.
        switch (loader) {
            case "fabric" -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            case "forge" -> TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(server));
            default -> NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        }
    }

    public static JsonObject readJson(String path) throws IOException {
        // The path is relative to the context loader's root and has no leading slash. A missing
        // resource throws IOException, and a top level that is not an object makes getAsJsonObject
        // throw.
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IOException("Missing resource " + path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public static List<String> featureOrder(String list) throws IOException {
        // Resolved through this class's own loader with a leading slash, not the context loader.
        // Lines are trimmed, blank ones dropped and order kept: " a:b \n\n c:d" gives [a:b, c:d].
        // The list name must exist.
        try (InputStream in = ExampleHost.class.getResourceAsStream("/data/miverix/feature_order/" + list + ".txt")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines()
                    .map(String::trim).filter(l -> !l.isEmpty()).toList();
        }
    }

    private static JsonObject worldgen(String kind, Identifier id) throws IOException {
        // For example, kind "structure" with id miverix:foo reads
        // data/miverix/worldgen/structure/foo.json.
        return readJson("data/" + id.getNamespace() + "/worldgen/" + kind + "/" + id.getPath() + ".json");
    }

    /** Placed feature -> configured feature -> config decoded with PlanetoidConfig.CODEC -> registered feature. */
    @SuppressWarnings("unchecked")
    public boolean placePlanetoid(String placedId, ServerLevel level, BlockPos origin) throws IOException {
        // The placed feature's "feature" string names the configured feature file. That file's
        // "type" picks the registered Feature and its "config" is decoded. A decode error throws
        // through getOrThrow.
        Identifier configured = Identifier.parse(worldgen("placed_feature", Identifier.parse(placedId))
                .get("feature").getAsString());
        JsonObject json = worldgen("configured_feature", configured);
        Feature<PlanetoidConfig> feature = (Feature<PlanetoidConfig>) BuiltInRegistries.FEATURE
                .getValue(Identifier.parse(json.get("type").getAsString()));
        PlanetoidConfig config = PlanetoidConfig.CODEC.parse(JsonOps.INSTANCE, json.get("config")).getOrThrow();
        // Seeding with seed ^ origin.asLong() makes the same origin repeat the same shape. No
        // chunk generator is passed, and the result is the feature's own placed-or-not answer.
        return feature.place(config, level, null, RandomSource.create(seed ^ origin.asLong()), origin);
    }

    /** Decodes the shipped structure with its registered type's codec and collects its pieces at the chunk. */
    public List<StructurePiece> structurePieces(String name, ChunkPos chunk) throws IOException {
        JsonElement json = worldgen("structure", Identifier.fromNamespaceAndPath("miverix", name));
        // The JSON's "type" selects the registered StructureType. Its codec is a MapCodec, and
        // .codec() turns it into a Codec that parses the whole object.
        StructureType<?> type = BuiltInRegistries.STRUCTURE_TYPE
                .getValue(Identifier.parse(json.getAsJsonObject().get("type").getAsString()));
        Structure structure = type.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow();
        // Multiplication binds tighter than ^, so this is seed ^ (x * 31) ^ z. With seed 42 at
        // chunk (1, 2): 42 ^ 31 = 53, and 53 ^ 2 = 55.
        WorldgenRandom random = new WorldgenRandom(RandomSource.create(seed ^ chunk.x * 31L ^ chunk.z));
        // Throws NoSuchElementException when the structure finds no generation point in that
        // chunk.
        Structure.GenerationStub stub = structure.findGenerationPoint(new Structure.GenerationContext(chunk, random))
                .orElseThrow();
        return stub.getPiecesBuilder().build().pieces();
    }

    /** The chunks a box touches, each as the slice (full height) that postProcess is clipped to. */
    public static List<ChunkPos> slices(BoundingBox box) {
        List<ChunkPos> chunks = new ArrayList<>();
        // >> 4 is floor division by 16, so negative coordinates land in the right chunk (-1 gives
        // chunk -1). Both ends are inclusive: x from 10 to 20 gives chunks 0 and 1.
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) {
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) chunks.add(new ChunkPos(cx, cz));
        }
        return chunks;
    }

    public void postProcess(StructurePiece piece, ServerLevel level, ChunkPos chunk) {
        // One 16x16 chunk column from y -64 to 319 inclusive. A piece writes only inside this box
        // on each call, so a piece spanning several chunks must be processed once per slice.
        BoundingBox slice = new BoundingBox(chunk.getMinBlockX(), -64, chunk.getMinBlockZ(),
                chunk.getMinBlockX() + 15, 319, chunk.getMinBlockZ() + 15);
        // Seeded per chunk with two large multipliers, so every piece processed in the same chunk
        // starts from the same random sequence.
        RandomSource random = RandomSource.create(seed ^ chunk.x * 341873128712L ^ chunk.z * 132897987541L);
        // The structure manager and chunk generator are passed as null. The pivot is the centre of
        // the piece's own box.
        piece.postProcess(level, null, null, random, slice, chunk, piece.getBoundingBox().getCenter());
    }

    /** Block ids and counts in a box, air left out. */
    public static Map<String, Integer> blocks(ServerLevel level, BoundingBox box) {
        // A TreeMap keeps the output sorted by name. Only the id path is the key, so blocks from
        // different namespaces with the same path are counted together.
        Map<String, Integer> counts = new TreeMap<>();
        // All three ranges are inclusive. around(c, 8) scans 17 × 17 × 17 = 4913 positions.
        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int y = box.minY(); y <= box.maxY(); y++) {
                for (int z = box.minZ(); z <= box.maxZ(); z++) {
                    var state = level.getBlockState(new BlockPos(x, y, z));
                    if (!state.isAir()) {
                        counts.merge(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath(), 1, Integer::sum);
                    }
                }
            }
        }
        return counts;
    }

    public static Map<String, Integer> entities(ServerLevel level) {
        Map<String, Integer> counts = new TreeMap<>();
        // Keyed by the EntityType's toString and sorted. Returns an empty map when the level has
        // no entities.
        for (Entity e : level.getAllEntities()) counts.merge(e.getType().toString(), 1, Integer::sum);
        return counts;
    }

    public static BoundingBox around(BlockPos c, int r) {
        // A cube with side 2r + 1 centred on c. r = 0 is the single block c.
        return new BoundingBox(c.getX() - r, c.getY() - r, c.getZ() - r, c.getX() + r, c.getY() + r, c.getZ() + r);
    }

    /**
     * The water and lava mob types whose registered spawn predicates main reports for Forge and
     * NeoForge.
     */
    private static final EntityType<?>[] RULED = {EntityType.SQUID, EntityType.GLOW_SQUID, EntityType.COD,
        EntityType.SALMON, EntityType.PUFFERFISH, EntityType.TROPICAL_FISH, EntityType.DOLPHIN, EntityType.TURTLE,
        EntityType.STRIDER};

    public static void main(String[] args) throws Exception {
        // Defaults are loader fabric and seed 42. A non-numeric second argument throws
        // NumberFormatException.
        String loader = args.length > 0 ? args[0] : "fabric";
        Path world = Files.createTempDirectory("miverix-" + loader);
        ExampleHost host = new ExampleHost(loader, world, args.length > 1 ? Long.parseLong(args[1]) : 42L);
        host.loadMod();
        System.out.println("[start] " + loader + ": features " + BuiltInRegistries.FEATURE.keySet()
                + ", structure types " + BuiltInRegistries.STRUCTURE_TYPE.keySet()
                + ", piece types " + BuiltInRegistries.STRUCTURE_PIECE.keySet());
        if (loader.equals("fabric")) {
            // Fabric reports how many biome feature and spawn additions the mod queued through
            // BiomeModifications.
            System.out.println("[start] biome additions: " + BiomeModifications.features().size() + " features, "
                    + BiomeModifications.spawns().size() + " spawns; spawn rules through SpawnPlacementsMixin");
        } else {
            List<String> ruled = new ArrayList<>();
            // A type counts as ruled when SpawnPlacements has a predicate for it, that is, a
            // non-null result.
            for (EntityType<?> t : RULED) if (SpawnPlacements.getPredicate(t) != null) ruled.add(t.toString());
            // Lists the biome modifier files shipped under
            // src/<loader>/resources/data/miverix/<loader>/biome_modifier, sorted by name. The
            // folder must exist or Files.list throws.
            try (var files = Files.list(Path.of("src", loader, "resources", "data", "miverix", loader, "biome_modifier"))) {
                System.out.println("[start] biome modifiers " + files.map(p -> p.getFileName().toString()).sorted().toList()
                        + "; spawn rules for " + ruled);
            }
        }

        // The started event goes first, because the block counts, spawn position and marker file
        // printed next are what its handlers leave behind.
        host.serverStarted();
        ServerLevel overworld = host.server.overworld();
        System.out.println("[start planetoid] " + blocks(overworld, around(new BlockPos(8, 84, 8), 8))
                + ", spawn " + overworld.getRespawnData().pos()
                + ", marker " + Files.exists(world.resolve("miverix_start_built.flag")));

        // readAllLines throws if the join handlers did not write miverix_players.txt into the
        // world folder.
        ServerPlayer player = host.join(UUID.randomUUID(), "Steve");
        System.out.printf("[first join] %s at (%.1f, %.1f, %.1f), players file: %d line(s)%n", player.getName().getString(),
                player.getX(), player.getY(), player.getZ(), Files.readAllLines(world.resolve("miverix_players.txt")).size());

        // The player lands in the Nether at (100.5, 70, 100.5). The print counts the 5x5x5 blocks
        // around (100, 69, 100), just below the player.
        host.changeDimension(player, Level.NETHER, 100.5, 70, 100.5);
        System.out.println("[nether pad] " + blocks(player.level(), around(new BlockPos(100, 69, 100), 2)));

        // Walk from cell to cell; a player in a cell's middle is within reach of its village, if it has one.
        host.changeDimension(player, Level.OVERWORLD, 8.5, 87, 8.5);
        Path villages = world.resolve("miverix_villages.txt");
        // Cells are 512 blocks wide. Cell k's middle is at x = k * 512 + 256.5, z = 256.5, so cell
        // 1 is x 768.5. The walk stops at the first cell that makes the villages file appear,
        // after at most 8 cells and 320 ticks.
        for (int cell = 1; cell <= 8 && !Files.exists(villages); cell++) {
            player.teleportTo(cell * 512 + 256.5, 90, 256.5);
            for (int t = 0; t < 40; t++) host.tick();
        }
        System.out.println("[villages] cells built " + (Files.exists(villages) ? Files.readAllLines(villages) : "none")
                + ", entities " + entities(overworld) + ", blocks near the player "
                + blocks(overworld, new BoundingBox(player.getBlockX() - 220, 50, player.getBlockZ() - 220,
                        player.getBlockX() + 220, 110, player.getBlockZ() + 220)).values().stream().mapToInt(i -> i).sum());

        // i is shared by both lists, so every feature gets its own origin: x = -2000, -2064,
        // -2128, … at y 150 and z -2000.
        int i = 0;
        for (String list : List.of("overworld", "nether")) {
            ServerLevel level = host.server.getLevel(list.equals("nether") ? Level.NETHER : Level.OVERWORLD);
            for (String id : featureOrder(list)) {
                BlockPos origin = new BlockPos(-2000 - 64 * i++, 150, -2000);
                int before = entities(level).values().stream().mapToInt(n -> n).sum();
                boolean placed = host.placePlanetoid(id, level, origin);
                // The change in the level's total entity count is taken as the animals the feature
                // spawned. It is printed only when positive.
                int animals = entities(level).values().stream().mapToInt(n -> n).sum() - before;
                System.out.println("[planetoid] " + id + " placed=" + placed + " " + blocks(level, around(origin, 18))
                        + (animals > 0 ? " animals=" + animals : ""));
            }
        }

        int s = 0;
        for (String name : List.of("end_portal_asteroid", "shipwreck_asteroid", "buried_treasure_asteroid",
                "mineshaft_asteroids")) {
            // Each structure gets its own chunk: (-300, -300), (-310, -300), (-320, -300), (-330,
            // -300).
            ChunkPos chunk = new ChunkPos(-300 - 10 * s++, -300);
            for (StructurePiece piece : host.structurePieces(name, chunk)) {
                // Each piece is post-processed once for every chunk its box touches, each call
                // clipped to that chunk's slice, before its blocks are counted.
                for (ChunkPos slice : slices(piece.getBoundingBox())) host.postProcess(piece, overworld, slice);
                System.out.println("[structure] " + name + " " + piece.getBoundingBox().getCenter() + " "
                        + blocks(overworld, piece.getBoundingBox()));
            }
        }
    }
}
