// Stand-in for NeoForge's RegisterTooltipAppendersEvent: only what Echoes of Avalon calls.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import org.jspecify.annotations.Nullable;

public class RegisterTooltipAppendersEvent extends Event implements IModBusEvent {
    private final List<Entry> entries = new ArrayList<>();

    public void registerComponentAppenderBefore(DataComponentType<?> component, DataComponentType<?> before, TooltipAppender appender) {
        entries.add(new Entry(component, before, appender));
    }

    public List<Entry> getEntries() { return Collections.unmodifiableList(entries); }

    public record Entry(DataComponentType<?> component, DataComponentType<?> before, TooltipAppender appender) {}

    @FunctionalInterface
    public interface TooltipAppender {
        void append(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, @Nullable Player player, TooltipFlag flag, Consumer<Component> builder);
    }
}
