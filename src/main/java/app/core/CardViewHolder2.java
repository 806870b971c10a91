/*
 * Builds one extra-file row of a data card: a right-to-left horizontal strip with a title of up to
 * two lines that takes the spare width, beside a fixed-width column of two stacked badges.
 * CardListAdapter makes one row per extra file, keeps it in the card's fileRows and adds root to
 * the expanded container. The row holds no state beyond its views.
 */
package app.core;

import android.content.Context;
import android.top.Ps2Games.ui.DataItemCardView;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One extra-file row of a data card: its label and two badges (price or state on top, size
 * below). A tap on the row goes to ClickHandler2 with the row's index.
 */
public final class CardViewHolder2 {
    public final LinearLayout root;
    public final TextView title;
    public final BadgeView top;
    public final BadgeView bottom;

    public CardViewHolder2(DataItemCardView card, int index) {
        Context context = card.getContext();
        float scale = card.scale;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        int pad = card.dp(6.0F);
        root.setPadding(pad, pad, pad, pad);
        root.setClickable(true);
        // The index is fixed here, so a reused row keeps its slot number when the card is bound to
        // another item's extras.
        root.setOnClickListener(new ClickHandler2(index, 0, card));
        title = card.createTextView(12.5F * scale, card.theme.textColor, true);
        title.setMaxLines(2);
        // Width 0 with weight 1 lets the title fill whatever the badge column leaves.
        root.addView(title, new LinearLayout.LayoutParams(0, -2, 1.0F));
        LinearLayout badges = new LinearLayout(context);
        badges.setOrientation(LinearLayout.VERTICAL);
        top = new BadgeView(scale, context);
        bottom = new BadgeView(scale, context);
        badges.addView(top, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(-1, -2);
        bottomParams.topMargin = card.dp(3.0F);
        badges.addView(bottom, bottomParams);
        // The badge column is 68 scaled by card.scale, then converted by dp, so it grows with the
        // text sizes.
        root.addView(badges, new LinearLayout.LayoutParams(card.dp(68.0F * scale), -2));
        // Without a card typeface the three text views keep their default font.
        if (card.typeface != null) {
            title.setTypeface(card.typeface, android.graphics.Typeface.BOLD);
            top.setTypeface(card.typeface, android.graphics.Typeface.BOLD);
            bottom.setTypeface(card.typeface, android.graphics.Typeface.BOLD);
        }
    }
}
