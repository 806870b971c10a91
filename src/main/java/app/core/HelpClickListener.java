/*
 * Handles taps on the help screen. Each kind plays the bounce animation on the tapped view. Kind 0
 * ends onboarding at once. Any other kind moves the viewPager to the next page, or ends onboarding
 * when the current page is the last entry of helpImages.
 */
package app.core;

import android.top.Ps2Games.Activityse.HelpActivity;
import android.top.Ps2Games.R;
import android.view.View;
import android.view.animation.AnimationUtils;

public final class HelpClickListener implements View.OnClickListener {
    public final int kind;
    public final HelpActivity activity;

    public HelpClickListener(HelpActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        HelpActivity host = activity;
        switch (kind) {
            case 0: {
                int i = HelpActivity.defaultValue;
                v.startAnimation(AnimationUtils.loadAnimation(host, R.anim.bounce));
                host.finishOnboarding();
                return;
            }
            default: {
                int i = HelpActivity.defaultValue;
                v.startAnimation(AnimationUtils.loadAnimation(host, R.anim.bounce));
                // getCurrentItem is zero-based, so it is compared directly against the length of
                // helpImages.
                int next = host.viewPager.getCurrentItem() + 1;
                // Past the last page, the tap closes help instead. With 5 pages and page 4
                // showing, next is 5, which is not below 5, so help finishes.
                if (next < host.helpImages.length) {
                    host.viewPager.setCurrentItem(next);
                } else {
                    host.finishOnboarding();
                }
                return;
            }
        }
    }
}
