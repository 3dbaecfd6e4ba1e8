/*
 * Actions a welcome-screen button can perform, each serialized by its lowercase name such as
 * open_url.
 */
package net.altaria.layout;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

public enum ButtonAction implements StringRepresentable {
    CLOSE("close"),
    OPEN_URL("open_url");

    public static final Codec<ButtonAction> CODEC = StringRepresentable.fromEnum(ButtonAction::values);

    private final String name;

    ButtonAction(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }

    /**
     * The key is welcomescreen.action. plus the serialized name, for example
     * welcomescreen.action.close.
     */
    public Component getDisplayName() {
        return Component.translatable("welcomescreen.action." + this.name);
    }
}
