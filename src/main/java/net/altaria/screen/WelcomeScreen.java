/*
 * Shows a WelcomeLayout as a full screen. init turns each button element into a real widget at the
 * renderer's bounds, and extractRenderState draws the other elements before the widgets. The
 * background is the layout's own texture when present, otherwise the screen default. A press
 * either opens the button's URL behind a confirmation screen or closes the screen.
 */
package net.altaria.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.altaria.layout.ButtonAction;
import net.altaria.layout.ButtonElement;
import net.altaria.layout.WelcomeElement;
import net.altaria.layout.WelcomeLayout;

public class WelcomeScreen extends Screen {
    private final WelcomeLayout layout;

    public WelcomeScreen(WelcomeLayout layout) {
        super(Component.translatable("screen.welcomescreen.title"));
        this.layout = layout;
    }

    @Override
    protected void init() {
        super.init();
        for (WelcomeElement element : this.layout.elements()) {
            if (element instanceof ButtonElement button) {
                // Bounds come from the screen's width and height at the moment init runs.
                WelcomeLayoutRenderer.Bounds bounds = WelcomeLayoutRenderer.getBounds(button, this.font, this.width, this.height);
                Button widget = addRenderableWidget(
                    WelcomeLayoutRenderer.createButton(button, bounds, pressed -> onButtonPressed(button))
                );
                // An OPEN_URL button whose URL does not parse is shown but disabled, so it cannot
                // be pressed to no effect.
                if (button.action() == ButtonAction.OPEN_URL && ButtonElement.parseUrl(button.url()).isEmpty()) {
                    widget.active = false;
                }
            }
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        for (WelcomeElement element : this.layout.elements()) {
            WelcomeLayoutRenderer.renderElement(
                context, this.font, element, this.width, this.height,
                false,
                delta
            );
        }
        // Called last so the widgets are drawn on top of the layout elements.
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        if (this.layout.background().isPresent()) {
            WelcomeLayoutRenderer.renderBackground(
                context,
                this.layout.background().get(),
                this.width,
                this.height
            );
        }
        else {
            super.extractBackground(context, mouseX, mouseY, delta);
        }
    }

    private void onButtonPressed(ButtonElement button) {
        if (button.action() == ButtonAction.OPEN_URL) {
            // This screen is passed as the parent for the confirmation screen.
            ButtonElement.parseUrl(button.url()).ifPresent(uri -> ConfirmLinkScreen.confirmLinkNow(this, uri, false));
        }
        else {
            // Any action other than OPEN_URL closes the screen.
            this.onClose();
        }
    }
}
