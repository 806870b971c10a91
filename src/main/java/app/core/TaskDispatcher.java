package app.core;

import android.graphics.Rect;
import android.top.Ps2Games.ui.GuideOverlayFragmentGM;
import android.top.Ps2Games.ui.GuideOverlayFragmentMA;
import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Shared implementation of several callback interfaces; {@code kind} selects which
 * behaviour a call runs against {@code target}.
 */
public final class TaskDispatcher implements
        OnCompleteListener,
        OnApplyWindowInsetsListener,
        GuideOverlayView.RectSource {
    /**
     * Selects the behaviour of each call. Each method casts target to the type its kind expects,
     * so a mismatched kind and target fails with a ClassCastException.
     */
    public final int kind;
    public final Object target;

    public TaskDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete(Task task) {
        // Kind 14 reports the messaging token.
        switch (kind) {
            case 14: {
                TokenRegistrar sender = (TokenRegistrar) target;
                // A failed task sends nothing and leaves the stored last token as it is.
                if (!task.isSuccessful()) {
                    task.getException();
                    return;
                }
                String token = (String) task.getResult();
                // Null when no token has been stored, so the first non-null token is always
                // reported.
                String lastToken = sender.context
                        .getSharedPreferences("fcm_prefs", 0).getString("last_sent_token", null);
                // Only report the token when it differs from the last one sent.
                if (token != null && !token.equals(lastToken)) {
                    ConfigLoader configLoader = sender.configLoader;
                    configLoader.cache.load(
                            "ps2/ps2gamesv100022/notifUrl.json",
                            new ResponseHandler(new ResponseHandler(new NetworkHelper(6, sender, token, false), 2), 4));
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        ItemDetailsFragment fragment = (ItemDetailsFragment) target;
        // System bars together with the display cutout.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        fragment.pendingValue = bars.left;
        // Top padding is a fixed 12dp. Bottom padding is 24dp plus the bottom bar inset, so the
        // content ends above the bars.
        fragment.contentLayout.setPadding(0, fragment.dp(12.0F), 0, fragment.dp(24.0F) + bars.bottom);
        return insets;
    }

    @Override
    public Rect getHighlightRect(int i) {
        // Kind 17 uses the GM overlay and every other kind uses the MainActivity overlay.
        switch (kind) {
            case 17:
                return ((GuideOverlayFragmentGM) target).getHighlightRect(i);
            default:
                return ((GuideOverlayFragmentMA) target).getStepTargetBounds(i);
        }
    }
}
