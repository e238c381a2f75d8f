package com.elvato;

import com.elvato.cash.Cash;
import com.elvato.commands.AtivarCommand;
import com.elvato.commands.CashCommand;
import com.elvato.commands.ElvaToCommand;
import com.elvato.commands.ShopCommand;
import com.elvato.exceptions.IconLoadException;
import com.elvato.listeners.ClickListener;
import com.elvato.listeners.VillagerListener;
import com.elvato.storage.MySQL;
import com.elvato.storage.SQLite;
import com.elvato.storage.Storage;
import com.elvato.system.CheckCash;
import com.elvato.system.Config;
import com.elvato.system.FileManager;
import com.elvato.system.MVdWPlaceholderAPI;
import com.elvato.system.Placeholder;
import com.elvato.system.Update;
import com.elvato.utils.Loader;
import com.elvato.utils.YamlConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.Random;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;
import org.bukkit.plugin.java.JavaPlugin;

public class ElvaTo extends JavaPlugin {

	private static ElvaTo plugin;
	private static Storage storage;
	private static YamlConfig menu;
	private CheckCash checkcash;
	public static FileManager fmanager;
	public static String[] version;
	public static int port = 0;
	public static boolean paymentSystem = true;

	@Override
	public void onEnable() {
		plugin = this;
		port = Bukkit.getPort();
		// The license is only checked when the config step succeeds. If either returns false, the
		// plugin disables itself.
		if (Config.gerarConfig() && checkLicense()) {
			iniciar();
		} else {
			Bukkit.getPluginManager().disablePlugin(this);
		}
	}

	/**
	 * The start-up that follows a passed licence check.
	 */
	void iniciar() {
		// Verifica os dados para o MySQL
		if (getConfig().getBoolean("MySQL.utilizar")) {
			try {
				storage = new MySQL(getConfig().getString("MySQL.usuario"), getConfig().getString("MySQL.senha"), getConfig().getString("MySQL.host"), getConfig().getString("MySQL.database"));
			} catch (ClassNotFoundException | SQLException ex) {
				debug("Nao foi possivel estabelecer uma conexao com o mysql.");
				getLogger().log(Level.SEVERE, null, ex);
				// Returning right after disabling keeps the rest of startup from running
				// without storage.
				Bukkit.getPluginManager().disablePlugin(this);
				return;
			}
			debug("MySQL inicializado com sucesso.");
		} else {
			try {
				storage = new SQLite();
			} catch (ClassNotFoundException | SQLException ex) {
				debug("Falha ao estabelecer conexao com a database local.");
				getLogger().log(Level.SEVERE, null, ex);
				Bukkit.getPluginManager().disablePlugin(this);
				return;
			}
			debug("SQLite inicializado com sucesso.");
		}

		// Expects the server version to contain "MC: ". For example, "... (MC: 1.8.8)" becomes
		// "1.8.8" and then {"1", "8", "8"}, so version[1] is the minor number.
		version = Bukkit.getServer().getVersion().split("MC: ")[1].replaceAll("\\)", "").trim().split("\\.");

		menu = new YamlConfig(this, "menu.yml");
		menu.saveDefault();

		try {
			Loader.createTemplate();
		} catch (IconLoadException e) {
			getLogger().log(Level.SEVERE, null, e);
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}

		fmanager = new FileManager();

		// Must run after storage is created, because it reads balances through it.
		Cash.init();

		getServer().getPluginManager().registerEvents(new ClickListener(), this);

		// Needs minor version 8 or above, so "1.7.10" (minor 7) skips the villager listener.
		if (Integer.valueOf(version[1]) >= 8) {
			getServer().getPluginManager().registerEvents(new VillagerListener(), this);
		} else {
			debug("Villager not supported in this version.");
		}

		try {
			// Reaches the server's command map by reflection, so the configured command names
			// can be registered at runtime. Any reflection failure disables the plugin.
			final Field bukkitCommandMap = Bukkit.getServer().getClass().getDeclaredField("commandMap");
			bukkitCommandMap.setAccessible(true);
			CommandMap commandMap = (CommandMap) bukkitCommandMap.get(Bukkit.getServer());
			commandMap.register(getConfig().getString("comandos.shop"), new ShopCommand(getConfig().getString("comandos.shop")));
			commandMap.register(getConfig().getString("comandos.cash"), new CashCommand(getConfig().getString("comandos.cash")));

			// paymentSystem is settled by checkLicense before this point. When it is false,
			// neither the activation command nor the update task is set up.
			if (paymentSystem) {
				commandMap.register(getConfig().getString("comandos.ativar"), new AtivarCommand(getConfig().getString("comandos.ativar")));

				// Times are in ticks, at 20 per second. The first check runs after 1 second
				// and then repeats every 30 minutes, off the main thread.
				Bukkit.getScheduler().runTaskTimerAsynchronously(ElvaTo.getInstance(), new Runnable() {
					@Override
					public void run() {
						getLogger().log(Level.INFO, "Verificando atualizacoes...");
						Update update = new Update(ElvaTo.getInstance());
						if (update.hasUpdate()) {
							getLogger().log(Level.INFO, "Nova atualização está disponível!");
							getLogger().log(Level.INFO, "Versao atual: {0}", update.getVersaoAtual());
							getLogger().log(Level.INFO, "Versao da atualizacao: {0}", update.getVersaoAtualizacao());
							getLogger().log(Level.INFO, "Iniciando o Download da nova versao...");
							if (update.startDownload()) {
								getLogger().log(Level.INFO, "Download efetuado com sucesso! Reinicie seu servidor para aplicar a atualizacao!");
							} else {
								getLogger().log(Level.INFO, "Falha ao baixar a nova versao!!!");
							}
						}
					}
				}, 20, 36000);
			}

			commandMap.register("elvato", new ElvaToCommand("elvato"));
		} catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException | SecurityException e) {
			getLogger().log(Level.SEVERE, null, e);
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}

