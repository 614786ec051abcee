/*
 * Generates a cluster of four spherical stone asteroids with ore cores, joined one after another
 * by timbered mine corridors, with loot chests and a cave-spider spawner. postProcess calls build
 * once per chunk, with that chunk's box as the clip. build recomputes the whole layout from the
 * center each time, so all chunks agree on node positions and ores, while writes land only inside
 * the current chunk. Asteroids are written first, corridors then carve through them, and the
 * spawner goes last so it replaces whatever the corridors left at its node's center.
 */
package dev.miverix.worldgen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

/**
 * Ausgehöhlte Asteroiden mit Erz-Adern: vier Kugelknoten mit Erzkern werden
 * durch Schächte mit Holzgerüst (Planken, Zaun, Schienen, Spinnweben)
 * verbunden; an Seitengängen stehen Loot-Truhen, im dritten Knoten sitzt ein
 * Höhlenspinnen-Spawner.
 */
public class MineshaftPiece extends StructurePiece {
    /**
     * Half-size of the cubic bounding box. Nodes lie at most 31 blocks out horizontally and 8
     * vertically, with radius up to 11, so each asteroid sphere fits within 48 of the center.
     */
    public static final int EXTENT = 48;
    /**
     * layout creates exactly this many nodes, and build reads index 2 for the spawner, so the
     * count must stay at least 3.
     */
    private static final int NODE_COUNT = 4;
    /**
     * Flag passed to every setBlock in this class, chest and spawner placement included.
     */
    private static final int FLAG = Block.UPDATE_CLIENTS;

    // Gewichtete Erzauswahl: häufig Kohle/Eisen, selten Diamant/Smaragd
    private static final Block[] ORES = {
            Blocks.COAL_ORE, Blocks.IRON_ORE, Blocks.COPPER_ORE,
            Blocks.LAPIS_ORE, Blocks.REDSTONE_ORE, Blocks.GOLD_ORE,
            Blocks.DIAMOND_ORE, Blocks.EMERALD_ORE};
    /**
     * Weights pair by index with ORES and sum to 119, so coal comes up with chance 42/119 and
     * emerald with 1/119.
     */
    private static final int[] ORE_WEIGHTS = {42, 29, 18, 10, 9, 7, 3, 1};

    /**
     * Fraction of a node's radius that forms the ore core: radius 9 gives round(4.5) = 5, radius
     * 11 gives round(5.5) = 6.
     */
    private static final double CORE_RATIO = 0.5;
    /**
     * Percent chance that a core block becomes air instead of ore.
     */
    private static final int MINED_PERCENT = 30;

    /**
     * Weighted pick: rolls in [0, 119) and subtracts weights in order until the roll goes
     * negative. A roll of 75 leaves 33 after coal, 4 after iron and -14 after copper, so copper is
     * chosen. The return after the loop is only a fallback, since the roll is always below the
     * total.
     */
    private static Block pickOre(RandomSource r) {
        int total = 0;
        for (int w : ORE_WEIGHTS) total += w;
        int roll = r.nextInt(total);
        for (int i = 0; i < ORES.length; i++) {
            roll -= ORE_WEIGHTS[i];
            if (roll < 0) return ORES[i];
        }
        return ORES[0];
    }

    /** Ein Asteroiden-Knoten: Mittelpunkt, Radius und sein Erzkern. */
    private record Node(BlockPos pos, int radius, Block ore) {
        /**
         * Inclusive sphere test on squared distance; buildCorridor uses it to tell whether a
         * corridor point lies within any asteroid.
         */
        boolean contains(int x, int y, int z) {
            int dx = x - pos.getX();
            int dy = y - pos.getY();
            int dz = z - pos.getZ();
            return dx * dx + dy * dy + dz * dz <= radius * radius;
        }
    }

    public MineshaftPiece(BlockPos center) {
        super(CommonStructures.MINESHAFT_PIECE, 0, boxAround(center));
    }

    /**
     * Load path: the superclass restores the bounding box from the tag, and since no extra data is
     * saved, postProcess rebuilds everything from that box's center alone.
     */
    public MineshaftPiece(CompoundTag tag) {
        super(CommonStructures.MINESHAFT_PIECE, tag);
    }

    private static BoundingBox boxAround(BlockPos c) {
        return new BoundingBox(c.getX() - EXTENT, c.getY() - EXTENT, c.getZ() - EXTENT,
                c.getX() + EXTENT, c.getY() + EXTENT, c.getZ() + EXTENT);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox chunkBB, ChunkPos chunkPos, BlockPos referencePos) {
        // The box spans 97 blocks from center - 48, so getCenter returns the construction center.
        build(level, boundingBox.getCenter(), chunkBB, random);
    }

