/*
 * Discriminator for layout elements. Each constant has a serialized name and maps to the map codec
 * that decodes that kind of element.
 */
package net.altaria.layout;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.util.StringRepresentable;

public enum ElementType implements StringRepresentable {
    TEXT("text"),
    IMAGE("image"),
    BUTTON("button");

    public static final Codec<ElementType> CODEC = StringRepresentable.fromEnum(ElementType::values);

    private final String name;

    ElementType(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }

    /**
     * The switch expression has no default, so adding a constant without a matching case fails
     * compilation.
     */
    public MapCodec<? extends WelcomeElement> getCodec() {
        return switch (this) {
            case TEXT -> TextElement.MAP_CODEC;
            case IMAGE -> ImageElement.MAP_CODEC;
            case BUTTON -> ButtonElement.MAP_CODEC;
        };
    }
}
