// Stand-in for Minecraft's Component: contents, a style and siblings, resolved through Language.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message {
    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new PlainTextContents(text));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    // Each piece of text reaches the consumer with its style merged onto its parents' styles.
    default <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style style = getStyle().applyTo(parent);
        Optional<T> result = getContents().visit(consumer, style);
        for (int i = 0; result.isEmpty() && i < getSiblings().size(); i++) {
            result = getSiblings().get(i).visit(consumer, style);
        }
        return result;
    }

    @Override
    default String getString() {
        StringBuilder builder = new StringBuilder();
        visit((style, text) -> {
            builder.append(text);
            return Optional.empty();
        }, Style.EMPTY);
        return builder.toString();
    }

    /**
     * The text is built from the plain getString() result, so no style reaches it, unlike the
     * game's, which keeps each piece's style.
     */
    default FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(getString());
    }

    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }
}
