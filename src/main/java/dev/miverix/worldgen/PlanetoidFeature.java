/*
 * Places a floating planetoid at the feature origin. It is either a rotated structure template
 * centred on that point, or a sphere built from shell, core and inner layers with an optional
 * hollow, followed by decoration passes. place derives every radius from the config and the
 * context's single RandomSource, then probes a few points with areaFreeEnough. It writes the
 * sphere into air cells only and passes the final radii to helper methods. Those helpers find
 * their targets by reading back blocks the sphere pass just wrote: shell blocks, amethyst, water,
 * sand, grass, jungle logs, granite or stone. They only do work when the configured blocks match
 * what they look for. Every block write uses FLAG, so no placement triggers neighbour updates.
 */
package dev.miverix.worldgen;

import dev.miverix.MiverixCommon;
import dev.miverix.platform.Services;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Erzeugt eine mehrschichtige Kugel (Planetoid) aus regulaeren Bloecken:
 * aussen eine Schalenschicht, dazwischen optional Core, und im Zentrum
 * optional ein anderer Inner-Block. Wenn die Config einen Bauwerks-Spezialmodus
 * nennt, wird statt einer Kugel das jeweilige Bauwerk gesetzt.
 */
public class PlanetoidFeature extends Feature<PlanetoidConfig> {

    /**
     * Placement-Flag 2: Clients benachrichtigen, keine Nachbar-Updates.
     */
    private static final int FLAG = Block.UPDATE_CLIENTS;

    /**
     * Template ids resolved through the server's structure manager in placeArchaeology, placeSkull
     * and placeJungleTemple; if the template is missing, that method logs a warning and returns
     * false.
     */
    private static final Identifier RUIN_ID = Identifier.fromNamespaceAndPath("miverix", "ruin");
    private static final Identifier SKULL_ID = Identifier.fromNamespaceAndPath("miverix", "skull");
    private static final Identifier JUNGLE_TEMPLE_ID = Identifier.fromNamespaceAndPath("miverix", "jungle_temple");
    // Beute-Tabelle der verdaechtigen Bloecke, die den Granit der Ruinen-Struktur ersetzen.
    private static final ResourceKey<LootTable> SHERD_LOOT = ResourceKey.create(Registries.LOOT_TABLE,
            Identifier.fromNamespaceAndPath("miverix", "archaeology/suspicious_sherds"));
    /**
     * Compared against random.nextFloat(), which yields values in [0, 1), so each granite block
     * becomes suspicious with probability 0.30 and the plain fill block otherwise.
     */
    private static final float SUSPICIOUS_CHANCE = 0.30F;

    /**
     * Hands PlanetoidConfig.CODEC to Feature, which decodes the config that later arrives through
     * the placement context.
     */
    public PlanetoidFeature() {
        super(PlanetoidConfig.CODEC);
    }

