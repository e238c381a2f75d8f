/*
 * Brings config.yml up to the running plugin version and fills in every missing key with a
 * default. gerarConfig compares the stored config_version with the plugin's own version. On a
 * mismatch it copies the file to config.old.yml and deletes it. It then sets every known key to
 * the value held by the in-memory configuration, which still has the old values, or else to a
 * built-in default, stamps the new version, saves and reloads. getObj is the lookup behind every
 * key.
 */
package com.elvato.system;

import com.elvato.ElvaTo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public final class Config {

    /**
     * Returns false only when backing up an outdated file fails; then nothing is rewritten and the
     * old file stays in place. Otherwise it writes and saves the full configuration and returns
     * true. The rewrite runs on every call, not only on a version change, so keys a user deleted
     * come back with their defaults.
     */
    public static boolean gerarConfig() {
        ElvaTo plugin = ElvaTo.getInstance();
        final File file = new File(plugin.getDataFolder(), "config.yml");
        if (file.exists()) {
            // A file with no config_version counts as version 0.1, and any difference from the
            // plugin's version, older or newer, triggers the backup. Calling getConfig here loads
            // the file into memory, and the later getObj calls read that loaded copy after the
            // file is deleted, which is how user values survive the rewrite.
            if (!plugin.getConfig().getString("config_version", "0.1").equals(ElvaTo.getInstance().getDescription().getVersion())) {
                // Delete old file
                File destination = new File(plugin.getDataFolder(), "config.old.yml");
                // Only one backup is kept: an earlier config.old.yml is removed before the copy.
                if (destination.exists()) {
                    destination.delete();
                }

                // Declared outside the try so the finally block can close whichever channels were
                // opened; null means that channel was never opened.
                FileChannel source = null;
                FileChannel destinationChannel = null;

                try {
                    source = new FileInputStream(file).getChannel();
                    destinationChannel = new FileOutputStream(destination).getChannel();
                    // Copies the current file byte for byte into the backup through the two
                    // channels.
                    source.transferTo(0, source.size(), destinationChannel);
                } catch (IOException ex) {
                    // A failed copy returns before the original is deleted, so the user's file is
                    // left untouched.
                    plugin.getLogger().log(Level.SEVERE, null, ex);
                    return false;
                } finally {
                    // Both channels are closed whether or not the copy succeeded. A close failure
                    // also makes the method return false, which skips the delete and the rewrite
                    // below even if the bytes were already copied.
                    try {
                        if (source != null && source.isOpen()) {
                            source.close();
                        }
                        if (destinationChannel != null && destinationChannel.isOpen()) {
                            destinationChannel.close();
                        }
                    } catch (IOException ex) {
                        plugin.getLogger().log(Level.SEVERE, null, ex);
                        return false;
                    }
                }
                // The original is deleted only after a complete backup; saveConfig below writes it
                // again.
                file.delete();
            }
        } else {
            // On first run this creates the data folder so saveConfig can write config.yml into
            // it.
            file.getParentFile().mkdirs();
        }
        // The header is written above the keys on save and documents each section for server
        // owners, in Portuguese.
        plugin.getConfig().options().header("=============== ElvaTo Configuration ================\n\n"
                + "Em \"SECRET_ID\" deve ser colocado a SECRET ID do servidor cadastrado pelo painel,\n"
                + "Voce encontra isso em https://payments.example/dashboard/servers\n\n"
                + "Em \"MySQL\" é a configuração do banco de dados MySQL\n"
                + "Por padrão é usado SQLite para salvar os dados dos jogadores\n\n"
                + "Em \"comandos\" são os comandos a serem executados in-game\n"
                + "- cash    => comando relacionado a cash (para saber quanto de cash o player tem, enviar cash para outro player...)\n"
                + "- shop    => comando para abrir o menu GUI\n"
                + "- ativar  => comando para ativar uma chave\n"
                + "- helper  => texto que ira aparecer quando o player digitar o comando de cash (/cash por default)\n\n"
                + "Em \"chargeback\" é a configuração para quando um pagamento entrar em chargeback/disputa\n"
                + "- enable  => habilitar comando\n"
                + "- comando => comando a ser executado\n\n"
                + "Em \"key_length\" é o tamanho da key gerada com o comando /{comando_cash} gerarkey <quantia_cash>\n\n"
                + "Em \"produtos\" é a configuração do pruduto quando abrir o menu do shop\n"
                + "- descricao          => é o lore do item que aparece na loja\n"
                + "- broadcast.enable   => habilitar mensagem broadcast\n"
                + "- broadcast.msg      => mensagem que sera enviada para todo o servidor, quando um player comprar um item na loja\n\n"
                + "Em \"buy_details\" é a mensagem exibida para o jogador apos a compra de um item\n\n"
                + "Em \"villager\" é a configuração do villager\n"
                + "- nome => nome do villager\n\n"
                + "Em \"mensagens\" é a configuração de algumas mensagens do sistema\n\n"
                + "Em \"config_version\" isto é para uso interno do sistema e não deve ser alterado! :D\n\n"
                + "Em caso de duvidas, voce pode entrar em contato pelo suporte online no site ou por ticket: https://payments.example/cliente/tickets\n\n"
                + "Este plugin tem suporte ha o PlaceholderAPI, use a variavel: %elvato_cash%\n"
                + "Este plugin tem suporte ha o MVdWPlaceholderAPI, use a variavel: {elvato_cash}\n\n");

        // A value under SecretID wins over one under SECRET_ID, and the placeholder is used only
        // when both are absent. The result is always stored under SECRET_ID.
        plugin.getConfig().set("SECRET_ID", getObj("SecretID", getObj("SECRET_ID", "YOUR_SECRET_ID")));
        // From here on each key is set again to its current value or, if it is absent, to the
        // default, so existing settings are kept and only missing ones are added.
        plugin.getConfig().set("MySQL.utilizar", getObj("MySQL.utilizar", false));
        plugin.getConfig().set("MySQL.host", getObj("MySQL.host", "127.0.0.1"));
        plugin.getConfig().set("MySQL.usuario", getObj("MySQL.usuario", "root"));
        plugin.getConfig().set("MySQL.senha", getObj("MySQL.senha", "YOUR_PASSWORD"));
        plugin.getConfig().set("MySQL.database", getObj("MySQL.database", "minecraft"));
        plugin.getConfig().set("comandos.cash", getObj("comandos.cash", "cash"));
        plugin.getConfig().set("comandos.shop", getObj("comandos.shop", "shop"));
        plugin.getConfig().set("comandos.ativar", getObj("comandos.ativar", "ativar"));
        // Default help text for the cash command; the {cashcmd}, {shopcmd} and {ativarcmd} tokens
        // are stored as literal text.
        List<String> list = new ArrayList<>();
        list.add("");
        list.add("&6ElvaTo &f- Lista de comandos");
        list.add("- &7/{cashcmd}&8&o:&f Mostrar este menu.");
        list.add("- &7/{cashcmd} ver&8&o:&f Mostrar seu saldo.");
        list.add("- &7/{cashcmd} enviar <player> <quantia>&8&o: &fEnviar uma cash para outras pessoas.");
        list.add("- &7/{shopcmd}&8&o: &fAbrir a loja para comprar itens.");
        list.add("- &7/{ativarcmd} <key>&8&o: &fAtivar uma key de presente.");
        plugin.getConfig().set("comandos.helper", getObj("comandos.helper", list));
        plugin.getConfig().set("chargeback.enable", getObj("chargeback.enable", false));
        plugin.getConfig().set("chargeback.comando", getObj("chargeback.comando", "ban @player"));
        // Per the header, this is the length of keys made with the gerarkey subcommand; the
        // default is 10.
        plugin.getConfig().set("key_length", getObj("key_length", 10));
        // A new list is built instead of clearing the old one. When comandos.helper was absent,
        // getObj returned that same list object and set stored it, so clearing it would empty the
        // stored help text.
        list = new ArrayList<>();
        list.add("");
        list.add("&eCusto: &f@custo cash");
        list.add("&eQuantidade: &f@amount");
        list.add("");
        // Produtos.addLore fills in @custo and @amount in these lines for each product.
        plugin.getConfig().set("produtos.descricao", getObj("produtos.descricao", list));
        plugin.getConfig().set("produtos.broadcast.enable", getObj("produtos.broadcast.enable", true));
        // @player and @item are left as literal tokens in the stored message.
        plugin.getConfig().set("produtos.broadcast.msg", getObj("produtos.broadcast.msg", "&6[ElvaTo] &f@player&e comprou &f@item&e no shop!"));
        list = new ArrayList<>();
        list.add("");
        list.add("&aCompra finalizada!");
        list.add("&aProduto: &f@produto");
        list.add("&aCusto: &f@custo cash");
        list.add("");
        plugin.getConfig().set("buy_details", getObj("buy_details", list));
        plugin.getConfig().set("villager.nome", getObj("villager.nome", "ElvaTo"));
        plugin.getConfig().set("mensagens.saldo", getObj("mensagens.saldo", "&6[Cash] Você possui: &f@saldo"));
        plugin.getConfig().set("mensagens.saldo_de", getObj("mensagens.saldo_de", "&f@player&a possui &f@saldo"));
        plugin.getConfig().set("mensagens.error", getObj("mensagens.error", "&cDesculpe, ocorreu um problema"));
        plugin.getConfig().set("mensagens.inv_error", getObj("mensagens.inv_error", "&cVocê não tem espaço suficiente no inventário"));
        plugin.getConfig().set("mensagens.no_balance", getObj("mensagens.no_balance", "&cVocê não possui cash suficiente para completar a compra."));
        plugin.getConfig().set("mensagens.error2", getObj("mensagens.error2", "&cNão foi possivel completar a compra."));
        plugin.getConfig().set("mensagens.no_perm", getObj("mensagens.no_perm", "&cVocê não tem permissão para executar este comando."));
        plugin.getConfig().set("mensagens.set", getObj("mensagens.set", "&aVocê setou o saldo de @player para &f@cash"));
        plugin.getConfig().set("mensagens.give", getObj("mensagens.give", "&aVocê adicionou &f@cash&a para &f@player"));
        plugin.getConfig().set("mensagens.enviar_error", getObj("mensagens.enviar_error", "&cVocê não pode enviar cash para si mesmo."));
        plugin.getConfig().set("mensagens.enviou", getObj("mensagens.enviou", "&aVocê enviou &6@saldo&a para&f @player"));
        plugin.getConfig().set("mensagens.recebeu", getObj("mensagens.recebeu", "&aVocê recebeu &6@saldo&a de &f@player"));
        plugin.getConfig().set("mensagens.sem_saldo", getObj("mensagens.sem_saldo", "&cVocê não possui cash suficiente."));
        plugin.getConfig().set("mensagens.key_invalida", getObj("mensagens.key_invalida", "&cKey invalida"));
        plugin.getConfig().set("mensagens.ativado", getObj("mensagens.ativado", "&aVocê ativou &f@cash&a com sucesso!"));
        plugin.getConfig().set("mensagens.ativado_global", getObj("mensagens.ativado_global", "&a@player ativou &f@cash&a de cash com sucesso!"));
        plugin.getConfig().set("mensagens.shop_use", getObj("mensagens.shop_use", "&cUse: /shop"));
        plugin.getConfig().set("mensagens.no_player", getObj("mensagens.no_player", "&cO jogador @player não foi encontrado!"));
        plugin.getConfig().set("mensagens.villager.set", getObj("mensagens.villager.set", "&eO Villager foi setado."));
        plugin.getConfig().set("mensagens.villager.del.success", getObj("mensagens.villager.del.success", "&eO Villager foi removido."));
        plugin.getConfig().set("mensagens.villager.del.error", getObj("mensagens.villager.del.error", "&cNao existe um Villager perto de voce! @newline&c* O raio de remoção é de apenas 3 blocos."));
        plugin.getConfig().set("mensagens.commands.gerarkey.no_arguments", getObj("mensagens.commands.gerarkey.no_arguments", "&cUse: /{cashcmd} gerarkey <quantia>"));
        plugin.getConfig().set("mensagens.commands.gerarkey.invalid_argument", getObj("mensagens.commands.gerarkey.invalid_argument", "&cA quantia deve ser um número válido."));
        plugin.getConfig().set("mensagens.commands.give.no_arguments", getObj("mensagens.commands.give.no_arguments", "&cUse: /{cashcmd} give <player> <quantia>"));
        plugin.getConfig().set("mensagens.commands.give.invalid_argument", getObj("mensagens.commands.give.invalid_argument", "&cA quantia deve ser um número válido."));
        plugin.getConfig().set("mensagens.commands.set.no_arguments", getObj("mensagens.commands.set.no_arguments", "&cUse: /{cashcmd} set <player> <quantia>"));
        plugin.getConfig().set("mensagens.commands.set.invalid_argument", getObj("mensagens.commands.set.invalid_argument", "&cA quantia deve ser um número válido."));
        plugin.getConfig().set("mensagens.commands.enviar.no_arguments", getObj("mensagens.commands.enviar.no_arguments", "&cUse: /{cashcmd} enviar <player> <quantia>"));
        plugin.getConfig().set("mensagens.commands.enviar.invalid_argument", getObj("mensagens.commands.enviar.invalid_argument", "&cA quantia deve ser um número válido."));
        // Written last and unconditionally, so on the next call the version check at the top
        // matches and no new backup is made.
        plugin.getConfig().set("config_version", ElvaTo.getInstance().getDescription().getVersion());
        // Saving comes before reloading because reloadConfig reads the file from disk; the
        // in-memory configuration then matches exactly what was written, header included.
        plugin.saveConfig();
        plugin.reloadConfig();
        return true;
    }

    /**
     * Returns the value at node in the loaded configuration, or def when the node is missing. When
     * def is returned, it is the same object the caller passed in.
     */
    private static Object getObj(String node, Object def) {
        return ElvaTo.getInstance().getConfig().get(node, def);
    }

    /**
     * Copies the string list at node into a new ArrayList that the caller may modify.
     */
    private static List<String> getListString(String node) {
        List<String> keyList = new ArrayList<>();
        keyList.addAll(ElvaTo.getInstance().getConfig().getStringList(node));
        return keyList;
    }
}
