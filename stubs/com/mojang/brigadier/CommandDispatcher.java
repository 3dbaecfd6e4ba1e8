// Stand-in for Brigadier's CommandDispatcher: a small working replacement, not the library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    public static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    public static final SimpleCommandExceptionType INCORRECT_ARGUMENT =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        reader.skipWhitespace();
        while (reader.canRead()) {
            int start = reader.getCursor();
            CommandNode<S> next = null;
            List<CommandSyntaxException> errors = new ArrayList<>();
            // Only children the source may use are tried, literals before arguments.
            for (CommandNode<S> child : node.getChildren().stream().filter(child -> child.canUse(source))
                    .sorted(Comparator.comparing(child -> !(child instanceof LiteralCommandNode))).toList()) {
                reader.setCursor(start);
                try {
                    if (child.parse(reader, arguments)) {
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    errors.add(e);
                }
            }
            if (next == null) {
                if (errors.size() == 1) {
                    throw errors.get(0);
                }
                throw (node == root ? UNKNOWN_COMMAND : INCORRECT_ARGUMENT).create();
            }
            node = next;
            // Any run of whitespace separates nodes here, and leading whitespace is skipped at the
            // start; Brigadier itself expects exactly one space between nodes.
            reader.skipWhitespace();
        }
        if (node.getCommand() == null) {
            throw UNKNOWN_COMMAND.create();
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }
}
