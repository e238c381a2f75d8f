/*
 * Builds the product items of a shop category and records which configuration and product key each
 * item came from. FileManager calls loadProdutos once per category file with that category's
 * inventory. Each entry under produtos becomes an item with a name, lore, cost description and
 * enchantments, placed at its slot, and a back arrow goes to slot 40. The two static caches are
 * keyed by the finished item and are shared by all categories until clear empties them.
 */
package com.elvato.system;

import com.elvato.ElvaTo;
import com.elvato.utils.EnchantLibrary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Produtos {

    /**
     * Both maps use the finished ItemStack as the key, so a lookup must use an item equal to the
     * one placed here, meta included.
     */
    private static HashMap<ItemStack, FileConfiguration> produto = new HashMap<>();
    private static HashMap<ItemStack, String> produtoname = new HashMap<>();

    public static HashMap<ItemStack, FileConfiguration> getProdutoCache() {
        return produto;
    }

    public static HashMap<ItemStack, String> getProdutoNamedCache() {
        return produtoname;
    }

    public static void clear() {
        produto.clear();
        produtoname.clear();
    }

    public static void loadProdutos(FileConfiguration c, Inventory inv) {
        ItemStack item;
        int id, data, quantidade;
        String display;
        // The try wraps each product, so one bad product is skipped and the rest of that
        // category and its back button are still placed.
        for (String nome : c.getConfigurationSection("produtos").getKeys(false)) {
            try {
                // Without a nome entry, getString returns null, the replace throws, and the catch
                // skips this product.
                display = c.getString("produtos." + nome + ".nome").replace("&", "§");
                id = c.getInt("produtos." + nome + ".id");
                data = c.getInt("produtos." + nome + ".data");
                String enchants = null;
                if (c.get("produtos." + nome + ".enchants") != null) {
                    enchants = c.getString("produtos." + nome + ".enchants");
                }
                quantidade = c.getInt("produtos." + nome + ".quantidade");
                item = new ItemStack(id, quantidade, (short) data);
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(display);
                if (c.get("produtos." + nome + ".lore") != null) {
                    addLore(meta, c.getStringList("produtos." + nome + ".lore"), c.getInt("produtos." + nome + ".custo"), quantidade, nome);
                } else {
                    // Products without lore still get an empty first line before the shared
                    // description.
                    addLore(meta, Arrays.asList(""), c.getInt("produtos." + nome + ".custo"), quantidade, nome);
                }
                // Products without an "enchants" entry simply get no enchantments
                if (enchants != null) {
                    // enchants holds comma-separated name:level pairs; for example "a:2,b:1" gives
                    // two entries. An entry of none is skipped, a name EnchantLibrary does not
                    // translate is ignored, and an entry without ":" throws and skips the product.
                    // The true passed to addEnchant allows levels above the normal maximum.
                    for (String en : enchants.split(",")) {
                        if (!en.equalsIgnoreCase("none")) {
                            String e = en.split(":")[0];
                            int level = Integer.parseInt(en.split(":")[1]);
                            if (EnchantLibrary.getTranslateEnchant(e) != null) {
                                meta.addEnchant(EnchantLibrary.getTranslateEnchant(e), level, true);
                            }
                        }
                    }
                }
                item.setItemMeta(meta);
                inv.setItem(c.getInt("produtos." + nome + ".slot"), item);

                // An item is cached only after it has been placed, so a product that failed above
                // is in neither cache.
                produto.put(item, c);
                produtoname.put(item, nome);
            } catch (Exception e) {
                e.printStackTrace();
                ElvaTo.debug("Falha ao carregar uns dos produtos " + inv.getName());
            }
        }
        ItemStack back = new ItemStack(Material.ARROW);
        ItemMeta meta = back.getItemMeta();
        meta.setDisplayName("§cVoltar");
        back.setItemMeta(meta);
        // Slot 40 is on the last row of the 45-slot inventory. The arrow is placed after the
        // products, so it replaces any product configured for slot 40.
        inv.setItem(40, back);
    }

    private static void addLore(ItemMeta meta, List<String> li, int custo, int quantidade, String produto) {
        List<String> l = new ArrayList<>();
        for (String s : li) {
            l.add(s.replace("&", "§"));
        }
        for (String a : ElvaTo.getInstance().getConfig().getStringList("produtos.descricao")) {
            l.add(a.replace("&", "§").replace("@custo", custo + "").replace("@amount", quantidade + ""));
        }
        meta.setLore(l);
    }

}
