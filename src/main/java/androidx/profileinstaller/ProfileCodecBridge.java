/*
 * Static pass-throughs give public access to package-level members of the profile installer: the
 * transcoder's magic bytes, reading and writing, the per-SDK version choice and the verification
 * writer. The methods hold no state, so they can be called in any order. Profile arrays go out as
 * Object[] and are cast back to DexProfileData[] on the way in.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.os.Build;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the profile installer's package-level transcoder to app.core.ProfileCodec,
 * app.core.ProfileWriter and app.core.ErrorReporter. Profiles travel as Object[] (the library's
 * DexProfileData[]).
 */
public final class ProfileCodecBridge {
    private ProfileCodecBridge() {
    }

    public static byte[] profileMagic() {
        return ProfileTranscoder.MAGIC_PROF;
    }

    public static byte[] metadataMagic() {
        return ProfileTranscoder.MAGIC_PROFM;
    }

    public static Object[] readProfile(InputStream input, byte[] version, String apkName) throws IOException {
        return ProfileTranscoder.readProfile(input, version, apkName);
    }

    public static Object[] readMetadata(InputStream input, byte[] metadataVersion, byte[] desiredVersion, Object[] profile) throws IOException {
        // The cast succeeds only if the array's runtime type is DexProfileData[], such as one
        // returned by readProfile; a plain new Object[] throws ClassCastException.
        return ProfileTranscoder.readMeta(input, metadataVersion, desiredVersion, (DexProfileData[]) profile);
    }

    public static boolean writeBody(OutputStream output, byte[] desiredVersion, Object[] profile) throws IOException {
        return ProfileTranscoder.transcodeAndWriteBody(output, desiredVersion, (DexProfileData[]) profile);
    }

    /** The profile format this device reads, or null where none is supported (SDK 24 to 33). */
    public static byte[] desiredVersion() {
        int sdk = Build.VERSION.SDK_INT;
        // This range check is what limits the default branch to SDK 31 to 33; SDK 34, for example,
        // returns null here.
        if (sdk < 24 || sdk > 33) {
            return null;
        }
        switch (sdk) {
            case 24:
            case 25:
                return ProfileVersion.V001_N;
            case 26:
                return ProfileVersion.V005_O;
            case 27:
                return ProfileVersion.V009_O_MR1;
            case 28:
            case 29:
            case 30:
                return ProfileVersion.V010_P;
            // Example: SDK 32 matches no case, so it gets V015_S.
            default:
                return ProfileVersion.V015_S;
        }
    }

    public static void writeProfileVerification(Context context, boolean installedNow) {
        ProfileVerifier.writeProfileVerification(context, installedNow);
    }
}
