/*
 * As a ContentObserver, on each change notification it mirrors the music stream volume, as a
 * fraction from 0 to 1, into a VolumeState and into every pending listener's web view. onChange
 * re-reads the volume and pushes it only when it differs from currentVolume, which starts at 0.
 */
package app.core;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import java.util.Collections;
import java.util.Iterator;

public final class VolumeObserver extends ContentObserver {
    public final AudioManager audioManager;
    public final Context context;
    public float currentVolume;
    public final VolumeState volumeSink;

    public VolumeObserver(Handler handler, Context context, VolumeState volumeState) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService("audio");
        this.volumeSink = volumeState;
    }

    /**
     * Returns 0 when either value is 0 or below, which also avoids dividing by zero, and caps the
     * result at 1. Example: 7 of 15 gives about 0.467.
     */
    public final float readSystemVolume() {
        AudioManager audioManager = this.audioManager;
        int streamVolume = audioManager.getStreamVolume(3);
        int streamMaxVolume = audioManager.getStreamMaxVolume(3);
        if (streamMaxVolume <= 0 || streamVolume <= 0) {
            return 0.0f;
        }
        float f = (float) streamVolume / streamMaxVolume;
        if (f > 1.0f) {
            return 1.0f;
        }
        return f;
    }

    /**
     * Stores the volume, replaces a null registry with ListenerRegistry.INSTANCE, then calls
     * setDeviceVolume with that volume in each pending entry's web view.
     */
    public final void applyVolume() {
        float f = this.currentVolume;
        VolumeState volumeState = this.volumeSink;
        volumeState.volume = f;
        ListenerRegistry listenerRegistry = volumeState.registry;
        if (listenerRegistry == null) {
            listenerRegistry = ListenerRegistry.INSTANCE;
            volumeState.registry = listenerRegistry;
        }
        Iterator it = Collections.unmodifiableCollection(listenerRegistry.pending).iterator();
        while (it.hasNext()) {
            ScriptBridge.callWithFloat(((VolumeListenerEntry) it.next()).adView.getWebView(), "setDeviceVolume", f);
        }
    }

    @Override
    public final void onChange(boolean z) {
        super.onChange(z);
        float readSystemVolume = readSystemVolume();
        // Uses exact float comparison, so a silent first reading matches the initial 0 and pushes
        // nothing.
        if (readSystemVolume != this.currentVolume) {
            this.currentVolume = readSystemVolume;
            applyVolume();
        }
    }
}
