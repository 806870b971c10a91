/*
 * Robolectric tests of the coin store, reached as a user would: splash, then main menu, then the
 * store tile. openStore follows each screen's started intent through AppHost and waits until the
 * coin list is visible. The first test checks the packs and percents from the server config, the
 * refusal of a purchase, config parsing with odd values and the back animation. installMyket
 * registers a market package whose billing service binds to a Robolectric-built binder, so that
 * the second test can check that a recorded purchase with a foreign signature is not credited.
 */
package android.top.Ps2Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Activityse.Splashactivity;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonParser;

import app.core.BillingClient;
import app.core.CardItem;
import ir.mservices.market.InAppBillingServiceStandIn;

/** The coin store from the main menu's store tile, and its billing against the Myket stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest extends WithServerStandIn {
    static CoinStoreActivity openStore() throws Exception {
        Splashactivity splash = AppHost.open(Splashactivity.class, new Intent(Intent.ACTION_MAIN));
        MainActivity main = AppHost.open(MainActivity.class, AppHost.runUntilNextScreen(splash, 10000));
        main.findViewById(R.id.tileStore).performClick();
        Intent next = AppHost.runUntilNextScreen(main, 5000);
        assertNotNull("the store tile opens the store", next);
        assertEquals(CoinStoreActivity.class.getName(), next.getComponent().getClassName());
        CoinStoreActivity store = AppHost.open(CoinStoreActivity.class, next);
        // This wait does not fail on timeout; the caller's assertions on the list catch a store
        // that never loaded.
        idleUntil(() -> store.coinsRecycler.getVisibility() == View.VISIBLE, 8000);
        return store;
    }

    static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked first, so an already-true condition returns at once; each step
        // gives 100 ms of simulated looper time and 20 ms of real time.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The texts of the dialogs that are showing. */
    static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ShadowDialog also lists dialogs that were dismissed, so only the ones still showing
            // are read.
            if (d.isShowing()) out.append(AppHost.texts(d.getWindow().getDecorView())).append('\n');
        }
        return out.toString();
    }

    @Test
    public void storeShowsTheConfigPacksAndRefusesAPurchaseInThisEnvironment() throws Exception {
        CoinStoreActivity store = openStore();
        AppHost.show(store);
        assertTrue("the first-time notice", dialogTexts().contains("دیگر نمایش نده"));
        int[] percents = {0, 10, 15, 20, 25};
        // Pack i has percent percents[i]; the fifth pack, index 4, has 25.
        for (int i = 0; i < 5; i++) assertEquals(percents[i], ((CardItem) store.coinAdapter.items.get(i)).percent);
        CardItem big = (CardItem) store.coinAdapter.items.get(4);
        assertEquals("پیشنهاد ویژه", big.badge);
        assertEquals(30, big.specialPercent);
        assertNotNull("the sale countdown", big.timer);
        // No market package is installed in this test, so the billing client reports that with a
        // toast.
        assertTrue("without the Myket app the billing client says so", ShadowToast.showedToast("مایکت نصب نیست"));
        // Drains every activity started so far, so the assertNull below sees only what the click
        // starts.
        while (shadowOf(store).getNextStartedActivity() != null) { }

        // The integrity check comes first; with no signing pins set here it refuses.
        store.coinsRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the work the click posted to the main looper before its toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("خرید در محیط غیرامن مجاز نیست.", ShadowToast.getTextOfLatestToast());
        assertNull("no purchase flow starts", shadowOf(store).getNextStartedActivity());
        assertEquals("0", store.coinCountView.getText().toString());

        // A config with null or object values still applies the percents after them.
        store.parseRemoteConfig(JsonParser.parseString("[{\"discount_end_time\":null,\"instagram_url\":null,\"aparat_url\":{},\"discount_percent_300\":\"40\"}]").getAsJsonArray());
        assertEquals(40, store.discountPercents[1]);

        store.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(store.isFinishing());
        // Back finishes the store with fade_out as its exit animation.
        assertEquals(android.R.anim.fade_out, shadowOf(store).getPendingTransitionExitAnimationResourceId());
    }

    /** The Myket app with its billing service (the stand-in) on this device. */
    static void installMyket() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "ir.mservices.market";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The service component is declared under the market package with an intent filter for the
        // BIND action.
        ComponentName service = new ComponentName(info.packageName, InAppBillingServiceStandIn.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(InAppBillingServiceStandIn.BIND));
        Intent bind = new Intent(InAppBillingServiceStandIn.BIND).setPackage(info.packageName);
        IBinder binder = Robolectric.buildService(InAppBillingServiceStandIn.class, bind).create().get().onBind(bind);
        // bindService with an intent equal to bind (the action plus the market package) then
        // connects to this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, binder);
    }

    @Test
    public void aPurchaseAtTheMarketNotSignedWithTheStoreKeyIsNotCredited() throws Exception {
        installMyket();
        // Recorded before the store opens, so the client finds the purchase once it connects; the
        // signature is not one made with the key in the config.
        InAppBillingServiceStandIn.recordPurchase("{\"productId\":\"coin150\",\"purchaseToken\":\"token-1\",\"developerPayload\":\"payload150\"}", "bm90IHNpZ25lZA==");
        CoinStoreActivity store = openStore();
        BillingClient billing = store.rewardedAdManager;
        // Waits until the client has connected and finished its work, or 5 seconds.
        idleUntil(() -> billing.connected && !billing.purchaseInProgress, 5000);
        assertTrue("the billing client reached the market's billing service", billing.connected);
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ResponseLogger")) {
            // Any log line under ResponseLogger that contains the failure text counts.
            refused |= item.msg.contains("signature verification FAILED");
        }
        assertTrue("the purchase's signature is checked against the config's key and fails", refused);
        assertFalse("the restore found nothing it may credit", billing.pendingFound);
        // The coin count stays "0", as no coins were credited.
        assertEquals("0", store.coinCountView.getText().toString());
    }
}
