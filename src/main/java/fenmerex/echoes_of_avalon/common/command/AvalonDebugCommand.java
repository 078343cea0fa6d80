/*
 * Builds a server-only debug command tree under "avalondebug" that requires gamemaster permission
 * and has three branches: Merlin manager controls, player progression wiping and a maze-world
 * check. Each leaf handler takes the command source, reports through sendSuccess or sendFailure,
 * and returns 1 on success and 0 on failure; the progression wipe instead returns how many players
 * it processed. Every Merlin handler first rejects levels that MerlinManager.isValidForLevel
 * refuses, and only then calls getOrThrow to fetch the per-level manager, so that order must be
 * kept.
 */
package fenmerex.echoes_of_avalon.common.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fenmerex.echoes_of_avalon.common.block.entity.CrystalBallBlockEntity;
import fenmerex.echoes_of_avalon.common.entitiy.npc.MerlinManager;
import fenmerex.echoes_of_avalon.common.level.MazeServerLevel;
import fenmerex.echoes_of_avalon.init.ModStats;
import fenmerex.echoes_of_avalon.init.data.ModDimension;

import java.util.Collection;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Holds static members only; the private constructor blocks instances.
 */
public final class AvalonDebugCommand {

    private AvalonDebugCommand() {}

    /**
     * The build context is unused, and the permission check on the root literal applies to every
     * subcommand beneath it.
     */
    public static void register(final CommandDispatcher<CommandSourceStack> dispatcher, final CommandBuildContext ignoredBuildContext) {
        dispatcher.register(
                Commands.literal("avalondebug")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(merlinManagerBranch())
                        .then(progressionBranch())
                        .then(mazeBranch()));
    }

    /**
     * "query" works with or without a target: without one it passes a null player to the status
     * query, so status lookups must accept null.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> merlinManagerBranch() {
        return Commands.literal("merlinmanager")
                .then(
                        Commands.literal("query")
                                .executes(commandContext -> queryMerlinStatus(commandContext.getSource(), null))
                                .then(Commands.argument("target", EntityArgument.player())
                                        .executes(commandContext -> queryMerlinStatus(commandContext.getSource(), EntityArgument.getPlayer(commandContext, "target"))))
                )
                .then(Commands.literal("removewaitingperiod")
                        .executes(commandContext -> fastForwardMerlinManager(commandContext.getSource())))
                .then(Commands.literal("queueencounter")
                        .then(Commands.argument("target", EntityArgument.player())
                                .executes(commandContext -> queueMerlinEncounter(commandContext.getSource(), EntityArgument.getPlayer(commandContext, "target")))))
                .then(Commands.literal("load")
                        .then(Commands.argument("pos", Vec3Argument.vec3())
                                .executes(commandContext -> tryLoadingMerlin(commandContext.getSource(), Vec3Argument.getVec3(commandContext, "pos")

                    ))))
                .then(Commands.literal("save")
                        .executes(commandContext -> trySavingMerlin(commandContext.getSource())))
                .then(Commands.literal("givecrystalball")
                        .then(Commands.argument("target", EntityArgument.player())
                                .executes(commandContext -> givePlayerCrystalBall(commandContext.getSource(), EntityArgument.getPlayer(commandContext, "target"))))
                );
    }

    /**
     * The player is null when "query" is run without a target, and that null is passed straight to
     * getStatusString.
     */
    private static int queryMerlinStatus(final CommandSourceStack source, final @Nullable ServerPlayer player) {
        final ServerLevel level = source.getLevel();

        if (!MerlinManager.isValidForLevel(level)) {
            source.sendFailure(Component.literal("This command can only be used in The Overworld!"));
            return 0;
        }

        final MerlinManager merlinManager = MerlinManager.getOrThrow(level);

        source.sendSuccess(() -> Component.literal("Merlin Manager status: " + merlinManager.getStatusString(player)), false);

        return 1;
    }

    private static int fastForwardMerlinManager(final CommandSourceStack source) {
        final ServerLevel level = source.getLevel();

        if (!MerlinManager.isValidForLevel(level)) {
            source.sendFailure(Component.literal("This command can only be used in The Overworld!"));
            return 0;
        }

        final MerlinManager merlinManager = MerlinManager.getOrThrow(level);

        // Skipping the waiting period is refused when the manager already reports itself active.
        if (merlinManager.isActive()) {
            source.sendFailure(Component.literal("Merlin Manager is already active!"));
            return 0;
        }

        merlinManager.fastForwardWaitingPeriod();

        source.sendSuccess(() -> Component.literal("Successfully skipped the Merlin Manager's waiting period."), false);

        return 1;
    }

