// Stand-in for the Paper server API: an item's name and lore, kept as components.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

public class ItemMeta {
    private Component displayName;
    private List<Component> lore = List.of();

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public void setDisplayName(String name) {
        displayName = LegacyComponentSerializer.legacySection().deserialize(name);
    }

    public List<Component> lore() {
        return lore;
    }

    public void lore(List<Component> lore) {
        this.lore = List.copyOf(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore.stream().map(line -> (Component) LegacyComponentSerializer.legacySection().deserialize(line)).toList();
    }
}
