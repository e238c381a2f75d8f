/*
 * Runs the cash command by matching the first argument, ignoring case, against gerarkey, give,
 * set, enviar, ver and keys; anything else, or no argument, shows a help listing. Each numeric
 * branch first checks the argument count and parses the amount with Double.parseDouble, replying
 * with a config message and returning false on a bad count or number, then hands off to a private
 * handler. Balances are read and written through Cash.getCash and Cash.setCash, keyed by player
 * name, while gift keys are rows in the elvato_keys table reached through ElvaTo.getStorage(). The
 * admin branches check the elvato.admin permission, and all of them except ver <player> also
 * require the ElvaTo.paymentSystem flag.
 */
package com.elvato.commands;

import com.elvato.ElvaTo;
import com.elvato.cash.Cash;
import com.elvato.utils.Msg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;

public class CashCommand extends BukkitCommand {
  public CashCommand(String name) {
    super(name);
    this.setDescription("Comando de cash");
  }
  
  @Override
  public boolean execute(CommandSender sender, String commandLabel, String[] args) {

    // With no arguments, elvato.admin holders get the fixed admin list and everyone else gets the
    // configurable helper lines.
    if(args.length == 0) {
      if(sender.hasPermission("elvato.admin")) {
        helperAdmin(sender);
      } else {
        helperPlayer(sender);
      }
      return true;
    } else if(args[0].equalsIgnoreCase("gerarkey")) {
      // gerarkey takes exactly one amount, so "gerarkey 10" passes while "gerarkey" or "gerarkey
      // 10 x" gets the usage message.
      if(args.length != 2) {
        sender.sendMessage(Msg.get("commands.gerarkey.no_arguments").replace("{cashcmd}", ElvaTo.getInstance().getConfig().getString("comandos.cash")));
        return false;
      }
      double cash;
      try {
        // parseDouble also accepts forms such as "1e3" (1000.0) and "NaN". A NaN amount fails the
        // cash > 0 check in gerarKey, because every comparison with NaN is false.
        cash = Double.parseDouble(args[1]);
      } catch(NumberFormatException e) {
        sender.sendMessage(Msg.get("commands.gerarkey.invalid_argument"));
        return false;
      }
      return gerarKey(sender, cash);
    } else if(args[0].equalsIgnoreCase("give")) {
      if(args.length != 3) {
        sender.sendMessage(Msg.get("commands.give.no_arguments").replace("{cashcmd}", ElvaTo.getInstance().getConfig().getString("comandos.cash")));
        return false;
      }
      double cash;
      try {
        cash = Double.parseDouble(args[2]);
      } catch(Exception e) {
        sender.sendMessage(Msg.get("commands.give.invalid_argument"));
        return false;
      }
      return give(sender, args[1], cash);
    } else if(args[0].equalsIgnoreCase("set")) {
      if(args.length != 3) {
        sender.sendMessage(Msg.get("commands.set.no_arguments").replace("{cashcmd}", ElvaTo.getInstance().getConfig().getString("comandos.cash")));
        return false;
      }
      double cash;
      try {
        cash = Double.parseDouble(args[2]);
      } catch(Exception e) {
        sender.sendMessage(Msg.get("commands.set.invalid_argument"));
        return false;
      }
      return set(sender, args[1], cash);
    } else if(args[0].equalsIgnoreCase("enviar")) {
      if(args.length != 3) {
        sender.sendMessage(Msg.get("commands.enviar.no_arguments").replace("{cashcmd}", ElvaTo.getInstance().getConfig().getString("comandos.cash")));
        return false;
      }
      double cash;
      try {
        cash = Double.parseDouble(args[2]);
      } catch(Exception e) {
        sender.sendMessage(Msg.get("commands.enviar.invalid_argument"));
        return false;
      }
      return enviar(sender, args[1], cash);
    } else if(args[0].equalsIgnoreCase("ver")) {
      // Only exactly two arguments look up another player. Any other count, such as "ver a b",
      // falls through to the sender's own balance.
      if(args.length == 2) {
        return verSaldoPlayer(sender, args[1]);
      }
      verSaldo(sender);
      return true;
    } else if(args[0].equalsIgnoreCase("keys")) {
      if(!sender.hasPermission("elvato.admin")) {
        sender.sendMessage(Msg.get("no_perm"));
        return true;
      }
      if(!ElvaTo.paymentSystem) {
        sender.sendMessage(Msg.nonPay);
        return true;
      }
      sender.sendMessage("");
      sender.sendMessage("§e Lista de keys:");
      // Stays true only when the query returns no rows, which triggers the empty-list message
      // after the loop.
      boolean nofind = true;
      // try-with-resources closes the ResultSet, Statement and Connection in reverse order, even
      // when a query or read throws.
      try (Connection c = ElvaTo.getStorage().getConnection();
           Statement stmt = c.createStatement();
           ResultSet rs = stmt.executeQuery("SELECT chave, valor FROM elvato_keys")) {
        while (rs.next()) {
          nofind = false;
          String code = rs.getString("chave");
          // The value is read as a string, so it is printed in whatever form the database returns
          // rather than formatted as a Java double.
          String valor = rs.getString("valor");
             if(sender instanceof Player) {
               // version[1] is parsed as an integer. Clickable chat components are sent only when
               // it is 8 or higher, and older versions get the same line as plain text.
               if(Integer.valueOf(ElvaTo.version[1]) >= 8) {
                 Player p = (Player) sender;
                 TextComponent message = new TextComponent("§e Key: §f" + code + " §7" + " Valor: §6§f" + valor);
                 // SUGGEST_COMMAND puts the key into the player's chat input without running it,
                 // so the player can copy it.
                 message.setClickEvent( new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, code));
                 message.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§eClique para copiar a key.").create()));
                 p.spigot().sendMessage(message);
               } else {
                 sender.sendMessage("§e Key: §f" + code + " §7" + " Valor: §6§f" + valor);
               }
             } else {
               sender.sendMessage("§e Key: §f" + code + " §7" + " Valor: §6§f" + valor);
             }
        }
        
        if(nofind) {
          sender.sendMessage("Nenhuma chave foi encontrada!");
        }
        return true;
      } catch(ClassNotFoundException | SQLException e) {
        sender.sendMessage("§cOcorreu um problema.");
        ElvaTo.getInstance().getLogger().log(Level.SEVERE, null, e);
        return false;
      }
    }
    // An unrecognised subcommand shows the same help as no arguments and still returns true.
    if(sender.hasPermission("elvato.admin")) {
      helperAdmin(sender);
      return true;
    }
    helperPlayer(sender);
    return true;
  }
  
  /**
   * Prints each line of the comandos.helper list, turning & into § colour codes and filling the
   * cash, shop and ativar command names from config.
   */
  private void helperPlayer(CommandSender sender) {
    String cashcmd = ElvaTo.getInstance().getConfig().getString("comandos.cash");
    String shopcmd = ElvaTo.getInstance().getConfig().getString("comandos.shop");
    String ativarcmd = ElvaTo.getInstance().getConfig().getString("comandos.ativar");
     for(String a : ElvaTo.getInstance().getConfig().getStringList("comandos.helper")) {
       sender.sendMessage(a.replace("&","§").
                             replace("{cashcmd}", cashcmd).
                             replace("{shopcmd}", shopcmd).
                             replace("{ativarcmd}",ativarcmd));
     }
  }
  /**
   * Fixed English-free admin help text in which only {cashcmd} is replaced, so renaming the
   * command in config changes every listed line.
   */
  private void helperAdmin(CommandSender sender) {
    String cashcmd = ElvaTo.getInstance().getConfig().getString("comandos.cash");
    sender.sendMessage("");
    sender.sendMessage("§6ElvaTo §f- Lista de comandos");
    sender.sendMessage("- §7/{cashcmd} give <player> <quantia>§8§o: §fAdicionar uma quantia de cash para um jogador.".replace("{cashcmd}", cashcmd));
    sender.sendMessage("- §7/{cashcmd} set <player> <quantia>§8§o: §fDefinir uma quantia de cash para um jogador.".replace("{cashcmd}", cashcmd));
    sender.sendMessage("- §7/{cashcmd} enviar <player> <quantia>§8§o: §fEnviar uma cash para outras jogadores.".replace("{cashcmd}", cashcmd));
    sender.sendMessage("- §7/{cashcmd} gerarkey <quantia>§8§o: §fGerar uma chave para enviar de presente.".replace("{cashcmd}", cashcmd));
    sender.sendMessage("- §7/{cashcmd} keys§8§o: §fMostrar todas as chaves geradas.".replace("{cashcmd}", cashcmd));
    sender.sendMessage("- §7/{cashcmd} ver§8§o: §fMostrar seu saldo disponivel.".replace("{cashcmd}", cashcmd));
    sender.sendMessage("- §7/{cashcmd} ver <player>§8§o: §fMostrar o saldo disponivel de um jogador.".replace("{cashcmd}", cashcmd));
  }
  
  /**
   * Moves cash from the sender to another player. The sender must be a Player, must name someone
   * other than themselves (compared ignoring case), must send a positive amount no larger than
   * their balance, and the recipient must be online.
   */
  private boolean enviar(CommandSender sender, String _player, double _cash) {
    if(!(sender instanceof Player)) {
      sender.sendMessage("§cVoce nao pode usar este comando pelo cmd!");
      return true;
    }
    if(_player.equalsIgnoreCase(sender.getName())) {
      sender.sendMessage(Msg.get("enviar_error"));
      return true;
    }
    // Rejects zero, negative amounts and NaN.
    if(_cash > 0) {
      double saldo = Cash.getCash(sender.getName());
      // Example: with saldo 50 and _cash 20, the sender is set to 30 and the recipient gains 20. A
      // request for 60 gets sem_saldo and nothing changes.
      if(saldo >= _cash) {
        Player pl = Bukkit.getPlayer(_player);
        if(pl != null) {
          // The debit is computed from saldo read above, not re-read. A failed debit moves nothing;
          // a failed credit gives the sender back saldo.
          if(!Cash.setCash(sender.getName(), (saldo-_cash))) {
            sender.sendMessage("§cOcorreu um problema.");
            return false;
          }
          
          //Dar cash para o jogador que recebe
          if(!Cash.setCash(pl.getName(), Cash.getCash(pl.getName())+_cash)) {
            // Restores the sender's balance to the value read before the debit, so a failed credit
            // leaves both players where they started.
            Cash.setCash(sender.getName(), saldo);
            sender.sendMessage("§cOcorreu um problema.");
            return false;
          }
          // In both messages @saldo is the amount transferred, not the remaining balance.
          sender.sendMessage(Msg.get("enviou").
                  replace("@player", pl.getName()).
                  replace("@saldo", String.valueOf(_cash)).replace("&","§"));
          pl.sendMessage(Msg.get("recebeu").
                  replace("@player", sender.getName()).
                  replace("@saldo", String.valueOf(_cash)).replace("&","§"));
          return true;
        } else {
          sender.sendMessage("§cJogador não encontrado.");
        }
      } else {
        sender.sendMessage(Msg.get("sem_saldo"));
      }
    } else {
      sender.sendMessage("§cA quantia deve ser um número válido.");
    }
    return false;
  }
  /**
   * Overwrites a player's balance with an absolute value. Zero is allowed, while negatives and NaN
   * are rejected.
   */
  private boolean set(CommandSender sender, String _player, double _cash) {
    if(!sender.hasPermission("elvato.admin")) {
      sender.sendMessage(Msg.get("no_perm"));
      return true;
    }
    if(!ElvaTo.paymentSystem) {
      sender.sendMessage(Msg.nonPay);
      return true;
    }
    if(_cash >= 0) {
      // The balance is stored under the name returned by Bukkit.getOfflinePlayer, not the raw
      // argument, and the same name appears in the reply.
      String player = Bukkit.getOfflinePlayer(_player).getName();
      if(Cash.setCash(player, _cash)) {
        sender.sendMessage(Msg.get("set").replace("@player", player).replace("@cash", String.valueOf(_cash))); 
        return true;
      } else {
        sender.sendMessage("§cOcorreu um problema.");
      }
    } else {
      sender.sendMessage("§cA quantia deve ser maior ou igual a 0.");
    }
    return false;
  }
  /**
   * Adds to a player's balance. For example, a balance of 10 and an amount of 5 store 15. Only
   * positive amounts are accepted.
   */
  private boolean give(CommandSender sender, String _player, double _cash) {
    if(!sender.hasPermission("elvato.admin")) {
      sender.sendMessage(Msg.get("no_perm"));
      return true;
    }
    if(!ElvaTo.paymentSystem) {
      sender.sendMessage(Msg.nonPay);
      return true;
    }
    if(_cash > 0) {
      String player = Bukkit.getOfflinePlayer(_player).getName();
      if(Cash.setCash(player, Cash.getCash(player)+_cash)) {
        sender.sendMessage(Msg.get("give").replace("@player", player).replace("@cash", String.valueOf(_cash))); 
        return true;
      } else {
        sender.sendMessage("§cOcorreu um problema.");
      }
    } else {
      sender.sendMessage("§cA quantia deve ser maior que 0.");
    }
    return false;
  }
  /**
   * Creates a gift key worth cash and stores it in elvato_keys for AtivarCommand to redeem. It
   * returns false only when the insert fails; every refusal message path returns true.
   */
  private boolean gerarKey(CommandSender sender, double cash) {
    if(sender.hasPermission("elvato.admin")) {
      if(ElvaTo.paymentSystem) {
        if(cash > 0) {
          // The length comes from key_length, the same setting AtivarCommand checks a submitted
          // code against, so changing it affects both generation and redemption.
          String code = ElvaTo.getInstance().genKey(ElvaTo.getInstance().getConfig().getInt("key_length"));
          //Criando conexao
          try (Connection c = ElvaTo.getStorage().getConnection();
               //Inserir a key no banco de dados
               PreparedStatement pst = c.prepareStatement("INSERT INTO elvato_keys (chave, valor) VALUES (?, ?);")) {
            pst.setString(1, code);
            pst.setDouble(2, cash);
            pst.executeUpdate();
          } catch (ClassNotFoundException | SQLException e) {
            ElvaTo.getInstance().getLogger().log(Level.SEVERE, null, e);
            return false;
          }
           
          // The instanceof test runs first, so the server version is parsed only for player
          // senders. The console always gets plain text.
          if(sender instanceof Player && Integer.valueOf(ElvaTo.version[1]) >= 8) {
            TextComponent message = new TextComponent("§aKey gerada: §f" + code);
            message.setClickEvent( new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, code));
            message.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT, 
            new ComponentBuilder("§eClique para copiar a key.").create()));
            
            ((Player) sender).spigot().sendMessage(message);
          } else {
            sender.sendMessage("§aKey gerada: §f" + code);
          }
        } else {
          sender.sendMessage("§cA quantia gerada deve ser no mínimo 1.");
        }
      } else {
        sender.sendMessage(Msg.nonPay);
      }
    } else {
      sender.sendMessage(Msg.get("no_perm"));
    }
    return true;
  }
  /**
   * Any sender, including the console, sees the balance stored under their own name, with no
   * permission check.
   */
  private void verSaldo(CommandSender sender) {
    sender.sendMessage(Msg.get("saldo").replace("@saldo", String.valueOf(Cash.getCash(sender.getName()))));
  }
  /**
   * Only admins get a reply. Names that have never joined the server get no_player, and non-admins
   * get no message and a false result.
   */
  private boolean verSaldoPlayer(CommandSender sender, String player) {
    if(sender.hasPermission("elvato.admin")) {
      OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(player);
      if(offlinePlayer.hasPlayedBefore()) {
        sender.sendMessage(Msg.get("saldo_de").
                replace("@saldo", String.valueOf(Cash.getCash(offlinePlayer.getName()))).
                replace("@player", offlinePlayer.getName()));
        return true;
      }
      sender.sendMessage(Msg.get("no_player").
              replace("@player", player));
    }
    return false;
  }
}
