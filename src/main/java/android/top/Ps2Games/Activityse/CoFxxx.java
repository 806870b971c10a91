/*
 * Shows a free-coin screen: a vertical list of six reward tiles, a coin balance read from a
 * SecureCoinStore, and links that open in social apps. Each tile's coin amount, cooldown time and
 * link arrive as intent extras. updateItemAlpha dims tiles using isRewardAvailable. A rewarded
 * video goes through showVideoAd, which checks a stored view count first, and timed rewards go
 * through requestTimedReward, which asks for server time before a callback acts. claimReward adds
 * coins, refreshes the count with updateCountText and plays the scale and colour animation on the
 * count view.
 */
package android.top.Ps2Games.Activityse;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.top.Ps2Games.R;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adivery.sdk.Adivery;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.core.AdGlobalListener;
import app.core.ActivityObserver;
import app.core.ActivityClickListener;
import app.core.AppState;
import app.core.ColorPulseListener;
import app.core.CoinTask;
import app.core.DispatchingCallback;
import app.core.FontLoader;
import app.core.ImageGridAdapter;
import app.core.MessageHelper;
import app.core.MethodIndex;
import app.core.NetworkDialogManager;
import app.core.ProgressUpdateListener;
import app.core.RewardReporter;
import app.core.RewardRequestAction;
import app.core.SecureCoinStore;
import app.core.SignedRequestClient;
import app.core.TimedAction;
import app.core.ViewCallback;

public class CoFxxx extends AppCompatActivity {
    /**
     * Per-tile coin amounts from the intent, each clamped to at least defaultCode in onCreate. A
     * zero amount makes isRewardAvailable report the tile as unavailable, and for the modes
     * claimReward uses it also leads to the not-available message.
     */
    public int instagramCoins;
    public int aparatCoins;
    public int telegramCoins;
    public int youtubeCoins;
    public int dailyCoins;
    public int rewardedCoins;
    public ImageGridAdapter rewardAdapter;
   /**
    * Drawable ids in tile order. An adapter position is an index into this list, and the same
    * index is the case number in isRewardAvailable.
    */
   public ArrayList<Integer> rewardIcons;
    public RecyclerView rewardList;
    /**
     * Text colour of the count as laid out, read in onCreate before any animation tints it, so
     * every result animation starts from the base colour.
     */
    public int defaultTextColor;
    /**
     * Reward times from the intent, clamped to zero or more; this class stores them but never
     * reads them again.
     */
    public int videoRewardTime;
    public int followRewardTime;
    public int aparatRewardTime;
    public int telegramRewardTime;
    public int youtubeRewardTime;
    public int dailyRewardTime;
    public AppState lifecycleHelper;
    public SecureCoinStore coinStore;
    public SignedRequestClient adController;
    public AdGlobalListener globalListener;
    public NetworkDialogManager adHelper;

    public MessageHelper toaster;

    public TextView countView;
    public String instagramUrl;
    public String aparatUrl;
    public String telegramUrl;
    public String youtubeUrl;
    /**
     * Zero serves as the default for missing int extras, as the lower clamp for every amount and
     * time, and as the first list position.
     */
    public static final int defaultCode = 0;
    /**
     * Adivery placement ids; of the three, showVideoAd checks and shows only videoAdPlacementId.
     */
    public final String adPlacementId = "YOUR_ADIVERY_PLACEMENT_ID_1";
    public final String videoAdPlacementId = "YOUR_ADIVERY_PLACEMENT_ID_2";

    public final String thirdAdPlacementId="YOUR_ADIVERY_PLACEMENT_ID_3";
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        lifecycleHelper = new AppState(this, findViewById(android.R.id.content));
        setContentView(R.layout.coinfree_activity);
        View rootView = findViewById(android.R.id.content);

