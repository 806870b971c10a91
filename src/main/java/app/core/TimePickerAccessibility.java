/*
 * Accessibility delegate for one field of a time picker. The base hint is chosen by kind, and the
 * content description is built from the shared TimeSelection each time node info is populated.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.top.Ps2Games.R;
import android.view.View;

public final class TimePickerAccessibility extends AccessibilityHintDelegate {

    public final int kind;
    public final TimeSelection state;

    public TimePickerAccessibility(Context context, TimeSelection state, int kind) {
        // Only kind 1 picks the minute selection hint; every other kind, including 0, gets the
        // hour selection hint.
        super(context, kind == 1 ? R.string.material_minute_selection : R.string.material_hour_selection);
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final void populateAccessibilityInfo(View host, NodeInfoHolder info) {
        switch (this.kind) {
            case 0:
                // Kind 0 describes the hour. super runs first, so this description replaces any
                // set there. Format 1 picks the 24-hour suffix, and any other format the plain
                // hour suffix, filled with hourForDisplay.
                super.populateAccessibilityInfo(host, info);
                Resources res = host.getResources();
                TimeSelection state = this.state;
                int suffixRes = state.format == 1
                        ? R.string.material_hour_24h_suffix
                        : R.string.material_hour_suffix;
                info.setContentDescription(res.getString(suffixRes, String.valueOf(state.hourForDisplay())));
                break;
            default:
                // Any kind but 0 describes the minute, filled with the raw minute value.
                super.populateAccessibilityInfo(host, info);
                info.setContentDescription(host.getResources().getString(R.string.material_minute_suffix,
                        String.valueOf(this.state.minute)));
                break;
        }
    }
}
