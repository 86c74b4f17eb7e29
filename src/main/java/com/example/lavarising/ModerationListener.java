package com.example.lavarising;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class ModerationListener implements Listener {
    private final JavaPlugin plugin;

    public ModerationListener(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    private String getTitlePlain(InventoryClickEvent event) {
        return PlainTextComponentSerializer.plainText().serialize(event.getView().title());
    }

    private String getTitlePlain(InventoryDragEvent event) {
        return PlainTextComponentSerializer.plainText().serialize(event.getView().title());
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player admin = (Player) event.getWhoClicked();
        String title = getTitlePlain(event);
        // Moderation menus have no holder; renamed containers must not be treated as menus
        if (event.getInventory().getHolder() != null) return;

        if (title.equals("Target Selector")) {
            event.setCancelled(true);
            if (event.getCurrentItem() == null || event.getCurrentItem().getType() != Material.PLAYER_HEAD) return;
            
            SkullMeta meta = (SkullMeta) event.getCurrentItem().getItemMeta();
            if (meta != null && meta.getOwningPlayer() != null && meta.getOwningPlayer().getName() != null) {
                Player target = Bukkit.getPlayerExact(meta.getOwningPlayer().getName());
                if (target != null && target.isOnline()) {
                    ModerationGUI.openActionMenu(admin, target);
                } else {
                    admin.sendMessage("Player is no longer online.");
                }
            }
        } else if (title.startsWith("Action Menu: ")) {
            event.setCancelled(true);
            if (event.getCurrentItem() == null) return;
            
            String targetName = title.substring("Action Menu: ".length());
            Player target = Bukkit.getPlayerExact(targetName);
            if (target == null || !target.isOnline()) {
                admin.sendMessage("Player is no longer online.");
                admin.closeInventory();
                return;
            }

            int slot = event.getRawSlot();
            if (slot == 11) { // Ender Chest
                admin.openInventory(target.getEnderChest());
            } else if (slot == 13) { // Live-Sync Inv
                ModerationGUI.openInventorySync(admin, target);
            } else if (slot == 15) { // Grant Op
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "op " + target.getName());
                admin.sendMessage("Granted operator status to " + target.getName());
            } else if (slot == 26) { // Gamemode Toggle
                GameMode next;
                if (target.getGameMode() == GameMode.SURVIVAL) {
                    next = GameMode.CREATIVE;
                } else if (target.getGameMode() == GameMode.CREATIVE) {
                    next = GameMode.ADVENTURE;
                } else {
                    next = GameMode.SURVIVAL;
                }
                target.setGameMode(next);
                ModerationGUI.updateGamemodeIcon(event.getInventory(), next);
            }
        } else if (title.startsWith("Sync: ")) {
            String targetName = title.substring("Sync: ".length());
            Player target = Bukkit.getPlayerExact(targetName);
            if (target == null || !target.isOnline()) {
                event.setCancelled(true);
                admin.sendMessage("Player is no longer online.");
                admin.closeInventory();
                return;
            }

            int rawSlot = event.getRawSlot();
            if (rawSlot >= 0 && rawSlot < 54) { // Top Inventory Click
                if (rawSlot >= 5 && rawSlot <= 8) {
                    event.setCancelled(true); // Cannot move dummy items
                    return;
                }
            }
            
            // Schedule sync of changes next tick
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                syncInventoryToPlayer(event.getInventory(), target);
            }, 1L);
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        String title = getTitlePlain(event);
        // Moderation menus have no holder; renamed containers must not be treated as menus
        if (event.getInventory().getHolder() != null) return;
        if (title.equals("Target Selector")) {
            event.setCancelled(true);
        } else if (title.startsWith("Action Menu: ")) {
            event.setCancelled(true);
        } else if (title.startsWith("Sync: ")) {
            String targetName = title.substring("Sync: ".length());
            Player target = Bukkit.getPlayerExact(targetName);
            if (target == null || !target.isOnline()) {
                event.setCancelled(true);
                return;
            }

            for (int rawSlot : event.getRawSlots()) {
                if (rawSlot >= 0 && rawSlot < 54) {
                    if (rawSlot >= 5 && rawSlot <= 8) {
                        event.setCancelled(true);
                        return;
                    }
                }
            }
            
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                syncInventoryToPlayer(event.getInventory(), target);
            }, 1L);
        }
    }

    private void syncInventoryToPlayer(Inventory gui, Player target) {
        if (!target.isOnline()) return;
        
        target.getInventory().setHelmet(gui.getItem(0));
        target.getInventory().setChestplate(gui.getItem(1));
        target.getInventory().setLeggings(gui.getItem(2));
        target.getInventory().setBoots(gui.getItem(3));
        target.getInventory().setItemInOffHand(gui.getItem(4));

        ItemStack[] mainInv = new ItemStack[36];
        for (int i = 0; i < 36; i++) {
            mainInv[i] = gui.getItem(i + 9);
        }
        target.getInventory().setStorageContents(mainInv);
    }
}
