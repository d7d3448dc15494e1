// Stand-in for the Bukkit server API: the server console, which prints each line on standard output.
package org.bukkit.command;

public class ConsoleCommandSender {

    public void sendMessage(String message) {
        System.out.println(message);
    }
}
