// Stand-in for Minecraft's ResourceManager.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

/**
 * Only two of Minecraft's lookups, without getResourceStack or getNamespaces.
 */
public interface ResourceManager {
    Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter);

    Optional<Resource> getResource(Identifier id);
}
