package dev.miverix.platform;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.WorldGenLevel;

/**
 * Plattform-spezifische Helfer, die nicht vom Common-Code abgedeckt werden.
 */
public interface PlatformHelper {

  /**
   * Schließt den Spawn eines bei der Weltgenerierung erzeugten Mobs über die
   * Plattform ab.
   */
  void finalizeSpawn(Mob mob, WorldGenLevel level, BlockPos pos);

  /**
   * true, wenn der Spieler noch die alte Start-Markierung trägt.
   */
  default boolean hasLegacyStartFlag(ServerPlayer player) {
    // Platforms without the legacy marker report false, so callers see no flag.
    return false;
  }
}
