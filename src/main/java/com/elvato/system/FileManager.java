/*
 * Loads every shop category from the categorias folder inside the plugin's data folder. The
 * constructor creates the folder and an example file on first run, then loads each file. Each
 * category's icon goes into the shared template inventory, a 45-slot inventory is created for it,
 * and Produtos fills that inventory. The parsed YAML is cached by category name and the inventory
 * by its icon item, and both caches are exposed through the getters.
 */
package com.elvato.system;

import com.elvato.ElvaTo;
import com.elvato.utils.Loader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class FileManager {

    /**
     * Parsed category files keyed by file name with ".yml" removed.
     */
    private HashMap<String, FileConfiguration> file = new HashMap<>();
    /**
     * Maps each category icon to its inventory. Since the icon is the key, a lookup needs an item
     * equal to the one placed in the template.
     */
    private HashMap<ItemStack, Inventory> categoria = new HashMap<>();

    public HashMap<String, FileConfiguration> getCachedConfig() {
        return file;
    }

    public HashMap<ItemStack, Inventory> getCachedCategory() {
        return categoria;
    }

    public FileManager() {
        file.clear();
        categoria.clear();
        File diretorio = new File(ElvaTo.getInstance().getDataFolder() + File.separator + "categorias");
        if (!diretorio.exists()) {
            diretorio.mkdirs();
            ElvaTo.debug("Diretorio vazio 'categorias' criado com sucesso.");
            // Passing true overwrites an existing file, but this runs only when the folder was
            // missing, so the example is written only into a newly created folder.
            ElvaTo.getInstance().saveResource("categorias/exemplo.yml", true);
        }
        loadAll();
    }

    private void loadAll() {
        File diretorio = new File(ElvaTo.getInstance().getDataFolder() + File.separator + "categorias");
        int loaded = 0;
        // Subfolders are skipped; every other file is loaded whatever its extension.
        for (File arquivo : diretorio.listFiles()) {
            if (arquivo.isFile()) {
                try {
                    // replace strips every ".yml" in the name, not just the suffix. The result is
                    // both the cache key and the inventory title.
                    // loadCategoria catches its own exceptions and returns false on them, so only
                    // the categories that loaded are counted.
                    if (loadCategoria(arquivo, arquivo.getName().replace(".yml", ""))) {
                        loaded++;
                    }
                } catch (Exception e) {
                    ElvaTo.debug("Falha ao ler categoria: " + arquivo.getName());
                    e.printStackTrace();
                }
            }
        }
        ElvaTo.debug("Foram carregadas '" + loaded + "' categorias.");
    }

    private boolean loadCategoria(File f, String nome) {
        try {
            FileConfiguration c = YamlConfiguration.loadConfiguration(f);
            // id and data are read as a numeric item id and damage value, and absent keys read as
            // 0.
            ItemStack item = new ItemStack(c.getInt("id"), 1, (short) c.getInt("data"));
            ItemMeta meta = item.getItemMeta();
            List<String> lore = new ArrayList<>();
            for (String l : c.getStringList("lore")) {
                lore.add(l.replace("&", "§"));
            }
            meta.setLore(lore);
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', c.getString("nome")));
            item.setItemMeta(meta);
            // The icon goes into the shared template at the configured slot. If two categories use
            // the same slot, whichever loads later wins.
            Loader.getTemplate().setItem(c.getInt("slot"), item);

            file.put(nome, c);
            // The file name also serves as the inventory title.
            Inventory categoria = Bukkit.createInventory(null, 45, nome);
            this.categoria.put(item, categoria);
            ElvaTo.debug(nome + " loaded.");
            // Products are added after the category is cached, and a product failure does not undo
            // the category.
            Produtos.loadProdutos(c, categoria);
            return true;
        } catch (Exception e) {
            ElvaTo.debug("Falha ao carregar " + nome);
            ElvaTo.getInstance().getLogger().log(Level.SEVERE, null, e);
            return false;
        }
    }
}