    /**
     * Returns true when the sphere pass reached at least one air cell, or, for structure modes,
     * when that mode's helper reports success; decoration passes never change the result. All
     * randomness comes from context.random(), so every added, skipped or reordered draw changes
     * what the same context produces.
     */
    @Override
    public boolean place(FeaturePlaceContext<PlanetoidConfig> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();
        PlanetoidConfig cfg = context.config();

        // Struktur-Planetoiden: das Bauwerk ersetzt die Kugel.
        if (cfg.special().isPresent()) {
            // Only the four structure modes return here; any other special value falls through to
            // the normal sphere and is looked at again in the second dispatch once the sphere
            // exists.
            String sp = cfg.special().get();
            if ("archaeology_sand".equals(sp)) {
                // Both archaeology modes place the same ruin template and differ only in the fill
                // block and the suspicious block that replace its granite.
                return placeArchaeology(level, origin, random, Blocks.SAND, Blocks.SUSPICIOUS_SAND);
            }
            if ("archaeology_gravel".equals(sp)) {
                return placeArchaeology(level, origin, random, Blocks.GRAVEL, Blocks.SUSPICIOUS_GRAVEL);
            }
            if ("skull".equals(sp)) {
                return placeSkull(level, origin, random);
            }
            if ("jungle_temple".equals(sp)) {
                return placeJungleTemple(level, origin, random);
            }
        }

        // sizeVariation ergibt einen Maßstabsfaktor fuer alle Radien (Schale, Kern,
        // Inneres, Hoehlung); radiusVariation variiert zusaetzlich den Schalenradius.
        double scale = 1.0;
        // Skipping the draw when the variation is zero also leaves the random sequence unchanged
        // for later steps. Example: sizeVariation 0.25 and nextDouble 0.8 give 1 + (1.6 - 1) *
        // 0.25 = 1.15, so scale lies in [0.75, 1.25).
        if (cfg.sizeVariation() > 0.0) {
            scale = 1.0 + (random.nextDouble() * 2.0 - 1.0) * cfg.sizeVariation();
        }
        // Rounded to the nearest integer: with scale 1.15 a configured shell radius of 8 becomes
        // round(9.2) = 9, and a core radius of 5 becomes round(5.75) = 6.
        int shellRadius = (int) Math.round(cfg.shellRadius() * scale);
        int coreRadius = (int) Math.round(cfg.coreRadius() * scale);
        int innerRadius = (int) Math.round(cfg.innerRadius() * scale);
        // Nach dem Skalieren begrenzen: Schale 2-16, Kern zwischen 0 und Schale minus
        // urspruengliche Schalendicke, Inneres <= Kern.
        int shellThickness = Math.max(1, cfg.shellRadius() - cfg.coreRadius());
        // Adds a uniform integer offset in [-v, v]: radiusVariation 2 gives nextInt(5) - 2, one of
        // -2 to 2. It is applied after scaling and only to the shell radius.
        if (cfg.radiusVariation() > 0) {
            shellRadius += random.nextInt(cfg.radiusVariation() * 2 + 1) - cfg.radiusVariation();
        }
        // The clamp comes after both variations, so the final shell radius is between 2 and 16
        // whatever the config says.
        shellRadius = Math.max(2, Math.min(16, shellRadius));
        // The thickness comes from unscaled config values, so the shell keeps that many blocks
        // between the core edge and the surface. Example: config shell 8 and core 5 give thickness
        // 3; a final shell of 9 then allows a core of up to 6, so the scaled core 6 stays.
        int maxCore = shellRadius - shellThickness;
        if (coreRadius > maxCore) {
            coreRadius = maxCore;
        }
        // maxCore can be negative: a shell clamped to 2 with thickness 3 gives -1. This resets the
        // core to 0, which switches off both the core and inner layers below.
        if (coreRadius < 0) {
            coreRadius = 0;
        }
        // Keeps the inner layer inside the core; with coreRadius 0 the inner radius also drops to
        // 0 and hasInner becomes false.
        if (innerRadius > coreRadius) {
            innerRadius = coreRadius;
        }

        // Scaled like the other radii but not shifted by radiusVariation. With shellRadius 2 the
        // cap is 0, so the smallest planetoids are never hollow.
        int hollowRadius = (int) Math.round(cfg.hollowRadius() * scale);
        if (hollowRadius > shellRadius - 2) {
            hollowRadius = shellRadius - 2; // Hoehlung bleibt mindestens zwei Bloecke innerhalb der Schale
        }
        if (hollowRadius < 0) {
            hollowRadius = 0;
        }
        // Squared radii let every membership test below compare integer squared distances without
        // taking square roots.
        int hollowR2 = hollowRadius * hollowRadius;
        boolean hollow = hollowRadius > 0;

        // Ueberspringen, wenn der Bereich schon zu sehr belegt ist.
        if (!areaFreeEnough(level, origin, shellRadius, coreRadius)) {
            return false;
        }

        int shellR2 = shellRadius * shellRadius;
        int coreR2 = coreRadius * coreRadius;
        int innerR2 = innerRadius * innerRadius;

        // Needs both a configured inner block and a positive radius after clamping.
        boolean hasInner = cfg.innerBlock().isPresent() && innerRadius > 0;
        boolean hasCore = coreRadius > 0;
        boolean coreAirTop = cfg.coreAirTop();

        // The surface pass matches the top blocks against this block type, and the bees and lichen
        // helpers search for it too, so those passes only find spots on blocks of this type.
        BlockState shellState = cfg.shellBlock();
        // Kernblock einmal pro Planetoid aus den Varianten waehlen, nicht pro Block.
        BlockState coreState = cfg.coreVariants().isEmpty()
                ? cfg.coreBlock()
                : cfg.coreVariants().get(random.nextInt(cfg.coreVariants().size()));
        // Null when there is no inner layer; it is read only when hasInner is true, so the null is
        // never written.
        BlockState innerState = hasInner ? cfg.innerBlock().get() : null;

        // half_grass setzt nur die untere Haelfte (dy <= 0); die Oberflaeche liegt
        // dann auf Hoehe des Ursprungs.
        boolean halfTop = cfg.special().map("half_grass"::equals).orElse(false);

        // One mutable position serves every cell so that no object is allocated per block; it
        // changes on each set, which is why helpers call immutable() before they keep a position.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean placedAny = false;

        // Visits only cells inside the shell sphere: for each (dx, dy) the z range is cut to the
        // largest dz with dx² + dy² + dz² ≤ R², instead of scanning the whole cube.
        for (int dx = -shellRadius; dx <= shellRadius; dx++) {
            int dx2 = dx * dx;
            for (int dy = -shellRadius; dy <= shellRadius; dy++) {
                // Skipping whole rows with dy > 0 keeps the lower hemisphere and the origin plane,
                // so the flat top lies at the origin's height.
                if (halfTop && dy > 0) {
                    continue;
                }
                int dxy2 = dx2 + dy * dy;
                int rem = shellR2 - dxy2;
                if (rem < 0) {
                    continue;
                }
                // Example: shellR2 81 with dx 3 and dy 4 gives rem 81 - 25 = 56 and sqrt 7.48, so
                // dz runs from -7 to 7. The int cast truncates, which is the floor here because
                // rem is not negative.
                int dzMax = (int) Math.sqrt(rem);
                for (int dz = -dzMax; dz <= dzMax; dz++) {
                    int d2 = dxy2 + dz * dz;
                    // Hollow cells are skipped, not cleared, so whatever already occupies them
                    // stays.
                    if (hollow && d2 <= hollowR2) {
                        continue;
                    }
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    // Nur Luft ueberschreiben.
                    if (!level.getBlockState(pos).isAir()) {
                        continue;
                    }
                    // The layer is chosen by squared distance, innermost first: with shell 8, core
                    // 5 and inner 2, a cell at d2 4 gets the inner block, d2 20 the core block (20
                    // ≤ 25), and d2 50 the shell block.
                    BlockState state;
                    if (hasInner && d2 <= innerR2) {
                        state = innerState;
                    } else if (hasCore && d2 <= coreR2) {
                        // Kern oberhalb des Ursprungs bleibt optional Luft.
                        if (coreAirTop && dy > 0) {
                            // Skipped cells stay air, so with coreAirTop the upper half of the
                            // core becomes an open cavity inside the shell; the lower core and any
                            // inner layer are still filled.
                            continue;
                        }
                        state = coreState;
                    } else {
                        state = shellState;
                    }
                    // The result of setBlock is not checked, so placedAny records that an air cell
                    // inside the sphere was reached; this flag is what place returns for sphere
                    // modes.
                    level.setBlock(pos, state, FLAG);
                    placedAny = true;
                }
            }
        }

        // Optionale Oberflaeche: oberste Schalenbloecke jeder Spalte durch den Top-Block ersetzen.
        if (cfg.surfaceBlock().isPresent()) {
            // Runs after the whole sphere is written, so it sees the final top block of every
            // column.
            BlockState surface = cfg.surfaceBlock().get();
            for (int dx = -shellRadius; dx <= shellRadius; dx++) {
                for (int dz = -shellRadius; dz <= shellRadius; dz++) {
                    int rem = shellR2 - dx * dx - dz * dz;
                    if (rem < 0) {
                        continue;
                    }
                    // The top cell of a column is the highest dy the sphere loop reached there,
                    // floor(sqrt(R² - dx² - dz²)); for half_grass it is the dy 0 plane, the
                    // highest layer kept. Example: R 9, dx 0, dz 4 give rem 65 and topDy 8.
                    int topDy = halfTop ? 0 : (int) Math.sqrt(rem);
                    pos.set(origin.getX() + dx, origin.getY() + topDy, origin.getZ() + dz);
                    // Only a block of the shell type is swapped, so a column whose top cell is
                    // older terrain, air, core or another block keeps it.
                    if (level.getBlockState(pos).is(shellState.getBlock())) {
                        level.setBlock(pos, surface, FLAG);
                    }
                }
            }
        }

        // Optionale Unterseiten-Dekoration (Tropfstein, Leuchtbeeren, Pilzlicht, Lava).
        for (String mode : cfg.underside()) {
            // Each listed mode runs once, in list order; a mode name that placeUnderside does not
            // know does nothing.
            placeUnderside(level, origin, shellRadius, shellR2, mode, random);
        }

        // Optionaler Spawner in der Mitte und Truhe am Boden der Hoehlung.
        if (cfg.dungeon()) {
            // Runs before the special decorations, so a later helper may meet or overwrite the
            // spawner and the chest.
            placeDungeon(level, origin, hollowRadius, cfg.dungeonType(), random);
        }

        // Second dispatch, after the sphere exists: these helpers find their targets by reading
        // back the blocks just written. Structure modes never get here because they returned
        // earlier.
        if (cfg.special().isPresent()) {
            String special = cfg.special().get();
            if ("geode".equals(special)) {
                placeGeodeInterior(level, origin, hollowRadius, hollowR2, random);
            } else if ("bees".equals(special)) {
                placeBees(level, origin, shellRadius, shellR2, cfg.shellBlock().getBlock(), random);
            } else if ("nether_forest_crimson".equals(special)) {
                placeNetherForest(level, origin, shellRadius, shellR2, true, random);
            } else if ("nether_forest_warped".equals(special)) {
                placeNetherForest(level, origin, shellRadius, shellR2, false, random);
            } else if ("glow_lichen".equals(special)) {
                placeGlowLichen(level, origin, shellRadius, shellR2, cfg.shellBlock().getBlock(), random);
            } else if ("end_portal".equals(special)) {
                placeEndPortal(level, origin, shellRadius, shellR2, hollowRadius, random);
            } else if ("coral".equals(special)) {
                // Coral and ocean work on the core radius because they act on water in the core;
                // geode, cocoa, pond, pyramid and end portal use the hollow radius; bees, lichen,
                // cactus and pumpkin scan the full shell radius.
                placeCoral(level, origin, coreRadius, random);
            } else if ("ocean".equals(special)) {
                placeOceanFloor(level, origin, coreRadius, random);
            } else if ("cactus".equals(special)) {
                placeCactus(level, origin, shellRadius, shellR2, random);
            } else if ("pumpkin".equals(special)) {
                placePumpkin(level, origin, shellRadius, shellR2, random);
            } else if ("cocoa".equals(special)) {
                placeCocoa(level, origin, hollowRadius, hollowR2, random);
            } else if ("half_grass".equals(special)) {
                // kein zusaetzliches Innenleben
                placeAnimals(level, origin, shellRadius, random);
            } else if ("sugar_cane".equals(special)) {
                // The pond needs a hollow radius of at least 4, so smaller sugar_cane planetoids
                // get no interior.
                placeSugarCanePond(level, origin, hollowRadius, random);
            } else if ("desert_pyramid".equals(special)) {
                placeDesertPyramid(level, origin, hollowRadius, random);
            }
        }

        // Only the sphere pass sets placedAny; the decoration helpers above run even when it is
        // false and cannot change it.
        return placedAny;
    }

