package app.core;

import android.os.SystemClock;

import java.util.List;

/**
 * One result of ProfileInstallerHelper.detectTampering: the risk score, the reasons found, and
 * whether no signing certificate matched. timestamp (elapsedRealtime) lets the result be reused
 * for a short while.
 */
public final class TamperReport {
    public final int score;
    public final List reasons;
    public final boolean signatureMismatch;
    public final long timestamp;

    public TamperReport(int score, List reasons, boolean signatureMismatch) {
        this.score = score;
        this.reasons = reasons;
        this.signatureMismatch = signatureMismatch;
        this.timestamp = SystemClock.elapsedRealtime();
    }
}
