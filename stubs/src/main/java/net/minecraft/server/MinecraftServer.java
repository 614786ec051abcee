// Stand-in for the game's MinecraftServer: a world folder with an Overworld and a Nether of one seed.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();

    public MinecraftServer(Path worldFolder, long seed) {
        this.worldFolder = worldFolder;
        // Only the Overworld and the Nether exist here, so getLevel with the End key gives null;
        // the game also loads the End.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, seed));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, seed));
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.getId()).normalize();
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public StructureTemplateManager getStructureManager() {
        return structureTemplateManager;
    }
}
