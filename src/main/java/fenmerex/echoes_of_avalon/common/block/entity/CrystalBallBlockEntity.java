/*
 * A block entity that stores the UUIDs of players bound to a crystal ball and allows only those
 * players to summon Merlin at it. Bound players come from an item's block-entity data.
 * extractBoundPlayersFromComponentForUse parses that list and rejects it with an overlay message
 * unless the player has gamemaster permission or the list holds only their own UUID.
 * isValidPlacementRequest adds player and level checks before placement, and
 * tryIncludePlayersFromStack merges a stack's players into an existing ball. The set is saved
 * under TAG_BOUND_PLAYERS and sent to clients, and a load with no players resets the block to the
 * default crystal ball state.
 */
package fenmerex.echoes_of_avalon.common.block.entity;

import com.mojang.serialization.DataResult;

import fenmerex.echoes_of_avalon.common.block.CrystalBallBlock;
import fenmerex.echoes_of_avalon.common.entitiy.npc.MerlinManager;
import fenmerex.echoes_of_avalon.init.ModBlockEntityTypes;
import fenmerex.echoes_of_avalon.init.ModBlocks;
import fenmerex.echoes_of_avalon.init.ModItems;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.util.Util;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.PlayerDataStorage;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class CrystalBallBlockEntity extends BlockEntity {
    public static final String TAG_BOUND_PLAYERS = "bound_players";

    /**
     * Being a HashSet, the same UUID is never stored twice, and the saved list order is arbitrary.
     */
    private final Set<UUID> boundPlayers = new HashSet<>();

    public CrystalBallBlockEntity(BlockPos worldPosition, BlockState blockState) {
        super(ModBlockEntityTypes.CRYSTAL_BALL, worldPosition, blockState);
    }

    @Override
    public boolean isValidBlockState(BlockState blockState) {
        // The entity attaches only to crystal ball states whose DECORATION value is false.
        return super.isValidBlockState(blockState) && !blockState.getValue(CrystalBallBlock.DECORATION);
    }

    public boolean trySummonMerlin(Player player) {
        if (!boundPlayers.contains(player.getUUID())) {
            // Passing false sends the unbound-player message without the red error styling.
            sendMessage(player, "invalid_owner", false);
            return false;
        }
        if (level instanceof ServerLevel level) {
            // The spawn point is centred on the block horizontally and placed one block above its
            // base, on top of the ball.
            MerlinManager.getOrThrow(level).getOrCreateMerlinAt(level, new Vec3(worldPosition.getX() + 0.5D, worldPosition.getY() + 1.0D, worldPosition.getZ() + 0.5D)).setSpawningIn();
            return true;
        }
        return false;
    }

    public boolean tryIncludePlayersFromStack(Player player, ItemStack stack) {
        if (!stack.is(ModItems.CRYSTAL_BALL)) {
            return false;
        }
        TypedEntityData<BlockEntityType<?>> data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        if (data == null) {
            return false;
        }

        // A null result means the stack was rejected, and the player has already been told why.
        List<UUID> boundPlayers = extractBoundPlayersFromComponentForUse(data, player);
        if (boundPlayers == null) {
            return false;
        }
        // Off the server this returns true without changing anything, so only the server actually
        // merges.
        if (level == null || level.isClientSide() || level.getServer() == null) {
            return true;
        }

        // The size before merging is used to tell whether any UUID was newly added. This way,
        // setChanged is called only when the set actually grows.
        int i = this.boundPlayers.size();

        // Only include players that are online or have saved player data
        for (UUID uuid : boundPlayers) {
            // Offline players are kept only if their saved .dat file exists in the player data
            // folder. Unknown UUIDs are skipped without any message.
            if (level.getServer().getPlayerList().getPlayer(uuid) == null) {
                PlayerDataStorage playerIo = level.getServer().getPlayerList().getPlayerIo();
                File playerFile = new File(playerIo.getPlayerDir(), uuid + ".dat");
                if (!playerFile.exists()) {
                    continue;
                }
            }
            this.boundPlayers.add(uuid);
        }

        // For example, with {A} stored and a stack holding [A, B] where B is known, the size rises
        // from 1 to 2 and the entity is marked changed.
        if (this.boundPlayers.size() > i) {
            setChanged();
        }
        return true;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client sync data holds only this entity's custom data, which is the bound player
        // list.
        return this.saveCustomOnly(registries);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);

        Optional<List<UUID>> boundPlayers = input.read(TAG_BOUND_PLAYERS, UUIDUtil.CODEC.listOf());
        // A missing list and an empty list are treated the same way.
        if (boundPlayers.isEmpty() || boundPlayers.get().isEmpty()) {
            // We need at least one player bound, so make it inactive
            if (level != null && !level.isClientSide()) {
                // The state reset happens only on the server and notifies clients. The method
                // returns before adding anything, so the set is left as it was.
                level.setBlock(worldPosition, ModBlocks.CRYSTAL_BALL.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            return;
        }
        this.boundPlayers.addAll(boundPlayers.get());
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.store(TAG_BOUND_PLAYERS, UUIDUtil.CODEC.listOf(), boundPlayers.stream().toList());
    }

    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level instanceof ServerLevel level && !boundPlayers.isEmpty()) {
        }
    }

    private static void sendMessage(Player player, String key, boolean error) {
        if (player instanceof ServerPlayer serverPlayer) {
            // The translation key is the crystal ball item's description id, followed by
            // ".merlin." and the given key.
            MutableComponent message = Component.translatable(ModItems.CRYSTAL_BALL.getDescriptionId() + ".merlin." + key);
            if (error) {
                message.withStyle(ChatFormatting.RED);
            }
            // The message is shown in the overlay. For a player that is not a ServerPlayer, such
            // as on the client, nothing is sent.
            serverPlayer.sendOverlayMessage(message);
        }
    }

    private static @Nullable List<UUID> extractBoundPlayersFromComponentForUse(TypedEntityData<BlockEntityType<?>> data, Player player) {
        DataResult<List<UUID>> boundPlayersResult = UUIDUtil
                .CODEC.listOf()
                .parse(NbtOps.INSTANCE, data.getUnsafe().getListOrEmpty(TAG_BOUND_PLAYERS));
        if (boundPlayersResult.isError()) {
            sendMessage(player, "invalid_tag", true);
            return null;
        }
        List<UUID> boundPlayers = boundPlayersResult.getOrThrow();
        // Non-gamemasters may only use balls bound solely to themselves
        if (!player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) {
            if (boundPlayers.size() != 1) {
                sendMessage(player, "conglomerate_gamemaster_only", true);
                return null;
            }
            if (!boundPlayers.getFirst().equals(player.getUUID())) {
                sendMessage(player, "invalid_owner", true);
                return null;
            }
        }
        return boundPlayers;
    }

    public static boolean isValidPlacementRequest(
            TypedEntityData<BlockEntityType<?>> data, Level level, @Nullable Player placer
    ) {
        // A null placer or data of another block entity type is rejected without any message.
        if (placer == null
                || data.type() != ModBlockEntityTypes.CRYSTAL_BALL) {
            return false;
        }

        if (!MerlinManager.isValidForLevel(level)) {
            sendMessage(placer, "invalid_level", true);
            return false;
        }

        return extractBoundPlayersFromComponentForUse(data, placer) != null;
    }

    public static ItemStack createItemStack(UUID player) {
        ItemStack stack = new ItemStack(ModItems.CRYSTAL_BALL);
        CompoundTag tag = new CompoundTag();
        //noinspection DataFlowIssue
        tag.put(
                TAG_BOUND_PLAYERS,
                Util.make(new ListTag(1), list -> list.add(UUIDUtil.CODEC.encodeStart(NbtOps.INSTANCE, player).getOrThrow()))
        );
        // The item is named, given uncommon rarity and forced to glint, which marks it as a bound
        // ball.
        stack.set(DataComponents.ITEM_NAME, Component.translatable(ModItems.CRYSTAL_BALL.getDescriptionId() + ".merlin"));
        stack.set(DataComponents.RARITY, Rarity.UNCOMMON);
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        stack.set(DataComponents.BLOCK_ENTITY_DATA, TypedEntityData.of(ModBlockEntityTypes.CRYSTAL_BALL, tag));
        return stack;
    }
}
