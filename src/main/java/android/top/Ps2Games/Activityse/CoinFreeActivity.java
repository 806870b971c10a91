/*
 * Shows six reward cards (Telegram, Instagram, YouTube, Aparat, rewarded video, daily gift) and
 * adds coins when the user claims one. onCreate reads each card's coin amount, wait time and link
 * from the launching intent, builds the card list and restores any waiting state from claim
 * timestamps kept in SecureCoinStore. Server-time fetches through SignedRequestClient hand this
 * activity to callback objects, and those feed the public methods such as startCountdown,
 * checkRewardStatus and claimReward. The card index 0..5 set by the list order in onCreate is
 * shared by isRewardAvailable, rewardPending and countdownTimers. onResume redraws the balance and
 * cards and asks for a throttled refresh; onPause and onDestroy undo the handlers, timers, frame
 * callback and ad listener.
 */
package android.top.Ps2Games.Activityse;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.top.Ps2Games.R;
import android.top.Ps2Games.service.NativeKeys;
import android.top.Ps2Games.ui.ScrimView;
import android.top.Ps2Games.ui.WaveBackgroundView;
import android.view.Choreographer;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.adivery.sdk.Adivery;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.core.RewardClaimHandler;
import app.core.ClaimRewardCallback;
import app.core.Concat;
import app.core.BackPressHandler;
import app.core.LocaleContextWrapper;
import app.core.ColorPulseListener;
import app.core.TimerStartCallback;
import app.core.SecureCoinStore;
import app.core.GlobalAdListener;
import app.core.LayoutChangeForwarder;
import app.core.RewardCountDownTimer;
import app.core.CoinUpdateCallback;
import app.core.IdleFrameCallback;
import app.core.AppUtils2;
import app.core.StartupInitializer;
import app.core.DecorViewHolder;
import app.core.SessionTracker;
import app.core.VideoLimitCallback;
import app.core.Logger2;
import app.core.HeaderOffsetUpdater;
import app.core.AnimatorUpdateHandler;
import app.core.SignedRequestClient;
import app.core.CardItem;
import app.core.ContentInsets;
import app.core.DialogUtils;
import app.core.FontLoader;
import app.core.ScrollLinker;
import app.core.ClickHandler;
import app.core.StoreCardAdapter;
import app.core.RefreshTask;
import app.core.Tag;

