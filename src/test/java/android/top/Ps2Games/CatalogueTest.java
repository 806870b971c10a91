/*
 * Robolectric tests of the catalogue flow. mainMenu walks from the splash screen to the main menu,
 * with the emulator's launcher activity registered and the network state set by online.
 * pickFolderFromTile clicks the first menu tile, answers the folder picker with TREE and returns
 * the intent of the next screen. The tests open that intent as GMddd and drive it by idling the
 * main looper, then check the sections, the search, the details sheet and the retry state shown
 * without internet.
 */
package android.top.Ps2Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Activityse.Splashactivity;
import android.top.Ps2Games.ui.DataItemCardView;
import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import app.core.CardData;

/** Tile 1 of the main menu, the folder pick, then the catalogue from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogueTest extends WithServerStandIn {
    /**
     * A tree URI from the external storage documents provider. The first test expects it to be
     * saved unchanged under "folderUri" in the "permsStatus" preferences.
     */
    static final Uri TREE = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APS2%20Games");

    /** From the launcher to the main menu, with the emulator app installed. */
    static MainActivity mainMenu() throws Exception {
        // The network is set before the splash opens, so its server calls see a connected device.
        online(true);
        // The emulator's activity gets a MAIN/LAUNCHER filter so the app finds it installed.
        // addActivityIfNotPresent lets repeated calls skip adding it again.
        ComponentName emulator = new ComponentName("xyz.aethersx2.android", "xyz.aethersx2.android.MainActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(emulator);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(emulator, launcher);
        Splashactivity splash = AppHost.open(Splashactivity.class, new Intent(Intent.ACTION_MAIN));
        Intent next = AppHost.runUntilNextScreen(splash, 10000);
        // The splash may first open the Myket update page (myket://check-update); the menu follows.
        if (next != null && next.getComponent() == null) next = AppHost.runUntilNextScreen(splash, 10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return AppHost.open(MainActivity.class, next);
    }

    /** The device's network: Wi-Fi with internet, or none. */
    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The capabilities always carry Wi-Fi transport and only the internet capability is
        // toggled, so "off" means a Wi-Fi network with no internet.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Tile 1: the folder picker opens; the test answers it with a tree; GMddd's intent comes back. */
    static Intent pickFolderFromTile(MainActivity main) throws Exception {
        main.menuTiles[1].performClick();
        // The picker is started for a result, so it is taken from the pending-result queue rather
        // than from the started activities.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("tile 1 opens the folder picker", pick);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        // The result carries read and write grant flags, as a real picker's would. The activity's
        // result handling is then expected to store the tree and start GMddd.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(TREE).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // Returns null if no screen of this app starts within 3 seconds.
        return AppHost.runUntilNextScreen(main, 3000);
    }

    /**
     * Unlike runUntilNextScreen, this ignores started activities. It alternates 100 ms of looper
     * time with short real sleeps so that background threads can post their results.
     */
    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Takes the first visible card of the vertical list. An empty list throws here, which shows
     * the catalogue did not load.
     */
    static String firstCardTitle(GMddd gm) {
        return ((CardData) gm.verticalAdapter.visibleItems.get(0)).title;
    }

    @Test
    public void tileOnePicksTheFolderThenTheCatalogueShowsItsSectionsAndSearchFindsOne() throws Exception {
        MainActivity main = mainMenu();
        Intent next = pickFolderFromTile(main);
        assertEquals(TREE.toString(), main.getSharedPreferences("permsStatus", 0).getString("folderUri", null));
        assertNotNull("GMddd opens", next);
        assertEquals(GMddd.class.getName(), next.getComponent().getClassName());
        GMddd gm = AppHost.open(GMddd.class, next);
        idle(1500);
        AppHost.show(gm);
        // The server's catalogue data holds two sections, and the first card's title must match
        // the fixed expected string.
        assertEquals("two sections", 2, gm.horizontalAdapter.getItemCount());
        assertEquals("\u0686\u06cc\u062a \u0646\u0645\u0648\u0646\u0647 \u0627\u0644\u0641", firstCardTitle(gm));

        // The query is set without submitting, so only text-change handling runs.
        gm.searchIcon.performClick();
        gm.searchView.setQuery("Saves", false);
        idle(800);
        assertEquals("the search finds the second section", 1, gm.searchController.matchIndex);
        assertEquals("\u0633\u06cc\u0648 \u0646\u0645\u0648\u0646\u0647 \u0627\u0644\u0641", firstCardTitle(gm));
        gm.searchView.setQuery("Saves 2", false);
        // matchIndex is read right after setQuery with no idling, so this assert expects the match
        // to update within the call.
        assertEquals("a one-letter word does not lower the match", 1, gm.searchController.matchIndex);
        gm.searchView.setQuery("zzzz", false);
        assertEquals("nothing matches", -1, gm.searchController.matchIndex);
        // A second icon click closes the search.
        gm.searchIcon.performClick();
        idle(300);
        assertEquals("closing empties the search", "", gm.searchView.getQuery().toString());
        assertEquals(View.VISIBLE, gm.bottomBar.getVisibility());
    }

    @Test
    public void aCardOpensItsDetailsWithScreenshots() throws Exception {
        GMddd gm = AppHost.open(GMddd.class, pickFolderFromTile(mainMenu()));
        idle(1500);
        RecyclerView list = gm.verticalList;
        // Position 0 must already be laid out after idling; otherwise findViewByPosition returns
        // null and the click fails.
        DataItemCardView card = (DataItemCardView) list.getLayoutManager().findViewByPosition(0);
        card.detailsButton.performClick();
        idle(800);
        Fragment details = gm.getSupportFragmentManager().findFragmentByTag("item_details");
        assertTrue("the details sheet opens", details instanceof ItemDetailsFragment && details.isAdded());
        AppHost.show(gm);
        // The first card's details are expected to carry two screenshot entries in the "images"
        // argument list.
        assertEquals(2, details.getArguments().getStringArrayList("images").size());
        assertTrue(AppHost.texts(details.getView()).contains(firstCardTitle(gm)));
    }

    @Test
    public void withoutInternetTheRetryStateShowsAndRetryLoads() throws Exception {
        MainActivity main = mainMenu();
        // The network goes off after the menu has loaded but before GMddd opens, so GMddd's first
        // catalogue request finds no internet.
        online(false);
        GMddd gm = AppHost.open(GMddd.class, pickFolderFromTile(main));
        idle(500);
        // The state view is cast to a group whose second child is the retry button, which the
        // click below relies on.
        ViewGroup state = (ViewGroup) gm.retryState.stateView;
        assertTrue("the retry state shows", state.isShown());
        AppHost.show(gm);
        assertEquals(0, gm.horizontalAdapter.getItemCount());
        online(true);
        // Retrying after the network returns should load both sections and hide the state view.
        state.getChildAt(1).performClick();
        idle(1500);
        assertEquals(2, gm.horizontalAdapter.getItemCount());
        assertTrue(!state.isShown());
    }
}
