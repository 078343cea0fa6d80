// Stand-in for Minecraft's InteractionResult: only what Echoes of Avalon calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public sealed interface InteractionResult {
    Success SUCCESS = new Success(true, null);
    Success CONSUME = new Success(false, null);
    Pass PASS = new Pass();
    Fail FAIL = new Fail();
    TryEmptyHandInteraction TRY_WITH_EMPTY_HAND = new TryEmptyHandInteraction();

    default boolean consumesAction() { return this instanceof Success; }

    /**
     * A plain flag for swinging, where Minecraft records which side swings the hand.
     */
    record Success(boolean swingsHand, @Nullable ItemStack heldItem) implements InteractionResult {
        public Success heldItemTransformedTo(ItemStack stack) { return new Success(swingsHand, stack); }
    }

    record Pass() implements InteractionResult {}

    record Fail() implements InteractionResult {}

    record TryEmptyHandInteraction() implements InteractionResult {}
}
