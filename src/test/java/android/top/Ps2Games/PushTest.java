/*
 * Robolectric tests that drive the Notif push service directly and check what it posts and what it
 * sends to the server. The two notification tests build data-only messages with message(), hand
 * them to onMessageReceived, and read the result back from the shadow NotificationManager, using
 * withTitle to pick out each notification. The token test starts Firebase with PushTokenStandIn
 * registered as a component, replays app starts with start(), and polls the server's received
 * tokens with runUntil. tearDown clears the static Firebase apps and the static token so that no
 * test sees another's state.
 */
package android.top.Ps2Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Activityse.Splashactivity;
import android.top.Ps2Games.service.Notif;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import firebasestandin.PushTokenStandIn;

/** Push messages become notifications on their channels; the push token goes to the server once. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends WithServerStandIn {
    Application app;

    @Before
    public void setUp() {
        // Robolectric gives each test its own application, so the field is refreshed before every
        // test.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // FirebaseApp keeps its apps in static state, so without this a later startFirebase would
        // find the default app already there.
        for (FirebaseApp firebaseApp : FirebaseApp.getApps(app)) firebaseApp.delete();
        PushTokenStandIn.token = null;
    }

    /**
     * keyValues is read in pairs, as key and then value: ("m1", "title", "New data") gives message
     * m1 with the single entry title=New data. An odd count throws on the last key.
     */
    static RemoteMessage message(String id, String... keyValues) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("stand-in@fcm.googleapis.com").setMessageId(id);
        for (int i = 0; i < keyValues.length; i += 2) builder.addData(keyValues[i], keyValues[i + 1]);
        return builder.build();
    }

    static Notification withTitle(List<Notification> posted, String title) {
        // The first match is returned; null when no title matches, so a missing notification shows
        // up as a NullPointerException in the caller.
        for (Notification n : posted) if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        return null;
    }

    @Test
    public void messagesArePostedOnTheirChannelsWithTheirTapAction() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/offer"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // Makes the view intent resolve to an activity on the shadow package manager before any
        // message arrives.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);

        Notif service = Robolectric.setupService(Notif.class);
        service.onMessageReceived(message("m1", "title", "New data", "body", "Saves for three games",
                "type", "important", "action_url", "https://example.com/offer"));
        service.onMessageReceived(message("m2", "title", "Coin sale", "body", "30% off", "type", "promo", "tag", "sale"));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        Notification offer = withTitle(posted, "New data");
        assertEquals("Saves for three games", offer.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The message type decides the channel: "important" is posted on channel_important here
        // and "promo" on channel_promo below.
        assertEquals("channel_important", offer.getChannelId());
        // The saved intent is the one wrapped by the notification's PendingIntent, so this checks
        // where a tap leads.
        Intent offerTap = shadowOf(offer.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, offerTap.getAction());
        assertEquals("https://example.com/offer", offerTap.getDataString());

        Notification sale = withTitle(posted, "Coin sale");
        assertEquals("30% off", sale.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("channel_promo", sale.getChannelId());
        // A tagged message is looked up by tag "sale" and id "sale".hashCode(), so the service
        // must post it with exactly that pair.
        assertNotNull("posted under its tag", shadowOf(manager).getNotification("sale", "sale".hashCode()));
        Intent saleTap = shadowOf(sale.contentIntent).getSavedIntent();
        // Without action_url, a tap opens the splash screen and marks notif_source as "content".
        assertEquals(Splashactivity.class.getName(), saleTap.getComponent().getClassName());
        assertEquals("content", saleTap.getStringExtra("notif_source"));
    }

    @Test
    public void withoutNotificationPermissionNothingIsPosted() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Notif service = Robolectric.setupService(Notif.class);
        service.onMessageReceived(message("m3", "title", "New data", "body", "Saves", "type", "important"));
        // With the permission denied, nothing at all may reach the manager.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    /**
     * Firebase as FirebaseInitProvider would start it from google-services values (this build has none), with the
     * push-token stand-in registered beside the library's own components.
     */
    void startFirebase(String token) throws Exception {
        // Set before initializeApp so the registered component has its token ready when Firebase
        // asks for it.
        PushTokenStandIn.token = token;
        PackageManager pm = app.getPackageManager();
        // Firebase finds component registrars through meta-data keys on ComponentDiscoveryService
        // of the form "com.google.firebase.components:<class>". The updated service info must be
        // stored before initializeApp, which reads it.
        ServiceInfo discovery = pm.getServiceInfo(new ComponentName(app, ComponentDiscoveryService.class), PackageManager.GET_META_DATA);
        discovery.metaData.putString("com.google.firebase.components:" + PushTokenStandIn.class.getName(),
                "com.google.firebase.components.ComponentRegistrar");
        shadowOf(pm).addOrUpdateService(discovery);
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("stand-in").setApiKey("stand-in").build());
    }

    /** A fresh start of the app (a new process as far as the app's statics go): splash, then main menu. */
    MainActivity start() throws Exception {
        // Clears the static flag so that each call behaves like the first start of a new process.
        MainActivity.interstitialShown = false;
        Splashactivity splash = AppHost.open(Splashactivity.class, new Intent(Intent.ACTION_MAIN));
        // Waits up to 10 seconds for the splash to start its next screen; null means it started
        // none.
        Intent next = AppHost.runUntilNextScreen(splash, 10000);
        assertNotNull("the splash opens the main menu", next);
        return AppHost.open(MainActivity.class, next);
    }

    static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each step advances the main looper by 100 ms of simulated time, then sleeps 20 ms of
            // real time so the background network work can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        // A final check, so a condition met during the last step still counts.
        return done.getAsBoolean();
    }

    @Test
    public void theTokenGoesToTheServerOnceUntilFirebaseRenewsIt() throws Exception {
        startFirebase("token-1");
        start();
        assertTrue("the start sends the token", runUntil(() -> server.tokens.size() == 1, 10000));
        assertEquals("{\"token\":\"token-1\"}", server.tokens.get(0));

        start();
        // This wait is expected to time out: it only gives an unwanted second send 2.5 seconds to
        // appear.
        runUntil(() -> server.tokens.size() > 1, 2500);
        assertEquals("a token already sent is not sent again", 1, server.tokens.size());

        // The token is changed before onNewToken so that the next start reads token-2 as well.
        PushTokenStandIn.token = "token-2";
        Robolectric.setupService(Notif.class).onNewToken("token-2");
        start();
        assertTrue("a renewed token is sent", runUntil(() -> server.tokens.size() == 2, 10000));
        assertEquals("{\"token\":\"token-2\"}", server.tokens.get(1));
    }
}
