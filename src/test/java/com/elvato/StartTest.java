/*
 * Checks the plugin's startup. When the licence is refused, the default config is still written,
 * but the plugin disables without registering commands. An older config_version is backed up and
 * upgraded while keeping the user's values. Started past the check with iniciar, the plugin
 * creates the SQLite tables, writes the default menu and category files, caches the products, and
 * registers its commands, with cash under its configured name.
 */
package com.elvato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvato.commands.CashCommand;
import com.elvato.system.Produtos;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

    /**
     * Reads a file of the plugin's data folder from disk, so the values are what was saved, not
     * what is held in memory.
     */
    private YamlConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/ElvaTo/" + name));
    }

    @Test
    void licenceRefusedWritesConfigAndDisables() throws Exception {
        load();
        YamlConfiguration config = file("config.yml");
        // These are the defaults written even though the plugin then disables.
        assertEquals("cash", config.getString("comandos.cash"));
        assertEquals(10, config.getInt("key_length"));
        assertEquals("1.0", config.getString("config_version"));
        assertTrue(log.contains("Falha ao obter dados da licença!"));
        assertFalse(plugin.isEnabled());
        assertNull(server.getCommandMap().getCommand("cash"));
        assertNull(server.getCommandMap().getCommand("elvato"));
    }

    @Test
    void otherConfigVersionIsBackedUpKeepingUserValues() throws Exception {
        File config = new File(folder, "plugins/ElvaTo/config.yml");
        config.getParentFile().mkdirs();
        // The old file uses SecretID, and the upgraded file has the same value under SECRET_ID.
        Files.writeString(config.toPath(), "config_version: '0.9'\nSecretID: abc\ncomandos:\n  cash: money\n");
        load();
        // config.old.yml holds the previous file unchanged.
        assertEquals("money", file("config.old.yml").getString("comandos.cash"));
        assertEquals("0.9", file("config.old.yml").getString("config_version"));
        assertEquals("money", file("config.yml").getString("comandos.cash"));
        assertEquals("abc", file("config.yml").getString("SECRET_ID"));
        // Keys missing from the old file are filled in with their defaults.
        assertEquals("shop", file("config.yml").getString("comandos.shop"));
        assertEquals("1.0", file("config.yml").getString("config_version"));
    }

    @Test
    void behindLicenceComesUpOnSQLite() throws Exception {
        // The name is changed in memory before iniciar, so the cash command is registered as
        // money.
        load().getConfig().set("comandos.cash", "money");
        plugin.iniciar();
        List<String> tables = new ArrayList<>();
        try (Connection c = ElvaTo.getStorage().getConnection();
                ResultSet rs = c.createStatement().executeQuery("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name")) {
            while (rs.next()) {
                tables.add(rs.getString(1));
            }
        }
        assertEquals(List.of("elvato_cash", "elvato_keys"), tables);
        assertTrue(new File(folder, "plugins/ElvaTo/storage.db").exists());
        assertEquals("&8Loja de Cash", file("menu.yml").getString("menu_name"));
        // The written menu.yml keeps its leading comment line.
        assertTrue(Files.readString(new File(folder, "plugins/ElvaTo/menu.yml").toPath()).startsWith("# Titulo do menu do shop"));
        assertEquals(100, file("categorias/exemplo.yml").getInt("produtos.espada.custo"));
        assertTrue(ElvaTo.getFileManager().getCachedConfig().containsKey("exemplo"));
        assertEquals(1, ElvaTo.getFileManager().getCachedCategory().size());
        assertTrue(Produtos.getProdutoNamedCache().values().containsAll(List.of("espada", "vip")));
        assertInstanceOf(CashCommand.class, server.getCommandMap().getCommand("money"));
        for (String name : new String[] {"shop", "ativar", "elvato"}) {
            assertEquals(name, server.getCommandMap().getCommand(name).getName());
        }
    }
}