		if (checkPlaceholderAPI()) {
			new Placeholder(this).hook();
			debug("PlaceHolderAPI found. Hooked.");
		} else {
			debug("PlaceHolderAPI not found.");
		}

		if (checkMVdWPlaceholderAPI()) {
			new MVdWPlaceholderAPI().hook();
			debug("MVdWPlaceholderAPI found. Hooked.");
		} else {
			debug("MVdWPlaceholderAPI not found.");
		}

		debug("Plugin enabled.");
		// Created last, so any early return leaves it null. onDisable swallows the resulting
		// exception.
		checkcash = new CheckCash(this);
	}

	/**
	 * A license is valid only on HTTP 201. A reply of "non-pay" clears paymentSystem. A 500 skips
	 * reading the reply, and an IOException leaves the code at 0, so both return false.
	 */
	private boolean checkLicense() {
		String valor = null;
		int responsecode = 0;
		try {
			URLConnection connection = new URL("https://payments.example/api/serv/v1/check?id=" + getConfig().getString("SECRET_ID") + "&port=" + Bukkit.getPort()).openConnection();
			connection.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
			responsecode = ((HttpURLConnection) connection).getResponseCode();
			if (responsecode != 500) {
				BufferedReader buffReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				valor = buffReader.readLine();
				buffReader.close();
			}
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Falha ao obter dados da licença!");
			getLogger().log(Level.SEVERE, "---------- [Stack Trace] ----------");
			getLogger().log(Level.SEVERE, null, e);
			getLogger().log(Level.SEVERE, "---------- [Stack Trace] ----------");
		}

		if (responsecode == 201) {
			if (valor != null) {
				if (valor.equals("non-pay")) {
					ElvaTo.paymentSystem = false;
				}
			}
			return true;
		} else {
			if (valor != null) {
				if (valor.contains("inv-port")) {
					getLogger().log(Level.SEVERE, "A Porta deste servidor esta incorreta!");
				} else if (valor.contains("inv-secret")) {
					getLogger().log(Level.SEVERE, "A SECRET_ID deste servidor esta incorreta!");
				} else if (valor.contains("inv-ip")) {
					getLogger().log(Level.SEVERE, "A Endereço IP deste servidor esta incorreto!");
				}
				getLogger().log(Level.SEVERE, "");
				getLogger().log(Level.SEVERE, "-------------------------------------------------");
				getLogger().log(Level.SEVERE, "Solucao:");
				getLogger().log(Level.SEVERE, "   Desligue o servidor.");
				getLogger().log(Level.SEVERE, "   Entre no painel https://payments.example/dashboard/servers");
				getLogger().log(Level.SEVERE, "   Cadastre este servidor (caso nao o tenha cadastrado!), informando:");
				// The second space-separated word of the reply is logged as this server's IP
				// address.
				getLogger().log(Level.SEVERE, "       ENDERECO IP: {0}", valor.split(" ")[1]);
				getLogger().log(Level.SEVERE, "       PORTA: " + port);
				getLogger().log(Level.SEVERE, "   Copie o \"SECRET ID\" do painel e cole em \"SECRET_ID\" da config.yml deste plugin");
				getLogger().log(Level.SEVERE, "   Ligue o servidor novamente!");
				getLogger().log(Level.SEVERE, "-------------------------------------------------");
				getLogger().log(Level.SEVERE, "");
			} else {
				debug("Falha ao obter dados da licensa!");
			}
		}
		return false;
	}

	public static FileManager getFileManager() {
		return fmanager;
	}

	@Override
	public void onDisable() {
		try {
			// Also catches the null checkcash left when startup stopped early.
			checkcash.task.cancel();
		} catch (Exception e) {
		}
		debug("Plugin desabilitado.");
	}

	public static Storage getStorage() {
		return storage;
	}

	public static ElvaTo getInstance() {
		return plugin;
	}

	public static YamlConfig getMenu() {
		return menu;
	}

	public static void debug(String msg) {
		getInstance().getLogger().info(msg);
	}

	public boolean isDouble(String value) {
		try {
			Double.parseDouble(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Draws each character from 36 uppercase letters and digits using SecureRandom. A length of 0
	 * gives an empty string.
	 */
	public String genKey(int length) {
		String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(charset.charAt(random.nextInt(charset.length())));
		}
		return sb.toString();
	}

	private boolean checkPlaceholderAPI() {
		return Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null;
	}

	private boolean checkMVdWPlaceholderAPI() {
		return Bukkit.getPluginManager().getPlugin("MVdWPlaceholderAPI") != null;
	}
}
