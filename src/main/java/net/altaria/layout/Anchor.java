package net.altaria.layout;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

/**
 * A point of the screen or of an element, as fractions of its width and height. Serialized by its
 * lowercase name, which also forms the translation key, e.g. "welcomescreen.anchor.top_left".
 */
public enum Anchor implements StringRepresentable {
    TOP_LEFT("top_left", 0.0F, 0.0F),
    TOP_CENTER("top_center", 0.5F, 0.0F),
    TOP_RIGHT("top_right", 1.0F, 0.0F),
    CENTER_LEFT("center_left", 0.0F, 0.5F),
    CENTER("center", 0.5F, 0.5F),
    CENTER_RIGHT("center_right", 1.0F, 0.5F),
    BOTTOM_LEFT("bottom_left", 0.0F, 1.0F),
    BOTTOM_CENTER("bottom_center", 0.5F, 1.0F),
    BOTTOM_RIGHT("bottom_right", 1.0F, 1.0F);

    public static final Codec<Anchor> CODEC = StringRepresentable.fromEnum(Anchor::values);

    private final String name;
    private final float xFactor;
    private final float yFactor;

    Anchor(String name, float xFactor, float yFactor) {
        this.name = name;
        this.xFactor = xFactor;
        this.yFactor = yFactor;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }

    public float getXFactor() {
        return this.xFactor;
    }

    public float getYFactor() {
        return this.yFactor;
    }

    public Component getDisplayName() {
        return Component.translatable("welcomescreen.anchor." + this.name);
    }
}
