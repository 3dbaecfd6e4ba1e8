/*
 * Holds the mod id and the shared config; init registers the config class with AutoConfig using a
 * Jankson serializer, then swaps CONFIG for the registered instance.
 */
package net.altaria;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.JanksonConfigSerializer;

import net.altaria.config.WelcomeScreenConfig;

public class WelcomeScreenMain {
    public static final String MOD_ID = "welcomescreen";
    /**
     * Starts as a default instance, so reads before init see defaults instead of null.
     */
    public static WelcomeScreenConfig CONFIG = new WelcomeScreenConfig();

    public static void init() {
        AutoConfig.register(WelcomeScreenConfig.class, JanksonConfigSerializer::new);
        CONFIG = AutoConfig.getConfigHolder(WelcomeScreenConfig.class).getConfig();
    }
}
