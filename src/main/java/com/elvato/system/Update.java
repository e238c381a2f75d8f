/*
 * Checks for and downloads plugin updates over HTTP. The constructor asks for the newest version
 * once and stores the first line of a 200 reply. Any IOException is logged as a warning and leaves
 * that value null. hasUpdate compares the stored string with the version in plugin.yml.
 * startDownload fetches the jar through the same request builder, and each request carries the
 * configured SECRET_ID and ElvaTo.port as query parameters.
 */
package com.elvato.system;

import com.elvato.ElvaTo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;

import org.bukkit.Bukkit;

/**
 * Asks the vendor's server for the newest version when created. Any failure means no update.
 */
public class Update {
    private final ElvaTo plugin;
    private String versaoAtualizacao;

    public Update(ElvaTo plugin) {
        this.plugin = plugin;
        try {
            HttpURLConnection connection = open("version");
            // Any status other than 200 leaves versaoAtualizacao null, which hasUpdate reads as no
            // update.
            if (connection.getResponseCode() == 200) {
                BufferedReader buffReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Only the first line is kept, and an empty body also gives null.
                versaoAtualizacao = buffReader.readLine();
                buffReader.close();
            }
        } catch (IOException e) {
            plugin.getLogger().log(Level.WARNING, "Falha ao verificar atualizacoes: {0}", e.toString());
        }
    }

    private HttpURLConnection open(String acao) throws IOException {
        // The version check and the download share this builder, with acao choosing the endpoint.
        // A fixed User-Agent header goes on every request.
        URLConnection connection = new URL("http://payments.example/api/update/v1/" + acao + "?id=" + plugin.getConfig().getString("SECRET_ID") + "&port=" + ElvaTo.port).openConnection();
        connection.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
        return (HttpURLConnection) connection;
    }

    public boolean hasUpdate() {
        // Any difference counts as an update, not only a higher version: a local 1.1 against a
        // remote 1.0 still returns true.
        return versaoAtualizacao != null && !versaoAtualizacao.equals(getVersaoAtual());
    }

    public String getVersaoAtual() {
        return plugin.getDescription().getVersion();
    }

    public String getVersaoAtualizacao() {
        return versaoAtualizacao;
    }

    /**
     * Saves the new jar in the server's update folder, which the server applies when it restarts.
     */
    public boolean startDownload() {
        try {
            HttpURLConnection connection = open("download");
            if (connection.getResponseCode() != 200) {
                return false;
            }
            // mkdirs is called because the update folder may not exist yet. The jar is named after
            // the plugin's name in plugin.yml, which is how the server pairs it with this plugin
            // on restart.
            File pasta = Bukkit.getUpdateFolderFile();
            pasta.mkdirs();
            try (InputStream in = connection.getInputStream()) {
                // REPLACE_EXISTING lets a later download overwrite one that is still waiting for a
                // restart.
                Files.copy(in, new File(pasta, plugin.getDescription().getName() + ".jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException e) {
            plugin.getLogger().log(Level.WARNING, "Falha ao baixar a atualizacao: {0}", e.toString());
            return false;
        }
    }
}
