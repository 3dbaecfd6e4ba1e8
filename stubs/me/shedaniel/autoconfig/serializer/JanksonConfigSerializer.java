// Stand-in for AutoConfig's JanksonConfigSerializer: keeps a config in <config folder>/<name>.json5 through Jankson.
package me.shedaniel.autoconfig.serializer;

import blue.endless.jankson.Jankson;

import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

public class JanksonConfigSerializer<T extends ConfigData> implements ConfigSerializer<T> {
    private final Class<T> configClass;
    private final Path path;
    private final Jankson jankson = Jankson.builder().build();

    // The folder is the system property autoconfig.configDir, by default "config" in the working directory.
    public JanksonConfigSerializer(Config definition, Class<T> configClass) {
        this.configClass = configClass;
        this.path = Path.of(System.getProperty("autoconfig.configDir", "config"), definition.name() + ".json5");
    }

    @Override
    public void serialize(T config) {
        try {
            Files.createDirectories(path.toAbsolutePath().getParent());
            Files.writeString(path, jankson.toJson(config).toJson(true, true));
        } catch (Exception e) {
            throw new IllegalStateException("Could not write " + path, e);
        }
    }

    // A missing file gets the defaults written to it; fields missing from the file keep their defaults.
    @Override
    public T deserialize() {
        if (!Files.exists(path)) {
            T config = createDefault();
            serialize(config);
            return config;
        }
        try {
            return jankson.fromJsonCarefully(jankson.load(path.toFile()), configClass);
        } catch (Exception e) {
            throw new IllegalStateException("Could not read " + path, e);
        }
    }

    @Override
    public T createDefault() {
        try {
            return configClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
