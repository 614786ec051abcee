/*
 * Hooks the vanilla spawn-rule and spawn-position checks at their start, so that a true result
 * from FabricSpawnRules short-circuits them with true. When the relaxed rule fails, the vanilla
 * check runs unchanged, so these hooks can only allow more spawns, never fewer.
 */
package dev.miverix.fabric.mixin;

import dev.miverix.fabric.FabricSpawnRules;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lässt Spawnregel- und Positionsprüfung vorzeitig bestehen, wenn die
 * entspannten Regeln aus {@link FabricSpawnRules} greifen.
 */
@Mixin(SpawnPlacements.class)
public abstract class SpawnPlacementsMixin {

    /**
     * Injected at HEAD and cancellable: setting a return value skips the vanilla checkSpawnRules
     * body. Spawn reason and random are ignored, so the relaxed rule applies to every spawn
     * reason.
     */
    @Inject(method = "checkSpawnRules", at = @At("HEAD"), cancellable = true)
    private static <T extends Entity> void miverix$relaxedSpawnRules(
            final EntityType<T> type, final ServerLevelAccessor level,
            final EntitySpawnReason spawnReason, final BlockPos pos,
            final RandomSource random,
            final CallbackInfoReturnable<Boolean> cir) {
        if (FabricSpawnRules.overridePasses(type, level, pos)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Only turtle and strider can pass here, because positionOverridePasses rejects every other
     * type. For example, a strider whose position holds lava returns true without the vanilla
     * placement check.
     */
    @Inject(method = "isSpawnPositionOk", at = @At("HEAD"), cancellable = true)
    private static void miverix$relaxedSpawnPosition(final EntityType<?> type,
                                                        final LevelReader level,
                                                        final BlockPos pos,
                                                        final CallbackInfoReturnable<Boolean> cir) {
        if (FabricSpawnRules.positionOverridePasses(type, level, pos)) {
            cir.setReturnValue(true);
        }
    }
}
