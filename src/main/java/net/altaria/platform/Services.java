/*
 * Looks up one INetworkHelper through ServiceLoader when the class initializes and hands out that
 * same instance on every call.
 */
package net.altaria.platform;

import java.util.ServiceLoader;

import net.altaria.platform.services.INetworkHelper;

/**
 * Finds the loader's implementations of the platform services through META-INF/services.
 */
public class Services {
    /**
     * A missing implementation throws during class initialization, so it shows up as an
     * initialization error on the first use of Services.
     */
    private static final INetworkHelper NETWORK = load(INetworkHelper.class);

    public static INetworkHelper network() {
        return NETWORK;
    }

    private static <T> T load(Class<T> service) {
        // findFirst keeps the first provider found, and any further ones are ignored.
        return ServiceLoader.load(service, Services.class.getClassLoader()).findFirst()
                .orElseThrow(() -> new IllegalStateException("No implementation of " + service.getName()));
    }
}
