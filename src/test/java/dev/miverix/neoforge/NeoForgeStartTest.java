/*
 * Runs the shared Forge-style start checks for the neoforge loader, passing a callback that posts
 * NeoForge's login event on its game bus.
 */
package dev.miverix.neoforge;

import dev.miverix.StartChecks;
import java.nio.file.Path;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeStartTest {
    @Test
    void neoForgeStartRunsEveryJob(@TempDir Path world) throws Exception {
        StartChecks.forgeLike("neoforge", world,
                p -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p)));
    }
}
