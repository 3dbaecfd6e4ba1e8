// Stand-in for Minecraft's ToastManager: keeps the toasts shown, oldest first; here they never time out.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToastManager {
    private final List<SystemToast> toasts = new ArrayList<>();

    public List<SystemToast> toasts() {
        return Collections.unmodifiableList(toasts);
    }

    // A toast with the id of one already shown takes its place.
    void addOrUpdate(SystemToast toast) {
        for (int i = 0; i < toasts.size(); i++) {
            if (toasts.get(i).id() == toast.id()) {
                toasts.set(i, toast);
                return;
            }
        }
        toasts.add(toast);
    }
}