public class CoinFreeActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public RecyclerView recyclerView;
    public StoreCardAdapter adapter;
    public SecureCoinStore preferences;
    /**
     * Coin amounts per reward, read from intent extras in onCreate and clamped at zero; a zero
     * amount makes isRewardAvailable report that card as unavailable.
     */
    public int videoRewardCoins, instagramCoins, aparatCoins, telegramCoins, youtubeCoins, dailyCoins;
    /**
     * Wait times per reward, read from intent extras in onCreate and clamped at zero.
     */
    public int videoRewardTime, followRewardTime, aparatRewardTime, telegramRewardTime, youtubeRewardTime, dailyRewardTime;

    /**
     * Links read from the intent and passed through trimToNull, so a missing or blank extra is
     * null; null disables the matching social card and makes its open method show the
     * not-available message.
     */
    public String instagramUrl, aparatUrl, telegramUrl, youtubeUrl;

    /**
     * Daily video limit; onCreate replaces the default of 3 only with an extra in 1..50, so 0 or
     * 60 keep 3 and 10 is taken.
     */
    public int videoDailyLimit = 3;

    public TextView countView;
    /**
     * Last text handed to the video card; it starts as null, so the first updateVideoCount call
     * always writes the title.
     */
    public String lastDisplayedCount = null;

    public SignedRequestClient backgroundExecutor;
    public DialogUtils adManager;
    public Tag toaster;

    /**
     * Keys read from NativeKeys when the activity is constructed; rewardedAdPlacement is the
     * placement id that showVideoAd checks and shows.
     */
    public final String appKey = NativeKeys.VSD(0);
    public final String rewardedAdPlacement = NativeKeys.VSD(1);
    public final String extraKey = NativeKeys.VSD(3);

    /**
     * Count text color taken in onCreate before any pulse; animateTextColor always starts from it.
     */
    public int defaultTextColor;

    /**
     * One timer slot per card index; startCountdown cancels the old timer in a slot before storing
     * the new one, and onDestroy cancels them all.
     */
    public final CountDownTimer[] countdownTimers = new CountDownTimer[6];
    public boolean adShowing = false;
    public boolean rewardGranted = false;

    /**
     * Throttle state for scheduleRefresh: after a request, further calls within RELOAD_INTERVAL_MS
     * are dropped; calls at 10000 ms and 25000 ms are only 15000 ms apart, so the second one
     * returns early.
     */
    public boolean loadRequested = false;
    public long lastLoadTime = 0;
    private static final long RELOAD_INTERVAL_MS = 30000;

    /**
     * Reset to zero on every onResume, just before scheduleRefresh.
     */
    public int refreshAttempts = 0;
    // Set by TaskRunner 8 once the server time has been applied to the cards.
    public boolean reloadRequested, pendingReload;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted on mainHandler elsewhere, and removed in scheduleRefresh, onPause and onDestroy.
     */
    public final RefreshTask refreshRunnable = new RefreshTask(CoinFreeActivity.this, 0);

    /**
     * Set by setRewardLabel when a card shows a placeholder label, and cleared by startCountdown
     * and checkRewardStatus once a real countdown or done state replaces it.
     */
    public final boolean[] rewardPending = new boolean[6];

    public Handler handler;
    /**
     * Both are created at the end of onCreate, and onDestroy clears them.
     */
    public IdleFrameCallback frameCallback;

    /**
     * Unregistered from Adivery's global listeners in onDestroy.
     */
    public GlobalAdListener adListener;

    /**
     * The order is fixed: the theme helper runs before super.onCreate and inflation; the helpers
     * exist before the card list is built; and the list and adapter exist before anything writes
     * card state.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppUtils2.applyPaletteTheme(this);
        super.onCreate(savedInstanceState);
        // Forces left-to-right layout for the whole window, whatever direction the wrapped locale
        // context would give.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setContentView(R.layout.coinfree_activity);
        ContentInsets.apply(this, findViewById(R.id.pageContent));

        {
            View bgWave = findViewById(R.id.bgWave);
            // The instanceof test also skips a missing view, so a layout without this view still
            // works.
            if (bgWave instanceof WaveBackgroundView) {
                ((WaveBackgroundView) bgWave).setAnimated(false);
            }
        }

        // Clears the window background, so only the layout's own views paint behind the content.
        getWindow().setBackgroundDrawable(null);

        backgroundExecutor = new SignedRequestClient(this);
        // Must exist before the card list is built, because buildVideoCountText reads video_count
        // from it.
        preferences = new SecureCoinStore(this);
        adManager = new DialogUtils(this);
        toaster = new Tag(this, 12);

        countView = findViewById(R.id.count);
        // Taken before setTypeface or any animation changes the view, so it is the color from the
        // layout.
        defaultTextColor = countView.getCurrentTextColor();
        Typeface fontM = FontLoader.load(this);
        countView.setTypeface(fontM);

        StartupInitializer.init(this);

        {
            TextView pageTitle = findViewById(R.id.pageTitle);
            TextView pageSubtitle = findViewById(R.id.pageSubtitle);
            if (pageTitle != null) pageTitle.setTypeface(fontM);
            if (pageSubtitle != null) pageSubtitle.setTypeface(fontM);
        }

        // Runs a RefreshTask in mode 1 on a plain new thread, outside the main looper.
        new Thread(new RefreshTask(this, 1)).start();

        final Intent intent = getIntent();
        if (intent != null) {
            Math.max(intent.getIntExtra("coin_Cast0", 0), 0);
            // Each amount goes through Math.max, so a negative extra becomes 0 and a missing one
            // stays 0.
            videoRewardCoins = Math.max(intent.getIntExtra("coin_countrwn", 0), 0);
            instagramCoins = Math.max(intent.getIntExtra("coin_countfi", 0), 0);
            aparatCoins = Math.max(intent.getIntExtra("coin_countat", 0), 0);
            telegramCoins = Math.max(intent.getIntExtra("coin_counttel", 0), 0);
            youtubeCoins = Math.max(intent.getIntExtra("coin_countyt", 0), 0);
            dailyCoins = Math.max(intent.getIntExtra("coin_countd", 0), 0);

            {
                int limit = intent.getIntExtra("video_daily_limit", 0);
                if (limit >= 1 && limit <= 50) {
                    videoDailyLimit = limit;
                }
            }

            videoRewardTime = Math.max(intent.getIntExtra("time_video_reward", 0), 0);
            followRewardTime = Math.max(intent.getIntExtra("time_follow_reward", 0), 0);
            aparatRewardTime = Math.max(intent.getIntExtra("time_aparat_reward", 0), 0);
            telegramRewardTime = Math.max(intent.getIntExtra("time_telegram_reward", 0), 0);
            youtubeRewardTime = Math.max(intent.getIntExtra("time_youtube_reward", 0), 0);
            dailyRewardTime = Math.max(intent.getIntExtra("time_daily_reward", 0), 0);
            instagramUrl = trimToNull(intent.getStringExtra("instagram_url"));
            aparatUrl = trimToNull(intent.getStringExtra("aparat_url"));
            telegramUrl = trimToNull(intent.getStringExtra("telegram_url"));
            youtubeUrl = trimToNull(intent.getStringExtra("youtube_url"));
        }

        recyclerView = findViewById(R.id.RecyclerViewcoinfree);

        // The order here sets card indices 0..5 (Telegram, Instagram, YouTube, Aparat, video,
        // daily), and isRewardAvailable, the timers, rewardPending and checkPendingReward all
        // assume it; reordering would break that mapping.
        final ArrayList<CardItem> cardList = new ArrayList<>();
        cardList.add(CardItem.create(7, "تلگرام", formatPlusPrefix(telegramCoins), "عضویت"));
        cardList.add(CardItem.create(4, "اینستاگرام", formatPlusPrefix(instagramCoins), "دنبال کردن"));
        cardList.add(CardItem.create(5, "یوتیوب", formatPlusPrefix(youtubeCoins), "دنبال کردن"));
        cardList.add(CardItem.create(6, "آپارات", formatPlusPrefix(aparatCoins), "دنبال کردن"));
        // The video card shows a used/limit count instead of a plain amount, for example 1/3
        // followed by the coin text.
        cardList.add(CardItem.create(3, "ویدیو جایزه", buildVideoCountText(), "تماشا"));
        cardList.add(CardItem.create(8, "هدیه روزانه", formatPlusPrefix(dailyCoins), "دریافت"));

        // The adapter gets this activity through RewardClaimHandler, so card actions reach the
        // activity from there.
        adapter = new StoreCardAdapter(this, cardList,
                new RewardClaimHandler(this),
                new Logger2(11));
        adapter.attachTo(recyclerView);

        final View titleBox = findViewById(R.id.pageTitleBox);
        // The same updater is kept on the adapter, runs again on every layout change of the title
        // box, and is posted once so it first runs after the box has been laid out and measured.
        final HeaderOffsetUpdater titleBoxSync = new HeaderOffsetUpdater(adapter, titleBox, 8.0f);
        adapter.headerUpdater = titleBoxSync;
        titleBox.addOnLayoutChangeListener(new LayoutChangeForwarder(titleBoxSync, 3));
        titleBox.post(titleBoxSync);

        ScrollLinker.link(recyclerView, findViewById(R.id.pageTitleBox));

        {
            ScrimView topScrim = findViewById(R.id.topScrim);
            // The scrim only listens to the list's scroll if the layout has one.
            if (topScrim != null) topScrim.attachScrollListener(recyclerView);
        }

        // On tablets, add horizontal side padding to the list
        if (recyclerView != null && getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            // Side padding on each side is 13.76% of the screen width; on a 1600 px wide screen
            // that is 220 px. With clipToPadding off, items still draw in the padded area while
            // scrolling.
            int sidePadding = Math.round(getResources().getDisplayMetrics().widthPixels * 0.1376f);
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(recyclerView.getPaddingLeft() + sidePadding, recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight() + sidePadding, recyclerView.getPaddingBottom());
        }

        // Runs after the adapter exists, since it returns at once while adapter is null.
        refreshRewardViews();

        if (adapter != null) {
            // With video coins on offer but the daily count used up, the video card (index 4) gets
            // the locked waiting label.
            if (videoRewardCoins > 0 && !canWatchVideo()) {
                setRewardLabel("تا ویدیوی بعدی", 4, true);
            }
            // Restores waiting labels from stored claim timestamps; each call passes a store key
            // prefix, a card index and a time type, with 5 marking the daily gift.
            checkPendingReward("telegram_reward", 0, 3);
            checkPendingReward("follow_reward", 1, 1);
            checkPendingReward("youtube_reward", 2, 4);
            checkPendingReward("aparat_reward", 3, 2);
            checkPendingReward("daily_reward", 5, 5);
        }

        findViewById(R.id.backbtn).setOnClickListener(new ClickHandler(this, null, null, 5));

        // A back press goes through BackPressHandler, registered with the activity as lifecycle
        // owner.
        final OnBackPressedCallback onBackPressedCallback = new BackPressHandler(this, 0);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        handler = new Handler(Looper.getMainLooper());
        // The uptime is taken just before the callback is posted and is passed to it.
        final long startTime = SystemClock.uptimeMillis();
        frameCallback = new IdleFrameCallback(this, startTime);
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    /**
     * The base context is wrapped by LocaleContextWrapper before the activity uses any resources.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    public static String formatPlusPrefix(int coins) {
        // A positive amount gets a plus sign through Concat.append; zero or negative gives an
        // empty string, which buildVideoCountText takes to mean no amount.
        if (coins > 0) return Concat.append("+", coins);
        return "";
    }

    public final void refreshRewardViews() {
        // Dims each unavailable card to half alpha and shows available ones fully, then clears the
        // title of social cards already linked.
        if (adapter == null) return;

        for (int i = 0; i < 6; i++) {
            boolean active = isRewardAvailable(i);
            float targetAlpha = (active ? 1.0f : 0.5f);
            adapter.alphas.put(i, targetAlpha);
            // The items bound check guards against a list shorter than six cards.
            if (i >= 0 && i < adapter.items.size()) {
                adapter.refreshItem(i);
            }
        }

        if (adapter == null) return;
        markSocialReward("follow_reward", 1, 1);
        markSocialReward("youtube_reward", 2, 4);
        markSocialReward("aparat_reward", 3, 2);
        markSocialReward("telegram_reward", 0, 3);
    }

    public final boolean isRewardAvailable(int cardId) {
        // Social cards need both a link and a positive amount; the video and daily cards need only
        // an amount.
        switch (cardId) {
            case 0:
                return telegramUrl != null && telegramCoins > 0;
            case 1:
                return instagramUrl != null && instagramCoins > 0;
            case 2:
                return youtubeUrl != null && youtubeCoins > 0;
            case 3:
                return aparatUrl != null && aparatCoins > 0;
            case 4:
                return videoRewardCoins > 0;
            case 5:
                return dailyCoins > 0;
            default:
                return false;
        }
    }

    public final void markSocialReward(String keyPrefix, int cardIndex, int socialType) {
        // A linked card gets an empty title; any exception from the store or adapter is swallowed,
        // so the card stays as it was.
        try {
            if (isSocialLinked(keyPrefix, socialType)) {
                adapter.updateTitle("", cardIndex);
            }
        } catch (Exception ignored) {
        }
    }

    /** The fallback of the open methods: any app that handles the link, else the not-available message. */
    public final void openInAnyApp(Uri uri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            toaster.show("فعلاً در دسترس نیست", false);
        }
    }

    /**
     * Tries the Telegram app first, then any app that handles the same link.
     */
    public final void openTelegram() {
        if (telegramUrl == null) {
            toaster.show("فعلاً در دسترس نیست", false);
            return;
        }
        final Uri uri = Uri.parse(telegramUrl);
        final Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.setPackage("org.telegram.messenger");
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            openInAnyApp(uri);
        }
    }

    public final void openInstagram() {
        if (instagramUrl == null) {
            toaster.show("فعلاً در دسترس نیست", false);
            return;
        }
        // Rewrite profile links into the form the Instagram app opens directly
        final String appUrl = instagramUrl
                .replace("https://www.instagram.com/", "http://instagram.com/_u/")
                .replace("http://www.instagram.com/", "http://instagram.com/_u/")
                .replace("https://instagram.com/", "http://instagram.com/_u/")
                .replace("http://instagram.com/", "http://instagram.com/_u/");
        // The app-specific link is tried first; the fallback opens the original URL, not the
        // rewritten one.
        final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        i.setPackage("com.instagram.android");
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            openInAnyApp(Uri.parse(instagramUrl));
        }
    }

    public final void openYoutube() {
        if (youtubeUrl == null) {
            toaster.show("فعلاً در دسترس نیست", false);
            return;
        }
        final Uri uri = Uri.parse(youtubeUrl);
        final Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.setPackage("com.google.android.youtube");
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            openInAnyApp(uri);
        }
    }

    /**
     * Tries the Aparat app first, then any app that handles the same link.
     */
    public final void openAparat() {
        if (aparatUrl == null) {
            toaster.show("فعلاً در دسترس نیست", false);
            return;
        }
        final Uri uri = Uri.parse(aparatUrl);
        final Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.setPackage("com.aparat.app");
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            openInAnyApp(uri);
        }
    }

    public final void setRewardLabel(String text, int cardType, boolean locked) {
        // Indexes outside 0..5 are ignored; the card shows state 2 with a 00:00 time and the given
        // text, and the last argument is the inverse of locked.
        if (adapter == null || cardType < 0 || cardType >= rewardPending.length) return;
        adapter.updateItem(cardType, 2, "00:00", text, !locked);
        rewardPending[cardType] = true;
    }

    // Social types 1..4 map to follow, aparat, telegram and youtube status keys
    public final boolean isSocialLinked(String keyPrefix, int cardType) {
        // Boolean.parseBoolean treats only "true", in any case, as linked; a null or any other
        // stored value counts as not linked.
        switch (Concat.ordinal(cardType)) {
            case 0: {
                final String value = preferences.getSecureValue(keyPrefix.concat("_follow_status"));
                return value != null && Boolean.parseBoolean(value);
            }
            case 1: {
                final String value = preferences.getSecureValue(keyPrefix.concat("_aparat_status"));
                return value != null && Boolean.parseBoolean(value);
            }
            case 2: {
                final String value = preferences.getSecureValue(keyPrefix.concat("_DFEADF@#$TEL_status"));
                return value != null && Boolean.parseBoolean(value);
            }
            case 3: {
                final String value = preferences.getSecureValue(keyPrefix.concat("_Youtube_status"));
                return value != null && Boolean.parseBoolean(value);
            }
            default:
                return false;
        }
    }

    public final void showVideoAd() {
        // The server dialog is dismissed in both branches of the under-limit path; in the
        // limit-reached path it is not dismissed here, and the decision passes to
        // VideoLimitCallback with the stored last_view_time.
        adManager.showServerDialog();
        if (canWatchVideo()) {
            {
                String adId = rewardedAdPlacement;
                if (Adivery.isLoaded(adId)) {
                    adManager.dismissAll();
                    Adivery.showAd(adId);
                } else {
                    adManager.dismissAll();
                    toaster.show("ویدیو جایزه ای فعلا در دسترس نیست لطفا بعدا تلاش کنید", false);
                }
            }
        } else {
            final String lastVideoTimestamp = backgroundExecutor.getStorage().getSecureValue("last_view_time");
            backgroundExecutor.fetchServerTime(0, new VideoLimitCallback(
                    CoinFreeActivity.this,
                    4,
                    lastVideoTimestamp));
        }
    }

    /**
     * The adapter is touched only when the text differs from lastDisplayedCount, so repeated
     * resumes with the same count cost nothing.
     */
    public final void updateVideoCount() {
        if (adapter == null) return;
        final String newText = buildVideoCountText();
        if (!newText.equals(lastDisplayedCount)) {
            lastDisplayedCount = newText;
            adapter.updateTitle(newText, 4);
        }
    }

    /**
     * A stored count that cannot be parsed counts as 0, and the shown count is capped at the
     * limit; a stored 5 with limit 3 shows 3/3, and a positive video amount is joined after two
     * spaces through Concat.concat.
     */
    public final String buildVideoCountText() {
        int count = 0;
        final String value = preferences.getSecureValue("video_count");
        if (value != null) {
            try {
                count = Integer.parseInt(value.trim());
            } catch (Exception ignored) {
                count = 0;
            }
        }
        final int current = Math.min(count, videoDailyLimit);
        String result = current + "/" + videoDailyLimit;
        String coinsText = formatPlusPrefix(videoRewardCoins);
        if (!coinsText.isEmpty()) result = Concat.concat(result, "  ", coinsText);
        return result;
    }

    /**
     * Same parsing as buildVideoCountText, so an unreadable count allows watching; a count of 3
     * with limit 3 returns false.
     */
    public final boolean canWatchVideo() {
        int count = 0;
        final String value = preferences.getSecureValue("video_count");
        if (value != null) {
            try {
                count = Integer.parseInt(value.trim());
            } catch (Exception ignored) {
            }
        }
        return count < videoDailyLimit;
    }

    /**
     * Only for startup: it sets placeholder labels without knowing the server time.
     * checkRewardStatus later replaces them with real countdowns.
     */
    public final void checkPendingReward(String keyPrefix, int cardType, int timeType) {
        try {
            if (!isRewardAvailable(cardType)) return;
            // Type 5 is the daily gift, which has no link status, so it skips the link check.
            if (timeType != 5 && isSocialLinked(keyPrefix, timeType)) return;

            final String savedTime = backgroundExecutor.getStorage().getSecureValue(keyPrefix);
            // Null, blank or "0" means nothing was claimed, so the card keeps its normal state.
            if (isEmptyOrZero(savedTime)) return;

            final boolean isDailyReward = (timeType == 5);
            // The daily card gets its next-coin label and is locked; the other cards get the
            // membership-check label and stay unlocked.
            setRewardLabel(isDailyReward ? "تا دریافت سکه بعدی" : "در حال بررسی عضویت", cardType, isDailyReward);
        } catch (Exception ignored) {
        }
    }

    /**
     * Called with a server time as claimTime; it turns the stored claim time into a countdown, or
     * into the done state (3) once the wait is over. Exceptions are swallowed.
     */
    public final void checkRewardStatus(int cardId, String keyPrefix, long waitSeconds,
                                        int timeType, String claimTime) {
        try {
            if (!isRewardAvailable(cardId)) return;
            if (timeType != 5 && isSocialLinked(keyPrefix, timeType)) return;

            String claimDate = backgroundExecutor.getStorage().getSecureValue(keyPrefix);
            final boolean isDaily = (timeType == 5);

            if (isEmptyOrZero(claimDate)) {
                // With no stored claim, only the daily card is moved to the done state; social
                // cards are left as they are.
                if (isDaily) {
                    rewardPending[cardId] = false;
                    adapter.updateItem(cardId, 3, null, null, true);
                }
                return;
            }

            // For example, a wait of 600 s and a claim made 450 s before the server time leaves
            // 150 s to count down.
            long remaining = remainingTime(claimDate, claimTime, waitSeconds);
            if (remaining > 0) {
                String label = isDaily ? "تا دریافت سکه بعدی" : "در حال بررسی عضویت";
                startCountdown(cardId, remaining, label, isDaily, true);
            } else {
                rewardPending[cardId] = false;
                adapter.updateItem(cardId, 3, null, null, true);
            }

        } catch (Exception ignored) {
        }
    }

    // Seconds left of the wait period, measured from the claim time to the server time
    public static long remainingTime(String timeA, String timeB, long serverTotalTimer) {
        // Null, blank or "0" on either side returns 0, and so does a parse failure. For timeA
        // 10:00:00.000Z and timeB 10:05:00.000Z the difference is 300 s, so a 600 s timer leaves
        // 300. Integer division drops milliseconds, so 299.9 s counts as 299. If timeB is before
        // timeA, the difference is negative and the result is larger than serverTotalTimer.
        if (isEmptyOrZero(timeA) || isEmptyOrZero(timeB)) return 0;
        try {
            final DateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            final Date date1 = formatter.parse(timeA);
            final Date date2 = formatter.parse(timeB);
            if (date1 != null && date2 != null) {
                long differenceSeconds = (date2.getTime() - date1.getTime()) / 1000;
                return Math.max(serverTotalTimer - differenceSeconds, 0);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean isEmptyOrZero(String value) {
        // " 0 " counts as empty after trimming, but "00" does not.
        return value == null || value.trim().isEmpty() || value.trim().equals("0");
    }

    public static String trimToNull(String value) {
        // A blank string such as "   " becomes null, just like a missing one.
        if (value == null) return null;
        final String s = value.trim();
        return s.isEmpty() ? null : s;
    }

    public final void claimReward(String keyPrefix, int type, String toastMessage) {
        final int coins;
        // The type goes through Concat.ordinal to choose the coin amount; an unmatched type gives
        // 0, which ends at the not-available toast without any store write.
        switch (Concat.ordinal(type)) {
            case 0:
                coins = Math.max(instagramCoins, 0);
                break;
            case 1:
                coins = Math.max(aparatCoins, 0);
                break;
            case 2:
                coins = Math.max(telegramCoins, 0);
                break;
            case 3:
                coins = Math.max(youtubeCoins, 0);
                break;
            case 4:
                coins = Math.max(dailyCoins, 0);
                break;
            default:
                coins = 0;
                break;
        }

        if (coins <= 0) {
            toaster.show("فعلاً در دسترس نیست", false);
            return;
        }

        // ClaimRewardCallback gets the key prefix, message, type and amount, so its success and
        // failure handlers can act on this claim.
        claimCoins(coins, new ClaimRewardCallback(
                CoinFreeActivity.this,
                keyPrefix,
                toastMessage,
                type,
                coins));
    }

    public final void claimCoins(int coinCount, CoinUpdateCallback callbacks) {
        // The new balance from addCoins is shown and pulsed before onSuccess. An exception at any
        // step, including one thrown by onSuccess after the coins were added, goes to the catch,
        // which shows the error toast and calls onFailure.
        try {
            final int updatedBalance = preferences.addCoins(coinCount);
            setCountText(updatedBalance);
            pulseCount(coinCount > 0);
            callbacks.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            toaster.show("خطایی در به\u200cروزرسانی سکه\u200cها رخ داده است.", false);
            callbacks.onFailure();
        }
    }

    public final void setCountText(int value) {
        final String formattedText;
        // Truncates to one decimal instead of rounding: 1250000 gives 1.2M, 1000500 gives 1M and
        // 15999 gives 15.9K. Values under 1000, including negative ones, are shown as they are.
        if (value >= 1000000) {
            int millions = value / 1000000;
            int fraction = (value % 1000000) / 100000;
            formattedText = (fraction == 0) ? (millions + "M") : (millions + "." + fraction + "M");
        } else if (value >= 1000) {
            int thousands = value / 1000;
            int fraction = (value % 1000) / 100;
            formattedText = (fraction == 0) ? (thousands + "K") : (thousands + "." + fraction + "K");
        } else {
            formattedText = String.valueOf(value);
        }
        countView.setText(formattedText);
    }

    public final void pulseCount(boolean isIncrease) {
        // A gain grows the count from 1.0 to 1.2 and back to 1.0; a loss goes from 1.1 to 0.9 to
        // 1.0. Both take 250 ms.
        float initialScale = isIncrease ? 1.0f : 1.1f;
        float midScale = isIncrease ? 1.2f : 0.9f;
        float finalScale = 1.0f;
        final long duration = 250L;

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(countView, View.SCALE_X,
                initialScale, midScale, finalScale);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(countView, View.SCALE_Y,
                initialScale, midScale, finalScale);

        final AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleXAnim, scaleYAnim);
        animSet.setDuration(duration);

        final int targetColor = isIncrease
                ? Color.parseColor("#4CAF50")
                : Color.parseColor("#F44336");
        // The color change starts at the same time as the scale animation; ColorPulseListener gets
        // the target color for when the scale set ends.
        animateTextColor(defaultTextColor, targetColor);

        animSet.addListener(new ColorPulseListener(
                targetColor,
                0,
                CoinFreeActivity.this));
        animSet.start();
    }

    public final void animateTextColor(int from, int to) {
        // ArgbEvaluator blends each color channel over the same 250 ms, and each frame reaches the
        // view through AnimatorUpdateHandler.
        final ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        colorAnimator.setDuration(250L);
        colorAnimator.addUpdateListener(new AnimatorUpdateHandler(CoinFreeActivity.this, 0));
        colorAnimator.start();
    }

    public final void startTimerTask(int cardType, long totalDuration, String statusText) {
        // Shows the server dialog and then asks for the server time; TimerStartCallback carries
        // the label, duration and card index into the countdown.
        adManager.showServerDialog();
        backgroundExecutor.fetchServerTime(0,
                new TimerStartCallback(CoinFreeActivity.this,
                        statusText, totalDuration, cardType));
    }

    public final void startCountdown(int cardType, long totalDuration, String statusText,
                                     boolean isDailyReward, boolean isRunning) {
        // Cancelling the old timer first means only one timer ticks per card, so two timers never
        // write to the same card.
        if (adapter == null || cardType < 0 || cardType >= countdownTimers.length) return;

        rewardPending[cardType] = false;
        final CountDownTimer existing = countdownTimers[cardType];
        if (existing != null) existing.cancel();

        // A zero or negative duration starts no timer; the card goes to state 3 when isRunning is
        // set, otherwise to state 1.
        if (totalDuration <= 0) {
            final int doneState = isRunning ? 3 : 1;
            adapter.updateItem(cardType, doneState, null, null, true);
            return;
        }

        adapter.updateItem(cardType, 2,
                formatDuration(totalDuration), statusText, !isDailyReward);

        // Durations are in seconds, so 90 becomes 90000 ms for the CountDownTimer.
        final long millis = totalDuration * 1000L;
        final CountDownTimer timer = new RewardCountDownTimer(CoinFreeActivity.this,
                millis, cardType, statusText, isDailyReward, isRunning);
        timer.start();
        countdownTimers[cardType] = timer;
    }

    /**
     * Hours appear only when needed: 3725 gives 1:02:05 and 125 gives 02:05.
     */
    public static String formatDuration(long seconds) {
        final long h = seconds / 3600;
        final long m = (seconds % 3600) / 60;
        final long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    public final void scheduleRefresh() {
        // Returns early before onCreate has built the client and adapter, and within the throttle
        // window after a previous request.
        if (backgroundExecutor == null || adapter == null) return;
        final long now = SystemClock.elapsedRealtime();
        if (loadRequested && (now - lastLoadTime) < RELOAD_INTERVAL_MS) return;
        loadRequested = true;
        lastLoadTime = now;
        // Removes any queued refreshRunnable before a new server-time request, so a stale retry
        // does not run alongside it.
        mainHandler.removeCallbacks(refreshRunnable);
        backgroundExecutor.fetchServerTime(0, new DecorViewHolder(CoinFreeActivity.this, 5));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A failing balance read is only logged, so the card refresh and the reload request below
        // still run.
        try {
            setCountText(preferences.getCoinCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshRewardViews();
        updateVideoCount();
        refreshAttempts = 0;
        scheduleRefresh();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the queued refresh while the activity is not in front.
        mainHandler.removeCallbacks(refreshRunnable);
        SessionTracker.resumeFlush(CoinFreeActivity.this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacks(refreshRunnable);
        if (adListener != null) {
            Adivery.removeGlobalListener(adListener);
            adListener = null;
        }
        // Cancels every card timer, so none keeps ticking and writing to the adapter after
        // destruction.
        for (CountDownTimer timer : countdownTimers) {
            if (timer != null) timer.cancel();
        }
        if (frameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
        }
        if (handler != null) {
            // A null token removes every callback and message posted on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
