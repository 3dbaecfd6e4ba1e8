/*
 * Turns layout elements into screen geometry and draws them. getBounds combines getWidth and
 * getHeight with the element's anchor, offset and pivot, and renderElement and renderText draw at
 * those bounds. The screen and any caller that positions widgets therefore see the same
 * rectangles. Button elements are drawn only when the caller asks for it, through a throwaway
 * Button widget built by createButton.
 */
package net.altaria.screen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.altaria.layout.ButtonElement;
import net.altaria.layout.ImageElement;
import net.altaria.layout.Placement;
import net.altaria.layout.TextElement;
import net.altaria.layout.WelcomeBackground;
import net.altaria.layout.WelcomeElement;

public class WelcomeLayoutRenderer {
    public record Bounds(int x, int y, int width, int height) {
        /**
         * The margin grows the box on every side, with right and bottom edges exclusive; for x=10,
         * width=20 and margin=2 it accepts 8 <= mouseX < 32.
         */
        public boolean contains(double mouseX, double mouseY, int margin) {
            return mouseX >= this.x - margin && mouseX < this.x + this.width + margin &&
                mouseY >= this.y - margin && mouseY < this.y + this.height + margin;
        }
    }

    public static Bounds getBounds(WelcomeElement element, Font textRenderer, int screenWidth, int screenHeight) {
        int width = getWidth(element, textRenderer);
        int height = getHeight(element, textRenderer);
        Placement placement = element.placement();

        // The anchor picks a point on the screen, the offset shifts it, and the pivot picks which
        // point of the element lands there; for screenWidth 320, anchor factor 0.5, x 10, width
        // 100 and pivot 0.5 this gives 160 + 10 - 50 = 120.
        int x = Math.round(
            screenWidth * placement.anchor().getXFactor()
                + placement.x()
                - width * placement.pivot().getXFactor()
        );
        int y = Math.round(
            screenHeight * placement.anchor().getYFactor()
                + placement.y()
                - height * placement.pivot().getYFactor()
        );

        return new Bounds(x, y, width, height);
    }

    public static int getWidth(WelcomeElement element, Font textRenderer) {
        // With no default branch, this switch compiles only because the three cases cover every
        // permitted WelcomeElement subtype, so a new element kind must be added here and in
        // getHeight.
        return switch (element) {
            case TextElement text -> {
                int width = 0;
                for (Component line : text.lines()) {
                    width = Math.max(width, textRenderer.width(line));
                }
                // Takes the widest line in unscaled pixels and rounds up after scaling, so the box
                // is never narrower than the drawn text; no lines gives 0.
                yield (int) Math.ceil(width * text.scale());
            }
            case ImageElement image -> image.width();
            case ButtonElement button -> button.width();
        };
    }

    public static int getHeight(WelcomeElement element, Font textRenderer) {
        return switch (element) {
            case TextElement text -> text.lines().isEmpty()
                ? 0
                : (int) Math.ceil(((text.lines().size() - 1) * TextElement.LINE_HEIGHT + textRenderer.lineHeight) * text.scale());
            case ImageElement image -> image.height();
            case ButtonElement button -> button.height();
        };
    }

    public static void renderBackground(GuiGraphicsExtractor context, WelcomeBackground background, int width, int height) {
        // Brightness is used for all three color channels with full alpha, giving a grey tint that
        // darkens the texture evenly.
        int tint = ARGB.colorFromFloat(
            1.0f,
            background.brightness(),
            background.brightness(),
            background.brightness()
        );
        // Covers the whole screen from the origin while giving tileSize as the texture size, so
        // each copy of the texture spans tileSize pixels.
        context.blit(
            RenderPipelines.GUI_TEXTURED,
            background.texture(),
            0, 0,
            0.0f, 0.0f,
            width, height,
            background.tileSize(), background.tileSize(),
            tint
        );
    }

    public static void renderElement(
        GuiGraphicsExtractor context,
        Font textRenderer,
        WelcomeElement element,
        int screenWidth,
        int screenHeight,
        boolean renderButtons,
        float delta
    ) {
        Bounds bounds = getBounds(element, textRenderer, screenWidth, screenHeight);

        switch (element) {
            case TextElement text -> renderText(context, textRenderer, text, bounds);
            // Draws the u/v region of the texture at the element's own width and height, using the
            // resolved texture size for the UV math.
            case ImageElement image -> context.blit(
                RenderPipelines.GUI_TEXTURED,
                image.texture(),
                bounds.x(), bounds.y(),
                image.u(), image.v(),
                image.width(), image.height(),
                image.getResolvedTextureWidth(), image.getResolvedTextureHeight()
            );
            case ButtonElement button -> {
                // When false, button elements draw nothing here, because the caller is expected to
                // show real widgets for them.
                if (renderButtons) {
                    Button realButton = createButton(button, bounds, widget -> {});
                    // The no-op widget exists only to be drawn; mouse position -1,-1 keeps it from
                    // ever looking hovered.
                    realButton.extractRenderState(context, -1, -1, delta);
                }
            }
        }
    }

    /**
     * Creates an actual button widget for the given element.
     *
     * @param button The button element from the layout.
     * @param bounds Pre-computed bounds.
     * @param pressAction The action to perform on press.
     */
    public static Button createButton(ButtonElement button, Bounds bounds, Button.OnPress pressAction) {
        return Button.builder(button.label(), pressAction)
            .bounds(bounds.x(), bounds.y(), bounds.width(), bounds.height())
            .build();
    }

    private static void renderText(GuiGraphicsExtractor context, Font textRenderer, TextElement text, Bounds bounds) {
        // The pivot's x factor also sets the text alignment, so each line sits at the same
        // relative position inside the box.
        float alignment = text.placement().pivot().getXFactor();

        for (int i = 0; i < text.lines().size(); i++) {
            Component line = text.lines().get(i);
            // Spreads the leftover width by the factor; for box width 100, line width 40, scale 1
            // and factor 0.5 the line starts 30 pixels in, which centers it.
            float lineX = bounds.x()
                + (bounds.width() - textRenderer.width(line) * text.scale()) * alignment;
            // Uses the same LINE_HEIGHT step as getHeight, so the bounds match the drawn
            // lines.
            float lineY = bounds.y() + i * TextElement.LINE_HEIGHT * text.scale();

            // The push/pop pair keeps each line's translate and scale from carrying over to the
            // next line or element.
            context.pose().pushMatrix();
            context.pose().translate(lineX, lineY);
            context.pose().scale(text.scale(), text.scale());
            // The text is drawn at 0,0 in the scaled space, and opaque() forces full alpha so a
            // color given without alpha still shows.
            context.text(
                textRenderer,
                line,
                0, 0,
                ARGB.opaque(text.color()),
                text.shadow()
            );
            context.pose().popMatrix();
        }
    }
}
