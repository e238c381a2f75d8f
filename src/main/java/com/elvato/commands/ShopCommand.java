/*
 * Opens the shop for a player by calling Loader.loadForPlayer. Any sender that is not a Player
 * gets no reply, and the method returns false.
 */
package com.elvato.commands;

import com.elvato.utils.Loader;

import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;

public class ShopCommand extends BukkitCommand {
  public ShopCommand(String name) {
    super(name);
    this.setDescription("Comando para abrir o shop");
  }

  @Override
  public boolean execute(CommandSender sender, String commandLabel, String[] args) {
    if(sender instanceof Player) {
      Player p = (Player) sender;
      Loader.loadForPlayer(p);
      return true;
    }
    return false;
  }
}
