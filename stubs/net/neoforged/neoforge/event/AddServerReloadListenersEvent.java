// Stand-in for NeoForge's AddServerReloadListenersEvent: collects the listeners of a data pack load.
package net.neoforged.neoforge.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.bus.api.Event;

public class AddServerReloadListenersEvent extends Event {
    /**
     * Keeps insertion order only, while NeoForge's event also orders listeners by declared
     * dependencies.
     */
    private final Map<Identifier, ResourceManagerReloadListener> listeners = new LinkedHashMap<>();

    public void addListener(Identifier id, ResourceManagerReloadListener listener) {
        listeners.put(id, listener);
    }

    public Map<Identifier, ResourceManagerReloadListener> getListeners() {
        return listeners;
    }
}