    /**
     * Draws the full structure but writes only inside clip. random drives hollowing, rails,
     * cobwebs and loot seeds, while the layout does not use it.
     */
    public static void build(WorldGenLevel level, BlockPos center, BoundingBox clip, RandomSource random) {
        List<Node> nodes = layout(center);
        for (Node n : nodes) buildAsteroid(level, n, clip, random);
        // Corridors link node i to node i+1 only, giving three corridors in a chain with no link
        // from the last node back to the first. They run after all asteroids so their air clears
        // through stone and ore.
        for (int i = 0; i + 1 < nodes.size(); i++) {
            buildCorridor(level, nodes.get(i), nodes.get(i + 1), nodes, clip, random, i);
        }
        // Höhlenspinnen-Spawner im Zentrum des dritten Asteroiden
        placeSpawner(level, nodes.get(2), clip, random);
    }

    /** Knotenlayout deterministisch um das Zentrum; je Node zufälliges Erz. */
    private static List<Node> layout(BlockPos center) {
        // Seeded from the packed center, so every chunk's call and every reload get the same node
        // positions, radii and ores, whatever random build was given.
        RandomSource r = RandomSource.create(center.asLong());
        List<Node> nodes = new ArrayList<>();
        double base = r.nextDouble() * Math.PI * 2;
        for (int i = 0; i < NODE_COUNT; i++) {
            // Nodes sit about a quarter turn apart, jittered by up to ±0.45 radians. With base 0,
            // node 1 and no jitter, the angle is π/2, so distance 20 places it at x+0, z+20.
            double angle = base + i * (Math.PI / 2) + (r.nextDouble() - 0.5) * 0.9;
            // Horizontal distance 20 to 31 and vertical offset -8 to +8.
            int dist = 20 + r.nextInt(12);
            int dy = -8 + r.nextInt(17);
            BlockPos p = new BlockPos(
                    center.getX() + (int) Math.round(Math.cos(angle) * dist),
                    center.getY() + dy,
                    center.getZ() + (int) Math.round(Math.sin(angle) * dist));
            // Radius 9 to 11. pickOre draws from the same seeded source, so the ore is fixed per
            // center as well.
            nodes.add(new Node(p, 9 + r.nextInt(3), pickOre(r)));
        }
        return nodes;
    }

