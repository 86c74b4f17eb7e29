// Stand-in for the Paper server API: what a player has open: an inventory on top of its own.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final HumanEntity player;
    private final Inventory topInventory;

    public InventoryView(HumanEntity player, Inventory topInventory) {
        this.player = player;
        this.topInventory = topInventory;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return topInventory;
    }

    public Component title() {
        return topInventory.title();
    }

    public String getTitle() {
        return LegacyComponentSerializer.legacySection().serialize(title());
    }
}
