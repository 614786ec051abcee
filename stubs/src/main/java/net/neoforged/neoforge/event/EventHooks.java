// Stand-in for NeoForge's EventHooks: runs a mob's finalizeSpawn for the finalize hook.
package net.neoforged.neoforge.event;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;

public final class EventHooks {
    public static SpawnGroupData finalizeMobSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  EntitySpawnReason reason, SpawnGroupData groupData) {
        // No FinalizeSpawnEvent is posted, so listeners cannot change or cancel the spawn.
        return mob.finalizeSpawn(level, difficulty, reason, groupData);
    }

    private EventHooks() {}
}
