// Stand-in for Minecraft's TagValueInput: only what Echoes of Avalon calls.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

// Reads values out of a compound tag, decoding each with the codec asked for.
public final class TagValueInput implements ValueInput {
    private final ProblemReporter problemReporter;
    private final HolderLookup.Provider registries;
    private final CompoundTag input;

    private TagValueInput(ProblemReporter problemReporter, HolderLookup.Provider registries, CompoundTag input) {
        this.problemReporter = problemReporter;
        this.registries = registries;
        this.input = input;
    }

    public static ValueInput create(ProblemReporter problemReporter, HolderLookup.Provider registries, CompoundTag input) {
        return new TagValueInput(problemReporter, registries, input);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        if (input.get(key) == null) return Optional.empty();
        // The registries are not used when decoding here, while Minecraft decodes through ops
        // built from them, so codecs that look up registry entries only work there.
        Optional<T> value = input.read(key, codec);
        if (value.isEmpty()) problemReporter.report("Failed to read field '" + key + "'");
        return value;
    }
}
