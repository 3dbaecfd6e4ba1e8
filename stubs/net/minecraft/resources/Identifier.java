// Stand-in for Minecraft's Identifier: a namespace and a path, ordered by their text.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import org.jetbrains.annotations.Nullable;

public record Identifier(String namespace, String path) implements Comparable<Identifier> {
    public static final Codec<Identifier> CODEC = Codec.STRING.comapFlatMap(text -> {
        Identifier id = tryParse(text);
        return id != null ? DataResult.success(id) : DataResult.error(() -> "Not a valid identifier: " + text);
    }, Identifier::toString);

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return parse(namespace + ":" + path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    public static Identifier parse(String text) {
        Identifier id = tryParse(text);
        if (id == null) throw new IllegalArgumentException("Not a valid identifier: " + text);
        return id;
    }

    // A text without a colon is in the minecraft namespace.
    public static @Nullable Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        if (namespace.isEmpty() || !namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]*")) return null;
        return new Identifier(namespace, path);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int compareTo(Identifier other) {
        // Identifiers are ordered here by the whole namespace:path text, namespace first, while
        // the game compares paths first and uses namespaces only to break ties, so sorted orders
        // can differ.
        return toString().compareTo(other.toString());
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
