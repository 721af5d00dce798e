// Stand-in for Minecraft 1.21.1 net.minecraft.resources.ResourceLocation: only what this project calls.
package net.minecraft.resources;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    public static ResourceLocation parse(String id) {
        // There is no character check, unlike Minecraft's parse, which throws on invalid ids; also
        // ":stone" gets an empty namespace here, not minecraft.
        int colon = id.indexOf(':');
        return colon < 0 ? withDefaultNamespace(id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    /** Null when the text is no valid id (lower case a-z, 0-9, _ . - and / in the path). */
    public static ResourceLocation tryParse(String id) {
        ResourceLocation loc = parse(id);
        if (!loc.namespace.matches("[a-z0-9_.-]+") || !loc.path.matches("[a-z0-9_./-]+")) return null;
        return loc;
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    /**
     * Orders by namespace first; Minecraft compares the path first.
     */
    @Override public int compareTo(ResourceLocation o) { return toString().compareTo(o.toString()); }
}
