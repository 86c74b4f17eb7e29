/*
 * Handles the /lavarising admin command and its tab completion. Every command needs the
 * lavarising.admin permission. With no arguments a player gets the settings menu. Otherwise the
 * first argument picks a subcommand that opens a GUI, drives the GameManager's start, stop, pause
 * and resume, edits or reloads the config, or prints the game state. onCommand returns true on
 * every path, so Bukkit never prints the command's usage text.
 */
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

public class LavaCommand implements CommandExecutor, TabCompleter {

    private final LavaRisingPlugin plugin;
    private final GameManager gameManager;
    /**
     * Used by both the bare command and the settings subcommand; the moderation GUI is reached
     * through a static call instead.
     */
    private final SettingsMenu settingsMenu;

    public LavaCommand(LavaRisingPlugin plugin, GameManager gameManager, SettingsMenu settingsMenu) {
        this.plugin = plugin;
        this.gameManager = gameManager;
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The permission check comes before any argument handling, so even help needs it.
        if (!sender.hasPermission("lavarising.admin")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
            return true;
        }

        // The console has no inventory to show a GUI in, so it gets a pointer to help instead.
        if (args.length == 0) {
            // Open settings GUI for players, point the console to help
            if (sender instanceof Player) {
                settingsMenu.openMenu((Player) sender);
            } else {
                sender.sendMessage(ChatColor.RED + "Only players can open the GUI. Type /lavarising help");
            }
            return true;
        }

        // Only the first argument is lowercased, so subcommands match in any case; the arrow cases
        // never fall through to the next case.
        switch (args[0].toLowerCase()) {
            case "help" -> {
                sender.sendMessage(ChatColor.GOLD + "=== Lava Rising ===");
                sender.sendMessage(ChatColor.YELLOW + "/lavarising settings" + ChatColor.WHITE + " - Open settings GUI");
                sender.sendMessage(ChatColor.YELLOW + "/lavarising moderation" + ChatColor.WHITE + " - Open moderation GUI");
                sender.sendMessage(ChatColor.YELLOW + "/lavarising start" + ChatColor.WHITE + " - Start the game");
                sender.sendMessage(ChatColor.YELLOW + "/lavarising stop" + ChatColor.WHITE + " - Stop the game");
                sender.sendMessage(ChatColor.YELLOW + "/lavarising pause" + ChatColor.WHITE + " - Pause the game");
                sender.sendMessage(ChatColor.YELLOW + "/lavarising resume" + ChatColor.WHITE + " - Resume the game");
                sender.sendMessage(
                        ChatColor.YELLOW + "/lavarising set <key> <value>" + ChatColor.WHITE
                                + " - Change a setting manually");
                sender.sendMessage(ChatColor.YELLOW + "/lavarising reload" + ChatColor.WHITE + " - Reload config");
                sender.sendMessage(ChatColor.YELLOW + "/lavarising status" + ChatColor.WHITE + " - View game status");
            }

            case "settings" -> {
                if (sender instanceof Player) {
                    settingsMenu.openMenu((Player) sender);
                } else {
                    sender.sendMessage(ChatColor.RED + "Only players can open the GUI.");
                }
            }

            case "moderation" -> {
                if (sender instanceof Player) {
                    ModerationGUI.openTargetSelector((Player) sender);
                } else {
                    sender.sendMessage(ChatColor.RED + "Only players can open the GUI.");
                }
            }

            case "start" -> {
                // startGame would also return silently during a running game; this check gives the
                // sender a message instead.
                if (gameManager.isActive()) {
                    sender.sendMessage(ChatColor.RED + "Game is already active!");
                    return true;
                }
                gameManager.startGame();
            }

            case "stop" -> {
                // stopGame ignores the call on its own when no game runs; checking here tells the
                // sender why nothing happened.
                if (!gameManager.isActive()) {
                    sender.sendMessage(ChatColor.RED + "Game is not active!");
                    return true;
                }
                gameManager.stopGame();
            }

            case "pause" -> {
                if (!gameManager.isActive()) {
                    sender.sendMessage(ChatColor.RED + "Game is not active!");
                    return true;
                }
                if (gameManager.isPaused()) {
                    sender.sendMessage(ChatColor.RED + "Game is already paused!");
                    return true;
                }
                // Pausing only sets the flag: the main loop and the base fill skip their ticks and
                // keep their progress, while a rise that is still filling cancels itself.
                gameManager.setPaused(true);
                sender.sendMessage(ChatColor.YELLOW + "[Lava Rising] Game paused.");
            }

            case "resume" -> {
                if (!gameManager.isActive()) {
                    sender.sendMessage(ChatColor.RED + "Game is not active!");
                    return true;
                }
                // Resuming clears the flag, and the main loop continues from the same grace or
                // lava timer value on its next tick.
                if (!gameManager.isPaused()) {
                    sender.sendMessage(ChatColor.RED + "Game is not paused!");
                    return true;
                }
                gameManager.setPaused(false);
                sender.sendMessage(ChatColor.GREEN + "[Lava Rising] Game resumed.");
            }

            case "set" -> {
                // Both a key and a value are required; any arguments after the value are ignored.
                if (args.length < 3) {
                    sender.sendMessage(ChatColor.RED + "Usage: /lavarising set <key> <value>");
                    return true;
                }

                // The key is lowercased but not checked against the known settings, so any key can
                // be written.
                String key = args[1].toLowerCase();
                try {
                    int value = Integer.parseInt(args[2]);
                    // The value goes into the in-memory config and is then saved. processLavaTick
                    // reads interval on every tick, so a new interval applies from the next tick
                    // of a running game.
                    plugin.getConfig().set(key, value);
                    plugin.saveConfig();
                    sender.sendMessage(ChatColor.GREEN + "Set " + key + " to " + value + ".");
                } catch (NumberFormatException e) {
                    sender.sendMessage(ChatColor.RED + "Value must be a number!");
                }
            }

            case "reload" -> {
                // This reload does not restart or reset a running game; only values read on each
                // use, such as interval, change mid-game.
                plugin.reloadConfig();
                sender.sendMessage(ChatColor.GREEN + "Configuration reloaded.");
            }

            case "status" -> {
                sender.sendMessage(ChatColor.GOLD + "=== Lava Rising Status ===");
                sender.sendMessage(ChatColor.YELLOW + "Active: " + ChatColor.WHITE + gameManager.isActive());
                sender.sendMessage(ChatColor.YELLOW + "Paused: " + ChatColor.WHITE + gameManager.isPaused());
                if (gameManager.isActive()) {
                    // The phase is decided the same way as in the game loop: grace while the grace
                    // timer is above zero.
                    if (gameManager.getGraceTimer() > 0) {
                        sender.sendMessage(ChatColor.YELLOW + "Phase: " + ChatColor.GREEN + "Grace Period");
                        sender.sendMessage(ChatColor.YELLOW + "Grace Time Left: " + ChatColor.WHITE
                                + gameManager.getGraceTimer() + " ticks");
                    } else {
                        sender.sendMessage(ChatColor.YELLOW + "Phase: " + ChatColor.RED + "Lava Rising");
                        sender.sendMessage(ChatColor.YELLOW + "Current Y: " + ChatColor.WHITE + gameManager.getCurrentY());
                        int interval = plugin.getConfig().getInt("interval", 1200);
                        // Same arithmetic as processLavaTick: interval 1200 and timer 1100 give
                        // 100 ticks, and right after a rise it shows the full 1200.
                        int nextRise = interval - (gameManager.getTimer() % interval);
                        sender.sendMessage(ChatColor.YELLOW + "Next Rise In: " + ChatColor.WHITE + nextRise + " ticks");
                    }
                }
            }

            // Any other first argument gets a pointer to help, not an error from Bukkit.
            default -> {
                sender.sendMessage(ChatColor.RED + "Unknown subcommand. Type /lavarising help for commands.");
            }
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // An empty list, not null, is returned when nothing matches, so Bukkit offers no
        // suggestions instead of player names.
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            List<String> subcommands = Arrays.asList(
                    "start", "stop", "pause", "resume", "set", "reload", "status", "settings", "moderation", "help");
            for (String sub : subcommands) {
                // The partial argument is lowercased and matched as a prefix; for example, st
                // gives start, stop and status.
                if (sub.startsWith(args[0].toLowerCase())) {
                    completions.add(sub);
                }
            }
        } else if (args.length == 2 && args[0].equalsIgnoreCase("set")) {
            // Only these five keys are suggested, although set itself accepts any key.
            List<String> settings = Arrays.asList("interval", "start_y", "grace_time", "radius", "layers");
            for (String sub : settings) {
                if (sub.startsWith(args[1].toLowerCase())) {
                    completions.add(sub);
                }
            }
        }
        return completions;
    }
}
