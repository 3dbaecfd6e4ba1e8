/*
 * Tests how welcome layouts are chosen and decoded. Among the data-pack files under
 * data/test/welcomescreen, the last one that decodes is the active layout. A world's
 * welcomescreen.json overrides the packs only while its server runs. WelcomeLayout.CODEC fills in
 * defaults, enforces ranges and rejects malformed values. Each test builds its own TestGame, whose
 * temp world and pack are its own, and reads the result through the static
 * WelcomeScreenManager.getActiveLayout between start and stop.
 */
package net.altaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.nio.file.Files;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.altaria.data.WelcomeScreenManager;
import net.altaria.layout.Anchor;
import net.altaria.layout.ButtonAction;
import net.altaria.layout.ButtonElement;
import net.altaria.layout.Placement;
import net.altaria.layout.TextElement;
import net.altaria.layout.WelcomeBackground;
import net.altaria.layout.WelcomeLayout;

import org.junit.jupiter.api.Test;

class LayoutLoadingTest {
    @Test
    void lastValidDataPackLayoutWinsAndReloadWithoutOneClearsIt() throws Exception {
        TestGame game = new TestGame()
                .packLayout("a", "{\"commands\": [\"say a\"]}")
                .packLayout("b", "{\"commands\": [\"say b\"]}")
                .packLayout("c", "{\"elements\": [{\"type\": \"video\"}]}")
                .start();
        // c fails to parse and is skipped, so b, the last valid one, stays.
        assertEquals(List.of("say b"), WelcomeScreenManager.getActiveLayout().orElseThrow().commands());

        // Every layout file is deleted and the resources reloaded, so a reload that finds no valid
        // file must leave no active layout rather than keep b.
        for (String name : List.of("a", "b", "c")) {
            Files.delete(game.pack.resolve("data/test/welcomescreen/" + name + ".json"));
        }
        // This reloads on the running server without restarting it, so the check covers the reload
        // path and not server start.
        game.server.reloadResources();
        assertTrue(WelcomeScreenManager.getActiveLayout().isEmpty());
        game.server.stop();
    }

    @Test
    void worldLayoutWinsWhileTheServerRunsAndABrokenOneIsIgnored() {
        // The pack gives "say pack" and the world file gives "say world"; while the server runs,
        // the world file is expected to take precedence.
        TestGame game = new TestGame().packLayout("main", "{\"commands\": [\"say pack\"]}").worldLayout("{\"commands\": [\"say world\"]}").start();
        assertEquals(List.of("say world"), WelcomeScreenManager.getActiveLayout().orElseThrow().commands());
        game.server.stop();
        // After stop, the active layout falls back to the pack's, so the world override lasts only
        // for that server's lifetime.
        assertEquals(List.of("say pack"), WelcomeScreenManager.getActiveLayout().orElseThrow().commands());

        // The same TestGame rewrites the world file with elements set to a number, which cannot
        // decode, and start builds a new server over the same world and pack, so the pack layout
        // must stay active.
        game.worldLayout("{\"elements\": 5}").start();
        assertEquals(List.of("say pack"), WelcomeScreenManager.getActiveLayout().orElseThrow().commands());
        game.server.stop();
    }

    @Test
    void codecAppliesDefaultsRangesAndColours() {
        // An empty object decodes to no background and empty element and command lists.
        assertEquals(new WelcomeLayout(Optional.empty(), List.of(), List.of()), parse("{}").getOrThrow());
        WelcomeLayout layout = parse("""
                {"background": {"texture": "test:bg.png"}, "elements": [
                  {"type": "button", "label": "OK"}, {"type": "text", "lines": [], "color": "FF8000"}]}""").getOrThrow();
        // Only texture is given, so 16 and 0.25F are the defaults being checked.
        assertEquals(new WelcomeBackground(layout.background().get().texture(), 16, 0.25F), layout.background().get());
        // Anchor and pivot both default to TOP_LEFT with a zero offset for either element kind
        // tested here.
        Placement topLeft = new Placement(Anchor.TOP_LEFT, Anchor.TOP_LEFT, 0, 0);
        // The trailing 100, 20, ButtonAction.CLOSE and empty string are the defaults for a button
        // that only has a label.
        assertEquals(new ButtonElement(topLeft, Component.literal("OK"), 100, 20, ButtonAction.CLOSE, ""), layout.elements().get(0));
        // The colour "FF8000", written without a leading #, is accepted and becomes 0xFF8000; 1.0F
        // and false are the remaining defaults.
        assertEquals(new TextElement(topLeft, List.of(), 0xFF8000, 1.0F, false), layout.elements().get(1));

        // Each string is one element that must fail on its own: an image with only a width, a zero
        // width, a height of 4097, an unknown action, an unknown anchor, a scale of 9, and a
        // three-digit colour.
        for (String bad : List.of(
                "{\"type\": \"image\", \"texture\": \"a:b\", \"width\": 4}",
                "{\"type\": \"button\", \"label\": \"x\", \"width\": 0}",
                "{\"type\": \"button\", \"label\": \"x\", \"height\": 4097}",
                "{\"type\": \"button\", \"label\": \"x\", \"action\": \"jump\"}",
                "{\"type\": \"button\", \"label\": \"x\", \"anchor\": \"middle\"}",
                "{\"type\": \"text\", \"lines\": [], \"scale\": 9}",
                "{\"type\": \"text\", \"lines\": [], \"color\": \"#FFF\"}")) {
            // Each bad element is wrapped in an elements list, so its error must reach the
            // layout's result; the string is also the assertion message, which names the case that
            // failed.
            assertTrue(parse("{\"elements\": [" + bad + "]}").error().isPresent(), bad);
        }
        // A brightness of 1.5 and a tile size of 0 are the out-of-range background values.
        assertTrue(parse("{\"background\": {\"texture\": \"a:b\", \"brightness\": 1.5}}").error().isPresent());
        assertTrue(parse("{\"background\": {\"texture\": \"a:b\", \"tile_size\": 0}}").error().isPresent());

        // The built-in default survives the JSON that files and packets carry.
        WelcomeLayout fallback = WelcomeLayout.createDefault();
        // Encoding and then decoding must give back an equal layout, so a field the encoder drops,
        // or a default the decoder fills differently, breaks this equality.
        assertEquals(fallback, WelcomeLayout.CODEC.parse(JsonOps.INSTANCE, WelcomeLayout.CODEC.encodeStart(JsonOps.INSTANCE, fallback).getOrThrow()).getOrThrow());
    }

    /**
     * Parses the text with Gson and decodes it with WelcomeLayout.CODEC, returning the DataResult
     * so callers can either test it for an error or unwrap it.
     */
    private static DataResult<WelcomeLayout> parse(String json) {
        return WelcomeLayout.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json));
    }
}
