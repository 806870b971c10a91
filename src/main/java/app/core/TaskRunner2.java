/*
 * Runs one action on a payload, chosen by kind, after casting the payload to the type that kind
 * expects. Kinds 3, 11, 15, 17, 18 and 22 act, and any other kind does nothing. A payload of the
 * wrong type for its kind fails with a ClassCastException.
 */
package app.core;

import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Activityse.Splashactivity;
import android.top.Ps2Games.Activityse.VideoGameSetting;
import android.top.Ps2Games.R;
import android.top.Ps2Games.ui.StoreCardView;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

public final class TaskRunner2 implements Runnable {
    public final int kind;
    public final Object payload;

    public TaskRunner2(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                ActivityHolder2 ActivityHolder22 = (ActivityHolder2) this.payload;
                MainActivity mainActivity = ActivityHolder22.activity;
                if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                    return;
                }
                // The flag is set before the RESUMED check, so it stays set when setupBanner is
                // not called here.
                mainActivity.bannerPendingResume = true;
                if (mainActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    mainActivity.setupBanner();
                    return;
                }
                return;
            case 11:
                ((SegmentedDownloader) this.payload).saveProgress();
                return;
            case 15:
                AppCompatActivity appCompatActivity = ((SplashAnimatorListener) this.payload).activity;
                int i2 = Splashactivity.INITIAL_STATE;
                TextView textView = (TextView) appCompatActivity.findViewById(R.id.txtTitle);
                TextView textView2 = (TextView) appCompatActivity.findViewById(R.id.txtSubTitle);
                // Start state for the title: invisible, scaled to 0.85 and shifted 20 pixels down,
                // so the animation below brings it to full size and place. The subtitle stays
                // hidden until the end action runs with it.
                textView.setAlpha(0.0f);
                textView.setScaleX(0.85f);
                textView.setScaleY(0.85f);
                textView.setTranslationY(20.0f);
                textView2.setAlpha(0.0f);
                textView2.setTranslationY(25.0f);
                // OvershootInterpolator with tension 1.15 makes the title briefly pass full scale
                // before it settles over 700 ms.
                textView.animate().alpha(1.0f).translationY(0.0f).scaleX(1.0f).scaleY(1.0f).setDuration(700).setInterpolator(new OvershootInterpolator(1.15f)).withEndAction(new DispatchRunnable(appCompatActivity, 21, textView2)).start();
                return;
            case 17:
                StoreCardAdapter StoreCardAdapter2 = (StoreCardAdapter) this.payload;
                // Marks every item from 0 to the list size as changed with a null payload, so each
                // bound card is rebound in full.
                StoreCardAdapter2.notifyItemRangeChanged(0, StoreCardAdapter2.items.size(), (Object) null);
                return;
            case 18:
                StoreCardView StoreCardView2 = (StoreCardView) this.payload;
                // The long press fires only if the card is still held. longPressed is set before
                // performLongClick, and haptic feedback plays only when that click was handled.
                if (StoreCardView2.pressed) {
                    StoreCardView2.longPressed = true;
                    if (StoreCardView2.performLongClick()) {
                        StoreCardView2.performHapticFeedback(0);
                        return;
                    }
                    return;
                }
                return;
            case 22:
                VideoGameSetting VideoGameSetting = (VideoGameSetting) this.payload;
                // The PageCallback below is wrapped twice in ResponseHandler, kind 2 inside kind
                // 4, before it is passed to the cache load.
                int i3 = VideoGameSetting.INITIAL_FLAGS;
                // Back online: the settings list is loaded again.
                PageCallback pageCallback = new PageCallback(VideoGameSetting, 1);
                ((RemoteJsonCache) VideoGameSetting.configLoader.cache).load("ps2/ps2gamesv100022/ps2sttings.json", new ResponseHandler(new ResponseHandler(pageCallback, 2), 4));
                return;
            default:
                return;
        }
    }

}
