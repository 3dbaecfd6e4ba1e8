/*
 * Reload listener that lists .json files under the welcomescreen directory of the resource
 * manager, decodes each one as a WelcomeLayout, and hands the outcome to WelcomeScreenManager as
 * the datapack layout. Files are walked in identifier order, and each valid file replaces the
 * previous one, so the last valid file wins. Invalid files are logged and skipped. If no file is
 * valid, the datapack layout is set to empty.
 */
package net.altaria.data;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.altaria.WelcomeScreenMain;
import net.altaria.layout.WelcomeLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WelcomeScreenLoader implements ResourceManagerReloadListener {
    public static final Identifier ID = Identifier.fromNamespaceAndPath(WelcomeScreenMain.MOD_ID, "welcomescreen_loader");
    private static final Logger LOGGER = LogManager.getLogger("WelcomeScreen");

    @Override
    public void onResourceManagerReload(ResourceManager resourceManager) {
        Optional<WelcomeLayout> layout = Optional.empty();
        Identifier layoutId = null;

        // Copying into a TreeMap sorts the entries by identifier, so the winner is fixed. For
        // example, welcomescreen/a.json and welcomescreen/b.json in the same namespace leave b as
        // the layout.
        Map<Identifier, Resource> resources = new TreeMap<>(resourceManager.listResources(
                WelcomeScreenMain.MOD_ID,
                candidate -> candidate.getPath().endsWith(".json")
        ));

        for (Map.Entry<Identifier, Resource> entry : resources.entrySet()) {
            Identifier id = entry.getKey();
            // try-with-resources closes the reader even when parsing throws. Malformed JSON lands
            // in the catch below and is logged per file.
            try (Reader reader = entry.getValue().openAsReader()) {
                // Decodes with plain JsonOps and no registry context, unlike the world file read
                // by WelcomeScreenManager.
                DataResult<WelcomeLayout> result = WelcomeLayout.CODEC.parse(
                        JsonOps.INSTANCE,
                        JsonParser.parseReader(reader)
                );
                if (result.error().isPresent()) {
                    LOGGER.error("Error occurred while loading resource {}. {}", id, result.error().get().message());
                } else {
                    if (layoutId != null) {
                        LOGGER.warn("Multiple welcome screens found, {} replaces {}", id, layoutId);
                    }
                    layout = result.result();
                    layoutId = id;
                }
            } catch (Exception e) {
                LOGGER.error("Error occurred while loading resource {}. {}", id, e.toString());
            }
        }

        // Called even when empty, so a reload that removes every file also clears the previous
        // datapack layout.
        WelcomeScreenManager.setDatapackLayout(layout);
    }
}
