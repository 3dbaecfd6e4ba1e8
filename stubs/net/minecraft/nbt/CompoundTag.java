// Stand-in for Minecraft's CompoundTag: here saved player data is only there or not.
package net.minecraft.nbt;

public class CompoundTag {
}
