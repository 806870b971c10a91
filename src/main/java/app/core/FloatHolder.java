package app.core;

public final class FloatHolder {
    public boolean dirty;
    public float value;

    /**
     * Reads under the instance monitor, so writers should synchronize on this too.
     */
    public final float getValue() {
        synchronized (this) {
            float f = this.value;
            // negative or NaN values fall back to 1.0
            if (!(f >= 0.0f)) {
                return 1.0f;
            }
            return f;
        }
    }
}
