/*
 * Builds a one-time start landscape in the overworld and puts players on it. The landscape is a
 * dirt sphere of radius 6 around (8, 80, 8) with grass on its top shell, a small oak and a bamboo
 * stalk, and the world spawn is set on its summit. Two files in the world save root keep state
 * across restarts. An empty marker stops rebuilding, and a list with one UUID per line limits the
 * join teleport to once per player. Both paths derive their target from the same constants, so the
 * teleport lands on the spawn block (8, 87, 8).
 */
package dev.miverix;

import dev.miverix.platform.Services;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Baut einmalig eine kleine Erd-Kugel als Startlandschaft im Overworld und setzt den
 * Spielerspawn darauf. Inklusive einfachem Baum und Bambus.
 * Idempotent über Marker-Datei.
 */
public final class StartPlanetoid {

    /**
     * With RADIUS 6 the sphere spans x and z from 2 to 14 and y from 74 to 86.
     */
    private static final int CENTER_X = 8;
    private static final int CENTER_Y = 80;
    private static final int CENTER_Z = 8;
    private static final int RADIUS = 6;
    /**
     * An empty file whose mere existence marks the sphere as built.
     */
    private static final String BUILT_MARKER = "miverix_start_built.flag";
    /**
     * UUIDs of players whose first join has been handled, one per line.
     */
    private static final String PLAYERS_MARKER = "miverix_players.txt";

    /** Erzeugt die Kugel, falls noch nicht geschehen, und setzt den Level-Spawn. */
    public static void buildIfNeeded(MinecraftServer server) {
        Path marker = server.getWorldPath(LevelResource.ROOT).resolve(BUILT_MARKER);
        // If the marker is present, the sphere and spawn already exist and nothing is rebuilt or
        // overwritten.
        if (Files.exists(marker)) return;

        ServerLevel level = server.overworld();
        BlockPos center = new BlockPos(CENTER_X, CENTER_Y, CENTER_Z);

        // Volle Kugel aus Erde; das Gras kommt danach auf die Oberfläche.
        BlockState grass = Blocks.GRASS_BLOCK.defaultBlockState();
        BlockState dirt = Blocks.DIRT.defaultBlockState();
        int r2 = RADIUS * RADIUS;
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                    // Boundary points count as inside: dx=6, dy=0, dz=0 gives 36 <= 36 and is
                    // filled.
                    if (dx * dx + dy * dy + dz * dz <= r2) {
                        mp.set(CENTER_X + dx, CENTER_Y + dy, CENTER_Z + dz);
                        // UPDATE_CLIENTS sends the change to clients without triggering neighbour
                        // updates.
                        level.setBlock(mp, dirt, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
        // Gras auf der oberen Kugelschale innerhalb des Kugelquerschnitts.
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                int maxY = surfaceY(dx, dz);
                // Columns outside the circle dx²+dz² <= 36 have no sphere block and are skipped,
                // for example dx=5, dz=4 with 41.
                if (maxY == Integer.MIN_VALUE) continue;
                // Replaces the topmost dirt of the column, so this loop has to run after the fill.
                level.setBlock(mp.set(CENTER_X + dx, maxY, CENTER_Z + dz), grass, Block.UPDATE_CLIENTS);
            }
        }

        // Bestückung: ein Baum + Bambus.
        placeOakTree(level, CENTER_X + 2, surfaceY(2, 2) + 1, CENTER_Z + 2);
        // Both plants stand one block above the grass at offset (±2, ±2): 36−8=28 and
        // floor(√28)=5, so the grass is at y 85 and the plants start at y 86.
        placeBamboo(level, CENTER_X - 2, surfaceY(-2, -2) + 1, CENTER_Z - 2);

        // Spawn direkt über der Kuppe.
        BlockPos top = new BlockPos(CENTER_X, CENTER_Y + RADIUS, CENTER_Z);
        // top.above() is (8, 87, 8), the air block above the summit grass at y 86; yaw and pitch
        // are zero.
        level.setRespawnData(LevelData.RespawnData.of(level.dimension(), top.above(), 0.0F, 0.0F));

        try {
            // The marker is created only after everything is placed; if creating it fails, the
            // error is just logged and the next call builds again.
            Files.createFile(marker);
        } catch (IOException e) {
            MiverixCommon.LOGGER.warn("Konnte Startkugel-Marker nicht schreiben: {}", e.toString());
        }
        MiverixCommon.LOGGER.info("Erd-Startkugel bei {} gebaut (Baum + Bambus), Spawn gesetzt.", center);
    }

