/*
 * Codecs for layout values: SIZE and SCALE reject numbers outside fixed bounds, and COLOR converts
 * between "#RRGGBB" strings and integers through parseColor and formatColor.
 */
package net.altaria.layout;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class LayoutCodecs {
    public static final Codec<Integer> SIZE = Codec.intRange(1, 4096);
    public static final Codec<Float> SCALE = Codec.floatRange(0.25f, 8.0f);

    public static final Codec<Integer> COLOR = Codec.STRING.comapFlatMap(
            LayoutCodecs::parseColor,
            LayoutCodecs::formatColor
    );

    public static DataResult<Integer> parseColor(String string) {
        // The leading "#" is optional, so "FF8800" and "#FF8800" both parse to 0xFF8800.
        String hex = string.startsWith("#") ? string.substring(1) : string;
        if (hex.length() == 6) {
            try {
                return DataResult.success(Integer.parseInt(hex, 16));
            } catch (NumberFormatException ignored) {}
        }
        return DataResult.error(() -> "Invalid color, expected #RRGGBB: " + string);
    }

    public static String formatColor(int color) {
        // Only the low 24 bits are written, so 0xFF123456 becomes "#123456".
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
