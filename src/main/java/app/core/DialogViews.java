package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builders for the views of the code-built theme dialog.
 */
public final class DialogViews {
    /** The display-mode tabs; a tab's index is the mode stored in "ps2_theme" (0 system, 1 light, 2 dark). */
    public static final String[] menuLabels = {"سیستم", "روشن", "تیره"};

    private DialogViews() {
    }

    public static int dp(Context context, float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** A wrap-content label in LinearLayout params, topMarginDp below the view before it. */
    public static TextView createLabel(Context context, Typeface typeface, String text, float sizeSp, int color, boolean bold, int topMarginDp) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        label.setTextColor(color);
        if (typeface != null) {
            label.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
        } else if (bold) {
            label.setTypeface(Typeface.DEFAULT_BOLD);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(context, topMarginDp);
        label.setLayoutParams(params);
        return label;
    }

    /** A rounded rectangle of color; a positive strokeDp adds a border of strokeColor. */
    public static GradientDrawable roundedBackground(int color, float radiusDp, Context context, int strokeDp, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(dp(context, radiusDp));
        if (strokeDp > 0) {
            drawable.setStroke(dp(context, strokeDp), strokeColor);
        }
        return drawable;
    }

    /** Paints the selected tab in the primary colours and the others in the surface variant. */
    public static void updateTabs(Context context, TextView[] tabs, int selected, int primary, int onPrimary, int variant, int onSurface) {
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = tabs[i];
            if (tab == null) continue;
            boolean isSelected = i == selected;
            tab.setBackground(roundedBackground(isSelected ? primary : variant, 12.0f, context, 0, 0));
            tab.setTextColor(isSelected ? onPrimary : onSurface);
        }
    }
}
