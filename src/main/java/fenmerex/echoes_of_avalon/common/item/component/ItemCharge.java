/*
 * Holds an immutable charge counter bounded by a maximum, used as an item data component. It has
 * codecs for saving and syncing, maps the charge fraction to a durability-style bar width and
 * colour, and steps the charge up or down by one without passing its bounds. A static appender
 * adds the charge to advanced tooltips.
 */
package fenmerex.echoes_of_avalon.common.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fenmerex.echoes_of_avalon.init.ModDataComponents;

import io.netty.buffer.ByteBuf;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.jspecify.annotations.Nullable;

public record ItemCharge(int maxCharge, int charge)
{
    /**
     * Saved values must lie in 0 to 100 and a missing "charge" reads as 0; the stream codec has no
     * range check, so on the network only the constructor's checks apply.
     */
    public static final Codec<ItemCharge> CODEC = RecordCodecBuilder.create(i -> i.group(ExtraCodecs.intRange(0,
                                                                                                              100)
                                                                                               .fieldOf("max_charge")
                                                                                               .forGetter(ItemCharge::maxCharge),
                                                                                        ExtraCodecs.intRange(0,
                                                                                                             100)
                                                                                                   .optionalFieldOf("charge",
                                                                                                                    0)
                                                                                                   .forGetter(
                                                                                                       ItemCharge::charge))
                                                                            .apply(i, ItemCharge::new));
    public static final StreamCodec<ByteBuf, ItemCharge> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT,
                                                                                              ItemCharge::maxCharge,
                                                                                              ByteBufCodecs.VAR_INT,
                                                                                              ItemCharge::charge,
                                                                                              ItemCharge::new);

    /**
     * Rejects a negative maxCharge, and any charge below 0 or above maxCharge, by throwing;
     * decoded values go through the same checks.
     */
    public ItemCharge(final int maxCharge, final int charge)
    {
        if (maxCharge < 0)
        {
            throw new IllegalArgumentException("maxCharge must be greater than 0!");
        }
        if (charge < 0 || charge > maxCharge)
        {
            throw new IllegalArgumentException("charge must be equal to or lower than maxCharge but greater than 0!");
        }
        this.maxCharge = maxCharge;
        this.charge = charge;
    }

    public ItemCharge(final int maxCharge)
    {
        this(maxCharge, 0);
    }

    public float getChargePercent()
    {
        return charge / (float) maxCharge;
    }

    public int getBarWidth()
    {
        // Scales the fraction to a 13-pixel bar and rounds, so 3 of 10 gives 0.3 * 13 = 3.9, which
        // becomes 4.
        return Math.round(getChargePercent() * 13.0F);
    }

    public int getBarColor()
    {
        // Hue moves from 200° to 185° as the charge fills; darker below 25%, paler above it
        final float percent = getChargePercent();
        final float endHue = 0.5138889F;
        final float startHue = 0.5555556F;
        float s = 1.0F;
        if (percent >= 0.25F)
        {
            // Saturation falls linearly from 1 at 25% to about 0 at full: at 50% it is 1 - 0.25 *
            // 1.3333334 = 0.667, so a full bar comes out near white.
            s -= (percent - 0.25F) * 1.3333334F;
        }
        float v = 1.0F;
        if (percent < 0.25F)
        {
            // Below 25% brightness drops by the fraction itself, so 10% charge gives a value of
            // 0.9.
            v -= percent;
        }
        return Mth.hsvToRgb(Mth.lerp(percent, startHue, endHue), s, v);
    }

    public ItemCharge increment()
    {
        // Saturates instead of throwing: at maxCharge the same instance is returned.
        return charge == maxCharge ? this : new ItemCharge(maxCharge, charge + 1);
    }

    public ItemCharge decrease()
    {
        // Likewise stops at 0 and returns the same instance there.
        return charge == 0 ? this : new ItemCharge(maxCharge, charge - 1);
    }

    public static void tooltipAppender(ItemStack stack,
                                       Item.TooltipContext context,
                                       final TooltipDisplay display,
                                       @Nullable final Player player,
                                       final TooltipFlag tooltipFlag,
                                       final Consumer<Component> builder)
    {
        // Only runs for advanced tooltips, and only when the tooltip display does not hide the
        // charge component.
        if (tooltipFlag.isAdvanced() && display.shows(ModDataComponents.ITEM_CHARGE))
        {
            final ItemCharge charge = stack.get(ModDataComponents.ITEM_CHARGE);
            // A missing component or a charge of zero adds no line.
            if (charge != null && charge.charge() > 0)
            {
                builder.accept(Component.translatable("item.echoes_of_avalon.charge", charge.charge(), charge.maxCharge()));
            }
        }
    }
}
