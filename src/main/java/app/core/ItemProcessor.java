package app.core;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Small helper picked by kind. Kind 17 is HelpActivity's page transformer: a page fades out as it
 * slides away from the centre and fades in as it arrives. Kind 19 is the billing service's item
 * processor (BillingClient), which the billing code only holds.
 */
public final class ItemProcessor implements ViewPager.PageTransformer {
    public final int kind;

    public ItemProcessor(int kind) {
        this.kind = kind;
    }

    @Override
    public final void transformPage(View page, float position) {
        if (kind != 17) {
            return;
        }
        // position is -1 for the page just left of the screen, 0 centred, 1 just right of it.
        float offset = Math.abs(position);
        page.setAlpha(offset >= 1f ? 0f : 1f - offset);
    }
}
