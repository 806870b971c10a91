package app.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Short sounds for CoinView's animations: 1 plays the confirm tone (coins arrive), 2 the reject
 * tone. Volume is 0..1 of the tone stream's full volume; a device without tones stays silent.
 */
public final class FeedbackPlayer {
    public static FeedbackPlayer instance;
    public final Context appContext;

    public FeedbackPlayer(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized FeedbackPlayer of(Context context) {
        if (instance == null) {
            instance = new FeedbackPlayer(context.getApplicationContext());
        }
        return instance;
    }

    public final void play(int sound, float volume) {
        int tone = sound == 1 ? ToneGenerator.TONE_PROP_ACK : ToneGenerator.TONE_PROP_NACK;
        try {
            ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, Math.round(Math.max(0f, Math.min(1f, volume)) * ToneGenerator.MAX_VOLUME));
            generator.startTone(tone, 200);
            // The generator holds a native player; it is freed once the tone has played.
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(generator::release, 400L);
        } catch (RuntimeException e) {
            // No tone player available: the animation goes on silently.
        }
    }
}
