// Stand-in for the Paper server API: a row of item slots with a holder and a title.
package org.bukkit.inventory;

import java.util.Arrays;

import net.kyori.adventure.text.Component;

public class Inventory {
    protected final ItemStack[] items;
    private final InventoryHolder holder;
    private final Component title;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public Component title() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /** Puts each item into the first empty slot. */
    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            int free = Arrays.asList(items).indexOf(null);
            if (free >= 0) {
                items[free] = stack;
            }
        }
    }

    public void clear() {
        Arrays.fill(items, null);
    }
}
