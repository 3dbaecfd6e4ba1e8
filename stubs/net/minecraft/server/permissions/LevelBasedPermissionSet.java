// Stand-in for Minecraft's LevelBasedPermissionSet: the permission levels 0 to 4.
package net.minecraft.server.permissions;

public enum LevelBasedPermissionSet implements PermissionSet {
    ALL, MODERATOR, GAMEMASTER, ADMIN, OWNER;

    @Override
    public boolean hasPermission(Permission permission) {
        return ordinal() >= permission.level();
    }
}
