// Stand-in for Minecraft's EditBox: a one-line text field that takes typed characters and Backspace while focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractTextInput {
    private int textColor = 0xFFE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(font, x, y, width, height, message);
        maxLength = 32;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(getValue());
    }

    public void setResponder(Consumer<String> responder) {
        listener = responder;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    // The box shows the end of the text that fits in it.
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractWidgetRenderState(graphics, mouseX, mouseY, delta);
        String shown = getValue();
        while (!shown.isEmpty() && font.width(shown) > width - 8) shown = shown.substring(1);
        graphics.text(font, Component.literal(shown), x + 4, y + (height - 8) / 2, textColor, true);
    }
}
