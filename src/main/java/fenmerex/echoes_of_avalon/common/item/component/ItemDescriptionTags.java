/*
 * Wraps a set of description tags as a tooltip component and a data value. Both codecs store it as
 * a list whose length cannot exceed the number of tag constants, and decoding folds the list back
 * into a set.
 */
package fenmerex.echoes_of_avalon.common.item.component;

import com.mojang.serialization.Codec;

import fenmerex.echoes_of_avalon.common.item.ItemDescriptionTag;

import io.netty.buffer.ByteBuf;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

import org.apache.commons.compress.utils.Sets;

public record ItemDescriptionTags(Set<ItemDescriptionTag> tags) implements TooltipComponent
{
    /**
     * A saved list longer than the number of tags fails to decode; duplicates within that limit
     * merge in the set.
     */
    public static final Codec<ItemDescriptionTags> CODEC = ItemDescriptionTag.CODEC.sizeLimitedListOf(ItemDescriptionTag.values().length)
                                                                                   .xmap(ItemDescriptionTags::new,
                                                                                         ItemDescriptionTags::tagsAsList);
    public static final StreamCodec<ByteBuf, ItemDescriptionTags> STREAM_CODEC = ItemDescriptionTag.STREAM_CODEC.apply(ByteBufCodecs.list(
                                                                                          ItemDescriptionTag.values().length))
                                                                                  .map(ItemDescriptionTags::new,
                                                                                       ItemDescriptionTags::tagsAsList);

    /**
     * Used by both codecs to turn a decoded list into a set, dropping duplicates.
     */
    private ItemDescriptionTags(List<ItemDescriptionTag> tags)
    {
        this(new HashSet<>(tags));
    }

    /**
     * Varargs entry point, so callers can list tags directly; repeated tags collapse to one.
     */
    public ItemDescriptionTags(ItemDescriptionTag... tags)
    {
        this(Sets.newHashSet(tags));
    }

    public List<ItemDescriptionTag> tagsAsList()
    {
        // List order follows the set's iteration order, not the order the tags were given in.
        return tags().stream().toList();
    }
}
