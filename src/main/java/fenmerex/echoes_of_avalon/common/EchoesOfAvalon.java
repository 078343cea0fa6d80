/*
 * Mod entry point: the constructor attaches listeners to the mod bus (registries, common setup,
 * default components, attributes, spawn placements, payloads, creative tabs, tooltip appenders).
 * It also attaches listeners to the game bus (commands, custom spawners, player login, logout and
 * dimension changes, shield, crit, sweep and effect hooks). Registration hands the event to each
 * Mod* registry holder. The game-bus handlers forward to item interfaces found on the used or
 * main-hand stack, to MerlinManager for server-wide player tracking, and to
 * CleansingWardMobEffect. A reflective call first hooks in the data-generation class when that
 * class can be loaded.
 */
package fenmerex.echoes_of_avalon.common;

import com.mojang.logging.LogUtils;

import fenmerex.echoes_of_avalon.common.command.AvalonDebugCommand;
import fenmerex.echoes_of_avalon.common.entitiy.boss.Mordred;
import fenmerex.echoes_of_avalon.common.entitiy.monster.CamelotArcher;
import fenmerex.echoes_of_avalon.common.entitiy.monster.CamelotCavalry;
import fenmerex.echoes_of_avalon.common.entitiy.monster.CamelotGuard;
import fenmerex.echoes_of_avalon.common.entitiy.monster.CamelotSpearman;
import fenmerex.echoes_of_avalon.common.entitiy.npc.Merlin;
import fenmerex.echoes_of_avalon.common.entitiy.npc.MerlinManager;
import fenmerex.echoes_of_avalon.common.item.AdvancedCritControl;
import fenmerex.echoes_of_avalon.common.item.AdvancedSweepControl;
import fenmerex.echoes_of_avalon.common.item.HasBlockEffect;
import fenmerex.echoes_of_avalon.common.item.component.ItemCharge;
import fenmerex.echoes_of_avalon.common.item.mechanic.ItemAttackBlockParrying;
import fenmerex.echoes_of_avalon.common.mobeffect.CleansingWardMobEffect;
import fenmerex.echoes_of_avalon.init.ModAttachmentTypes;
import fenmerex.echoes_of_avalon.init.ModAttributes;
import fenmerex.echoes_of_avalon.init.ModBlockEntityTypes;
import fenmerex.echoes_of_avalon.init.ModBlocks;
import fenmerex.echoes_of_avalon.init.ModCreativeModeTab;
import fenmerex.echoes_of_avalon.init.ModDataComponents;
import fenmerex.echoes_of_avalon.init.ModEntityDataSerializers;
import fenmerex.echoes_of_avalon.init.ModEntityTypes;
import fenmerex.echoes_of_avalon.init.ModItems;
import fenmerex.echoes_of_avalon.init.ModMobEffects;
import fenmerex.echoes_of_avalon.init.ModParticleTypes;
import fenmerex.echoes_of_avalon.init.ModStats;
import fenmerex.echoes_of_avalon.init.ModTicketTypes;
import fenmerex.echoes_of_avalon.network.protocol.game.ClientDestinedComboSyncPacket;
import fenmerex.echoes_of_avalon.network.protocol.game.ClientDestinedNPCDialogueActionPacket;
import fenmerex.echoes_of_avalon.network.protocol.game.ClientDestinedSeparateSwingOffHandPacket;
import fenmerex.echoes_of_avalon.network.protocol.game.EchoesOfAvalonServerPacketHandler;
import fenmerex.echoes_of_avalon.network.protocol.game.ServerDestinedNPCDialogueActionPacket;
import fenmerex.echoes_of_avalon.network.protocol.game.ServerDestinedSeparateSwingOffHandPacket;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.stream.IntStream;

import net.minecraft.SharedConstants;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.RegisterTooltipAppendersEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.SweepAttackEvent;
import net.neoforged.neoforge.event.level.ModifyCustomSpawnersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

@Mod(EchoesOfAvalon.ID)
public class EchoesOfAvalon {
  /**
   * Namespace for every identifier built by id, e.g. id("foo") gives echoes_of_avalon:foo.
   */
  public static final String ID = "echoes_of_avalon";
  public static final Logger LOG = LogUtils.getLogger();

  public static Identifier id(String id) {
    return Identifier.fromNamespaceAndPath(ID, id);
  }

