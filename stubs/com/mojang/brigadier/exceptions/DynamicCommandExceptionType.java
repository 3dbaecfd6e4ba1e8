// Stand-in for Brigadier's DynamicCommandExceptionType: a small working replacement, not the library.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import java.util.function.Function;

public class DynamicCommandExceptionType {
    private final Function<Object, Message> function;

    public DynamicCommandExceptionType(Function<Object, Message> function) {
        this.function = function;
    }

    public CommandSyntaxException create(Object arg) {
        return new CommandSyntaxException(function.apply(arg));
    }
}
