/*
 * On a click, opens the emulator package's page in the store named by store. It tries the store
 * app's link first, then the matching web page if that fails, and shows a toast if both fail.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * The install prompt's store button (kind 2): the emulator's page in the named store's app, or
 * its web page when the store app is missing.
 */
public final class StoreClickListener implements View.OnClickListener {
    public final NetworkDialogManager manager;
    public final int kind;
    public final String store;

    public StoreClickListener(NetworkDialogManager manager, int kind, String store) {
        this.manager = manager;
        this.kind = kind;
        this.store = store;
    }

    @Override
    public void onClick(View view) {
        // Any store text containing "bazaar" picks the bazaar links; every other value gets the
        // myket ones.
        boolean bazaar = store.contains("bazaar");
        String pkg = MarketInstallTask.EMULATOR_PACKAGE;
        String link = bazaar ? "bazaar://details?id=" + pkg : "myket://details?id=" + pkg;
        try {
            // When the store app is missing, startActivity throws and the web link is tried with
            // the same package id.
            manager.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            String web = bazaar ? "https://cafebazaar.ir/app/" + pkg : "https://myket.ir/app/" + pkg;
            try {
                manager.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
            } catch (Exception ignored) {
                Toast.makeText(manager.context, "خطا در باز کردن فروشگاه", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
