// Stand-in for Brigadier's CommandContext: a small working replacement, not the library.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        // A primitive class such as int.class stands for its boxed values.
        if (value == null || !clazz.isPrimitive() && !clazz.isInstance(value)) {
            throw new IllegalArgumentException("No argument '" + name + "' of type " + clazz.getSimpleName());
        }
        return (V) value;
    }
}
