/*
 * Declares this mod's custom statistics and wraps each in a holder that reads and changes a
 * player's value. A private list collects every holder as it registers, and HOLDERS is a read-only
 * view of it. Stats using the BOOLEAN formatter, compared by identity, are kept at 0 or 1 by
 * award, revoke and set.
 */
package fenmerex.echoes_of_avalon.init;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.StatFormatter;
import net.minecraft.stats.StatType;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

public class ModStats {
    public static final RegistryRelay<Identifier> REGISTRY = new RegistryRelay<>(Registries.CUSTOM_STAT, EchoesOfAvalon::id);

    private static final List<CustomStatHolder<?>> INTERNAL_HOLDERS = new ArrayList<>();
    public static final List<CustomStatHolder<?>> HOLDERS = Collections.unmodifiableList(INTERNAL_HOLDERS);

    /**
     * Any value above zero shows as yes, and zero or below shows as no.
     */
    private static final StatFormatter BOOLEAN = value -> (value > 0 ? Component.translatable("gui.yes") : Component.translatable("gui.no")).getString();

    private static CustomStatHolder<Identifier> register(String id, StatFormatter formatter) {
        CustomStatHolder<Identifier> stat = new CustomStatHolder<>(REGISTRY.createIdentifier(id), Stats.CUSTOM, formatter);

        // For custom stats the registered value is the identifier itself, so the same id is both
        // key and value.
        REGISTRY.registerDirect(stat.id(), stat.id());
        INTERNAL_HOLDERS.add(stat);

        return stat;
    }

    public static final CustomStatHolder<Identifier> TALKED_TO_MERLIN = register("talked_to_merlin", StatFormatter.DEFAULT);
    public static final CustomStatHolder<Identifier> TOLD_MERLIN_TO_LEAVE_UNSHELTERED = register("told_merlin_to_leave_unsheltered", StatFormatter.DEFAULT);
    public static final CustomStatHolder<Identifier> KNOWS_MERLINS_NAME = register("knows_merlins_name", BOOLEAN);
    public static final CustomStatHolder<Identifier> COMPLETED_MERLIN_SHELTER_QUEST = register("completed_merlin_shelter_quest", BOOLEAN);

    /**
     * The id is always the identifier created by register, and statType is always Stats.CUSTOM.
     */
    public record CustomStatHolder<T>(T id, StatType<T> statType, @Nullable StatFormatter formatter) {
        public void award(ServerPlayer player) {
            award(player, 1);
        }

        public void award(ServerPlayer player, int count) {
            // A boolean stat is awarded only once: a player already at 1 is skipped, and otherwise
            // count is forced to 1, so award(player, 5) from 0 yields 1.
            if (this.formatter() == BOOLEAN) {
                if (get(player) > 0)
                    return;
                count = 1;
            }
            player.awardStat(this.statType().get(this.id()), count);
        }

        public void revoke(ServerPlayer player) {
            revoke(player, 1);
        }

        public void revoke(ServerPlayer player, int count) {
            int i = get(player);
            if (this.formatter() == BOOLEAN && i == 0) {
                return;
            }
            set(player, Math.max(0, i - count));
        }

        public int get(ServerPlayer player) {
            return player.getStats().getValue(statType, this.id());
        }

        public void set(ServerPlayer player, int value) {
            if (this.formatter() == BOOLEAN) {
                // Boolean stats are clamped, so set(player, 7) stores 1 and set(player, -2) stores
                // 0.
                value = Mth.clamp(value, 0, 1);
            }
            player.getStats().setValue(player, this.statType().get(this.id()), value);
        }

        public void clear(ServerPlayer player) {
            set(player, 0);
        }

        /**
         * Asking the stat type for the stat with a formatter creates the stat with that formatter;
         * holders whose formatter is null skip this.
         */
        public void upload() {
            if (this.formatter() != null) {
                this.statType.get(this.id(), this.formatter());
            }
        }

        public @Nullable StatFormatter formatter() {
            return this.formatter;
        }
    }
}
