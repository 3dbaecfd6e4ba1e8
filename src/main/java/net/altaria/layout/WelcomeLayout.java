/*
 * Root layout: an optional background, an ordered element list, and command strings. CODEC reads
 * it from JSON, and PACKET_CODEC reuses CODEC with registry access for network transfer, so both
 * forms share one schema. Missing elements or commands decode to empty lists. The with methods
 * return changed copies, and createDefault supplies the layout the edit command falls back to when
 * none is active.
 */
package net.altaria.layout;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record WelcomeLayout(
        Optional<WelcomeBackground> background,
        List<WelcomeElement> elements,
        List<String> commands
) {
    public static final Codec<WelcomeLayout> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    WelcomeBackground.CODEC.optionalFieldOf("background").forGetter(WelcomeLayout::background),
                    WelcomeElement.CODEC.listOf().optionalFieldOf("elements", List.of()).forGetter(WelcomeLayout::elements),
                    Codec.STRING.listOf().optionalFieldOf("commands", List.of()).forGetter(WelcomeLayout::commands)
            )
            .apply(instance, WelcomeLayout::new));

    /**
     * Builds the stream codec from CODEC with the buffer's registry access, so a packet carries
     * exactly the fields the JSON codec defines.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WelcomeLayout> PACKET_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

    public WelcomeLayout withBackground(Optional<WelcomeBackground> background) {
        return new WelcomeLayout(background, elements, commands);
    }

    /**
     * List.copyOf takes an immutable snapshot, so later changes to the caller's list do not reach
     * the layout.
     */
    public WelcomeLayout withElements(List<WelcomeElement> elements) {
        return new WelcomeLayout(background, List.copyOf(elements), commands);
    }

    public WelcomeLayout withCommands(List<String> commands) {
        return new WelcomeLayout(background, elements, List.copyOf(commands));
    }

    /**
     * Delegates to withCommands, so the result holds an immutable empty command list and keeps the
     * background and elements unchanged.
     */
    public WelcomeLayout withoutCommands() {
        return withCommands(List.of());
    }

    /**
     * The fallback layout: a title at scale 2 with shadow, centered body text, and a 100 by 20
     * close button anchored bottom-center at offset -20. Both texts are white, 0xFFFFFF. There
     * are no commands and no background.
     */
    public static WelcomeLayout createDefault() {
        List<WelcomeElement> elements = List.of(
                new TextElement(
                        new Placement(Anchor.TOP_CENTER, Anchor.TOP_CENTER, 0, 20),
                        List.of(Component.translatable("screen.welcomescreen.default.title")),
                        0xFFFFFF,
                        2.0F,
                        true
                ),
                new TextElement(
                        new Placement(Anchor.CENTER, Anchor.CENTER, 0, 0),
                        List.of(Component.translatable("screen.welcomescreen.default.text")),
                        0xFFFFFF,
                        1.0F,
                        false
                ),
                new ButtonElement(
                        new Placement(Anchor.BOTTOM_CENTER, Anchor.BOTTOM_CENTER, 0, -20),
                        Component.translatable("screen.welcomescreen.close"),
                        100,
                        20,
                        ButtonAction.CLOSE,
                        ""
                )
        );

        return new WelcomeLayout(Optional.empty(), elements, List.of());
    }
}
