/*
 * Wraps a string as a key whose equality, hash and text all come from that string, so two keys
 * with equal strings match in hash maps.
 */
package app.core;

public final class NamedKey implements KeyName {
    public final String value;

    public NamedKey(String str) {
        this.value = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof NamedKey) {
            return this.value.equals(((NamedKey) obj).value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
