package net.altaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.altaria.screen.WelcomeScreen;

import org.junit.jupiter.api.Test;

class WelcomeScreenTest {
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
        assertEquals(List.of(
                "blit test:bg.png at 0,0 size 427x240 uv 0.0,0.0 texture 32x32 color #FF808080",
                "text \"Hello\" at 184,10 scale 2.0 color #FFFF0000 shadow",
                "text \"Welcome!\" at 166,34 scale 2.0 color #FFFF0000 shadow",
                "blit test:logo.png at 391,220 size 32x16 uv 1.0,2.0 texture 64x16 color #FFFFFFFF",
                "fill 164,110 to 264,130 color #FF6F6F6F",
                "text \"OK\" at 208,116 color #FFFFFFFF shadow"), TestGame.draw(client));

        game.server.getPlayerList().remove(game.player("Alex"));
        Minecraft returning = game.join("Alex", false, true);
        assertNull(returning.gui.screen());
        game.server.stop();
    }
}
