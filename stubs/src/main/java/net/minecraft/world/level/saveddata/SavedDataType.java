// Stand-in for Minecraft's SavedDataType: only what Echoes of Avalon calls.
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

// dataFixType stands for the data-fixer kind; nothing here upgrades old data, so it is only kept.
public record SavedDataType<T extends SavedData>(Identifier id, Supplier<T> constructor, Codec<T> codec, @Nullable Object dataFixType) {
}
