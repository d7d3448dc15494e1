// Stand-in for the Bukkit server API: only the colours that Telecraft uses.
package org.bukkit;

public enum ChatColor {
    GREEN('a'),
    RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** The colour code that a chat line carries: the section sign and the colour's character. */
    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
