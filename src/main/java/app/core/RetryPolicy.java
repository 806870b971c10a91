package app.core;

public final class RetryPolicy
extends RetryBase {
    /**
     * All instances are equal and share one hash code, so any two are interchangeable.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && RetryPolicy.class == object.getClass()) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return RetryPolicy.class.getName().hashCode();
    }

    @Override
    public final String toString() {
        return "Retry";
    }
}
