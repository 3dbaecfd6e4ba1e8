// Stand-in for the text editing that Minecraft's EditBox and MultiLineEditBox share; the cursor always stays at the end.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

abstract class AbstractTextInput extends AbstractWidget {
    protected final Font font;
    protected int maxLength = Integer.MAX_VALUE;
    protected Consumer<String> listener = text -> {};
    private String value = "";

    AbstractTextInput(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    // Text past the maximum length is cut off, and the listener hears of every change, as of typing.
    public void setValue(String text) {
        String limited = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (limited.equals(value)) return;
        value = limited;
        listener.accept(value);
    }

    // Like chat, it refuses control characters, DEL and the section sign.
    @Override
    public boolean charTyped(CharacterEvent event) {
        int c = event.codepoint();
        if (!isFocused() || !visible || c < 32 || c == 127 || c == 167) return false;
        setValue(value + event.codepointAsString());
        return true;
    }

    // Backspace removes the last character.
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isFocused() || !visible || event.key() != 259) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.offsetByCodePoints(value.length(), -1)));
        return true;
    }

    // A black box with a grey border, white while focused.
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.outline(x, y, width, height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
