// Stand-in for the Paper server API: a click on a slot of an open view.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {
    private final int rawSlot;
    private final ItemStack currentItem;

    public InventoryClickEvent(InventoryView view, int rawSlot, ItemStack currentItem) {
        super(view);
        this.rawSlot = rawSlot;
        this.currentItem = currentItem;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }
}
