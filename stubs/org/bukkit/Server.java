// Stand-in for the Bukkit API, which no registry here serves: only the members ElvaTo calls.
package org.bukkit;

import java.io.File;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares the server calls that the Bukkit facade forwards.
 */
public interface Server {
    String getVersion();

    int getPort();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Player getPlayer(String name);

    OfflinePlayer getOfflinePlayer(String name);

    int broadcastMessage(String message);

    boolean dispatchCommand(CommandSender sender, String commandLine);

    ConsoleCommandSender getConsoleSender();

    Inventory createInventory(InventoryHolder owner, int size, String title);

    File getUpdateFolderFile();
}
