/*
 * Builds a nine-slot purchase confirmation menu and opens it for the player. The offered item sits
 * in the middle, with a cancel button to its left and a confirm button to its right. Both buttons
 * are built fresh on each call by the two private helpers.
 */
package com.elvato.utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Confirm {
	
	public static void open(FileConfiguration config, ItemStack item, Player player) {
		Inventory inv = Bukkit.createInventory(null, 9, "Confirmação de compra");
		
		// Slots 2 and 6 flank the item in slot 4, leaving one empty slot between each button and
		// the item.
		inv.setItem(2, getNao());
		inv.setItem(4, item);
		inv.setItem(6, getSim());
		
		player.openInventory(inv);
	}

	/**
	 * Both buttons are wool and differ only in data value and colored name.
	 */
	private static ItemStack getSim() {
		ItemStack item = new ItemStack(Material.WOOL, 1, (short) 5);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName("§aConfirmar");
		item.setItemMeta(meta);
		return item;
	}
	
	private static ItemStack getNao() {
		ItemStack item = new ItemStack(Material.WOOL, 1, (short) 7);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName("§cCancelar");
		item.setItemMeta(meta);
		return item;
	}
	
}
