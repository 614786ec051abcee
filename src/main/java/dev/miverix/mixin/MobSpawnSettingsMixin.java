package dev.miverix.mixin;

import net.minecraft.world.level.biome.MobSpawnSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Erhöht die Spawn-Quote neutraler Mobs (Schweine, Kühe, Schafe, Hühner, Pferde ...)
 * in jedem Biom. Hooks {@code MobSpawnSettings.getCreatureProbability()}.
 *
 * Nur ein Floor: Biome, die bereits bei mindestens 0,53 liegen, bleiben unangetastet.
 */
@Mixin(MobSpawnSettings.class)
public class MobSpawnSettingsMixin {

    private static final float MIVERIX_CREATURE_PROBABILITY = 0.53f;

    /**
     * Hooking at RETURN lets this read the vanilla value and replace it.
     */
    @Inject(method = "getCreatureProbability", at = @At("RETURN"), cancellable = true)
    private void miverix$boostCreatureProbability(CallbackInfoReturnable<Float> cir) {
        float vanilla = cir.getReturnValue();
        // Values below 0.53 are raised to 0.53, and higher ones pass unchanged, so it acts only as
        // a floor.
        if (vanilla < MIVERIX_CREATURE_PROBABILITY) {
            cir.setReturnValue(MIVERIX_CREATURE_PROBABILITY);
        }
    }
}
