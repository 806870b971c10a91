/*
 * Shows a step-by-step guide overlay over the main screen, driven by the fixed STEPS table.
 * onCreateView restores the current step index, builds a full-screen GuideOverlayView that starts
 * fully transparent, and posts a HighlightRunnable to the main-thread handler. getStepTargetBounds
 * reports where on screen the menu tile for a given step index sits. The step index is held in the
 * fragment field and, once the view exists, in guideView.step; onSaveInstanceState prefers the
 * view's copy. onDestroy clears the handler so posted work stops with the fragment.
 */
package android.top.Ps2Games.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core.GuideHost;
import app.core.GuideOverlayView;
import app.core.GuideStep;
import app.core.HighlightRunnable;
import app.core.OverlayCallback;
import app.core.TaskDispatcher;

/**
 * لایهٔ راهنمای گام‌به‌گام روی صفحهٔ اصلی (MA): نصب دیتا، فروشگاه سکه،
 * شروع بازی و آموزش تنظیمات.
 */
public class GuideOverlayFragmentMA extends Fragment {

    /**
     * Eight steps, indexed 0 to 7. getStepTargetBounds hard-codes the bound 8, which matches this
     * length, and uses the same index into MainActivity.tileTypes.
     */
    public static final GuideStep[] STEPS = {
            new GuideStep("نصب دیتا · ۱ از ۲",
                    "برای اجرای هر بازی، ابتدا باید دیتای همان بازی را دانلود و نصب کنید. بدون دیتا، بازی اجرا نمی‌شود.",
                    "اول باید پلاگین AetherSX2 را نصب کنید؛ بدون پلاگین هیچ دیتایی نصب نکنید."),
            new GuideStep(
                    0, 0,
                    "نصب دیتا · ۲ از ۲",
                    "موقع نصب دیتا باید یک پوشه انتخاب کنید. بهتر است یک پوشه‌ی جدید با نام PS2 Games بسازید و همان را انتخاب کنید؛ دیتای همه‌ی بازی‌ها داخل این پوشه نصب می‌شود. اسم این پوشه رایادتان باشد، چون داخل پلاگین هم به آن نیاز دارید.",
                    null, false),
            new GuideStep("فروشگاه سکه", 0,
                    "بعضی دیتاها برای نصب سکه می‌خواهند. از فروشگاه بسته‌ی مورد نظر را بخرید یا از بخش «سکه رایگان» سکه جمع‌آوری کنید؛ سپس با سکه‌ها دیتاهای غیررایگان را نصب کنید."),
            new GuideStep(
                    0, 0,
                    "شروع بازی · ۱ از ۴",
                    "بعد از نصب پلاگین و نصب دیتای بازی، روی «شروع بازی» بزنید تا پلاگین باز شود. اگر یک صفحه‌ی راهنما دیدید، دکمه‌ی برگشت گوشی را یک بار بزنید تا به صفحه‌ی اصلی پلاگین بروید.",
                    null, false),
            new GuideStep(
                    R.drawable.guide_plugin_add_dir, 0,
                    "شروع بازی · ۲ از ۴",
                    "حالا باید به پلاگین بگویید بازی‌ها کجا هستند. روی ADD GAME DIRECTORY بزنید و همان پوشه‌ی PS2 Games را انتخاب کنید که موقع نصب دیتا ساختید. خودِ همین پوشه را انتخاب کنید، نه پوشه‌ی داخل آن. بعد «استفاده از این پوشه» را بزنید و دسترسی را تأیید کنید. بازی‌هایی که دیتایشان را نصب کرده‌اید در لیست پلاگین نمایش داده می‌شوند.",
                    null, false),
            new GuideStep(
                    R.drawable.guide_plugin_bios, 0,
                    "شروع بازی · ۳ از ۴",
                    "روی یکی از بازی‌ها بزنید. پیامی با عنوان Missing BIOS Image می‌آید؛ روی YES بزنید. بعد دوباره همان پوشه‌ی PS2 Games را باز کنید، وارد پوشه‌ی BIOS شوید و فایل bios.bin را انتخاب کنید. تمام! بازی اجرا می‌شود.",
                    null, false),
            new GuideStep("شروع بازی · ۴ از ۴",
                    "اگر متوجه نشدید، آموزش ویدیویی «نحوه‌ی اجرای بازی» را در بخش «آموزش تنظیمات» تماشا کنید.",
                    "برای نصب پلاگین، روی «شروع بازی» بزنید تا دیالوگ نصب پلاگین نمایش داده شود."),
            new GuideStep("آموزش تنظیمات", 0,
                    "ویدیوهای آموزشی نحوه‌ی اجرای بازی‌ها و تنظیمات پلاگین را تماشا کنید: تنظیم دسته‌ی واقعی، رفع لگ، رفع مشکل برخی بازی‌ها و نحوه‌ی اعمال فایل سیو و مود.")
    };

    public GuideOverlayView guideView;
    public int step = 0;
    /**
     * Bound to the main looper so posted highlight work runs on the UI thread together with view
     * changes.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Rect highlightRect;
    public int lastLeft = 0, lastTop = 0;

    @Override
    public final void onDestroy() {
        // Passing null drops every pending callback and message, so nothing posted here runs
        // against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // After recreation the saved index replaces the field's default of 0.
        if (savedInstanceState != null) {
            step = savedInstanceState.getInt("step", 0);
        }

        guideView = new GuideOverlayView(requireContext(), STEPS,
                new TaskDispatcher(this,18),
                new OverlayCallback(this));

        // -1 is MATCH_PARENT in both directions, so the overlay covers its whole container; alpha
        // 0 keeps it invisible until something raises it.
        guideView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        guideView.setAlpha(0f);
        guideView.step = step;

        // Reset on every new view so highlight geometry from an earlier view is not carried over.
        highlightRect = null;
        lastLeft = 0;
        lastTop = 0;

        handler.post(new HighlightRunnable(this,13));
        return guideView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Falls back to the field when no view was ever created.
        outState.putInt("step", guideView != null ? guideView.step : step);
    }

    // محدودهٔ روی صفحهٔ کاشی منوی متناظر با این گام؛ اگر کاشی آماده نباشد null.
    public final Rect getStepTargetBounds(int stepIdx) {
        // Returns null unless the activity implements GuideHost; such a host is then assumed to be
        // MainActivity by the cast below.
        GuideHost host = getActivity() instanceof GuideHost ? (GuideHost) getActivity() : null;
        if (host == null) return null;
        MainActivity ma = (MainActivity) host;
        if (stepIdx < 0 || stepIdx >= 8) return null;
        android.view.View v = ma.menuTiles[MainActivity.tileTypes[stepIdx]];
        // Width 0 means the tile has not been laid out yet, so there are no bounds to report.
        if (v == null || v.getWidth() == 0) return null;
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // Screen coordinates: a 200×120 tile at screen position (40, 300) yields Rect(40, 300,
        // 240, 420).
        return new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
    }
}
