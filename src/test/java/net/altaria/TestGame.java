/*
 * Test harness: its static block constructs the mod and client entry points on one event bus and
 * posts the payload registration events once for the JVM. Each instance has its own temp world and
 * pack directories. Callers write layout files with packLayout or worldLayout, then call start,
 * which creates and starts a MinecraftServer over that world and pack. After start, join connects
 * clients, and player, command and draw act on the running server or a client. Every start
 * replaces the server field, so one instance can be started again after stop.
 */
package net.altaria;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.altaria.neoforge.WelcomeScreenNeoForge;
import net.altaria.neoforge.client.WelcomeScreenNeoForgeClient;

/**
 * Loads the mod once, as the loader does, then starts servers on fresh worlds and joins players with
 * clients, as the game does.
 */
public class TestGame {
    /**
     * This is declared before the static block because static initializers run in order, and the
     * block passes this path on as a system property.
     */
    public static final Path CONFIG_DIR = tempDir("config");
    public static final ModContainer CONTAINER = new ModContainer(WelcomeScreenMain.MOD_ID);

    static {
        // This is set before the mod is constructed, so that the config file is written under
        // CONFIG_DIR, where ModLoadingTest looks for it.
        System.setProperty("autoconfig.configDir", CONFIG_DIR.toString());
        IEventBus modBus = BusBuilder.builder().build();
        new WelcomeScreenNeoForge(modBus);
        new WelcomeScreenNeoForgeClient(modBus, CONTAINER);
        // These events are posted after both constructors, so the listeners those constructors
        // added to modBus are there to register the payloads and their client handlers.
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterClientPayloadHandlersEvent());
    }

    public final Path world = tempDir("world");
    public final Path pack = tempDir("pack");
    public MinecraftServer server;

    public TestGame packLayout(String name, String json) {
        // Files go under data/test/welcomescreen in the pack directory, and the name becomes the
        // file's base name.
        return write(pack.resolve("data/test/welcomescreen/" + name + ".json"), json);
    }

    public TestGame worldLayout(String json) {
        return write(world.resolve("welcomescreen.json"), json);
    }

    /**
     * This replaces any earlier server, so layout files written before this call are on disk when
     * the new server starts.
     */
    public TestGame start() {
        server = new MinecraftServer(world, List.of(pack));
        server.start();
        return this;
    }

    // The joining player's client becomes the game's current client.
    public Minecraft join(String name, boolean op, boolean modded) {
        // Each client reads its assets from the same pack directory that the server reads data
        // from.
        Minecraft client = new Minecraft(new MultiPackResourceManager("assets", List.of(pack)));
        Minecraft.setInstance(client);
        // Op status is granted before joining, so the player is an operator when the join happens.
        if (op) server.getPlayerList().op(name);
        server.joinPlayer(name, client, modded);
        return client;
    }

    public ServerPlayer player(String name) {
        // Throws NoSuchElementException when no online player has that scoreboard name.
        return server.getPlayerList().getPlayers().stream().filter(p -> p.getScoreboardName().equals(name)).findFirst().orElseThrow();
    }

    public void command(String name, String line) {
        // Runs the line with that player's own command source, so the player's permissions apply.
        server.getCommands().performPrefixedCommand(player(name).createCommandSourceStack(), line);
    }

    public static List<String> draw(Minecraft client) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        client.gui.render(graphics, -1, -1);
        // The returned lines are the draw calls the graphics object recorded during that one
        // render.
        return graphics.lines();
    }

    /**
     * Creates any missing parent folders and overwrites an existing file; IOException is rethrown
     * unchecked so the builder chain needs no throws clause, and returning this allows chaining.
     */
    public TestGame write(Path file, String json) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /**
     * Each call makes a new, uniquely named directory, so no two tests share a world, pack or
     * config.
     */
    private static Path tempDir(String name) {
        try {
            return Files.createTempDirectory("welcomescreen-" + name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
