package app.core;

import android.os.SystemClock;
import java.util.List;

/**
 * One verdict of AppUtils2.checkEnvironment: the summed score, the names of the checks that fired
 * and whether the signing certificate failed, stamped with the time it was made.
 */
public final class IntegrityResult {
    public final int score;
    public final List<String> reasons;
    public final boolean tampered;
    public final long createdAt = SystemClock.elapsedRealtime();

    public IntegrityResult(int score, List<String> reasons, boolean tampered) {
        this.score = score;
        this.reasons = reasons;
        this.tampered = tampered;
    }
}
