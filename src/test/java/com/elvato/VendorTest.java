/*
 * Drives the vendor from PluginTest through payments, a repeated delivery, a chargeback and
 * version checks, then checks balances in Cash, the plugin's logs.txt and the server log. Tests
 * that need data at the first check queue it before start() and use await until the expected log
 * text appears.
 */
package com.elvato;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvato.cash.Cash;
import com.elvato.system.CheckCash;
import com.elvato.system.Update;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class VendorTest extends PluginTest {
    /**
     * Starts with the zip signature, so the download test can compare the saved file byte for
     * byte.
     */
    private final byte[] jar = {'P', 'K', 3, 4};

    /**
     * A missing or unreadable file reads as empty, so await can poll before anything is written
     * and an idle run can expect an empty string.
     */
    private String logFile() {
        try {
            return Files.readString(new File(folder, "plugins/ElvaTo/logs.txt").toPath());
        } catch (IOException e) {
            return "";
        }
    }

    @Test
    void paymentCreditsThePlayerAndIsLogged() throws Exception {
        vendor.give("1::t1::Steve::30");
        start();
        await(() -> logFile().contains("Nova transação"));
        assertEquals(30.0, Cash.getCash("Steve"));
        assertTrue(logFile().contains("] Nova transação: Player: Steve | Cash: 30.0"));
    }

    @Test
    void creditNotConfirmedWithA201IsTakenBack() throws Exception {
        vendor.give("1::t1::Steve::30");
        // The same entry is given twice, yet the balance must end at 30.0 and not 60.0, with a 404
        // logged, so the unconfirmed credit is taken back.
        vendor.give("1::t1::Steve::30");
        start();
        await(() -> logFile().contains("Falha ao entregar"));
        assertEquals(30.0, Cash.getCash("Steve"));
        assertTrue(logFile().contains("Falha ao entregar o cash de um player! Player: Steve | Cash: 30.0 | Response Code: 404"));
    }

    @Test
    void chargebackTakesTheCashBackAndRunsItsCommand() throws Exception {
        start();
        // Set after start(), on the config already loaded, and before CheckCash is built below.
        plugin.getConfig().set("chargeback.enable", true);
        List<String> ban = record("ban");
        Cash.setCash("Steve", 100);
        vendor.give("2::t2::Steve::30");
        CheckCash check = new CheckCash(plugin);
        await(() -> !ban.isEmpty());
        // Stops the task that CheckCash scheduled once the command has run, so it does not go on
        // after the test.
        check.task.cancel();
        // 100 set above minus the 30 charged back leaves 70.0.
        assertEquals(70.0, Cash.getCash("Steve"));
        assertEquals(List.of("CONSOLE: ban Steve"), ban);
        assertTrue(logFile().contains("Foi removido 30.0 de Cash do Player: Steve"));
    }

    @Test
    void noTransactionsChangeNothing() throws Exception {
        start();
        Thread.sleep(500);
        assertEquals(1, Collections.frequency(log, "Verificando novas transações"));
        assertTrue(Cash.cash_saldo.isEmpty());
        assertEquals("", logFile());
    }

    @Test
    void updateTaskDownloadsANewerVersion() throws Exception {
        vendor.setUpdate("2.0", jar);
        start();
        File update = new File(folder, "plugins/update/ElvaTo.jar");
        await(() -> log.contains("Download efetuado com sucesso! Reinicie seu servidor para aplicar a atualizacao!"));
        assertArrayEquals(jar, Files.readAllBytes(update.toPath()));
    }

    @Test
    void sameVersionOrNoServerMeansNoUpdate() throws Exception {
        // Calls load() rather than start(), so Update is asked directly; once the vendor is
        // stopped, both hasUpdate and startDownload must give false.
        load();
        vendor.setUpdate("1.0", jar);
        assertFalse(new Update(plugin).hasUpdate());
        vendor.stop();
        Update update = new Update(plugin);
        assertFalse(update.hasUpdate());
        assertFalse(update.startDownload());
    }
}
