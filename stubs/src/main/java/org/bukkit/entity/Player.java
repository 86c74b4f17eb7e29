// Stand-in for the Paper server API: a player, who keeps what it receives (messages, titles, sounds, views) and its state.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer, InventoryHolder {
    public final List<String> received = new ArrayList<>();
    public boolean online;
    public double health = 20;
    public ItemStack cursor;
    public Sign editingSign;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Inventory enderChest = new Inventory(this, 27, Component.text("Ender Chest"));
    private final List<PotionEffect> potionEffects = new ArrayList<>();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView openView;
    private String actionBar;

    public Player(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPermission(String permission) {
        return isOp();
    }

    @Override
    public void sendMessage(String message) {
        Server.deliver(name, received, message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        sendMessage("title: " + title + " / " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("sound: " + sound);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            String text = BaseComponent.toPlainText(components);
            if (type != ChatMessageType.ACTION_BAR) {
                Player.this.sendMessage(text);
            } else if (!text.equals(actionBar)) {
                actionBar = text;
                Player.this.sendMessage("actionbar: " + text);
            }
        }
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        sendMessage("at " + location);
        return true;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public double getHealth() {
        return health;
    }

    public int getFoodLevel() {
        return 20;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return new AttributeInstance(20);
    }

    public List<PotionEffect> getActivePotionEffects() {
        return potionEffects;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    public InventoryView getOpenInventory() {
        return openView;
    }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(this, inventory);
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        sendMessage("opened: " + plain.serialize(inventory.title()));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            ItemMeta meta = item == null ? null : item.getItemMeta();
            if (meta == null || meta.displayName() != null && plain.serialize(meta.displayName()).isBlank()) {
                continue;
            }
            StringBuilder line = new StringBuilder("  " + slot + " " + item.getType());
            if (meta.displayName() != null) {
                line.append(" ").append(plain.serialize(meta.displayName()));
            }
            meta.lore().forEach(lore -> line.append(" | ").append(plain.serialize(lore)));
            sendMessage(line.toString());
        }
        return openView;
    }

    public void closeInventory() {
        openView = null;
    }

    public void openSign(Sign sign) {
        editingSign = sign;
        sendMessage("sign: " + String.join(" | ", sign.getSide(Side.FRONT).getLines()));
    }
}
