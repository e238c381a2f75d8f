/*
 * Builds the shared 54-slot shop menu from the menu config and gives each player a copy that adds
 * a personal cash-balance item. createTemplate must run before loadForPlayer, because the copy
 * reads the static template's contents.
 */
package com.elvato.utils;

import com.elvato.ElvaTo;
import com.elvato.cash.Cash;
import com.elvato.exceptions.IconLoadException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Loader {
	
	/**
	 * Template shared by all players. It is null until createTemplate runs, and only partly filled
	 * if an entry throws midway.
	 */
	private static Inventory inv;
	
	
	@SuppressWarnings("deprecation")
	public static void createTemplate() throws IconLoadException {
		inv = Bukkit.createInventory(null, 54, ElvaTo.getMenu().getString("menu_name").replace("&", "§"));
		
		// each entry has the form id[:data]#slot#name
		for (String entry: ElvaTo.getMenu().getStringList("itens")) {
			try {
				int id, data = 0;
				// Example: '35:14#10#&aLoja' gives id 35, data 14, slot 10 and name '&aLoja'.
				// Extra '#' parts are ignored, and fewer than three throw.
				String idData = entry.split("#")[0];
				String slotText = entry.split("#")[1];
				String name = entry.split("#")[2];
				
				if (idData.contains(":")) {
					id = Integer.valueOf(idData.split(":")[0]);
					data = Integer.valueOf(idData.split(":")[1]);
				} else {
					id = Integer.valueOf(idData);
				}
				
				// A data value above 32767 wraps when cast to short instead of failing.
				ItemStack item = new ItemStack(id, 1, (short) data);
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(name.replace("&", "§"));
				item.setItemMeta(meta);
				
				// When two entries name the same slot, only the later item is kept.
				inv.setItem(Integer.valueOf(slotText), item);
			} catch (Exception e) {
				// Any bad entry stops the whole load, and the message quotes that entry.
				throw new IconLoadException("Exception", "Nao foi possivel ler o item: '" + entry + "' na config do menu.");
			}
		}
	}
	
	public static Inventory getTemplate() {
		return inv;
	}
	
	
	@SuppressWarnings("deprecation")
	public static void loadForPlayer(Player player) {
		
		// A fresh inventory per player, so the balance item placed below leaves the shared
		// template unchanged.
		Inventory inv = Bukkit.createInventory(null, 54, ElvaTo.getMenu().getString("menu_name").replace("&", "§"));
		inv.setContents(getTemplate().getContents());
		
		String cash = ElvaTo.getMenu().getString("especiais.cash", "null");
		// The text "null", a YAML null or a missing entry turns off the balance item. A malformed
		// entry is only printed, and the menu still opens without that item.
		if (!cash.equalsIgnoreCase("null")) {
			try {
				int id, data = 0, slot = 0;
				String idData = cash.split("#")[0];
				String slotText = cash.split("#")[1];
				String name = cash.split("#")[2];
				
				if (idData.contains(":")) {
					id = Integer.valueOf(idData.split(":")[0]);
					data = Integer.valueOf(idData.split(":")[1]);
				} else {
					id = Integer.valueOf(idData);
				}
				
				slot = Integer.valueOf(slotText);
				
				ItemStack item = new ItemStack(id, 1, (short) data);
				ItemMeta meta = item.getItemMeta();
				// The balance is looked up by player name when the menu opens, so the figure stays
				// fixed while the menu is open.
				meta.setDisplayName(name.replace("&", "§").replace("@saldo", String.valueOf(Cash.getCash(player.getName()))));
				item.setItemMeta(meta);
				
				inv.setItem(slot, item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		player.openInventory(inv);
	}


	
}
