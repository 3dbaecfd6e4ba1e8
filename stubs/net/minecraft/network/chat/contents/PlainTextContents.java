// Stand-in for Minecraft's literal text contents.
package net.minecraft.network.chat.contents;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.Style;

/**
 * Literal text that hands its string, with the given style, to the visitor.
 */
public record PlainTextContents(String text) implements ComponentContents {
    @Override
    public <T> Optional<T> visit(Component.StyledContentConsumer<T> consumer, Style style) {
        return consumer.accept(style, text);
    }
}
