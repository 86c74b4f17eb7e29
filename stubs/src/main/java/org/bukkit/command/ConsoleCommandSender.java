// Stand-in for the Paper server API: the server console, which may run every command.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
    public final List<String> received = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        Server.deliver("Console", received, message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
