// Stand-in for NeoForge's ModifyCustomSpawnersEvent: only what Echoes of Avalon calls.
package net.neoforged.neoforge.event.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.CustomSpawner;
import net.neoforged.bus.api.Event;

public class ModifyCustomSpawnersEvent extends Event {
    private final ServerLevel level;
    private final List<CustomSpawner> customSpawners;

    public ModifyCustomSpawnersEvent(ServerLevel level, List<CustomSpawner> customSpawners) {
        this.level = level;
        this.customSpawners = new ArrayList<>(customSpawners);
    }

    public ServerLevel getLevel() { return level; }

    public void addCustomSpawner(CustomSpawner spawner) { customSpawners.add(spawner); }

    public List<CustomSpawner> getCustomSpawners() { return customSpawners; }
}
