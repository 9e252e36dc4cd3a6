// Stand-in for Minecraft's Identifier: "namespace:path", ordered as written.
package net.minecraft.resources;

import javax.annotation.Nullable;

public record Identifier(String getNamespace, String getPath) implements Comparable<Identifier> {

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    /** Null unless the text is "path" or "namespace:path" of lower-case letters, digits and _-. (and / in the path). */
    @Nullable
    public static Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+") ? new Identifier(namespace, path) : null;
    }

    @Override
    public int compareTo(Identifier other) {
        return toString().compareTo(other.toString());
    }

    @Override
    public String toString() {
        return getNamespace + ":" + getPath;
    }
}
