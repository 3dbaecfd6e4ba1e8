package net.altaria.config;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

import net.altaria.WelcomeScreenMain;

@Config(name = WelcomeScreenMain.MOD_ID)
public class WelcomeScreenConfig implements ConfigData {
    // Shows the welcome screen on every join, not only the first; first-join commands still run once.
    public boolean alwaysShowWelcomeScreen = false;
}
