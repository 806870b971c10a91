package app.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The retry state of a screen that loads from the server: a centred message with a retry button,
 * laid over the content and hidden until a load fails. The button hides it and runs the retry
 * task.
 */
public final class NetworkHelper {
    public final Runnable retryTask;
    public final Object stateView;
    public final Object messageView;

    public NetworkHelper(Activity activity, Runnable retryTask) {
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
