// Stand-in for AutoConfig's ConfigHolder: the loaded config object of one registered class.
package me.shedaniel.autoconfig;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;

public class ConfigHolder<T extends ConfigData> {
    final Config definition;
    private final ConfigSerializer<T> serializer;
    private T config;

    ConfigHolder(Config definition, ConfigSerializer<T> serializer) {
        this.definition = definition;
        this.serializer = serializer;
        load();
    }

    public T getConfig() {
        return config;
    }

    public void save() {
        serializer.serialize(config);
    }

    // A file that cannot be read leaves the file alone and the defaults in use.
    public void load() {
        try {
            config = serializer.deserialize();
        } catch (RuntimeException e) {
            config = serializer.createDefault();
        }
    }
}
