// Stand-in for the game's ServerPlayer: a player in one of the server's levels.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        super(level, name);
        setUUID(uuid);
    }

    public ServerLevel level() {
        return (ServerLevel) level;
    }

    /** Moves the player into another level's player list. */
    public void setServerLevel(ServerLevel level) {
        level().players().remove(this);
        this.level = level;
        level.addNewPlayer(this);
    }
}
