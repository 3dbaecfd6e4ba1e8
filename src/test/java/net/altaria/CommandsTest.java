/*
 * Tests the /welcomescreen commands end to end on a TestGame: show, edit and reset, who may run
 * them, and their failure messages. Each test builds a server with pack or world layouts, joins
 * players whose flags choose operator status and whether the client has the mod, runs commands as
 * them and checks their screens, chat and the world's welcomescreen.json. Each test ends by
 * stopping its server.
 */
package net.altaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.commands.CommandSourceStack;
import net.altaria.layout.WelcomeLayout;
import net.altaria.network.packet.SaveLayoutPacket;
import net.altaria.platform.Services;
import net.altaria.screen.WelcomeScreen;
import net.altaria.screen.editor.WelcomeEditorScreen;

import org.junit.jupiter.api.Test;

class CommandsTest {
    /**
     * The editor's save shortcut; pressing it makes the editor send its layout to the server.
     */
    private static final KeyEvent CTRL_S = new KeyEvent(83, 0, 2);

    /**
     * One text element with a single line, plus one first-join command; line is spliced in without
     * escaping, so it must not hold quotes or backslashes.
     */
    private static String text(String line) {
        return "{\"elements\": [{\"type\": \"text\", \"lines\": [\"" + line + "\"]}], \"commands\": [\"say hi\"]}";
    }

    /**
     * Matches only the exact draw line for that text at 0,0 in opaque white, so a change to the
     * default placement or color of a text element breaks these checks.
     */
    private static boolean draws(Minecraft client, String line) {
        return TestGame.draw(client).contains("text \"" + line + "\" at 0,0 color #FFFFFFFF");
    }

    @Test
    void showSendsTheActiveLayoutToTheCallerOrTheTargets() {
        TestGame game = new TestGame().packLayout("main", text("Hi")).start();
        Minecraft op = game.join("Op", true, true);
        Minecraft alex = game.join("Alex", false, true);
        // Joining may already have opened the welcome screen, so both screens are cleared to make
        // any later screen come from the command.
        op.gui.setScreen(null);
        alex.gui.setScreen(null);
        // With no targets, show goes to the caller only, so Alex's screen stays empty.
        game.command("Op", "/welcomescreen show");
        assertTrue(draws(op, "Hi"));
        assertNull(alex.gui.screen());
        assertEquals("Showed the welcome screen to 1 player(s)", op.chat.getLast().getString());
        game.command("Op", "/welcomescreen show Alex");
        assertInstanceOf(WelcomeScreen.class, alex.gui.screen());
        // @a takes in both players, and the reply counts every player who was sent the screen.
        game.command("Op", "/welcomescreen show @a");
        assertEquals("Showed the welcome screen to 2 player(s)", op.chat.getLast().getString());
        game.server.stop();
    }

    @Test
    void editOpensTheEditorOnTheActiveLayoutWithItsCommands() throws Exception {
        TestGame game = new TestGame().packLayout("main", text("Hi")).start();
        Minecraft op = game.join("Op", true, true);
        game.command("Op", "/welcomescreen edit");
        assertInstanceOf(WelcomeEditorScreen.class, op.gui.screen());
        assertTrue(draws(op, "Hi"));
        // Saving sends the editor's layout back, so the world file shows what the editor got.
        op.gui.screen().keyPressed(CTRL_S);
        // The saved file holds the first-join command, so the editor was given the layout's
        // commands as well as its elements.
        assertTrue(Files.readString(game.world.resolve("welcomescreen.json")).contains("say hi"));
        game.server.stop();
    }

    @Test
    void resetDeletesTheWorldLayoutAndTellsTheOperators() {
        // Both a pack layout and a world layout exist; after reset, show falls back to the pack's.
        TestGame game = new TestGame().packLayout("main", text("Pack")).worldLayout(text("World")).start();
        Minecraft op = game.join("Op", true, true);
        Minecraft other = game.join("Other", true, true);
        game.command("Op", "/welcomescreen reset");
        assertFalse(Files.exists(game.world.resolve("welcomescreen.json")));
        assertEquals("Reset the world's welcome screen layout", op.chat.getLast().getString());
        // Other operators see the reset as a bracketed message naming the operator who ran it.
        assertEquals("[Op: Reset the world's welcome screen layout]", other.chat.getLast().getString());
        game.command("Op", "/welcomescreen show");
        assertTrue(draws(op, "Pack"));
        game.server.stop();
    }

    @Test
    void nonOperatorHasNoCommandAndCannotSave() {
        TestGame game = new TestGame().start();
        Minecraft alex = game.join("Alex", false, true);
        game.command("Alex", "/welcomescreen show");
        // A non-operator gets no welcomescreen command at all, so the dispatcher reports it as
        // unknown.
        assertEquals("Unknown or incomplete command", alex.chat.getLast().getString());
        // The editor's save, sent from Alex's client.
        Minecraft.setInstance(alex);
        // Makes Alex's client the one this send goes out from.
        Services.network().sendToServer(new SaveLayoutPacket(WelcomeLayout.createDefault()));
        assertFalse(Files.exists(game.world.resolve("welcomescreen.json")));
        // The refusal comes back as a toast on Alex's client, not as a chat line.
        assertEquals("You do not have permission to save the welcome screen", alex.gui.toastManager().toasts().getLast().title().getString());
        game.server.stop();
    }

    @Test
    void failures() throws Exception {
        TestGame game = new TestGame().start();
        Minecraft op = game.join("Op", true, true);
        // Old is an operator whose client lacks the mod.
        Minecraft old = game.join("Old", true, false);
        // With neither a pack nor a world layout nothing is active, so no one gets a screen.
        game.command("Op", "/welcomescreen show @a");
        assertNull(op.gui.screen());
        assertEquals("No welcome screen layout is active", op.chat.getLast().getString());
        game.command("Op", "/welcomescreen reset");
        assertEquals("This world has no saved welcome screen layout", op.chat.getLast().getString());
        game.command("Old", "/welcomescreen edit");
        assertEquals("Your client does not have the Welcome Screen mod installed", old.chat.getLast().getString());
        // The console has no player; its output goes to Op's chat here.
        CommandSourceStack console = game.server.createCommandSourceStack().withSource(game.player("Op"));
        // Both show and edit need a player, so each fails the same way from the console.
        for (String line : List.of("/welcomescreen show", "/welcomescreen edit")) {
            game.server.getCommands().performPrefixedCommand(console, line);
            assertEquals("A player is required to run this command here", op.chat.getLast().getString());
        }

        // Without a layout the editor opens on the built-in default, whose save gives the world one.
        game.command("Op", "/welcomescreen edit");
        // The default layout's title is drawn at scale 2.
        assertTrue(TestGame.draw(op).contains("text \"Welcome!\" at 166,20 scale 2.0 color #FFFFFFFF shadow"));
        Minecraft.setInstance(op);
        // The save writes welcomescreen.json, which the steps below replace.
        op.gui.screen().keyPressed(CTRL_S);
        // A non-empty directory in the file's place makes the delete fail.
        Path file = game.world.resolve("welcomescreen.json");
        Files.delete(file);
        Files.createDirectories(file.resolve("x"));
        game.command("Op", "/welcomescreen reset");
        // A failed delete has its own message, distinct from the one for a world with no saved
        // layout.
        assertEquals("Could not delete the world's welcome screen layout", op.chat.getLast().getString());
        game.server.stop();
    }
}
