// Stand-in for Minecraft's ResourceManagerReloadListener.
package net.minecraft.server.packs.resources;

/**
 * Not a PreparableReloadListener here, unlike Minecraft.
 */
public interface ResourceManagerReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);
}
