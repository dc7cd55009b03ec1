// Stand-in for Bukkit's FileConfiguration: flat keys only.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    private final Map<?, ?> values;

    FileConfiguration(Map<?, ?> values) {
        this.values = values;
    }

    public String getString(String path) {
        // Dotted paths aren't split, unlike Bukkit.
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }
}
