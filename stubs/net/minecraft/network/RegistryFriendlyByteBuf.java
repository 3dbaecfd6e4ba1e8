// Stand-in for Minecraft's RegistryFriendlyByteBuf: a netty buffer over another one, with registry access.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

import net.minecraft.core.RegistryAccess;

@SuppressWarnings("deprecation")
public class RegistryFriendlyByteBuf extends DuplicatedByteBuf {
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) {
        super(source);
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
