package dev.miverix;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Landefläche für den Nether: 3x3 Netherrack, falls unter dem Spieler nur Luft ist. */
public final class NetherStart {

    /**
     * Runs on the Nether side only; any other dimension returns at once.
     */
    public static void onEnterNether(ServerPlayer player) {
        if (!Level.NETHER.equals(player.level().dimension())) return;
        ServerLevel nether = player.level();
        BlockPos feet = player.blockPosition();
        // Nur bauen, wenn die Füße und die vier Blöcke darunter Luft sind
        for (int i = 0; i <= 4; i++) {
            // Any non-air block from the feet down to four below means there is ground close
            // enough, so no pad is built.
            if (!nether.getBlockState(feet.below(i)).isAir()) return;
        }
        BlockState pad = Blocks.NETHERRACK.defaultBlockState();
        BlockPos below = feet.below();
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // The 3x3 pad lies one block below the feet, centred on the player's column.
                nether.setBlockAndUpdate(mp.set(below.getX() + dx, below.getY(), below.getZ() + dz), pad);
            }
        }
        MiverixCommon.LOGGER.info("Nether-Landeplattform fuer {} gesetzt.", player.getName().getString());
    }

    private NetherStart() {}
}
