package app.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;

/**
 * The retry state of a screen that loads from the server: a centred message with a retry button,
 * laid over the content and hidden until a load fails. The button hides it and runs the retry
 * task. Kind 6 instead receives the loaded notifUrl.json and sends the messaging token to the URL
 * it names (DispatchTask2 9, off the main thread).
 */
public final class NetworkHelper {
    public final Runnable retryTask;
    public final Object stateView;
    public final Object messageView;
    public final int kind;
    public final Object target;
    public final String token;
    public final boolean flag;

    public NetworkHelper(int kind, Object target, String token, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.token = token;
        this.flag = flag;
        this.retryTask = null;
        this.stateView = null;
        this.messageView = null;
    }

    public final void onSuccess(JsonElement result) {
        String url = ConfigCallback.lastString(result, "url");
        if (kind == 6 && url != null && !url.trim().isEmpty()) {
            BackgroundExecutor.executor.execute(new DispatchTask2(target, token, url.trim(), 9));
        }
    }

    public final void onError(Throwable error) {
        // Nothing is sent; the token goes out on the next start, since it was not stored as sent.
    }

    public NetworkHelper(Activity activity, Runnable retryTask) {
        this.kind = 0;
        this.target = activity;
        this.token = null;
        this.flag = false;
        this.retryTask = retryTask;
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout state = new LinearLayout(activity);
        state.setOrientation(LinearLayout.VERTICAL);
        state.setGravity(Gravity.CENTER);
        state.setClickable(true);
        TextView message = new TextView(activity);
        message.setGravity(Gravity.CENTER);
        message.setText("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631");
        state.addView(message, new LinearLayout.LayoutParams(-2, -2));
        TextView retry = new TextView(activity);
        retry.setGravity(Gravity.CENTER);
        int pad = Math.round(12.0F * density);
        retry.setPadding(pad * 2, pad, pad * 2, pad);
        retry.setText("\u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647");
        retry.setOnClickListener(v -> {
            state.setVisibility(View.GONE);
            retryTask.run();
        });
        LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams(-2, -2);
        retryParams.topMargin = pad;
        state.addView(retry, retryParams);
        state.setVisibility(View.GONE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(state, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        }
        this.stateView = state;
        this.messageView = message;
    }
}
