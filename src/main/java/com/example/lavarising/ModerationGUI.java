package com.example.lavarising;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;

public class ModerationGUI {
    private static final MiniMessage mm = MiniMessage.miniMessage();

    public static void openTargetSelector(Player admin) {
        Inventory inv = Bukkit.createInventory(null, 54, mm.deserialize("<red>Target Selector"));
        
        for (Player p : Bukkit.getOnlinePlayers()) {
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            if (meta != null) {
                meta.setOwningPlayer(p);
                meta.displayName(mm.deserialize("<green>" + p.getName()).decoration(TextDecoration.ITALIC, false));
                head.setItemMeta(meta);
            }
            inv.addItem(head);
        }
        admin.openInventory(inv);
    }

    public static void openActionMenu(Player admin, Player target) {
        Inventory inv = Bukkit.createInventory(null, 27, mm.deserialize("<dark_red>Action Menu: <red>" + target.getName())); // Tracking target name in title

        ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.displayName(Component.empty());
        filler.setItemMeta(fillerMeta);
        for (int i=0; i<27; i++) inv.setItem(i, filler);

        // Ender Chest (11)
        ItemStack enderChest = new ItemStack(Material.ENDER_CHEST);
        ItemMeta ecMeta = enderChest.getItemMeta();
        ecMeta.displayName(mm.deserialize("<light_purple>Ender Chest").decoration(TextDecoration.ITALIC, false));
        enderChest.setItemMeta(ecMeta);
        inv.setItem(11, enderChest);

        // Location Map (12)
        ItemStack map = new ItemStack(Material.MAP);
        ItemMeta mapMeta = map.getItemMeta();
        mapMeta.displayName(mm.deserialize("<gold>Location").decoration(TextDecoration.ITALIC, false));
        List<Component> mapLore = new ArrayList<>();
        mapLore.add(mm.deserialize("<yellow>World: <white>" + target.getWorld().getName()).decoration(TextDecoration.ITALIC, false));
        mapLore.add(mm.deserialize("<yellow>X: <white>" + target.getLocation().getBlockX()).decoration(TextDecoration.ITALIC, false));
        mapLore.add(mm.deserialize("<yellow>Y: <white>" + target.getLocation().getBlockY()).decoration(TextDecoration.ITALIC, false));
        mapLore.add(mm.deserialize("<yellow>Z: <white>" + target.getLocation().getBlockZ()).decoration(TextDecoration.ITALIC, false));
        mapLore.add(mm.deserialize("<yellow>Biome: <white>" + target.getLocation().getBlock().getBiome().name()).decoration(TextDecoration.ITALIC, false));
        mapMeta.lore(mapLore);
        map.setItemMeta(mapMeta);
        inv.setItem(12, map);

        // Inventory (13)
        ItemStack chest = new ItemStack(Material.CHEST);
        ItemMeta chestMeta = chest.getItemMeta();
        chestMeta.displayName(mm.deserialize("<gold>Live-Sync Inventory").decoration(TextDecoration.ITALIC, false));
        chest.setItemMeta(chestMeta);
        inv.setItem(13, chest);

        // Stats (14)
        ItemStack redstone = new ItemStack(Material.REDSTONE);
        ItemMeta rsMeta = redstone.getItemMeta();
        rsMeta.displayName(mm.deserialize("<red>Player Stats").decoration(TextDecoration.ITALIC, false));
        List<Component> rsLore = new ArrayList<>();
        
        double maxHealth = (target.getAttribute(Attribute.GENERIC_MAX_HEALTH) != null) 
            ? target.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue() : 20.0;
            
        rsLore.add(mm.deserialize("<red>HP: <white>" + String.format("%.1f", target.getHealth()) + " / " + maxHealth).decoration(TextDecoration.ITALIC, false));
        rsLore.add(mm.deserialize("<gold>Food: <white>" + target.getFoodLevel()).decoration(TextDecoration.ITALIC, false));
        
        rsLore.add(mm.deserialize("<aqua>Active Potion Effects:").decoration(TextDecoration.ITALIC, false));
        for (PotionEffect effect : target.getActivePotionEffects()) {
            rsLore.add(mm.deserialize("<gray>- " + effect.getType().getName() + " " + (effect.getAmplifier() + 1)).decoration(TextDecoration.ITALIC, false));
        }
        if (target.getActivePotionEffects().isEmpty()) {
            rsLore.add(mm.deserialize("<gray>None").decoration(TextDecoration.ITALIC, false));
        }
        rsMeta.lore(rsLore);
        redstone.setItemMeta(rsMeta);
        inv.setItem(14, redstone);

        // Op (15)
        ItemStack emerald = new ItemStack(Material.EMERALD);
        ItemMeta emMeta = emerald.getItemMeta();
        emMeta.displayName(mm.deserialize("<green>Grant Operator Status").decoration(TextDecoration.ITALIC, false));
        emerald.setItemMeta(emMeta);
        inv.setItem(15, emerald);

        // Gamemode (26)
        updateGamemodeIcon(inv, target.getGameMode());

        admin.openInventory(inv);
    }

    public static void updateGamemodeIcon(Inventory inv, GameMode gm) {
        ItemStack item;
        Component name;
        switch (gm) {
            case CREATIVE:
                item = new ItemStack(Material.BEDROCK);
                name = mm.deserialize("<light_purple>Gamemode: Creative").decoration(TextDecoration.ITALIC, false);
                break;
            case ADVENTURE:
                item = new ItemStack(Material.MAP);
                name = mm.deserialize("<gold>Gamemode: Adventure").decoration(TextDecoration.ITALIC, false);
                break;
            default:
                item = new ItemStack(Material.GRASS_BLOCK);
                name = mm.deserialize("<green>Gamemode: Survival").decoration(TextDecoration.ITALIC, false);
                break;
        }
        
        ItemMeta meta = item.getItemMeta();
        meta.displayName(name);
        List<Component> lore = new ArrayList<>();
        lore.add(mm.deserialize("<gray>Click to cycle").decoration(TextDecoration.ITALIC, false));
        meta.lore(lore);
        item.setItemMeta(meta);
        inv.setItem(26, item);
    }

    public static void openInventorySync(Player admin, Player target) {
        // The target is tracked by name in the title
        Inventory inv = Bukkit.createInventory(null, 54, mm.deserialize("<gold>Sync: <white>" + target.getName()));

        // Copy armor and offhand
        inv.setItem(0, target.getInventory().getHelmet());
        inv.setItem(1, target.getInventory().getChestplate());
        inv.setItem(2, target.getInventory().getLeggings());
        inv.setItem(3, target.getInventory().getBoots());
        inv.setItem(4, target.getInventory().getItemInOffHand());
        
        ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.displayName(Component.empty());
        filler.setItemMeta(fillerMeta);
        for(int i=5; i<=8; i++) inv.setItem(i, filler);

        // Hotbar + Main Inventory
        ItemStack[] mainInv = target.getInventory().getStorageContents(); // 36 items: 0-8 hotbar, 9-35 main
        for(int i=0; i<36; i++) {
            if (i < mainInv.length) {
                inv.setItem(i + 9, mainInv[i]); // Storage contents start at slot 9, after the armor row
            }
        }
        admin.openInventory(inv);
    }
}
