package app.core;

/**
 * androidx.work's ListenableWorker.Result.Retry as merged by the decompiler; its base class
 * (ListenableWorker.Result, named RetryBase here) is not in this build, and no job uses WorkManager.
 */
public final class RetryPolicy {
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
