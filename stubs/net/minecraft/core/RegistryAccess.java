// Stand-in for Minecraft's registry access: layouts use no registry, so its serialization context is the plain ops.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {
    };

    default <T> DynamicOps<T> createSerializationContext(DynamicOps<T> ops) {
        return ops;
    }
}
