// Stand-in for Minecraft's TagValueOutput: only what Echoes of Avalon calls.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

// Writes values into a compound tag, encoding each with the codec given.
public final class TagValueOutput implements ValueOutput {
    private final ProblemReporter problemReporter;
    private final HolderLookup.Provider registries;
    private final CompoundTag output = new CompoundTag();

    private TagValueOutput(ProblemReporter problemReporter, HolderLookup.Provider registries) {
        this.problemReporter = problemReporter;
        this.registries = registries;
    }

    public static TagValueOutput createWithContext(ProblemReporter problemReporter, HolderLookup.Provider registries) {
        return new TagValueOutput(problemReporter, registries);
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        // Encodes with plain NbtOps and leaves the registries unused; Minecraft's output encodes
        // with registry-aware ops made from them.
        DataResult<Tag> encoded = codec.encodeStart(NbtOps.INSTANCE, value);
        if (encoded.isError()) {
            problemReporter.report("Failed to store field '" + key + "'");
        } else {
            output.put(key, encoded.getOrThrow());
        }
    }

    public CompoundTag buildResult() { return output; }
}
