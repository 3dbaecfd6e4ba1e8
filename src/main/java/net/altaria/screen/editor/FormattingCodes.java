/*
 * Converts between styled Components and &-code strings in both directions. parse walks the input
 * and collects characters into a segment under the current style. Each recognised code flushes
 * that segment as a literal with its style, then changes the style. toCodes visits the component's
 * styled pieces and writes codes only when the style changes, escaping literal ampersands. A color
 * code always starts a fresh style and format codes stack on top of it, so appendCodes writes the
 * color before the flags so parse can read them back the same way.
 */
package net.altaria.screen.editor;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

/**
 * Converts between Minecraft chat-style {@link Component}s and a simple
 * {@code &}-prefixed formatting-code string.
 *
 * <p>Supports the standard {@code &0-9a-f} color codes and {@code &k-o}
 * formatting (bold, italic, underline, strikethrough, obfuscated), {@code &r}
 * to reset, {@code &&} for a literal ampersand, and 24-bit hex colors with
 * {@code &#RRGGBB}.</p>
 */
public class FormattingCodes {
    private static final char PREFIX = '&';
    private static final char HEX_MARKER = '#';
    private static final int HEX_LENGTH = 6;
    /**
     * Only characters from this list for which ChatFormatting.getByCode returns a value go into
     * the map.
     */
    private static final String CODES = "0123456789abcdefklmnor";

    /**
     * An EnumMap iterates in enum order, so getColorFormatting returns the first matching constant
     * in that order.
     */
    private static final Map<ChatFormatting, Character> CODE_BY_FORMATTING = createCodeMap();

    /** Parses an {@code &}-code string into a styled {@link Component}. */
    public static Component parse(String input) {
        MutableComponent result = Component.empty();
        StringBuilder segment = new StringBuilder();
        Style style = Style.EMPTY;

        for (int i = 0; i < input.length(); i++) {
            char character = input.charAt(i);

            // Any ordinary character, or an ampersand at the very end of the input, is kept as
            // literal text.
            if (character != PREFIX || i + 1 >= input.length()) {
                segment.append(character);
                continue;
            }

            char code = input.charAt(i + 1);

            // A doubled ampersand becomes a single literal one, and the second character is
            // skipped.
            if (code == PREFIX) {
                segment.append(PREFIX);
                i++;
                continue;
            }

            // Needs six characters after "&#"; for "&#FF8800Hi" at i=0 it reads "FF8800", moves i
            // to 7, and the loop resumes at 'H'. Invalid hex falls through to the legacy-code
            // lookup below.
            if (code == HEX_MARKER && i + 2 + HEX_LENGTH <= input.length()) {
                Integer rgb = parseHex(input.substring(i + 2, i + 2 + HEX_LENGTH));
                if (rgb != null) {
                    appendSegment(result, segment, style);
                    // A hex color replaces the whole style, dropping any bold or italic, just as a
                    // legacy color code does.
                    style = Style.EMPTY.withColor(TextColor.fromRgb(rgb));
                    i += 1 + HEX_LENGTH;
                    continue;
                }
            }

            ChatFormatting formatting = ChatFormatting.getByCode(code);
            // An unknown code keeps the ampersand as text, and the code character itself is
            // appended on the next pass.
            if (formatting == null) {
                segment.append(character);
                continue;
            }

            // Flushing first keeps the text before the code in its old style.
            appendSegment(result, segment, style);

            TextColor color = TextColor.fromLegacyFormat(formatting);
            if (formatting == ChatFormatting.RESET) {
                style = Style.EMPTY;
            }
            else if (color != null) {
                // Colors start a clean style, so "&l&cX" gives plain red while "&c&lX" gives bold
                // red.
                style = Style.EMPTY.withColor(color);
            }
            else {
                // Format codes add to the current style, so several can stack.
                style = style.applyFormat(formatting);
            }
            i++;
        }

        appendSegment(result, segment, style);

        // No segments yields an empty literal, and a single segment is returned without the
        // wrapper component.
        if (result.getSiblings().isEmpty()) {
            return Component.literal("");
        }
        if (result.getSiblings().size() == 1) {
            return result.getSiblings().get(0);
        }
        return result;
    }

