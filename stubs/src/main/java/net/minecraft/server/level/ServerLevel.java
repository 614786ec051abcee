// Stand-in for the game's ServerLevel: blocks in a map (air elsewhere), block entities, entities,
// players, scheduled fluid ticks, seed and respawn data. It is its own WorldGenLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.LevelData;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, Fluid> fluidTicks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private LevelData.RespawnData respawnData;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension);
        this.server = server;
        this.seed = seed;
        this.random = RandomSource.create(seed);
    }

    public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    public long getSeed() { return seed; }
    public RandomSource getRandom() { return random; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Any position never set reads as plain air; the game generates terrain there.
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** False when the state is already there; a new block drops the old block entity and makes its own. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored: no neighbour updates, lighting or client sync happen here, unlike
        // the game.
        BlockPos p = pos.immutable();
        BlockState old = getBlockState(p);
        if (old.equals(state)) return false;
        if (state.isAir()) blocks.remove(p);
        else blocks.put(p, state);
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(p);
            BlockEntity be = state.getBlock().newBlockEntity(p, state);
            if (be != null) blockEntities.put(p, be);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        // Always true here; the game refuses an entity whose UUID is already in the level.
        return entities.add(entity);
    }

    public Iterable<Entity> getAllEntities() { return entities; }

    public void addNewPlayer(ServerPlayer player) { players.add(player); }
    public List<ServerPlayer> players() { return players; }

    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance();
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        // Only the last fluid per position is kept and the delay is ignored; nothing ever ticks,
        // unlike the game.
        fluidTicks.put(pos.immutable(), fluid);
    }

    public Map<BlockPos, Fluid> getFluidTicks() { return fluidTicks; }

    /** Every chunk of the stand-in is always loaded. */
    public ChunkPos getChunk(int x, int z) {
        return new ChunkPos(x, z);
    }

    public void setRespawnData(LevelData.RespawnData data) { this.respawnData = data; }
    public LevelData.RespawnData getRespawnData() { return respawnData; }
}
