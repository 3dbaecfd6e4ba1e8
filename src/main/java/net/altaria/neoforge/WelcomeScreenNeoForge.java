/*
 * Mod entry point on NeoForge: it runs the shared init and then wires the mod's parts to loader
 * events. Network payload types are registered on the mod bus. The welcome-layout reload listener,
 * the WelcomeScreenManager start and stop hooks and command registration go on the game-wide
 * NeoForge bus.
 */
package net.altaria.neoforge;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.altaria.WelcomeScreenMain;
import net.altaria.command.CommandInit;
import net.altaria.data.WelcomeScreenLoader;
import net.altaria.data.WelcomeScreenManager;
import net.altaria.network.WelcomeServerPacket;
import net.altaria.network.packet.OpenEditorPacket;
import net.altaria.network.packet.SaveLayoutPacket;
import net.altaria.network.packet.SaveResultPacket;
import net.altaria.network.packet.WelcomeScreenPacket;

@Mod("welcomescreen")
public class WelcomeScreenNeoForge {

    public WelcomeScreenNeoForge(IEventBus modBus) {
        // Shared setup runs first, before any listener below can fire.
        WelcomeScreenMain.init();

        // Payload registration is a mod-lifecycle event, so it goes on the constructor's mod bus
        // rather than NeoForge.EVENT_BUS.
        modBus.addListener(RegisterPayloadHandlersEvent.class, WelcomeScreenNeoForge::registerPayloads);

        // Adds a fresh WelcomeScreenLoader, keyed by WelcomeScreenLoader.ID, whenever server data
        // reload listeners are collected.
        NeoForge.EVENT_BUS.addListener(AddServerReloadListenersEvent.class, event ->
                event.addListener(WelcomeScreenLoader.ID, new WelcomeScreenLoader()));
        // WelcomeScreenManager receives the server once it has started and is told when it stops.
        NeoForge.EVENT_BUS.addListener(ServerStartedEvent.class, event ->
                WelcomeScreenManager.onServerStarted(event.getServer()));
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, event ->
                WelcomeScreenManager.onServerStopped());
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event ->
                CommandInit.register(event.getDispatcher()));
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Optional: peers without these payloads can still connect.
        PayloadRegistrar registrar = event.registrar("1").optional();

        // The three server-to-client types register only codecs here; their client handlers are
        // bound in WelcomeScreenNeoForgeClient.
        registrar.playToClient(WelcomeScreenPacket.PACKET_ID, WelcomeScreenPacket.PACKET_CODEC);
        registrar.playToClient(OpenEditorPacket.PACKET_ID, OpenEditorPacket.PACKET_CODEC);
        registrar.playToClient(SaveResultPacket.PACKET_ID, SaveResultPacket.PACKET_CODEC);

        // The context player is cast to ServerPlayer because this payload only travels to the
        // server.
        registrar.playToServer(SaveLayoutPacket.PACKET_ID, SaveLayoutPacket.PACKET_CODEC, (payload, context) ->
                WelcomeServerPacket.handleSaveLayout((ServerPlayer) context.player(), payload));
    }
}
