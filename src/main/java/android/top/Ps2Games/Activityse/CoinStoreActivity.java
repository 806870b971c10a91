/*
 * Runs the coin store screen. onCreate builds the views and a six-card list, then starts a
 * ConfigLoader load. parseRemoteConfig reads a JSON array of config entries into prices, pack
 * counts, reward times, links and discount data, and then posts the sale window to the UI thread,
 * where applySaleTimer sets the badge and countdown on the 2300 card. startPurchase checks wallet
 * integrity, account sync, the market app and BillingClient state before buying, and
 * onActivityResult resumes a saved purchase after sign-in. Balance changes go through CoinWallet
 * under CoinLock.lock, after which the counter is refreshed and animated and dialogs are queued on
 * DialogUtils.
 */
package android.top.Ps2Games.Activityse;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.top.Ps2Games.R;
import android.top.Ps2Games.ui.ScrimView;
import android.top.Ps2Games.ui.StoreCardView;
import android.top.Ps2Games.ui.WaveBackgroundView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.ActivityRegistry;
import app.core.AnimationUpdateListener;
import app.core.BackPressHandler;
import app.core.BillingClient;
import app.core.BillingTask;
import app.core.CardItem;
import app.core.CoinLock;
import app.core.CoinWallet;
import app.core.CountdownTimerTask;
import app.core.ColorEndListener;
import app.core.ConfigCallback;
import app.core.ConfigLoader;
import app.core.DialogTask;
import app.core.DialogTask2;
import app.core.DialogUtils;
import app.core.EdgeInsetsHelper;
import app.core.FontLoader;
import app.core.HeaderOffsetUpdater;
import app.core.IndexedRunnable;
import app.core.LayoutChangeForwarder;
import app.core.ListScrollBinder;
import app.core.LocaleContextWrapper;
import app.core.MarketAccount;
import app.core.NoticeData;
import app.core.PendingCoins;
import app.core.PreferenceStore;
import app.core.ClickDispatcher;
import app.core.PurchaseChecker;
import app.core.RefreshListener;
import app.core.ScrollLinker;
import app.core.SecurityGuard;
import app.core.StartupTasks;
import app.core.StoreActivityTask;
import app.core.StoreCardAdapter;
import app.core.StoreClickHandler;
import app.core.StoreItemClickHandler;
import app.core.StoreSession;
import app.core.StringPairRunnable;
import app.core.Tag;
import app.core.TextConverter;
import app.core.ViewLayoutListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Coin store screen: shows the balance, five coin packs plus a free-coins entry, runs the timed
 * sale on the 2300 pack, and starts in-app purchases. It registers as a RefreshListener only
 * between onResume and onPause.
 */