    /**
     * Wandelt an der Innenwand der Hoehlung einzelne Amethystbloecke in knospenden
     * Amethyst um und setzt Knospen auf die Innenflaechen.
     */
    private void placeGeodeInterior(WorldGenLevel level, BlockPos origin, int hollowRadius, int hollowR2,
            RandomSource random) {
        // Skipped without a hollow, so no randomness is drawn.
        if (hollowRadius <= 0) {
            return; // keine Hoehlung → nichts zu streuen
        }
        // Scans the bounding cube of the hollow and keeps cells with squared distance up to
        // hollowR2, the same cells the sphere pass skipped.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -hollowRadius; dx <= hollowRadius; dx++) {
            for (int dy = -hollowRadius; dy <= hollowRadius; dy++) {
                for (int dz = -hollowRadius; dz <= hollowRadius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > hollowR2) {
                        continue; // nur innerhalb der Hoehlung
                    }
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    // Only air cells can take a bud; filled cells, including buds placed earlier
                    // in this scan, are passed over.
                    if (!level.getBlockState(pos).isAir()) {
                        continue;
                    }

                    // Die erste angrenzende Amethyst-Wand bestimmt die Richtung.
                    Direction wallDir = null;
                    // Directions are tried in Direction.values() order, and the first amethyst or
                    // budding neighbour wins, so each air cell is handled at most once even if it
                    // touches several walls.
                    for (Direction d : Direction.values()) {
                        BlockState neighbour = level.getBlockState(pos.relative(d));
                        if (neighbour.is(Blocks.AMETHYST_BLOCK) || neighbour.is(Blocks.BUDDING_AMETHYST)) {
                            wallDir = d;
                            break;
                        }
                    }
                    if (wallDir != null) {
                        // Wandblock gelegentlich zu knospendem Amethyst machen.
                        BlockPos wallPos = pos.relative(wallDir);
                        // One wall block in six becomes budding, and only while it is still plain
                        // amethyst, so a wall shared by several cells can be drawn again but is
                        // never converted twice.
                        if (level.getBlockState(wallPos).is(Blocks.AMETHYST_BLOCK)
                                && random.nextInt(6) == 0) {
                            level.setBlock(wallPos, Blocks.BUDDING_AMETHYST.defaultBlockState(), FLAG);
                        }
                        // Knospe zeigt von der Wand weg.
                        if (random.nextInt(100) < 45) {
                            // Reached with 45 percent chance per cell; each of the four bud sizes
                            // is then equally likely.
                            Block bud = switch (random.nextInt(4)) {
                                case 0 -> Blocks.AMETHYST_CLUSTER;
                                case 1 -> Blocks.LARGE_AMETHYST_BUD;
                                case 2 -> Blocks.MEDIUM_AMETHYST_BUD;
                                default -> Blocks.SMALL_AMETHYST_BUD;
                            };
                            // FACING is set to the side away from the wall, so the bud grows out
                            // of the wall into the cavity.
                            level.setBlock(pos, bud.defaultBlockState()
                                    .setValue(BlockStateProperties.FACING, wallDir.getOpposite()), FLAG);
                        }
                    }
                }
            }
        }
    }

    /**
     * Setzt drei bis fuenf Bienennester an Schalenbloecke der oberen Haelfte mit
     * seitlich freier Luft, jedes mit zwei bis drei Bienen.
     */
    private void placeBees(WorldGenLevel level, BlockPos origin, int shellRadius, int shellR2, Block shellBlock,
            RandomSource random) {
        // spots and facing are parallel lists: entry i of facing is the open side found for spot
        // i, so both are read with the same index.
        List<BlockPos> spots = new ArrayList<>();
        List<Direction> facing = new ArrayList<>();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // obere Halbkugel nach Schalenbloecken mit seitlich angrenzender Luft durchsuchen
        for (int dx = -shellRadius; dx <= shellRadius; dx++) {
            // dy starts at 0, so only the origin plane and the upper hemisphere are searched.
            for (int dy = 0; dy <= shellRadius; dy++) {
                for (int dz = -shellRadius; dz <= shellRadius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > shellR2) {
                        continue;
                    }
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (!level.getBlockState(pos).is(shellBlock)) {
                        continue;
                    }
                    // The first horizontal side that is air becomes the nest's facing, so the
                    // entrance opens onto free space.
                    for (Direction d : Direction.Plane.HORIZONTAL) {
                        if (level.getBlockState(pos.relative(d)).isAir()) {
                            spots.add(pos.immutable());
                            facing.add(d);
                            break;
                        }
                    }
                }
            }
        }
        if (spots.isEmpty()) {
            return;
        }
        // Three to five nests; each picks an index from the whole list, and the nest replaces the
        // shell block at that spot.
        int nests = 3 + random.nextInt(3);
        for (int i = 0; i < nests; i++) {
            int idx = random.nextInt(spots.size());
            BlockPos nestPos = spots.get(idx);
            Direction f = facing.get(idx);
            level.setBlock(nestPos, Blocks.BEE_NEST.defaultBlockState()
                    .setValue(BeehiveBlock.FACING, f), FLAG);
            // The block entity is read back after setBlock; if it is not a BeehiveBlockEntity, no
            // bees are stored.
            if (level.getBlockEntity(nestPos) instanceof BeehiveBlockEntity hive) {
                // Two or three bees, each made by Occupant.create with a random value from 0 to
                // 598.
                int bees = 2 + random.nextInt(2);
                for (int b = 0; b < bees; b++) {
                    hive.storeBee(BeehiveBlockEntity.Occupant.create(random.nextInt(599)));
                }
            }
        }
    }

    // Gewichtete Mob-Auswahl fuer Spawner; doppelte Eintraege kommen haeufiger vor.
    private static final EntityType<?>[] SPAWNER_MOBS = {
        EntityType.ZOMBIE, EntityType.ZOMBIE, EntityType.SKELETON, EntityType.SKELETON,
        EntityType.SPIDER, EntityType.SPIDER, EntityType.CAVE_SPIDER, EntityType.SILVERFISH, EntityType.SLIME
    };

    /**
     * Setzt einen Spawner in die Mitte und eine gefuellte Truhe an den Boden der Hoehlung.
     */
    private void placeDungeon(WorldGenLevel level, BlockPos origin, int hollowRadius, Optional<String> dungeonType,
            RandomSource random) {
        // An absent dungeon type becomes the empty string, which matches neither nether name and
        // selects SPAWNER_MOBS and TreasureLoot.
        String type = dungeonType.orElse("");
        EntityType<?>[] mobs;
        boolean netherLoot;
        if ("nether_fortress".equals(type)) {
            mobs = NETHER_FORTRESS_MOBS;
            netherLoot = true;
        } else if ("nether_bastion".equals(type)) {
            mobs = NETHER_BASTION_MOBS;
            netherLoot = true;
        } else {
            mobs = SPAWNER_MOBS;
            netherLoot = false;
        }
        // The spawner overwrites whatever sits at the origin, without the air check the sphere
        // pass uses; if setBlock reports no change, no mob type is set.
        if (level.setBlock(origin, Blocks.SPAWNER.defaultBlockState(), FLAG)
                && level.getBlockEntity(origin) instanceof SpawnerBlockEntity spawner) {
            // Uniform index into a weighted array: in SPAWNER_MOBS, zombie, skeleton and spider
            // each have 2 of 9 entries, and the other three have 1 of 9.
            spawner.setEntityId(mobs[random.nextInt(mobs.length)], random);
        }
        // The chest goes max(1, hollowRadius) below the origin, the lowest hollow cell on the
        // centre column, so it rests on the shell floor; without a hollow it sits directly under
        // the spawner. Example: hollow 4 puts it at y - 4, above the first shell block at y - 5.
        BlockPos chestPos = origin.offset(0, -Math.max(1, hollowRadius), 0);
        if (level.setBlock(chestPos, Blocks.CHEST.defaultBlockState(), FLAG)
                && level.getBlockEntity(chestPos) instanceof Container chest) {
            // Nether types fill the chest through NetherLoot, all others through TreasureLoot;
            // both receive the container and the shared random.
            if (netherLoot) {
                NetherLoot.fill(chest, random);
            } else {
                TreasureLoot.fill(chest, random);
            }
        }
    }

    // Gewichtete Mob-Auswahl fuer Nether-Fortress-Spawner (Blaze, Wither-Skelette, Magmawuerfel)
    // und fuer Bastion (Piglin / Hoglin / Zombified Piglin).
    private static final EntityType<?>[] NETHER_FORTRESS_MOBS = {
        EntityType.BLAZE, EntityType.BLAZE, EntityType.WITHER_SKELETON,
        EntityType.WITHER_SKELETON, EntityType.MAGMA_CUBE
    };
    /**
     * Bastion weights: piglin has 2 of 4 entries, hoglin and zombified piglin 1 each. The fortress
     * array above gives blaze and wither skeleton 2 of 5 each and magma cube 1 of 5.
     */
    private static final EntityType<?>[] NETHER_BASTION_MOBS = {
        EntityType.PIGLIN, EntityType.PIGLIN, EntityType.HOGLIN, EntityType.ZOMBIFIED_PIGLIN
    };

    /**
     * Nether-Wald: Pilze, Wurzeln, Sprossen und Ranken auf der Oberseite,
     * Trauerranken an der Unterseite.
     */
    private void placeNetherForest(WorldGenLevel level, BlockPos origin, int shellRadius, int shellR2,
            boolean crimson, RandomSource random) {
        // Only fungus and roots depend on the crimson flag; sprouts, twisting vines and weeping
        // vines are the same for both variants.
        Block fungus = crimson ? Blocks.CRIMSON_FUNGUS : Blocks.WARPED_FUNGUS;
        Block roots = crimson ? Blocks.CRIMSON_ROOTS : Blocks.WARPED_ROOTS;
        Block vineUp = Blocks.TWISTING_VINES; // fuer beide Varianten
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Oberseite: etwa 40 % der Spalten bepflanzen.
        for (int dx = -shellRadius; dx <= shellRadius; dx++) {
            for (int dz = -shellRadius; dz <= shellRadius; dz++) {
                int rem = shellR2 - dx * dx - dz * dz;
                if (rem < 0) {
                    continue;
                }
                // The same top cell as in the surface pass; a plant needs a non-air top block with
                // air above it.
                int topDy = (int) Math.sqrt(rem);
                pos.set(origin.getX() + dx, origin.getY() + topDy, origin.getZ() + dz);
                if (level.getBlockState(pos).isAir()) {
                    continue;
                }
                BlockPos above = pos.above();
                if (!level.getBlockState(above).isAir()) {
                    continue;
                }
                // 40 percent per column, then the roll 0 to 9 splits into 0–2 fungus (30 %), 3–6
                // roots (40 %), 7 sprouts (10 %) and 8–9 twisting vines (20 %).
                if (random.nextInt(100) < 40) {
                    int roll = random.nextInt(10);
                    Block plant = roll < 3 ? fungus : roll < 7 ? roots : roll < 8 ? Blocks.NETHER_SPROUTS : vineUp;
                    level.setBlock(above, plant.defaultBlockState(), FLAG);
                }
            }
        }
        // Unterseite: Trauerranken unter etwa 25 % der Spalten.
        for (int dx = -shellRadius; dx <= shellRadius; dx++) {
            for (int dz = -shellRadius; dz <= shellRadius; dz++) {
                int rem = shellR2 - dx * dx - dz * dz;
                // The 25 percent draw happens only for columns inside the circle, because the rem
                // < 0 test short-circuits first.
                if (rem < 0 || random.nextInt(100) >= 25) {
                    continue;
                }
                // Mirror of topDy: the lowest cell the sphere pass reached in this column.
                int bottomDy = -(int) Math.floor(Math.sqrt(rem));
                pos.set(origin.getX() + dx, origin.getY() + bottomDy, origin.getZ() + dz);
                if (level.getBlockState(pos).isAir()) {
                    continue;
                }
                BlockPos below = pos.below();
                // A single weeping vine block hangs under the bottom block, and only if that cell
                // is air.
                if (level.getBlockState(below).isAir()) {
                    level.setBlock(below, Blocks.WEEPING_VINES.defaultBlockState(), FLAG);
                }
            }
        }
    }

    /**
     * Dekoriert die Unterseite je nach Modus mit Tropfstein, Leuchtbeeren,
     * Pilzlicht oder Lavafaellen.
     */
    private void placeUnderside(WorldGenLevel level, BlockPos origin, int shellRadius, int shellR2,
            String mode, RandomSource random) {
        // Lava is handled apart from the other modes because it chooses a few sources instead of
        // decorating column by column.
        if ("lava".equals(mode)) {
            placeLavaFalls(level, origin, shellRadius, shellR2, random);
            return;
        }
        boolean drip = "dripstone".equals(mode);
        boolean berries = "glow_berries".equals(mode);
        boolean shroom = "shroomlight".equals(mode);
        // Any other mode name returns here without drawing randomness.
        if (!drip && !berries && !shroom) {
            return;
        }
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // etwa 30 % der untersten Bloecke jeder Spalte dekorieren
        for (int dx = -shellRadius; dx <= shellRadius; dx++) {
            for (int dz = -shellRadius; dz <= shellRadius; dz++) {
                int rem = shellR2 - dx * dx - dz * dz;
                // 30 percent of the columns inside the circle, with the draw made only for those
                // columns.
                if (rem < 0 || random.nextInt(100) >= 30) {
                    continue;
                }
                int bottomDy = -(int) Math.floor(Math.sqrt(rem)); // unterste Flaeche der Kugel
                pos.set(origin.getX() + dx, origin.getY() + bottomDy, origin.getZ() + dz);
                if (level.getBlockState(pos).isAir()) {
                    continue;
                }
                // Shroomlight replaces the bottom block itself at half that rate, about 15 percent
                // of columns; dripstone and berries instead hang in the air cell below it.
                if (shroom) {
                    if (random.nextInt(2) == 0) {
                        level.setBlock(pos, Blocks.SHROOMLIGHT.defaultBlockState(), FLAG);
                    }
                } else {
                    // yTop is the first cell under the bottom block; both hang helpers grow
                    // downward from there.
                    int yTop = origin.getY() + bottomDy - 1;
                    if (drip) {
                        hangDripstone(level, origin.getX() + dx, yTop, origin.getZ() + dz, random);
                    } else {
                        hangGlowBerries(level, origin.getX() + dx, yTop, origin.getZ() + dz, random);
                    }
                }
            }
        }
    }

    /**
     * Ersetzt mit halber Wahrscheinlichkeit ein bis drei unterste Bloecke durch
     * Lava-Quellen, die nach unten fliessen.
     */
    private void placeLavaFalls(WorldGenLevel level, BlockPos origin, int shellRadius, int shellR2,
            RandomSource random) {
        // One draw decides for the whole planetoid; on a miss no candidate scan happens.
        if (random.nextInt(2) != 0) {
            return; // nur bei jedem zweiten Planetoiden
        }
        List<BlockPos> spots = new ArrayList<>();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -shellRadius; dx <= shellRadius; dx++) {
            for (int dz = -shellRadius; dz <= shellRadius; dz++) {
                int rem = shellR2 - dx * dx - dz * dz;
                if (rem < 0) {
                    continue;
                }
                int bottomDy = -(int) Math.floor(Math.sqrt(rem)); // untere Flaeche
                pos.set(origin.getX() + dx, origin.getY() + bottomDy, origin.getZ() + dz);
                if (level.getBlockState(pos).isAir()) {
                    continue; // muss gefuellter Boden sein
                }
                if (!level.getBlockState(pos.below()).isAir()) {
                    continue; // darunter muss Luft sein
                }
                // Seitlich muss die Quelle eingeschlossen sein, damit die Lava nur nach unten fliesst.
                boolean enclosed = true;
                // A candidate needs all four horizontal neighbours to be non-air.
                for (Direction d : Direction.Plane.HORIZONTAL) {
                    if (level.getBlockState(pos.relative(d)).isAir()) {
                        enclosed = false;
                        break;
                    }
                }
                if (!enclosed) {
                    continue;
                }
                spots.add(pos.immutable());
            }
        }
        if (spots.isEmpty()) {
            return;
        }
        // One to three sources, each picked by an index drawn from all candidates.
        int falls = 1 + random.nextInt(3);
        for (int i = 0; i < falls; i++) {
            BlockPos src = spots.get(random.nextInt(spots.size()));
            // The bottom block becomes a lava source. Because FLAG triggers no neighbour updates,
            // the fluid tick scheduled two game ticks later is what starts the flow.
            level.setBlock(src, Blocks.LAVA.defaultBlockState(), FLAG);
            // Fluss anstossen.
            level.scheduleTick(src, Fluids.LAVA, 2);
        }
    }

    /**
     * Setzt Leuchtflechten auf etwa 30 % der Luftbloecke direkt ausserhalb der Schale,
     * die an einen Schalenblock grenzen.
     */
    private void placeGlowLichen(WorldGenLevel level, BlockPos origin, int shellRadius, int shellR2,
            Block shellBlock, RandomSource random) {
        // outer is one block beyond the shell radius, so the scan covers a thin layer just outside
        // the shell surface.
        int outer = shellRadius + 1;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -outer; dx <= outer; dx++) {
            for (int dy = -outer; dy <= outer; dy++) {
                for (int dz = -outer; dz <= outer; dz++) {
                    int d2 = dx * dx + dy * dy + dz * dz;
                    // Example: shell 8 gives shellR2 64 and outer² 81, so only cells with 64 < d2
                    // ≤ 81 qualify.
                    if (d2 <= shellR2 || d2 > outer * outer) {
                        continue; // nur die Schicht direkt ausserhalb der Schale
                    }
                    // The 30 percent draw comes before the air check, so every cell in the layer
                    // uses one draw.
                    if (random.nextInt(100) >= 30) {
                        continue;
                    }
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (!level.getBlockState(pos).isAir()) {
                        continue;
                    }
                    // Flechte an die erste angrenzende Schalenseite haengen.
                    for (Direction d : Direction.values()) {
                        // The face property for d marks the side touching the shell, so the lichen
                        // lies flat on that shell block; only the first matching side is set.
                        if (level.getBlockState(pos.relative(d)).is(shellBlock)) {
                            level.setBlock(pos,
                                    Blocks.GLOW_LICHEN.defaultBlockState()
                                            .setValue(MultifaceBlock.getFaceProperty(d), true),
                                    FLAG);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Laesst die Steinziegel teils verfallen und baut in der Hoehlung einen
     * Endportalrahmen ueber einem Lavabecken.
     */
    private void placeEndPortal(WorldGenLevel level, BlockPos origin, int shellRadius, int shellR2,
            int hollowRadius, RandomSource random) {
        // The weathering pass only changes blocks that are stone bricks, so it does nothing unless
        // the shell, or older terrain in range, is made of them.
        BlockState bricks = Blocks.STONE_BRICKS.defaultBlockState();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Etwa 18 % der Steinziegel bemoost oder rissig machen.
        for (int dx = -shellRadius; dx <= shellRadius; dx++) {
            for (int dy = -shellRadius; dy <= shellRadius; dy++) {
                for (int dz = -shellRadius; dz <= shellRadius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > shellR2) {
                        continue;
                    }
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    // 18 percent chance per brick, then an even split between mossy and cracked.
                    if (level.getBlockState(pos).is(Blocks.STONE_BRICKS) && random.nextInt(100) < 18) {
                        level.setBlock(pos, (random.nextBoolean() ? Blocks.MOSSY_STONE_BRICKS : Blocks.CRACKED_STONE_BRICKS)
                                .defaultBlockState(), FLAG);
                    }
                }
            }
        }
        // Rahmenhoehe relativ zum Boden der Hoehlung.
        int cx = origin.getX();
        int cz = origin.getZ();
        // fy is the frame layer. Example: hollow 6 gives fy = y - 3, with the plate at y - 5, lava
        // at y - 4 and the frame at y - 3, while the hollow floor on the centre column is at y -
        // 6. For a hollow of 3 or less, fy equals the origin's y.
        int fy = origin.getY() - Math.max(3, hollowRadius) + 3;
        // Grundplatte: 7x7 Steinziegel unter dem Portal
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                // These structural writes ignore what is there and replace shell and air alike.
                level.setBlock(pos.set(cx + dx, fy - 2, cz + dz), bricks, FLAG);
            }
        }
        // Lava unter der Portalmitte (3x3), Rand aus Steinziegeln.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // The inner 3×3 becomes lava and the 16 ring cells of the 5×5 become bricks,
                // resting on the 7×7 plate below.
                boolean inner = Math.abs(dx) <= 1 && Math.abs(dz) <= 1;
                level.setBlock(pos.set(cx + dx, fy - 1, cz + dz),
                        inner ? Blocks.LAVA.defaultBlockState() : bricks, FLAG);
            }
        }
        // Rahmenebene: Mitte Luft, Ecken Steinziegel, Seiten Portalrahmen nach innen gerichtet.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                boolean inner = Math.abs(dx) <= 1 && Math.abs(dz) <= 1;
                boolean corner = Math.abs(dx) == 2 && Math.abs(dz) == 2;
                pos.set(cx + dx, fy, cz + dz);
                if (inner) {
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), FLAG);
                } else if (corner) {
                    level.setBlock(pos, bricks, FLAG);
                } else {
                    // Rahmenteile tragen mit 10 % Chance ein Auge.
                    Direction facing = dz == -2 ? Direction.SOUTH
                            : dz == 2 ? Direction.NORTH
                                    : dx == -2 ? Direction.EAST : Direction.WEST;
                    // Each frame faces the centre: the row at dz -2 faces south, the row at dz 2
                    // north, the column at dx -2 east and the one at dx 2 west. Each of the 12
                    // side frames gets an eye with a 1 in 10 chance.
                    BlockState frame = Blocks.END_PORTAL_FRAME.defaultBlockState()
                            .setValue(EndPortalFrameBlock.FACING, facing)
                            .setValue(EndPortalFrameBlock.HAS_EYE, random.nextInt(10) == 0);
                    level.setBlock(pos, frame, FLAG);
                }
            }
        }
    }

    /**
     * CORAL_BLOCKS and CORAL_FANS are index-aligned: fan i belongs to block i, which placeCoral
     * relies on to match colours.
     */
    private static final Block[] CORAL_BLOCKS = {
        Blocks.TUBE_CORAL_BLOCK, Blocks.BRAIN_CORAL_BLOCK, Blocks.BUBBLE_CORAL_BLOCK,
        Blocks.FIRE_CORAL_BLOCK, Blocks.HORN_CORAL_BLOCK
    };
    private static final Block[] CORAL_FANS = {
        Blocks.TUBE_CORAL_FAN, Blocks.BRAIN_CORAL_FAN, Blocks.BUBBLE_CORAL_FAN,
        Blocks.FIRE_CORAL_FAN, Blocks.HORN_CORAL_FAN
    };

    /**
     * Korallenriff: Korallenbloecke im Wasser des Kerns, darauf passende
     * wassergefuellte Korallenfaecher.
     */
    private void placeCoral(WorldGenLevel level, BlockPos origin, int coreRadius, RandomSource random) {
        // Needs a core, and it changes only water cells, so nothing happens unless the core holds
        // water.
        if (coreRadius <= 0) {
            return;
        }
        int r2 = coreRadius * coreRadius;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Blöcke
        for (int dx = -coreRadius; dx <= coreRadius; dx++) {
            for (int dy = -coreRadius; dy <= coreRadius; dy++) {
                for (int dz = -coreRadius; dz <= coreRadius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > r2) {
                        continue;
                    }
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (!level.getBlockState(pos).is(Blocks.WATER)) {
                        continue;
                    }
                    // 12 percent of the water cells in the core sphere become a random coral
                    // block.
                    if (random.nextInt(100) < 12) {
                        level.setBlock(pos, CORAL_BLOCKS[random.nextInt(CORAL_BLOCKS.length)]
                                .defaultBlockState(), FLAG);
                    }
                }
            }
        }
        // The second pass runs after every block is placed, so a fan can sit on any coral block
        // from the first pass.
        for (int dx = -coreRadius; dx <= coreRadius; dx++) {
            for (int dy = -coreRadius; dy <= coreRadius; dy++) {
                for (int dz = -coreRadius; dz <= coreRadius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > r2) {
                        continue;
                    }
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (!level.getBlockState(pos).is(Blocks.WATER)) {
                        continue;
                    }
                    // 30 percent of the remaining water cells are tried; a fan is placed only if
                    // the cell below is one of the coral blocks.
                    if (random.nextInt(100) >= 30) {
                        continue;
                    }
                    // Nur auf einem Korallenblock; Faecher passend zu dessen Farbe.
                    BlockState below = level.getBlockState(pos.below());
                    for (int i = 0; i < CORAL_BLOCKS.length; i++) {
                        if (below.is(CORAL_BLOCKS[i])) {
                            // Waterlogged keeps the fan's cell full of water.
                            level.setBlock(pos, CORAL_FANS[i].defaultBlockState()
                                    .setValue(BlockStateProperties.WATERLOGGED, true), FLAG);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Meeresboden: Wasser ueber festem Grund im Kern wird zu Sand, darauf waechst
     * Seegras oder hohes Seegras.
     */
    private void placeOceanFloor(WorldGenLevel level, BlockPos origin, int coreRadius, RandomSource random) {
        if (coreRadius <= 0) {
            return;
        }
        int r2 = coreRadius * coreRadius;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // im Kern Wasser gegen Sand austauschen.
        for (int dx = -coreRadius; dx <= coreRadius; dx++) {
            // dy runs top-down. A cell turned to sand lies below every cell already visited, so
            // the water above it is not rechecked; the pass lays exactly one layer of sand on each
            // solid floor.
            for (int dy = coreRadius; dy >= -coreRadius; dy--) {
                for (int dz = -coreRadius; dz <= coreRadius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > r2) {
                        continue;
                    }
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (!level.getBlockState(pos).is(Blocks.WATER)) {
                        continue;
                    }
                    BlockState below = level.getBlockState(pos.below());
                    // Water resting on water or air is skipped, so only water directly on a solid
                    // block, such as the shell, becomes sand.
                    if (below.is(Blocks.WATER) || below.isAir()) {
                        continue;
                    }
                    level.setBlock(pos, Blocks.SAND.defaultBlockState(), FLAG);
                }
            }
        }
        // Seegras setzen.
        for (int dx = -coreRadius; dx <= coreRadius; dx++) {
            // Also top-down: the upper half of tall seagrass goes into a cell already visited, so
            // it is not overwritten later in the pass.
            for (int dy = coreRadius; dy >= -coreRadius; dy--) {
                for (int dz = -coreRadius; dz <= coreRadius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > r2) {
                        continue;
                    }
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (!level.getBlockState(pos).is(Blocks.WATER)) {
                        continue;
                    }
                    // 22 percent of the water cells on solid ground are tried; sand from the first
                    // pass now counts as ground.
                    if (random.nextInt(100) >= 22) {
                        continue;
                    }
                    BlockState below = level.getBlockState(pos.below());
                    if (below.is(Blocks.WATER) || below.isAir()) {
                        continue;
                    }
                    BlockPos above = pos.above();
                    // With water above, one in three becomes tall seagrass spanning two cells,
                    // LOWER here and UPPER above; otherwise a single seagrass block is placed.
                    if (level.getBlockState(above).is(Blocks.WATER) && random.nextInt(3) == 0) {
                        level.setBlock(pos, Blocks.TALL_SEAGRASS.defaultBlockState()
                                .setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER), FLAG);
                        level.setBlock(above, Blocks.TALL_SEAGRASS.defaultBlockState()
                                .setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER), FLAG);
                    } else {
                        level.setBlock(pos, Blocks.SEAGRASS.defaultBlockState(), FLAG);
                    }
                }
            }
        }
    }

    /**
     * Setzt mit 45 % Chance zwei bis sechs Kakteen (1-3 Bloecke hoch) auf Sand der
     * Oberseite, wo alle seitlichen Nachbarn Luft sind.
     */
    private void placeCactus(WorldGenLevel level, BlockPos origin, int shellRadius, int shellR2, RandomSource random) {
        // 45 percent per planetoid; on a miss no candidate scan happens.
        if (random.nextInt(100) >= 45) {
            return;
        }
        List<BlockPos> spots = new ArrayList<>();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -shellRadius; dx <= shellRadius; dx++) {
            for (int dz = -shellRadius; dz <= shellRadius; dz++) {
                int rem = shellR2 - dx * dx - dz * dz;
                if (rem < 0) {
                    continue;
                }
                int topDy = (int) Math.sqrt(rem);
                pos.set(origin.getX() + dx, origin.getY() + topDy, origin.getZ() + dz);
                // Only columns whose top block is sand qualify; the cactus base is the air cell
                // above.
                if (!level.getBlockState(pos).is(Blocks.SAND)) {
                    continue;
                }
                BlockPos base = pos.above();
                if (!level.getBlockState(base).isAir()) {
                    continue;
                }
                // All four horizontal neighbours of the base must be air.
                if (!horizontalNeighborsAir(level, base)) {
                    continue; // Kakteen brauchen seitlich freien Platz
                }
                spots.add(base.immutable());
            }
        }
        if (spots.isEmpty()) {
            return;
        }
        // Two to six cacti; each used spot is removed from the list, so the loop ends early when
        // spots run out and no spot gets two cacti.
        int count = 2 + random.nextInt(5);
        for (int i = 0; i < count && !spots.isEmpty(); i++) {
            BlockPos base = spots.remove(random.nextInt(spots.size()));
            // Height 1 to 3. Every block rechecks air and free sides, because an earlier cactus
            // may now stand next to it, and growth stops at the first level that fails.
            int height = 1 + random.nextInt(3);
            for (int h = 0; h < height; h++) {
                BlockPos cp = base.above(h);
                if (!level.getBlockState(cp).isAir() || !horizontalNeighborsAir(level, cp)) {
                    break;
                }
                level.setBlock(cp, Blocks.CACTUS.defaultBlockState(), FLAG);
            }
        }
    }

    /**
     * True only if all four horizontal neighbours are air; vertical neighbours are not checked.
     */
    private static boolean horizontalNeighborsAir(WorldGenLevel level, BlockPos pos) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (!level.getBlockState(pos.relative(d)).isAir()) {
                return false;
            }
        }
        return true;
    }

    /** Setzt mit 45 % Chance zwei bis fuenf Kuerbisse auf Gras oder Erde der Oberseite. */
    private void placePumpkin(WorldGenLevel level, BlockPos origin, int shellRadius, int shellR2, RandomSource random) {
        // 45 percent per planetoid; on a miss no scan happens.
        if (random.nextInt(100) >= 45) {
            return;
        }
        List<BlockPos> spots = new ArrayList<>();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -shellRadius; dx <= shellRadius; dx++) {
            for (int dz = -shellRadius; dz <= shellRadius; dz++) {
                int rem = shellR2 - dx * dx - dz * dz;
                if (rem < 0) {
                    continue;
                }
                int topDy = (int) Math.sqrt(rem);
                pos.set(origin.getX() + dx, origin.getY() + topDy, origin.getZ() + dz);
                BlockState top = level.getBlockState(pos);
                // Only grass or dirt tops qualify, and the cell above them must be air.
                if (!top.is(Blocks.GRASS_BLOCK) && !top.is(Blocks.DIRT)) {
                    continue;
                }
                BlockPos base = pos.above();
                if (level.getBlockState(base).isAir()) {
                    spots.add(base.immutable());
                }
            }
        }
        if (spots.isEmpty()) {
            return;
        }
        // Two to five pumpkins at distinct spots, fewer if spots run out.
        int count = 2 + random.nextInt(4);
        for (int i = 0; i < count && !spots.isEmpty(); i++) {
            BlockPos base = spots.remove(random.nextInt(spots.size()));
            level.setBlock(base, Blocks.PUMPKIN.defaultBlockState(), FLAG);
        }
    }

    /**
     * Setzt Kakaofruechte mit zufaelligem Alter (0-2) an Dschungelstaemme in der Hoehlung.
     */
    private void placeCocoa(WorldGenLevel level, BlockPos origin, int hollowRadius, int hollowR2,
            RandomSource random) {
        // Skipped without a hollow, so no randomness is drawn.
        if (hollowRadius <= 0) {
            return;
        }
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -hollowRadius; dx <= hollowRadius; dx++) {
            for (int dy = -hollowRadius; dy <= hollowRadius; dy++) {
                for (int dz = -hollowRadius; dz <= hollowRadius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > hollowR2) {
                        continue;
                    }
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (!level.getBlockState(pos).isAir()) {
                        continue;
                    }
                    // Ein seitlich angrenzender Dschungelstamm bestimmt die Ausrichtung.
                    Direction logDir = null;
                    // The first horizontal side with a jungle log decides; the same side becomes
                    // the pod's HORIZONTAL_FACING, so the pod faces the log it hangs on.
                    for (Direction d : Direction.Plane.HORIZONTAL) {
                        if (level.getBlockState(pos.relative(d)).is(Blocks.JUNGLE_LOG)) {
                            logDir = d;
                            break;
                        }
                    }
                    // 35 percent of the air cells beside a log; cells without a log draw nothing.
                    if (logDir == null || random.nextInt(100) >= 35) {
                        continue;
                    }
                    // AGE_2 is drawn as 0, 1 or 2 with equal odds.
                    level.setBlock(pos, Blocks.COCOA.defaultBlockState()
                            .setValue(BlockStateProperties.HORIZONTAL_FACING, logDir)
                            .setValue(BlockStateProperties.AGE_2, random.nextInt(3)), FLAG);
                }
            }
        }
    }

    /**
     * The duplicate sheep entry gives it 2 of 5 entries; the other animals get 1 each.
     */
    private static final EntityType<?>[] PASTURE_ANIMALS = {
        EntityType.COW, EntityType.SHEEP, EntityType.SHEEP, EntityType.PIG, EntityType.CHICKEN
    };

    /**
     * Setzt eine kleine Gruppe Tiere einer Art auf Gras auf Hoehe des Ursprungs;
     * Mobs werden ueber finalizeSpawn der Plattform vorbereitet.
     */
    private void placeAnimals(WorldGenLevel level, BlockPos origin, int shellRadius, RandomSource random) {
        // One species is chosen for the whole group.
        EntityType<?> type = PASTURE_ANIMALS[random.nextInt(PASTURE_ANIMALS.length)];
        int count = 3 + random.nextInt(3);
        // Example: shell 9 gives innerR 7, so positions fall in a disc of radius 7 around the
        // origin column; the disc radius is at least 2.
        int innerR = Math.max(2, shellRadius - 2);
        for (int i = 0; i < count; i++) {
            // Up to 8 random tries per animal; an animal without a valid spot after 8 tries is
            // left out.
            for (int t = 0; t < 8; t++) {
                int dx = random.nextInt(2 * innerR + 1) - innerR;
                int dz = random.nextInt(2 * innerR + 1) - innerR;
                // Rejection sampling: offsets drawn from the square are kept only inside the disc.
                if (dx * dx + dz * dz > innerR * innerR) {
                    continue;
                }
                // ground stays at the origin's y, the top layer of a half_grass planetoid; it must
                // be grass with air above.
                BlockPos ground = origin.offset(dx, 0, dz);
                if (level.getBlockState(ground).is(Blocks.GRASS_BLOCK)
                        && level.getBlockState(ground.above()).isAir()) {
                    Entity entity = type.create(level.getLevel(), EntitySpawnReason.CHUNK_GENERATION);
                    // A null entity ends the whole method, not just this animal.
                    if (entity == null) {
                        return;
                    }
                    // Centres the entity on the block, standing on top of it, with a random yaw
                    // and zero pitch.
                    entity.snapTo(ground.getX() + 0.5, ground.getY() + 1.0, ground.getZ() + 0.5,
                            random.nextFloat() * 360f, 0f);
                    if (entity instanceof Mob mob) {
                        // Only Mob instances get finalizeSpawn through the platform service; the
                        // entity is added to the level afterwards either way.
                        Services.PLATFORM.finalizeSpawn(mob, level, ground);
                    }
                    level.addFreshEntity(entity);
                    break;
                }
            }
        }
    }

    /**
     * Legt in der Hoehlung einen Teich an: unterhalb der Teichebene (zwei Bloecke unter
     * dem Ursprung) wird mit Erde aufgefuellt, auf der Teichebene Wasser mit einer Insel
     * in der Mitte, auf deren Rand Zuckerrohr waechst.
     */
    private void placeSugarCanePond(WorldGenLevel level, BlockPos origin, int hollowRadius, RandomSource random) {
        // Below radius 4 the method returns before any draw.
        if (hollowRadius < 4) {
            return; // Hoehlung zu klein fuer einen Teich
        }
        int hollowR2 = hollowRadius * hollowRadius;
        // pondY is relative to the origin: the water level lies two blocks below it.
        int pondY = -2;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Luft unterhalb der Teichebene mit Erde fuellen.
        for (int dy = -hollowRadius; dy < pondY; dy++) {
            for (int dx = -hollowRadius; dx <= hollowRadius; dx++) {
                for (int dz = -hollowRadius; dz <= hollowRadius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > hollowR2) {
                        continue;
                    }
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (level.getBlockState(pos).isAir()) {
                        level.setBlock(pos, Blocks.DIRT.defaultBlockState(), FLAG);
                    }
                }
            }
        }
        // Teichebene: 3x3-Insel aus Erde oder Sand in der Mitte, sonst Wasser.
        for (int dx = -hollowRadius; dx <= hollowRadius; dx++) {
            for (int dz = -hollowRadius; dz <= hollowRadius; dz++) {
                // At the pond level the disc is smaller than the hollow radius: hollow 4 gives dx²
                // + dz² ≤ 16 - 4 = 12.
                if (dx * dx + pondY * pondY + dz * dz > hollowR2) {
                    continue; // nur innerhalb der Hoehlung
                }
                pos.set(origin.getX() + dx, origin.getY() + pondY, origin.getZ() + dz);
                if (!level.getBlockState(pos).isAir()) {
                    continue;
                }
                // A 3×3 island centred on the origin column, each cell drawn independently as dirt
                // or sand.
                boolean island = Math.abs(dx) <= 1 && Math.abs(dz) <= 1;
                BlockState state = island
                        ? (random.nextBoolean() ? Blocks.DIRT : Blocks.SAND).defaultBlockState()
                        : Blocks.WATER.defaultBlockState();
                level.setBlock(pos, state, FLAG);
            }
        }
        // Zuckerrohr (2-3 hoch) auf dem Inselrand.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // The centre cell is skipped; unlike the eight ring cells it has no water beside
                // it.
                if (dx == 0 && dz == 0) {
                    continue;
                }
                // 60 percent per ring cell, height 2 or 3, starting one above the island; growth
                // stops at the first cell that is not air.
                if (random.nextInt(100) >= 60) {
                    continue;
                }
                int height = 2 + random.nextInt(2);
                for (int h = 1; h <= height; h++) {
                    pos.set(origin.getX() + dx, origin.getY() + pondY + h, origin.getZ() + dz);
                    if (!level.getBlockState(pos).isAir()) {
                        break;
                    }
                    level.setBlock(pos, Blocks.SUGAR_CANE.defaultBlockState(), FLAG);
                }
            }
        }
    }

    /**
     * Haengt einen 1-3 Bloecke langen Tropfstein nach unten; Spitze unten,
     * bei drei Bloecken Basis oben.
     */
    static void hangDripstone(WorldGenLevel level, int x, int yTop, int z, RandomSource random) {
        // Example: len 1 gives a single TIP; len 2 gives FRUSTUM then TIP; len 3 gives BASE,
        // MIDDLE, TIP from the top down.
        int len = 1 + random.nextInt(3); // 1..3 Bloecke lang
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < len; i++) {
            pos.set(x, yTop - i, z);
            // Growth stops at the first cell that is not air; the thickness of each placed block
            // still follows the drawn length.
            if (!level.getBlockState(pos).isAir()) {
                return;
            }
            DripstoneThickness thickness;
            if (i == len - 1) {
                thickness = DripstoneThickness.TIP;
            } else if (i == 0) {
                thickness = len >= 3 ? DripstoneThickness.BASE : DripstoneThickness.FRUSTUM;
            } else {
                thickness = DripstoneThickness.MIDDLE;
            }
            BlockState state = Blocks.POINTED_DRIPSTONE.defaultBlockState()
                    .setValue(BlockStateProperties.VERTICAL_DIRECTION, Direction.DOWN)
                    .setValue(BlockStateProperties.DRIPSTONE_THICKNESS, thickness);
            level.setBlock(pos, state, FLAG);
        }
    }

    /**
     * Haengt 2-4 Bloecke Hoehlenranken nach unten; jeder Block traegt mit 25 % Chance Beeren.
     */
    private void hangGlowBerries(WorldGenLevel level, int x, int yTop, int z, RandomSource random) {
        int len = 2 + random.nextInt(3); // 2..4 lang
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < len; i++) {
            pos.set(x, yTop - i, z);
            if (!level.getBlockState(pos).isAir()) {
                return;
            }
            // Only the lowest block of the drawn length is CAVE_VINES; the blocks above it are
            // CAVE_VINES_PLANT.
            boolean tip = i == len - 1;
            // Each block draws its own berry flag, with a 1 in 4 chance.
            boolean withBerries = random.nextInt(4) == 0;
            BlockState state = (tip ? Blocks.CAVE_VINES : Blocks.CAVE_VINES_PLANT)
                    .defaultBlockState()
                    .setValue(BlockStateProperties.BERRIES, withBerries);
            level.setBlock(pos, state, FLAG);
        }
    }

    /**
     * Setzt die Schaedel-Struktur zufaellig gedreht um den Ursprung und ersetzt
     * Stein im Umkreis durch Knochenbloecke.
     */
    private boolean placeSkull(WorldGenLevel level, BlockPos origin, RandomSource random) {
        // Freiraum wie fuer eine Kugel mit Schale 11 und Kern 6 pruefen.
        if (!areaFreeEnough(level, origin, 11, 6)) {
            return false;
        }
        // level.getLevel() gives the ServerLevel whose structure manager resolves the template.
        ServerLevel server = level.getLevel();
        Optional<StructureTemplate> opt = server.getStructureManager().get(SKULL_ID);
        if (opt.isEmpty()) {
            MiverixCommon.LOGGER.warn("Schaedel-Struktur {} nicht gefunden.", SKULL_ID);
            return false;
        }
        StructureTemplate tmpl = opt.get();
        Vec3i size = tmpl.getSize();
        // Um die Mitte der Vorlage drehen.
        int pivotX = size.getX() / 2;
        int pivotZ = size.getZ() / 2;
        Rotation rot = Rotation.getRandom(random);
        // Entities stored in the template are not placed.
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(rot)
                .setRotationPivot(new BlockPos(pivotX, 0, pivotZ))
                .setIgnoreEntities(true);
        // Vorlage so setzen, dass ihre Mitte am Ursprung liegt.
        BlockPos placePos = new BlockPos(
                origin.getX() - pivotX,
                origin.getY() - size.getY() / 2,
                origin.getZ() - pivotZ);
        // Example: a 15×12×15 template gives a placement corner of origin - (7, 6, 7), so its
        // middle lands on the origin.
        tmpl.placeInWorld(level, placePos, placePos, settings, random, FLAG);

        // Stein im Umkreis der Vorlage durch Knochenbloecke ersetzen.
        BlockState bone = Blocks.BONE_BLOCK.defaultBlockState();
        // reach is half the largest dimension plus 2: with 15×12×15 it is 9, so a 19³ cube centred
        // on the origin is scanned, and stone of older terrain inside it is turned to bone blocks
        // as well.
        int reach = Math.max(size.getX(), Math.max(size.getY(), size.getZ())) / 2 + 2;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean placedAny = false;
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dy = -reach; dy <= reach; dy++) {
                for (int dz = -reach; dz <= reach; dz++) {
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (level.getBlockState(pos).is(Blocks.STONE)) {
                        level.setBlock(pos, bone, FLAG);
                        placedAny = true;
                    }
                }
            }
        }
        // The result depends only on whether stone was replaced, so a placed template with no
        // stone in range reports false.
        return placedAny;
    }

    /**
     * Setzt die Ruinen-Struktur und ersetzt deren Granit durch den Fuellblock oder
     * mit 30 % Chance durch einen verdaechtigen Block mit Scherben-Beute.
     */
    private boolean placeArchaeology(WorldGenLevel level, BlockPos origin, RandomSource random, Block fill, Block suspicious) {
        // Free-space probe as for a sphere with shell 10 and core 6.
        if (!areaFreeEnough(level, origin, 10, 6)) {
            return false;
        }
        ServerLevel server = level.getLevel();
        Optional<StructureTemplate> opt = server.getStructureManager().get(RUIN_ID);
        if (opt.isEmpty()) {
            MiverixCommon.LOGGER.warn("Ruinen-Struktur {} nicht gefunden.", RUIN_ID);
            return false;
        }
        StructureTemplate tmpl = opt.get();
        Vec3i size = tmpl.getSize();
        int pivotX = size.getX() / 2;
        int pivotZ = size.getZ() / 2;
        Rotation rot = Rotation.getRandom(random);
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(rot)
                .setRotationPivot(new BlockPos(pivotX, 0, pivotZ))
                .setIgnoreEntities(true);
        BlockPos placePos = new BlockPos(
                origin.getX() - pivotX,
                origin.getY() - size.getY() / 2,
                origin.getZ() - pivotZ);
        // Same centring and rotation about the template middle as in placeSkull.
        tmpl.placeInWorld(level, placePos, placePos, settings, random, FLAG);

        // Granit im Umkreis der Vorlage ersetzen.
        BlockState fillState = fill.defaultBlockState();
        BlockState suspState = suspicious.defaultBlockState();
        // The granite scan uses the same cube as placeSkull: half the largest dimension plus 2.
        int reach = Math.max(size.getX(), Math.max(size.getY(), size.getZ())) / 2 + 2;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean placedAny = false;
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dy = -reach; dy <= reach; dy++) {
                for (int dz = -reach; dz <= reach; dz++) {
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (!level.getBlockState(pos).is(Blocks.GRANITE)) {
                        continue;
                    }
                    // Any granite in range counts as placement, whichever block replaces it.
                    placedAny = true;
                    if (random.nextFloat() < SUSPICIOUS_CHANCE) {
                        level.setBlock(pos, suspState, FLAG);
                        // The loot table and a seed for each block are stored on the brushable
                        // block entity; without that block entity, no loot is set.
                        if (level.getBlockEntity(pos) instanceof BrushableBlockEntity bbe) {
                            bbe.setLootTable(SHERD_LOOT, random.nextLong());
                        }
                    } else {
                        level.setBlock(pos, fillState, FLAG);
                    }
                }
            }
        }
        return placedAny;
    }

    /**
     * Setzt einen Container-Block und hinterlegt Beute-Tabelle und Seed in seiner
     * Blockentitaet; die Beute entsteht erst beim ersten Oeffnen.
     */
    private void placeLootContainer(WorldGenLevel level, BlockPos pos, BlockState block, ResourceKey<LootTable> loot, RandomSource random) {
        // If setBlock reports no change, the loot setup is skipped.
        if (!level.setBlock(pos, block, FLAG)) {
            return;
        }
        // Only randomizable containers take a loot table; other block entities stay as placed.
        if (level.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity c) {
            c.setLootTable(loot);
            c.setLootTableSeed(random.nextLong());
        }
    }

    /** Setzt eine ausgerichtete Truhe mit Beute-Tabelle. */
    private void placeLootChest(WorldGenLevel level, BlockPos pos, Direction facing, ResourceKey<LootTable> loot, RandomSource random) {
        // Wraps placeLootContainer with a default chest state turned to the given facing.
        placeLootContainer(level, pos,
                Blocks.CHEST.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing),
                loot, random);
    }

    /**
     * Wuestenpyramiden-Falle: Terrakotta-Muster im Boden, darunter Druckplatte und TNT,
     * dazu vier Truhen mit Pyramiden-Beute.
     */
    private void placeDesertPyramid(WorldGenLevel level, BlockPos origin, int hollowRadius, RandomSource random) {
        int cx = origin.getX();
        int cz = origin.getZ();
        // floorY is one above the lowest hollow cell on the centre column. Example: hollow 5 gives
        // floorY = y - 4, terracotta at y - 5 (that lowest cell), the pressure plate at y - 6 and
        // TNT at y - 7, both inside the shell.
        int floorY = origin.getY() - Math.max(2, hollowRadius) + 1;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Blaue Terrakotta in der Mitte, orange Terrakotta im Kreuz darum.
        level.setBlock(pos.set(cx, floorY - 1, cz), Blocks.BLUE_TERRACOTTA.defaultBlockState(), FLAG);
        // Orange terracotta at distance 1 and 2 along both axes forms a plus shape around the blue
        // centre.
        for (int[] offset : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {2, 0}, {-2, 0}, {0, 2}, {0, -2}}) {
            level.setBlock(pos.set(cx + offset[0], floorY - 1, cz + offset[1]), Blocks.ORANGE_TERRACOTTA.defaultBlockState(), FLAG);
        }
        // Druckplatte mit TNT darunter und daneben.
        level.setBlock(pos.set(cx, floorY - 2, cz), Blocks.STONE_PRESSURE_PLATE.defaultBlockState(), FLAG);
        // TNT goes directly below the plate and on its four sides in the plate's own layer.
        level.setBlock(pos.set(cx, floorY - 3, cz), Blocks.TNT.defaultBlockState(), FLAG);
        for (int[] offset : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            level.setBlock(pos.set(cx + offset[0], floorY - 2, cz + offset[1]), Blocks.TNT.defaultBlockState(), FLAG);
        }
        // Vier Truhen an den Ecken.
        placeLootChest(level, new BlockPos(cx + 2, floorY, cz + 2), Direction.NORTH, BuiltInLootTables.DESERT_PYRAMID, random);
        placeLootChest(level, new BlockPos(cx + 2, floorY, cz - 2), Direction.NORTH, BuiltInLootTables.DESERT_PYRAMID, random);
        placeLootChest(level, new BlockPos(cx - 2, floorY, cz + 2), Direction.SOUTH, BuiltInLootTables.DESERT_PYRAMID, random);
        placeLootChest(level, new BlockPos(cx - 2, floorY, cz - 2), Direction.SOUTH, BuiltInLootTables.DESERT_PYRAMID, random);
    }

    /**
     * Setzt den Dschungeltempel und belegt dessen Truhen und Werfer mit den
     * Dschungeltempel-Beute-Tabellen.
     */
    private boolean placeJungleTemple(WorldGenLevel level, BlockPos origin, RandomSource random) {
        // Free-space probe as for a sphere with shell 9 and core 5.
        if (!areaFreeEnough(level, origin, 9, 5)) {
            return false;
        }
        ServerLevel server = level.getLevel();
        Optional<StructureTemplate> opt = server.getStructureManager().get(JUNGLE_TEMPLE_ID);
        if (opt.isEmpty()) {
            MiverixCommon.LOGGER.warn("Dschungeltempel-Struktur {} nicht gefunden.", JUNGLE_TEMPLE_ID);
            return false;
        }
        StructureTemplate tmpl = opt.get();
        Vec3i size = tmpl.getSize();
        int pivotX = size.getX() / 2;
        int pivotZ = size.getZ() / 2;
        Rotation rot = Rotation.getRandom(random);
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(rot)
                .setRotationPivot(new BlockPos(pivotX, 0, pivotZ))
                .setIgnoreEntities(true);
        BlockPos placePos = new BlockPos(
                origin.getX() - pivotX,
                origin.getY() - size.getY() / 2,
                origin.getZ() - pivotZ);
        tmpl.placeInWorld(level, placePos, placePos, settings, random, FLAG);

        // Truhen und Werfer im Umkreis leeren und mit Beute-Tabelle belegen.
        int reach = Math.max(size.getX(), Math.max(size.getY(), size.getZ())) / 2 + 2;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dy = -reach; dy <= reach; dy++) {
                for (int dz = -reach; dz <= reach; dz++) {
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    BlockState st = level.getBlockState(pos);
                    ResourceKey<LootTable> loot;
                    if (st.is(Blocks.CHEST)) {
                        loot = BuiltInLootTables.JUNGLE_TEMPLE;
                    } else if (st.is(Blocks.DISPENSER)) {
                        loot = BuiltInLootTables.JUNGLE_TEMPLE_DISPENSER;
                    } else {
                        continue;
                    }
                    // clearContent empties the container before the loot table is set, so its
                    // contents come only from the table when it is first opened.
                    if (level.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity c) {
                        c.clearContent();
                        c.setLootTable(loot);
                        c.setLootTableSeed(random.nextLong());
                    }
                }
            }
        }
        // Returns true once the template was placed, whether or not any container was found.
        return true;
    }

    /**
     * Prueft, ob der Ursprung Luft ist und von den Messpunkten auf Schalen- und
     * Kernradius hoechstens zwei belegt sind.
     */
    private static boolean areaFreeEnough(WorldGenLevel level, BlockPos origin, int shell, int core) {
        // 13 probes: the origin, six points at shell distance along the axes, and six at core
        // distance.
        int[][] offsets = {
            {0, 0, 0},
            {shell, 0, 0}, {-shell, 0, 0}, {0, shell, 0}, {0, -shell, 0}, {0, 0, shell}, {0, 0, -shell},
            {core, 0, 0}, {-core, 0, 0}, {0, core, 0}, {0, -core, 0}, {0, 0, core}, {0, 0, -core}
        };
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Der Ursprung selbst muss Luft sein.
        pos.set(origin);
        // The origin must be air; after this check, its entry in offsets is always air and never
        // counts.
        if (!level.getBlockState(pos).isAir()) {
            return false;
        }
        int occupied = 0;
        for (int[] offset : offsets) {
            pos.set(origin.getX() + offset[0], origin.getY() + offset[1], origin.getZ() + offset[2]);
            if (level.getBlockState(pos).isAir()) {
                continue;
            }
            // The third non-air probe rejects the spot. With core 0, the six core probes coincide
            // with the origin and are air, so only shell probes can count. Example: shell 8 and
            // core 5 with solid blocks at +8 x, -8 y and +5 z give occupied 3 and return false.
            if (++occupied > 2) {
                return false;
            }
        }
        return true;
    }
}
