// Stand-in for the Bukkit API, which no registry here serves: only the members ElvaTo calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
