/*
 * Robolectric tests that open the app from its splash screen into MainActivity. They exercise each
 * menu tile, the bottom buttons, the banner pager, the notification notice, the first-run guide
 * and the back-press dialogs. openMenu runs the splash until it starts the next screen and builds
 * the menu from that intent; startMenu then declines the notice and skips the guide. Both
 * controllers are kept in fields so closeScreens can tear them down after every test. Views are
 * found by their visible text through find, tap and shownDialog, so the tests depend on the exact
 * wording shown.
 */
package android.top.Ps2Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Activityse.Splashactivity;
import android.top.Ps2Games.Activityse.VideoGameSetting;
import android.top.Ps2Games.service.NativeKeys;
import android.top.Ps2Games.ui.MenuTileView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.adivery.sdk.Adivery;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;

import app.core.AdManager;
import app.core.AdViewHost;

/** The main menu as a new user meets it after the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest extends WithServerStandIn {
    /**
     * Kept so closeScreens can destroy whatever a test opened. Each is null when a test never
     * called openMenu.
     */
    ActivityController<Splashactivity> splash;
    /**
     * After a theme change, menu.get() returns the recreated activity rather than the first one.
     */
    ActivityController<MainActivity> menu;

    @Before
    public void animationsOff() {
        // Animations off, as a device's developer setting can have them: the menu's wave background
        // would otherwise ask for a new frame on every frame, and a looper idle would never end.
        ValueAnimator.setDurationScale(0f);
    }

    @After
    public void closeScreens() {
        // Closed so that no screen of this test is left alive for the next one's theme change.
        if (menu != null) menu.pause().stop().destroy();
        if (splash != null) splash.pause().stop().destroy();
        // Restored so later tests see normal animation timing.
        ValueAnimator.setDurationScale(1f);
    }

    @Test
    public void menuShowsItsTilesTheGuideStepsThroughAndBackOffersReviewOrExit() throws Exception {
        MainActivity main = openMenu();
        View screen = main.getWindow().getDecorView();
        String[] titles = new String[5];
        // Tile titles are read from the MenuTileView fields, in menu order.
        for (int i = 0; i < 5; i++) titles[i] = main.menuTiles[i].title;
        assertEquals(Arrays.asList("شروع بازی", "نصب دیتای بازی", "فروشگاه", "آموزش تنظیمات", "تم‌ها"), Arrays.asList(titles));
        // The notification notice comes first and is declined, and the guide follows it.
        tap(shownDialog(), "نیازی نیست");
        assertNotNull("the first-run guide is over the menu", find(screen, "1 / 8"));
        // Steps 2 through 8, one next-tap each. The counter shows the current step out of eight.
        for (int step = 2; step <= 8; step++) {
            tap(screen, "بعدی");
            assertNotNull(find(screen, step + " / 8"));
        }
        assertNotNull(find(screen, "متوجه شدم"));
        // The first back press closes the guide rather than the menu and marks it done in the
        // guide preferences.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle(400);
        assertNull("back dismissed the guide", main.getSupportFragmentManager().findFragmentByTag("guide"));
        assertTrue(main.getSharedPreferences("guide", 0).getBoolean("done_v1", false));

        // With the guide gone, back opens the rating dialog. Its cancel keeps the app open, and a
        // further back brings the dialog again.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle(400);
        View backDialog = shownDialog();
        assertNotNull(find(backDialog, "با ثبت نظر از ما حمایت کنید"));
        tap(backDialog, "لغو");
        assertTrue(!main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        idle(400);
        tap(shownDialog(), "خروج");
        assertTrue("exit leaves the app", main.isFinishing());
    }

    @Test
    public void startTileOpensTheInstalledEmulator() throws Exception {
        // The emulator's launcher activity is registered with the package manager so the start
        // tile finds it installed.
        ComponentName emulator = new ComponentName("xyz.aethersx2.android", "xyz.aethersx2.android.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(emulator);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(emulator, launcher);
        MainActivity main = startMenu();
        main.menuTiles[0].performClick();
        idle(1000);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull("tile 0 opens the emulator", started);
        // Only the target package is checked, not the component.
        assertEquals("xyz.aethersx2.android", started.getPackage());
    }

    @Test
    public void startTileWithoutTheEmulatorOffersItsInstall() throws Exception {
        MainActivity main = startMenu();
        main.menuTiles[0].performClick();
        // Without that registration, the same tile shows an install prompt instead.
        idle(400);
        View prompt = shownDialog();
        assertNotNull(find(prompt, "نصب شبیه‌ساز PS2"));
        assertNotNull(find(prompt, "نصب از سایت"));
        // The store button starts a deep link for the emulator's package.
        tap(prompt, "نصب از مایکت");
        assertEquals("myket://details?id=xyz.aethersx2.android", shadowOf(main).getNextStartedActivity().getDataString());
        // A second tap shows the prompt again, and declining it moves on to the folder picker.
        main.menuTiles[0].performClick();
        idle(400);
        tap(shownDialog(), "نیازی نیست");
        assertEquals("not needed goes on to the data folder's picker", Intent.ACTION_OPEN_DOCUMENT_TREE,
                shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsTileOpensTheVideoTutorialsWhenOnline() throws Exception {
        MainActivity main = startMenu();
        main.menuTiles[3].performClick();
        idle(200);
        assertEquals(VideoGameSetting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themeTileStoresTheChoiceAndRecreatesTheMenuInIt() throws Exception {
        MainActivity main = startMenu();
        // Tile 4 opens the theme dialog. Picking the light option and confirming stores mode 1.
        main.menuTiles[4].performClick();
        idle(400);
        View dialog = shownDialog();
        assertNotNull(find(dialog, "تم برنامه"));
        tap(dialog, "روشن");
        tap(dialog, "تأیید");
        idle(400);
        assertEquals(1, main.getSharedPreferences("ps2_theme", 0).getInt("mode", -1));
        // A different instance behind the controller shows the menu was recreated, not restyled in
        // place.
        MainActivity recreated = menu.get();
        assertTrue("the menu was recreated", recreated != main);
        // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits, which must read NIGHT_NO
        // after the light choice.
        assertEquals(Configuration.UI_MODE_NIGHT_NO, recreated.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void bottomButtonsRateContactShareAndMoreGames() throws Exception {
        MainActivity main = startMenu();
        // Rate starts a store comment link for this app's package at once, with no dialog.
        main.rateButton.performClick();
        assertEquals("myket://comment?id=android.top.Ps2Games", shadowOf(main).getNextStartedActivity().getDataString());

        main.referButton.performClick();
        idle(400);
        View contact = shownDialog();
        assertNotNull(find(contact, "ارسال ایمیل"));
        tap(contact, "تلگرام(ادمین)");
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        // Share wraps a send intent in a chooser, and the shared text is read back out of
        // EXTRA_INTENT.
        main.shareButton.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://myket.ir/app/android.top.Ps2Games", share.getStringExtra(Intent.EXTRA_TEXT));

        // More-games shows a dialog whose website option starts a VIEW intent.
        main.moreButton.performClick();
        idle(400);
        tap(shownDialog(), "وب سایت ما");
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void storeTileCountsDownTheServersDiscountWindowFromTheSignedServerTime() throws Exception {
        AdManager.expiryTime = 0; // a new process: no countdown left from an earlier menu
        MainActivity main = startMenu();
        MenuTileView store = main.menuTiles[2];
        // Polls up to 100 rounds of 50 ms looper time plus a 20 ms real sleep. The sleep lets work
        // off the main looper progress between idles.
        for (int i = 0; i < 100 && !store.isExpanded; i++) {
            idle(50);
            Thread.sleep(20);
        }
        assertEquals("فروشگاه، تخفیف ویژه شروع شد", store.getContentDescription().toString());
        long shown = seconds(store.timeText);
        // The window's end is measured from the local clock, and the check allows a day's
        // difference.
        long expected = Duration.between(LocalDateTime.now(), LocalDateTime.parse("2030-12-31T23:59:59")).getSeconds();
        assertTrue("counts down to the window's end: " + store.timeText, Math.abs(shown - expected) < 86400);
        // After 3 s of looper time, the text must have dropped by at least 2 s, which shows the
        // countdown ticks.
        idle(3000);
        assertTrue("ticks: " + store.timeText, seconds(store.timeText) <= shown - 2);
    }

    @Test
    public void bannerPagerShowsTheLoadedAdsAndTurnsEveryFiveSeconds() throws Exception {
        // One banner id is marked ready before the menu opens, so the pager can load it.
        Adivery.makeBannerAdReady(NativeKeys.VSD(2));
        MainActivity main = startMenu();
        assertEquals(7, main.bannerPager.getAdapter().getItemCount());
        assertEquals(0, main.bannerPager.getCurrentItem());
        // Five seconds of looper time must advance the pager by exactly one page.
        idle(5000);
        assertEquals(1, main.bannerPager.getCurrentItem());
        assertTrue(((AdViewHost) main.bannerPager.getAdapter()).loadedIds.contains(NativeKeys.VSD(2)));
    }

    @Test
    public void notificationNoticeAsksForThePermissionAndRecordsTheGrant() throws Exception {
        MainActivity main = openMenu();
        // Agreeing to the notice must request POST_NOTIFICATIONS with request code 100.
        tap(shownDialog(), "دسترسی میدم");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(request.requestedPermissions));
        // The result is fed to the callback by hand. The stored flag then shows the grant was
        // recorded.
        main.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(main.getSharedPreferences("prefswe", 0).getBoolean("granted_notif_permission", false));
    }

    /**
     * Converts h:m:s to seconds; for example, 12:03:05 gives 12*3600 + 3*60 + 5 = 43385. The hour
     * part is not capped at 24, so a countdown years long still parses.
     */
    static long seconds(String hms) {
        String[] parts = hms.split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }

    /** Launcher -> splash -> main menu, then the main looper run for a while. */
    MainActivity openMenu() throws Exception {
        // Starts from a launcher MAIN intent. The menu is built from the intent the splash starts.
        splash = Robolectric.buildActivity(Splashactivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent next = AppHost.runUntilNextScreen(splash.get(), 10000);
        assertNotNull("the splash opens the main menu", next);
        menu = Robolectric.buildActivity(MainActivity.class, next).setup();
        // 600 ms of looper time lets the menu's first posted work run, including the notice dialog
        // the tests read next.
        idle(600);
        return menu.get();
    }

    /** The menu as a new user leaves it after declining the notification notice and skipping the guide. */
    MainActivity startMenu() throws Exception {
        MainActivity main = openMenu();
        // Declines the notification notice, then skips the guide by its skip text.
        tap(shownDialog(), "نیازی نیست");
        tap(main.getWindow().getDecorView(), "رد کردن");
        return main;
    }

    /**
     * Advances the main looper's clock by the given time and runs every task due in it, without
     * real time passing.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Depth-first search for a visible TextView whose text equals the string. Hidden subtrees are
     * skipped whole, and the first match in child order wins.
     */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * When the label is absent, fails with the screen's visible texts in the message. Otherwise it
     * clicks the label and runs 400 ms of looper time.
     */
    static void tap(View root, String text) {
        TextView view = find(root, text);
        assertNotNull("shows \"" + text + "\" in " + AppHost.texts(root), view);
        view.performClick();
        idle(400);
    }

    /**
     * Uses only the most recent dialog. If that one was dismissed, the showing check fails even
     * when an older dialog is still up.
     */
    static View shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        assertTrue("the dialog is showing", dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }
}
