/*
 * Tests the cash commands end to end through chat: viewing balances, sending, admin set and give,
 * gift keys and their redemption, failed database writes, the payment-system switch, and restarts.
 * Before each test the plugin starts and Steve joins with 50, Alex with 0 and an admin with
 * elvato.admin, so every balance starts known. A reply is checked as the last chat line a player
 * received, and balances are read back through Cash.getCash.
 */
package com.elvato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvato.cash.Cash;
import com.elvato.utils.Msg;

import java.sql.Connection;
import java.sql.ResultSet;

import net.md_5.bungee.api.chat.ClickEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class CashCommandTest extends PluginTest {
    StandInPlayer steve, alex, admin;

    @BeforeEach
    void begin() throws Exception {
        start();
        steve = join("Steve", 50, false);
        alex = join("Alex", 0, false);
        admin = join("Admin", 0, true);
    }

    /** Each command in turn, with the reply it must get. */
    private void replies(StandInPlayer player, String... commandsAndReplies) {
        // The arguments alternate between a command and its expected reply, so the count must be
        // even. The command is also passed as the assertion message, so a failure names the
        // command that broke.
        for (int i = 0; i < commandsAndReplies.length; i += 2) {
            player.chat(commandsAndReplies[i]);
            assertEquals(commandsAndReplies[i + 1], last(player), commandsAndReplies[i]);
        }
    }

    @Test
    void helpListsForPlayersAndAdmins() {
        // /cash with no arguments shows the player help. An unknown subcommand such as foo shows
        // the admin help to an admin, and that help has no /ativar line.
        steve.chat("/cash");
        assertTrue(steve.messages.contains("- §7/cash enviar <player> <quantia>§8§o: §fEnviar uma cash para outras pessoas."));
        assertTrue(steve.messages.contains("- §7/ativar <key>§8§o: §fAtivar uma key de presente."));
        admin.chat("/cash foo");
        assertTrue(admin.messages.contains("- §7/cash give <player> <quantia>§8§o: §fAdicionar uma quantia de cash para um jogador."));
        assertFalse(admin.messages.contains("- §7/ativar <key>§8§o: §fAtivar uma key de presente."));
    }

    @Test
    void verShowsOwnBalanceAndAdminsSeeOthers() {
        replies(steve, "/cash ver", "§6[Cash] Você possui: §f50.0");
        // The name is matched ignoring case and reported in its stored case, so steve is shown as
        // Steve. An unknown name gets the not-found reply.
        replies(admin, "/cash ver steve", "§fSteve§a possui §f50.0", "/cash ver Nobody", "§cO jogador Nobody não foi encontrado!");
        // A player without elvato.admin who asks for someone else's balance receives no message at
        // all.
        alex.chat("/cash ver Steve");
        assertTrue(alex.messages.isEmpty());
    }

    @Test
    void enviarMovesCashToAnOnlinePlayer() {
        // Amounts are shown as doubles, so 20 appears as 20.0.
        replies(steve, "/cash enviar alex 20", "§aVocê enviou §620.0§a para§f Alex");
        assertEquals("§aVocê recebeu §620.0§a de §fSteve", last(alex));
        // Steve goes from 50 to 30 (50 - 20) and Alex from 0 to 20 (0 + 20).
        assertEquals(30.0, Cash.getCash("Steve"));
        assertEquals(20.0, Cash.getCash("Alex"));
    }

    @Test
    void enviarRefusals() {
        // Bob has joined and quit, so he is known but offline. Sending to him is refused as not
        // found, which shows that the receiver must be online.
        server.quit(server.join("Bob"));
        // Sending to yourself is caught even when the name's case differs. 51 is more than Steve's
        // 50. Zero and non-numbers get the same invalid-amount reply, and a missing amount gets
        // the usage line.
        replies(steve, "/cash enviar STEVE 5", "§cVocê não pode enviar cash para si mesmo.",
                "/cash enviar alex 51", "§cVocê não possui cash suficiente.",
                "/cash enviar alex 0", "§cA quantia deve ser um número válido.",
                "/cash enviar bob 5", "§cJogador não encontrado.",
                "/cash enviar alex", "§cUse: /cash enviar <player> <quantia>",
                "/cash enviar alex x", "§cA quantia deve ser um número válido.");
        // The console sends the command without a slash, and enviar is refused there.
        server.dispatchCommand(server.getConsoleSender(), "cash enviar alex 5");
        assertTrue(server.getConsoleSender().messages.contains("§cVoce nao pode usar este comando pelo cmd!"));
        // None of the refused sends moved any cash.
        assertEquals(50.0, Cash.getCash("Steve"));
        assertEquals(0.0, Cash.getCash("Alex"));
    }

    @Test
    void setAndGiveForAdminsOnly() {
        // set accepts 0 but not a negative value, and give needs an amount above 0. Setting Steve
        // to 0 and then giving 10 leaves him at 10, which is checked below.
        replies(admin, "/cash set steve 0", "§aVocê setou o saldo de Steve para §f0.0",
                "/cash give steve 10", "§aVocê adicionou §f10.0§a para §fSteve",
                "/cash set steve -1", "§cA quantia deve ser maior ou igual a 0.",
                "/cash give steve 0", "§cA quantia deve ser maior que 0.",
                "/cash give steve", "§cUse: /cash give <player> <quantia>",
                "/cash set steve", "§cUse: /cash set <player> <quantia>",
                "/cash set steve abc", "§cA quantia deve ser um número válido.",
                "/cash gerarkey 0", "§cA quantia gerada deve ser no mínimo 1.",
                "/cash gerarkey", "§cUse: /cash gerarkey <quantia>");
        String noPerm = "§cVocê não tem permissão para executar este comando.";
        // Every admin subcommand, including keys, gives Steve the same no-permission reply.
        replies(steve, "/cash give Steve 100", noPerm, "/cash set Steve 100", noPerm, "/cash gerarkey 100", noPerm, "/cash keys", noPerm);
        assertEquals(10.0, Cash.getCash("Steve"));
    }

    @Test
    void giftKeyIsRedeemedOnce() throws Exception {
        // gerarkey 100 stores one key row worth 100. The row is read straight from elvato_keys
        // because chat shows the key only as a clickable component.
        admin.chat("/cash gerarkey 100");
        String key;
        try (Connection c = ElvaTo.getStorage().getConnection(); ResultSet rs = c.createStatement().executeQuery("SELECT chave, valor FROM elvato_keys")) {
            assertTrue(rs.next());
            key = rs.getString("chave");
            assertEquals(100.0, rs.getDouble("valor"));
        }
        // The length of 10 matches the default key_length that StartTest finds in config.yml.
        assertEquals(10, key.length());
        admin.chat("/cash keys");
        // /cash keys lists each key as a component, and clicking it suggests the key text in the
        // chat box.
        ClickEvent click = admin.components.get(admin.components.size() - 1).getClickEvent();
        assertEquals(ClickEvent.Action.SUGGEST_COMMAND, click.getAction());
        assertEquals(key, click.getValue());

        // Redeeming adds 100 to Steve's 50 for a total of 150. Steve gets a confirmation and the
        // other players (here Alex) get an announcement.
        steve.chat("/ativar " + key);
        assertEquals(150.0, Cash.getCash("Steve"));
        assertTrue(steve.messages.contains("§aVocê ativou §f100.0§a com sucesso!"));
        assertEquals("§aSteve ativou §f100.0§a de cash com sucesso!", last(alex));
        // The key is gone after use, so a second try gets the same invalid-key reply as an unknown
        // key, and the balance stays at 150.
        replies(steve, "/ativar " + key, "§cKey invalida", "/ativar ABC", "§cKey invalida");
        assertEquals(150.0, Cash.getCash("Steve"));
        replies(admin, "/cash keys", "Nenhuma chave foi encontrada!");
    }

    @Test
    void failedWritesReportAProblemAndMoveNothing() throws Exception {
        admin.chat("/cash gerarkey 100");
        // The first component the admin received carries the new key as its click value.
        String key = admin.components.get(0).getClickEvent().getValue();
        try (Connection c = ElvaTo.getStorage().getConnection()) {
            // This SQLite trigger aborts any update to Alex's row, so every write that credits
            // Alex fails inside the database.
            c.createStatement().execute("CREATE TRIGGER falha BEFORE UPDATE ON elvato_cash WHEN NEW.player = 'Alex' BEGIN SELECT RAISE(ABORT, 'falha'); END");
            // Redeeming a key and receiving a transfer both write Alex's row, so both fail with
            // the generic problem reply.
            replies(alex, "/ativar " + key, "§cOcorreu um problema.");
            replies(steve, "/cash enviar alex 20", "§cOcorreu um problema.");
            // The key row is still there after the failed redemption, so the key is not used up
            // when the credit fails.
            assertTrue(c.createStatement().executeQuery("SELECT chave FROM elvato_keys").next());
        }
        // Steve's debit was not kept either, so the failed transfer moved nothing in either
        // direction.
        assertEquals(50.0, Cash.getCash("Steve"));
        assertEquals(0.0, Cash.getCash("Alex"));
    }

    @Test
    void withoutPaymentSystemKeysSetGiveAndGerarkeyAreRefused() {
        // PluginTest sets this back to true before each test. With it off, every admin cash
        // subcommand gets Msg.nonPay and changes nothing.
        ElvaTo.paymentSystem = false;
        replies(admin, "/cash keys", Msg.nonPay, "/cash set steve 1", Msg.nonPay, "/cash give steve 1", Msg.nonPay, "/cash gerarkey 5", Msg.nonPay);
        assertEquals(50.0, Cash.getCash("Steve"));
    }

    @Test
    void positiveBalancesOutliveARestart() throws Exception {
        // After the restart, Steve's 50 is read back from storage. Alex, whose balance was 0, is
        // missing from cash_saldo.
        restart();
        assertEquals(50.0, Cash.getCash("Steve"));
        assertFalse(Cash.cash_saldo.containsKey("Alex"));
    }
}
