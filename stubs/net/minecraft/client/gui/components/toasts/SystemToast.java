// Stand-in for Minecraft's SystemToast: a notification with a title and an optional message.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public record SystemToast(SystemToastId id, Component title, @Nullable Component message) {
    public static void addOrUpdate(ToastManager manager, SystemToastId id, Component title, @Nullable Component message) {
        manager.addOrUpdate(new SystemToast(id, title, message));
    }

    public enum SystemToastId {
        PERIODIC_NOTIFICATION
    }
}
