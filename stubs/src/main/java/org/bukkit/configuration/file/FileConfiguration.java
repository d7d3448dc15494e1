// Stand-in for the Bukkit server API: a configuration read from and written to a YAML file, with
// defaults and a header of "# " comment lines. The YAML itself is handled by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    private final ConfigurationSection defaults = new ConfigurationSection(null);
    private final Options options = new Options();
    private String header;
    private boolean copyDefaults;

    public class Options {

        public Options header(String value) {
            header = value;
            return this;
        }

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    public FileConfiguration() {
        super(null);
    }

    private FileConfiguration(Map<?, ?> map) {
        super(map);
    }

    /** An absent or empty file gives an empty configuration. Leading "#" lines are its header. */
    public static FileConfiguration load(File file) throws IOException {
        if (!file.exists()) {
            return new FileConfiguration();
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Object map = new Yaml().load(text);
        FileConfiguration config = new FileConfiguration(map instanceof Map ? (Map<?, ?>) map : null);
        StringBuilder header = new StringBuilder();
        for (String line : text.split("\n")) {
            if (!line.startsWith("#")) {
                break;
            }
            header.append(header.length() == 0 ? "" : "\n").append(line.replaceFirst("^# ?", ""));
        }
        config.header = header.length() == 0 ? null : header.toString();
        return config;
    }

    /** Falls back to the value given to addDefault. */
    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value != null ? value : defaults.get(path);
    }

    public void addDefault(String path, Object value) {
        defaults.set(path, value);
    }

    public Options options() {
        return options;
    }

    /** Writes the header, the values and, with copyDefaults on, the defaults that have no value. */
    public void save(File file) throws IOException {
        Map<String, Object> map = toMap();
        if (copyDefaults) {
            for (Map.Entry<String, Object> entry : defaults.toMap().entrySet()) {
                map.putIfAbsent(entry.getKey(), entry.getValue());
            }
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        StringBuilder text = new StringBuilder();
        if (header != null) {
            for (String line : header.split("\n", -1)) {
                text.append("# ").append(line).append("\n");
            }
        }
        text.append(new Yaml(dumperOptions).dump(map));
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
