package com.elvato.commands;

import com.elvato.ElvaTo;
import com.elvato.cash.Cash;
import com.elvato.utils.Msg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;

/**
 * Redeems a gift key: looks the code up in elvato_keys, adds its value to the player's cash,
 * announces it, then deletes the row.
 */
public class AtivarCommand extends BukkitCommand {
  
  public AtivarCommand(String name) {
    super(name);
    this.setDescription("Comando para ativar uma key de presente");
  }

  @Override
  public boolean execute(CommandSender sender, String label, String[] args) {
    if(sender instanceof Player) {
      Player p = (Player) sender;
      if(args.length == 1) {
        String code = args[0];
        // Codes whose length differs from the configured key_length are rejected without touching
        // the database; gerarKey in CashCommand generates keys of this same length.
        if(code.length() == ElvaTo.getInstance().getConfig().getInt("key_length")) {
          try {
            //Create Database Connection
            Connection c = ElvaTo.getStorage().getConnection();
            
            //Verifica se a key existe
            PreparedStatement pstSV = c.prepareStatement("SELECT valor FROM elvato_keys WHERE chave=?");
            pstSV.setString(1, code);
            ResultSet rs = pstSV.executeQuery();
            // Only the first matching row is used. An unknown code gets the same key_invalida
            // reply as a wrong-length one.
            if(rs.next()) {
              double valor = rs.getDouble("valor");
              //Fecha conexao com o banco de dados...
              c.close();

              //Aplicar a quantia para o jogador...
              // A failed write goes to the error reply below and keeps the key.
              if(!Cash.setCash(p.getName(), Cash.getCash(p.getName()) +  valor)) {
                throw new SQLException("Falha ao salvar o cash de " + p.getName());
              }
              p.sendMessage(Msg.get("ativado").
                            replace("@cash", String.valueOf(valor)));

              //Enviar Lang Global...
              Bukkit.broadcastMessage(Msg.get("ativado_global").
                            replace("@cash", String.valueOf(valor)).
                            replace("@player", p.getName()));
              
              //Add sound for player
              if(Integer.valueOf(ElvaTo.version[1]) >= 9) {
                // Sound names changed between server versions, so version[1] >= 9 uses
                // ENTITY_PLAYER_LEVELUP and older ones use LEVEL_UP; Sound.valueOf throws on a
                // name the running server lacks.
                p.playSound(p.getEyeLocation(), Sound.valueOf("ENTITY_PLAYER_LEVELUP"), 1, 1);
              } else {
                p.playSound(p.getEyeLocation(), Sound.valueOf("LEVEL_UP"), 1, 1);
              }

              //Criar conexao novamente
              c = ElvaTo.getStorage().getConnection();
              //Remove a key usada
              PreparedStatement delkey = c.prepareStatement("DELETE FROM elvato_keys WHERE chave=?;");
              // Removing the row by code means a later lookup of the same key finds nothing, so
              // each key pays out once.
              delkey.setString(1,code);
              delkey.executeUpdate();
              delkey.close();
            } else {
              //quer dizer que o jogador pode ter erro o comando, isso nao rerpesenta uma key
              p.sendMessage(Msg.get("key_invalida"));  
            }
            rs.close();
            pstSV.close();
            c.close();
          } catch(ClassNotFoundException | SQLException e) {
            ElvaTo.getInstance().getLogger().log(Level.SEVERE, null, e);
            p.sendMessage("§cOcorreu um problema.");
          }
        } else {
          p.sendMessage(Msg.get("key_invalida"));
        }
      } else {
        // The usage text shows the command name from config, so it matches the name actually
        // registered.
        p.sendMessage("§cUso correto: /" + ElvaTo.getInstance().getConfig().getString("comandos.ativar") + " <código>");
      }
    }

    // Always true, so Bukkit never adds its own usage text. The console gets no reply at all.
    return true;
  }
  
  
  
}
