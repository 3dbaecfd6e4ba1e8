// Stand-in for Minecraft's AbstractWidget: a rectangle with a message that draws itself and takes clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    // Every font measures alike, so the widgets share one.
    protected static final Font FONT = new Font();
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected Component message;
    public boolean active = true;
    public boolean visible = true;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    // Only a left click on an active, visible widget is taken, as in the game.
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
        onClick(event);
        return true;
    }

    protected void onClick(MouseButtonEvent event) {
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (visible) extractWidgetRenderState(graphics, mouseX, mouseY, delta);
    }

    // Draws a button: a grey box with its centred label, outlined in white when hovered, darker with a grey label when disabled.
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(x, y, x + width, y + height, active ? 0xFF6F6F6F : 0xFF2F2F2F);
        if (isMouseOver(mouseX, mouseY)) {
            graphics.outline(x, y, width, height, 0xFFFFFFFF);
        }
        graphics.centeredText(FONT, message, x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
