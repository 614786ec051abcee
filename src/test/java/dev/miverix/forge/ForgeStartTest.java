/*
 * Runs the shared Forge-style start checks for the forge loader, passing a callback that posts
 * Forge's login event for a player.
 */
package dev.miverix.forge;

import dev.miverix.StartChecks;
import java.nio.file.Path;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ForgeStartTest {
    @Test
    void forgeStartRunsEveryJob(@TempDir Path world) throws Exception {
        StartChecks.forgeLike("forge", world,
                p -> PlayerEvent.PlayerLoggedInEvent.BUS.post(new PlayerEvent.PlayerLoggedInEvent(p)));
    }
}
