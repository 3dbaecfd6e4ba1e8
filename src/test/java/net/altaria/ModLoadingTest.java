/*
 * Checks what loading the mod sets up once a server starts. Four payloads are registered as
 * optional with version "1"; three go to the client and have client handlers, and SaveLayoutPacket
 * has a server handler. The default config file exists, the pack's layout is active, and the
 * welcomescreen command is registered. A config screen is reached through the mod container.
 */
package net.altaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.altaria.data.WelcomeScreenManager;
import net.altaria.network.packet.OpenEditorPacket;
import net.altaria.network.packet.SaveLayoutPacket;
import net.altaria.network.packet.SaveResultPacket;
import net.altaria.network.packet.WelcomeScreenPacket;

import org.junit.jupiter.api.Test;

class ModLoadingTest {
    @Test
    void loadingRegistersPayloadsListenersCommandsAndConfigScreen() {
        TestGame game = new TestGame().packLayout("main", "{}").start();

        // These are the payloads the client receives; the other listed type must have neither a
        // client direction nor a client handler.
        List<CustomPacketPayload.Type<?>> toClient = List.of(WelcomeScreenPacket.PACKET_ID, OpenEditorPacket.PACKET_ID, SaveResultPacket.PACKET_ID);
        for (CustomPacketPayload.Type<?> type : List.of(WelcomeScreenPacket.PACKET_ID, OpenEditorPacket.PACKET_ID, SaveResultPacket.PACKET_ID, SaveLayoutPacket.PACKET_ID)) {
            NetworkRegistry.Payload<?> payload = NetworkRegistry.get(type);
            assertTrue(payload.optional());
            assertEquals("1", payload.version());
            assertEquals(toClient.contains(type), payload.toClient());
            assertEquals(toClient.contains(type), NetworkRegistry.getClientHandler(type) != null);
        }
        // SaveLayoutPacket, the one type outside toClient, is the one checked for a server
        // handler.
        assertNotNull(NetworkRegistry.get(SaveLayoutPacket.PACKET_ID).serverHandler());

        // The config file was written with its defaults, and the reload listener and commands are in.
        assertTrue(Files.exists(TestGame.CONFIG_DIR.resolve("welcomescreen.json5")));
        // The pack's layout is just {}, which still decodes, so an active layout shows that the
        // reload listener ran.
        assertTrue(WelcomeScreenManager.getActiveLayout().isPresent());
        assertTrue(game.server.getCommands().getDispatcher().getRoot().getChildren().stream().anyMatch(node -> node.getName().equals("welcomescreen")));

        // An empty anonymous subclass gives a concrete parent screen to pass to the factory.
        Screen parent = new Screen(Component.literal("Mods")) {
        };
        // orElseThrow fails the test if the container has no config screen factory registered.
        Screen configScreen = TestGame.CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(TestGame.CONTAINER, parent);
        assertEquals("Welcome Screen", configScreen.getTitle().getString());
        game.server.stop();
    }
}
