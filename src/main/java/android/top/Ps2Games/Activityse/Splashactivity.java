/*
 * Splash screen that plays an entrance animation, loads configuration and, on Bazaar builds,
 * checks for a store update before opening MainActivity. The boolean fields carry state between
 * onCreate, the lifecycle callbacks and the helper objects that receive this activity. tryProceed
 * commits to leaving only when canProceed and the start condition both hold. goToMain performs the
 * switch at most once, guarded by navigated. All delayed work runs on the single handler, which
 * goToMain and onDestroy clear; a recreated activity skips all of this and opens MainActivity at
 * once.
 */
package android.top.Ps2Games.Activityse;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.top.Ps2Games.R;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import app.core.ConfigCallback;
import app.core.ConfigLoader;
import app.core.SplashAnimatorListener;
import app.core.SplashRunnable;
import app.core.StartAction;
import app.core.UpdateChecker;

public class Splashactivity extends AppCompatActivity {

    public static final int INITIAL_STATE = 0;

    public ConfigLoader configLoader;

    /**
     * Once true, tryProceed and goToMain return immediately, so those paths start MainActivity at
     * most once.
     */
    public boolean navigated = false;
    public String discountStatus = "end";
    public String discountStartTime = null;
    public String discountEndTime = null;
    public boolean canProceed = false;      // آیا اجازه‌ی ادامه داریم؟
    public boolean foregroundReady = false; // Activity اجازه داده؟
    public boolean forceStart = false;
    public boolean adsEnabled = true;
    public boolean storeUpdateAvailable = false;
    /**
     * Set when tryProceed commits to leaving and never cleared here, so a later tryProceed call
     * cannot prompt for an update a second time.
     */
    public boolean launching = false;
    public boolean waitingForAd = false;
    public boolean pausedWhileWaiting = false; // آیا onPause رخ داده در حالی که در حال انتظار بودیم؟

