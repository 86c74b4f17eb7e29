// Stand-in for the Paper server API: chat colour codes, the section sign and the code.
package org.bukkit;

public enum ChatColor {
    /**
     * Only ten of Bukkit's colour and format codes exist here.
     */
    DARK_GREEN('2'), DARK_RED('4'), GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