public class CoinStoreActivity
extends AppCompatActivity
implements RefreshListener {
    /**
     * Config keys for the per-pack discount percents, in the same order as the first five store
     * cards (150, 300, 600, 1200, 2300 coins), so the value read for key j lands in
     * discountPercents[j].
     */
    public static final String[] DISCOUNT_PERCENT_KEYS = {"discount_percent_150", "discount_percent_300", "discount_percent_600", "discount_percent_1200", "discount_percent_2300"};
    public String aparatUrl;
    /**
     * Balance reads and writes in addCoins, spendCoins and refreshCoinCount all happen inside
     * synchronized (CoinLock.lock), so those paths never interleave with each other.
     */
    public CoinWallet coinWallet;
    /**
     * Counts filled by applyConfigValue from the config keys of the same suffix; they are Integer
     * so null means the key was never parsed, and isPositive treats null as not positive.
     */
    public Integer coinCast0Count;
    public TextView coinCountView;
    public Integer coinCountAt;
    public Integer coinCountB;
    public Integer coinCountC;
    public Integer coinCountD;
    public Integer coinCountF;
    public Integer coinCountFi;
    public Integer coinCountG;
    public Integer coinCountH;
    public Integer coinCountRwn;
    public Integer coinCountTel;
    public Integer coinCountYt;
    public StoreCardAdapter coinAdapter;
    /**
     * Raw list of the six CardItems built in onCreate; index 4 is the large 2300-coin card that
     * applySaleTimer badges, and index 5 is the free-coins entry.
     */
    public ArrayList storeItems;
    public RecyclerView coinsRecycler;
    /**
     * Posted to mainHandler once when a sale window opens, and removed when the window closes or
     * the activity is destroyed.
     */
    public IndexedRunnable saleTickRunnable;
    /**
     * Single-threaded executor that onDestroy stops with shutdownNow, which also interrupts a
     * running task.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public int dailyRewardTime;
    public int defaultTextColor;
    public DialogUtils dialogManager;
    /**
     * Five slots, one per pack, each 0 to 99; parseRemoteConfig replaces them in one arraycopy
     * after every entry has been read, so readers never see a half-updated set.
     */
    public final int[] discountPercents = new int[5];
    /**
     * At most one countdown is kept here: applySaleTimer cancels the previous timer before
     * starting a new one, and onDestroy cancels and clears it.
     */
    public CountDownTimer discountTimer;
    public int followRewardTime;
    public TextConverter digitConverter;
    public String instagramUrl;
    public PreferenceStore preferenceStore;
    public ConfigLoader configLoader;
    /**
     * Pack counts from the coin_counterror* keys, stored the same way as the other counts: null
     * until a numeric value is parsed.
     */
    public Integer counterror1200Count;
    public Integer counterror150Count;
    public Integer counterror2300Count;
    public Integer counterror300Count;
    public Integer counterror600Count;
    /**
     * Set from whichever of the "pk" or "pkbaz" keys parseRemoteConfig asks for, chosen by the
     * market string.
     */
    public String paymentKey;
    public View overlayView;
    public int videoRewardTime;
    public Tag toastPresenter;
    public int youtubeRewardTime;
    public String youtubeUrl;
    public int aparatRewardTime;
    /**
     * Price strings kept exactly as digitConverter returned them; they are not parsed as numbers.
     */
    public String skcoin1200Price;
    public String skcoin150Price;
    public String skcoin300Price;
    public String skcoin600Price;
    public String skcoin2300Price;
    public String pycoin1200Price;
    public String pycoin150Price;
    public String pycoin300Price;
    public String pycoin600Price;
    public String pycoin2300Price;
    public String telegramUrl;
    public int telegramRewardTime;
    /**
     * Null-checked before each use in this class, because onDestroy sets it back to null after
     * dispose.
     */
    public BillingClient rewardedAdManager;
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the activity.
     */
    public final Handler mainHandler = new Handler();
    public PurchaseChecker purchaseCheckHandler;
    /**
     * Guards against posting a second tick runnable when applySaleTimer runs again inside the same
     * sale window.
     */
    public boolean saleActive = false;
    /**
     * Kept at 0 or above by the Math.max clamps in parseRemoteConfig, and reset to 0 when an
     * entry's value cannot be read.
     */
    public int videoDailyLimit = 0;
    /**
     * Written at the end of parseRemoteConfig and read by applySaleTimer, which runs through
     * runOnUiThread; volatile makes the written values visible to the reading thread.
     */
    public volatile String specialDiscountText = null;
    public volatile String specialDiscountColor = null;
    /**
     * Saved at the start of startPurchase, before any check, so onActivityResult can retry the
     * same purchase after sign-in; it is cleared there on both result paths.
     */
    public String pendingSku = null;
    public String pendingPayload = null;
    /**
     * Clamped to 0..99 like the pack percents; stays 0 when no config entry carries
     * special_discount_percent_2300.
     */
    public int specialDiscountPercent = 0;

    /**
     * Negative input is clamped to 0; hours do not wrap at 24 and may exceed two digits. Example:
     * 3725 s gives 3725/3600 = 1 h, (3725 % 3600)/60 = 2 min, 3725 % 60 = 5 s, so "01:02:05";
     * 360000 s gives "100:00:00".
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0L) {
            seconds = 0L;
        }
        return String.format(Locale.US, "%02d:%02d:%02d", Long.valueOf(seconds / 3600L), Long.valueOf(seconds % 3600L / 60L),
                Long.valueOf(seconds % 60L));
    }

    /**
     * Null-safe check used before crediting or granting coins, so a missing config count is
     * handled like zero.
     */
    public static boolean isPositive(Integer number) {
        return number != null && number.intValue() > 0;
    }

    /**
     * Returns the trimmed text, or null when the key is absent, the element is JSON null, the text is
     * blank, or any read throws.
     */
    public static String readNonEmptyString(JsonObject entry, String key) {
        try {
            if (entry.has(key)) {
                JsonElement element = entry.get(key);
                if (!(element instanceof JsonNull)) {
                    String value = entry.get(key).getAsString().trim();
                    if (!value.isEmpty()) {
                        return value;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The sale is on only when all three strings are non-null, parse with the same pattern, and
     * the current time is strictly after the start and strictly before the end; a time equal to
     * either bound, or any parse failure, takes the closing path below.
     */
    public final void applySaleTimer(String currentTime, String startTime, String endTime) {
        boolean inSale = false;
        if (currentTime != null && startTime != null && endTime != null) {
            // All three strings are parsed with the same pattern, default locale and default time
            // zone, so the comparisons are consistent even if the strings carry no zone.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            try {
                Date currentDate = format.parse(currentTime);
                Date startDate = format.parse(startTime);
                Date endDate = format.parse(endTime);
                inSale = currentDate != null && startDate != null && endDate != null
                        && currentDate.after(startDate) && currentDate.before(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (inSale) {
            // The color may be null when no config entry gave a non-blank special_discount_color.
            StoreCardView.setSaleColor(specialDiscountColor);
            StoreCardAdapter adapter = this.coinAdapter;
            // When config gives no non-blank text, the fixed Persian label is used as the badge.
            String label = specialDiscountText != null ? specialDiscountText : "تخفیف ویژه";
            ArrayList adapterItems = adapter.items;
            // Item 4 is the 2300-coin pack that carries the sale badge.
            if (4 < adapterItems.size()) {
                ((CardItem) adapterItems.get(4)).badge = label;
                adapter.refreshItem(4);
            }
            // The tick runnable is created and posted only on the first call of a sale window;
            // later calls reuse the running one.
            if (!this.saleActive) {
                this.saleActive = true;
                IndexedRunnable tick = this.saleTickRunnable = new IndexedRunnable(this, 24);
                this.mainHandler.post(tick);
            }
            // Stores the current server time string under this preference key each time a sale
            // window is confirmed.
            this.preferenceStore.putString("KEY_LAST_IMAGE_CHANGeE", currentTime);
            DateFormat remainingFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            long seconds;
            try {
                // Remaining time is end minus current in whole seconds. Example: an end 2 h 30 min
                // after the current time gives 9000 s, timer text "02:30:00", and a 9,000,000 ms
                // countdown.
                Date currentDate = remainingFormat.parse(currentTime);
                Date endDate = remainingFormat.parse(endTime);
                if (currentDate != null && endDate != null) {
                    seconds = (endDate.getTime() - currentDate.getTime()) / 1000L;
                } else {
                    seconds = 0L;
                }
            } catch (ParseException parseException) {
                parseException.printStackTrace();
                seconds = 0L;
            }
            // Cancelling first prevents two countdowns from updating the same card when config is
            // applied twice.
            CountDownTimer timer = this.discountTimer;
            if (timer != null) {
                timer.cancel();
            }
            // Sets the text at once so the card shows the remaining time before the first timer
            // tick.
            this.coinAdapter.setTimerText(CoinStoreActivity.formatDuration(seconds));
            // Math.max keeps the duration at zero or above even if the end time cannot be read.
            this.discountTimer = new CountdownTimerTask(this, Math.max(0L, seconds) * 1000L, 1).start();
            return;
        }
        // Outside the window the badge and timer text are cleared and the tick runnable is
        // removed, so a later sale window can start a new one.
        StoreCardAdapter adapter = this.coinAdapter;
        ArrayList adapterItems = adapter.items;
        if (4 < adapterItems.size()) {
            ((CardItem) adapterItems.get(4)).badge = null;
            adapter.refreshItem(4);
        }
        this.coinAdapter.setTimerText(null);
        this.saleActive = false;
        IndexedRunnable tick = this.saleTickRunnable;
        if (tick != null) {
            this.mainHandler.removeCallbacks(tick);
        }
    }

    /**
     * Checks run in a fixed order and the first failure returns with a toast or dialog: wallet
     * integrity, account sync, the market app's install, a null manager, verification in progress,
     * then purchase in progress. Only when all of these pass does it call purchase.
     */
    public final void startPurchase(String sku, String payload) {
        this.pendingSku = sku;
        this.pendingPayload = payload;
        if (SecurityGuard.isUnsafe(this.coinWallet.integrityState)) {
            this.toastPresenter.show("خرید در محیط غیرامن مجاز نیست.", false);
            return;
        }
        if (MarketAccount.isSyncing(this.getApplicationContext())) {
            // While the account is syncing, an idle MarketAccount is initialized here and the user
            // is asked to try again; the purchase is not retried automatically from this branch.
            if (!MarketAccount.isReady()) {
                MarketAccount.init(this.getApplicationContext(), null);
            }
            this.toastPresenter.show("در حال بازیابی اطلاعات حساب… چند لحظه صبر کنید و دوباره امتحان کنید", false);
            return;
        }
        this.toastPresenter.show(this.getString(R.string.serverConnecting), true);
        // The market string selects which market app package must be installed before billing is
        // used.
        String market = "myket".toLowerCase(Locale.ROOT);
        if (market.contains("myket")) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent; that
                // exception, not a return value, is what triggers the install dialog.
                this.getPackageManager().getPackageInfo("ir.mservices.market", 1);
            }
            catch (PackageManager.NameNotFoundException e) {
                // The handler is passed to NoticeData together with the install and close labels
                // for the dialog built below.
                StoreClickHandler installHandler = new StoreClickHandler(this, 2);
                DialogUtils dialogs = this.dialogManager;
                NoticeData request = new NoticeData(dialogs, 0, "مایکت نصب نیست", "برنامه مایکت روی گوشی شما نصب نیست و برای پرداخت درون‌برنامه‌ای به آن نیاز دارید.\nبعد از نصب مایکت ممکن است لازم باشد یک بار برنامه را ببندید و دوباره باز کنید. اگر اتصال پرداخت برقرار نشد، یک بار گوشی را ری‌استارت کنید.", "نصب", "بستن", installHandler, null);
                DialogTask queued = new DialogTask(dialogs, request, 0);
                // The dialog is queued, and showNext is called only when DialogUtils is not busy;
                // otherwise the task waits in taskQueue behind the dialog already showing.
                dialogs.taskQueue.add(queued);
                if (!dialogs.busy) {
                    dialogs.showNext();
                }
                return;
            }
        } else if (market.contains("bazaar")) {
            try {
                this.getPackageManager().getPackageInfo("com.farsitel.bazaar", 1);
            }
            catch (PackageManager.NameNotFoundException e) {
                StoreClickHandler installHandler = new StoreClickHandler(this, 0);
                DialogUtils dialogs = this.dialogManager;
                NoticeData request = new NoticeData(dialogs, 0, "بازار نصب نیست", "برنامه بازار روی گوشی شما نصب نیست و برای پرداخت درون‌برنامه‌ای به اتصال به بازار نیاز دارید.", "نصب", "بستن", installHandler, null);
                DialogTask queued = new DialogTask(dialogs, request, 0);
                dialogs.taskQueue.add(queued);
                if (!dialogs.busy) {
                    dialogs.showNext();
                }
                return;
            }
        }
        // The manager may be null before setup or after onDestroy, so the user is asked to wait
        // and retry.
        BillingClient manager = this.rewardedAdManager;
        if (manager == null) {
            this.toastPresenter.show("لطفاً چند لحظه صبر کنید و دوباره تلاش کنید", false);
            return;
        }
        // verifying and purchaseInProgress are separate states. A purchase being verified only asks
        // the user to wait, while an active purchase also shows the connection-help dialog.
        if (manager.verifying) {
            this.toastPresenter.show("لطفاً صبر کنید...", false);
            return;
        }
        // A new purchase starts only when none is in progress, and only with both sku and payload
        // present; a missing value shows the 404 support toast instead.
        if (!manager.purchaseInProgress) {
            if (sku != null && payload != null) {
                manager.purchase(sku, payload);
                return;
            }
            this.toastPresenter.show("خطای با کد 404 را برای پشتیبان ارسال کنید", false);
            return;
        }
        // Reached only when a purchase is already in progress: a toast plus the account help
        // dialog.
        this.toastPresenter.show("در حال حاضر نمی‌توانید خرید جدید انجام دهید.", false);
        this.dialogManager.showMessageDialog("خطای اتصال به سرور رخ داده ممکن هست در مارکت حساب کاربری ایجاد نکرده باشید لطفا ابتدا وارد حساب خود شوید ", null, null, "متوجه شدم", null, null, null, true);
    }

    /**
     * Abbreviates by truncating, not rounding, to one decimal. Example: 1,250,000 gives whole 1,
     * fraction 2, "1.2M"; 1,000,050 gives fraction 0, "1M"; 1999 gives "1.9K"; 999 or a negative
     * value is shown as is.
     */
    public final void showCoinCount(int count) {
        String text;
        if (count >= 1000000) {
            int whole = count / 1000000;
            int fraction = count % 1000000 / 100000;
            text = fraction == 0 ? whole + "M" : whole + "." + fraction + "M";
        } else if (count >= 1000) {
            int whole = count / 1000;
            int fraction = count % 1000 / 100;
            text = fraction == 0 ? whole + "K" : whole + "." + fraction + "K";
        } else {
            text = String.valueOf(count);
        }
        this.coinCountView.setText(text);
    }

    /**
     * An increase pops the counter from 1.0 to 1.2 and back to 1.0 in green; a decrease goes 1.1,
     * 0.9, 1.0 in red. The scale and color animations each last 250 ms.
     */
    public final void animateCoinChange(boolean increased) {
        float startScale = increased ? 1.0f : 1.1f;
        float peakScale = increased ? 1.2f : 0.9f;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.coinCountView, View.SCALE_X, new float[]{startScale, peakScale, 1.0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.coinCountView, View.SCALE_Y, new float[]{startScale, peakScale, 1.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(250L);
        int highlightColor = Color.parseColor(increased ? "#4CAF50" : "#F44336");
        this.animateTextColor(this.defaultTextColor, highlightColor);
        // The listener is attached before start so it receives the end event of the scale
        // animation.
        animatorSet.addListener(new ColorEndListener(highlightColor, 2, this));
        animatorSet.start();
    }

    /**
     * Entries are read in array order, so for the same key a later entry overrides an earlier one.
     * Each element must be a JSON object; getAsJsonObject throws otherwise, and that exception
     * leaves the method before the discount fields and sale window are applied.
     */
    public final void parseRemoteConfig(JsonArray configArray) {
        // The time and url keys have no branch in applyConfigValue, so passing them through it has
        // no effect; they are read by the dedicated blocks above.
        List<String> keys = Arrays.asList("myket".toLowerCase(Locale.ROOT).contains("myket") ? "pk" : "pkbaz", "coin_Cast0", "skcoin150", "skcoin300", "skcoin600", "skcoin1200", "skcoin2300", "pycoin1200", "pycoin150", "pycoin300", "pycoin600", "pycoin2300", "coin_countrwn", "coin_countfi", "coin_countat", "coin_countd", "coin_countyt", "coin_countG", "coin_countB", "coin_countC", "coin_countF", "coin_counth", "coin_counttel", "coin_counterror150", "coin_counterror300", "coin_counterror600", "coin_counterror1200", "coin_counterror2300", "discount_start_time", "discount_end_time", "time_video_reward", "time_follow_reward", "time_aparat_reward", "time_telegram_reward", "time_youtube_reward", "time_daily_reward", "instagram_url", "aparat_url", "telegram_url", "youtube_url");
        // Local copies collect the results, and the fields are set only after the loop, so a
        // failure inside the loop leaves the previous discount data in place.
        int[] percents = new int[this.discountPercents.length];
        String startTime = null;
        String specialText = null;
        String specialColor = null;
        String endTime = null;
        int specialPercent = 0;
        for (int i = 0; i < configArray.size(); ++i) {
            JsonObject entry = configArray.get(i).getAsJsonObject();
            if (entry.has("discount_start_time") && entry.get("discount_start_time").isJsonPrimitive()) {
                startTime = entry.get("discount_start_time").getAsString();
            }
            if (entry.has("discount_end_time") && entry.get("discount_end_time").isJsonPrimitive()) {
                endTime = entry.get("discount_end_time").getAsString();
            }
            // getAsInt on a primitive that is not numeric throws NumberFormatException, which is
            // not caught here and ends the whole method.
            if (entry.has("time_video_reward") && entry.get("time_video_reward").isJsonPrimitive()) {
                this.videoRewardTime = entry.get("time_video_reward").getAsInt();
            }
            if (entry.has("time_follow_reward") && entry.get("time_follow_reward").isJsonPrimitive()) {
                this.followRewardTime = entry.get("time_follow_reward").getAsInt();
            }
            if (entry.has("time_aparat_reward") && entry.get("time_aparat_reward").isJsonPrimitive()) {
                this.aparatRewardTime = entry.get("time_aparat_reward").getAsInt();
            }
            if (entry.has("time_telegram_reward") && entry.get("time_telegram_reward").isJsonPrimitive()) {
                this.telegramRewardTime = entry.get("time_telegram_reward").getAsInt();
            }
            if (entry.has("time_youtube_reward") && entry.get("time_youtube_reward").isJsonPrimitive()) {
                this.youtubeRewardTime = entry.get("time_youtube_reward").getAsInt();
            }
            if (entry.has("time_daily_reward") && entry.get("time_daily_reward").isJsonPrimitive()) {
                this.dailyRewardTime = entry.get("time_daily_reward").getAsInt();
            }
            // Starts from the current limit, so an entry without video_daily_limit keeps it. A
            // value that Integer.parseInt rejects is retried after digitConverter.convert;
            // negatives clamp to 0 (example "-5" gives 0), and any remaining failure sets 0.
            int dailyLimit = this.videoDailyLimit;
            try {
                if (entry.has("video_daily_limit")) {
                    JsonElement element = entry.get("video_daily_limit");
                    if (!(element instanceof JsonNull)) {
                        String limitText = entry.get("video_daily_limit").getAsString().trim();
                        try {
                            dailyLimit = Math.max(0, Integer.parseInt(limitText));
                        }
                        catch (NumberFormatException numberFormatException) {
                            dailyLimit = Math.max(0, Integer.parseInt(this.digitConverter.convert(limitText).trim()));
                        }
                    }
                }
            }
            catch (Exception exception) {
                dailyLimit = 0;
            }
            this.videoDailyLimit = dailyLimit;
            // Only primitive values replace a link; JSON null, objects and arrays leave the
            // earlier value.
            if (entry.has("instagram_url")) {
                JsonElement element = entry.get("instagram_url");
                if (element.isJsonPrimitive()) {
                    this.instagramUrl = entry.get("instagram_url").getAsString();
                }
            }
            if (entry.has("aparat_url")) {
                JsonElement element = entry.get("aparat_url");
                if (element.isJsonPrimitive()) {
                    this.aparatUrl = entry.get("aparat_url").getAsString();
                }
            }
            if (entry.has("telegram_url")) {
                JsonElement element = entry.get("telegram_url");
                if (element.isJsonPrimitive()) {
                    this.telegramUrl = entry.get("telegram_url").getAsString();
                }
            }
            if (entry.has("youtube_url")) {
                JsonElement element = entry.get("youtube_url");
                if (element.isJsonPrimitive()) {
                    this.youtubeUrl = entry.get("youtube_url").getAsString();
                }
            }
            // Each key is read, converted and applied in its own try block, so one non-numeric
            // count, or a null or object value, does not stop the remaining keys.
            for (String key : keys) {
                if (!entry.has(key)) continue;
                try {
                    String rawValue = entry.get(key).getAsString();
                    this.applyConfigValue(key, this.digitConverter.convert(rawValue));
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // Each percent strips "%" and is clamped to 0..99. Examples: "25%" gives 25, "150"
            // gives 99, "-3" gives 0, "abc" gives 0; JSON null or a missing key keeps the value
            // from an earlier entry.
            for (int j = 0; j < 5; ++j) {
                try {
                    if (entry.has(DISCOUNT_PERCENT_KEYS[j])) {
                        JsonElement element = entry.get(DISCOUNT_PERCENT_KEYS[j]);
                        if (!(element instanceof JsonNull)) {
                            percents[j] = Math.max(0, Math.min(99, Integer.parseInt(entry.get(DISCOUNT_PERCENT_KEYS[j]).getAsString().trim().replace("%", ""))));
                        }
                    }
                }
                catch (Exception exception) {
                    percents[j] = 0;
                }
            }
            // Same clamp as the pack percents. Only entries that carry the key change it, and a
            // JSON null or an unreadable value sets it back to 0.
            if (entry.has("special_discount_percent_2300")) {
                try {
                    JsonElement element = entry.get("special_discount_percent_2300");
                    if (!(element instanceof JsonNull)) {
                        specialPercent = Math.max(0, Math.min(99, Integer.parseInt(entry.get("special_discount_percent_2300").getAsString().trim().replace("%", ""))));
                    } else {
                        specialPercent = 0;
                    }
                }
                catch (Exception exception) {
                    specialPercent = 0;
                }
            }
            // Blank or missing text does not clear a value found in an earlier entry; only a
            // non-blank string replaces it.
            String text = CoinStoreActivity.readNonEmptyString(entry, "special_discount_text");
            if (text != null) {
                specialText = text;
            }
            String color = CoinStoreActivity.readNonEmptyString(entry, "special_discount_color");
            if (color != null) {
                specialColor = color;
            }
        }
        // Published after the loop; text and color stay null when no entry had a non-blank value,
        // which makes applySaleTimer fall back to its default label.
        this.specialDiscountPercent = specialPercent;
        this.specialDiscountText = specialText;
        this.specialDiscountColor = specialColor;
        System.arraycopy(percents, 0, this.discountPercents, 0, this.discountPercents.length);
        // Passes the last start and end strings found (null if no entry had them) to the UI
        // thread, where the sale window is applied.
        this.runOnUiThread(new StringPairRunnable(this, startTime, endTime, 15));
    }

    /**
     * Credits a positive amount to the wallet under CoinLock.lock. If the wallet does not store
     * it, nothing is shown except an optional toast. A stored amount either shows a dialog or, in
     * silent mode, is also recorded with PendingCoins and claimed at once. A null or non-positive
     * amount shows the support dialog.
     */
    public final void addCoins(Integer number, boolean silent) {
        if (CoinStoreActivity.isPositive(number)) {
            int value = number;
            boolean added = false;
            synchronized (CoinLock.lock) {
                try {
                    int balance;
                    boolean stored;
                    if (value > 0) {
                        stored = this.coinWallet.add(value);
                        // When add reports failure, balance is set to 0 but never displayed,
                        // because the stored check below skips the UI update.
                        balance = stored ? this.coinWallet.getBalance() : 0;
                    } else {
                        balance = this.coinWallet.getBalance() + value;
                        stored = this.coinWallet.setBalance(balance);
                    }
                    if (stored) {
                        this.showCoinCount(balance);
                        this.animateCoinChange(value > 0);
                        added = true;
                    }
                }
                catch (Exception ex) {
                    // After an exception, added stays false, so in non-silent mode the retry toast
                    // below also appears after this one.
                    ex.printStackTrace();
                    this.toastPresenter.show("خطایی در به‌روزرسانی سکه‌ها رخ داده است.", false);
                }
            }
            if (!added) {
                if (!silent) {
                    this.toastPresenter.show("واریز سکه ثبت نشد؛ به‌صورت خودکار دوباره بررسی می‌شود.", false);
                }
                return;
            }
            if (silent) {
                // claimPendingCoins shows the pending-coins dialog only while the activity is
                // resumed; otherwise the amount stays with PendingCoins for a later call.
                PendingCoins.addPending(this.coinWallet, number);
                this.claimPendingCoins();
                return;
            }
            DialogUtils dialogs = this.dialogManager;
            DialogTask2 request = new DialogTask2(dialogs, false, false, number.intValue(), "تبریک!", "سکه به کیف پول شما اضافه شد", "عالیه!", null, null, null, 1);
            dialogs.taskQueue.add(request);
            if (!dialogs.busy) {
                dialogs.showNext();
            }
            return;
        }
        this.dialogManager.showMessageDialog(" متاسفانه خطای رخ داد سکه ای برای شما واریز نشد یکبار کامل از برنامه خارج و مجدد روی دریافت سکه خریداری شده زده نیازی به پرداخت مجدد نیست در صورت عدم موفقیت با پشتیبانی برنامه تماس بگیرید ", null, null, "متوجه شدم", null, null, null, true);
    }

    /**
     * ArgbEvaluator interpolates each ARGB channel between the two colors over 250 ms; every
     * frame's value goes to the AnimationUpdateListener.
     */
    public final void animateTextColor(int fromColor, int toColor) {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        valueAnimator.setDuration(250L);
        valueAnimator.addUpdateListener(new AnimationUpdateListener(this, 18));
        valueAnimator.start();
    }

    /**
     * Matches keys exactly and case-sensitively, and unknown keys do nothing. Count keys go
     * through Integer.parseInt, which throws NumberFormatException on text that is not a number;
     * parseRemoteConfig catches it per key, so the field keeps its earlier value. String keys are
     * stored unchanged.
     */
    public final void applyConfigValue(String key, String value) {
        if ("coin_Cast0".equals(key)) {
            this.coinCast0Count = Integer.parseInt(value);
            return;
        }
        if ("coin_countrwn".equals(key)) {
            this.coinCountRwn = Integer.parseInt(value);
            return;
        }
        if ("coin_countfi".equals(key)) {
            this.coinCountFi = Integer.parseInt(value);
            return;
        }
        if ("coin_countat".equals(key)) {
            this.coinCountAt = Integer.parseInt(value);
            return;
        }
        if ("coin_countd".equals(key)) {
            this.coinCountD = Integer.parseInt(value);
            return;
        }
        if ("coin_countyt".equals(key)) {
            this.coinCountYt = Integer.parseInt(value);
            return;
        }
        if ("coin_countG".equals(key)) {
            this.coinCountG = Integer.parseInt(value);
            return;
        }
        if ("coin_countB".equals(key)) {
            this.coinCountB = Integer.parseInt(value);
            return;
        }
        if ("coin_countC".equals(key)) {
            this.coinCountC = Integer.parseInt(value);
            return;
        }
        if ("coin_countF".equals(key)) {
            this.coinCountF = Integer.parseInt(value);
            return;
        }
        if ("coin_counth".equals(key)) {
            this.coinCountH = Integer.parseInt(value);
            return;
        }
        if ("coin_counttel".equals(key)) {
            this.coinCountTel = Integer.parseInt(value);
            return;
        }
        if ("coin_counterror150".equals(key)) {
            this.counterror150Count = Integer.parseInt(value);
            return;
        }
        if ("coin_counterror300".equals(key)) {
            this.counterror300Count = Integer.parseInt(value);
            return;
        }
        if ("coin_counterror600".equals(key)) {
            this.counterror600Count = Integer.parseInt(value);
            return;
        }
        if ("coin_counterror1200".equals(key)) {
            this.counterror1200Count = Integer.parseInt(value);
            return;
        }
        if ("coin_counterror2300".equals(key)) {
            this.counterror2300Count = Integer.parseInt(value);
            return;
        }
        if ("pk".equals(key) || "pkbaz".equals(key)) {
            this.paymentKey = value;
            return;
        }
        if ("skcoin150".equals(key)) {
            this.skcoin150Price = value;
            return;
        }
        if ("skcoin300".equals(key)) {
            this.skcoin300Price = value;
            return;
        }
        if ("skcoin600".equals(key)) {
            this.skcoin600Price = value;
            return;
        }
        if ("skcoin1200".equals(key)) {
            this.skcoin1200Price = value;
            return;
        }
        if ("skcoin2300".equals(key)) {
            this.skcoin2300Price = value;
            return;
        }
        if ("pycoin150".equals(key)) {
            this.pycoin150Price = value;
            return;
        }
        if ("pycoin300".equals(key)) {
            this.pycoin300Price = value;
            return;
        }
        if ("pycoin600".equals(key)) {
            this.pycoin600Price = value;
            return;
        }
        if ("pycoin1200".equals(key)) {
            this.pycoin1200Price = value;
            return;
        }
        if ("pycoin2300".equals(key)) {
            this.pycoin2300Price = value;
        }
    }

    /**
     * The raw number set first is overwritten at once by the abbreviated text from showCoinCount;
     * if the wallet read throws, the previous text stays.
     */
    public final void refreshCoinCount() {
        synchronized (CoinLock.lock) {
            try {
                int balance = this.coinWallet.getBalance();
                this.coinCountView.setText(String.valueOf(balance));
                this.showCoinCount(balance);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Every resource and string lookup of this activity goes through the context returned by
        // LocaleContextWrapper.wrap.
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    /**
     * Does nothing while the activity is finishing, destroyed, not fully set up, or when the
     * lifecycle is not yet RESUMED. Pending coins stay stored until a later call.
     */
    public final void claimPendingCoins() {
        if (!this.isFinishing() && !this.isDestroyed() && this.coinWallet != null && this.dialogManager != null
                && this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // Only a positive amount leads to a refresh and a dialog; with nothing pending the
            // method does nothing.
            int pending = PendingCoins.takePending(this.coinWallet);
            if (pending > 0) {
                this.refreshCoinCount();
                try {
                    DialogUtils dialogs = this.dialogManager;
                    DialogTask2 request = new DialogTask2(dialogs, false, false, pending, "سکه‌های معلق واریز شد", "سکه‌های خرید قبلی شما با موفقیت به کیف پول اضافه شد", "باشه", null, null, null, 1);
                    dialogs.taskQueue.add(request);
                    if (!dialogs.busy) {
                        dialogs.showNext();
                    }
                } catch (Throwable th) {
                    // If queuing the dialog throws, the amount is put back with addPending so a
                    // later call can claim it again.
                    PendingCoins.addPending(this.coinWallet, pending);
                }
            }
        }
    }

    @Override
    public final void onRefresh() {
        // The RefreshListener callback may arrive on any thread, so the work is moved to the UI
        // thread.
        this.runOnUiThread(new StoreActivityTask(this, 1));
    }

    /**
     * Maps a market name to its web page and opens it with ACTION_VIEW; any other name does
     * nothing.
     */
    public final void openStoreApp(String market) {
        String url;
        if (market.equals("myket")) {
            url = "https://myket.ir/app/ir.mservices.market";
        } else if (market.equals("bazaar")) {
            url = "https://cafebazaar.ir/app/com.farsitel.bazaar";
        } else {
            url = null;
        }
        if (url != null) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
    }

    /**
     * Grants the amount for a reward key at most once. The amount must be positive, integrity must
     * be OK, the reward state must not be "true", and claimReward must succeed. The state check
     * and the claim share one CoinLock.lock block, so two calls through this method cannot both
     * pass the check.
     */
    public final void spendCoins(String rewardKey, Integer amount) {
        if (CoinStoreActivity.isPositive(amount)) {
            if (SecurityGuard.isUnsafe(this.coinWallet.integrityState)) {
                this.toastPresenter.show("خطای امنیتی رخ داده!!", false);
                return;
            }
            synchronized (CoinLock.lock) {
                if ("true".equals(this.coinWallet.getRewardState(rewardKey))) {
                    this.toastPresenter.show("خطا!", false);
                    return;
                }
                if (!this.coinWallet.claimReward(rewardKey, amount)) {
                    this.toastPresenter.show("خطا", false);
                    return;
                }
                // The counter is refreshed and a success dialog is queued only after claimReward
                // succeeds; every failure shows a toast and returns without touching the UI.
                this.refreshCoinCount();
                this.animateCoinChange(true);
                DialogUtils dialogs = this.dialogManager;
                DialogTask2 request = new DialogTask2(dialogs, false, false, amount.intValue(), "تبریک!", "سکه به کیف پول شما اضافه شد", "عالیه!", null, null, null, 1);
                dialogs.taskQueue.add(request);
                if (!dialogs.busy) {
                    dialogs.showNext();
                }
            }
        } else {
            this.toastPresenter.show("خطا", false);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 1001 is the sign-in request. The retry count is reset, and a reconnect is scheduled 1.5
        // s later unless the manager is already connected, connecting or released.
        if (requestCode == 1001) {
            BillingClient manager = this.rewardedAdManager;
            if (manager != null) {
                manager.retryCount = 0;
                if (!manager.connected && !manager.connecting && !manager.disposed) {
                    // Clears everything pending on the manager's handler before scheduling, so
                    // repeated results leave only one reconnect queued.
                    manager.mainHandler.removeCallbacksAndMessages(null);
                    manager.mainHandler.postDelayed(new BillingTask(manager, 0), 1500L);
                }
            }
            Tag toasts = this.toastPresenter;
            // -1 is Activity.RESULT_OK. The saved purchase is retried only when both values exist
            // and a manager is present, and it is cleared in both branches so a later result
            // cannot repeat it.
            if (resultCode == -1) {
                toasts.show("ورود انجام شد، ادامه خرید...", true);
                String sku = this.pendingSku;
                String payload = this.pendingPayload;
                if (sku != null && payload != null) {
                    BillingClient currentManager = this.rewardedAdManager;
                    if (currentManager != null) {
                        currentManager.purchase(sku, payload);
                    }
                }
                this.pendingSku = null;
                this.pendingPayload = null;
            } else {
                toasts.show("برای خرید باید وارد حساب کاربری شوید", false);
                this.pendingSku = null;
                this.pendingPayload = null;
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Installed before super.onCreate, so it is in place before the base class restores state.
        SecurityGuard.install(this);
        super.onCreate(bundle);
        // 0 is View.LAYOUT_DIRECTION_LTR, which forces left-to-right layout regardless of the
        // locale.
        this.getWindow().getDecorView().setLayoutDirection(0);
        this.setContentView(R.layout.stor_activity);
        EdgeInsetsHelper.applyInsets(this, this.findViewById(R.id.pageContent));
        View waveBg = this.findViewById(R.id.bgWave);
        if (waveBg instanceof WaveBackgroundView) {
            ((WaveBackgroundView) waveBg).setAnimated(false);
        }
        this.getWindow().setBackgroundDrawable(null);
        this.configLoader = new ConfigLoader(this);
        this.preferenceStore = new PreferenceStore(this);
        this.coinWallet = new CoinWallet(this);
        this.dialogManager = new DialogUtils(this);
        this.toastPresenter = new Tag(this, 12);
        this.digitConverter = new TextConverter(19);
        StoreActivityTask startupTask = new StoreActivityTask(this, 4);
        // The startup task runs on its own new thread, not on backgroundExecutor.
        new Thread(startupTask).start();
        StoreSession.start(this);
        StartupTasks.run(this);
        this.coinsRecycler = (RecyclerView) this.findViewById(R.id.recyclerViewcoinstor);
        this.overlayView = this.findViewById(R.id.overlay2);
        this.coinCountView = (TextView) this.findViewById(R.id.count);
        Typeface typeface = FontLoader.getTypeface(this);
        this.coinCountView.setTypeface(typeface);
        // Kept as the base color that animateCoinChange starts from; it is read after the typeface
        // is set and before any animation runs.
        this.defaultTextColor = this.coinCountView.getCurrentTextColor();
        // 8 is View.GONE; the list stays hidden until other code shows it.
        this.coinsRecycler.setVisibility(8);
        TextView textView = (TextView) this.findViewById(R.id.pageTitle);
        TextView textView2 = (TextView) this.findViewById(R.id.pageSubtitle);
        if (textView != null) {
            textView.setTypeface(typeface);
        }
        if (textView2 != null) {
            textView2.setTypeface(typeface);
        }
        // Card order matters: indexes 0 to 3 and the large card at 4 must match
        // DISCOUNT_PERCENT_KEYS, and index 4 is the card applySaleTimer badges. Index 5 is the
        // free-coins entry.
        CardItem[] items = new CardItem[6];
        items[0] = CardItem.create(2, 150);
        items[1] = CardItem.create(3, 300);
        items[2] = CardItem.create(4, 600);
        items[3] = CardItem.create(5, 1200);
        items[4] = new CardItem(1, 6, null, String.valueOf(2300), "سکه", "خرید", null, true);
        items[4].large = true;
        items[5] = new CardItem(2, 1, "سکه رایگان", "", "", "ورود", "ویدیو، دنبال کردن و هدیه روزانه", true);
        this.storeItems = new ArrayList<CardItem>(Arrays.asList(items));
        ((ImageView) this.findViewById(R.id.backbtn)).setOnClickListener(new StoreClickHandler(this, 1));
        this.getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 5));
        this.coinAdapter = new StoreCardAdapter(this, this.storeItems, new StoreItemClickHandler(this), new StoreItemClickHandler(this));
        this.coinAdapter.attachTo(this.coinsRecycler);
        StoreCardAdapter adapter = this.coinAdapter;
        View titleBox = this.findViewById(R.id.pageTitleBox);
        // The updater is stored on the adapter, run once after the first layout by post, and run
        // again by the forwarder on each layout change of the title box.
        HeaderOffsetUpdater headerUpdater = new HeaderOffsetUpdater(adapter, titleBox, -1.0F);
        adapter.headerUpdater = headerUpdater;
        titleBox.addOnLayoutChangeListener(new LayoutChangeForwarder(headerUpdater, 3));
        titleBox.post(headerUpdater);
        ScrollLinker.link(this.coinsRecycler, this.findViewById(R.id.pageTitleBox));
        ScrimView topScrim = (ScrimView) this.findViewById(R.id.topScrim);
        if (topScrim != null) {
            topScrim.attachScrollListener(this.coinsRecycler);
        }
        View listView = this.coinsRecycler;
        if (listView != null) {
            listView.addOnLayoutChangeListener(new ViewLayoutListener(listView, 0));
        }
        new ListScrollBinder(this, this.coinsRecycler);
        this.purchaseCheckHandler = new PurchaseChecker(this, new StoreActivityTask(this, 3));
        DialogUtils dialogs = this.dialogManager;
        // The notice is shown until "showAlertDialog" becomes false; the ClickDispatcher gets the
        // preferences together with the do-not-show-again button.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(dialogs.hostContext);
        if (preferences.getBoolean("showAlertDialog", true)) {
            dialogs.showMessageDialog("توجه: برای پرداخت درون‌برنامه‌ای اتصال به مارکت الزامی است. اگر پرداخت انجام شد اما سکه دریافت نکردید (به دلیل مشکل اینترنت یا بستن برنامه)، کافی است دوباره به فروشگاه مراجعه کنید. سکه‌ها به صورت خودکار بررسی و واریز خواهند شد.", "متوجه شدم", null, null, null, "دیگر نمایش نده", new ClickDispatcher(preferences, 4), true);
        }
        this.dialogManager.showServerDialog();
        // 0 is View.VISIBLE; the overlay is shown before the config load starts.
        this.overlayView.setVisibility(0);
        this.configLoader.load(new ConfigCallback(this, 21));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing and nulling the manager makes later null checks skip billing work for this
        // destroyed activity.
        BillingClient manager = this.rewardedAdManager;
        if (manager != null) {
            manager.dispose();
            this.rewardedAdManager = null;
        }
        CountDownTimer timer = this.discountTimer;
        if (timer != null) {
            timer.cancel();
            this.discountTimer = null;
        }
        // Clearing saleActive and removing the tick stops the sale runnable from being posted
        // again after destroy.
        this.saleActive = false;
        IndexedRunnable tick = this.saleTickRunnable;
        if (tick != null) {
            this.mainHandler.removeCallbacks(tick);
        }
        this.backgroundExecutor.shutdownNow();
        StoreSession.stop();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregistering in onPause pairs with the registration in onResume, so onRefresh is called
        // only while the activity is resumed; both sides lock ActivityRegistry.class.
        MarketAccount.detach(this);
        synchronized (ActivityRegistry.class) {
            ActivityRegistry.listeners.remove(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        synchronized (ActivityRegistry.class) {
            ActivityRegistry.listeners.add(this);
        }
        // Billing reconnect work runs only when a manager exists and the market app is installed;
        // the second step runs the same task that onActivityResult schedules after sign-in.
        if (this.rewardedAdManager != null) {
            if (this.isStoreInstalled()) {
                this.rewardedAdManager.connect();
            }
            if (this.isStoreInstalled()) {
                new BillingTask(this.rewardedAdManager, 0).run();
            }
        }
        // A purchase result left in "PurchasePrefs" is shown once and then removed. "success"
        // picks the success layout, and any other type, including null, picks the failure layout.
        SharedPreferences preferences = this.getSharedPreferences("PurchasePrefs", 0);
        String result = preferences.getString("purchase_result", null);
        String resultType = preferences.getString("purchase_result_type", null);
        if (result != null) {
            int layout = "success".equals(resultType) ? R.layout.custom_toast_tru : R.layout.custom_toast_fals;
            this.toastPresenter.showCustomToast(result, layout);
            preferences.edit().remove("purchase_result").remove("purchase_result_type").apply();
        }
        this.refreshCoinCount();
        // Posted so the task runs after the counter view's pending layout pass.
        this.coinCountView.post(new StoreActivityTask(this, 0));
    }

    /**
     * Returns whether the market app for the configured market string is installed, judged by
     * getPackageInfo throwing NameNotFoundException; a market string that matches neither name
     * returns true.
     */
    public final boolean isStoreInstalled() {
        String market = "myket".toLowerCase(Locale.ROOT);
        if (market.contains("bazaar")) {
            try {
                this.getPackageManager().getPackageInfo("com.farsitel.bazaar", 1);
                return true;
            }
            catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        if (market.contains("myket")) {
            try {
                this.getPackageManager().getPackageInfo("ir.mservices.market", 1);
                return true;
            }
            catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return true;
    }
}
