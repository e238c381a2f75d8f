/*
 * Runs the /elvato admin command. A sender without elvato.admin gets only the no-permission
 * message. A player can use setvillager to spawn a villager at their own position, named from
 * villager.nome. A player can use delvillager to remove villagers with that name near them. Anyone
 * can use reload to reread the config and menu and to rebuild the product template and the file
 * manager. Any other input prints the help lines, and every path returns true.
 */
package com.elvato.commands;

import com.elvato.ElvaTo;
import com.elvato.exceptions.IconLoadException;
import com.elvato.system.FileManager;
import com.elvato.system.Produtos;
import com.elvato.utils.Loader;
import com.elvato.utils.Msg;

import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * Admin command: places or removes the shop villager and reloads the configuration.
 */
public class ElvaToCommand extends BukkitCommand {
  public ElvaToCommand(String name) {
    super(name);
    this.setDescription("Comando de administracao do ElvaTo");
  }

  @Override
  public boolean execute(CommandSender sender, String commandLabel, String[] args) {
    if(!sender.hasPermission("elvato.admin")) {
      sender.sendMessage(Msg.get("no_perm"));
      return true;
    }
    // The name is converted from & codes to § codes once, here, because setvillager writes it and
    // delvillager compares against it, so both sides must use the same form (for example &eLoja
    // becomes §eLoja).
    String nome = ElvaTo.getInstance().getConfig().getString("villager.nome").replace("&", "§");
    // Both villager subcommands need a Player for a location, so from the console they fall
    // through to the help text.
    if(args.length == 1 && args[0].equalsIgnoreCase("setvillager") && sender instanceof Player) {
      Player p = (Player) sender;
      Entity villager = p.getWorld().spawnEntity(p.getLocation(), EntityType.VILLAGER);
      villager.setCustomName(nome);
      villager.setCustomNameVisible(true);
      p.sendMessage(Msg.get("villager.set"));
    } else if(args.length == 1 && args[0].equalsIgnoreCase("delvillager") && sender instanceof Player) {
      Player p = (Player) sender;
      boolean removido = false;
      // Only villagers with the configured name, within 3 blocks of the player, are removed.
      for(Entity e : p.getNearbyEntities(3, 3, 3)) {
        // The name comparison ignores case, and every match in range is removed, not just the
        // first one.
        if(e.getType() == EntityType.VILLAGER && e.getName().equalsIgnoreCase(nome)) {
          e.remove();
          removido = true;
        }
      }
      if(removido) {
        p.sendMessage(Msg.get("villager.del.success"));
      } else {
        // The @newline marker in the message is turned into a real line break, which gives a
        // two-line reply.
        p.sendMessage(Msg.get("villager.del.error").replace("@newline", "\n"));
      }
    } else if(args.length == 1 && args[0].equalsIgnoreCase("reload")) {
      // The config is reloaded first so that the template and file manager built below see the new
      // values. Produtos is emptied before the template is rebuilt, so a product deleted from a
      // category file does not stay in the cache.
      ElvaTo.getInstance().reloadConfig();
      ElvaTo.getMenu().reload();
      Produtos.clear();
      try {
        Loader.createTemplate();
      } catch(IconLoadException e) {
        sender.sendMessage("§c" + e.getMessage());
        return true;
      }
      ElvaTo.fmanager = new FileManager();
      sender.sendMessage("§aElvaTo recarregado.");
    } else {
      sender.sendMessage("");
      sender.sendMessage("§6ElvaTo §f- Comandos de administracao");
      sender.sendMessage("- §7/elvato setvillager§8§o: §fColocar o villager da loja onde voce esta.");
      sender.sendMessage("- §7/elvato delvillager§8§o: §fRemover o villager da loja perto de voce.");
      sender.sendMessage("- §7/elvato reload§8§o: §fRecarregar a config.yml, a menu.yml e as categorias.");
    }
    return true;
  }
}
