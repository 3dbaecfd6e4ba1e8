// Stand-in for Minecraft's Language: the en_us.json lang files of every namespace on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
            try {
                // Lang files are read once, on the first call, and never reloaded, so the text
                // does not follow a change of language or resource pack as the game's client
                // language does.
                for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                    URI uri = url.toURI();
                    if (uri.getScheme().equals("jar")) {
                        try (FileSystem jar = FileSystems.newFileSystem(uri, Map.of())) {
                            instance.load(jar.getPath("assets"));
                        }
                    } else {
                        instance.load(Path.of(uri));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not read the lang files", e);
            }
        }
        return instance;
    }

    private void load(Path assets) throws IOException {
        try (Stream<Path> namespaces = Files.list(assets)) {
            for (Path file : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    json.entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        }
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
