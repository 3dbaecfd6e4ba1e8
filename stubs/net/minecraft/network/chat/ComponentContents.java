// Stand-in for Minecraft's ComponentContents: what a component says before its style and siblings.
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
    <T> Optional<T> visit(Component.StyledContentConsumer<T> consumer, Style style);
}
