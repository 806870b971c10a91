/*
 * Accepts or rejects an audio track format against the owner's channel-count constraint.
 * Everything is read under the owner's lock, so the constraint flag, the bypass flag and the
 * spatializer state come from one consistent view. Formats with at most two channels are accepted
 * outright, as is any format while the constraint is off or bypassed. Larger layouts must qualify
 * through passthrough or spatialization.
 */
package app.core;

import android.media.Spatializer;

public final class AudioFormatFilter implements FormatPredicate {
    public final TrackSelector owner;

    public AudioFormatFilter(TrackSelector owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(Object format) {
        boolean allowed = false;
        TrackSelector owner = this.owner;
        TrackFormat trackFormat = (TrackFormat) format;
        synchronized (owner.lock) {
            // Multichannel audio is only accepted when it can be passed through or spatialized.
            if (owner.parameters.constrainChannels && !owner.bypassChannelLimit && trackFormat.channelCount > 2) {
                String mimeType = trackFormat.mimeType;
                boolean passthroughFormat = false;
                if (mimeType != null) {
                    switch (mimeType) {
                        case "audio/eac3-joc":
                        case "audio/ac3":
                        case "audio/eac3":
                        case "audio/ac4":
                            passthroughFormat = true;
                            break;
                        default:
                            break;
                    }
                }
                // A six-channel "audio/ac3" track on SDK 30 is accepted here. On SDK 32 and above
                // it is accepted only while no spatializer is active.
                if (passthroughFormat && (PlayerConstants.SDK_INT < 32 || owner.spatializer == null || !owner.spatializer.active)) {
                    allowed = true;
                } else if (PlayerConstants.SDK_INT >= 32) {
                    // The remaining multichannel formats need the spatializer to be active,
                    // available and enabled, and to support the format with the owner's
                    // attributes. Below SDK 32, non-passthrough multichannel formats stay
                    // rejected.
                    AppState spatializer = owner.spatializer;
                    if (spatializer != null && spatializer.active
                            && ((Spatializer) spatializer.handle).isAvailable()
                            && ((Spatializer) owner.spatializer.handle).isEnabled()
                            && owner.spatializer.supports(owner.attributes, trackFormat)) {
                        allowed = true;
                    }
                }
            } else {
                allowed = true;
            }
        }
        return allowed;
    }
}
