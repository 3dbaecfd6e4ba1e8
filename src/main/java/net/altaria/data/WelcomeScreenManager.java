/*
 * Holds the two layout sources and picks the active one: a world layout saved as
 * welcomescreen.json in the world root overrides the datapack layout. The datapack slot is set by
 * the reload listener. The world slot is loaded on server start, replaced on save, and cleared on
 * reset and on server stop. All state is static, so these layouts are shared by the whole process.
 */
package net.altaria.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.altaria.layout.WelcomeLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WelcomeScreenManager {
    private static final Logger LOGGER = LogManager.getLogger("WelcomeScreen");
    /**
     * Writes pretty-printed output, with HTML escaping disabled so characters such as < and & are
     * written as-is rather than as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final String WORLD_FILE_NAME = "welcomescreen.json";

    private static Optional<WelcomeLayout> datapackLayout = Optional.empty();
    private static Optional<WelcomeLayout> worldLayout = Optional.empty();

    public static void onServerStarted(MinecraftServer server) {
        loadWorldLayout(server);
    }

    /**
     * Clears only the world layout. The datapack layout stays until the next resource reload
     * replaces it.
     */
    public static void onServerStopped() {
        worldLayout = Optional.empty();
    }

    public static void setDatapackLayout(Optional<WelcomeLayout> layout) {
        datapackLayout = layout;
    }

    /**
     * With both slots filled, the world layout is returned. After a reset the datapack layout is
     * returned, and with neither the result is empty.
     */
    public static Optional<WelcomeLayout> getActiveLayout() {
        return worldLayout.isPresent() ? worldLayout : datapackLayout;
    }

    public static boolean hasWorldLayout() {
        return worldLayout.isPresent();
    }

    /**
     * Encodes with a registry-aware context and writes the file before updating memory. A failed
     * encode or write therefore returns false and leaves the previous active layout in place.
     */
    public static boolean saveWorldLayout(MinecraftServer server, WelcomeLayout layout) {
        DataResult<JsonElement> result = WelcomeLayout.CODEC.encodeStart(server.registryAccess().createSerializationContext(JsonOps.INSTANCE), layout);
        if (result.error().isPresent()) {
            LOGGER.error("Error occurred while encoding the welcome screen. {}", result.error().get().message());
            return false;
        }
        // newBufferedWriter creates the file or truncates an existing one before writing.
        try (Writer writer = Files.newBufferedWriter(getWorldFile(server))) {
            GSON.toJson(result.result().get(), writer);
        } catch (IOException e) {
            LOGGER.error("Error occurred while saving {}. {}", WORLD_FILE_NAME, e.toString());
            return false;
        }
        worldLayout = Optional.of(layout);
        return true;
    }

    /**
     * Memory is cleared before deletion. If deletion fails and false is returned, the world layout
     * is still gone until the next server start reloads the surviving file.
     */
    public static boolean resetWorldLayout(MinecraftServer server) {
        worldLayout = Optional.empty();
        try {
            Files.deleteIfExists(getWorldFile(server));
            return true;
        } catch (IOException e) {
            LOGGER.error("Error occurred while deleting {}. {}", WORLD_FILE_NAME, e.toString());
            return false;
        }
    }

    /**
     * Starts from empty, so a missing or unreadable file leaves no world layout instead of a stale
     * one from a previous world.
     */
    private static void loadWorldLayout(MinecraftServer server) {
        worldLayout = Optional.empty();
        Path path = getWorldFile(server);
        if (!Files.exists(path)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            DataResult<WelcomeLayout> result = WelcomeLayout.CODEC.parse(
                    server.registryAccess().createSerializationContext(JsonOps.INSTANCE),
                    JsonParser.parseReader(reader)
            );
            // result() is empty when parsing fails, so an invalid file is logged and worldLayout
            // stays empty.
            result.error().ifPresent(error -> LOGGER.error("Error occurred while loading {}. {}", path, error.message()));
            worldLayout = result.result();
        } catch (Exception e) {
            LOGGER.error("Error occurred while loading {}. {}", path, e.toString());
        }
    }

    private static Path getWorldFile(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve(WORLD_FILE_NAME);
    }
}
