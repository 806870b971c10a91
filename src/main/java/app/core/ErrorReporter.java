package app.core;

import android.content.Context;
import android.util.Log;
import androidx.profileinstaller.ProfileCodecBridge;
import java.util.NoSuchElementException;

/** Shared reporting helpers: logged notices, and the errors thrown for broken invariants. */
public class ErrorReporter {
    static final String TAG = "ErrorReporter";

    public static void report(String message) {
        Log.w(TAG, message);
    }

    public static void report(String message, Throwable error, int code) {
        Log.w(TAG, message + " (" + code + ")", error);
    }

    /** Reports a step past the start of a list; the caller then returns null. */
    public static void report() {
        Log.w(TAG, "No previous element");
    }

    public static void reportEndOfInput() {
        throw new NoSuchElementException();
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    public static void reportNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void capacityOverflow() {
        throw new RuntimeException("Max array capacity exceeded");
    }

    public static void emptyQueue() {
        throw new ArrayIndexOutOfBoundsException();
    }

    public static void reportUnknown() {
        throw new IllegalStateException("Unknown state");
    }

    /** Records, for the profile verifier, that a profile install ran (and whether it wrote now). */
    public static void recordResult(Context context, boolean installedNow) {
        ProfileCodecBridge.writeProfileVerification(context, installedNow);
    }
}
