package com.example.lavarising;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class LavaSoundCommand implements CommandExecutor, TabCompleter {

    private final LavaRisingPlugin plugin;

    public LavaSoundCommand(LavaRisingPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;
        boolean muted;
        if (args.length == 0) {
            muted = !plugin.isPlayerMuted(player.getUniqueId());
        } else if (args[0].equalsIgnoreCase("off")) {
            muted = true;
        } else if (args[0].equalsIgnoreCase("on")) {
            muted = false;
        } else {
            sender.sendMessage(ChatColor.RED + "Usage: /lavasound [on|off]");
            return true;
        }

        plugin.setPlayerMuted(player.getUniqueId(), muted);
        if (muted) {
            player.sendMessage(ChatColor.YELLOW + "[Lava Rising] Sounds are now off.");
        } else {
            player.sendMessage(ChatColor.GREEN + "[Lava Rising] Sounds are now on.");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            for (String sub : Arrays.asList("on", "off")) {
                if (sub.startsWith(args[0].toLowerCase())) {
                    completions.add(sub);
                }
            }
        }
        return completions;
    }
}
