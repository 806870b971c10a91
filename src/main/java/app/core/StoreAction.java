/*
 * On a click, opens a store page in three steps: first the store app's own link scheme, then the
 * store's web page if that fails, and finally a message through Tag kind 12 if both fail.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "More games": the store's page of this developer's other apps (Myket, or Bazaar builds).
 */
public final class StoreAction implements View.OnClickListener {
    public final DialogUtils host;
    public final boolean isBazaar;
    public final String appId;
    public final boolean isMyket;

    public StoreAction(DialogUtils host, boolean isBazaar, String appId, boolean isMyket) {
        this.host = host;
        this.isBazaar = isBazaar;
        this.appId = appId;
        this.isMyket = isMyket;
    }

    @Override
    public final void onClick(View view) {
        String link = isBazaar ? "bazaar://details?id=" + appId : "myket://developer/" + appId;
        try {
            // startActivity throws when no installed app handles the scheme, which sends the click
            // on to the browser link.
            host.hostContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            String web = isBazaar ? "https://cafebazaar.ir/app/" + appId : "https://myket.ir/developer/" + appId;
            try {
                host.hostContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
            } catch (Exception ignored) {
                new Tag(host.hostContext, 12).showMessage("خطا در باز کردن فروشگاه", false);
            }
        }
    }
}
