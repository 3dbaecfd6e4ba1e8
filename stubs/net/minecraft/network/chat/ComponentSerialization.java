// Stand-in for Minecraft's ComponentSerialization: a component is a string or an object with text or
// translate, style keys and extra.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public class ComponentSerialization {
    private static final List<String> FLAGS = List.of("bold", "italic", "underlined", "strikethrough", "obfuscated");

    /**
     * Only plain text and translation keys are read and written, with a colour, the five format
     * flags and extra. The game's codec also handles score, selector, keybind and nbt contents,
     * and style keys such as click and hover events, font and insertion. It also reads a bare
     * array as a component.
     */
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) {
            DataResult<String> text = ops.getStringValue(input);
            if (text.result().isPresent()) return DataResult.success(Component.literal(text.result().get()));
            return ops.getMap(input).flatMap(map -> parseObject(ops, map));
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component component) {
            Map<String, T> map = new LinkedHashMap<>();
            // Translation arguments are neither written nor read here, so a translatable component
            // with arguments comes back with none, unlike the game, which carries them under with.
            if (component.getContents() instanceof TranslatableContents translatable) {
                map.put("translate", ops.createString(translatable.getKey()));
            } else if (component.getContents() instanceof PlainTextContents plain) {
                if (component.getStyle().equals(Style.EMPTY) && component.getSiblings().isEmpty()) {
                    return DataResult.success(ops.createString(plain.text()));
                }
                map.put("text", ops.createString(plain.text()));
            }
            Style style = component.getStyle();
            if (style.color() != null) map.put("color", ops.createString(style.color().serialize()));
            Boolean[] flags = {style.bold(), style.italic(), style.underlined(), style.strikethrough(), style.obfuscated()};
            for (int i = 0; i < flags.length; i++) {
                if (flags[i] != null) map.put(FLAGS.get(i), ops.createBoolean(flags[i]));
            }
            if (!component.getSiblings().isEmpty()) {
                DataResult<T> extra = listOf().encodeStart(ops, component.getSiblings());
                if (extra.result().isEmpty()) return extra;
                map.put("extra", extra.result().get());
            }
            return DataResult.success(ops.createMap(map));
        }

        private <T> DataResult<Component> parseObject(DynamicOps<T> ops, Map<String, T> map) {
            MutableComponent component;
            if (map.containsKey("text")) {
                DataResult<String> text = ops.getStringValue(map.get("text"));
                if (text.result().isEmpty()) return text.map(Component::literal);
                component = Component.literal(text.result().get());
            } else if (map.containsKey("translate")) {
                DataResult<String> key = ops.getStringValue(map.get("translate"));
                if (key.result().isEmpty()) return key.map(Component::literal);
                component = Component.translatable(key.result().get());
            } else {
                return DataResult.error(() -> "A component needs text or translate: " + map.keySet());
            }
            Style style = Style.EMPTY;
            if (map.containsKey("color")) {
                DataResult<TextColor> color = ops.getStringValue(map.get("color")).flatMap(TextColor::parseColor);
                if (color.result().isEmpty()) return DataResult.error(() -> color.error().get().message());
                style = style.withColor(color.result().get());
            }
            Boolean[] flags = new Boolean[FLAGS.size()];
            for (int i = 0; i < flags.length; i++) {
                if (!map.containsKey(FLAGS.get(i))) continue;
                DataResult<Boolean> flag = ops.getBooleanValue(map.get(FLAGS.get(i)));
                if (flag.result().isEmpty()) return DataResult.error(() -> flag.error().get().message());
                flags[i] = flag.result().get();
            }
            component.setStyle(new Style(style.color(), flags[0], flags[1], flags[2], flags[3], flags[4]));
            if (map.containsKey("extra")) {
                DataResult<List<Component>> extra = listOf().parse(ops, map.get("extra"));
                if (extra.result().isEmpty()) return DataResult.error(() -> extra.error().get().message());
                extra.result().get().forEach(component::append);
            }
            return DataResult.success(component);
        }
    };
}
