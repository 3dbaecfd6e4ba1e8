// Stand-in for Minecraft's CommonListenerCookie: what the login phase hands to the play phase.
package net.minecraft.server.network;

import net.minecraft.server.players.NameAndId;

public record CommonListenerCookie(NameAndId nameAndId) {
}
