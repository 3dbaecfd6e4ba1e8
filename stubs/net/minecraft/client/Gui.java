// Stand-in for Minecraft's Gui: the client's current screen and toasts, on a 427 x 240 GUI.
package net.minecraft.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.Nullable;

public class Gui {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private final Minecraft minecraft;
    private final ToastManager toastManager = new ToastManager();
    private @Nullable Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // A new screen is laid out for the GUI size; null closes the current one.
    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(minecraft, WIDTH, HEIGHT);
    }

    public @Nullable Screen screen() {
        return screen;
    }

    public ToastManager toastManager() {
        return toastManager;
    }

    // One frame: the screen's background, then the screen itself.
    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (screen == null) return;
        screen.extractBackground(graphics, mouseX, mouseY, 0);
        screen.extractRenderState(graphics, mouseX, mouseY, 0);
    }
}
