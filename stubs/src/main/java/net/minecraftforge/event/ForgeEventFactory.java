// Stand-in for Forge's ForgeEventFactory: runs a mob's finalizeSpawn for the finalize hook.
package net.minecraftforge.event;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;

public final class ForgeEventFactory {
    public static SpawnGroupData onFinalizeSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty,
                                                 EntitySpawnReason reason, SpawnGroupData groupData) {
        // No finalize-spawn event is posted, so listeners cannot alter or cancel the spawn.
        return mob.finalizeSpawn(level, difficulty, reason, groupData);
    }

    private ForgeEventFactory() {}
}
