// Stand-in for Minecraft's Identifier: only what Echoes of Avalon calls.
package net.minecraft.resources;

public final class Identifier {
    private static final String DEFAULT_NAMESPACE = "minecraft";
    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        // A bad name throws IllegalArgumentException here, while Minecraft throws its own
        // identifier exception with other wording.
        if (!namespace.matches("[a-z0-9_.-]+")) throw new IllegalArgumentException("Bad namespace: " + namespace + ":" + path);
        if (!path.matches("[a-z0-9_./-]+")) throw new IllegalArgumentException("Bad path: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }

    public static Identifier withDefaultNamespace(String path) { return new Identifier(DEFAULT_NAMESPACE, path); }

    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? withDefaultNamespace(id) : new Identifier(colon == 0 ? DEFAULT_NAMESPACE : id.substring(0, colon), id.substring(colon + 1));
    }

    public String getNamespace() { return namespace; }

    public String getPath() { return path; }

    @Override
    public boolean equals(Object o) { return o instanceof Identifier other && namespace.equals(other.namespace) && path.equals(other.path); }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public String toString() { return namespace + ":" + path; }
}
