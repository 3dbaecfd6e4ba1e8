/*
 * Runs a layout's command list on behalf of a player. Each command runs as that player at
 * gamemaster permission level, with success output dropped and failure output sent to the log.
 * Commands run in list order, and an exception in one is logged without stopping the rest.
 */
package net.altaria.data;

import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WelcomeScreenCommands {
    private static final Logger LOGGER = LogManager.getLogger("WelcomeScreen");

    public static void runCommands(MinecraftServer server, ServerPlayer player, List<String> commands) {
        for (String command : commands) {
            try {
                // A fresh source is built per command, so each logged failure names the exact
                // command text that produced it.
                CommandSourceStack source = player.createCommandSourceStack()
                        .withSource(createErrorOutput(command))
                        .withPermission(LevelBasedPermissionSet.GAMEMASTER);
                server.getCommands().performPrefixedCommand(source, command);
            } catch (Exception e) {
                LOGGER.error("Error occurred while running welcome screen command \"{}\". {}", command, e.toString());
            }
        }
    }

    /**
     * Adapts command feedback into log warnings. acceptsSuccess false drops success messages,
     * acceptsFailure true lets errors reach sendSystemMessage, and shouldInformAdmins false keeps
     * them out of operator chat.
     */
    private static CommandSource createErrorOutput(String command) {
        return new CommandSource() {
            public void sendSystemMessage(Component message) {
                LOGGER.warn("Welcome screen command \"{}\" failed: {}", command, message.getString());
            }

            public boolean acceptsSuccess() {
                return false;
            }

            public boolean acceptsFailure() {
                return true;
            }

            public boolean shouldInformAdmins() {
                return false;
            }
        };
    }
}
