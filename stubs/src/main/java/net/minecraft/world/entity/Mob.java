// Stand-in for the game's Mob: persistence and the spawn reason its finalizeSpawn was given.
package net.minecraft.world.entity;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Mob extends Entity {
    private boolean persistenceRequired;
    private EntitySpawnReason spawnType;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public EntitySpawnReason getSpawnType() { return spawnType; }

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason reason, SpawnGroupData groupData) {
        // Only the reason is stored; the game's Mob also rolls attributes and handedness here.
        this.spawnType = reason;
        return groupData;
    }
}
