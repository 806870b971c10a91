/*
 * Runs one UI action on a DialogUtils host. Mode 0 and any mode above 1 each build a loading
 * dialog with its own message, store it in serverDialog or fastDialog respectively and show it,
 * but only while the activity is alive. Mode 1 opens a store page for this app's package through a
 * custom URI scheme, falling back to a web search.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/**
 * Runnable whose mode picks one of three UI actions against the given DialogUtils.
 */
public final class StoreActionTask implements Runnable {
    public final int mode;
    public final DialogUtils host;

    public StoreActionTask(DialogUtils queue, int mode) {
        this.mode = mode;
        this.host = queue;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        DialogUtils queue = this.host;
        switch (mode) {
            case 0:
                if (queue.isActivityAlive()) {
                    Dialog dialog = queue.createLoadingDialog("در حال اتصال به سرور");
                    // The field is assigned even when createLoadingDialog returns null, replacing
                    // any earlier dialog reference.
                    queue.serverDialog = dialog;
                    if (dialog != null) {
                        try {
                            // show can throw, for example WindowManager.BadTokenException once the
                            // window is gone. The exception is swallowed, so the runnable never
                            // fails and the stored dialog simply stays unshown.
                            dialog.show();
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case 1:
                Context context = queue.hostContext;
                String packageName = context.getPackageName();
                // Lower-casing with Locale.ROOT keeps the contains checks independent of the
                // device locale.
                String lowerCase = "myket".toLowerCase(Locale.ROOT);
                Intent intent = null;
                if (lowerCase.contains("myket")) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("myket://comment?id=".concat(packageName)));
                } else if (lowerCase.contains("bazaar")) {
                    intent = new Intent("android.intent.action.EDIT");
                    intent.setData(Uri.parse("bazaar://details?id=".concat(packageName)));
                    intent.setPackage("com.farsitel.bazaar");
                } else {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("https://google.com/search?q=".concat(packageName)));
                }
                try {
                    // startActivity throws ActivityNotFoundException when nothing handles the
                    // intent. The fallback opens a browser search for the package name, and if
                    // that also fails the action quietly does nothing.
                    context.startActivity(intent);
                } catch (Exception e) {
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://google.com/search?q=".concat(packageName))));
                    } catch (Exception e1) {
                    }
                }
                break;
            default:
                if (queue.isActivityAlive()) {
                    Dialog dialog2 = queue.createLoadingDialog("صبر کنید…");
                    queue.fastDialog = dialog2;
                    if (dialog2 != null) {
                        try {
                            dialog2.show();
                        } catch (Exception e) {
                        }
                    }
                }
                break;
        }
    }
}
