/*
 * Registers the /welcomescreen command tree with edit, show and reset branches, all gated by the
 * permission level in WelcomeServerPacket.EDIT_PERMISSION. Each branch reads or changes the layout
 * held by WelcomeScreenManager, and edit and show send it to players through WelcomeServerPacket.
 * The returned int is the command result, 0 on failure.
 */
package net.altaria.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.altaria.data.WelcomeScreenManager;
import net.altaria.layout.WelcomeLayout;
import net.altaria.network.WelcomeServerPacket;

public class CommandInit {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires check sits on the root literal, so every subcommand inherits it. Show
        // without targets uses the executing player, and getPlayerOrException throws a syntax
        // exception when a non-player source such as the console runs it.
        dispatcher.register(Commands.literal("welcomescreen")
                .requires(source -> source.permissions().hasPermission(WelcomeServerPacket.EDIT_PERMISSION))
                .then(Commands.literal("edit")
                        .executes(context -> executeEdit(context.getSource())))
                .then(Commands.literal("show")
                        .executes(context -> executeShow(context.getSource(), List.of(context.getSource().getPlayerOrException())))
                        .then(Commands.argument("targets", EntityArgument.players())
                                .executes(context -> executeShow(context.getSource(), EntityArgument.getPlayers(context, "targets")))))
                .then(Commands.literal("reset")
                        .executes(context -> executeReset(context.getSource())))
        );
    }

    /**
     * Seeds the editor with the active layout, or with the built-in default when neither a world
     * nor a datapack layout exists. A false return from sendEditor is reported as a failure with
     * result 0.
     */
    private static int executeEdit(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        if (!WelcomeServerPacket.sendEditor(player, WelcomeScreenManager.getActiveLayout().orElseGet(WelcomeLayout::createDefault))) {
            source.sendFailure(Component.translatable("commands.welcomescreen.edit.missing_client"));
            return 0;
        }
        return 1;
    }

    /**
     * Returns the number of targets, so showing to two players yields 2. With no active layout
     * nothing is sent and 0 is returned, even if targets were given.
     */
    private static int executeShow(CommandSourceStack source, Collection<ServerPlayer> players) {
        Optional<WelcomeLayout> layout = WelcomeScreenManager.getActiveLayout();
        if (layout.isEmpty()) {
            source.sendFailure(Component.translatable("commands.welcomescreen.show.no_layout"));
            return 0;
        }
        for (ServerPlayer player : players) {
            WelcomeServerPacket.sendWelcomeScreen(player, layout.get());
        }
        source.sendSuccess(() -> Component.translatable("commands.welcomescreen.show.success", players.size()), false);
        return players.size();
    }

    /**
     * Only the world-level layout can be reset. Once it is cleared, getActiveLayout falls back to
     * the datapack layout if one was loaded.
     */
    private static int executeReset(CommandSourceStack source) {
        if (!WelcomeScreenManager.hasWorldLayout()) {
            source.sendFailure(Component.translatable("commands.welcomescreen.reset.nothing"));
            return 0;
        }
        if (!WelcomeScreenManager.resetWorldLayout(source.getServer())) {
            source.sendFailure(Component.translatable("commands.welcomescreen.reset.failed"));
            return 0;
        }
        // The true flag also notifies other operators, unlike the success message for show.
        source.sendSuccess(() -> Component.translatable("commands.welcomescreen.reset.success"), true);
        return 1;
    }
}
