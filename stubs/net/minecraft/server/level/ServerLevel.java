// Stand-in for Minecraft's ServerLevel: here only the server it belongs to.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;

public record ServerLevel(MinecraftServer server) {
    public MinecraftServer getServer() {
        return server;
    }
}
