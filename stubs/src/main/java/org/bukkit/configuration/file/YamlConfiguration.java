// Stand-in for Bukkit's YamlConfiguration, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<?, ?> values) {
        super(values == null ? Collections.emptyMap() : values);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            // Invalid YAML throws here; Bukkit logs it and returns an empty configuration.
            return new YamlConfiguration(new Yaml().load(in));
        } catch (IOException e) {
            e.printStackTrace();
            return new YamlConfiguration(null);
        }
    }
}