  ///  Reflectively invokes the named method, logging the failure when verbose.
  ///
  ///  @return Whether the method was invoked or not
  public static boolean tryInvokeMethod(boolean verbose, String classPath, @Nullable Object instance, String methodName, Object... args) {
    try {
      // Loads and initialises the class through the context class loader; if the class is absent,
      // ClassNotFoundException is caught below, which is how a missing data-gen package is
      // detected.
      Class<?> clazz = Class.forName(classPath, true, Thread.currentThread().getContextClassLoader());
      // Picks the first declared, not inherited, method with the given name and argument count
      // whose parameter types each accept the matching argument by isInstance. A null argument or
      // a primitive parameter never matches, since isInstance is false for both. Among several
      // matches, the pick follows getDeclaredMethods order, which is unspecified.
      Method method = Arrays.stream(clazz.getDeclaredMethods()).filter(m -> m.getName().equals(methodName) && m.getParameterCount() == args.length
          && IntStream.range(0, args.length).allMatch(i -> m.getParameterTypes()[i].isInstance(args[i]))).findFirst().orElseThrow(() -> new NoSuchMethodException(methodName));
      // A null instance suits only static targets; there is no setAccessible call, so a non-public
      // target fails with IllegalAccessException. Any exception raised by the target itself also
      // ends in the catch and yields false.
      method.invoke(instance, args);
      return true;
    } catch (Exception e) {
      // The caller passes IS_RUNNING_IN_IDE, so outside the IDE a failed lookup is silent and only
      // the info line below reports it.
      if (verbose)
        LOG.error("Couldn't find the desired method '".concat(methodName).concat("'"), e);
      return false;
    }
  }

  public EchoesOfAvalon(IEventBus modBus, ModContainer modContainer) {
    this.registerEvents(modBus, NeoForge.EVENT_BUS);
  }

  private void registerEvents(IEventBus modBus, IEventBus neoBus) {
    // The data-gen hook runs before any listener below is added, so its listeners reach both buses
    // first; the boolean result only selects the log message.
    LOG.info(tryInvokeMethod(SharedConstants.IS_RUNNING_IN_IDE, "fenmerex.echoes_of_avalon.data.EchoesOfAvalonData", null, "registerEvents", modBus, neoBus) ? "Data-Gen package present, adding events..." : "Data-Gen package absent, skipping events...");
    modBus.addListener(this::onRegister);
    modBus.addListener(this::onCommonSetup);
    modBus.addListener(this::onModifyDefaultComponents);
    modBus.addListener(this::onEntityAttributeCreation);
    modBus.addListener(this::onEntityAttributeModification);
    modBus.addListener(this::onRegisterSpawnPlacements);
    neoBus.addListener(this::onRegisterCommands);
    modBus.addListener(this::onRegisterPayloadHandlers);
    modBus.addListener(this::onBuildCreativeModeTabContents);
    modBus.addListener(this::onRegisterTooltipAppenders);
    neoBus.addListener(this::onModifyCustomSpawners);
    neoBus.addListener(this::onPlayerLoggedIn);
    neoBus.addListener(this::onPlayerLoggedOut);
    neoBus.addListener(this::onPlayerChangedDimension);
    neoBus.addListener(this::onCritAttack);
    neoBus.addListener(this::onSweepAttack);
    neoBus.addListener(this::onLivingShieldBlock);
    neoBus.addListener(this::onMobEffectApplicable);
  }


  /**
   * RegisterEvent fires once per registry, and every holder receives each firing.
   */
  private void onRegister(RegisterEvent event) {
    ModBlocks.REGISTRY.registerContents(event);
    ModBlockEntityTypes.REGISTRY.registerContents(event);
    ModItems.REGISTRY.registerContents(event);
    ModDataComponents.REGISTRY.registerContents(event);
    ModCreativeModeTab.REGISTRY.registerContents(event);
    ModEntityTypes.REGISTRY.registerContents(event);
    ModAttributes.REGISTRY.registerContents(event);
    ModEntityDataSerializers.REGISTRY.registerContents(event);
    ModMobEffects.REGISTRY.registerContents(event);
    ModParticleTypes.REGISTRY.registerContents(event);
    ModAttachmentTypes.REGISTRY.registerContents(event);
    ModStats.REGISTRY.registerContents(event);
    ModTicketTypes.REGISTRY.registerContents(event);
  }

  private void onCommonSetup(FMLCommonSetupEvent event) {
    ModStats.HOLDERS.forEach(ModStats.CustomStatHolder::upload);
  }