    /** Gemahlener Asteroid: Erzkern, Stein-Schale, zufällig ausgehöhlte Teile. */
    private static void buildAsteroid(WorldGenLevel level, Node n, BoundingBox clip, RandomSource random) {
        BlockState stone = Blocks.STONE.defaultBlockState();
        BlockState ore = n.ore().defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        int r2 = n.radius() * n.radius();
        int coreR = (int) Math.round(n.radius() * CORE_RATIO);
        int coreR2 = coreR * coreR;
        // Loop bounds are the sphere's cube cut down to clip; if the two don't overlap, the loops
        // run zero times.
        int minX = Math.max(n.pos().getX() - n.radius(), clip.minX());
        int maxX = Math.min(n.pos().getX() + n.radius(), clip.maxX());
        int minY = Math.max(n.pos().getY() - n.radius(), clip.minY());
        int maxY = Math.min(n.pos().getY() + n.radius(), clip.maxY());
        int minZ = Math.max(n.pos().getZ() - n.radius(), clip.minZ());
        int maxZ = Math.min(n.pos().getZ() + n.radius(), clip.maxZ());
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            int dx = x - n.pos().getX();
            for (int y = minY; y <= maxY; y++) {
                int dy = y - n.pos().getY();
                for (int z = minZ; z <= maxZ; z++) {
                    int dz = z - n.pos().getZ();
                    int d2 = dx * dx + dy * dy + dz * dz;
                    if (d2 > r2) continue;
                    p.set(x, y, z);
                    BlockState state;
                    // The air roll uses the chunk's random, so which core blocks are hollow
                    // depends on the chunk pass, not only on the center.
                    if (d2 <= coreR2) {
                        // gemahlener Kern: uneinheitlich verteilt
                        state = random.nextInt(100) < MINED_PERCENT ? air : ore;
                    } else {
                        state = stone;
                    }
                    level.setBlock(p, state, FLAG);
                }
            }
        }
    }

    /** Schacht zwischen zwei Asteroiden: freigeräumt, mit Holzgerüst. */
    private static void buildCorridor(WorldGenLevel level, Node a, Node b, List<Node> nodes, BoundingBox clip,
                                      RandomSource random, int edgeIndex) {
        double dx = b.pos().getX() - a.pos().getX();
        double dy = b.pos().getY() - a.pos().getY();
        double dz = b.pos().getZ() - a.pos().getZ();
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len < 1) return;
        // Both i = 0 and i = steps are visited, so both node centers are included; a length of
        // 23.4 gives 24 steps and 25 points.
        int steps = (int) Math.ceil(len);
        // The 1e-6 floor keeps a purely vertical corridor from dividing by zero. In that case hx
        // and hz are zero and every width offset collapses onto the axis.
        double hlen = Math.max(1e-6, Math.sqrt(dx * dx + dz * dz));
        double hx = -dz / hlen; // horizontal senkrecht zur Schachtachse
        double hz = dx / hlen;
        // Rails follow the horizontal axis with the larger extent, with ties going north-south;
        // one shape serves the whole corridor.
        RailShape shape = Math.abs(dx) > Math.abs(dz) ? RailShape.EAST_WEST : RailShape.NORTH_SOUTH;

        BlockState planks = Blocks.OAK_PLANKS.defaultBlockState();
        BlockState fence = Blocks.OAK_FENCE.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState rail = Blocks.RAIL.defaultBlockState().setValue(BlockStateProperties.RAIL_SHAPE, shape);
        // edgeIndex 1, the middle corridor, gets -1, which no step matches. The others put their
        // chest a third of the way along, e.g. step 8 of 24.
        int chestStep = edgeIndex == 1 ? -1 : steps / 3; // Chest an zwei von drei Gängen

        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            int px = a.pos().getX() + (int) Math.round(dx * t);
            int py = a.pos().getY() + (int) Math.round(dy * t);
            int pz = a.pos().getZ() + (int) Math.round(dz * t);
            boolean inside = false;
            for (Node n : nodes) if (n.contains(px, py, pz)) { inside = true; break; }

            // freigeräumter Schacht: 3 breit, 3 hoch, über dem Boden
            for (int w = -1; w <= 1; w++) {
                // With dx = 20 and dz = 0 the perpendicular is (0, 1), so w = -1..1 spreads along
                // z.
                int fx = px + (int) Math.round(hx * w);
                int fz = pz + (int) Math.round(hz * w);
                // Floor planks go under the shaft only outside asteroids; then air is cleared
                // three high, py to py+2, on all three columns.
                if (!inside) set(level, clip, fx, py - 1, fz, planks);
                for (int h = 0; h < 3; h++) set(level, clip, fx, py + h, fz, air);
            }
            // Schienen, nicht überall
            if (random.nextInt(100) < 65) set(level, clip, px, py, pz, rail);
            // alle fünf Schritte ein Stützrahmen aus Zaunpfosten und Planken
            if (i % 5 == 0 && i > 0 && i < steps) {
                // Frames stand at each fifth step, skipping both ends. Fence posts two high on the
                // outer columns overwrite the cleared air, then a plank beam spans py+2.
                for (int w = -1; w <= 1; w += 2) {
                    int fx = px + (int) Math.round(hx * w);
                    int fz = pz + (int) Math.round(hz * w);
                    set(level, clip, fx, py, fz, fence);
                    set(level, clip, fx, py + 1, fz, fence);
                }
                for (int w = -1; w <= 1; w++) {
                    int fx = px + (int) Math.round(hx * w);
                    int fz = pz + (int) Math.round(hz * w);
                    set(level, clip, fx, py + 2, fz, planks);
                }
            }
            // seitliche Stützen außerhalb der Hohlräume
            if (!inside && i % 3 == 0) {
                // Every third step outside asteroids, a plank-and-fence post stands just beyond
                // the cleared width, at w = ±2.
                for (int w = -2; w <= 2; w += 4) {
                    int fx = px + (int) Math.round(hx * w);
                    int fz = pz + (int) Math.round(hz * w);
                    set(level, clip, fx, py - 1, fz, planks);
                    set(level, clip, fx, py, fz, fence);
                }
            }
            // Spinnweben
            if (random.nextInt(100) < 4) set(level, clip, px, py + 1, pz, Blocks.COBWEB.defaultBlockState());
            // Truhe seitlich abgestellt
            if (i == chestStep) {
                // The chest sits one block to the +w side at floor level and is written after this
                // step's air, rail and frame, so it replaces them.
                int fx = px + (int) Math.round(hx);
                int fz = pz + (int) Math.round(hz);
                BlockPos chestPos = new BlockPos(fx, py, fz);
                // Only the chunk pass whose clip holds the position places the chest and assigns
                // its loot table and seed.
                if (clip.isInside(chestPos) && level.setBlock(chestPos,
                        Blocks.CHEST.defaultBlockState(), FLAG)
                        && level.getBlockEntity(chestPos) instanceof RandomizableContainerBlockEntity c) {
                    c.setLootTable(BuiltInLootTables.ABANDONED_MINESHAFT);
                    c.setLootTableSeed(random.nextLong());
                }
            }
        }
    }

    private static void placeSpawner(WorldGenLevel level, Node n, BoundingBox clip, RandomSource random) {
        // The node center is also a corridor end, so the spawner replaces the air or rail left
        // there.
        BlockPos pos = n.pos();
        if (clip.isInside(pos) && level.setBlock(pos, Blocks.SPAWNER.defaultBlockState(), FLAG)
                && level.getBlockEntity(pos) instanceof SpawnerBlockEntity spawner) {
            spawner.setEntityId(EntityType.CAVE_SPIDER, random);
        }
        // Spinnweben im Umkreis
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (dx == 0 && dz == 0) continue;
                if (random.nextInt(100) < 35) {
                    set(level, clip, pos.getX() + dx, pos.getY(), pos.getZ() + dz,
                            Blocks.COBWEB.defaultBlockState());
                }
            }
        }
    }

    private static void set(WorldGenLevel level, BoundingBox clip, int x, int y, int z, BlockState state) {
        // Clip-checked write used by the corridor and spawner code, so nothing lands outside the
        // current chunk.
        BlockPos p = new BlockPos(x, y, z);
        if (clip.isInside(p)) level.setBlock(p, state, FLAG);
    }
}
