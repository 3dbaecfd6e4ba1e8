/*
 * Drives the client side end to end. A first-time player gets a WelcomeScreen drawn from the pack
 * layout, while a rejoining player gets none. Buttons close the screen, open an https link through
 * a confirmation screen, or stay inactive when the URL is plain http. Rendering is checked through
 * the text lines TestGame.draw records, so the expected strings fix positions, colours and texture
 * sizes exactly.
 */
package net.altaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.net.URI;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.altaria.data.WelcomeScreenManager;
import net.altaria.network.WelcomeServerPacket;
import net.altaria.screen.WelcomeScreen;

import org.junit.jupiter.api.Test;

class WelcomeScreenTest {
    /**
     * Uses each element type and several non-default options once, so the drawn output below
     * covers them.
     */
    private static final String LAYOUT = """
            {"background": {"texture": "test:bg.png", "tile_size": 32, "brightness": 0.5},
             "elements": [
               {"type": "text", "anchor": "top_center", "pivot": "top_center", "y": 10, "color": "#FF0000", "scale": 2, "shadow": true,
                "lines": ["Hello", {"translate": "screen.welcomescreen.default.title"}]},
               {"type": "image", "anchor": "bottom_right", "pivot": "bottom_right", "x": -4, "y": -4, "texture": "test:logo.png",
                "width": 32, "height": 16, "u": 1, "v": 2, "texture_width": 64},
               {"type": "button", "anchor": "center", "pivot": "center", "label": "OK"}],
             "commands": ["say hi"]}""";

    @Test
    void firstJoinShowsTheLayoutAndAReturningPlayerGetsNothing() {
        TestGame game = new TestGame().packLayout("main", LAYOUT).start();
        Minecraft client = game.join("Alex", false, true);

        assertInstanceOf(WelcomeScreen.class, client.gui.screen());
        // Worked values: brightness 0.5 gives #FF808080, since 0.5 × 255 rounds to 128, which is
        // 0x80. The logo sits at 427 − 4 − 32 = 391 and 240 − 4 − 16 = 220. With no
        // texture_height, the texture height is expected to be the element's 16. "#FF0000" gains
        // full alpha. At scale 2, the second line is 24 pixels below the first.
        assertEquals(List.of(
                "blit test:bg.png at 0,0 size 427x240 uv 0.0,0.0 texture 32x32 color #FF808080",
                "text \"Hello\" at 184,10 scale 2.0 color #FFFF0000 shadow",
                "text \"Welcome!\" at 166,34 scale 2.0 color #FFFF0000 shadow",
                "blit test:logo.png at 391,220 size 32x16 uv 1.0,2.0 texture 64x16 color #FFFFFFFF",
                "fill 164,110 to 264,130 color #FF6F6F6F",
                "text \"OK\" at 208,116 color #FFFFFFFF shadow"), TestGame.draw(client));

        // The player is removed and joins again under the same name on the same server; the
        // expected null screen shows that a rejoin does not open the layout.
        game.server.getPlayerList().remove(game.player("Alex"));
        Minecraft returning = game.join("Alex", false, true);
        assertNull(returning.gui.screen());
        game.server.stop();
    }

    @Test
    void buttonsCloseTheScreenOpenHttpsLinksAndAreDisabledWithABadUrl() {
        // With the default height of 20, the buttons at y 0, 30 and 60 span 0–20, 30–50 and 60–80,
        // which the clicks below rely on.
        TestGame game = new TestGame().packLayout("main", """
                {"elements": [
                  {"type": "button", "label": "Close"},
                  {"type": "button", "y": 30, "label": "Rules", "action": "open_url", "url": " https://example.com/rules "},
                  {"type": "button", "y": 60, "label": "Plain", "action": "open_url", "url": "http://example.com"}]}""").start();
        Minecraft client = game.join("Alex", false, true);
        Screen welcome = client.gui.screen();
        // A click at y 10 lands on the Close button.
        welcome.mouseClicked(new MouseButtonEvent(10, 10, 0, 0), false);
        assertNull(client.gui.screen());

        // The layout is sent again to reopen the screen, because the click above closed it.
        WelcomeServerPacket.sendWelcomeScreen(game.player("Alex"), WelcomeScreenManager.getActiveLayout().orElseThrow());
        welcome = client.gui.screen();
        // Child 2 is the Plain button, which is inactive because its URL uses http.
        assertFalse(welcome.children().get(2).active);
        // A click at y 70 hits the inactive button and must leave the same screen open.
        welcome.mouseClicked(new MouseButtonEvent(10, 70, 0, 0), false);
        assertSame(welcome, client.gui.screen());
        // A click at y 40 hits the Rules button, and the spaces around its URL are expected to be
        // trimmed from the URI held by the confirm screen.
        welcome.mouseClicked(new MouseButtonEvent(10, 40, 0, 0), false);
        assertEquals(URI.create("https://example.com/rules"), assertInstanceOf(ConfirmLinkScreen.class, client.gui.screen()).getUri());
        game.server.stop();
    }
}
