/*
 * Client-only entry point that binds handlers for the three server-to-client payloads and exposes
 * the config screen. Each handler passes its payload to WelcomeClientPacket, which opens or
 * updates screens.
 */
package net.altaria.neoforge.client;

import me.shedaniel.autoconfig.AutoConfigClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.altaria.config.WelcomeScreenConfig;
import net.altaria.network.WelcomeClientPacket;
import net.altaria.network.packet.OpenEditorPacket;
import net.altaria.network.packet.SaveResultPacket;
import net.altaria.network.packet.WelcomeScreenPacket;

// Dist.CLIENT keeps this (Minecraft-referencing) class off dedicated servers.
@Mod(value = "welcomescreen", dist = Dist.CLIENT)
public class WelcomeScreenNeoForgeClient {

    public WelcomeScreenNeoForgeClient(IEventBus modBus, ModContainer container) {
        // Client handlers are registered apart from the payload types, which WelcomeScreenNeoForge
        // registers with their codecs.
        modBus.addListener(RegisterClientPayloadHandlersEvent.class, WelcomeScreenNeoForgeClient::registerPayloadHandlers);

        // Lets the mod list open an AutoConfig-built screen for WelcomeScreenConfig, with parent
        // as the screen it was opened from.
        container.registerExtensionPoint(IConfigScreenFactory.class, (IConfigScreenFactory) (modContainer, parent) ->
                AutoConfigClient.getConfigScreen(WelcomeScreenConfig.class, parent).get());
    }

    private static void registerPayloadHandlers(RegisterClientPayloadHandlersEvent event) {
        // The context argument goes unused, since each handler needs only the payload.
        event.register(WelcomeScreenPacket.PACKET_ID, (payload, context) ->
                WelcomeClientPacket.handleWelcomeScreen(payload));
        event.register(OpenEditorPacket.PACKET_ID, (payload, context) ->
                WelcomeClientPacket.handleOpenEditor(payload));
        event.register(SaveResultPacket.PACKET_ID, (payload, context) ->
                WelcomeClientPacket.handleSaveResult(payload));
    }
}
