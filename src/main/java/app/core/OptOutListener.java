/*
 * Applies one opt-out flag from a parameter map to AdPreferences: kind 0 handles
 * content_url_opted_out, and any other kind handles content_vertical_opted_out. The in-memory
 * update, the persisted write and the change notification all happen under the preferences lock,
 * and only when the value actually changes.
 */
package app.core;

import android.content.SharedPreferences;

import java.util.HashMap;

public final class OptOutListener implements ParamsListener {
    public final int kind;
    public final AdPreferences owner;

    public OptOutListener(AdPreferences owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(HashMap map) {
        switch (this.kind) {
            case 0:
                AdPreferences preferences = this.owner;
                // Boolean.parseBoolean gives false for a missing key or any text other than a
                // case-insensitive "true".
                boolean parseBoolean = Boolean.parseBoolean((String) map.get("content_url_opted_out"));
                preferences.ensureLoaded();
                synchronized (preferences.lock) {
                    if (preferences.contentUrlOptedOut != parseBoolean) {
                        preferences.contentUrlOptedOut = parseBoolean;
                        SharedPreferences.Editor editor = preferences.editor;
                        // Without an editor the new value is kept only in memory, yet listeners
                        // are still notified.
                        if (editor != null) {
                            editor.putBoolean("content_url_opted_out", parseBoolean);
                            preferences.editor.apply();
                        }
                        preferences.notifyChanged();
                    }
                }
                return;
            default:
                AdPreferences verticalPreferences = this.owner;
                // Same rules as kind 0, applied to the vertical opt-out key and field.
                boolean parseBoolean2 = Boolean.parseBoolean((String) map.get("content_vertical_opted_out"));
                verticalPreferences.ensureLoaded();
                synchronized (verticalPreferences.lock) {
                    if (verticalPreferences.contentVerticalOptedOut != parseBoolean2) {
                        verticalPreferences.contentVerticalOptedOut = parseBoolean2;
                        SharedPreferences.Editor editor2 = verticalPreferences.editor;
                        if (editor2 != null) {
                            editor2.putBoolean("content_vertical_opted_out", parseBoolean2);
                            verticalPreferences.editor.apply();
                        }
                        verticalPreferences.notifyChanged();
                    }
                }
                return;
        }
    }
}
