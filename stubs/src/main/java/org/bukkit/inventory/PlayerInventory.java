// Stand-in for the Paper server API: a player's 36 storage slots, armour and off hand.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

public class PlayerInventory extends Inventory {
    private ItemStack helmet;
    private ItemStack chestplate;
    private ItemStack leggings;
    private ItemStack boots;
    private ItemStack itemInOffHand;

    public PlayerInventory(InventoryHolder holder) {
        super(holder, 36, Component.text("Inventory"));
    }

    public ItemStack[] getStorageContents() {
        return items.clone();
    }

    public void setStorageContents(ItemStack[] contents) {
        System.arraycopy(contents, 0, items, 0, items.length);
    }

    @Override
    public void clear() {
        super.clear();
        helmet = chestplate = leggings = boots = itemInOffHand = null;
    }

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    public ItemStack getChestplate() {
        return chestplate;
    }

    public void setChestplate(ItemStack chestplate) {
        this.chestplate = chestplate;
    }

    public ItemStack getLeggings() {
        return leggings;
    }

    public void setLeggings(ItemStack leggings) {
        this.leggings = leggings;
    }

    public ItemStack getBoots() {
        return boots;
    }

    public void setBoots(ItemStack boots) {
        this.boots = boots;
    }

    public ItemStack getItemInOffHand() {
        return itemInOffHand;
    }

    public void setItemInOffHand(ItemStack itemInOffHand) {
        this.itemInOffHand = itemInOffHand;
    }
}