    /** Serializes a styled {@link Component} back into an {@code &}-code string. */
    public static String toCodes(Component text) {
        StringBuilder builder = new StringBuilder();
        // A one-element array lets the lambda update the running style, since it cannot reassign a
        // local variable.
        Style[] currentStyle = {Style.EMPTY};

        text.visit((style, string) -> {
            // Empty pieces are skipped so they never cause style codes with no text.
            if (!string.isEmpty()) {
                if (!hasSameFormatting(style, currentStyle[0])) {
                    appendCodes(builder, style, currentStyle[0]);
                    currentStyle[0] = style;
                }
                // Doubles each ampersand so parse reads it back as a literal rather than a code.
                builder.append(string.replace(String.valueOf(PREFIX), String.valueOf(PREFIX) + PREFIX));
            }
            // Returning empty tells visit to keep going through every piece.
            return Optional.empty();
        }, Style.EMPTY);

        return builder.toString();
    }

    private static void appendSegment(MutableComponent result, StringBuilder segment, Style style) {
        if (!segment.isEmpty()) {
            result.append(Component.literal(segment.toString()).setStyle(style));
            segment.setLength(0);
        }
    }

    private static void appendCodes(StringBuilder builder, Style style, Style previousStyle) {
        TextColor color = style.getColor();

        // A color matching a legacy code is written as that code, otherwise as six uppercase hex
        // digits; 0xFF8800 gives "&#FF8800".
        if (color != null) {
            ChatFormatting formatting = getColorFormatting(color);
            if (formatting != null) {
                builder.append(PREFIX).append(CODE_BY_FORMATTING.get(formatting));
            }
            else {
                builder.append(PREFIX).append(HEX_MARKER).append(String.format("%06X", color.getValue() & 0xFFFFFF));
            }
        }
        else if (!isPlain(previousStyle)) {
            builder.append(PREFIX).append(CODE_BY_FORMATTING.get(ChatFormatting.RESET));
        }

        // Flags come after the color because parse would drop them if the color came later.
        if (style.isObfuscated()) builder.append(PREFIX).append(CODE_BY_FORMATTING.get(ChatFormatting.OBFUSCATED));
        if (style.isBold()) builder.append(PREFIX).append(CODE_BY_FORMATTING.get(ChatFormatting.BOLD));
        if (style.isStrikethrough()) builder.append(PREFIX).append(CODE_BY_FORMATTING.get(ChatFormatting.STRIKETHROUGH));
        if (style.isUnderlined()) builder.append(PREFIX).append(CODE_BY_FORMATTING.get(ChatFormatting.UNDERLINE));
        if (style.isItalic()) builder.append(PREFIX).append(CODE_BY_FORMATTING.get(ChatFormatting.ITALIC));
    }

    private static ChatFormatting getColorFormatting(TextColor color) {
        // Format codes have no legacy color, so they never match here.
        for (ChatFormatting formatting : CODE_BY_FORMATTING.keySet()) {
            if (color.equals(TextColor.fromLegacyFormat(formatting))) {
                return formatting;
            }
        }
        return null;
    }

    private static Map<ChatFormatting, Character> createCodeMap() {
        Map<ChatFormatting, Character> codes = new EnumMap<>(ChatFormatting.class);
        for (char code : CODES.toCharArray()) {
            ChatFormatting formatting = ChatFormatting.getByCode(code);
            if (formatting != null) {
                codes.put(formatting, code);
            }
        }
        return codes;
    }

    private static boolean hasSameFormatting(Style style, Style other) {
        // Only color and the five flags are compared, so other style parts such as click events
        // are not kept in the code string.
        return Objects.equals(style.getColor(), other.getColor())
            && style.isBold() == other.isBold()
            && style.isItalic() == other.isItalic()
            && style.isUnderlined() == other.isUnderlined()
            && style.isStrikethrough() == other.isStrikethrough()
            && style.isObfuscated() == other.isObfuscated();
    }

    private static boolean isPlain(Style style) {
        return hasSameFormatting(style, Style.EMPTY);
    }

    private static Integer parseHex(String hex) {
        // Each character is checked first so parseInt cannot throw, and six hex digits always fit
        // in an int.
        for (int i = 0; i < hex.length(); i++) {
            if (Character.digit(hex.charAt(i), 16) < 0) {
                return null;
            }
        }
        return Integer.parseInt(hex, 16);
    }
}
