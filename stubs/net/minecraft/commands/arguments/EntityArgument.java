// Stand-in for Minecraft's EntityArgument.players(): a player name, @a for all players or @s for the source.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(Component.literal("No player was found"));

    public record Selector(String text) {
    }

    public static EntityArgument players() {
        return new EntityArgument();
    }

    @Override
    public Selector parse(StringReader reader) {
        return new Selector(reader.readUnquotedString());
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String text = context.getArgument(name, Selector.class).text();
        List<ServerPlayer> online = context.getSource().getServer().getPlayerList().getPlayers();
        // Only @a, @s and an exact player name are told apart here, while the game's selectors
        // also take @p, @r, @e and bracketed filters.
        List<ServerPlayer> players = switch (text) {
            case "@a" -> List.copyOf(online);
            case "@s" -> List.of(context.getSource().getPlayerOrException());
            default -> online.stream().filter(player -> player.getScoreboardName().equals(text)).toList();
        };
        if (players.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return players;
    }
}
