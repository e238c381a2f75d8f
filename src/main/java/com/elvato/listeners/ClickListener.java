/*
 * Handles clicks in three kinds of shop inventories, each found by its title. In the main menu, a
 * clicked icon opens the category inventory cached for it. In a category, an arrow runs the shop
 * command and a cached product opens a confirmation screen. On that screen, confirming charges the
 * player's cash and delivers the product. Icons are looked up by ItemStack equality against cached
 * keys, and every click in these inventories is cancelled so items stay in place.
 */
package com.elvato.listeners;

import com.elvato.ElvaTo;
import com.elvato.cash.Cash;
import com.elvato.system.Produtos;
import com.elvato.utils.Confirm;
import com.elvato.utils.EnchantLibrary;
import com.elvato.utils.Msg;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ClickListener implements Listener {
  @EventHandler(ignoreCancelled=true)
  public void onClick(InventoryClickEvent e) {
    // The stripped title is tested as a substring of the raw configured name. Colour codes written
    // with & in the config therefore don't stop a match: a title of "Loja" matches "&aLoja".
    if (ElvaTo.getMenu().getString("menu_name").contains(ChatColor.stripColor(e.getInventory().getName()))) {
      e.setCancelled(true);
      // Clicks on empty slots stop here before any cache lookup, but the click stays cancelled.
      if ((e.getCurrentItem() == null) || (e.getCurrentItem().getType() == Material.AIR)) return;
      if (ElvaTo.getFileManager().getCachedCategory().containsKey(e.getCurrentItem())) {
        Player p = (Player)e.getWhoClicked();
        p.openInventory(ElvaTo.getFileManager().getCachedCategory().get(e.getCurrentItem()));
      }
    }
    // Category inventories are keyed by their exact title, colour codes included, unlike the menu
    // check above.
    if (ElvaTo.getFileManager().getCachedConfig().containsKey(e.getInventory().getName())) {
      e.setCancelled(true);
      if ((e.getCurrentItem() == null) || (e.getCurrentItem().getType() == Material.AIR)) return;
      // Any arrow acts as a back button: the shop command is sent as the player's own chat.
      if (e.getCurrentItem().getType() == Material.ARROW) {
        Player p = (Player)e.getWhoClicked();
        p.chat("/" + ElvaTo.getInstance().getConfig().getString("comandos.shop"));
        return;
      }
      if (Produtos.getProdutoCache().containsKey(e.getCurrentItem())) {
        Player p = (Player)e.getWhoClicked();
        // When the second element of ElvaTo.version is 9 or more, the newer sound name is used.
        // Looking the sound up by string lets one build run with either naming, and a non-numeric
        // element throws NumberFormatException.
        if (Integer.valueOf(ElvaTo.version[1]) >= 9) {
          p.playSound(p.getEyeLocation(), Sound.valueOf("BLOCK_NOTE_BASS"), 1.0F, 1.0F);
        } else {
          p.playSound(p.getEyeLocation(), Sound.valueOf("NOTE_BASS"), 1.0F, 1.0F);
        }
        // The category's own configuration is passed along with the clicked product icon.
        Confirm.open(ElvaTo.getFileManager().getCachedConfig().get(e.getInventory().getName()), e.getCurrentItem(), p);
      }
    }
    if (e.getInventory().getName().equalsIgnoreCase("Confirmação de compra")) {
      e.setCancelled(true);
      if ((e.getCurrentItem() == null) || (e.getCurrentItem().getType() == Material.AIR)) return;
      // wool with data 5 confirms the purchase, data 7 cancels it
      if ((e.getCurrentItem().getType() == Material.WOOL) && (e.getCurrentItem().getDurability() == 5) && (e.getCurrentItem().hasItemMeta())) {
        // Slot 4 of the confirmation screen holds the product icon, which is the key into both
        // product caches below.
        ItemStack gui = e.getInventory().getItem(4);
        Player p = (Player)e.getWhoClicked();
        try {
          p.sendMessage("§7Processando...");
          p.closeInventory();
          FileConfiguration c = Produtos.getProdutoCache().get(gui);
          double cash = Cash.getCash(p.getName());
          // A balance of -1 is the failure signal from Cash, so nothing is bought.
          if (cash == -1.0D) {
            p.closeInventory();
            p.sendMessage(Msg.get("error"));
          }
          else {
            String path = Produtos.getProdutoNamedCache().get(gui);
            int custo = c.getInt("produtos." + path + ".custo");
            // The deduction is only local until setCash succeeds: with a balance of 100 and a cost
            // of 30, 70 is written back.
            if (cash >= custo) {
              cash -= custo;
              ItemStack i = null;
              if (c.getBoolean("produtos." + path + ".fisico")) {
                // The delivered item is built fresh from the icon's type, amount and durability,
                // so the icon's menu name and lore are not copied.
                i = new ItemStack(gui.getType(), gui.getAmount(), gui.getDurability());
                ItemMeta meta = i.getItemMeta();
                // Enchants are comma-separated "name:level" pairs, and the default "none" skips
                // them. An entry "x:3" gives name "x" and level 3, while an entry without a colon
                // throws and lands in the catch below. Names EnchantLibrary can't translate are
                // skipped.
                for (String en : c.getString("produtos." + path + ".enchants", "none").split(",")) {
                  if (!en.equalsIgnoreCase("none")) {
                    String ew = en.split(":")[0];
                    int level = Integer.parseInt(en.split(":")[1]);
                    if (EnchantLibrary.getTranslateEnchant(ew) != null)
                      meta.addEnchant(EnchantLibrary.getTranslateEnchant(ew), level, true);
                  }
                }
                // The product name replaces @produto in each lore line, and & becomes the section
                // sign.
                if (c.get("produtos." + path + ".nome") != null) {
                  String nome = c.getString("produtos." + path + ".nome").replace("&", "§");
                  List<String> lore = c.getStringList("produtos." + path + ".lore");
                  List<String> l = new ArrayList<>();
                  for (String o : lore) {
                    l.add(o.replace("&", "§").replace("@produto", nome));
                  }
                  meta.setLore(l);
                  meta.setDisplayName(nome);
                }
                i.setItemMeta(meta);
                // A full inventory returns before any cash is written, so the player is not
                // charged.
                if (p.getInventory().firstEmpty() == -1) {
                  p.sendMessage(Msg.get("inv_error"));
                  return;
                }
                p.getInventory().addItem(i);
              }
              // Console commands, messages, sound and broadcast happen only after the new balance
              // is saved. Each command gets the player's name in place of @player.
              if (Cash.setCash(p.getName(), cash)) {
                if (c.get("produtos." + path + ".comandos") != null) {
                  for (String cmd : c.getStringList("produtos." + path + ".comandos")) {
                    ElvaTo.getInstance().getServer().dispatchCommand(ElvaTo.getInstance().getServer().getConsoleSender(), cmd.replace("@player", p.getName()));
                  }
                }
                // Each configured line is sent with @custo set to the cost and @produto set to the
                // product's config key.
                for (String a : ElvaTo.getInstance().getConfig().getStringList("buy_details")) {
                  p.sendMessage(a.replace("&", "§").replace("@custo", String.valueOf(custo)).replace("@produto", path));
                }

                if (Integer.valueOf(ElvaTo.version[1]) >= 9) {
                  p.playSound(p.getEyeLocation(), Sound.valueOf("ENTITY_EXPERIENCE_ORB_PICKUP"), 1.0F, 1.0F);
                } else {
                  p.playSound(p.getEyeLocation(), Sound.valueOf("ORB_PICKUP"), 1.0F, 1.0F);
                }
                if (ElvaTo.getInstance().getConfig().getBoolean("produtos.broadcast.enable")) {
                  String msg = ElvaTo.getInstance().getConfig().getString("produtos.broadcast.msg").replace("&", "§").replace("@player", p.getName()).replace("@item", path).replace("@custo", String.valueOf(custo));
                  Bukkit.broadcastMessage(msg);
                }
              }
              else {
                // The payment was not saved, so a delivered item is taken back.
                if (i != null) {
                  p.getInventory().removeItem(i);
                }
                p.closeInventory();
                p.sendMessage(Msg.get("error"));
              }
            } else {
              p.sendMessage(Msg.get("no_balance"));
            }
          }
        } catch (Exception ex) { ex.printStackTrace();
          // Any exception during the purchase, such as a malformed enchant or level, ends here
          // with the error2 message.
          p.sendMessage(Msg.get("error2"));
        }
      }
      // Wool with data 7 only closes the screen, without charging.
      if ((e.getCurrentItem().getType() == Material.WOOL) && (e.getCurrentItem().getDurability() == 7) && (e.getCurrentItem().hasItemMeta()))
        e.getWhoClicked().closeInventory();
    }
  }
}
