// Stand-in for the Bukkit API, which no registry here serves: only the members ElvaTo calls.
package org.bukkit;

/** The items that the plugin and its YAML files name, with their 1.8 ids. */
public enum Material {
    AIR(0), WOOL(35), CHEST(54), STAINED_GLASS_PANE(160), ARROW(262), DIAMOND_SWORD(276), PAPER(339), EMERALD(388);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
