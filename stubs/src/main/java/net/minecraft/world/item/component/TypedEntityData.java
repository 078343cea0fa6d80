// Stand-in for Minecraft's TypedEntityData: only what Echoes of Avalon calls.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

public final class TypedEntityData<IdType> {
    private final IdType type;
    private final CompoundTag tag;

    private TypedEntityData(IdType type, CompoundTag tag) {
        this.type = type;
        this.tag = tag;
    }

    public static <IdType> TypedEntityData<IdType> of(IdType type, CompoundTag tag) { return new TypedEntityData<>(type, tag); }

    public IdType type() { return type; }
    public CompoundTag getUnsafe() { return tag; }
}