        // Apply window insets to the root view
        ViewCallback insetsCallback = new ViewCallback(5);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsCallback);
        getWindow().setBackgroundDrawable(null);
        lifecycleHelper  = new AppState(this, findViewById(android.R.id.content));
        adController = new SignedRequestClient(this);
        coinStore = new SecureCoinStore(this);
        adHelper = new NetworkDialogManager(this);
        toaster =new MessageHelper(this, Gravity.CENTER);
        countView = findViewById(R.id.count);
        defaultTextColor = countView.getCurrentTextColor();
        Typeface customFont = FontLoader.load(this);
        countView.setTypeface(customFont);
        // CoinTask mode 2 runs on its own background thread, while the rest of onCreate continues
        // on the main thread.
        new Thread(new CoinTask(this, 2)).start();
        Intent intent = getIntent();

        if (intent != null) {
            int count = intent.getIntExtra(
                    "coin_Cast0",
                    defaultCode
            );

            // Each int extra is clamped with Math.max, so a negative value such as -5 becomes 0
            // and reads as unavailable; a missing extra is already 0.
            count = Math.max(count, defaultCode);
            rewardedCoins = intent.getIntExtra(
                    "coin_countrwn",
                    defaultCode
            );


            rewardedCoins = Math.max(rewardedCoins, defaultCode);
            instagramCoins = intent.getIntExtra(
                    "coin_countfi",
                    defaultCode
            );


            instagramCoins = Math.max(instagramCoins, defaultCode);
            aparatCoins = intent.getIntExtra(
                    "coin_countat",
                    defaultCode
            );


            aparatCoins = Math.max(aparatCoins, defaultCode);
            telegramCoins = intent.getIntExtra(
                    "coin_counttel",
                    defaultCode
            );


            telegramCoins = Math.max(telegramCoins, defaultCode);
            youtubeCoins = intent.getIntExtra(
                    "coin_countyt",
                    defaultCode
            );


            youtubeCoins = Math.max(youtubeCoins, defaultCode);
            dailyCoins = intent.getIntExtra(
                    "coin_countd",
                    defaultCode
            );


            dailyCoins = Math.max(dailyCoins, defaultCode);
            videoRewardTime = intent.getIntExtra(
                    "time_video_reward",
                    defaultCode
            );

            videoRewardTime = Math.max(videoRewardTime, defaultCode);
            followRewardTime = intent.getIntExtra(
                    "time_follow_reward",
                    defaultCode
            );


            followRewardTime = Math.max(followRewardTime, defaultCode);
            aparatRewardTime = intent.getIntExtra(
                    "time_aparat_reward",
                    defaultCode
            );

            aparatRewardTime = Math.max(aparatRewardTime, defaultCode);
            telegramRewardTime = intent.getIntExtra(
                    "time_telegram_reward",
                    defaultCode
            );

            telegramRewardTime = Math.max(telegramRewardTime, defaultCode);
            youtubeRewardTime = intent.getIntExtra(
                    "time_youtube_reward",
                    defaultCode
            );

            youtubeRewardTime = Math.max(youtubeRewardTime, defaultCode);
            dailyRewardTime = intent.getIntExtra(
                    "time_daily_reward",
                    defaultCode
            );

            dailyRewardTime = Math.max(dailyRewardTime, defaultCode);
            // Links are trimmed and blank ones become null, so "  " counts as no link:
            // isRewardAvailable reports the tile unavailable and the matching open method shows
            // the not-available message.
            instagramUrl = trimToNull(
                    intent.getStringExtra("instagram_url")
            );

            aparatUrl = trimToNull(
                    intent.getStringExtra("aparat_url")
            );
            telegramUrl = trimToNull(
                    intent.getStringExtra("telegram_url")
            );
            youtubeUrl = trimToNull(
                    intent.getStringExtra("youtube_url")
            );
        }
       rewardList = findViewById(R.id.RecyclerViewcoinfree);
        rewardIcons = new ArrayList<>();
        // Insertion order fixes each tile's position, so reordering these lines changes which case
        // of isRewardAvailable and which claim mode applies to which icon.
        rewardIcons.add(R.drawable.coinfreerewarded);
        rewardIcons.add(R.drawable.coinfreeinstagram);
        rewardIcons.add(R.drawable.coinfreeaparat);
        rewardIcons.add(R.drawable.coinfreetelegram);
        rewardIcons.add(R.drawable.coinfreeyutub);
        rewardIcons.add(R.drawable.coindlay);
        rewardAdapter = new ImageGridAdapter(this, rewardIcons, new DispatchingCallback(this, 3), new ViewCallback(4));
       // Orientation 1 is LinearLayoutManager.VERTICAL; false keeps the normal, unreversed item
       // order.
       LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        rewardList.setLayoutManager(layoutManager);
        rewardList.setAdapter(rewardAdapter);

        rewardList.setNestedScrollingEnabled(false);
        rewardList.setHasFixedSize(false);
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation);
        rewardList.setLayoutAnimation(animationController);
        // Posted to the list's message queue, so CoinTask mode 0 runs after onCreate returns;
        // onResume posts the same task again.
        rewardList.post(new CoinTask(this, 0));
        ImageView backBtn;

        backBtn = findViewById(R.id.backbtn);
        backBtn.setOnClickListener(new ActivityClickListener(this, 4));
        // Registered with this activity as lifecycle owner, so ActivityObserver mode 0 handles
        // back presses only while the activity is started, and the dispatcher drops it on destroy.
        getOnBackPressedDispatcher().addCallback(this, new ActivityObserver(this
             , 0));

        // CoinTask mode 1 runs once, one second after onCreate, on a Handler bound to the main
        // thread's looper.
        new Handler().postDelayed(new CoinTask(this, 1), 1000);




    }

    /**
     * Unregisters the Adivery global listener only if one was stored, and clears the field so it
     * is never removed twice; then the AppState helper is released.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (globalListener != null) {
            Adivery.removeGlobalListener(globalListener);
            globalListener = null;
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.release();
        }
    }

    /**
     * Refreshes the balance each time the screen returns to the foreground. If the store throws,
     * the stack trace is printed and the count keeps its previous text.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            int coins = coinStore.getCoinCount();
            updateCountText(coins);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rewardList.post(new CoinTask(this, 0));
    }

    /**
     * Tiles that carry a link need both a non-null trimmed URL and a positive amount; positions 0
     * and 5 need only a positive amount; any other position is unavailable. For example, with
     * telegramCoins at 50 but no telegram link, position 3 returns false.
     */
    public final boolean isRewardAvailable(int position) {
        switch (position) {
            case defaultCode:
                return rewardedCoins > 0;
            case 1:
                return (instagramUrl != null) && (instagramCoins > 0);
            case 2:
                return (aparatUrl != null) && (aparatCoins > 0);
            case 3:
                return (telegramUrl != null) && (telegramCoins > 0);
            case 4:
                return (youtubeUrl != null) && (youtubeCoins > 0);
            case 5:
                return dailyCoins > 0;
            default:
                return false;
        }
    }
    /**
     * Touches only holders currently bound to a view; positions with no holder return null and are
     * skipped. Unavailable tiles get alpha 0.4, available ones 1.0.
     */
    public static void updateItemAlpha(CoFxxx activity) {
        if (activity.rewardList == null || activity.rewardIcons == null) return;
        for (int i = defaultCode; i < activity.rewardIcons.size(); i++) {
            RecyclerView.ViewHolder holder = activity.rewardList.findViewHolderForAdapterPosition(i);
            if (holder == null) continue;
            boolean isAvailable = activity.isRewardAvailable(i);
            float targetAlpha = isAvailable ? 1.0f : 0.4f;
            holder.itemView.setAlpha(targetAlpha);        }
    }


    /**
     * The connecting dialog goes up first, and each branch below decides what follows.
     */
    public final void showVideoAd() {
        adHelper.showConnectingDialog();

        // 1. بررسی محدودیت تعداد کلیک
        String videoCountStr = coinStore.getSecureValue("video_count");
        // A missing or unparsable count such as "abc" leaves this at 0, and trim lets " 2 " parse
        // as 2.
        int videoCount = defaultCode;
        try {
            if (videoCountStr != null) videoCount = Integer.parseInt(videoCountStr.trim());
        } catch (Exception e) {
        }

        // Below 3 stored views, the video is shown if Adivery reports it loaded; otherwise the
        // not-available message appears. The dialog is hidden in both cases.
        if (videoCount < 3) {

            // 2. بررسی آماده‌سازی جایزه
            boolean isVideoLoaded = Adivery.isLoaded(videoAdPlacementId);
            boolean isValid = isVideoLoaded;

            if (isValid) {
                adHelper.hideConnectingDialog();

                Adivery.showAd(videoAdPlacementId);
            } else {
                adHelper.hideConnectingDialog();
                toaster.show("ویدیو جایزه ای فعلا در دسترس نیست لطفا بعدا تلاش کنید");
            }
        } else {
            // 3. بررسی زمان ریست (Reset Time)
            String lastVideoTime = adController.getStorage().getSecureValue("last_view_time");
            adController.fetchServerTime(0, new TimedAction(
                    this,
                    4,
                    lastVideoTime
            ));


        }
    }
    /**
     * On success the count scales 1.0 to 1.2 and back to 1.0; on failure it starts at 1.1, dips to
     * 0.9 and settles at 1.0, both over 250 ms. The colour animation starts at once, from
     * defaultTextColor to green or red, and ColorPulseListener mode 2 is attached to the set with
     * that target colour.
     */
    public final void playResultAnimation(boolean isSuccess) {
        float startScale = isSuccess ? 1.0f : 1.1f;
        float peakScale = isSuccess ? 1.2f : 0.9f;


        ObjectAnimator scaleX = ObjectAnimator.ofFloat(countView, View.SCALE_X, startScale, peakScale, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(countView, View.SCALE_Y, startScale, peakScale, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(250);
        int targetColor = isSuccess ? Color.parseColor("#4CAF50") : Color.parseColor("#F44336");

        animateCountColor(defaultTextColor, targetColor);
        animatorSet.addListener(new ColorPulseListener(targetColor, 2, this));


        animatorSet.start();
    }


    /**
     * True for null, blank, or "0" after trimming, so " 0 " counts, while "00" and "0.0" do not.
     */
    public static boolean isNullOrZero(String value) {
        return value == null
                || value.trim().isEmpty()
                || value.trim().equals("0");
    }
    /**
     * Shows the connecting dialog and requests server time. The key, limit and increment travel in
     * RewardRequestAction, which receives the result, so this method grants nothing itself.
     */
    public final void requestTimedReward(
            int incrementValue,
            long limitSeconds,
            String targetTimeKey
    ) {
        adHelper.showConnectingDialog();
        adController.fetchServerTime(0, new RewardRequestAction(
                this,
                targetTimeKey,
                limitSeconds,
                incrementValue
        ));
    }

    // تابع جمع کردن سکه و ذخیره گزارش
    public final void claimReward(String timeKey, int maxLimit, String logName) {

        // pickMode turns maxLimit into a mode: modes 0 to 4 pick the instagram, aparat, telegram,
        // youtube and daily amounts, and any other mode leaves 0, which ends in the not-available
        // message.
        int mode = MethodIndex.pickMode(maxLimit);
        int rewardAmount = defaultCode;
        switch (mode) {
            case defaultCode:
                rewardAmount = Math.max(instagramCoins, defaultCode);
                break;
            case 1:
                rewardAmount = Math.max(aparatCoins, defaultCode);
                break;
            case 2:
                rewardAmount = Math.max(telegramCoins, defaultCode);
                break;
            case 3:
                rewardAmount = Math.max(youtubeCoins, defaultCode);
                break;
            case 4:
                rewardAmount = Math.max(dailyCoins, defaultCode);
                break;
        }
        // A zero amount returns before the reporter is built or the store is touched, so nothing
        // is saved or reported.
        if (rewardAmount <= 0) {
            toaster.show("فعلاً در دسترس نیست");
            return;
        }

        // Built before the store write, but reportStatus runs only after addCoins succeeds; if
        // addCoins throws, nothing is reported.
        RewardReporter reporter =
                new RewardReporter(
                        this,
                        timeKey,
                        logName,
                        maxLimit,
                        rewardAmount
                );

        try {
            // addCoins returns the new balance, which is shown at once; for example, 950 plus 100
            // gives 1050, displayed as 1K.
            int newBalance = coinStore.addCoins(rewardAmount);
            updateCountText(newBalance);
            // The early return above guarantees rewardAmount is positive here, so the success
            // animation plays.
            boolean isSuccess = rewardAmount > 0;
            playResultAnimation(isSuccess);
            reporter.reportStatus();

        } catch (Exception e) {
            // On a store failure the stack trace is printed and two error messages are shown, the
            // second through the reporter's owner.
            e.printStackTrace();
            toaster.show("خطایی در به‌روزرسانی سکه‌ها رخ داده است.");
            ((CoFxxx) reporter.owner).toaster.show("مشکلی در ذخیره سکه‌ها بوجود آمد.");
        }
    }


    /**
     * Abbreviates with one truncated decimal: 1,250,000 becomes 1.2M, 1,999 becomes 1.9K and
     * 2,000,000 becomes 2M, while anything under 1000, negatives included, is printed as is.
     */
    public final void updateCountText(int coins) {
        String formattedCount;
        if (coins >= 1000000) {
            int millions = coins / 1000000;
            int decimal = (coins % 1000000) / 100000;
            formattedCount = (decimal == 0) ? (millions + "M") : (millions + "." + decimal + "M");
        } else if (coins >= 1000) {
            int thousands = coins / 1000;
            int decimal = (coins % 1000) / 100;
            formattedCount = (decimal == 0) ? (thousands + "K") : (thousands + "." + decimal + "K");
        } else {
            formattedCount = String.valueOf(coins);
        }

        countView.setText(formattedCount);
    }

    /** The fallback of the open methods: any app that handles the link, else the not-available message. */
    public final void openInAnyApp(Uri uri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            toaster.show("فعلاً در دسترس نیست");
        }
    }

    /**
     * Tries the link in the app with this package first; if that app is missing, openInAnyApp
     * tries any handler and otherwise shows the not-available message. openAparat and openYoutube
     * follow the same steps with their own package.
     */
    public final void openTelegram() {
        if (telegramUrl == null) {
            toaster.show("فعلاً در دسترس نیست");
            return;
        }
        Uri uri = Uri.parse(telegramUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("org.telegram.messenger");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            openInAnyApp(uri);
        }
    }

    /**
     * instagram.com prefixes are rewritten to the /_u/ form only for the Instagram app intent; the
     * fallback opens the untouched instagramUrl.
     */
    public final void openInstagram() {

        if (instagramUrl == null) {
            toaster.show("فعلاً در دسترس نیست");
            return;
        }

        String directUrl = instagramUrl;
        if (directUrl != null) {
            directUrl = directUrl
                    .replace("https://www.instagram.com/", "http://instagram.com/_u/")
                    .replace("http://www.instagram.com/", "http://instagram.com/_u/")
                    .replace("https://instagram.com/", "http://instagram.com/_u/")
                    .replace("http://instagram.com/", "http://instagram.com/_u/");
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(directUrl));
        intent.setPackage("com.instagram.android");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openInAnyApp(Uri.parse(instagramUrl));
        }
    }

    public final void openAparat() {
        if (aparatUrl == null) {
            toaster.show("فعلاً در دسترس نیست");
            return;
        }
        Uri uri = Uri.parse(aparatUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.aparat.app");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            openInAnyApp(uri);
        }
    }

    public final void openYoutube() {
        if (youtubeUrl == null) {
            toaster.show("فعلاً در دسترس نیست");
            return;
        }
        Uri uri = Uri.parse(youtubeUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.google.android.youtube");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            openInAnyApp(uri);
        }
    }

    /**
     * Interpolates the two colours channel by channel in ARGB over 250 ms, the same length as the
     * scale animation; ProgressUpdateListener mode 0 receives each frame.
     */
    public final void animateCountColor(int fromColor, int toColor) {
        ValueAnimator colorAnim = ValueAnimator.ofObject(
                new ArgbEvaluator(),
                fromColor,
                toColor
        );
        colorAnim.setDuration(250);
        colorAnim.addUpdateListener(
                new ProgressUpdateListener(this, 0)
        );

        colorAnim.start();
    }

    /**
     * Returns null for null, empty or whitespace-only input, so "  " gives null and " abc " gives
     * "abc".
     */
    public static String trimToNull(String value) {
        if (value == null) return null;
        value = value.trim();
        return value.isEmpty() ? null : value;
    }
    /**
     * Seconds left before the limit passes, never below zero. Both times must be UTC strings with
     * milliseconds in the pattern below; missing, zero or unparsable input gives 0, meaning no
     * wait. Example: with a limit of 3600, a click at 10:00:00.000Z and server time 10:20:00.000Z
     * differ by 1200 s, leaving 2400; at 11:30 the difference is 5400 and the result is 0.
     */
    public static long remainingSeconds(
            String lastUserClickTime,
            String lastServerTime,
            long limitSeconds
    ) {

        if (isNullOrZero(lastUserClickTime) || isNullOrZero(lastServerTime))
            return 0;

        try {
            // A new formatter is built on each call rather than shared, because SimpleDateFormat
            // is not thread-safe.
            DateFormat sdf =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date clickDate = sdf.parse(lastUserClickTime);
            Date serverDate = sdf.parse(lastServerTime);

            if (clickDate == null || serverDate == null)
                return 0;

            // Integer division drops the milliseconds, so 1999 ms counts as 1 s. A server time
            // earlier than the click gives a negative difference and a result above the limit.
            long diffInSeconds =
                    (serverDate.getTime() - clickDate.getTime()) / 1000;

            return Math.max(limitSeconds - diffInSeconds, defaultCode);

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
