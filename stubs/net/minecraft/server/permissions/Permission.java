// Stand-in for Minecraft's Permission: here a required permission level.
package net.minecraft.server.permissions;

public record Permission(int level) {
}
