/*
 * Runs the cash flow against a MySQL server instead of SQLite, and checks that an unreachable
 * server leaves the plugin disabled. useMySQL writes the connection settings into config.yml
 * before iniciar, so the plugin connects with them at start. Results are checked directly through
 * JDBC: query returns the first row as name=value, or null when there is no row.
 */
package com.elvato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.elvato.cash.Cash;

import java.io.IOException;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** Needs MariaDB on 127.0.0.1:3306 with database and user elvato (password elvato), as .ci/run makes. */
class MySQLTest extends PluginTest {

    private void useMySQL(String host) {
        // saveConfig writes the settings to disk, so the restart in the first test, which uses the
        // same folder, connects to MySQL again.
        plugin.getConfig().set("MySQL.utilizar", true);
        plugin.getConfig().set("MySQL.host", host);
        plugin.getConfig().set("MySQL.usuario", "elvato");
        plugin.getConfig().set("MySQL.senha", "elvato");
        plugin.getConfig().set("MySQL.database", "elvato");
        plugin.saveConfig();
    }

    private static Connection mysql() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1/elvato", "elvato", "elvato");
    }

    private static String query(String sql) throws Exception {
        try (Connection c = mysql(); ResultSet rs = c.createStatement().executeQuery(sql)) {
            // Only the first row is read: player Steve with cash 40 gives Steve=40.0, and no row
            // gives null.
            return rs.next() ? rs.getString(1) + "=" + rs.getDouble(2) : null;
        }
    }

    @Test
    void balancesAndKeysLiveInMySQL() throws Exception {
        // This is a plain socket probe. With nothing listening, the test is skipped unless the CI
        // variable is set; in that case it continues, so the missing server shows up as a failure.
        try (Socket socket = new Socket("127.0.0.1", 3306)) {
            // MariaDB is there.
        } catch (IOException e) {
            assumeTrue(System.getenv("CI") != null, "no MariaDB on 127.0.0.1:3306");
        }
        try (Connection c = mysql()) {
            // The tables are dropped so that rows from earlier runs cannot leak in. The plugin
            // creates them again when it starts.
            c.createStatement().execute("DROP TABLE IF EXISTS elvato_cash, elvato_keys");
        }
        // load enables the plugin as the server does, which stops at the licence. The settings are
        // then written, and iniciar starts the plugin with them.
        load();
        useMySQL("127.0.0.1");
        plugin.iniciar();
        StandInPlayer admin = join("Admin", 0, true);
        // Steve joins without Cash.setCash, so /cash set is what writes his first row.
        StandInPlayer steve = server.join("Steve");
        admin.chat("/cash set Steve 40");
        assertEquals("Steve=40.0", query("SELECT player, cash FROM elvato_cash WHERE player='Steve'"));
        admin.chat("/cash gerarkey 100");
        String key = admin.components.get(0).getClickEvent().getValue();
        assertEquals(key + "=100.0", query("SELECT chave, valor FROM elvato_keys"));
        steve.chat("/ativar " + key);
        // 40 + 100 = 140 is stored, and the redeemed key row has been deleted.
        assertEquals("Steve=140.0", query("SELECT player, cash FROM elvato_cash WHERE player='Steve'"));
        assertNull(query("SELECT chave, valor FROM elvato_keys"));
        // After the restart the balance comes back from MySQL.
        restart();
        assertEquals(140.0, Cash.getCash("Steve"));
    }

    @Test
    void unreachableMySQLLeavesThePluginDisabled() throws Exception {
        load();
        // Nothing listens on that port, so the connection at start fails.
        useMySQL("127.0.0.1:1");
        plugin.iniciar();
        assertTrue(log.contains("Nao foi possivel estabelecer uma conexao com o mysql."));
        // The cash command is never registered, and the plugin ends up disabled.
        assertNull(server.getCommandMap().getCommand("cash"));
        assertFalse(plugin.isEnabled());
    }
}
