// Stand-in for Minecraft's MultiLineEditBox: a text area where Enter starts a new line.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class MultiLineEditBox extends AbstractTextInput {
    private final Component placeholder;

    private MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
        super(font, x, y, width, height, message);
        this.placeholder = placeholder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void setValueListener(Consumer<String> listener) {
        this.listener = listener;
    }

    // Enter, or the keypad's Enter, adds a line break.
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isFocused() || !visible || event.key() != 257 && event.key() != 335) return super.keyPressed(event);
        setValue(getValue() + "\n");
        return true;
    }

    // The box shows the lines that fit, or the grey placeholder while empty.
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractWidgetRenderState(graphics, mouseX, mouseY, delta);
        if (getValue().isEmpty()) {
            graphics.text(font, placeholder, x + 4, y + 4, 0xFF808080, false);
            return;
        }
        // Lines break only at line breaks and are drawn unwrapped, where the game's box wraps long
        // lines to its width.
        String[] lines = getValue().split("\n", -1);
        for (int i = 0; i < lines.length && 4 + (i + 1) * font.lineHeight <= height; i++) {
            graphics.text(font, Component.literal(lines[i]), x + 4, y + 4 + i * font.lineHeight, 0xFFE0E0E0, false);
        }
    }

    public static class Builder {
        private int x;
        private int y;
        private Component placeholder = Component.empty();

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setPlaceholder(Component placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public MultiLineEditBox build(Font font, int width, int height, Component message) {
            return new MultiLineEditBox(font, x, y, width, height, placeholder, message);
        }
    }
}
