// Stand-in for Minecraft's TextColor: an RGB value, written as a legacy colour name or #RRGGBB.
package net.minecraft.network.chat;

import com.mojang.serialization.DataResult;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public record TextColor(int value) {
    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }

    public static @Nullable TextColor fromLegacyFormat(ChatFormatting formatting) {
        return formatting.isColor() ? fromRgb(formatting.getColor()) : null;
    }

    public static DataResult<TextColor> parseColor(String text) {
        if (text.startsWith("#") && text.length() == 7) {
            try {
                return DataResult.success(fromRgb(Integer.parseInt(text.substring(1), 16)));
            } catch (NumberFormatException ignored) {
            }
        }
        for (ChatFormatting formatting : ChatFormatting.values()) {
            if (formatting.isColor() && formatting.getName().equals(text)) return DataResult.success(fromLegacyFormat(formatting));
        }
        return DataResult.error(() -> "Invalid color name: " + text);
    }

    public int getValue() {
        return value;
    }

    /**
     * Here any colour equal to a legacy one is written by name, while the game writes a colour
     * parsed from hex back as hex.
     */
    public String serialize() {
        for (ChatFormatting formatting : ChatFormatting.values()) {
            if (this.equals(fromLegacyFormat(formatting))) return formatting.getName();
        }
        return String.format("#%06X", value);
    }
}
