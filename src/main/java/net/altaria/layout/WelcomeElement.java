/*
 * Elements are encoded with a "type" key, and its ElementType selects the codec for the remaining
 * fields.
 */
package net.altaria.layout;

import com.mojang.serialization.Codec;

public sealed interface WelcomeElement permits TextElement, ImageElement, ButtonElement {
    Codec<WelcomeElement> CODEC = ElementType.CODEC.dispatch("type", WelcomeElement::getType, ElementType::getCodec);

    ElementType getType();
    Placement placement();

    WelcomeElement withPlacement(Placement placement);
}
