package fenmerex.echoes_of_avalon.mixin.common;

import fenmerex.echoes_of_avalon.common.entitiy.npc.MerlinManager;

import java.util.List;

import net.minecraft.server.level.ServerEntityGetter;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.CustomSpawner;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin extends Level implements WorldGenLevel, ServerEntityGetter, MerlinManager.Getter {

    /**
     * Mixin classes are never instantiated; this constructor only satisfies extending Level.
     */
    @Deprecated
    private ServerLevelMixin() {
        super(null, null, null, null, false, false, 0, 0);
    }

    @Shadow @Final private List<CustomSpawner> customSpawners;

    @Unique
    private MerlinManager echoes_of_avalon$cache = null;

    /**
     * Gets the instance of {@link MerlinManager Merlin Manager} from the custom spawners if it exists.
     * <p>The found value is cached in a private variable.</p>
     * @return A {@code non-null} {@code MerlinManager} object.
     * @throws IllegalStateException If no {@code MerlinManager} is among the custom spawners of this level.
     */
    @Override
    @Unique
    public @NotNull MerlinManager echoes_of_avalon$getMerlinManager() {
        // The scan runs only while nothing is cached. The first MerlinManager among the custom
        // spawners is kept, and later calls return it without scanning.
        if (echoes_of_avalon$cache == null) {
            for (CustomSpawner spawner : customSpawners) {
                if (spawner instanceof MerlinManager merlinManager) {
                    echoes_of_avalon$cache = merlinManager;
                    break;
                }
            }

            // A miss is not cached, so every call rescans the spawners before throwing again.
            if (echoes_of_avalon$cache == null) {
                throw new IllegalStateException("Merlin Manager is absent on level " + dimension() + " despite confirmed existence!");
            }
        }

        return echoes_of_avalon$cache;
    }
}
