// Stand-in for the game's BeehiveBlockEntity: the bees stored in a nest.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BeehiveBlockEntity extends BlockEntity {
    private final List<Occupant> occupants = new ArrayList<>();

    public BeehiveBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** A hive holds at most three bees, as in the game. */
    public void storeBee(Occupant occupant) {
        if (occupants.size() < 3) occupants.add(occupant);
    }

    public int getOccupantCount() {
        return occupants.size();
    }

    /** A stored bee; the stand-in keeps no time in the hive. */
    public static final class Occupant {
        public static Occupant create(int ticksInHive) {
            return new Occupant();
        }
    }
}
