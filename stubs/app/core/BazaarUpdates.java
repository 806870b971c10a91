// Stand-in for outside code that can't be had here (see the class comment below).
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Bazaar store's update-check library (not served here), with only the members
 * {@link UpdateChecker}'s Bazaar branch calls. The build flavour is Myket, so that branch never
 * runs; the stand-in has no store to ask and so reports no update.
 */
public final class BazaarUpdates {
    private BazaarUpdates() {
    }

    /** Answers through the poster: onResult(true) for an update, onResult(false) for none, onError on failure. */
    public static void checkBazaarUpdate(Context context, HandlerPoster poster) {
        poster.onResult(false);
    }

    /** Opens the app's page in the Bazaar store. */
    public static void openBazaarPage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bazaar://details?id=" + activity.getPackageName()));
        intent.setPackage("com.farsitel.bazaar");
        activity.startActivity(intent);
    }
}
