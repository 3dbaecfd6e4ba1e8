/*
 * Tests the mod's config: that init reads welcomescreen.json5 or, when it is missing, writes it
 * with the defaults, and that the config screen reached from the mod list changes
 * alwaysShowWelcomeScreen so a returning player sees the welcome screen again. CONFIG is static
 * and shared, so each test ends by deleting the file and running init again, putting the defaults
 * back for later tests.
 */
package net.altaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.altaria.screen.WelcomeScreen;

import org.junit.jupiter.api.Test;

class ConfigTest {
    /**
     * The file sits in TestGame's config folder, which every test that starts a game shares.
     */
    private static final Path FILE = TestGame.CONFIG_DIR.resolve("welcomescreen.json5");

    @Test
    void loadingReadsTheFileOrWritesTheDefaults() throws Exception {
        try {
            // Written in JSON5 form with an unquoted key, before init reads it.
            Files.writeString(FILE, "{alwaysShowWelcomeScreen: true}");
            WelcomeScreenMain.init();
            assertTrue(WelcomeScreenMain.CONFIG.alwaysShowWelcomeScreen);
        } finally {
            resetConfig();
        }
        assertFalse(WelcomeScreenMain.CONFIG.alwaysShowWelcomeScreen);
        // The file written back uses quoted keys, so its text shows the default false.
        assertTrue(Files.readString(FILE).contains("alwaysShowWelcomeScreen\": false"));
    }

    @Test
    void configScreenTurnsTheScreenOnForReturningPlayers() throws Exception {
        TestGame game = new TestGame().packLayout("main", "{}").start();
        try {
            // The first join uses up Alex's first join, so the second, with the option off, opens
            // no screen.
            game.join("Alex", false, true);
            game.server.getPlayerList().remove(game.player("Alex"));
            Minecraft client = game.join("Alex", false, true);
            assertNull(client.gui.screen());

            // The mod list's config button opens it over the mod list; the toggle comes first, Done last.
            Screen modList = new Screen(Component.literal("Mods")) {
            };
            // The screen comes from the mod container's config screen extension, with the mod list
            // passed as its parent.
            client.gui.setScreen(TestGame.CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(TestGame.CONTAINER, modList));
            List<AbstractWidget> widgets = client.gui.screen().children();
            assertEquals("Always Show Welcome Screen: OFF", widgets.get(0).getMessage().getString());
            // The first widget flips the toggle to ON; the last, Done, saves the file and returns
            // to the parent screen.
            click(client, widgets.get(0));
            click(client, widgets.get(widgets.size() - 1));
            assertSame(modList, client.gui.screen());
            assertTrue(Files.readString(FILE).contains("alwaysShowWelcomeScreen\": true"));

            game.server.getPlayerList().remove(game.player("Alex"));
            // With the option on, the same returning player now gets the welcome screen on
            // joining.
            assertInstanceOf(WelcomeScreen.class, game.join("Alex", false, true).gui.screen());
        } finally {
            resetConfig();
            game.server.stop();
        }
    }

    private static void click(Minecraft client, AbstractWidget widget) {
        // Clicks one pixel in from the widget's top-left corner so the point falls inside it.
        client.gui.screen().mouseClicked(new MouseButtonEvent(widget.getX() + 1, widget.getY() + 1, 0, 0), false);
    }

    // The next start of the game finds no file, so it writes the defaults again.
    private static void resetConfig() throws Exception {
        Files.deleteIfExists(FILE);
        WelcomeScreenMain.init();
    }
}
