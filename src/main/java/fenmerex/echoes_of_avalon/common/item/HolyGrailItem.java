/*
 * Models a grail item whose behaviour is set by the liquid it was built with. An empty grail fills
 * by milking an adult cow or by targeting a water or lava source block, and the held stack is
 * swapped for the matching filled item with its damage carried over. A filled grail is drunk over
 * the liquid's use duration: it plays sip sounds during use, and on finishing it applies that
 * liquid's effects, starts the cooldown and costs a player one durability point. Every grail built
 * here gets a USE_COOLDOWN component with the same cooldown group, so the grails share one
 * cooldown.
 */
package fenmerex.echoes_of_avalon.common.item;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.init.ModItems;
import fenmerex.echoes_of_avalon.init.ModMobEffects;

import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.UseCooldown;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class HolyGrailItem extends Item
{
    /**
     * Fixed when the item is built, and checked in each override to choose between empty-grail and
     * filled-grail behaviour.
     */
    private final DrinkableLiquid liquid;

    public HolyGrailItem(final DrinkableLiquid liquid, Properties properties)
    {
        // The cooldown length comes from the liquid (0 seconds for EMPTY, 150 for WATER, 90 for
        // LAVA and MILK), and the shared group id puts every grail on cooldown at once when any
        // one of them triggers it.
        super(properties.component(DataComponents.USE_COOLDOWN, new UseCooldown(liquid.getCooldownInSeconds(),
                                                                                Optional.of(SHARED_HOLY_GRAIL_COOLDOWN))));
        this.liquid = liquid;
    }

    @Override
    public InteractionResult interactLivingEntity(final ItemStack stack,
                                                  final Player player,
                                                  final LivingEntity entity,
                                                  final InteractionHand hand)
    {
        // Only an empty grail reacts, and only to a non-baby entity whose type is exactly the cow
        // type.
        if (liquid == DrinkableLiquid.EMPTY && entity.getType().equals(EntityType.COW) && !entity.isBaby())
        {
            player.playSound(DrinkableLiquid.MILK.getFillSound(), 1.0F, 1.0F);
            final ItemStack grailStack = ModItems.HOLY_GRAIL_MILK_VISION.getDefaultInstance();
            // Copying the damage value means filling a worn grail does not repair it.
            grailStack.setDamageValue(stack.getDamageValue());
            // The whole stack in that hand is replaced by one filled grail.
            player.setItemInHand(hand, grailStack);
            return InteractionResult.SUCCESS;
        }
        return super.interactLivingEntity(stack, player, entity, hand);
    }

    @Override
    public int getUseDuration(final ItemStack itemStack, final LivingEntity user)
    {
        // All filled liquids currently use 40 ticks; the empty grail keeps the default duration.
        return liquid != DrinkableLiquid.EMPTY ? liquid.getUseDuration() : super.getUseDuration(itemStack, user);
    }

    @Override
    public InteractionResult use(final Level level,
                                 final Player player,
                                 final InteractionHand hand)
    {
        if (liquid == DrinkableLiquid.EMPTY)
        {
            // The ray stops at source fluid blocks, so flowing water or lava is never picked up.
            final BlockHitResult hitResult = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
            if (hitResult.getType() == HitResult.Type.MISS)
            {
                return InteractionResult.PASS;
            }
            else if (hitResult.getType() == HitResult.Type.BLOCK)
            {
                final BlockPos pos = hitResult.getBlockPos();
                // If the level refuses interaction at that position, the grail stays empty and the
                // click passes.
                if (!level.mayInteract(player, pos))
                {
                    return InteractionResult.PASS;
                }

                final boolean isWater = level.getFluidState(pos).is(FluidTags.WATER);
                // The fluid block is not changed here; only the sound and the FLUID_PICKUP game
                // event mark the pickup.
                if ((isWater || level.getFluidState(pos).is(FluidTags.LAVA)))
                {
                    final DrinkableLiquid drinkableLiquid = isWater ? DrinkableLiquid.WATER : DrinkableLiquid.LAVA;
                    level.playSound(player,
                                    player.getX(),
                                    player.getY(),
                                    player.getZ(),
                                    drinkableLiquid.getFillSound(),
                                    SoundSource.NEUTRAL,
                                    1.0F,
                                    1.0F);
                    level.gameEvent(player, GameEvent.FLUID_PICKUP, pos);
                    final ItemStack grailStack = (isWater ? ModItems.HOLY_GRAIL_WATER_VISION : ModItems.HOLY_GRAIL_LAVA_VISION).getDefaultInstance();
                    // Damage is read from the stack in the hand being used, so the filled grail
                    // keeps the empty one's wear.
                    grailStack.setDamageValue(player.getItemInHand(hand).getDamageValue());
                    // The returned result carries the new stack, which takes the place of the held
                    // empty grail.
                    return InteractionResult.SUCCESS.heldItemTransformedTo(grailStack);
                }
            }
            return InteractionResult.PASS;
        }
        // A filled grail starts a timed use that ends in finishUsingItem after getUseDuration
        // ticks.
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public void onUseTick(final Level level, final LivingEntity livingEntity, final ItemStack itemStack, final int ticksRemaining)
    {
        if (liquid != DrinkableLiquid.EMPTY)
        {
            final int elapsedTicks = liquid.getUseDuration() - ticksRemaining;
            // With the 40-tick duration this is (int) 8.75 = 8, so sip sounds play on every fourth
            // elapsed tick only while more than 8 ticks remain, leaving the end of the drink
            // silent.
            final int waitBeforeUseEffects = (int) (liquid.getUseDuration() * 0.21875F);
            if (ticksRemaining > waitBeforeUseEffects && elapsedTicks % 4 == 0)
            {
                livingEntity.playSound(liquid.getDrinkSound(), 0.5F, Mth.randomBetween(livingEntity.getRandom(), 0.9F, 1.0F));
            }
        }
        else super.onUseTick(level, livingEntity, itemStack, ticksRemaining);
    }

    @Override
    public ItemStack finishUsingItem(final ItemStack itemStack,
                                     final Level level,
                                     final LivingEntity entity)
    {
        if (liquid != DrinkableLiquid.EMPTY)
        {
            // Effects are applied first, then the cooldown, then the durability cost.
            liquid.applyConsumeEffects(entity);
            final UseCooldown cooldown = itemStack.get(DataComponents.USE_COOLDOWN);
            // The component can be absent if it was removed from the stack, in which case no
            // cooldown starts.
            if (cooldown != null)
            {
                cooldown.apply(itemStack, entity);
            }
            if (entity instanceof Player player)
            {
                // Only players pay durability; other users drink without wearing the grail down,
                // and the stack breaks once its damage reaches the maximum.
                itemStack.hurtAndBreak(1, player, entity.getUsedItemHand().asEquipmentSlot());
            }
        }
        return super.finishUsingItem(itemStack, level, entity);
    }

    @Override
    public ItemUseAnimation getUseAnimation(final ItemStack itemStack)
    {
        return liquid == DrinkableLiquid.EMPTY ? super.getUseAnimation(itemStack) : ItemUseAnimation.DRINK;
    }

    @Override
    public void appendHoverText(final ItemStack itemStack,
                                final TooltipContext context,
                                final TooltipDisplay display,
                                final Consumer<Component> builder,
                                final TooltipFlag tooltipFlag)
    {
        // An empty grail gets no extra lines; a filled one adds a blank line and then the gray
        // text under its description key plus ".description".
        if (liquid != DrinkableLiquid.EMPTY)
        {
            builder.accept(CommonComponents.EMPTY);
            builder.accept(Component.translatable(descriptionId + ".description").withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Each constant takes its use duration in ticks, then its fill, empty and drink sounds, then
     * its cooldown in seconds; WATER, LAVA and MILK override applyConsumeEffects with their own
     * effects.
     */
    public enum DrinkableLiquid implements StringRepresentable
    {
        EMPTY(40, SoundEvents.EMPTY, SoundEvents.EMPTY, SoundEvents.EMPTY, 0),
        WATER(40, SoundEvents.BUCKET_FILL, SoundEvents.BUCKET_EMPTY, SoundEvents.GENERIC_DRINK.value(), 150)
        {
            @Override
            public void applyConsumeEffects(final LivingEntity user)
            {
                // Restores 10 health and refills air to the maximum, then adds 1200 ticks of the
                // dampening effect.
                user.heal(10);
                user.setAirSupply(user.getMaxAirSupply());
                user.addEffect(new MobEffectInstance(ModMobEffects.DAMPENING,
                                                     1200));
            }
        },
        LAVA(40, SoundEvents.BUCKET_FILL_LAVA, SoundEvents.BUCKET_EMPTY_LAVA, SoundEvents.HONEY_DRINK.value(), 90)
        {
            @Override
            public void applyConsumeEffects(final LivingEntity user)
            {
                // Regeneration scales with how long the user would still have burned: with 200
                // fire ticks left, fireTicksLeft is 180 and regeneration lasts 600 - 180 = 420
                // ticks, while 20 or fewer fire ticks give no regeneration.
                final int fireTicksLeft = user.getRemainingFireTicks() - 20;
                user.extinguishFire();
                if (fireTicksLeft > 0)
                {
                    user.addEffect(new MobEffectInstance(MobEffects.REGENERATION,
                                                         600 - fireTicksLeft));
                }
                // Fire resistance is always granted, whether or not the user was burning.
                user.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE,
                                                     1200));
            }
        },
        MILK(40, SoundEvents.COW_MILK, SoundEvents.BUCKET_EMPTY, SoundEvents.GENERIC_DRINK.value(), 90)
        {
            @Override
            public void applyConsumeEffects(final LivingEntity user)
            {
                // Milk only adds the cleansing ward effect, for 1200 ticks.
                user.addEffect(new MobEffectInstance(ModMobEffects.CLEANSING_WARD,
                                                     1200));
            }
        };

        private final int useDuration;
        private final SoundEvent fillSound;
        private final SoundEvent emptySound;
        private final SoundEvent drinkSound;
        /**
         * Kept as a float because UseCooldown takes its length in seconds as a float.
         */
        private final float useCooldownInSeconds;

        DrinkableLiquid(final int useDuration,
                        final SoundEvent fillSound,
                        final SoundEvent emptySound,
                        final SoundEvent drinkSound,
                        final float useCooldownInSeconds)
        {
            this.useDuration = useDuration;
            this.fillSound = fillSound;
            this.emptySound = emptySound;
            this.drinkSound = drinkSound;
            this.useCooldownInSeconds = useCooldownInSeconds;
        }

        public SoundEvent getFillSound()
        {
            return fillSound;
        }

        public SoundEvent getEmptySound()
        {
            return emptySound;
        }

        public SoundEvent getDrinkSound()
        {
            return drinkSound;
        }

        public int getUseDuration()
        {
            return useDuration;
        }

        /**
         * Default does nothing; EMPTY keeps it, so finishing with an empty grail applies no
         * effect.
         */
        public void applyConsumeEffects(final LivingEntity user)
        {

        }

        public float getCooldownInSeconds()
        {
            return useCooldownInSeconds;
        }

        @Override
        public String getSerializedName()
        {
            // Lower-cases the constant name, so LAVA becomes "lava".
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * Group id handed to every grail's UseCooldown; being static, it is set before any grail is
     * built.
     */
    private static final Identifier SHARED_HOLY_GRAIL_COOLDOWN = EchoesOfAvalon.id("shared/holy_grail");
}
