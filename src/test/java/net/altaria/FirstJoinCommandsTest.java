/*
 * Checks that a layout's first-join commands run on the server once, for the first join only,
 * after the welcome screen has opened on the client, and that the payload the client receives
 * carries no commands. It registers a probe command, catches warnings from the WelcomeScreen
 * logger and wraps the client's payload handler. The finally block puts back the config flag, the
 * handler and the logger level so later tests see them unchanged.
 */
package net.altaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.altaria.network.packet.WelcomeScreenPacket;
import net.altaria.screen.WelcomeScreen;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

class FirstJoinCommandsTest {
    @Test
    @SuppressWarnings("unchecked")
    void commandsRunOnceAsTheFirstJoiningPlayerAndNeverReachTheClient() {
        // nosuch does not exist and "probe x" does not parse, so only the two plain probes run and
        // the other two each log a warning.
        TestGame game = new TestGame().packLayout("main", "{\"commands\": [\"probe\", \"nosuch\", \"probe x\", \"probe\"]}").start();
        // The probe records who runs it, at which level, and whether the welcome screen was sent before.
        List<String> runs = new ArrayList<>();
        game.server.getCommands().getDispatcher().register(Commands.literal("probe").executes(context -> {
            var source = context.getSource();
            // Minecraft.getInstance is the joining client here, so this records whether the
            // welcome screen was already open when the command ran.
            runs.add(source.getPlayer().getScoreboardName() + " " + source.permissions() + " " + (Minecraft.getInstance().gui.screen() instanceof WelcomeScreen));
            return 1;
        }));
        List<String> warnings = new ArrayList<>();
        var logger = (Logger) LogManager.getLogger("WelcomeScreen");
        var appender = new AbstractAppender("warnings", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                if (event.getLevel() == Level.WARN) warnings.add(event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        logger.addAppender(appender);
        // Lowering the level to WARN lets warnings reach the appender; finally sets it back to
        // ERROR.
        logger.setLevel(Level.WARN);
        // The client's own handler is wrapped, so it records what came through the payload's codec.
        var handler = (IPayloadHandler<WelcomeScreenPacket>) NetworkRegistry.getClientHandler(WelcomeScreenPacket.PACKET_ID);
        List<List<String>> received = new ArrayList<>();
        NetworkRegistry.registerClientHandler(WelcomeScreenPacket.PACKET_ID, (payload, context) -> {
            received.add(payload.layout().commands());
            handler.handle(payload, context);
        });
        try {
            Minecraft client = game.join("Alex", false, true);
            // Alex is no operator, yet the commands run at GAMEMASTER level, and nothing they
            // output reaches Alex's chat.
            assertEquals(List.of("Alex GAMEMASTER true", "Alex GAMEMASTER true"), runs);
            // Each warning quotes the failed command, and the text between the first pair of
            // quotes is kept.
            assertEquals(List.of("nosuch", "probe x"), warnings.stream().map(warning -> warning.split("\"")[1]).toList());
            assertTrue(client.chat.isEmpty());

            // A returning player is shown the screen again, but runs nothing.
            WelcomeScreenMain.CONFIG.alwaysShowWelcomeScreen = true;
            game.server.getPlayerList().remove(game.player("Alex"));
            game.join("Alex", false, true);
            // The second join shows the screen again, but the probe count stays at 2.
            assertEquals(2, runs.size());
            // Both joins delivered the layout with an empty command list, so the commands stay on
            // the server.
            assertEquals(List.of(List.of(), List.of()), received);
        } finally {
            WelcomeScreenMain.CONFIG.alwaysShowWelcomeScreen = false;
            NetworkRegistry.registerClientHandler(WelcomeScreenPacket.PACKET_ID, handler);
            logger.removeAppender(appender);
            logger.setLevel(Level.ERROR);
            game.server.stop();
        }
    }
}
