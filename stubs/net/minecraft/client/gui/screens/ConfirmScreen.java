// Stand-in for Minecraft's ConfirmScreen: a question with Yes and No buttons that answer the callback.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    protected final Consumer<Boolean> callback;
    protected final Component message;
    protected final Component yesButton;
    protected final Component noButton;

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message) {
        // The labels are literal Yes and No here, where the game uses its translated texts.
        this(callback, title, message, Component.literal("Yes"), Component.literal("No"));
    }

    protected ConfirmScreen(Consumer<Boolean> callback, Component title, Component message, Component yesButton, Component noButton) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yesButton = yesButton;
        this.noButton = noButton;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(yesButton, button -> callback.accept(true)).bounds(width / 2 - 155, height / 6 + 96, 150, 20).build());
        addRenderableWidget(Button.builder(noButton, button -> callback.accept(false)).bounds(width / 2 + 5, height / 6 + 96, 150, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.centeredText(font, title, width / 2, 70, 0xFFFFFFFF);
        // The message is one unwrapped line here, where the game wraps it to the screen's width.
        graphics.centeredText(font, message, width / 2, 90, 0xFFFFFFFF);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    // Escape answers No.
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.isEscape()) {
            callback.accept(false);
            return true;
        }
        return super.keyPressed(event);
    }
}