    private static int queueMerlinEncounter(final CommandSourceStack source, final ServerPlayer player) {
        final ServerLevel level = source.getLevel();

        if (!MerlinManager.isValidForLevel(level)) {
            source.sendFailure(Component.literal("This command can only be used in The Overworld!"));
            return 0;
        }

        final MerlinManager merlinManager = MerlinManager.getOrThrow(level);

        // Success needs both a true result from trySpawn and a Merlin held by the manager, and the
        // null check also keeps the getMerlin() call in the success message from returning null.
        if (!merlinManager.trySpawn(level, player) || merlinManager.getMerlin() == null) {
            source.sendFailure(Component.literal("Failed to force a Merlin Encounter :("));
            return 0;
        }

        source.sendSuccess(() -> Component.literal("Merlin Encounter spawned for " + player.getName().getString() + " at " + merlinManager.getMerlin().blockPosition()), false);

        return 1;
    }

    /**
     * Loading is allowed only when a Merlin has existed before and none is loaded now, which is
     * the reverse of the save precondition.
     */
    private static int tryLoadingMerlin(final CommandSourceStack source, final Vec3 pos) throws CommandSyntaxException  {
        final ServerLevel level = source.getLevel();

        if (!MerlinManager.isValidForLevel(level)) {
            source.sendFailure(Component.literal("This command can only be used in The Overworld!"));
            return 0;
        }

        final MerlinManager merlinManager = MerlinManager.getOrThrow(level);

        if (!merlinManager.hasMerlinEverExisted()) {
            source.sendFailure(Component.literal("A Merlin instance has never been spawned in this world before!"));
            return 0;
        }

        if (merlinManager.getMerlin() != null) {
            source.sendFailure(Component.literal("The Merlin instance is currently still active in this world!"));
            return 0;
        }

        // Any exception from getOrCreateMerlinAt becomes a failure message carrying its text, and
        // the handler returns 0 instead of letting the exception escape.
        try {
            merlinManager.getOrCreateMerlinAt(level, pos);

            source.sendSuccess(() -> Component.literal("Merlin successfully loaded into the world!"), false);

            return 1;
        } catch (final Exception e) {
            source.sendFailure(Component.literal("Failed to load Merlin into the World! " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Saving means removing the live Merlin entity, so this handler requires a Merlin that has
     * existed before and is currently loaded.
     */
    private static int trySavingMerlin(final CommandSourceStack source) {
        final ServerLevel level = source.getLevel();

        if (!MerlinManager.isValidForLevel(level)) {
            source.sendFailure(Component.literal("This command can only be used in The Overworld!"));
            return 0;
        }

        final MerlinManager merlinManager = MerlinManager.getOrThrow(level);

        if (!merlinManager.hasMerlinEverExisted()) {
            source.sendFailure(Component.literal("A Merlin instance has never been spawned in this world before!"));
            return 0;
        }

        if (merlinManager.getMerlin() == null) {
            source.sendFailure(Component.literal("No Merlin instance is currently active in this world!"));
            return 0;
        }

        // The entity is removed as DISCARDED, and the manager is expected to drop its reference in
        // response to that removal.
        merlinManager.getMerlin().remove(Entity.RemovalReason.DISCARDED);

        // Success is judged only by whether the manager still returns a Merlin after removal; a
        // reference that stays non-null is reported as a failed save.
        if (merlinManager.getMerlin() != null) {
            source.sendFailure(Component.literal("Failed to save Merlin?"));
            return 0;
        }

        source.sendSuccess(() -> Component.literal("Merlin successfully saved and removed from the world!"), false);

        return 1;
    }

    /**
     * The crystal ball item is tied to the target's UUID, and unlike the Merlin handlers this one
     * does no level check.
     */
    private static int givePlayerCrystalBall(final CommandSourceStack source, final ServerPlayer player) {
        final ItemStack stack = CrystalBallBlockEntity.createItemStack(player.getUUID());

        // The copy is taken first because Inventory.add shrinks the passed stack as it inserts
        // items, leaving it empty when everything fits.
        final ItemStack copy = stack.copy();
        boolean wasAdded = player.getInventory().add(stack);
        // When the whole stack fit, the copy is dropped as a fake item, giving only a visual
        // pickup effect alongside the sound, while the real item is already in the inventory.
        if (wasAdded && stack.isEmpty()) {
            final ItemEntity fullStack = player.drop(copy, false);
            if (fullStack != null) {
                fullStack.makeFakeItem();
            }

            // The pitch is (a − b) × 0.7 + 1, then × 2, with a and b random floats in [0, 1), so
            // it falls between 0.6 and 3.4 and is about 2.0 on average.
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2F, ((player.getRandom().nextFloat() - player.getRandom().nextFloat()) * 0.7F + 1.0F) * 2.0F);
            // Pushes the inventory change to the player's open container so the client sees the
            // new item.
            player.containerMenu.broadcastChanges();
        } else {
            // This branch runs when add failed or left a remainder; what is left drops with no
            // pickup delay and targets the player, so only they can pick it up at once.
            final ItemEntity notFullStack = player.drop(stack, false);
            if (notFullStack != null) {
                notFullStack.setNoPickUpDelay();
                notFullStack.setTarget(player.getUUID());
            }
        }

        source.sendSuccess(() -> Component.literal("Gave " + player.getName().getString() + " Merlin's Crystal Cube"), false);

        return 1;
    }

    /**
     * "targets" takes a multi-player selector, so one call can wipe several players.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> progressionBranch() {
        return Commands.literal("progression")
                .then(Commands.literal("wipe")
                        .then(Commands.argument("targets", EntityArgument.players())
                                .executes(commandContext -> wipePlayerProgression(commandContext.getSource(), EntityArgument.getPlayers(commandContext, "targets")))));
    }

    /**
     * Clears the three Merlin progression stats for each target, and the count ends up as the size
     * of the collection.
     */
    private static int wipePlayerProgression(final CommandSourceStack source, final Collection<ServerPlayer> targets) {
        int count = 0;

        for (final ServerPlayer target : targets) {
            ModStats.TALKED_TO_MERLIN.clear(target);
            ModStats.TOLD_MERLIN_TO_LEAVE_UNSHELTERED.clear(target);
            ModStats.COMPLETED_MERLIN_SHELTER_QUEST.clear(target);

            count++;
        }

        if (count > 0) {
            // The count is copied into a final local because the success message lambda can only
            // capture effectively final variables.
            final int finalCount = count;
            source.sendSuccess(() -> Component.literal("Wiped progress for " + finalCount + " player(s)"), false);
        } else {
            source.sendFailure(Component.literal("Failed to wipe progress for any of the requested players"));
        }

        return count;
    }

    private static LiteralArgumentBuilder<CommandSourceStack> mazeBranch() {
        return Commands.literal("maze")
                .then(Commands.literal("check")
                        .then(Commands.argument("target", EntityArgument.player())
                                .executes(commandContext -> checkMazeStatus(commandContext.getSource(), EntityArgument.getPlayer(commandContext, "target")))));
    }

    /**
     * The result depends only on whether the target's current level is a MazeServerLevel at
     * runtime; the source's own level plays no part.
     */
    private static int checkMazeStatus(final CommandSourceStack source, final ServerPlayer player) {
        if (player.level() instanceof MazeServerLevel mazeLevel) {
            source.sendSuccess(() -> Component.literal("Target player is in a Maze world!"), false);
            return 1;
        } else {
            source.sendFailure(Component.literal("Target player is not in a Maze world!"));
            return 0;
        }
    }

    private static int generateMaze(final CommandSourceStack source) {
        final ServerLevel level = source.getServer().getLevel(ModDimension.MAZE_WORLD.dimensionKey());
        if (level == null) {
            source.sendFailure(Component.literal("Couldn't create a maze for there is no maze world to put it in!"));
            return 0;
        } else if (level instanceof MazeServerLevel mazeLevel) {
        } else {
            source.sendFailure(Component.literal("The dedicated maze world dimension is not of MazeLevel type!"));
            return 0;
        }

        return 1;
    }
}
