/*
 * Hosts a full-screen guide overlay that walks through STEPS and highlights parts of the
 * activity's layout. The step index survives recreation under the "step" key in the saved state.
 * Highlight work is posted to a main-thread handler, and getHighlightRect turns a step into a
 * screen rectangle taken from the activity's views. onDestroy clears that handler, so no queued
 * work runs after the fragment is gone.
 */
package android.top.Ps2Games.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.top.Ps2Games.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core.GuideOverlayView;
import app.core.GuideStep;
import app.core.HighlightRunnable;
import app.core.OverlayListener;
import app.core.TaskDispatcher;

public class GuideOverlayFragmentGM extends Fragment {

    /**
     * Indexed by currentStep; getHighlightRect gives index 0 the band and every later index the
     * list area.
     */
    public static final GuideStep[] STEPS = {
        new GuideStep("\u0644\u06cc\u0633\u062a \u0628\u0627\u0632\u06cc\u200c\u0647\u0627", 1,
                "\u0628\u0631\u0627\u06cc \u062f\u06cc\u062f\u0646 \u0628\u0627\u0632\u06cc\u200c\u0647\u0627\u06cc \u0628\u06cc\u0634\u062a\u0631\u060c \u0644\u06cc\u0633\u062a \u0628\u0627\u0632\u06cc\u200c\u0647\u0627 \u0631\u0627 \u0628\u0627 \u0627\u0646\u06af\u0634\u062a \u0628\u0647 \u0686\u067e \u06cc\u0627 \u0631\u0627\u0633\u062a \u0628\u06a9\u0634\u06cc\u062f."),
        new GuideStep("\u0628\u0633\u062a\u0647\u200c\u0647\u0627\u06cc \u062f\u06cc\u062a\u0627\u06cc \u0647\u0631 \u0628\u0627\u0632\u06cc", 2,
                "\u0647\u0631 \u0628\u0627\u0632\u06cc \u0645\u0645\u06a9\u0646 \u0627\u0633\u062a \u0686\u0646\u062f \u0628\u0633\u062a\u0647\u200c\u06cc \u062f\u06cc\u062a\u0627 \u062f\u0627\u0634\u062a\u0647. \u0644\u06cc\u0633\u062a \u067e\u0627\u06cc\u06cc\u0646 \u0631\u0627 \u0628\u0627\u0644\u0627 \u0648 \u067e\u0627\u06cc\u06cc\u0646 \u0628\u06a9\u0634\u06cc\u062f \u062a\u0627 \u0647\u0645\u0647\u200c\u06cc \u0628\u0633\u062a\u0647\u200c\u0647\u0627 \u0631\u0627 \u0628\u0628\u06cc\u0646\u06cc\u062f \u0648 \u0628\u0627 \u062f\u06a9\u0645\u0647\u200c\u06cc \u00ab\u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0646\u0635\u0628\u00bb \u0647\u0631 \u06a9\u062f\u0627\u0645 \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f."),
    };

    public GuideOverlayView overlayView;
    public int currentStep = 0;
    /**
     * Bound to the main looper, so posted work runs on the UI thread, where view positions can be
     * read.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Rect highlightRect;
    public int stepAttempts = 0;
    public int highlightAttempts = 0;

    /**
     * Passing null removes every pending callback and message on this handler, including any
     * queued highlight runnable.
     */
    @Override
    public final void onDestroy() { mainHandler.removeCallbacksAndMessages(null); super.onDestroy(); }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentStep = savedInstanceState.getInt("step", 0);
        }

        overlayView = new GuideOverlayView(requireContext(), STEPS,
                new TaskDispatcher(this, 17),
                new OverlayListener(this, 17));
        overlayView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The overlay starts fully transparent, and the highlight state is reset so each new view
        // begins with no rectangle and zero attempts.
        overlayView.setAlpha(0f);
        highlightRect = null;
        stepAttempts = 0;
        highlightAttempts = 0;
        // Posting defers the work until after onCreateView returns, so it does not run before the
        // overlay is handed back.
        mainHandler.post(new HighlightRunnable(this, 12));
        return overlayView;
    }

    /** Screen bounds of a laid-out view, or null if it is missing or has no size. */
    public static Rect viewScreenRect(View v) {
        // A zero width or height means the view has not been laid out yet.
        if (v == null || v.getWidth() == 0 || v.getHeight() == 0) return null;
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // e.g. a 200x100 view whose top-left is at screen (40,300) gives Rect(40,300,240,400).
        return new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("step", currentStep);
    }

    public final Rect getHighlightRect(int step) {
        if (getActivity() == null) return null;
        View bandHolder = getActivity().findViewById(R.id.gmBandHolder);
        View listArea = getActivity().findViewById(R.id.gmListArea);
        float density = getResources().getDisplayMetrics().density;

        switch (step) {
            case 0:
                // Step 0 falls back to the list area when the band holder is missing from the
                // layout.
                View target = bandHolder != null ? bandHolder : listArea;
                return viewScreenRect(target);
            default: {
                if (listArea == null) return null;
                Rect r = viewScreenRect(listArea);
                if (r == null) return null;
                // Keep the list highlight below the band.
                if (bandHolder != null) {
                    Rect bandRect = viewScreenRect(bandHolder);
                    if (bandRect != null) {
                        // e.g. list top 500, band bottom 520 and density 2 give a top of 536; a
                        // list already lower than that keeps its own top.
                        r.top = Math.max(r.top, bandRect.bottom + Math.round(density * 8));
                    }
                }
                return r;
            }
        }
    }
}
