package dev.miverix;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Verteilt gelegentlich Dörfer und baut sie, sobald ein Spieler nahekommt.
 * Jedes Gitterfeld wird einmalig deterministisch (abgeleitet aus dem Weltseed,
 * unabhängig von der Spieler-Exploration) entschieden; nur Felder mit Dorf werden beim
 * ersten Annähern eines Spielers gebaut. Gebaute Felder werden in einer Datei gemerkt.
 */
public final class VillageManager {

    /** Größe eines Gitterfelds in Blöcken. */
    private static final int CELL = 512;
    /** Jitter der Dorfmitte innerhalb des Feldes. */
    private static final int JITTER = 120;
    /** Wahrscheinlichkeit, dass ein Feld ein Dorf bekommt. */
    private static final float CHANCE = 0.6f;
    /** Dorf-Ebene und Höhen-Variation. */
    private static final int DECK_Y = 84;
    private static final int DECK_VAR = 12;
    /** Baut ein Dorf, sobald ein Spieler innerhalb des Felds so nah ist. */
    private static final int TRIGGER = 200;
    /** Spieler-Felder prüfen samt Nachbarfelder. */
    private static final int SCAN_CELLS = 1;
    /** Seltener als jeder Tick prüfen. */
    private static final int TICK_INTERVAL = 40; // ~2 s

    private static final String FILE = "miverix_villages.txt";
    /** Bereits behandelte Felder als gepackter Schlüssel; die Datei hält "cx,cz" pro Zeile. */
    private static final Set<Long> built = new HashSet<>();
    /**
     * Names the world whose cells are held in `built`. A different world path triggers a reload.
     */
    private static String loadedPath = null;
    private static int tickCounter = 0;

    private VillageManager() {}

    /**
     * Jedes Gitterfeld um die Spieler (samt Nachbarfeldern) wird einmalig deterministisch
     * entschieden; ein Dorf entsteht, wenn ein Spieler nahe ist. Behandelte Felder werden gemerkt.
     */
    public static void onServerTick(MinecraftServer server) {
        // The scan runs only once every 40 ticks.
        if (++tickCounter < TICK_INTERVAL) return;
        tickCounter = 0;

        ServerLevel level = server.overworld();
        Path file = server.getWorldPath(LevelResource.ROOT).resolve(FILE);
        load(file);

        long seed = level.getSeed();
        List<ServerPlayer> players = level.players();
        for (ServerPlayer p : players) {
            // floorDiv keeps negative coordinates in the right cell: x = -1 is in cell -1, not 0.
            int pcx = Math.floorDiv(p.getBlockX(), CELL);
            int pcz = Math.floorDiv(p.getBlockZ(), CELL);
            for (int cx = pcx - SCAN_CELLS; cx <= pcx + SCAN_CELLS; cx++) {
                for (int cz = pcz - SCAN_CELLS; cz <= pcz + SCAN_CELLS; cz++) {
                    // Cell (0,0) holds the start sphere at (8,8). It is never recorded, only
                    // skipped.
                    if (cx == 0 && cz == 0) continue; // nicht auf den Startplaneten
                    // cx fills the high 32 bits and cz the low 32. The mask stops a negative cz
                    // from sign-extending over cx. load uses the same packing.
                    long key = ((long) cx << 32) ^ (cz & 0xffffffffL);
                    if (built.contains(key)) continue;

                    // Entscheidung pro Feld deterministisch, unabhängig von der Exploration.
                    RandomSource rng = cellRng(seed, cx, cz);
                    if (rng.nextFloat() >= CHANCE) {
                        // Kept in memory only. After a restart the same draw rejects the cell
                        // again.
                        built.add(key); // hat kein Dorf → nie erneut prüfen
                        continue;
                    }
                    // The centre falls within 256 ± 120 of the cell start, so from 136 to 376.
                    int centerX = cx * CELL + CELL / 2 + rng.nextInt(JITTER * 2 + 1) - JITTER;
                    int centerZ = cz * CELL + CELL / 2 + rng.nextInt(JITTER * 2 + 1) - JITTER;
                    // Deck height ranges from 72 to 96.
                    int centerY = DECK_Y + rng.nextInt(DECK_VAR * 2 + 1) - DECK_VAR;

                    // Erst bauen, wenn der Spieler nah genug ist.
                    double dx = p.getX() - (centerX + 0.5);
                    double dz = p.getZ() - (centerZ + 0.5);
                    // Only horizontal distance counts; the limit is 200 blocks.
                    if (dx * dx + dz * dz > TRIGGER * TRIGGER) continue; // noch zu weit weg

                    Village.build(level, new BlockPos(centerX, centerY, centerZ), rng);
                    built.add(key);
                    persist(file, cx, cz);
                    MiverixCommon.LOGGER.info("Dorf gebaut bei {},{},{} (Zelle {},{}).",
                        centerX, centerY, centerZ, cx, cz);
                    return; // pro Tick höchstens ein Dorf
                }
            }
        }
    }

    private static RandomSource cellRng(long seed, int cx, int cz) {
        // Because + binds tighter than ^, the seed is XORed with the sum of both products.
        return RandomSource.create(seed ^ (cx * 341873128712L) + (cz * 132897987541L));
    }

    /** Lädt die bereits gebauten Felder (einmalig pro Welt). */
    private static void load(Path file) {
        String path = file.toString();
        if (path.equals(loadedPath)) return;
        // The old world's cells are dropped before reading, so they never carry over.
        built.clear();
        loadedPath = path;
        if (!Files.exists(file)) return;
        try {
            for (String line : Files.readAllLines(file)) {
                String[] parts = line.trim().split(",");
                // Lines without exactly two parts are skipped. A bad number ends reading there,
                // and the cells read so far are kept.
                if (parts.length == 2) {
                    int cx = Integer.parseInt(parts[0]);
                    int cz = Integer.parseInt(parts[1]);
                    built.add(((long) cx << 32) ^ (cz & 0xffffffffL));
                }
            }
        } catch (IOException | NumberFormatException e) {
            MiverixCommon.LOGGER.warn("Dorf-Liste nicht lesbar: {}", e.toString());
        }
    }

    private static void persist(Path file, int cx, int cz) {
        try {
            Files.writeString(file, cx + "," + cz + System.lineSeparator(),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            MiverixCommon.LOGGER.warn("Dorf-Liste nicht schreibbar: {}", e.toString());
        }
    }
}
