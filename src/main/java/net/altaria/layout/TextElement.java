/*
 * Text element of one or more lines that share color, scale and shadow. Its placement fields
 * decode inline. Omitted fields default to white 0xFFFFFF, scale 1 and no shadow.
 */
package net.altaria.layout;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

public record TextElement(
        Placement placement,
        List<Component> lines,
        int color,
        float scale,
        boolean shadow
) implements WelcomeElement {
    public static final int LINE_HEIGHT = 12;
    public static final MapCodec<TextElement> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(
                    Placement.MAP_CODEC.forGetter(TextElement::placement),
                    ComponentSerialization.CODEC.listOf().fieldOf("lines").forGetter(TextElement::lines),
                    LayoutCodecs.COLOR.optionalFieldOf("color", 0xFFFFFF).forGetter(TextElement::color),
                    LayoutCodecs.SCALE.optionalFieldOf("scale", 1.0F).forGetter(TextElement::scale),
                    Codec.BOOL.optionalFieldOf("shadow", false).forGetter(TextElement::shadow)
            )
            .apply(instance, TextElement::new));

    @Override
    public ElementType getType() {
        return ElementType.TEXT;
    }

    @Override
    public TextElement withPlacement(Placement placement) {
        return new TextElement(placement, lines, color, scale, shadow);
    }

    /**
     * This is the only copy method that copies the list. List.copyOf stores an immutable snapshot
     * and throws on null entries. The codec and the other with methods keep whatever list they are
     * given.
     */
    public TextElement withLines(List<Component> lines) {
        return new TextElement(placement, List.copyOf(lines), color, scale, shadow);
    }

    public TextElement withColor(int color) {
        return new TextElement(placement, lines, color, scale, shadow);
    }

    public TextElement withScale(float scale) {
        return new TextElement(placement, lines, color, scale, shadow);
    }

    public TextElement withShadow(boolean shadow) {
        return new TextElement(placement, lines, color, scale, shadow);
    }
}
