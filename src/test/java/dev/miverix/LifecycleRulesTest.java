/*
 * Tests the mod's lifecycle rules through a Fabric-loaded ExampleHost. The start island is built
 * once per world, and a player is moved only on first join. A netherrack pad appears when a player
 * enters the Nether with ground five blocks below, but not four. Villages come from a periodic
 * scan that records each grid cell once per world in miverix_villages.txt. Each test points
 * host.server at a fresh world directory under the shared temp base, so what survives a restart
 * lives in files.
 */
package dev.miverix;

import static org.junit.jupiter.api.Assertions.*;

import dev.miverix.example.ExampleHost;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Rules of the start, the Nether pad and the villages, through the Fabric start. Only villages() ticks. */
class LifecycleRulesTest {
    @TempDir
    static Path base;
    static ExampleHost host;

    @BeforeAll
    static void load() throws Exception {
        // The mod is loaded once for the whole class; each test then makes its own server through
        // server().
        host = new ExampleHost("fabric", base, 42);
        host.loadMod();
    }

    static MinecraftServer server(String world, long seed) throws IOException {
        // Assigning host.server makes the host's join, tick and changeDimension act on this world.
        // The directory is created first because the start, player and village files are read from
        // inside it.
        return host.server = new MinecraftServer(Files.createDirectories(base.resolve(world)), seed);
    }

    static ServerPlayer at(ServerLevel level, double x, double y, double z) {
        ServerPlayer p = new ServerPlayer(level, UUID.randomUUID(), "P");
        level.addNewPlayer(p);
        p.teleportTo(x, y, z);
        return p;
    }

    @Test
    void startIsBuiltOnceAndPlayersAreMovedOnce() throws IOException {
        server("start", 42);
        host.serverStarted();
        assertTrue(Files.exists(base.resolve("start/miverix_start_built.flag")));
        UUID id = UUID.randomUUID();
        host.join(id, "A").teleportTo(50, 100, 50);

        host.restart(); // marker present: the second start builds nothing
        host.serverStarted();
        ServerLevel ow = host.server.overworld();
        // An empty area around the island centre and no respawn data show that the restarted
        // server built nothing.
        assertEquals(Map.of(), ExampleHost.blocks(ow, ExampleHost.around(new BlockPos(8, 82, 8), 10)));
        assertNull(ow.getRespawnData());

        ServerPlayer again = host.join(id, "A");
        // The returning UUID is not moved to the island again, so it stays at the new server's
        // origin, and the players file still holds one line.
        assertEquals(List.of(0.0, 0.0, 0.0), List.of(again.getX(), again.getY(), again.getZ()));
        assertEquals(List.of(id.toString()), Files.readAllLines(base.resolve("start/miverix_players.txt")));
    }

    @Test
    void netherPadOnlyOverFiveBlocksOfAirInTheNether() throws IOException {
        MinecraftServer s = server("nether", 42);
        ServerLevel nether = s.getLevel(Level.NETHER);
        nether.setBlock(new BlockPos(0, 60, 0), Blocks.NETHERRACK.defaultBlockState(), 2);
        nether.setBlock(new BlockPos(20, 59, 0), Blocks.NETHERRACK.defaultBlockState(), 2);
        ServerPlayer p = at(s.overworld(), 0, 0, 0);
        host.changeDimension(p, Level.NETHER, 0.5, 64, 0.5); // ground four below
        // Within radius 3 of y62, only the netherrack placed at y60 is found, so no pad was laid
        // over a drop of four.
        assertEquals(Map.of("netherrack", 1), ExampleHost.blocks(nether, ExampleHost.around(new BlockPos(0, 62, 0), 3)));
        host.changeDimension(p, Level.NETHER, 20.5, 64, 0.5); // ground five below
        // Ten blocks: the placed netherrack at y59 plus a 3 by 3 pad of nine.
        assertEquals(Map.of("netherrack", 10), ExampleHost.blocks(nether, ExampleHost.around(new BlockPos(20, 62, 0), 3)));
        host.changeDimension(p, Level.OVERWORLD, 0.5, 64, 0.5); // over the void, but not in the Nether
        assertEquals(Map.of(), ExampleHost.blocks(s.overworld(), ExampleHost.around(p.blockPosition(), 6)));
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) host.tick();
    }

    static List<String> villages(String world) throws IOException {
        Path f = base.resolve(world).resolve("miverix_villages.txt");
        // A missing file means no cell has been recorded yet, and it is read as an empty list.
        return Files.exists(f) ? Files.readAllLines(f) : List.of();
    }

    @Test
    void villagesEveryFortiethTickOneAScanOncePerCellAndWorld() throws IOException {
        // seed 42: cells (1,0) and (1,1) have villages, in reach of players in their middle
        ServerLevel w1 = server("v1", 42).overworld();
        at(w1, 768.5, 90, 256.5);
        at(w1, 768.5, 90, 768.5);
        // Nothing is written before tick 40. The scan at tick 40 records one cell even though two
        // players stand in village cells, and the next scan at tick 80 adds the second.
        ticks(39);
        assertEquals(List.of(), villages("v1"));
        ticks(1);
        assertEquals(List.of("1,0"), villages("v1"));
        ticks(40);
        assertEquals(List.of("1,0", "1,1"), villages("v1"));

        at(server("v2", 42).overworld(), 768.5, 90, 256.5); // another world: old cells not carried over
        ticks(40);
        assertEquals(List.of("1,0"), villages("v2"));

        ServerLevel restarted = server("v1", 42).overworld(); // same world again: recorded cells stay
        at(restarted, 768.5, 90, 256.5);
        at(restarted, 768.5, 90, 768.5);
        ticks(80);
        assertEquals(List.of("1,0", "1,1"), villages("v1"));
        // No entities in the restarted world, so cells already recorded are not built again.
        assertEquals(Map.of(), ExampleHost.entities(restarted));

        at(server("v3", 12345).overworld(), 256.5, 90, 256.5); // seed 12345 draws a village for cell (0,0)
        ticks(80);
        // The empty list shows that a village drawn for cell (0,0) is not placed.
        assertEquals(List.of(), villages("v3"));
    }

    @Test
    void villageInANegativeCellOnlyWithinTwoHundredBlocksAndOnce() throws IOException {
        // seed 9: the village of cell (-1,-2) has its centre at (-295, -679); the player stands in cell (-1,-1)
        ServerPlayer p = at(server("n", 9).overworld(), -294.5, 90, -477.5); // 201 blocks from the centre
        // Distance to the centre is about 201.5 here and about 199.5 after the teleport. Only the
        // second position places the village, and the negative cell is written as -1,-2.
        ticks(40);
        assertEquals(List.of(), villages("n"));
        p.teleportTo(-294.5, 90, -479.5); // 199 blocks
        ticks(40);
        assertEquals(List.of("-1,-2"), villages("n"));

        // Ticking another world before returning to n means the recorded cell must come from n's
        // file.
        server("other", 9);
        ticks(40);
        ServerLevel again = server("n", 9).overworld(); // the file is read anew
        at(again, -294.5, 90, -479.5);
        ticks(40);
        assertEquals(List.of("-1,-2"), villages("n"));
        // No entities, so the cell is not built a second time.
        assertEquals(Map.of(), ExampleHost.entities(again));
    }
}
