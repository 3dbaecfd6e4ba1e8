// Stand-in for Minecraft's ARGB colour helpers.
package net.minecraft.util;

public class ARGB {
    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return Math.round(alpha * 255) << 24 | Math.round(red * 255) << 16 | Math.round(green * 255) << 8 | Math.round(blue * 255);
    }

    public static int opaque(int color) {
        return color | 0xFF000000;
    }
}
