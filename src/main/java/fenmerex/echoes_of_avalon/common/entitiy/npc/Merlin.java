/*
 * Drives a wandering, invulnerable wizard NPC whose behaviour is a server-side state machine. The
 * AI state and the animation state are synced to clients; clients react to animation changes by
 * starting exactly one AnimationState. Each server tick, customServerAiStep reads the AI state,
 * counts aiStateCounter toward zero and walks, waits, talks or teleports out accordingly, then
 * publishes the chosen animation. Dialogue runs over packets: mobInteract or startDialogue opens
 * it, receiveDialogueChoice advances it and may run item trades, and endDialogue starts the
 * countdown back to wandering. While in a chunk-loading state the entity keeps a ticket on its own
 * chunk, and saving goes through MerlinManager instead of the entity's own save data.
 */
package fenmerex.echoes_of_avalon.common.entitiy.npc;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Codec;

import fenmerex.echoes_of_avalon.client.EchoesOfAvalonClient;
import fenmerex.echoes_of_avalon.common.block.CrystalBallBlock;
import fenmerex.echoes_of_avalon.common.core.ExpandingSquareParticleOption;
import fenmerex.echoes_of_avalon.common.entitiy.AnimBank;
import fenmerex.echoes_of_avalon.common.entitiy.AnimDefinition;
import fenmerex.echoes_of_avalon.common.entitiy.AnimStateHolder;
import fenmerex.echoes_of_avalon.common.entitiy.ai.memory.ExpireableInt;
import fenmerex.echoes_of_avalon.init.ModBlocks;
import fenmerex.echoes_of_avalon.init.ModEntityDataSerializers;
import fenmerex.echoes_of_avalon.init.ModItems;
import fenmerex.echoes_of_avalon.init.ModParticleTypes;
import fenmerex.echoes_of_avalon.init.ModStats;
import fenmerex.echoes_of_avalon.init.ModTicketTypes;
import fenmerex.echoes_of_avalon.network.protocol.game.ClientDestinedNPCDialogueActionPacket;
import fenmerex.echoes_of_avalon.network.protocol.game.NPCDialogueAction;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.IntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ByIdMap;
import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.fml.loading.FMLEnvironment;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public final class Merlin extends PathfinderMob implements AnimStateHolder
{
	/**
	 * Synced so clients can read the current AI state; the default set in defineSynchedData is
	 * WANDERING.
	 */
	private static final EntityDataAccessor<AIState> DATA_AI_STATE =
			SynchedEntityData.defineId(Merlin.class, ModEntityDataSerializers.MERLIN_AI);
	/**
	 * Synced animation state; every change restarts the matching client animation in
	 * onSyncedDataUpdated.
	 */
	private static final EntityDataAccessor<AnimState> DATA_ANIM_STATE =
			SynchedEntityData.defineId(Merlin.class, ModEntityDataSerializers.MERLIN_STATE);

	/**
	 * Scratch vector filled with the staff effect origin relative to the entity; it stays at zero
	 * unless the physical client side fills it.
	 */
	private final Vector3f staffFXRoot = new Vector3f();

	/**
	 * Ticks left of the spawn-in freeze; while positive, customServerAiStep does nothing else.
	 */
	private int spawnInTicks = 0;
	/**
	 * Signed countdown for the turn animation: positive shows ROTATE_CW, negative ROTATE_CCW, and
	 * it moves one step toward zero per AI tick.
	 */
	private int headTurnAnimTicks = 0;
	/**
	 * Current dialogue node; set when a player opens the dialogue and cleared by endDialogue.
	 */
	@Nullable private MerlinDialogue dialoguePreset;
	@Nullable private Entity entityTarget = null;
	@SuppressWarnings("unused")
	private final ExpireableInt rotationDirection = new ExpireableInt();
	/**
	 * Home anchor for the wandering states, taken from the position when the state was entered.
	 */
	@Nullable private BlockPos blockPosTarget = null;
	/**
	 * Horizontal direction that biases wandering targets; null outside the WANDERING state.
	 */
	@Nullable private Direction wanderingBias = null;
	private int aiStateCounter = 0;//counts up towards zero from negatives, and down towards zero from positives. Zero means ready to change state, or pending to act in current state
	private int teleportOutTimestamp = -1;//timestamp at which merlin started wandering at the last meeting point, so he teleports out after 10min on the move
	/**
	 * Ticks until the chunk ticket is renewed; counted down in tick.
	 */
	private long chunkLoadTicketTimer = 0;

	/**
	 * One AnimationState per AnimState constant, in ordinal order, so an ordinal indexes the
	 * matching entry.
	 */
	public final List<AnimationState> animationStates = AnimState.createFixedList(state -> new AnimationState());
	public static final int SPAWN_IN_TICKS = 20;

	public static final AnimBank ANIM_BANK = AnimBank.builder()
			.addAnim("idle", AnimDefinition.staticBuilder().setLimbBob(0.5f, 1.0f))
			.addAnim("rotateCW", AnimDefinition.builder(20).setLimbBob(0.0f, 0.5f).setNoInterrupt())
			.addAnim("rotateCCW", AnimDefinition.builder(20).setLimbBob(0.0f, 0.5f).setNoInterrupt())
			.addAnim("walk_pre", AnimDefinition.builder(5).setNoInterrupt())
			.addAnim("walk", AnimDefinition.builder(20))
			.addAnim("walk_pst", AnimDefinition.interpolatedBuilder(5).setNoInterrupt())
			.build("idle");

	public Merlin(EntityType<? extends PathfinderMob> entityType, Level level)
	{
		super(entityType, level);
	}

	@Override
	public AnimBank getAnimBank()
	{
		return ANIM_BANK;
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder)
	{
		super.defineSynchedData(builder);
		builder.define(DATA_AI_STATE, AIState.WANDERING);
		builder.define(DATA_ANIM_STATE, AnimState.IDLE);
	}

	/**
	 * Starts only the AnimationState at the new animation's ordinal and stops every other one, so
	 * at most one plays at a time.
	 */
	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> accessor)
	{
		if (DATA_ANIM_STATE.equals(accessor))
		{
			var ordinal = getAnimState().ordinal();

			for (int i = 0; i < this.animationStates.size(); i++)
			{
				if (i == ordinal)
				{
					this.animationStates.get(i).start(this.tickCount);
				}
				else
				{
					this.animationStates.get(i).stop();
				}
			}
		}
		super.onSyncedDataUpdated(accessor);
	}

	public AIState getAIState()
	{
		return entityData.get(DATA_AI_STATE);
	}

	private void setAIState(AIState state)
	{
		entityData.set(DATA_AI_STATE, state);
	}

	public AnimState getAnimState()
	{
		return entityData.get(DATA_ANIM_STATE);
	}

	public void setAnimState(AnimState animState)
	{
		entityData.set(DATA_ANIM_STATE, animState);
	}

	/**
	 * Only movement speed is changed from the mob defaults; the same value is passed as the speed
	 * to every navigation call in this class.
	 */
	public static AttributeSupplier.Builder createAttributes()
	{
		return Mob.createMobAttributes()
				.add(Attributes.MOVEMENT_SPEED, 0.5D);
	}

	@Override
	protected boolean canRide(Entity entity)
	{
		return false;
	}

	@Override
	public boolean canBeLeashed()
	{
		return false;
	}

	@Override
	public boolean canUsePortal(boolean ignorePassenger)
	{
		return false;
	}

	@Override
	public boolean isAttackable()
	{
		return false;
	}

	/**
	 * Returning true for every damage source makes the NPC immune to all damage.
	 */
	@Override
	public boolean isInvulnerableTo(ServerLevel level, DamageSource damageSource)
	{
		return true;
	}

	@Override
	public boolean canStandOnFluid(FluidState state)
	{
		return false;
	}

	@Override
	public boolean isPushedByFluid()
	{
		return false;
	}

	/**
	 * AI cannot be switched off: this always reports false and setNoAi ignores every request.
	 */
	@Override
	public boolean isNoAi()
	{
		return false;
	}

	@Override
	public void setNoAi(boolean value) {}

	@Override
	public int getMaxHeadYRot()
	{
		return 30;
	}

	/**
	 * On the client this plays thunder sounds and spawns a lightning particle at the staff plus a
	 * ground shockwave; on the server it hands off to the base implementation.
	 */
	@Override
	public void spawnAnim() {
		if (this.level().isClientSide())
		{
			this.level().playLocalSound(this.getX(), this.getY(), this.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 10000.0F, 0.8F + this.random.nextFloat() * 0.2F, false);
			this.level().playLocalSound(this.getX(), this.getY(), this.getZ(), SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.WEATHER, 2.0F, 0.5F + this.random.nextFloat() * 0.2F, false);

			// Only the physical client can compute the staff position; elsewhere staffFXRoot stays
			// zero and the lightning starts at the feet.
			if (FMLEnvironment.getDist().isClient())
				EchoesOfAvalonClient.getStaffFXRootInWorld(this, this.staffFXRoot);
			var x = (float)this.position().x + this.staffFXRoot.x;
			var y = (float)this.position().y + this.staffFXRoot.y;
			var z = (float)this.position().z + this.staffFXRoot.z;
			this.level().addAlwaysVisibleParticle(ModParticleTypes.LIGHTNING_STRIKE, true, x, y, z, 0.0, 0.0, 0.0);
			this.level().addAlwaysVisibleParticle(new ExpandingSquareParticleOption(ModParticleTypes.MERLIN_SHOCKWAVE, 1.0f, 128.0f, 12.0f), true, this.position().x, this.position().y, this.position().z, 0.0, 0.0, 0.0);
		}
		else
		{
			super.spawnAnim();
		}
	}

	/**
	 * Busy states, sleeping or sneaking leave the default behaviour; otherwise the server opens a
	 * dialogue, and both sides report SUCCESS.
	 */
	@Override
	public InteractionResult mobInteract(Player player, InteractionHand hand)
	{
		if (getAIState().isBusy(this) || isSleeping() || player.isSecondaryUseActive())
		{
			return super.mobInteract(player, hand);//fall back to the default interaction if the AI state is busy, he sleeps or the player is sneaking
		}
		if (!level().isClientSide())
		{
			startDialogue(player, true);
		}
		return InteractionResult.SUCCESS;
	}

	@Nullable
	public Entity getEntityTarget()
	{
		return entityTarget;
	}

	/**
	 * Resets the per-state values shared by every state; a zero counter means a fresh state.
	 */
	private void clearAIStateValues()
	{
		entityTarget = null;
		blockPosTarget = null;
		wanderingBias = null;
		aiStateCounter = 0;
	}

	public void setSpawningIn()
	{
		spawnInTicks = SPAWN_IN_TICKS;
	}

	/**
	 * Yields 80 to 159 ticks, the base length of one walk or rest phase.
	 */
	private int rollWanderingTicks()
	{
		return 80 + random.nextInt(80);
	}

	/**
	 * Ignored while busy or for a vertical bias. Sets the current spot as home, starts a walking
	 * phase with a negative counter and heads 16 blocks out, roughly toward the bias.
	 */
	public void setWandering(Direction bias)
	{
		if (getAIState().isBusy(this) || bias.getAxis() == Direction.Axis.Y)
		{
			return;
		}
		clearAIStateValues();
		setAIState(AIState.WANDERING);
		blockPosTarget = BlockPos.containing(this.position());
		wanderingBias = bias;
		aiStateCounter = -rollWanderingTicks();
		// vec.y is already an absolute heightmap height, so only x and z are added to the current
		// position.
		var vec = getBiasedWalkDirection(16, blockPosition().getX(), blockPosition().getZ());
		getNavigation().moveTo(this.position().x + vec.x, vec.y, this.position().z + vec.z, getAttributeValue(Attributes.MOVEMENT_SPEED));
	}

	public void setWanderingAtLastMeetingPoint()
	{
		this.setWanderingAtLastMeetingPoint(false);
	}

	/**
	 * force lets the dialogue countdown re-enter this state even when isBusy would block it. The
	 * counter starts positive, so he rests first, then walks.
	 */
	private void setWanderingAtLastMeetingPoint(boolean force)
	{
		if (!force && getAIState().isBusy(this))
		{
			return;
		}
		clearAIStateValues();
		setAIState(AIState.WANDERING_AT_LAST_MEETING_POINT);
		blockPosTarget = BlockPos.containing(this.position());
		wanderingBias = null;
		aiStateCounter = rollWanderingTicks();
		// Set only the first time, so the ten-minute limit counts from the first arrival and not
		// from each re-entry.
		if (this.teleportOutTimestamp == -1)
		{
			this.teleportOutTimestamp = tickCount;
		}
	}

	/**
	 * Gives a 20 tick countdown before the entity is discarded in customServerAiStep; refused
	 * while busy.
	 */
	public void setTeleportOut()
	{
		if (getAIState().isBusy(this))
		{
			return;
		}
		clearAIStateValues();
		setAIState(AIState.TELEPORT_OUT);
		aiStateCounter = 20;
	}

	/**
	 * Clearing the state leaves aiStateCounter at zero, which DIALOGUE_CHAT treats as an open
	 * dialogue and busy. Only a player-initiated dialogue with a server player picks a preset and
	 * sends the open packet.
	 */
	public void startDialogue(Entity targetEntity, boolean playerInitiated)
	{
		clearAIStateValues();
		setAIState(AIState.DIALOGUE_CHAT);
		this.entityTarget = targetEntity;
		if (playerInitiated && targetEntity instanceof ServerPlayer player)
		{
			this.dialoguePreset = MerlinDialogue.getDialoguePresetFor(this, player);
			player.connection.send(new ClientDestinedNPCDialogueActionPacket(this.getId(), NPCDialogueAction.openDialogue(this.dialoguePreset.getChoices(), this.dialoguePreset.getDialogue())));
		}
	}

	/**
	 * The copy is taken first because a successful add can empty the stack. If all of it fit, a
	 * fake drop of the copy and a pickup sound give the usual visual feedback; otherwise the
	 * remainder drops at the player with no pickup delay and is targeted at that player.
	 */
	private void addToPlayerInventory(ServerPlayer player, ItemStack stack)
	{
		ItemStack copy = stack.copy();
		boolean success = player.getInventory().add(stack);

		if (success && stack.isEmpty())
		{
			ItemEntity itemEntity = player.drop(copy, false);
			if (itemEntity != null)
            {
                itemEntity.makeFakeItem();
            }
			player.level().playSound((Player)null, player.getX(), player.getY(), player.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2F, ((player.getRandom().nextFloat() - player.getRandom().nextFloat()) * 0.7F + 1.0F) * 2.0F);
		}
		else
		{
			ItemEntity itemEntity = player.drop(stack, false);
			if (itemEntity != null)
			{
				itemEntity.setNoPickUpDelay();
				itemEntity.setTarget(player.getUUID());
			}
		}
	}

	/**
	 * Acts only when the dialogue target is a server player, and requires an active preset. A null
	 * next preset closes the dialogue and awards the stat; an unchanged preset that has choices
	 * means a trade choice, which is handled and followed by repeated choices; any other preset is
	 * sent as a reply.
	 */
	public void receiveDialogueChoice(int index)
	{
		if (entityTarget instanceof ServerPlayer player)
		{
			var prevDialoguePreset = Objects.requireNonNull(dialoguePreset);
			dialoguePreset = MerlinDialogue.nextDialogueFromChoice(prevDialoguePreset, index);

			if (dialoguePreset == null)
			{
				player.connection.send(new ClientDestinedNPCDialogueActionPacket(this.getId(), NPCDialogueAction.closeDialogue(false, false)));
				ModStats.TALKED_TO_MERLIN.award(player);
				endDialogue(false, false);
			}
			else if (dialoguePreset == prevDialoguePreset && prevDialoguePreset.getChoices() != null && prevDialoguePreset.getChoices().length != 0)
			{
				var choices = prevDialoguePreset.getChoices();
				// An out-of-range index gives an empty id, so no trade runs, but the choices are
				// still repeated.
				var id = index >= 0 && index < choices.length ? choices[index] : "";
				if (id.equals("trade.lapis_exilis"))
				{
					var count = player.getInventory().countItem(Items.LAPIS_LAZULI);
					var blockCount = player.getInventory().countItem(Items.LAPIS_BLOCK);
					// Nine loose lapis are preferred; only when fewer than nine exist is one lapis
					// block taken. For example, 5 lapis and 2 blocks cost one block, and the
					// reward is one crumb either way.
					if (count >= 9 || blockCount > 0)
					{
						var toRemove = count >= 9 ? 9 : 1;
						Item toRemoveType = count >= 9 ? Items.LAPIS_LAZULI : Items.LAPIS_BLOCK;
						// Removes from slot after slot until the required amount is taken; the
						// count check above guarantees enough items exist.
						for (int i = 0; i < player.getInventory().getContainerSize(); i++)
						{
							var stack = player.getInventory().getItem(i);
							if (stack.is(toRemoveType))
							{
								var j = Math.min(toRemove, stack.getCount());
								player.getInventory().removeItem(i, j);
								toRemove -= j;
							}
							if (toRemove == 0)
							{
								break;
							}
						}
						addToPlayerInventory(player, ModItems.LAPIS_EXILIS_CRUMB.getDefaultInstance());
						player.containerMenu.broadcastChanges();
					}
				}
				else if (id.equals("trade.brownsteel"))
				{
					var count = player.getInventory().countItem(Items.DIAMOND);
					var blockCount = player.getInventory().countItem(Items.DIAMOND_BLOCK);
					// Two diamonds are preferred; otherwise one diamond block is taken and 7
					// diamonds are given back as change. For example, 1 diamond and 1 block cost
					// the block and return 7 diamonds plus one nugget.
					if (count >= 2 || blockCount > 0)
					{
						var toRemove = count >= 2 ? 2 : 1;
						Item toRemoveType = count >= 2 ? Items.DIAMOND : Items.DIAMOND_BLOCK;
						var toGive = count >= 2 ? 0 : 7;
						for (int i = 0; i < player.getInventory().getContainerSize(); i++)
						{
							var stack = player.getInventory().getItem(i);
							if (stack.is(toRemoveType))
							{
								var j = Math.min(toRemove, stack.getCount());
								player.getInventory().removeItem(i, j);
								toRemove -= j;
							}
							if (toRemove == 0)
							{
								break;
							}
						}
						if (toGive != 0)
						{
							addToPlayerInventory(player, new ItemStack(Items.DIAMOND, toGive));
						}
						addToPlayerInventory(player, ModItems.BROWNSTEEL_NUGGET.getDefaultInstance());
						player.containerMenu.broadcastChanges();
					}
				}
				player.connection.send(new ClientDestinedNPCDialogueActionPacket(this.getId(), NPCDialogueAction.repeatChoices()));
			}
			else
			{
				player.connection.send(new ClientDestinedNPCDialogueActionPacket(this.getId(), NPCDialogueAction.sendDialogueReply(dialoguePreset.getChoices(), dialoguePreset.getDialogue())));
			}
		}
	}

	/**
	 * Sets a 60 tick countdown, which DIALOGUE_CHAT turns into wandering at the meeting point when
	 * it reaches zero. Both flags are ignored here.
	 */
	public void endDialogue(boolean leftWithPendingDialogue, boolean leftWithoutChoosing)
	{
		aiStateCounter = 60;
		dialoguePreset = null;
	}

	@Override
	public void tick()
	{
		super.tick();

		// Only states whose loadsChunks flag is set, the two wandering states, keep chunks loaded.
		if (level() instanceof ServerLevel serverLevel && getAIState().loadsChunks)
		{
			int previousSectionX = SectionPos.blockToSectionCoord(xo);
			int previousSectionZ = SectionPos.blockToSectionCoord(zo);
			if (isAlive())
			{
				BlockPos currentPos = BlockPos.containing(position());
				chunkLoadTicketTimer -= 1;
				// The ticket is renewed when the timer runs out or when the entity enters a
				// different section column than on the previous tick, so the loaded area follows
				// him.
				if (chunkLoadTicketTimer <= 0 || previousSectionX != SectionPos.blockToSectionCoord(currentPos.getX()) || previousSectionZ != SectionPos.blockToSectionCoord(currentPos.getZ()))
				{
					serverLevel.getChunkSource().addTicketWithRadius(ModTicketTypes.WANDERING_MERLIN, chunkPosition(), 2);
					chunkLoadTicketTimer = ModTicketTypes.WANDERING_MERLIN.timeout();
				}
			}
		}

		pushUpInLiquids();
	}

	/**
	 * When he stands above the fluid's surface with no fluid above, he is treated as grounded;
	 * otherwise velocity is halved and lifted by 0.05 each tick, so he floats up instead of
	 * sinking.
	 */
	private void pushUpInLiquids()
	{
		if (isInLiquid())
		{
			CollisionContext ctx = CollisionContext.of(this);
			if (ctx.isAbove(level().getFluidState(blockPosition()).getShape(level(), blockPosition()), blockPosition(), true) && level().getFluidState(blockPosition().above()).isEmpty())
			{
				setOnGround(true);
			}
			else
			{
				setDeltaMovement(getDeltaMovement().scale(0.5).add(0, 0.05, 0));
			}
		}
	}

	/**
	 * On the server, while a living target exists, the sign of the body yaw change starts a 20
	 * tick turn animation. A positive change restarts it only if no clockwise turn is running, and
	 * a negative change only if no counterclockwise turn is running.
	 */
	@Override
	protected void tickHeadTurn(float yBodyRotT)
	{
		super.tickHeadTurn(yBodyRotT);
		if (!level().isClientSide() && entityTarget != null && entityTarget.isAlive())
		{
			int sign = Mth.sign(yBodyRot - yBodyRotT);
			if (sign == 1 && headTurnAnimTicks <= 0)
			{
				headTurnAnimTicks = 20;
			}
			else if (sign == -1 && headTurnAnimTicks >= 0)
			{
				headTurnAnimTicks = -20;
			}
		}
	}

	/**
	 * Rotates a unit step by a random angle and scales it by horizontalDist. With a bias the angle
	 * lies in a quarter turn centred on the bias; without one it can be any direction around
	 * NORTH. For example, bias EAST at angle 0 gives x 16, z 0, and at a quarter pi it gives x 11,
	 * z 11. The y value is the heightmap height at the origin plus the offset.
	 */
	private Vector3f getBiasedWalkDirection(float horizontalDist, int originX, int originZ)
	{
		boolean hasBias = wanderingBias != null && wanderingBias.getAxis() != Direction.Axis.Y;
		float randAngle = (random.nextFloat() * (hasBias ? Mth.HALF_PI : Mth.TWO_PI) - Mth.QUARTER_PI);
		float sin = Mth.sin(randAngle);
		float cos = Mth.cos(randAngle);
		float stepX = (hasBias ? wanderingBias : Direction.NORTH).getStepX();
		float stepZ = (hasBias ? wanderingBias : Direction.NORTH).getStepZ();
		int x = Math.round(horizontalDist * (stepX * cos - stepZ * sin));
		int z = Math.round(horizontalDist * (stepX * sin + stepZ * cos));
		return new Vector3f(x, level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, originX + x, originZ + z), z);
	}

	public boolean isMoving()
	{
		return getMoveControl().hasWanted();
	}

	@Override
	protected void customServerAiStep(ServerLevel level)
	{
		// The spawn-in freeze holds the entity still, plays the spawn effect on its first tick,
		// and returns before any animation is set.
		if (spawnInTicks > 0)
		{
			getNavigation().stop();
			getMoveControl().setWait();
			if (spawnInTicks == SPAWN_IN_TICKS)
			{
				spawnAnim();
			}
			--spawnInTicks;
			return;
		}

		var state = getAIState();
		var animation = AnimState.IDLE;

		// A home that the current state rejects is dropped; only IDLE_AT_HOME checks the block.
		if (blockPosTarget != null && !state.isValidBlockPosTarget(level(), blockPosTarget))
		{
			blockPosTarget = null;
		}

		// Walk and rest phases alternate: a negative counter counts up while walking, and at zero
		// he stops and rests for twice a rolled length; a positive counter counts down while
		// resting, and at zero a new walking phase begins.
		if (state == AIState.WANDERING)
		{
			if (aiStateCounter < 0)
			{
				aiStateCounter++;
				if (aiStateCounter == 0)//at home position, stay a while
				{
					getNavigation().stop();
					getMoveControl().setWait();
					aiStateCounter = rollWanderingTicks() * 2;
				}
				else if ((tickCount % 100 == 0 || getNavigation().isDone()))//still walking? find another spot
				{
					// The axis of the bias follows his current position, while the other axis
					// stays on the home line, so he keeps drifting in the bias direction along a
					// straight corridor.
					var homePos = Objects.requireNonNull(blockPosTarget);
					int x = homePos.getX();
					int z = homePos.getZ();
					if (Objects.requireNonNull(wanderingBias).getAxis() == Direction.Axis.Z)
					{
						z = this.blockPosition().getZ();
					}
					else
					{
						x = this.blockPosition().getX();
					}
					var vec = getBiasedWalkDirection(16, x, z);
					getNavigation().moveTo(x + vec.x, vec.y, z + vec.z, getAttributeValue(Attributes.MOVEMENT_SPEED));

				}
			}
			else if (aiStateCounter > 0)
			{
				aiStateCounter--;
				if (aiStateCounter == 0)//going home!
				{
					aiStateCounter = -rollWanderingTicks();
				}
			}
			//zero counter values are no-op

			if (isMoving())
			{
				animation = AnimState.WALK;
			}

			// closerThan compares against a radius of 100, so reaching 100 or more blocks from
			// home sends him away.
			if (blockPosTarget != null && !blockPosTarget.closerThan(blockPosition(), 100))
			{
				setTeleportOut();
			}
		}
		else if (state == AIState.DIALOGUE_CHAT)
		{
			getNavigation().stop();
			getMoveControl().setWait();
			if (entityTarget != null)
			{
				getLookControl().setLookAt(entityTarget.getX(), entityTarget.getEyeY(), entityTarget.getZ());
			}

			// Counter zero means the dialogue is still open; after endDialogue sets 60, the state
			// stays busy until it drops to 40, and at zero he resumes wandering.
			if (aiStateCounter > 0)
			{
				aiStateCounter--;
				if (aiStateCounter == 0)//dialog closed, resume wandering at meeting point
				{
					setWanderingAtLastMeetingPoint(true);
				}
			}
		}
		else if (state == AIState.WANDERING_AT_LAST_MEETING_POINT)
		{
			// Same alternation as WANDERING, but each walk targets a random point 4 to 16 blocks
			// from the fixed meeting point in any direction, and the walking phase lasts twice a
			// rolled length.
			if (aiStateCounter < 0)
			{
				aiStateCounter++;
				if (aiStateCounter == 0)//at home position, stay a while
				{
					getNavigation().stop();
					getMoveControl().setWait();
					aiStateCounter = rollWanderingTicks() * 2;
				}
			}
			else if (aiStateCounter > 0)
			{
				aiStateCounter--;
				if (aiStateCounter == 0)//going to the last meeting point
				{
					//wander in a radius of maximum 16 blocks
					var homePos = Objects.requireNonNull(blockPosTarget);
					var vec = getBiasedWalkDirection((0.25f + random.nextFloat() * 0.75f) * 16, homePos.getX(), homePos.getZ());
					getNavigation().moveTo(homePos.getX() + vec.x, vec.y, homePos.getZ() + vec.z, getAttributeValue(Attributes.MOVEMENT_SPEED));
					aiStateCounter = -rollWanderingTicks() * 2;
				}
			}
			//zero counter values are no-op

			if (isMoving())
			{
				animation = AnimState.WALK;
			}

			// After ten minutes in ticks since the first arrival he leaves; setTeleportOut refuses
			// if he is busy.
			if (teleportOutTimestamp > 0 && tickCount - teleportOutTimestamp > MerlinManager.MINUTE_IN_TICKS * 10)
			{
				setTeleportOut();
			}
		}

		// The turn animation shows only while not walking, but the countdown runs either way.
		if (headTurnAnimTicks != 0)
		{
			if (!walkAnimation.isMoving())
			{
				animation = headTurnAnimTicks > 0 ? AnimState.ROTATE_CW : AnimState.ROTATE_CCW;
			}
			if (headTurnAnimTicks > 0)
			{
				headTurnAnimTicks--;
			}
			else
			{
				headTurnAnimTicks++;
			}
		}

		// Checked after the other states so the teleport animation overrides any turn animation;
		// at zero the entity is discarded.
		if (state == AIState.TELEPORT_OUT)
		{
			getNavigation().stop();
			getMoveControl().setWait();

			if (aiStateCounter > 0)
			{
				aiStateCounter--;
				if (aiStateCounter == 0)//poof!
				{
					remove(RemovalReason.DISCARDED);
				}
			}
			animation = AnimState.TELEPORT_OUT;
		}

		setAnimState(animation);
	}

	/**
	 * Records the entity with the level's MerlinManager whenever it is removed on the server.
	 */
	@Override
	public void onRemoval(RemovalReason reason)
	{
		super.onRemoval(reason);
		if (level() instanceof ServerLevel serverLevel)
		{
			MerlinManager.getOrThrow(serverLevel).save(this);
		}
	}

	/**
	 * Hands the state to MerlinManager; the false result tells the caller nothing was written to
	 * valueOutput.
	 */
	@Override
	public boolean save(ValueOutput valueOutput)
	{
		if (level() instanceof ServerLevel serverLevel)
		{
			Objects.requireNonNull(MerlinManager.get(serverLevel)).save(this);
		}
		return false;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput valueOutput)
	{
		super.addAdditionalSaveData(valueOutput);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput valueInput)
	{
		super.readAdditionalSaveData(valueInput);
	}

	/**
	 * The isBusy flag blocks the wandering and teleport setters, and loadsChunks enables chunk
	 * tickets in tick. Constants may override isBusy or the home check.
	 */
	public enum AIState implements StringRepresentable
	{
		WANDERING(false, true),
		DIALOGUE_CHAT(true, false)
		{
			//busy while the dialogue is open, and for the first part of the countdown after it closed
			@Override
			public boolean isBusy(Merlin merlin)
			{
				// Busy while the dialogue is open (counter zero) and during the first 20 ticks of
				// the 60 tick close countdown.
				return merlin.aiStateCounter == 0 || merlin.aiStateCounter > 40;
			}
		},
		WANDERING_AT_LAST_MEETING_POINT(false, true),
		IDLE_AT_HOME(false, false)
		{
			@Override
			public boolean isValidBlockPosTarget(Level level, BlockPos pos)
			{
				BlockState blockState = level.getBlockState(pos);
				// Only a crystal ball block whose DECORATION property is false counts as a valid
				// home.
				return blockState.is(ModBlocks.CRYSTAL_BALL) && !blockState.getValue(CrystalBallBlock.DECORATION);
			}
		},
		TELEPORT_OUT(true, false);

		/**
		 * Out-of-range ids map to the first constant, WANDERING. The stream codec uses ordinals,
		 * so reordering constants changes wire ids, while the Codec uses the lowercase name.
		 */
		public static final IntFunction<AIState> BY_ID = ByIdMap.continuous(Merlin.AIState::ordinal, Merlin.AIState.values(), ByIdMap.OutOfBoundsStrategy.ZERO);
		public static final Codec<AIState> CODEC = StringRepresentable.fromEnum(AIState::values);
		public static final StreamCodec<ByteBuf, AIState> STREAM_CODEC = ByteBufCodecs.idMapper(BY_ID, AIState::ordinal);
		public final boolean isBusy;
		public final boolean loadsChunks;

		private AIState(boolean busy, boolean loadsChunks)
		{
			this.isBusy = busy;
			this.loadsChunks = loadsChunks;
		}

		public boolean isBusy(Merlin merlin)
		{
			return this.isBusy;
		}

		public boolean isValidBlockPosTarget(Level level, BlockPos pos)
		{
			return true;
		}

		public String getSerializedName()
		{
			return this.name().toLowerCase(Locale.ROOT);
		}
	}

	public enum AnimState implements StringRepresentable
	{
		IDLE(1f, 0.5f, 1.0f, false),
		ROTATE_CW(1f, 0f, 0.5f, false),
		ROTATE_CCW(1f, 0f, 0.5f, false),
		WALK(1.25f, 0f, 0f, false),
		TELEPORT_OUT(1f, 0f, 0f, true),
		TELEPORT_IN(1f, 0f, 0f, true),
		;

		/**
		 * Out-of-range ids map to IDLE; the stream codec sends ordinals, so constant order must
		 * stay the same on both sides.
		 */
		public static final IntFunction<AnimState> BY_ID = ByIdMap.continuous(AnimState::ordinal, values(), ByIdMap.OutOfBoundsStrategy.ZERO);
		public static final Codec<AnimState> CODEC = StringRepresentable.fromEnum(AnimState::values);
		public static final StreamCodec<ByteBuf, AnimState> STREAM_CODEC = ByteBufCodecs.idMapper(BY_ID, AnimState::ordinal);

		public final float animationSpeed;
		public final float rightArmBobScale;
		public final float leftArmBobScale;
		public final boolean grabLookControls;

		private AnimState(float animationSpeed, float rightArmBobScale, float leftArmBobScale, boolean grabLookControls)
		{
			this.animationSpeed = animationSpeed;
			this.rightArmBobScale = rightArmBobScale;
			this.leftArmBobScale = leftArmBobScale;
			this.grabLookControls = grabLookControls;
		}

		public String getSerializedName()
		{
			return this.name().toLowerCase(Locale.ROOT);
		}

		/**
		 * Builds an immutable list with one element per constant, in ordinal order, which
		 * onSyncedDataUpdated relies on when indexing by ordinal.
		 */
		public static <T> List<T> createFixedList(Function<AnimState, T> constructor)
		{
			final int count = values().length;
			final var builder = ImmutableList.<T>builderWithExpectedSize(count);
			for (int i = 0; i < count; i++)
			{
				builder.add(constructor.apply(values()[i]));
			}
			return builder.build();
		}
	}
}
