// Stand-in for Minecraft's Inventory: only what Echoes of Avalon calls.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int MAIN_SIZE = 36;
    public static final int HOTBAR_SIZE = 9;
    /**
     * There are no armor slots here, so the offhand is slot 36, while in Minecraft armor takes
     * slots 36 to 39 and the offhand is slot 40.
     */
    public static final int SLOT_OFFHAND = MAIN_SIZE;
    private final Player player;
    private final ItemStack[] items = new ItemStack[MAIN_SIZE + 1];
    private int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public Player getPlayer() { return player; }
    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public int getSelectedSlot() { return selected; }

    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot >= HOTBAR_SIZE) throw new IllegalArgumentException("Invalid hotbar slot " + slot);
        selected = slot;
    }

    public int countItem(Item item) {
        int count = 0;
        for (ItemStack stack : items) {
            if (stack.is(item)) count += stack.getCount();
        }
        return count;
    }

    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = items[slot];
        if (stack.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack removed = stack.split(count);
        if (stack.isEmpty()) items[slot] = ItemStack.EMPTY;
        return removed;
    }

    /**
     * Matching stacks are filled in slot order here, while Minecraft tries the selected hotbar
     * slot and the offhand first.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        for (int i = 0; i < MAIN_SIZE && !stack.isEmpty(); i++) {
            ItemStack existing = items[i];
            if (existing.isEmpty() || !ItemStack.isSameItemSameComponents(existing, stack)) continue;
            int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
            if (moved <= 0) continue;
            existing.grow(moved);
            stack.shrink(moved);
        }
        for (int i = 0; i < MAIN_SIZE && !stack.isEmpty(); i++) {
            if (!items[i].isEmpty()) continue;
            items[i] = stack.split(Math.min(stack.getCount(), stack.getMaxStackSize()));
        }
        return stack.getCount() < before;
    }
}
