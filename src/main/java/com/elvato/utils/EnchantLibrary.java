package com.elvato.utils;

import org.bukkit.enchantments.Enchantment;

public class EnchantLibrary {

	/**
	 * The enchantment that an "enchants" entry names (DAMAGE_ALL, DURABILITY...), in any case; null
	 * for an unknown name.
	 */
	public static Enchantment getTranslateEnchant(String name) {
		return Enchantment.getByName(name.trim().toUpperCase());
	}
}
