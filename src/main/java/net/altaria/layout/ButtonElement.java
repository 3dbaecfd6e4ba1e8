/*
 * Immutable button element for a layout. Its placement fields decode inline in the same JSON
 * object, because Placement.MAP_CODEC is grouped directly. Omitted fields default to a 100 by 20
 * size, the close action and an empty url. The with methods return changed copies, and parseUrl
 * checks the stored url before it is used.
 */
package net.altaria.layout;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

public record ButtonElement(
        Placement placement,
        Component label,
        int width,
        int height,
        ButtonAction action,
        String url
) implements WelcomeElement {
    public static final MapCodec<ButtonElement> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(
                    Placement.MAP_CODEC.forGetter(ButtonElement::placement),
                    ComponentSerialization.CODEC.fieldOf("label").forGetter(ButtonElement::label),
                    LayoutCodecs.SIZE.optionalFieldOf("width", 100).forGetter(ButtonElement::width),
                    LayoutCodecs.SIZE.optionalFieldOf("height", 20).forGetter(ButtonElement::height),
                    ButtonAction.CODEC.optionalFieldOf("action", ButtonAction.CLOSE).forGetter(ButtonElement::action),
                    Codec.STRING.optionalFieldOf("url", "").forGetter(ButtonElement::url)
            )
            .apply(instance, ButtonElement::new));

    @Override
    public ElementType getType() {
        return ElementType.BUTTON;
    }

    @Override
    public ButtonElement withPlacement(Placement placement) {
        return new ButtonElement(placement, label, width, height, action, url);
    }

    public ButtonElement withLabel(Component label) {
        return new ButtonElement(placement, label, width, height, action, url);
    }

    public ButtonElement withSize(int width, int height) {
        return new ButtonElement(placement, label, width, height, action, url);
    }

    public ButtonElement withAction(ButtonAction action) {
        return new ButtonElement(placement, label, width, height, action, url);
    }

    public ButtonElement withUrl(String url) {
        return new ButtonElement(placement, label, width, height, action, url);
    }

    /**
     * Trims whitespace, then accepts only URIs whose scheme is https in any letter case and that
     * have a host. An http scheme, a missing host, or text that fails URI syntax all yield empty.
     */
    public static Optional<URI> parseUrl(String url) {
        try {
            URI uri = new URI(url.trim());
            if ("https".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null) {
                return Optional.of(uri);
            }
        } catch (URISyntaxException ignored) {
        }
        return Optional.empty();
    }
}
