/*
 * Image element that draws a region of a texture. Width and height are required, while the u and v
 * offsets and the full texture size are optional. When the texture size is 0, the resolved getters
 * fall back to the drawn size, so the texture is treated as exactly as large as the drawn area.
 * The with methods return changed copies.
 */
package net.altaria.layout;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;

public record ImageElement(
        Placement placement,
        Identifier texture,
        int width,
        int height,
        int u,
        int v,
        int textureWidth,
        int textureHeight
) implements WelcomeElement {
    public static final MapCodec<ImageElement> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(
                    Placement.MAP_CODEC.forGetter(ImageElement::placement),
                    Identifier.CODEC.fieldOf("texture").forGetter(ImageElement::texture),
                    LayoutCodecs.SIZE.fieldOf("width").forGetter(ImageElement::width),
                    LayoutCodecs.SIZE.fieldOf("height").forGetter(ImageElement::height),
                    Codec.INT.optionalFieldOf("u", 0).forGetter(ImageElement::u),
                    Codec.INT.optionalFieldOf("v", 0).forGetter(ImageElement::v),
                    Codec.intRange(0, 8192).optionalFieldOf("texture_width", 0).forGetter(ImageElement::textureWidth),
                    Codec.intRange(0, 8192).optionalFieldOf("texture_height", 0).forGetter(ImageElement::textureHeight)
            )
            .apply(instance, ImageElement::new));

    @Override
    public ElementType getType() {
        return ElementType.IMAGE;
    }

    @Override
    public ImageElement withPlacement(Placement placement) {
        return new ImageElement(placement, texture, width, height, u, v, textureWidth, textureHeight);
    }

    public ImageElement withTexture(Identifier texture) {
        return new ImageElement(placement, texture, width, height, u, v, textureWidth, textureHeight);
    }

    public ImageElement withSize(int width, int height) {
        return new ImageElement(placement, texture, width, height, u, v, textureWidth, textureHeight);
    }

    public ImageElement withUv(int u, int v) {
        return new ImageElement(placement, texture, width, height, u, v, textureWidth, textureHeight);
    }

    public ImageElement withTextureSize(int textureWidth, int textureHeight) {
        return new ImageElement(placement, texture, width, height, u, v, textureWidth, textureHeight);
    }

    /**
     * For example, width 64 with textureWidth 0 resolves to 64, and width 64 with textureWidth 256
     * resolves to 256.
     */
    public int getResolvedTextureWidth() {
        return textureWidth > 0 ? textureWidth : width;
    }

    public int getResolvedTextureHeight() {
        return textureHeight > 0 ? textureHeight : height;
    }
}
