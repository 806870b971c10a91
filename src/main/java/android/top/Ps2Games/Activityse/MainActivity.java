/*
 * Builds and runs the main menu screen. onCreate applies a theme and locale wrapper, lays the
 * window out edge to edge in right-to-left direction, configures five MenuTileView tiles and four
 * bottom buttons, and queues follow-up tasks on delayHandler. configSignature, recorded at the end
 * of onCreate, is compared again in onConfigurationChanged and onResume, and a mismatch triggers a
 * single recreate. The banner pager is torn down in onPause and rebuilt in onResume through
 * setupBanner. The discount countdown starts from onCreate or onNewIntent when a usable
 * discount_end_time extra is present, and onDestroy cancels all queued handler work and the
 * countdown.
 */
package android.top.Ps2Games.Activityse;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.top.Ps2Games.R;
import android.top.Ps2Games.service.NativeKeys;
import android.top.Ps2Games.ui.MenuTileView;
import android.top.Ps2Games.ui.NeonWaveBackgroundView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.adivery.sdk.Adivery;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import app.core.ActionListener;
import app.core.BannerAutoScroller;
import app.core.HighlightRunnable;
import app.core.LocaleContextWrapper;
import app.core.DeferredRunnable;
import app.core.SecureCoinStore;
import app.core.ScaleResetAction;
import app.core.DialogUtils;
import app.core.GuideHost;
import app.core.RateShareClickListener;
import app.core.AppUtils2;
import app.core.ActivityTaskRunnable;
import app.core.DecorViewHolder;
import app.core.FontRequest;
import app.core.IntegrityGuard;
import app.core.ActivityCallback;
import app.core.PermissionDialogCallback;
import app.core.WindowCompatQ;
import app.core.RetryRunnable;
import app.core.DeferredLayoutTask;
import app.core.ConfigLoader;
import app.core.AdViewHost;
import app.core.LayoutChangeForwarder;
import app.core.ActivityHolder2;
import app.core.SignedRequestClient;
import app.core.ColorUtils;
import app.core.FontLoader;
import app.core.ContextTask;
import app.core.BillingLog;
import app.core.ThemeUtils;
import app.core.ClickHandler2;
import app.core.AdManager;
import app.core.UpdateChecker;
import app.core.Tag;
import app.core.Drawer;
import app.core.DiscountCountdownTask;

public class MainActivity extends AppCompatActivity implements GuideHost {
    public ImageButton rateButton;
    public ImageButton moreButton;
    public ImageButton shareButton;
    public ImageButton referButton;
    /**
     * Target chosen for openSelectedScreen: -1 means none, 0 and 1 open a screen, and any other
     * value does nothing.
     */
    public int pendingTarget = -1;
    /**
     * These static flags live for the whole process, so they outlast recreate: adiveryConfigured
     * keeps Adivery.configure to one call, and flowShown keeps UpdateChecker.promptUpdate to one
     * call.
     */
    public static boolean adiveryConfigured;
    public static boolean interstitialShown;
    public static boolean flowShown;

