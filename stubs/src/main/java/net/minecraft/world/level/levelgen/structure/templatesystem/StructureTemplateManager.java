// Stand-in for Minecraft's StructureTemplateManager: only what Echoes of Avalon calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

// Keeps structure templates by id; getOrCreate hands out an empty one to be filled.
public class StructureTemplateManager {
    private final Map<Identifier, StructureTemplate> structures = new HashMap<>();

    public StructureTemplate getOrCreate(Identifier id) { return structures.computeIfAbsent(id, key -> new StructureTemplate()); }

    public Optional<StructureTemplate> get(Identifier id) { return Optional.ofNullable(structures.get(id)); }
}
