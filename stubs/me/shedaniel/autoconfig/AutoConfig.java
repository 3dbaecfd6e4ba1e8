// Stand-in for AutoConfig: registers config classes and hands out their holders.
package me.shedaniel.autoconfig;

import java.util.HashMap;
import java.util.Map;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;

public class AutoConfig {
    private static final Map<Class<?>, ConfigHolder<?>> HOLDERS = new HashMap<>();

    // Registering loads the config at once; registering a class again replaces its holder.
    public static <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass, ConfigSerializer.Factory<T> factory) {
        Config definition = configClass.getAnnotation(Config.class);
        ConfigHolder<T> holder = new ConfigHolder<>(definition, factory.create(definition, configClass));
        HOLDERS.put(configClass, holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> configClass) {
        if (!HOLDERS.containsKey(configClass)) throw new IllegalStateException(configClass + " is not registered");
        return (ConfigHolder<T>) HOLDERS.get(configClass);
    }
}