    public static final int[] tileTypes = {1, 1, 2, 0, 0, 0, 0, 3};
    /**
     * Filled in onCreate from five view ids in fixed order. Later code depends on the positions: 0
     * is the large tile, 1 carries the badge, 2 is the countdown target, 3 has a color override
     * and 4 is a placeholder.
     */
    public final MenuTileView[] menuTiles = new MenuTileView[5];
    public int retryCount = 0;
    public Tag messageHelper;
    public ConfigLoader storage;
    public SignedRequestClient requestClient;
    public DialogUtils dialogHelper;
    public Typeface defaultFont;
    public Typeface boldFont;
    public Typeface mediumFont;
    /**
     * Zero means no signature has been recorded yet, and both comparison sites skip their check
     * while it is zero.
     */
    public int configSignature = 0;
    /**
     * Guards recreateOnce. recreate builds a new instance, and that instance starts with this flag
     * false again.
     */
    public boolean isRecreating = false;
    public boolean wasRestored = false;
    public ViewPager2 bannerPager;
    public boolean bannerPendingResume = false;
    public FontRequest updateChecker;
    /**
     * Both handlers run on the main looper. mainHandler holds only the banner auto-scroll, and
     * delayHandler holds the deferred startup and retry tasks. onDestroy clears both.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public BannerAutoScroller autoScrollTask;

    public String discountStatus;
    public String discountStartTime;
    public String discountEndTime;

    public final String adiveryAppId = NativeKeys.VSD(0);
    /**
     * These values are passed in this order as the slide list in setupBanner.
     */
    public final String bannerSlide0 = NativeKeys.VSD(2);
    public final String bannerSlide1 = NativeKeys.VSD(4);
    public final String bannerSlide2 = NativeKeys.VSD(5);
    public final String bannerSlide3 = NativeKeys.VSD(6);
    public final String bannerSlide4 = NativeKeys.VSD(7);
    public final String bannerSlide5 = NativeKeys.VSD(8);
    public final String bannerSlide6 = NativeKeys.VSD(9);

    public boolean discountTimerStarted = false;
    public AdManager discountTimer;
    public boolean shellCreated = false;
    public NeonWaveBackgroundView waveBackground;
    public boolean layoutPendingPermission = false;

    public int guideStep = 0;
    public boolean layoutLocked = false;

    public final ActivityResultLauncher<Intent> activityLauncher;

    public int launchedRequest = 0;

    public int activeIndex = -1;

    /**
     * The same runnable is used by refreshMenuLayout and by the first-run guide post, so a
     * removeCallbacks in refreshMenuLayout also drops a guide post that is still pending.
     */
    public final HighlightRunnable layoutRunnable = new HighlightRunnable(this, 19);

