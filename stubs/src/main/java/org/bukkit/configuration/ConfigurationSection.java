// Stand-in for the Bukkit server API: a section of a YAML file, its values kept in file order. A
// nested map is held as a section of its own.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public ConfigurationSection(Map<?, ?> map) {
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                set(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
    }

    public void set(String key, Object value) {
        values.put(key, value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : value);
    }

    /** The values as plain maps and lists, ready to be written as YAML. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            map.put(entry.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value);
        }
        return map;
    }

    /** Null when absent. */
    public Object get(String path) {
        return values.get(path);
    }

    /** A scalar as text; null when absent or a sub-section. */
    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? null : String.valueOf(value);
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    /** Each item as text; empty when absent or not a list. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<String>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /** The keys in file order; deep also yields the paths inside sub-sections, such as "E.x". */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<String>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof ConfigurationSection) {
                for (String key : ((ConfigurationSection) entry.getValue()).getKeys(true)) {
                    keys.add(entry.getKey() + "." + key);
                }
            }
        }
        return keys;
    }
}
