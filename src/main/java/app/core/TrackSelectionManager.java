/*
 * Holds the track selection config under a lock and tells the listener's messenger (message 10)
 * when a change needs reselection. The static helpers rank tracks: they merge overrides by track
 * type, score language matches, and choose the best single or adaptive candidate group for a
 * renderer type using a comparator.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Pair;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public final class TrackSelectionManager {
    public static final Ranking prefixOrder;
    public final Context appContext;
    public final Object lock = new Object();
    public InvalidationListener listener;
    public final MultiTypeHandler clock;
    public SpatializationMode spatializationMode;
    public SelectionConfig parameters;
    public MediaCore spatializer;
    public final boolean deviceSupportsSpatial;
    public SelectionObserver observer;

    public static final Ranking defaultOrder;
    /**
     * A null context is allowed: appContext stays null, spatial support is false and no
     * spatializer is built.
     */
    public TrackSelectionManager(Context context) {
        super();
        final MultiTypeHandler clock = new MultiTypeHandler(28);
            final int defaultFlags = SelectionConfig.DEFAULT_FLAGS;
            SelectionConfigBuilder builder = new SelectionConfigBuilder(context);
            final SelectionConfig parameters = new SelectionConfig(builder);
            this.appContext = context != null ? context.getApplicationContext() : null;
            this.clock = clock;
            this.parameters = parameters;
            this.spatializationMode = SpatializationMode.DEFAULT;
        boolean supportsSpatial;
            if (context != null && DeviceUtil.isSpatialDevice(context)) {
                supportsSpatial = true;
            } else {
                supportsSpatial = false;
            }

            this.deviceSupportsSpatial = supportsSpatial;
            if (!supportsSpatial && context != null) {
                if (DeviceUtil.SDK_INT >= 32) {
                    // "audio" is the AudioManager service. A spatializer wrapper is made only on
                    // SDK 32+ for devices not flagged spatial.
                    final AudioManager str = (AudioManager) context.getSystemService("audio");
                    this.spatializer = ((str != null) ? new MediaCore(str.getSpatializer(), 1) : null);
                }
            }
            if ((this.parameters.spatialAudioEnabled) && context == null) {
                Diagnostics.warnMissingContext();
            }

    }

    /**
     * Keyed by override.group.type, the first override found for a type wins, unless it has no
     * track indices and a later one has some. For example, [] then [0,1] gives [0,1], but [2] then
     * [0] keeps [2].
     */
    public static void putPreferredTracks(TrackGroupList trackGroups, BaseSelectionConfig config, HashMap map) {
        for (int i = 0; i < trackGroups.length; i++) {
            TrackGroupEntry group = trackGroups.get(i);
            TrackOverride override = (TrackOverride) config.overrides.get(group);
            if (override != null) {
                TrackOverride existing = (TrackOverride) map.get(override.group.type);
                if (existing == null || (existing.trackIndices.isEmpty() && !override.trackIndices.isEmpty())) {
                    map.put(override.group.type, override);
                }
            }
        }
    }

    /**
     * Only the low 3 bits count. Level 4 is always supported and level 3 only when z is true, so
     * 0x0C gives true and 0x0B depends on z.
     */
    public static boolean isSupportedFormatLevel(int i, boolean z) {
        i &= 7;
        if (i != 4) {
            return z && i == 3;
        } else {
            return true;
        }
    }

    static {
        // Both rankings wrap a SignatureComparator, each built with a different argument.
        final SignatureComparator h = new SignatureComparator(3);
        prefixOrder = new ComparatorRanking(h);
        final SignatureComparator h1 = new SignatureComparator(4);
        defaultOrder = new ComparatorRanking(h1);
    }

    /**
     * Returns null when no renderer of type i has an eligible candidate. Otherwise it returns the
     * comparator's maximum group as a SelectionDefinition, paired with the renderer index of the
     * group's first candidate.
     */
    public static Pair selectBestTrackOverride(int i, RendererMapping mapping, int[][][] supports, CandidateFactory factory, final Comparator comparator) {
        final ArrayList list = new ArrayList();
        for (int i2 = 0; i2 < mapping.rendererCount; i2++) {
            if (i == mapping.rendererTypes[i2]) {
                TrackGroupList groups = mapping.trackGroups[i2];
                for (int i3 = 0; i3 < groups.length; i3++) {
                    TrackGroupEntry group = groups.get(i3);

                    CandidateList candidates = factory.create(i2, group, supports[i2][i3]);
                    int length = group.length;
                    boolean[] taken = new boolean[length];
                    for (int i4 = 0; i4 < length; i4++) {
                        TrackCandidate candidate = (TrackCandidate) candidates.get(i4);
                        int eligibility = candidate.eligibility();
                        // Eligibility 0 is skipped and 1 forms a single-track group. Eligibility 2
                        // starts an adaptive group that absorbs later compatible eligibility-2
                        // candidates, marking them taken so they never lead a group of their own.
                        if (!taken[i4] && eligibility != 0) {
                            AbstractCollection adaptiveGroup;
                            if (eligibility == 1) {
                                adaptiveGroup = ImmutableListFactory.of(candidate);
                            } else {
                                ArrayList arrayList = new ArrayList();
                                arrayList.add(candidate);
                                for (int i5 = i4 + 1; i5 < length; i5++) {
                                    TrackCandidate other = (TrackCandidate) candidates.get(i5);
                                    if (other.eligibility() == 2 && candidate.isCompatibleWith(other)) {
                                        arrayList.add(other);
                                        taken[i5] = true;
                                    }
                                }
                                adaptiveGroup = arrayList;
                            }
                            list.add(adaptiveGroup);
                        }
                    }
                }
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        // Every group contains at least its leading candidate, so best.get(0) below cannot fail.
        final List best = (List) Collections.max(list, comparator);
        final int[] trackIndices = new int[best.size()];
        for (int i8 = 0; i8 < best.size(); i8++) {
            trackIndices[i8] = ((TrackCandidate) best.get(i8)).trackIndex;
        }
        final TrackCandidate first = (TrackCandidate) best.get(0);
        return Pair.create(new SelectionDefinition(0, first.trackGroup, trackIndices), first.rendererIndex);
    }

    /**
     * Scores from 4 down to 0. Exact non-empty equality gives 4. When one normalized tag prefixes
     * the other, as "en" and "en-US", the score is 3. Equal primary subtags, as "en-GB" and
     * "en-US", give 2.
     */
    public static int getLanguageMatchScore(TrackFormat format, String str, boolean z) {
        if (!(TextUtils.isEmpty(str) || !str.equals(format.language))) {
            return 4;
        }

        String preferred = normalizeLanguage(str);
        String formatLanguage = normalizeLanguage(format.language);
        if (formatLanguage != null && preferred != null) {
            if (!formatLanguage.startsWith(preferred) && !preferred.startsWith(formatLanguage)) {
                int sdkInt = DeviceUtil.SDK_INT;
                // Compare only the primary language subtags
                String[] split = formatLanguage.split("-", 2);
                String[] split2 = preferred.split("-", 2);
                if (split[0].equals(split2[0])) {
                    return 2;
                }
                return 0;
            }
            return 3;
        }
        // An absent or "und" format language scores 1 only when z is true, and any other mismatch
        // scores 0.
        return (z && formatLanguage == null) ? 1 : 0;
    }

    public static String normalizeLanguage(String obj) {
        if (!(TextUtils.isEmpty(obj) || TextUtils.equals(obj, "und"))) {
            return obj;
        }
        return null;
    }

    /**
     * Swapping under the lock and notifying outside it keeps the listener call from holding the
     * lock. An equal config is still stored but sends no message.
     */
    public final void setParameters(SelectionConfig parameters) {
        boolean z;
        synchronized (this.lock) {
            z = !this.parameters.equals(parameters);
            this.parameters = parameters;
        }
        if (z) {

            if (parameters.spatialAudioEnabled && (this.appContext == null)) {
                Diagnostics.warnMissingContext();
            }
            if (listener != null) {
                PlaybackMessenger outer = (PlaybackMessenger) this.listener.messenger;
                outer.sendMessage(10);
            }
        }
    }

    public final SelectionConfig getParameters() {
        SelectionConfig current;
        synchronized (this.lock) {
            current = this.parameters;
        }
        return current;
    }

    /**
     * The condition is read under the lock but the message is sent after it is released. It is
     * sent only when spatial audio is enabled on an SDK 32+ device not flagged spatial whose
     * spatializer reports enabled.
     */
    public final void invalidateIfSpatialChanged() {
        boolean z;
        synchronized (this.lock) {
            z = this.parameters.spatialAudioEnabled && !this.deviceSupportsSpatial && DeviceUtil.SDK_INT >= 32 && this.spatializer != null && this.spatializer.enabled;
        }
        if (z && this.listener != null) {
            PlaybackMessenger outer = (PlaybackMessenger) this.listener.messenger;
            outer.sendMessage(10);
        }
    }

}
