// Stand-in for the game's StructureTemplateManager: reads gzipped NBT templates from the classpath
// (data/<namespace>/structure/<path>.nbt) and keeps templates made in code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;

public class StructureTemplateManager {
    private final Map<Identifier, Optional<StructureTemplate>> templates = new HashMap<>();

    public Optional<StructureTemplate> get(Identifier id) {
        return templates.computeIfAbsent(id, StructureTemplateManager::load);
    }

    public StructureTemplate getOrCreate(Identifier id) {
        Optional<StructureTemplate> found = get(id);
        if (found.isPresent()) return found.get();
        StructureTemplate created = new StructureTemplate();
        templates.put(id, Optional.of(created));
        return created;
    }

    private static Optional<StructureTemplate> load(Identifier id) {
        String path = "data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
        // Only the classpath is searched; the game's manager also checks the world's generated
        // structures folder and upgrades old tags with the data fixer.
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            StructureTemplate template = new StructureTemplate();
            template.load(NbtIo.readCompressed(in));
            return Optional.of(template);
        } catch (IOException e) {
            return Optional.empty();
        }
    }
}
