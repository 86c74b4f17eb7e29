/*
 * Handles the world GUI command: senders without the lavarising.admin permission get a denial,
 * players get the WorldMenu opened, and other senders such as the console get an error.
 */
package com.example.lavarising;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class WorldCommand implements CommandExecutor {

    private final WorldMenu worldMenu;

    public WorldCommand(WorldMenu worldMenu) {
        this.worldMenu = worldMenu;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("lavarising.admin")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
            return true;
        }

        if (sender instanceof Player) {
            worldMenu.openMenu((Player) sender);
        } else {
            sender.sendMessage(ChatColor.RED + "Only players can open the World GUI.");
        }

        // Returning true on every path tells Bukkit the command was handled, so its usage text is
        // never shown.
        return true;
    }
}
