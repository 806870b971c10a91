/*
 * Holds one ReferenceTarget in a final field set at construction.
 */
package app.core;

public final class ReferenceHolder {
    public final ReferenceTarget target;

    public ReferenceHolder(ReferenceTarget target) {
        this.target = target;
    }
}
