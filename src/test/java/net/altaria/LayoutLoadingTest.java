package net.altaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.altaria.data.WelcomeScreenManager;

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

        for (String name : List.of("a", "b", "c")) {
            Files.delete(game.pack.resolve("data/test/welcomescreen/" + name + ".json"));
        }
        game.server.reloadResources();
        assertTrue(WelcomeScreenManager.getActiveLayout().isEmpty());
        game.server.stop();
    }
}
