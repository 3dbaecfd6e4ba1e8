// Stand-in for Minecraft's MultiPackResourceManager: packs are folders holding <type>/<namespace>/<path>;
// a later pack overrides an earlier one.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public class MultiPackResourceManager implements ResourceManager {
    private final String type;
    private final List<Path> packs;

    public MultiPackResourceManager(String type, List<Path> packs) {
        this.type = type;
        this.packs = packs;
    }

    @Override
    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Map<Identifier, Resource> resources = new HashMap<>();
        for (Path pack : packs) {
            Path root = pack.resolve(type);
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path namespace : namespaces.toList()) {
                    Path folder = namespace.resolve(path);
                    if (!Files.isDirectory(folder)) continue;
                    try (Stream<Path> files = Files.walk(folder)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String relative = namespace.relativize(file).toString().replace('\\', '/');
                            Identifier id = Identifier.tryParse(namespace.getFileName() + ":" + relative);
                            // Files ending in .mcmeta are listed here as resources of their own,
                            // while Minecraft treats them as metadata of the file they sit beside
                            // and leaves them out.
                            if (id != null && filter.test(id)) resources.put(id, new Resource(file));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return resources;
    }

    @Override
    public Optional<Resource> getResource(Identifier id) {
        Optional<Resource> found = Optional.empty();
        for (Path pack : packs) {
            Path file = pack.resolve(type).resolve(id.getNamespace()).resolve(id.getPath());
            if (Files.isRegularFile(file)) found = Optional.of(new Resource(file));
        }
        return found;
    }
}
