// Stand-in for the Bukkit API, which no registry here serves: only the members ElvaTo calls.
package org.bukkit.command.defaults;

import org.bukkit.command.Command;

public abstract class BukkitCommand extends Command {
    protected BukkitCommand(String name) {
        super(name);
    }
}
