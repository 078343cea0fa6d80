/*
 * Keeps per-world state for Merlin as saved data: an active flag and a count of spawn attempts for
 * each player UUID. Callers read the count with getSpawnAttempts, raise it with
 * incrementSpawnAttempts and drop it with removeSpawnAttemptsFor, and all three work on the same
 * map.
 */
package fenmerex.echoes_of_avalon.common.level.saveddata;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class MerlinManagerData extends SavedData {
    /**
     * MapCodec.unit encodes no fields and decodes to the one instance passed in here.
     */
    public static final Codec<MerlinManagerData> CODEC = MapCodec.unit(new MerlinManagerData()).codec();
    public static final SavedDataType<MerlinManagerData> TYPE = new SavedDataType<>(
            EchoesOfAvalon.id("merlin"),
            MerlinManagerData::new,
            CODEC,
            null
    );

    private boolean active = false;
    private final Object2IntMap<UUID> spawnAttemptsPerPlayer = new Object2IntOpenHashMap<>();
    private final Object2ObjectMap<UUID, BlockPos> crystalBall2Player = new Object2ObjectOpenHashMap<>();

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        active = value;
    }

    /**
     * Reading an unknown player first inserts a 0 entry, so this getter also grows the map; a new
     * player gets 0.
     */
    public int getSpawnAttempts(UUID player) {
        if (!spawnAttemptsPerPlayer.containsKey(player))
            spawnAttemptsPerPlayer.put(player, 0);

        return spawnAttemptsPerPlayer.getInt(player);
    }

    /**
     * Adds value to the stored count, starting from 0 when there is no entry: a stored 2 with
     * value 3 becomes 5, and an unknown player with value 3 becomes 3.
     */
    public void incrementSpawnAttempts(UUID player, int value) {
        int i = spawnAttemptsPerPlayer.getOrDefault(player, 0);
        spawnAttemptsPerPlayer.put(player, i+value);
    }

    /**
     * Removing a player with no entry leaves the map unchanged.
     */
    public void removeSpawnAttemptsFor(UUID player) {
        spawnAttemptsPerPlayer.removeInt(player);
    }

}
