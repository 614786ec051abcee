// Stand-in for the game's SpawnerBlockEntity: the entity type it spawns.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SpawnerBlockEntity extends BlockEntity {
    private EntityType<?> entityType;

    public SpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /**
     * The random source is ignored here, while the game hands it on to the spawner's own setup.
     */
    public void setEntityId(EntityType<?> type, RandomSource random) {
        this.entityType = type;
    }

    public EntityType<?> getEntityType() {
        return entityType;
    }
}