    /** Spieler beim Erstbeitritt auf den Startplaneten setzen, sofern kein Alt-Start-Flag gesetzt ist. */
    public static void onPlayerJoin(ServerPlayer player) {
        Path marker = player.level().getServer().getWorldPath(LevelResource.ROOT).resolve(PLAYERS_MARKER);
        String id = player.getUUID().toString();
        try {
            // contains compares whole lines, so a UUID counts as handled only when it stands alone
            // on its line.
            if (Files.exists(marker) && Files.readAllLines(marker).contains(id)) return;
        } catch (IOException e) {
            MiverixCommon.LOGGER.warn("Konnte Spielerliste nicht lesen: {}", e.toString());
            // After a read error the player is neither moved nor recorded, so the check repeats on
            // the next join.
            return;
        }

        // Players carrying the platform's legacy flag keep their position but are still recorded
        // below.
        boolean legacyFlag = Services.PLATFORM.hasLegacyStartFlag(player);
        if (!legacyFlag) {
            // The half-block offsets centre the player on the summit column, and y 87 is one above
            // the grass.
            player.teleportTo(CENTER_X + 0.5, CENTER_Y + RADIUS + 1, CENTER_Z + 0.5);
            MiverixCommon.LOGGER.info("Spieler {} auf Startplanet gesetzt.", player.getName().getString());
        }
        try {
            // Creates the file if it is missing; if this write fails, the same player is
            // teleported again on a later join.
            Files.writeString(marker, id + System.lineSeparator(),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            MiverixCommon.LOGGER.warn("Konnte Spielerliste nicht schreiben: {}", e.toString());
        }
    }

    /** Höchste Y-Koordinate der Kugel an Position (dx,dz) — Oberflächenschale. */
    private static int surfaceY(int dx, int dz) {
        // Remaining squared height for the column, for example dx=3, dz=4 gives 36−25=11.
        int rem = RADIUS * RADIUS - dx * dx - dz * dz;
        if (rem < 0) return Integer.MIN_VALUE;
        // floor(√11)=3 gives y 83, a block the fill reached because 9+9+16=34 <= 36.
        return CENTER_Y + (int) Math.floor(Math.sqrt(rem));
    }

    /** Kleine Eiche: Stamm plus Blätter-Krone. */
    private static void placeOakTree(ServerLevel level, int x, int baseY, int z) {
        BlockState log = Blocks.OAK_LOG.defaultBlockState();
        BlockState leaves = Blocks.OAK_LEAVES.defaultBlockState();
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();

        // Stamm, 4 hoch
        for (int i = 0; i < 4; i++) level.setBlock(mp.set(x, baseY + i, z), log, Block.UPDATE_CLIENTS);

        // Krone ab zwei Blöcken über der Basis bis oben
        for (int ly = 2; ly <= 3; ly++) {
            // Layers baseY+2 and baseY+3 each get a 5x5 square minus its four corners and the
            // trunk centre, which is 20 leaves per layer.
            for (int lx = -2; lx <= 2; lx++) {
                for (int lz = -2; lz <= 2; lz++) {
                    if (Math.abs(lx) == 2 && Math.abs(lz) == 2) continue; // Ecken weglassen
                    if (lx == 0 && lz == 0) continue; // im Stamm
                    level.setBlock(mp.set(x + lx, baseY + ly, z + lz), leaves, Block.UPDATE_CLIENTS);
                }
            }
        }
        // This full 3x3 cap sits directly on the top log at baseY+3.
        for (int lx = -1; lx <= 1; lx++) {
            for (int lz = -1; lz <= 1; lz++) {
                level.setBlock(mp.set(x + lx, baseY + 4, z + lz), leaves, Block.UPDATE_CLIENTS);
            }
        }
        level.setBlock(mp.set(x, baseY + 5, z), leaves, Block.UPDATE_CLIENTS);
    }

    /** Einfacher Bambus: 3 Blöcke hoch. */
    private static void placeBamboo(ServerLevel level, int x, int baseY, int z) {
        BlockState bamboo = Blocks.BAMBOO.defaultBlockState();
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int i = 0; i < 3; i++) {
            level.setBlock(mp.set(x, baseY + i, z), bamboo, Block.UPDATE_CLIENTS);
        }
    }

    private StartPlanetoid() {}
}
