/*
 * Background texture with a tile size and a brightness. The tile size is limited to 1–512 and
 * brightness to 0–1. Omitted fields decode to 16 and 0.25, and values out of range fail decoding
 * rather than being clamped.
 */
package net.altaria.layout;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;

public record WelcomeBackground(Identifier texture, int tileSize, float brightness) {
    public static final int DEFAULT_TILE_SIZE = 16;
    public static final float DEFAULT_BRIGHTNESS = 0.25F;
    public static final Codec<WelcomeBackground> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    Identifier.CODEC.fieldOf("texture").forGetter(WelcomeBackground::texture),
                    Codec.intRange(1, 512).optionalFieldOf("tile_size", DEFAULT_TILE_SIZE).forGetter(WelcomeBackground::tileSize),
                    Codec.floatRange(0.0F, 1.0F).optionalFieldOf("brightness", DEFAULT_BRIGHTNESS).forGetter(WelcomeBackground::brightness)
            )
            .apply(instance, WelcomeBackground::new));
}
