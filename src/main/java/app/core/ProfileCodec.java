/*
 * Static front for ProfileCodecBridge that reads and writes baseline profiles and their metadata.
 * Each method delegates directly and lets IOException pass through. readMetadata takes a profile
 * array, such as one that readProfile returned.
 */
package app.core;

import androidx.profileinstaller.ProfileCodecBridge;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads and writes ART baseline profiles through the profile installer library's transcoder. */
public final class ProfileCodec {
    public static final byte[] PROFILE_MAGIC = ProfileCodecBridge.profileMagic();
    public static final byte[] METADATA_MAGIC = ProfileCodecBridge.metadataMagic();
    /**
     * These lowercase names point to the same arrays as the constants above, not to copies, so
     * changing an element through either name changes both.
     */
    public static final byte[] profileMagic = PROFILE_MAGIC;
    public static final byte[] metadataMagic = METADATA_MAGIC;

    private ProfileCodec() {
    }

    public static Object[] readProfile(InputStream input, byte[] version, String apkName) throws IOException {
        return ProfileCodecBridge.readProfile(input, version, apkName);
    }

    public static Object[] readMetadata(InputStream input, byte[] metadataVersion, byte[] desiredVersion, Object[] profile) throws IOException {
        return ProfileCodecBridge.readMetadata(input, metadataVersion, desiredVersion, profile);
    }

    public static boolean writeProfile(OutputStream output, byte[] desiredVersion, Object[] profile) throws IOException {
        return ProfileCodecBridge.writeBody(output, desiredVersion, profile);
    }

    /**
     * writeBody and writeProfile do the same thing: writeBody calls writeProfile, which calls the
     * bridge's writeBody.
     */
    public static boolean writeBody(OutputStream output, byte[] desiredVersion, Object[] profile) throws IOException {
        return writeProfile(output, desiredVersion, profile);
    }
}
