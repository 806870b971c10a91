package app.core;

/**
 * Immutable descriptor of a multi-part artifact:
 * group and artifact name, a long value per entry, and the parts themselves.
 */
public final class Artifact {
    public final String group;
    public final String artifact;
    public final long[] sizes;
    public final Part[] parts;

    public Artifact(String group, String artifact, long[] sizes, Part[] parts) {
        this.group = group;
        this.artifact = artifact;
        this.sizes = sizes;
        this.parts = parts;
    }

    /**
     * Joins the names with '/'. For example, "g" and "a" give "g/a", and a null name shows as
     * "null".
     */
    public final String key() {
        return group + "/" + artifact;
    }
}
