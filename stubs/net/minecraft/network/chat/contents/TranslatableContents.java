// Stand-in for Minecraft's TranslatableContents: a key resolved through Language, with %s and %d arguments.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.Style;

public record TranslatableContents(String key, Object[] args) implements ComponentContents {
    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public <T> Optional<T> visit(Component.StyledContentConsumer<T> consumer, Style style) {
        // Component arguments become plain text here and lose their styles, while the game keeps
        // them as styled components.
        Object[] texts = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        String format = Language.getInstance().getOrDefault(key).replace("%d", "%s");
        try {
            return consumer.accept(style, String.format(format, texts));
        } catch (RuntimeException e) {
            return consumer.accept(style, format);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TranslatableContents contents && key.equals(contents.key) && Arrays.equals(args, contents.args);
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
