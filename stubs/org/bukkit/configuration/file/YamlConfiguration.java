// Stand-in for the Bukkit API, which no registry here serves: only the members ElvaTo calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.file.NoSuchFileException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options().header() == null ? "" : "# " + options().header().replace("\n", "\n# ") + "\n";
        return header + new Yaml(dumper).dump(root);
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        try {
            Object loaded = new Yaml().load(contents);
            root = new LinkedHashMap<>();
            if (loaded instanceof Map) {
                // As on a server, a top-level section is put in place and any other value goes
                // through set, so a subclass's set sees the load.
                for (Map.Entry<String, Object> entry : withStringKeys((Map<?, ?>) loaded).entrySet()) {
                    if (entry.getValue() instanceof Map) {
                        root.put(entry.getKey(), entry.getValue());
                    } else {
                        set(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
    }

    /** Keys such as 1: or true: come back from YAML as numbers or booleans; paths are strings. */
    private static Map<String, Object> withStringKeys(Map<?, ?> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            copy.put(String.valueOf(entry.getKey()), value instanceof Map ? withStringKeys((Map<?, ?>) value) : value);
        }
        return copy;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (NoSuchFileException e) {
            // A missing file is an empty configuration.
        } catch (Exception e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }
}
