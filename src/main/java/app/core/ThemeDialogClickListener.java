/*
 * Click handler for a theme dialog. It closes the dialog and then, only when the chosen mode or
 * palette differs from the values given at construction, saves both to the "ps2_theme" preferences
 * and runs the follow-up task.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class ThemeDialogClickListener implements View.OnClickListener {
    public final ActivityTaskRunnable onApplied;
    public final Dialog dialog;
    public final int[] savedModes;
    public final int[] selectedModes;
    public final Activity activity;
    public final int savedMode;
    public final int selectedPalette;

    public ThemeDialogClickListener(Dialog dialog, int[] iArr, int i, int[] iArr2, int i2, Activity activity, ActivityTaskRunnable activityTaskRunnable) {
        this.dialog = dialog;
        this.savedModes = iArr;
        this.savedMode = i;
        this.selectedModes = iArr2;
        this.selectedPalette = i2;
        this.activity = activity;
        this.onApplied = activityTaskRunnable;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // The arrays' first elements are read at click time, so changes made to them after
        // construction are seen; the two ints stay as they were when the listener was built.
        int i = this.savedModes[0];
        int i2 = this.savedMode;
        int[] iArr = this.selectedModes;
        if (i != i2 || iArr[0] != this.selectedPalette) {
            int i3 = iArr[0];
            this.activity.getApplicationContext()
                    .getSharedPreferences("ps2_theme", 0)
                    .edit()
                    .putInt("mode", i)
                    .putInt("palette_v2", i3)
                    .apply();
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the follow-up task can already read the new values.
            this.onApplied.run();
        }
    }
}
