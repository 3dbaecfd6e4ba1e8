// Stand-in for Brigadier's Message: a small working replacement, not the library.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
