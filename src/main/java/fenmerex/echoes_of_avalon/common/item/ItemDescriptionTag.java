/*
 * Defines a fixed set of item description tags, each carrying a sprite id and a translation key
 * derived from its lower-case name. It offers a name-based codec for saved data and an
 * ordinal-based stream codec for the network.
 */
package fenmerex.echoes_of_avalon.common.item;

import com.mojang.serialization.Codec;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import io.netty.buffer.ByteBuf;

import java.util.Locale;
import java.util.function.IntFunction;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ByIdMap;
import net.minecraft.util.StringRepresentable;

public enum ItemDescriptionTag implements StringRepresentable
{
    CREATIVE,
    FLEETING,
    UNOBTAINABLE;

    /**
     * Field initializers run while each constant is built, when name() is already set, so FLEETING
     * gets "item_description_tag/fleeting".
     */
    private final Identifier sprite = EchoesOfAvalon.id("item_description_tag/" + getSerializedName());
    private final String descId = "item_description_tag.echoes_of_avalon." + getSerializedName();

    public Identifier getSpriteLocation()
    {
        return sprite;
    }

    public String getDescriptionId()
    {
        return descId;
    }

    @Override
    public String getSerializedName()
    {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Network ids are ordinals, so reordering constants changes what is sent; an out-of-range id
     * decodes to ordinal 0, CREATIVE.
     */
    private static final IntFunction<ItemDescriptionTag> BY_ID = ByIdMap.continuous(Enum::ordinal, values(), ByIdMap.OutOfBoundsStrategy.ZERO);
    /**
     * Saved data stores the lower-case serialized name rather than the ordinal.
     */
    public static final Codec<ItemDescriptionTag> CODEC = StringRepresentable.fromEnum(ItemDescriptionTag::values);
    public static final StreamCodec<ByteBuf, ItemDescriptionTag> STREAM_CODEC = ByteBufCodecs.idMapper(BY_ID, Enum::ordinal);
}