    public MainActivity() {
        // Registers the activity-result callback with the activity's result registry. Registration
        // is only allowed before the owner reaches STARTED, which holds in the constructor.
        ActivityCallback callback = new ActivityCallback(this);
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), callback);
    }

    /**
     * Returns the laid-out height plus the top and bottom margins when the params carry margins. A
     * null or GONE view counts as 0, while an INVISIBLE view still counts. Example: height 120
     * with margins 8 and 12 gives 140. Before layout, getHeight is 0, so only the margins are
     * counted.
     */
    public static int measureWithMargins(View view) {
        if (view == null || view.getVisibility() == View.GONE) {
            return 0;
        }
        int height = view.getHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            return height + marginParams.topMargin + marginParams.bottomMargin;
        }
        return height;
    }

    /**
     * Drops the task if the activity is finishing or destroyed, and runs it at once if the
     * lifecycle is at least STARTED. Otherwise, if delayMillis is positive, a DeferredRunnable
     * carrying the task and delayMillis is posted after a fixed 1000 ms. If delayMillis is zero or
     * negative, the task is not run.
     */
    public final void runWhenStarted(Runnable task, int delayMillis) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            task.run();
            return;
        }
        if (delayMillis > 0) {
            delayHandler.postDelayed(
                    new DeferredRunnable(this, task, delayMillis, 6),
                    1000);
        }
    }

    /**
     * Returns true only when the active network reports a Wi-Fi, cellular or Ethernet transport.
     * Any other transport, missing capabilities or no ConnectivityManager all give false. Only the
     * transport is checked, not whether the network is validated.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
            }
        }
        return false;
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is wrapped before super so that resources and configuration resolve
        // through the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    /**
     * Removing before posting leaves at most one pending run, so repeated calls within a frame
     * collapse into one. Nothing is posted while layoutLocked is set or when menuContent is
     * absent.
     */
    public final void refreshMenuLayout() {
        if (layoutLocked) {
            return;
        }
        View menuContent = findViewById(R.id.menuContent);
        if (menuContent == null) {
            return;
        }
        menuContent.removeCallbacks(layoutRunnable);
        menuContent.post(layoutRunnable);
    }

    /**
     * Scales the view to 103% over 100 ms, and ScaleResetAction runs when that animation ends.
     */
    public static void pulseView(View target) {
        target.animate()
                .scaleX(1.03f).scaleY(1.03f).setDuration(100)
                .withEndAction(new ScaleResetAction(target, 1))
                .start();
    }

    /**
     * Runs at most once per instance and never on a finishing or destroyed activity.
     */
    public final void recreateOnce() {
        if (isRecreating || isFinishing() || isDestroyed()) {
            return;
        }
        isRecreating = true;
        AppUtils2.computeVersionCode(this);
        new Throwable();
        recreate();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the signature on each configuration change and recreates only when it differs
        // from the one recorded in onCreate.
        if (configSignature != 0 && AppUtils2.computeVersionCode(this) != configSignature) {
            recreateOnce();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The palette theme is applied before super.onCreate and setContentView so that inflated
        // views resolve its attributes.
        AppUtils2.applyPaletteTheme(this);
        super.onCreate(savedInstanceState);
        wasRestored = (savedInstanceState != null);
        android.os.Process.myPid();

        // On first run, integrity setup runs inline. Otherwise a ContextTask runs on
        // IntegrityGuard.executor with the application context, so the background task holds no
        // reference to the activity. Exceptions are swallowed so startup continues.
        try {
            if (IntegrityGuard.isFirstRun(this)) {
                IntegrityGuard.initializeIntegrity(this, null);
            } else {
                try {
                    Context appCtx = getApplicationContext();
                    IntegrityGuard.executor.execute(new ContextTask(appCtx, 1));
                } catch (Throwable ignored) {
                }
            }
        } catch (Exception ignored) {
        }

        if (getSupportActionBar() != null) {
            ActionBar axs = getSupportActionBar();
            axs.hide();
        }

        // The callback is registered with this activity as lifecycle owner, so the dispatcher
        // removes it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ActionListener(this, 4));

        setContentView(R.layout.main_activity_game);
        // Forces right-to-left layout whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        Window window = getWindow();
        // The window draws behind transparent system bars, and insets are handled by the listener
        // set on menuContent below.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowCompatQ.apply(window);
        }

        // Both theme colors are resolved with a fallback argument. The bar icon style follows the
        // blended tint: a luminance above 0.5 counts as light and selects dark bar icons.
        int surfaceColor = ThemeUtils.resolveColor(this, R.attr.colorSurface, 0xFF101418);
        int primaryColor = ThemeUtils.resolveColor(this, R.attr.colorPrimary, 0xFF1E88E5);
        int blendedColor = ColorUtils.blend(surfaceColor, 0.14f, primaryColor);
        boolean isLightBackground = ColorUtils.luminance(blendedColor) > 0.5;

        View decorView = window.getDecorView();
        // WindowCompat picks the window's own insets controller from API 30 and the legacy one on
        // older releases.
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
        controller.setAppearanceLightStatusBars(isLightBackground);
        controller.setAppearanceLightNavigationBars(isLightBackground);

        View menuContent = findViewById(R.id.menuContent);
        BillingLog helper = new BillingLog(8);
        ViewCompat.setOnApplyWindowInsetsListener(menuContent, helper);

        // Clears the window background so that only the layout's own views paint behind the
        // content.
        getWindow().setBackgroundDrawable(null);
        storage = new ConfigLoader(getApplicationContext());
        requestClient = new SignedRequestClient(getApplicationContext());
        dialogHelper = new DialogUtils(this);
        new DecorViewHolder(19);
        messageHelper = new Tag(this, 12);

        bannerPager = findViewById(R.id.bannerPager);
        shareButton = findViewById(R.id.fl_share);
        rateButton = findViewById(R.id.fl_rate);
        moreButton = findViewById(R.id.fl_more);
        referButton = findViewById(R.id.fl_referen);

        SharedPreferences prefs = getSharedPreferences("GamePrefs", MODE_PRIVATE);
        updateChecker = new FontRequest(this, this, activityLauncher);

        // If loading a bundled font throws or yields null, that face falls back to the default
        // typeface, so later null checks pass unless the default is also null.
        defaultFont = FontLoader.defaultTypeface(this);
        try {
            boldFont = ResourcesCompat.getFont(this, R.font.vazirmatn_bold);
            mediumFont = ResourcesCompat.getFont(this, R.font.vazirmatn_medium);
        } catch (Exception ignored) {
        }
        if (boldFont == null) {
            boldFont = defaultFont;
        }
        if (mediumFont == null) {
            mediumFont = defaultFont;
        }

        final View menuScroll = findViewById(R.id.menuScroll);
        final View menuColumn = findViewById(R.id.menuColumn);
        final View pageColumn = findViewById(R.id.pageColumn);
        final View bannerView = findViewById(R.id.bannerContainer);
        final View bottomView = findViewById(R.id.bottomSection);
        // Runs only when all three columns exist. One DeferredLayoutTask is shared by up to three
        // layout listeners, each forwarder tagged 0, 1 or 2 by the view it watches. The banner and
        // bottom views may be null.
        if (menuScroll != null && menuColumn != null && pageColumn != null) {
            DeferredLayoutTask layoutTask = new DeferredLayoutTask(this, menuScroll, bannerView, bottomView, pageColumn, menuColumn, 0);
            menuScroll.addOnLayoutChangeListener(new LayoutChangeForwarder(layoutTask, 0));
            if (bottomView != null) {
                bottomView.addOnLayoutChangeListener(new LayoutChangeForwarder(layoutTask, 1));
            }
            if (bannerView != null) {
                bannerView.addOnLayoutChangeListener(new LayoutChangeForwarder(layoutTask, 2));
            }
        }

        waveBackground = findViewById(R.id.bgWave);
        // The five arrays below are parallel and indexed by tile position. Their lengths must
        // match menuTiles.length, and a missing tile view fails at its first field assignment.
        int[] tileIds = {
                R.id.tileStart, R.id.tileData, R.id.tileStore,
                R.id.tileSettings, R.id.tileTheme
        };
        String[] titles = {
                "شروع بازی",
                "نصب دیتای بازی",
                "فروشگاه",
                "آموزش تنظیمات",
                "تم‌ها"
        };
        String[] subtitles = {
                "اجرای شبیه‌ساز",
                "اول پلاگین، بعد دیتا",
                "سکه رایگان و خرید",
                "رفع لگ و تنظیم دسته",
                "روشن، تیره و رنگ دلخواه"
        };
        int[] iconTypes = {
                1, 2, 7, 4, 8
        };
        int[] colorRoles = {
                0, 1, 2, 1, 0
        };
        for (int i = 0; i < menuTiles.length; i++) {
            menuTiles[i] = findViewById(tileIds[i]);
            boolean isLarge = (i == 0);
            menuTiles[i].title = titles[i];
            menuTiles[i].subtitle = subtitles[i];
            menuTiles[i].iconType = iconTypes[i];
            menuTiles[i].colorRole = colorRoles[i];
            menuTiles[i].isLarge = isLarge;
            menuTiles[i].setContentDescription(titles[i]);
            menuTiles[i].applyElevation();
            menuTiles[i].applyTheme();
            MenuTileView menuTileView = menuTiles[i];
            // After the paint typefaces change, the cached snapshot and overlay bitmaps are
            // cleared and the view is invalidated, so the next draw uses the new fonts.
            Typeface bf = boldFont, mf = mediumFont;
            if (bf != null) {
                menuTileView.titlePaint.setTypeface(bf);
                menuTileView.chipTextPaint.setTypeface(bf);
                menuTileView.questionPaint.setTypeface(bf);
            }
            if (mf != null) {
                menuTileView.subtitlePaint.setTypeface(mf);
            }
            menuTileView.snapshotBitmap = null;
            menuTileView.cachedOverlayBitmap = null;
            menuTileView.snapshotFailed = false;
            menuTileView.invalidate();
            // Each click handler receives the tile's index, so one handler class serves all five
            // tiles.
            menuTiles[i].setOnClickListener(new ClickHandler2(i, 1, this));
        }
        // Per-tile overrides follow the loop. Tile 1 has applyTheme called again because
        // isDiscount and badgeText are set after the loop's first applyTheme.
        menuTiles[0].actionRunnable = new ActivityTaskRunnable(this, 2);
        menuTiles[0].invalidate();

        menuTiles[3].overrideColor = 0xFF16B2A5;
        menuTiles[3].invalidate();

        Drawable ps2Icon = ContextCompat.getDrawable(menuTiles[1].getContext(), R.drawable.ps2_logo);
        menuTiles[1].iconDrawable = ps2Icon;
        menuTiles[1].invalidate();

        menuTiles[0].chips = new String[]{"AetherSX2"};
        menuTiles[0].invalidate();

        menuTiles[4].isPlaceholder = true;
        menuTiles[4].invalidate();

        menuTiles[1].isDiscount = true;
        menuTiles[1].badgeText = "ضروری";
        menuTiles[1].applyTheme();

        int dividerCount = 3;
        // The bottom card is decorative only: it is not clickable or focusable and is hidden from
        // accessibility. The divider count is clamped to zero or more.
        MenuTileView bottomTile = findViewById(R.id.bottomCard);
        if (bottomTile != null) {
            bottomTile.isCard = true;
            bottomTile.setClickable(false);
            bottomTile.setFocusable(false);
            bottomTile.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            bottomTile.applyElevation();
            bottomTile.applyTheme();
            bottomTile.dividerCount = Math.max(0, dividerCount);
            bottomTile.invalidate();
        }

        if (waveBackground != null) {
            waveBackground.setTiltEnabled(false);
            waveBackground.setFrameListener(new ActivityCallback(this));
        }

        TextView[] bottomLabels = {
                findViewById(R.id.textfl_referen),
                findViewById(R.id.textfl_more),
                findViewById(R.id.textfl_rate),
                findViewById(R.id.textfl_share)
        };
        for (TextView label : bottomLabels) {
            if (label != null && boldFont != null) {
                label.setTypeface(boldFont);
            }
        }
        // One listener class serves all four bottom buttons, told apart by codes 0 to 3.
        shareButton.setOnClickListener(new RateShareClickListener(this, 2));
        moreButton.setOnClickListener(new RateShareClickListener(this, 3));
        rateButton.setOnClickListener(new RateShareClickListener(this, 0));
        referButton.setOnClickListener(new RateShareClickListener(this, 1));

        SharedPreferences guidePrefs = getSharedPreferences("guide", MODE_PRIVATE);
        // Until done_v1 is stored as true, the guide starts at step 0 through layoutRunnable after
        // 250 ms.
        if (!guidePrefs.getBoolean("done_v1", false)) {
            View guideContent = findViewById(R.id.menuContent);
            if (guideContent != null) {
                guideStep = 0;
                guideContent.postDelayed(layoutRunnable, 250);
            }
        }

        SharedPreferences permPrefs = getSharedPreferences("prefswe", MODE_PRIVATE);
        boolean hadPermission = permPrefs.getBoolean("granted_notif_permission", false);
        // Applies only from API 33. A check result of 0 (PERMISSION_GRANTED) is saved as granted.
        // Otherwise a notice dialog is queued whose callback receives the earlier stored grant
        // flag. Without a dialog helper, the system prompt is requested directly with code 100,
        // which onRequestPermissionsResult handles.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ThemeUtils.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS) == 0) {
                permPrefs.edit().putBoolean("granted_notif_permission", true).apply();
            } else {
                PermissionDialogCallback permResult = new PermissionDialogCallback(this, hadPermission, 1);
                if (dialogHelper != null) {
                    dialogHelper.enqueueNotice(1,
                            "دسترسی به اعلان",
                            "برای نمایش مدیریت دانلود دیتا و استخراج در بالای صفحه، به دسترسی اعلان نیاز داریم. در صورت رد کردن دسترسی، نمی‌توانید مدیریت دانلود را از داخل اعلان انجام دهید.",
                            "دسترسی میدم",
                            "نیازی نیست",
                            permResult, null);
                } else {
                    if (Build.VERSION.SDK_INT >= 33) {
                        ThemeUtils.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
                    }
                }
            }
        }

        // Task 0 runs after 1500 ms on every creation. Task 1 runs after 1200 ms only on a fresh
        // start, not after state restore.
        delayHandler.postDelayed(new ActivityTaskRunnable(this, 0), 1500);

        if (!wasRestored) {
            delayHandler.postDelayed(new ActivityTaskRunnable(this, 1), 1200);
        }

        shellCreated = true;
        final View contentRoot = findViewById(android.R.id.content);
        // A pre-draw listener on the content root, given the activity and that view.
        contentRoot.getViewTreeObserver().addOnPreDrawListener(new ActivityHolder2(this, contentRoot));

        Intent launchIntent = getIntent();
        discountStatus = launchIntent.getStringExtra("discount_status");
        discountStartTime = launchIntent.getStringExtra("discount_start_time");
        discountEndTime = launchIntent.getStringExtra("discount_end_time");

        // A timer starts only for an end time that is non-null, non-blank and not "0". Otherwise
        // task 11 is posted after 2200 ms.
        if (discountEndTime != null && !discountEndTime.trim().isEmpty() && !"0".equals(discountEndTime)) {
            startDiscountTimer();
        } else {
            delayHandler.postDelayed(new ActivityTaskRunnable(this, 11), 2200);
        }

        boolean pendingUpdate = getIntent().getBooleanExtra("store_update_available", false);
        if (pendingUpdate) {
            // Task 4 is posted after 250 ms when the launch intent carries store_update_available
            // set to true.
            delayHandler.postDelayed(new ActivityTaskRunnable(this, 4), 250);
        }
        // Recorded last, so a configuration change during creation sees zero and is ignored.
        configSignature = AppUtils2.computeVersionCode(this);
    }

    /**
     * Runs at most once per instance because of discountTimerStarted, so a later onNewIntent call
     * returns early here. The flag is set only after fetchServerTime returns, so an exception
     * before that leaves a retry possible.
     */
    public final void startDiscountTimer() {
        if (discountTimerStarted) {
            return;
        }
        if (discountEndTime == null || discountEndTime.trim().isEmpty() || "0".equals(discountEndTime)) {
            return;
        }

        // An earlier AdManager gets enabled set and its CountDownTimer cancelled and detached
        // before it is replaced.
        if (discountTimer != null) {
            discountTimer.enabled = true;
            CountDownTimer timer = (CountDownTimer) discountTimer.delegate;
            if (timer != null) {
                timer.cancel();
                discountTimer.delegate = null;
            }
        }

        SignedRequestClient scClient = this.requestClient;
        DialogUtils dh = this.dialogHelper;
        MenuTileView targetView = menuTiles[2];
        // The new manager starts with enabled false and holds the dialog helper and tile 2 as its
        // display target.
        AdManager manager = new AdManager();
        manager.enabled = false;
        manager.target = dh;
        manager.value = targetView;
        new SecureCoinStore(this);
        discountTimer = manager;

        String status = discountStatus;
        String start = discountStartTime;
        String end = discountEndTime;
        // The static expiryTime is compared with elapsedRealtime, and the remaining time is
        // floored to whole seconds and clamped at 0. Example: expiry 90000 and now 30500 gives
        // 59500 / 1000 = 59 seconds. A zero or past expiry starts no local countdown.
        long expiry = AdManager.expiryTime;
        long remaining = 0;
        if (expiry > 0) {
            remaining = Math.max(0, (expiry - SystemClock.elapsedRealtime()) / 1000);
        }

        if (remaining > 0) {
            // The countdown is started on the main thread, directly or by posting through the tile
            // view.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                manager.startCountdown(remaining);
            } else {
                targetView.post(new DiscountCountdownTask(manager, remaining, 0));
            }
        }

        // The server time request carries the intent's status, start and end strings in a Drawer
        // bound to the same manager.
        scClient.fetchServerTime(0, new Drawer(manager, status, start, end, false));

        discountTimerStarted = true;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Regaining window focus schedules a menu layout refresh.
            refreshMenuLayout();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        layoutPendingPermission = false;

        // Any leftover animator on tile 0 is detached and cancelled. Its listeners are removed
        // first, so cancel does not fire their cancel or end callbacks. The tile's animation state
        // is then reset to idle.
        if (menuTiles[0] != null) {
            ValueAnimator anim = menuTiles[0].spareAnimator;
            if (anim != null) {
                menuTiles[0].spareAnimator = null;
                anim.removeAllListeners();
                anim.cancel();
            }
            menuTiles[0].isAnimating = false;
            menuTiles[0].animFraction = 0f;
            menuTiles[0].invalidate();
        }

        refreshMenuLayout();
        // A changed signature recreates the activity instead of rebuilding the banner.
        if (configSignature != 0 && AppUtils2.computeVersionCode(this) != configSignature) {
            recreateOnce();
        } else {
            if (bannerPager != null) {
                // The banner is rebuilt only after onPause cleared the adapter and
                // bannerPendingResume is set.
                if (bannerPager.getAdapter() == null && bannerPendingResume) {
                    bannerPager.setVisibility(View.VISIBLE);
                    setupBanner();
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (bannerPager != null) {
            bannerPager.setVisibility(View.INVISIBLE);
            if (autoScrollTask != null) {
                mainHandler.removeCallbacks(autoScrollTask);
            }
            bannerPager.setAdapter(null);
        }
    }

    /**
     * Configures the ad SDK once per process, and drops any pending auto-scroll before scheduling
     * a new one so that two never run together.
     */
    public final void setupBanner() {
        if (!adiveryConfigured) {
            adiveryConfigured = true;
            Adivery.configure(this.getApplication(), adiveryAppId);
        }
        if (autoScrollTask != null) {
            mainHandler.removeCallbacks(autoScrollTask);
        }
        String[] slides = {
                bannerSlide0,
                bannerSlide1,
                bannerSlide2,
                bannerSlide3,
                bannerSlide4,
                bannerSlide5,
                bannerSlide6
        };
        // Arrays.asList wraps the array as a fixed-size list, and the same list is handed to both
        // the adapter and the auto-scroller.
        List<String> slideList = Arrays.asList(slides);
        RecyclerView.Adapter adapter = new AdViewHost(slideList);
        adapter.notifyDataSetChanged();
        bannerPager.setAdapter(adapter);
        // -1 is ViewPager2's default offscreen limit, which leaves off-screen page retention to
        // RecyclerView.
        bannerPager.setOffscreenPageLimit(-1);
        // The scroller is stored in autoScrollTask before posting, so onPause, openAethersx2 and
        // the next setupBanner can remove it.
        mainHandler.postDelayed(autoScrollTask = new BannerAutoScroller(this, slideList), 5000);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 is the direct notification request from onCreate. The layout is refreshed
        // whatever the outcome, and the grant is saved only when the first result is granted. An
        // empty result array, as when the request is interrupted, leaves the stored flag
        // unchanged.
        if (requestCode == 100) {
            layoutPendingPermission = false;
            refreshMenuLayout();
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getSharedPreferences("prefswe", MODE_PRIVATE)
                        .edit()
                        .putBoolean("granted_notif_permission", true)
                        .apply();
            }
        }
    }

    /**
     * A pending update flag is consumed (cleared) and leads to a single update prompt per process.
     * Otherwise, if no check is flagged as checking, a new check starts when none is running or
     * the last one began at least 8000 ms ago. Example: a check running for 5000 ms is not
     * restarted, and with retryDelay 2 a RetryRunnable is posted after 1500 ms.
     */
    public final void showInterstitialAd(int retryDelay) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        boolean wasUpdate = UpdateChecker.updateInProgress;
        UpdateChecker.updateInProgress = false;
        if (wasUpdate) {
            if (!flowShown) {
                flowShown = true;
                UpdateChecker.promptUpdate(this);
            }
        } else if (!UpdateChecker.checking) {
            if (!UpdateChecker.checkRunning || SystemClock.elapsedRealtime() - UpdateChecker.lastCheckTime >= 8000) {
                UpdateChecker.checking = true;
                UpdateChecker.checkForUpdate(this, new ActivityCallback(this));
            } else if (retryDelay > 0) {
                delayHandler.postDelayed(new RetryRunnable(this, retryDelay, 0), 1500);
            }
        }
    }

    /**
     * Both targets require a Wi-Fi, cellular or Ethernet network. Without one, a connection-error
     * message is shown and no screen opens. First-run integrity setup is repeated here before
     * navigating.
     */
    public final void openSelectedScreen() {
        if (pendingTarget == -1) {
            return;
        }
        if (IntegrityGuard.isFirstRun(this)) {
            IntegrityGuard.initializeIntegrity(this, null);
        }
        if (pendingTarget == 0) {
            if (isNetworkAvailable(this)) {
                startActivity(new Intent(this, GMddd.class));
            } else {
                messageHelper.showMessage("خطای اتصال به اینترنت", false);
            }
        } else if (pendingTarget == 1) {
            if (isNetworkAvailable(this)) {
                startActivity(new Intent(this, CoinStoreActivity.class));
            } else {
                messageHelper.showMessage("خطای اتصال به اینترنت", false);
            }
        }
    }

    public final void openAethersx2() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // A null launch intent, as when the package is not installed, makes the method do nothing.
        Intent aetherIntent = getPackageManager().getLaunchIntentForPackage("xyz.aethersx2.android");
        if (aetherIntent != null) {
            // The banner is torn down as in onPause before leaving this screen.
            if (bannerPager != null) {
                bannerPager.setVisibility(View.INVISIBLE);
                if (autoScrollTask != null) {
                    mainHandler.removeCallbacks(autoScrollTask);
                }
                bannerPager.setAdapter(null);
            }
            // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than this one.
            aetherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aetherIntent.setPackage("xyz.aethersx2.android");
            startActivity(aetherIntent);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. Extras missing from it
        // overwrite the stored discount fields with null.
        setIntent(intent);
        Intent i = getIntent();
        discountStatus = i.getStringExtra("discount_status");
        discountStartTime = i.getStringExtra("discount_start_time");
        discountEndTime = i.getStringExtra("discount_end_time");
        Intent launchIntent= getIntent();
        discountStatus = launchIntent.getStringExtra("discount_status");
        discountStartTime = launchIntent.getStringExtra("discount_start_time");
        discountEndTime = launchIntent.getStringExtra("discount_end_time");
        // Same branch as in onCreate, but if a timer already started on this instance,
        // startDiscountTimer returns without restarting it.
        if (discountEndTime != null && !discountEndTime.trim().isEmpty() && !"0".equals(discountEndTime)) {
            startDiscountTimer();
        } else {
            delayHandler.postDelayed(new ActivityTaskRunnable(this, 11), 2200);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Passing null removes every queued callback and message, including auto-scroll, deferred
        // startup tasks and retries.
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        // The countdown is cancelled and the manager dropped, so no timer tick touches the
        // destroyed activity's views.
        if (discountTimer != null) {
            discountTimer.enabled = true;
            CountDownTimer t = (CountDownTimer) discountTimer.delegate;
            if (t != null) {
                t.cancel();
                discountTimer.delegate = null;
            }
            discountTimer = null;
        }
        if (bannerPager != null) {
            bannerPager.setAdapter(null);
        }
        // Clearing these fields lets the destroyed activity release its views and helpers even
        // while other objects still hold a reference to it.
        shareButton = null;
        moreButton = null;
        rateButton = null;
        referButton = null;
        dialogHelper = null;
        storage = null;
        requestClient = null;
    }
}
