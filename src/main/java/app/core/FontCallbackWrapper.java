package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Wraps a font load callback. A retrieved typeface is first applied to the given paint through the
 * text appearance and only then passed on to the wrapped callback. Failures are forwarded with
 * their reason code and leave the paint unchanged.
 */
public final class FontCallbackWrapper extends FontLoadCallback {
    public final FontLoadCallback delegate;
    public final TextAppearanceStyle fontRequest;
    public final Context context;
    public final TextPaint paint;

    public FontCallbackWrapper(TextAppearanceStyle textAppearance, Context context, TextPaint textPaint, FontLoadCallback callback) {
        this.fontRequest = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.delegate = callback;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        this.fontRequest.applyTypeface(this.context, this.paint, typeface);
        this.delegate.onFontRetrieved(typeface, z);
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        this.delegate.onFontRetrievalFailed(i);
    }
}
