// Stand-in for the Bukkit API, which no registry here serves: only the members ElvaTo calls.
package org.bukkit.command;

public interface CommandMap {
    boolean register(String fallbackPrefix, Command command);

    boolean dispatch(CommandSender sender, String commandLine);

    Command getCommand(String name);
}
