/*
 * Holds one AudioDeviceInfo in a final field set by the constructor.
 */
package app.core;

import android.media.AudioDeviceInfo;

public final class AudioDeviceWrapper {
    public final AudioDeviceInfo device;

    public AudioDeviceWrapper(AudioDeviceInfo audioDeviceInfo) {
        this.device = audioDeviceInfo;
    }
}
