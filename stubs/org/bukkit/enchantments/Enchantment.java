// Stand-in for the Bukkit API, which no registry here serves: only the members ElvaTo calls.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

/** The enchantments of a 1.8 server, by their Bukkit names. */
public class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new HashMap<>();

    static {
        for (String name : ("PROTECTION_ENVIRONMENTAL PROTECTION_FIRE PROTECTION_FALL PROTECTION_EXPLOSIONS "
                + "PROTECTION_PROJECTILE OXYGEN WATER_WORKER THORNS DEPTH_STRIDER DAMAGE_ALL DAMAGE_UNDEAD "
                + "DAMAGE_ARTHROPODS KNOCKBACK FIRE_ASPECT LOOT_BONUS_MOBS DIG_SPEED SILK_TOUCH DURABILITY "
                + "LOOT_BONUS_BLOCKS ARROW_DAMAGE ARROW_KNOCKBACK ARROW_FIRE ARROW_INFINITE LUCK LURE").split(" ")) {
            BY_NAME.put(name, new Enchantment());
        }
    }

    private Enchantment() {
    }

    public static Enchantment getByName(String name) {
        return name == null ? null : BY_NAME.get(name);
    }
}
