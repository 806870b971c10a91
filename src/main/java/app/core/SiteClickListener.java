/*
 * On a click, opens the address returned by NativeKeys.VSD(21) as an ACTION_VIEW intent through
 * the manager's context.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.top.Ps2Games.service.NativeKeys;
import android.view.View;
import android.widget.Toast;

/**
 * The install prompt's site button (kind 2): the app's website in the browser.
 */
public final class SiteClickListener implements View.OnClickListener {
    public final NetworkDialogManager manager;
    public final int kind;

    public SiteClickListener(NetworkDialogManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        try {
            // startActivity throws when no app on the device can handle the link; the catch turns
            // any such exception into a short toast instead of a crash.
            manager.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NativeKeys.VSD(21))));
        } catch (Exception e) {
            Toast.makeText(manager.context, "مرورگری برای باز کردن لینک پیدا نشد", Toast.LENGTH_SHORT).show();
        }
    }
}
