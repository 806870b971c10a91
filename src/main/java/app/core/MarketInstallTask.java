package app.core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The install prompt's store button: the emulator's page in the store app (Myket, or Bazaar
 * builds), or its web page when the store app is missing.
 */
public final class MarketInstallTask implements View.OnClickListener {
    public static final String EMULATOR_PACKAGE = "xyz.aethersx2.android";

    public final DialogUtils host;
    public final boolean isMyket;
    public final boolean isBazaar;

    public MarketInstallTask(DialogUtils host, boolean isMyket, boolean isBazaar) {
        this.host = host;
        this.isMyket = isMyket;
        this.isBazaar = isBazaar;
    }

    @Override
    public final void onClick(View view) {
        String link = isBazaar ? "bazaar://details?id=" + EMULATOR_PACKAGE : "myket://details?id=" + EMULATOR_PACKAGE;
        try {
            host.hostContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            String web = isBazaar ? "https://cafebazaar.ir/app/" + EMULATOR_PACKAGE : "https://myket.ir/app/" + EMULATOR_PACKAGE;
            try {
                host.hostContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
            } catch (Exception ignored) {
                new Tag(host.hostContext, 12).showMessage("خطا در باز کردن فروشگاه", false);
            }
        }
    }
}