  private void onModifyDefaultComponents(ModifyDefaultComponentsEvent event) {
    // The predicate accepts everything, so modifyExistingItems sees the default components of
    // every item, including other mods' items.
    event.modifyMatching((item, defaults) -> true, ModItems::modifyExistingItems);
  }

  private void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
    // Each custom living entity type needs its base attribute set registered here.
    event.put(ModEntityTypes.MERLIN, Merlin.createAttributes().build());

    event.put(ModEntityTypes.AVALON_GUARD, CamelotGuard.createAttributes().build());
    event.put(ModEntityTypes.AVALON_ARCHER, CamelotArcher.createAttributes().build());
    event.put(ModEntityTypes.AVALON_SPEARMAN, CamelotSpearman.createAttributes().build());
    event.put(ModEntityTypes.AVALON_CAVALRY, CamelotCavalry.createAttributes().build());

    event.put(ModEntityTypes.MORDRED, Mordred.createAttributes().build());
  }

  @SuppressWarnings("unchecked") private void onEntityAttributeModification(EntityAttributeModificationEvent event) {
    // Adds BLOCK_PARRY_WINDOW, at its default value, to every entity type the event lists, vanilla
    // and modded alike.
    for(EntityType<? extends LivingEntity> type : event.getTypes())
      event.add(type, ModAttributes.BLOCK_PARRY_WINDOW);
  }

  private void onRegisterSpawnPlacements(RegisterSpawnPlacementsEvent event) {
    // Each type spawns on ground placement, using the leaf-ignoring motion-blocking heightmap, and
    // must also pass vanilla mob spawn rules; AND combines this with any other registered check.
    event.register(ModEntityTypes.MERLIN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mob::checkMobSpawnRules, RegisterSpawnPlacementsEvent.Operation.AND);
    event.register(ModEntityTypes.AVALON_GUARD, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mob::checkMobSpawnRules, RegisterSpawnPlacementsEvent.Operation.AND);
    event.register(ModEntityTypes.AVALON_ARCHER, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mob::checkMobSpawnRules, RegisterSpawnPlacementsEvent.Operation.AND);
    event.register(ModEntityTypes.AVALON_SPEARMAN, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mob::checkMobSpawnRules, RegisterSpawnPlacementsEvent.Operation.AND);
    event.register(ModEntityTypes.AVALON_CAVALRY, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mob::checkMobSpawnRules, RegisterSpawnPlacementsEvent.Operation.AND);

    event.register(ModEntityTypes.MORDRED, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mob::checkMobSpawnRules, RegisterSpawnPlacementsEvent.Operation.AND);
  }

  private void onRegisterCommands(RegisterCommandsEvent event) {
    AvalonDebugCommand.register(event.getDispatcher(), event.getBuildContext());
  }

  private void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
    // Client and server must register the same version string for these payloads to be accepted.
    PayloadRegistrar registrar = event.registrar("1"); // version

    // Server-bound payloads get handlers here; client-bound ones are registered only by type and
    // codec in this class.
    registrar.playToServer(ServerDestinedNPCDialogueActionPacket.TYPE, ServerDestinedNPCDialogueActionPacket.CODEC, EchoesOfAvalonServerPacketHandler::handleNPCDialogueAction);
    registrar.playToClient(ClientDestinedNPCDialogueActionPacket.TYPE, ClientDestinedNPCDialogueActionPacket.CODEC);

    registrar.playToServer(ServerDestinedSeparateSwingOffHandPacket.TYPE, ServerDestinedSeparateSwingOffHandPacket.CODEC, EchoesOfAvalonServerPacketHandler::handleSeparateOffHandSwing);
    registrar.playToClient(ClientDestinedSeparateSwingOffHandPacket.TYPE, ClientDestinedSeparateSwingOffHandPacket.CODEC);

    registrar.playToClient(ClientDestinedComboSyncPacket.TYPE, ClientDestinedComboSyncPacket.CODEC);
  }


  private void onBuildCreativeModeTabContents(BuildCreativeModeTabContentsEvent event) {
    ModCreativeModeTab.onBuildCreativeModeTabContents(event.getTabKey(), event.getParameters(), event);
  }

  private void onModifyCustomSpawners(ModifyCustomSpawnersEvent event) {
    // A spawner is added only to levels MerlinManager accepts, and each spawner is built around
    // that level's data storage.
    if(MerlinManager.isValidForLevel(event.getLevel())) event.addCustomSpawner(new MerlinManager(event.getLevel().getDataStorage()));
  }

  private void onRegisterTooltipAppenders(RegisterTooltipAppendersEvent event) {
    event.registerComponentAppenderBefore(ModDataComponents.ITEM_CHARGE, DataComponents.DAMAGE, ItemCharge::tooltipAppender);
  }

  private void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
    if(!(event.getEntity().level() instanceof ServerLevel serverLevel)) return; // safety
    // On login the player joins the server-wide manager, together with a flag saying whether the
    // current level is valid.
    MerlinManager.getOrThrow(serverLevel.getServer()).onPlayerJoinedLevel((ServerPlayer) event.getEntity(), MerlinManager.isValidForLevel(serverLevel));
  }

  private void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
    if(!(event.getEntity().level() instanceof ServerLevel serverLevel)) return; // safety
    MerlinManager.getOrThrow(serverLevel.getServer()).onPlayerLeftLevel((ServerPlayer) event.getEntity());
  }

  private void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
    if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return; // safety
    MerlinManager manager = MerlinManager.getOrThrow(serverLevel.getServer());
    // The destination decides: entering a valid level type joins the player with the flag forced
    // true, while any other dimension counts as leaving.
    if (MerlinManager.isValidForLevelType(event.getTo())) manager.onPlayerJoinedLevel((ServerPlayer) event.getEntity(), true);
    else manager.onPlayerLeftLevel((ServerPlayer) event.getEntity());
  }

  private void onLivingShieldBlock(LivingShieldBlockEvent event) {
    ItemStack usedStack = event.getEntity().getUseItem();
    if(usedStack.getItem() instanceof HasBlockEffect hasBlockEffect) {
      // Each hook receives the event's current value and returns its replacement, so the item can
      // override the blocked flag, shield damage and blocked damage in that order.
      event.setBlocked(hasBlockEffect.blocksAttack(usedStack, event.getEntity(), event.getDamageSource(), event.getBlocked()));
      event.setShieldDamage(hasBlockEffect.modifyShieldDamage(usedStack, event.getEntity(), event.getDamageSource(), event.shieldDamage()));
      event.setBlockedDamage(hasBlockEffect.modifyBlockedDamage(usedStack, event.getEntity(), event.getDamageSource(), event.getDamageContainer(), event.getBlockedDamage()));
    }
    // Parry and riposte runs for every shield block, whatever item is in use, and receives the
    // event after the item hooks have changed it.
    ItemAttackBlockParrying.tryParryingAndRiposte(event);
  }

  private void onCritAttack(CriticalHitEvent event) {
    ItemStack mainHandItem = event.getEntity().getMainHandItem();
    if(mainHandItem.getItem() instanceof AdvancedCritControl advancedCritControl) {
      // The item decides the crit from the default decision; the multiplier and the sweep
      // suppression are queried only when the result is a crit, and each receives the current
      // value.
      event.setCriticalHit(advancedCritControl.shouldCritOnAttack(event.getEntity(), mainHandItem, event.getTarget(), event.isCriticalHit()));
      if(event.isCriticalHit()) {
        event.setDamageMultiplier(advancedCritControl.getCritMultiplier(event.getEntity(), mainHandItem, event.getTarget(), event.getDamageMultiplier()));
        event.setDisableSweep(advancedCritControl.shouldDisableSweep(event.getEntity(), mainHandItem, event.getTarget(), event.disableSweep()));
      }
    }
  }

  private void onSweepAttack(SweepAttackEvent event) {
    ItemStack mainHandItem = event.getEntity().getMainHandItem();
    if(mainHandItem.getItem() instanceof AdvancedSweepControl advancedSweepControl) {
      // The item decides whether the attack sweeps, starting from the event's current decision.
      event.setSweeping(advancedSweepControl.shouldSweepOnAttack(event.getEntity(), mainHandItem, event.getTarget(), event.isSweeping()));
    }
  }

  private void onMobEffectApplicable(MobEffectEvent.Applicable event) {
    // When an effect would apply, the entity has the cleansing ward, and the ward can cleanse that
    // effect, the ward is consumed and the incoming effect is blocked, so one ward stops one
    // effect.
    if(event.getApplicationResult() && event.getEntity().hasEffect(ModMobEffects.CLEANSING_WARD) && CleansingWardMobEffect.canCleanse(event.getEffectInstance())) {
      event.getEntity().removeEffect(ModMobEffects.CLEANSING_WARD);
      event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
    }
  }
}
