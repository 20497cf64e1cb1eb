// Stand-in for Minecraft (not served): a namespaced id such as minecraft:stone.
package net.minecraft.resources;

/** A namespace and a path. */
public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    /** Parses "namespace:path"; a bare path takes the minecraft namespace. */
    public static Identifier parse(String id) {
        // No character check here; Minecraft's parse throws on an id with invalid characters.
        int colon = id.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