    public final Handler handler = new Handler();
    public final SplashRunnable navigateRunnable = new SplashRunnable(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the activity is being recreated; it goes straight to
        // MainActivity without animating or loading config, and navigated blocks any later
        // navigation from this instance.
        if (savedInstanceState != null) {
            navigated = true;
            Intent newMainIntent = new Intent(this, MainActivity.class);
            startActivity(newMainIntent);
            finish();
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Apply RTL
        View decorView = getWindow().getDecorView();
        decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        TextView txtTitle = findViewById(R.id.txtTitle);
        String appName = "AndroGame";
        SpannableString spannableString = new SpannableString(appName);
        // For "AndroGame" (9 chars), indices 0 to 5 colour "Andro" white and 5 to 9 colour "Game"
        // green; the end index is exclusive.
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int greenColor = Color.parseColor("#4CAF50");
        spannableString.setSpan(new ForegroundColorSpan(greenColor), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Dynamically adjust start_image size based on screen width (responsive)
        ImageView startImage = findViewById(R.id.start_image);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // Width is 55% of the screen, clamped to 150 to 320 dp. Example: 1080 px at density 2.75
        // gives 594, within 412 to 880, so 594 is kept; a 2560 px screen at density 2 gives 1408,
        // clamped to 640.
        int imageSize = (int) (screenWidth * 0.55f);  // 55% of screen width
        int minSize = (int) (150 * metrics.density);
        int finalSize = Math.max(imageSize, minSize);
        int maxSize = (int) (320 * metrics.density);
        finalSize = Math.min(finalSize, maxSize);
        ViewGroup.LayoutParams params = startImage.getLayoutParams();
        params.width = finalSize;
        startImage.setLayoutParams(params);
        // Height is capped at 30% of the screen, e.g. 720 px on a 2400 px tall display.
        startImage.setMaxHeight((int) (metrics.heightPixels * 0.3f));

        txtTitle.setText(spannableString);

        configLoader = new ConfigLoader(getApplicationContext()); // Pass context

        // These flags are static and outlive this activity, so they are reset on each fresh
        // splash.
        UpdateChecker.checking = false;
        UpdateChecker.updateInProgress = false;

        // بررسی آپدیت فروشگاه
        if (UpdateChecker.isBazaarStore) {
            // adsEnabled stays false while the Bazaar check is pending and is restored only when
            // checkForUpdate returns false; until then, only forceStart can satisfy the start
            // condition in tryProceed.
            adsEnabled = false;
            if (!UpdateChecker.checkForUpdate(this, new ConfigCallback(this, 22))) {
                adsEnabled = true;
            }
        }

        View startView = findViewById(R.id.start_image);
        // These starting values match the animator's "from" values, so the first frame does not
        // jump.
        startView.setAlpha(0f);
        startView.setScaleX(0.75f);
        startView.setScaleY(0.75f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(startView, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(startView, View.SCALE_X, 0.75f, 1f),
                ObjectAnimator.ofFloat(startView, View.SCALE_Y, 0.75f, 1f)
        );
        animatorSet.setDuration(1200);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new SplashAnimatorListener(this, startView));
        animatorSet.start();

        // شروع بارگذاری تنظیمات
        configLoader.load(new StartAction(this, 18));

        // Fallback: اگر Activity دیرتر دید، بعد از 5 ثانیه Main اجرا بشه
        handler.postDelayed(new SplashRunnable(this, 0), 5000);
    }

    public final void tryProceed() {
        if (navigated) return;

        // Start needs the activity to be foreground-ready with adsEnabled, or forceStart to
        // override both.
        boolean canStart = (foregroundReady && adsEnabled) || forceStart;

        if (canProceed && canStart && !navigated && !launching) {
            // Set before any prompt, so a re-entrant call during the update dialog cannot start a
            // second launch.
            launching = true;

            boolean dialogShowing = false;

            if (UpdateChecker.isBazaarStore) {
                if (storeUpdateAvailable) {
                    dialogShowing = UpdateChecker.promptUpdate(this);
                    // Clearing this means goToMain sends store_update_available as false after the
                    // prompt has been shown.
                    storeUpdateAvailable = false;
                    UpdateChecker.updateInProgress = false;
                }
            } else {
                // The static checking flag limits the non-Bazaar prompt to one per fresh splash,
                // since onCreate resets it.
                if (!UpdateChecker.checking) {
                    UpdateChecker.checking = true;
                    dialogShowing = UpdateChecker.promptUpdate(this);
                }
            }

            if (dialogShowing) {
                // دیالوگ آپدیت یا بعدی الزام نمایش داده شده → منتظر می‌مونیم که کاربر بسته کنه و ادامه بده
                waitingForAd = true;
                // تایمر fallback برای ادامه (در صورت بسته شدن یا لغو)
                handler.postDelayed(new SplashRunnable(this, 2), 1500); // ~1.5 ثانیه بعد چک کن
                return;
            } else {
                // هیچ دیالوگی نیومد → مستقیم ادامه بده
                goToMain();
            }
        }
    }

    public final void goToMain() {
        if (navigated) return;
        navigated = true;
        // Drops every pending runnable posted in onCreate and tryProceed, so none can fire after
        // leaving.
        handler.removeCallbacksAndMessages(null);

        LottieAnimationView lottie = findViewById(R.id.lottie_loader);
        if (lottie != null) {
            lottie.cancelAnimation();
        }

        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("discount_start_time", discountStartTime);
        mainIntent.putExtra("discount_end_time", discountEndTime);
        mainIntent.putExtra("discount_status", discountStatus);
        mainIntent.putExtra("store_update_available", storeUpdateAvailable);
        startActivity(mainIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears pending handler work so no runnable runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);

        int[] viewIds = {R.id.start_image, R.id.txtTitle, R.id.txtSubTitle};
        for (int id : viewIds) {
            View v = findViewById(id);
            if (v != null) {
                v.animate().cancel();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Records the pause only while waiting on the update dialog; onResume uses it to tell that
        // the user came back.
        if (waitingForAd) {
            pausedWhileWaiting = true;
        }
        // Prevents navigateRunnable from running while the activity is not visible.
        handler.removeCallbacks(navigateRunnable);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (waitingForAd && pausedWhileWaiting) {
            // کاربر بسته کرده → ادامه بده
            handler.removeCallbacks(navigateRunnable);
            // Removing first keeps a single queued copy, then navigation is retried 600 ms after
            // returning.
            handler.postDelayed(navigateRunnable, 600);
        }
    }
}
