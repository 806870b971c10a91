/*
 * Click listener that opens its URL with an ACTION_VIEW intent from the host's context. If
 * starting that intent throws, a short message is shown instead.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens url in the browser (kind 0: the "more games" web page, 1: the emulator's download page).
 */
public final class WebLinkAction implements View.OnClickListener {
    public final DialogUtils host;
    public final String url;
    public final int kind;

    public WebLinkAction(DialogUtils host, String url, int kind) {
        this.host = host;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A context that is not an activity has no task to start into, so NEW_TASK is needed
            // there. Without it, the start from an application context fails.
            if (!(host.hostContext instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            host.hostContext.startActivity(intent);
        } catch (Exception e) {
            new Tag(host.hostContext, 12).showMessage("مرورگری برای باز کردن لینک پیدا نشد", false);
        }
    }
}
