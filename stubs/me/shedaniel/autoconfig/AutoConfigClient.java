// Stand-in for AutoConfig's client side: a config screen with an on/off button for each public boolean field.
package me.shedaniel.autoconfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AutoConfigClient {
    // Labels are text.autoconfig.<name>.option.<field>. Done writes the values into the config, saves it and goes back to the parent; Escape only goes back.
    public static <T extends ConfigData> Supplier<Screen> getConfigScreen(Class<T> configClass, Screen parent) {
        return () -> {
            ConfigHolder<T> holder = AutoConfig.getConfigHolder(configClass);
            String prefix = "text.autoconfig." + holder.definition.name();
            return new Screen(Component.translatable(prefix + ".title")) {
                private final Map<Field, CycleButton<Boolean>> toggles = new LinkedHashMap<>();

                @Override
                protected void init() {
                    toggles.clear();
                    try {
                        for (Field field : configClass.getFields()) {
                            // Only public non-static boolean fields get a button in this stub,
                            // while AutoConfig's real screen, built with Cloth Config, also shows
                            // numbers, strings, enums and other field types.
                            if (field.getType() != boolean.class || Modifier.isStatic(field.getModifiers())) continue;
                            field.setAccessible(true);
                            toggles.put(field, addRenderableWidget(CycleButton.onOffBuilder(field.getBoolean(holder.getConfig())).create(width / 2 - 155,
                                40 + 24 * toggles.size(), 310, 20, Component.translatable(prefix + ".option." + field.getName()), (button, value) -> {})));
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    addRenderableWidget(Button.builder(Component.literal("Done"), button -> save()).bounds(width / 2 - 100, height - 27, 200, 20).build());
                }

                private void save() {
                    try {
                        for (Map.Entry<Field, CycleButton<Boolean>> toggle : toggles.entrySet()) {
                            toggle.getKey().setBoolean(holder.getConfig(), toggle.getValue().getValue());
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    holder.save();
                    onClose();
                }

                @Override
                public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
                    graphics.centeredText(font, title, width / 2, 15, 0xFFFFFFFF);
                    super.extractRenderState(graphics, mouseX, mouseY, delta);
                }

                @Override
                public void onClose() {
                    minecraft.gui.setScreen(parent);
                }
            };
        };
    }
}
