/*
 * A YAML configuration bound to one file in the plugin's data folder that writes itself to disk on
 * every set. saveDefault copies the same-named resource from the plugin jar when the file is
 * missing, then loads it. I/O and parse errors are logged, not thrown.
 */
package com.elvato.utils;

import com.elvato.ElvaTo;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class YamlConfig extends YamlConfiguration {
	private File file;
	private Plugin plugin;
	private boolean loading;

	public YamlConfig(Plugin plugin, String name) {
		this.plugin = plugin;
		if (!plugin.getDataFolder().exists()) {
			plugin.getDataFolder().mkdir();
		}
		// A name matching the pattern, such as 'menu.YML', is kept as is; 'menu' becomes
		// 'menu.yml'.
		this.file = new File(plugin.getDataFolder(), name.matches(".*(?i).yml$") ? name : name.concat(".yml"));
	}

	public void saveDefault() {
		if (!this.file.exists()) {
			if (this.plugin.getResource(this.file.getName()) == null) {
				ElvaTo.debug("Nao foi possivel salvar o arquivo");
				ElvaTo.debug("default da config " + this.file.getName() + " pois o jar nao");
				ElvaTo.debug("contem um arquivo com teste nome.");
			}
			else {
				this.plugin.saveResource(this.file.getName(), false);
			}
		}
		// Runs even when no file could be written; load then fails and the error is logged.
		reload();
	}

	/**
	 * Every set rewrites the whole file at once, except the sets that load itself makes.
	 */
	@Override
	public void set(String path, Object obj) {
		super.set(path, obj);
		if (!this.loading) {
			save();
		}
	}

	public void save() {
		try {
			super.save(this.file);
		} catch (IOException e) {
			this.plugin.getLogger().log(Level.SEVERE, null, e);
		}
	}

	public void reload() {
		this.loading = true;
		try {
			load(this.file);
		} catch (IOException | InvalidConfigurationException e) {
			this.plugin.getLogger().log(Level.SEVERE, null, e);
		} finally {
			this.loading = false;
		}
	}
}
