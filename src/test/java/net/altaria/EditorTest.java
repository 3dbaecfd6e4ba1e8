/*
 * Drives the welcome layout editor with simulated clicks, drags, keys and typing on a client
 * joined as operator, then checks the result through the drawn selection outline, field values,
 * toasts, the world file and the JSON that Copy JSON puts on the clipboard. open starts a fresh
 * game, with an optional world layout, and runs /welcomescreen edit; the helpers find widgets by
 * their message text. stop shuts the server after each test.
 */
package net.altaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.Connection;
import net.altaria.data.WelcomeScreenManager;
import net.altaria.screen.editor.FormattingCodes;
import net.altaria.screen.editor.WelcomeEditorScreen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EditorTest {
    private TestGame game;
    private Minecraft client;

    @AfterEach
    void stop() {
        // formattingCodesParseAndReadBack never calls open, so game can still be null here.
        if (game != null) game.server.stop();
    }

    @Test
    void elementsAreAddedSelectedMovedResizedAndEdited() {
        // One text element whose single line is a gold translated component, which the final JSON
        // must still hold unchanged.
        open("{\"elements\": [{\"type\": \"text\", \"lines\": [{\"translate\": \"screen.welcomescreen.default.text\", \"color\": \"gold\"}]}]}");
        menu("Add Button");
        type("URL", "x");
        // The field turns red for a URL it rejects.
        assertEquals(0xFFFF5555, ((EditBox) widget("URL")).getTextColor());
        menu("Delete");
        menu("Add Image");
        // The outline lies one pixel outside, so the new image is 64x64 at 182,88.
        assertEquals("181,87 66x66", selection());
        // The image's texture does not exist, so it is outlined red.
        assertTrue(TestGame.draw(client).contains("outline 181,87 66x66 color #FFFF0000"));
        click(20, 200);
        assertNull(selection());
        // Moves the image by 30 and -10, putting its outline at 211,77.
        drag(200, 100, 230, 90, 0);
        // This drag starts on the outline's bottom-right corner, 277,143 after the move, so it
        // resizes: 66x66 grows by 16 and 8 to 82x74. The two keys then nudge it a net 9 pixels
        // right, 211 to 220.
        drag(276, 142, 292, 150, 0);
        key(262, 1);
        key(263, 0);
        assertEquals("220,77 82x74", selection());
        // A width of 0 is rejected and shown red; the image keeps its 80 width, as the final JSON
        // shows.
        paste("Width", "0");
        assertEquals(0xFFFF5555, ((EditBox) widget("Width")).getTextColor());
        // Move Backward puts the image before the text in the list; Duplicate adds a copy right
        // after it, 10 pixels right and down.
        menu("Move Backward");
        menu("Duplicate");
        // The text ends at x 186, and a click within 2 px of it still selects it.
        click(187, 4);
        // Enter starts a new line; &a makes Hi green, and a line that is a translation key becomes
        // a translate component.
        type("Lines", "\n&aHi\nscreen.welcomescreen.close");
        menu("Swap Panel Side");
        // The panel moves to the left edge, so its Menu button sits at x 5.
        assertEquals(5, widget("Menu").getX());
        // Where the copy overlaps the image, the copy, drawn on top, is selected, and a click on
        // the panel away from its widgets keeps it selected.
        click(250, 120);
        click(100, 45);
        assertEquals("230,87 82x74", selection());
        // Offsets run from the screen centre to the image centre: the image at 221,78 sized 80x72
        // has its centre at 261,114, which is 47 right of and 6 above the centre 214,120.
        String image = "{\"type\":\"image\",\"anchor\":\"center\",\"pivot\":\"center\",\"x\":%d,\"y\":%d,\"texture\":\"minecraft:textures/misc/unknown_pack.png\",\"width\":80,\"height\":72},";
        assertEquals("{\"elements\":[" + image.formatted(47, -6) + image.formatted(57, 4)
                + "{\"type\":\"text\",\"lines\":[{\"translate\":\"screen.welcomescreen.default.text\",\"color\":\"gold\"},"
                + "{\"text\":\"Hi\",\"color\":\"green\"},{\"translate\":\"screen.welcomescreen.close\"}]}]}", json());
    }

    @Test
    void settingsHistoryAndKeys() {
        open(null);
        press("Menu");
        // With nothing selected, Delete is inactive.
        assertFalse(widget("Delete").active);
        press("Screen Settings");
        type("Background Texture", "test:bg.png");
        type("First Join Commands", "say a\n\n say b");
        // Key 90 with modifier 2 undoes one step, removing the commands typed last but keeping the
        // background.
        key(90, 2);
        // Undo drops the commands entry entirely, so part returns null for it.
        assertEquals("{\"texture\":\"test:bg.png\"}null", part("background") + "" + part("commands"));
        key(89, 2);
        // Redo brings them back with the blank line dropped and the leading space of " say b"
        // trimmed.
        assertEquals("[\"say a\",\"say b\"]", part("commands").toString());
        // Selects the default layout's title.
        click(213, 25);
        key(68, 2);
        key(68, 2);
        key(76, 0);
        // The default layout's three elements plus two copies make five; key 76 adds none.
        assertEquals(5, part("elements").getAsJsonArray().size());
        key(261, 0);
        // Key 261 removes only the selected element.
        assertEquals(4, part("elements").getAsJsonArray().size());
        // Key 80 hides every editor widget; key 80 again, key 256, or a click (exit -1) each bring
        // back the single Menu button.
        for (int exit : new int[]{80, 256, -1}) {
            key(80, 0);
            assertEquals(0, screen().children().size());
            if (exit < 0) click(5, 5);
            else key(exit, 0);
            assertEquals(1, screen().children().size());
        }
        press("Menu");
        // Key 256 first closes the open menu and leaves the editor, showing only its Menu button.
        key(256, 0);
        Screen editor = screen();
        assertEquals("Menu", screen().children().get(0).getMessage().getString());
        // Pressed again it asks for confirmation: No keeps the same editor instance, Yes closes
        // it.
        key(256, 0);
        press("No");
        assertSame(editor, screen());
        key(256, 0);
        press("Yes");
        assertNull(screen());
    }

    @Test
    void saveWritesTheWorldLayoutAndCopyPutsItsJsonOnTheClipboard() throws Exception {
        open(null);
        // Selects the title and nudges it one pixel right, so there is a change to save.
        click(213, 25);
        key(262, 0);
        key(83, 2);
        assertEquals("Welcome screen saved", toast());
        menu("Copy JSON");
        assertEquals("Layout JSON copied to the clipboard", toast());
        // Copy JSON yields the very text that the save wrote to the world file.
        assertEquals(Files.readString(game.world.resolve("welcomescreen.json")), client.keyboardHandler.getClipboard());
        // The server's active layout takes the save at once, with the nudged x of 1.
        assertEquals(1, WelcomeScreenManager.getActiveLayout().orElseThrow().elements().get(0).placement().x());
        key(256, 0);
        // After a save, leaving needs no confirmation.
        assertNull(screen());
    }

    @Test
    void saveRefusesLargeLayoutsAndItsAnswerKeepsLaterEditsUnsaved() throws Exception {
        open(null);
        Path file = game.world.resolve("welcomescreen.json");
        Connection link = client.getConnection().getConnection();
        click(213, 120);
        // 32,000 characters make the layout too large, so the save is refused and nothing is
        // written.
        paste("Lines", "x".repeat(32_000));
        key(83, 2);
        assertEquals("The layout is too large to save", toast());
        assertFalse(Files.exists(file));
        // A directory in the file's place makes the write fail, which the client reports with its
        // own toast.
        Files.createDirectories(file);
        paste("Lines", "a");
        key(83, 2);
        assertEquals("Saving the welcome screen failed", toast());
        Files.delete(file);
        // The server answers only after the player typed on.
        link.hold();
        key(83, 2);
        paste("Lines", "b");
        // The answer to the save of "a" arrives after "b" was typed, so the file holds "a" while
        // the editor still counts "b" as unsaved and asks before closing.
        link.release();
        assertEquals("Welcome screen saved", toast());
        assertTrue(Files.readString(file).contains("\"a\""));
        key(256, 0);
        assertInstanceOf(ConfirmScreen.class, screen());
        press("No");
        // An oversized save is refused, then the save of "c" is still pending when the player
        // confirms leaving; the screen closes at once and the late answer still shows its toast.
        paste("Lines", "x".repeat(32_000));
        key(83, 2);
        link.hold();
        paste("Lines", "c");
        key(83, 2);
        key(256, 0);
        press("Yes");
        link.release();
        assertNull(screen());
        assertEquals("Welcome screen saved", toast());
        assertTrue(Files.readString(file).contains("\"c\""));
    }

    @Test
    void formattingCodesParseAndReadBack() {
        // Input, its text, and the codes that toCodes writes for it.
        for (String[] c : List.of(
                new String[]{"&cRed&lBold&rPlain", "RedBoldPlain", "&cRed&c&lBold&rPlain"},
                new String[]{"&lB&o&aG", "BG", "&lB&aG"},
                new String[]{"&#12ab5Fx&#12ab5", "x&#12ab5", "&#12AB5Fx&&#12ab5"},
                new String[]{"a&&b&zc&", "a&b&zc&", "a&&b&&zc&&"})) {
            // In the first case &l keeps the red, so toCodes writes &c again before &l and &r goes
            // back to plain; in the second &a drops the earlier &o. A six-digit &# code colors x,
            // while the short one stays literal. && gives one &, unknown &z and a trailing & stay
            // literal, and toCodes writes every literal & as &&.
            var component = FormattingCodes.parse(c[0]);
            assertEquals(c[1], component.getString());
            assertEquals(c[2], FormattingCodes.toCodes(component));
            assertEquals(component, FormattingCodes.parse(c[2]));
        }
    }

    @Test
    void typingInOneFieldIsOneUndoStepAndHistoryKeepsAHundred() {
        open(null);
        click(213, 25);
        // \b erases the default 0 before typing 57; all the typing in one field is one undo step.
        type("X", "\b57");
        type("Y", "\b\b9");
        // The first undo reverts only Y to 20, the second only X to 0.
        key(90, 2);
        assertEquals("57 20", field("X") + " " + field("Y"));
        key(90, 2);
        assertEquals("0", field("X"));
        key(89, 2);
        // A drag with modifier 4, which the snapping test shows turns off snapping, is one more
        // step; undoing it returns to 57 20.
        drag(230, 25, 257, 60, 4);
        key(90, 2);
        assertEquals("57 20", field("X") + " " + field("Y"));
        // A nudge after undo drops the redo step, so the redo below changes nothing and X stays
        // 58.
        key(262, 0);
        key(89, 2);
        assertEquals("58", field("X"));
        // History keeps only 100 steps, so 101 undos leave one of the 101 copies: three elements
        // plus one make four.
        for (int i = 0; i < 101; i++) key(68, 2);
        for (int i = 0; i < 101; i++) key(90, 2);
        assertEquals(4, part("elements").getAsJsonArray().size());
        menu("Screen Settings");
        type("Background Texture", "test:bg.png");
        key(90, 2);
        // Typing in the settings panel is undoable too, and the undo empties the texture field.
        assertEquals("", field("Background Texture"));
    }

    @Test
    void draggingSnapsTheCentreToTheScreenCentreUnlessAltIsHeld() {
        open(null);
        // A 3 pixel move leaves the centre within snapping range of x 214, so the outline snaps
        // back to 163. With modifier 4 a net move of 1 stays off-centre at 164.
        drag(200, 210, 203, 210, 0);
        assertEquals("163,199 102x22", selection());
        drag(200, 210, 206, 210, 0);
        drag(206, 210, 201, 210, 4);
        assertEquals("164,199 102x22", selection());
        // The vertical move snaps too: outline 109 means an element 20 high from y 110, centred on
        // y 120.
        drag(201, 210, 199, 122, 0);
        assertEquals("163,109 102x22", selection());
    }

    @Test
    void resizingKeepsTheTopLeftCornerAndClampsTheSize() {
        open(null);
        menu("Add Image");
        // The drag grabs the bottom-right corner at 246,152; two 1 pixel steps grow 66x66 to 68x68
        // with the top-left fixed.
        drag(246, 152, 247, 153, 0);
        drag(247, 153, 248, 154, 0);
        assertEquals("181,87 68x68", selection());
        drag(248, 154, 0, 0, 0);
        // Dragging past the top-left clamps the image to 1x1, an outline of 3x3.
        assertEquals("181,87 3x3", selection());
        // The 1x1 image's corner is at 183,89; dragging far out clamps it to 4096, an outline of
        // 4098.
        drag(183, 89, 9000, 9000, 0);
        assertEquals("181,87 4098x4098", selection());
    }

    @Test
    void changingAnchorOrPivotKeepsTheElementInPlace() {
        open(null);
        click(213, 120);
        for (int i = 0; i < 18; i++) {
            // The first nine clicks go to child 1 and the next nine to child 2; each nine cycle
            // through all nine anchors and back, so X and Y end at 0 0.
            AbstractWidget cycle = screen().children().get(1 + i / 9);
            click(cycle.getX() + 1, cycle.getY() + 1);
            assertEquals("120,115 188x11", selection());
        }
        assertEquals("0 0", field("X") + " " + field("Y"));
    }

    private void open(String worldLayout) {
        // Each call starts a fresh game, and the operator's client becomes the one every helper
        // drives.
        game = new TestGame();
        if (worldLayout != null) game.worldLayout(worldLayout);
        client = game.start().join("Op", true, true);
        game.command("Op", "/welcomescreen edit");
        assertInstanceOf(WelcomeEditorScreen.class, screen());
    }

    private Screen screen() {
        return client.gui.screen();
    }

    private void click(double x, double y) {
        screen().mouseClicked(new MouseButtonEvent(x, y, 0, 0), false);
    }

    private void drag(double x, double y, double toX, double toY, int modifiers) {
        click(x, y);
        for (int step = 1; step <= 2; step++) {
            // Two drag events, at the halfway point and at the target; modifiers go only on the
            // drag and release events, never on the press.
            screen().mouseDragged(new MouseButtonEvent(x + (toX - x) * step / 2, y + (toY - y) * step / 2, 0, modifiers), 0, 0);
        }
        screen().mouseReleased(new MouseButtonEvent(toX, toY, 0, modifiers));
    }

    private void key(int key, int modifiers) {
        screen().keyPressed(new KeyEvent(key, 0, modifiers));
    }

    private AbstractWidget widget(String message) {
        // Takes the first child whose message matches and throws if there is none.
        return screen().children().stream().filter(w -> w.getMessage().getString().equals(message)).findFirst().orElseThrow();
    }

    private void press(String... messages) {
        // Each name is looked up again, so a press that opens a menu or panel lets the next name
        // find the new children.
        for (String message : messages) click(widget(message).getX() + 1, widget(message).getY() + 1);
    }

    private void menu(String item) {
        press("Menu", item);
    }

    // Types at the end of the field: \b is Backspace and \n is Enter.
    private void type(String field, String text) {
        press(field);
        text.chars().forEach(c -> {
            if (c == '\b') key(259, 0);
            else if (c == '\n') key(257, 0);
            else screen().charTyped(new CharacterEvent(c, 0));
        });
    }

    // Puts the whole text in at once, as pasting does.
    private void paste(String field, String text) {
        press(field);
        // A MultiLineEditBox is the only other field type handled; anything else fails the cast.
        if (widget(field) instanceof EditBox box) box.setValue(text);
        else ((MultiLineEditBox) widget(field)).setValue(text);
    }

    private String field(String name) {
        return ((EditBox) widget(name)).getValue();
    }

    // The selected element's outline, one pixel outside its bounds.
    private String selection() {
        // substring(8) skips "outline " and keeps the position and size up to " color", e.g.
        // "181,87 66x66"; the color picks the selection outline over the red one for a missing
        // texture.
        return TestGame.draw(client).stream().filter(l -> l.startsWith("outline") && l.endsWith("#FFFFFF00"))
                .map(l -> l.substring(8, l.indexOf(" color"))).findFirst().orElse(null);
    }

    private String json() {
        // Each call goes through the menu and overwrites the clipboard.
        menu("Copy JSON");
        // Parsing and printing again removes whitespace, so the asserts compare compact JSON.
        return JsonParser.parseString(client.keyboardHandler.getClipboard()).toString();
    }

    private JsonElement part(String key) {
        return JsonParser.parseString(json()).getAsJsonObject().get(key);
    }

    private String toast() {
        // Only the newest toast is read.
        return client.gui.toastManager().toasts().getLast().title().getString();
    }
}
