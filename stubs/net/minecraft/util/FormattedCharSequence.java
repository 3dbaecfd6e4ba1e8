// Stand-in for Minecraft's FormattedCharSequence: here only the text it reads.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
