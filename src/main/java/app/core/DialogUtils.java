/*
 * Builds, styles, queues and tears down the app's dialogs for one host Activity. Requests go
 * through enqueueNotice, enqueueInstallPrompt or showMessageDialog, which wrap them in Runnable
 * tasks on taskQueue, and showNext runs one task at a time while the busy flag is set. The loading
 * dialogs (serverDialog, fastDialog) bypass the queue and are swapped by dismissExcept. Lifecycle
 * callbacks track pause and replay resumeActions and the last message on resume. On destroy they
 * dismiss everything, clear the queues and unregister. Colors come from the themed context built
 * by createThemedContext, with fixed fallbacks.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.top.Ps2Games.R;
import android.top.Ps2Games.service.NativeKeys;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Registered for lifecycle callbacks only when constructed with an Activity, and it reacts only to
 * events whose activity is that same instance.
 */
public final class DialogUtils implements Application.ActivityLifecycleCallbacks {

    /**
     * Pending dialog tasks as Runnables, run first-in first-out by showNext.
     */
    public final LinkedList taskQueue = new LinkedList();
    /**
     * True from the moment showNext runs a task until a later showNext call finds the queue empty,
     * so enqueuers start the queue only when this is false.
     */
    public boolean busy = false;
    /**
     * Runnables kept for the next onActivityResumed of the host, which runs each once and then
     * drops it.
     */
    public final LinkedList resumeActions = new LinkedList();
    public FirstCharSpan overlay = null;
    public boolean paused;
    public int[] pendingIntsA = null;
    public Dialog serverDialog;
    public Dialog fastDialog;
    public int[] pendingIntsB = null;
    public Dialog mainDialog;
    /**
     * Arguments of the most recent showMessageDialog call, kept so onActivityResumed can show the
     * same message again.
     */
    public CharSequence pendingText;
    public String pendingTitle;
    public View.OnClickListener pendingPrimaryListener;
    public String pendingPrimaryLabel;
    public View.OnClickListener pendingSecondaryListener;
    public String pendingSecondaryLabel;
    public View.OnClickListener pendingTertiaryListener;
    public boolean pendingCancelable;
    /**
     * One-shot extras read and reset by the next showMessageDialog call, so they apply to exactly
     * one message dialog.
     */
    public StoreActionTask pendingAction = null;
    public boolean pendingDismissed = false;
    public final Context hostContext;
    /**
     * Context built by createThemedContext for color lookups, which resolveThemeColor uses in
     * place of hostContext once it has been set.
     */
    public Context themedContext = null;

    public DialogUtils(Context context) {
        this.hostContext = context;
        if (context instanceof Activity) {
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Converts bytes to megabytes (divide by 1048576) and, from 1024 MB up, to gigabytes with one
     * decimal, followed by a Persian unit word, rounding up when z is true and down otherwise.
     * Example: 1610612736 bytes gives 1536 MB, then d3 = 15.0 and the result is "1.5" GB. An input
     * of 5000000 bytes is about 4.77 MB, which becomes 5 when rounded up or 4 when rounded down.
     */
    public static String formatSize(boolean z, long j) {
        double d = j / 1048576.0;
        if (d >= 1024.0) {
            double d3 = (d / 1024.0) * 10.0;
            return String.format(Locale.US, "%.1f گیگابایت", Double.valueOf((z ? Math.ceil(d3) : Math.floor(d3)) / 10.0));
        }
        return ((long) (z ? Math.ceil(d) : Math.floor(d))) + " مگابایت";
    }

    /**
     * Gives the window a transparent background and adds flag 2 (FLAG_DIM_BEHIND) with 60% dim, so
     * only the content view is visible over a darkened screen.
     */
    public static void dimWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.addFlags(2);
        window.setDimAmount(0.6f);
    }

    public static void setContentView(Dialog dialog, View view) {
        dialog.setContentView(view);
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        return ContextUtils.getScreenSize(context);
    }

    /**
     * Dismisses only a non-null dialog that is showing and swallows any exception, for example
     * from a window whose activity is already gone.
     */
    public static void dismissSafely(Dialog dialog) {
        try {
            boolean ok = false;
            if (dialog != null && dialog.isShowing()) ok = true;
            if (ok) dialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    /**
     * The listener is posted to the main looper rather than called directly, so it runs after the
     * dismiss and after the current event dispatch has finished.
     */
    public static void dismissAndRun(Dialog dialog, View view, View.OnClickListener onClickListener) {
        dismissSafely(dialog);
        if (onClickListener != null) {
            new Handler(Looper.getMainLooper()).post(new ClickTask(onClickListener, view, 3));
        }
    }

    /**
     * Starts at 90% scale and fully transparent, then animates to normal in 240 ms with a slight
     * overshoot, producing a small pop.
     */
    public static void popIn(View view) {
        if (view == null) return;
        view.setScaleX(0.90f);
        view.setScaleY(0.90f);
        view.setAlpha(0.0f);
        view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(240L).setInterpolator(new OvershootInterpolator(1.1f)).start();
    }

    /**
     * Wraps the notice in a DialogTask and queues it, running it at once only when no other dialog
     * task is active.
     */
    public final void enqueueNotice(int type, String title, String message, String primaryLabel, String secondaryLabel, View.OnClickListener primaryListener, View.OnClickListener secondaryListener) {
        NoticeData notice;
        DialogTask task;
        notice = new NoticeData(this, type, title, message, primaryLabel, secondaryLabel, primaryListener, secondaryListener);
        task = new DialogTask(this, notice, 0);
        this.taskQueue.add(task);
        if(!this.busy){ this.showNext(); }
    }

    /**
     * The optional divider is the text color at alpha 28 and at least 1 px tall even where 1 dp
     * rounds to 0. The row is right-to-left (layoutDirection 1) and centered vertically (gravity
     * 16), with an 8 dp oval dot before the text. The text takes the remaining width through
     * weight 1. The row gets an 8 dp top margin only when a divider sits above it.
     */
    public final LinearLayout buildInfoRow(Typeface typeface, String str, int i, int i2, boolean z) {
        LinearLayout linearLayout = new LinearLayout(this.hostContext);
        linearLayout.setOrientation(1);
        if (z) {
            View view = new View(this.hostContext);
            view.setBackgroundColor(ColorUtils.withAlpha(i2, 28));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, Math.max(1, Math.round(dp(1.0f))));
            layoutParams.topMargin = Math.round(dp(8.0f));
            linearLayout.addView(view, layoutParams);
        }
        LinearLayout linearLayout2 = new LinearLayout(this.hostContext);
        linearLayout2.setOrientation(0);
        linearLayout2.setLayoutDirection(1);
        linearLayout2.setGravity(16);
        View view2 = new View(this.hostContext);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(i);
        view2.setBackground(gradientDrawable);
        int round = Math.round(dp(8.0f));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(round, round);
        layoutParams2.setMarginStart(0);
        layoutParams2.setMarginEnd(Math.round(dp(10.0f)));
        linearLayout2.addView(view2, layoutParams2);
        TextView textView = new TextView(this.hostContext);
        textView.setText(str);
        textView.setTypeface(typeface);
        textView.setTextSize(2, 13.0f);
        textView.setTextColor(i2);
        textView.setLineSpacing(0.0f, 1.12f);
        textView.setTextAlignment(5);
        linearLayout2.addView(textView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams3.topMargin = Math.round(dp(z ? 8.0f : 0.0f));
        linearLayout.addView(linearLayout2, layoutParams3);
        return linearLayout;
    }

    public final void enqueueInstallPrompt(Runnable runnable) {
        // Trailing slashes are stripped so that appending the path does not produce a double
        // slash. For example, a base ending in "//" loses both slashes before "/games/ps2-games/"
        // is added.
        String decrypt = NativeKeys.VSD(21);
        String url = decrypt;
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        String download = url + "/games/ps2-games/";
        // The store name is a constant, so the second flag is true and the first is false. The
        // button label checks the second flag first, while the body text checks the first flag
        // first.
        String store = "myket";
        String lowercase = store.toLowerCase(Locale.ROOT);
        boolean z = lowercase.contains("bazaar");
        boolean z2 = lowercase.contains("myket");
        String str = z2 ? "نصب از مایکت" : z ? "نصب از بازار" : "نصب پلاگین";
        String bodyText = z ? "اگر در بازار پیدا نشد، از وب‌سایت ما دانلود و نصب کنید." : z2 ? "اگر با وجود پردازنده‌ی ۶۴ بیتی خطای ناسازگاری دیدید، از راهنمای خود مایکت استفاده کنید." : "اگر با وجود پردازنده‌ی ۶۴ بیتی نصب نشد، با پشتیبانی تماس بگیرید.";
        MarketInstallTask marketAction;
marketAction = new MarketInstallTask(this, z2, z);
        WebLinkAction webAction;
webAction = new WebLinkAction(this, download, 1);
        View.OnClickListener dismissAction;
// The dismiss button only runs the caller's runnable, wrapped as a click listener.
dismissAction = v -> runnable.run();
        EmulatorInstallDialogBuilder builder;
builder = new EmulatorInstallDialogBuilder(this, bodyText, str, z, marketAction, webAction, dismissAction);
        DialogTask task;
task = new DialogTask(this, builder, 0);
        this.taskQueue.add(task);
        if(!this.busy){ this.showNext(); }
    }

    /**
     * Looks up a theme attribute, returning i2 when it cannot be resolved, and prefers the themed
     * context when one has been built.
     */
    public final int resolveThemeColor(int i, int i2) {
        Context context = this.themedContext;
        if (context == null) context = this.hostContext;
        return ThemeUtils.resolveAttr(context, i, i2);
    }

    /**
     * A null poll means the queue is empty, so busy is cleared. Otherwise busy is set before the
     * task runs, so requests the task itself enqueues are queued rather than started alongside it.
     */
    public final void showNext() {
        Runnable runnable = (Runnable) this.taskQueue.poll();
        if (runnable == null) {
            this.busy = false;
        } else {
            this.busy = true;
            runnable.run();
        }
    }

    /**
     * A cancelable message with only one labelled button and no listeners.
     */
    public final void showServerError() {
        String message = " متاسفانه خطای در سمت سرور رخ داده دقایقی بعد تلاش کنید اگر مشکل رفع نشد با پشتیبان تماس بگسرید  ";
        String okLabel = "متوجه شدم";
        showMessageDialog(message, null, null, okLabel, null, null, null, true);
    }

    /**
     * Bold (style 1), 12.5 sp, single-line and centered, with 2 dp side padding. The background
     * comes from styleButton.
     */
    public final TextView createButton(Typeface typeface, String str, int i) {
        TextView textView = new TextView(this.hostContext);
        textView.setText(str);
        textView.setTypeface(typeface, 1);
        textView.setTextSize(2, 12.5f);
        textView.setGravity(17);
        textView.setSingleLine(true);
        textView.setIncludeFontPadding(false);
        int round = Math.round(dp(2.0f));
        textView.setPadding(round, 0, round, 0);
        styleButton(textView, i);
        return textView;
    }

    public final void styleButton(TextView textView, int i) {
        // The top gradient stop mixes the color with white (-1) and the bottom stop is the color
        // itself. The white rounded drawable serves as the ripple mask, so the ripple stays inside
        // the 16 dp corners.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ColorUtils.blend(i, 0.14f, -1), i});
        gradientDrawable.setCornerRadius(dp(16.0f));
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadius(dp(16.0f));
        gradientDrawable2.setColor(-1);
        textView.setBackground(new RippleDrawable(ColorStateList.valueOf(1157627903), gradientDrawable, gradientDrawable2));
        textView.setTextColor(-1);
    }

    /**
     * The arguments are saved first so onActivityResumed can replay this message. The one-shot
     * extras are read and cleared before the task is built, so a replay or a later call does not
     * reuse them.
     */
    public final void showMessageDialog(CharSequence charSequence, String str, View.OnClickListener onClickListener, String str2, View.OnClickListener onClickListener2, String str3, View.OnClickListener onClickListener3, boolean z) {
        this.pendingText = charSequence;
        this.pendingTitle = str;
        this.pendingPrimaryListener = onClickListener;
        this.pendingPrimaryLabel = str2;
        this.pendingSecondaryListener = onClickListener2;
        this.pendingSecondaryLabel = str3;
        this.pendingTertiaryListener = onClickListener3;
        this.pendingCancelable = z;

        boolean z2;
        z2 = this.pendingDismissed;
        int[] iArr = this.pendingIntsB;
        int[] iArr2 = this.pendingIntsA;
        StoreActionTask action;
action = this.pendingAction;
        this.pendingAction = null;
        this.pendingDismissed = false;
        this.pendingIntsB = null;
        this.pendingIntsA = null;

        RatingDialogTask task;
task = new RatingDialogTask(this, z2, z, charSequence, action, str, onClickListener, str2, onClickListener2, str3, onClickListener3, iArr2, iArr);
        this.taskQueue.add(task);
        if(!this.busy){ this.showNext(); }
    }

    /**
     * Builds a context that forces the app's own dark or light choice, independent of the system
     * setting, and overlays the palette style. Any failure falls back to the plain host context.
     */
    public final Context createThemedContext() {
        Context context = this.hostContext;
        Context context2 = context;
        try {
            boolean isDark = AppUtils2.isDarkTheme(context);
            Configuration configuration = new Configuration(context.getResources().getConfiguration());

// 16 روشن است و 32 تیره
configuration.uiMode = (isDark ? 32 : 16) | (configuration.uiMode & ~48);

            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context.createConfigurationContext(configuration), R.style.Theme_Ps2_Main);
            int palette = AppUtils2.getPalette(context);
            
            Resources.Theme theme = contextThemeWrapper.getTheme();

          
int[] themeStyles = FontLoader.themeStyles;
// An index outside 0 to 287 uses slot 288 as the default palette, so the style array needs at
// least 289 entries.
int themeId = (palette < 0 || palette >= 288)
        ? themeStyles[288]
        : themeStyles[palette];
theme.applyStyle(themeId, true);

            return contextThemeWrapper;
        } catch (Throwable unused) {
            return context2;
        }
    }

    /**
     * The card gets a vertical surface gradient tinted slightly toward the primary and tertiary
     * colors, 26 dp corners, a 1.6 dp stroke mixing primary with tertiary, and 6 dp elevation. The
     * second view gets a horizontal primary, secondary, tertiary strip. Tertiary and secondary
     * fall back to primary when they are missing from the theme.
     */
    public final void applyCardStyle(View view, View view2) {
        int resolveThemeColor = resolveThemeColor(R.attr.colorSurface, -14999772);
        int resolveThemeColor2 = resolveThemeColor(R.attr.colorPrimary, -14776091);
        int resolveThemeColor3 = resolveThemeColor(R.attr.colorTertiary, resolveThemeColor2);
        int resolveThemeColor4 = resolveThemeColor(R.attr.colorSecondary, resolveThemeColor2);
        if (view != null) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ColorUtils.blend(resolveThemeColor, 0.1f, resolveThemeColor2), ColorUtils.blend(resolveThemeColor, 0.04f, resolveThemeColor3)});
            gradientDrawable.setCornerRadius(dp(26.0f));
            gradientDrawable.setStroke(Math.round(dp(1.6f)), ColorUtils.blend(resolveThemeColor2, 0.5f, resolveThemeColor3));
            view.setBackground(gradientDrawable);
            view.setElevation(dp(6.0f));
        }
        if (view2 != null) {
            GradientDrawable gradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{resolveThemeColor2, resolveThemeColor4, resolveThemeColor3});
            gradientDrawable2.setCornerRadius(dp(2.0f));
            view2.setBackground(gradientDrawable2);
        }
    }

    /**
     * Same rounded ripple shape as styleButton, but with caller-chosen gradient stops and text
     * color and a different ripple tint.
     */
    public final void styleRippleButton(TextView textView, int i, int i2, int i3) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{i, i2});
        gradientDrawable.setCornerRadius(dp(16.0f));
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadius(dp(16.0f));
        gradientDrawable2.setColor(-1);
        textView.setBackground(new RippleDrawable(ColorStateList.valueOf(1442840575), gradientDrawable, gradientDrawable2));
        textView.setTextColor(i3);
    }

    public final void dismissAll() {
        dismissSafely(this.serverDialog);
        this.serverDialog = null;
        dismissSafely(this.fastDialog);
        this.fastDialog = null;
    }

    /**
     * Sizes the dialog once, then, except for CustomDialog, listens for layout changes of the
     * activity's decor view so the resize task can run again, for example on rotation. The
     * attach-state listener on the dialog's decor receives the activity decor view and the layout
     * listener so it can act on them when the dialog window attaches or detaches.
     */
    public final void bindDialogToActivity(Dialog dialog) {
        sizeDialog(dialog);
        if (dialog instanceof CustomDialog) return;
        Context context = this.hostContext;
        Activity activity = ContextUtils.findActivity(context);
        TaskRunner resizeTask = new TaskRunner(this, 24, dialog);
        if (activity == null || dialog.getWindow() == null) return;
        View decorView = activity.getWindow().getDecorView();
        View decorView2 = dialog.getWindow().getDecorView();
        LayoutChangeListener layoutListener = new LayoutChangeListener(decorView, resizeTask, 0);
        decorView.addOnLayoutChangeListener(layoutListener);
        decorView2.addOnAttachStateChangeListener(new AttachStateListener(decorView, layoutListener, decorView2));
    }

    /**
     * Acts as a toggle: if the server dialog is already showing, it is dismissed and a
     * StoreActionTask is posted 100 ms later instead of showing a new dialog. The fast dialog is
     * always dismissed first.
     */
    public final void showServerDialog() {
        if (isActivityAlive()) {
            dismissExcept("server");
            if (this.serverDialog != null && this.serverDialog.isShowing()) {
                dismissSafely(this.serverDialog);
                this.serverDialog = null;
                new Handler(Looper.getMainLooper()).postDelayed(new StoreActionTask(this, 0), 100L);
                return;
            }
            this.serverDialog = null;
            String ProgressDialog = "در حال اتصال به سرور";
            Dialog createLoadingDialog = createLoadingDialog(ProgressDialog);
            this.serverDialog = createLoadingDialog;
            if (createLoadingDialog != null) {
                try {
                    // show() can throw if the window token has just become invalid, and that
                    // failure is ignored.
                    this.serverDialog.show();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The width is 85% of the shorter screen side, clamped to between 280 dp and 600 dp, then
     * capped at the screen width minus 16 dp. The height wraps its content. Example: on a 1080 x
     * 2340 screen at density 2.75, the 85% width is 918, which falls between 770 and 1650, and the
     * final min(918, 1036) gives 918 px.
     */
    public final void sizeDialog(Dialog dialog) {
        Context context = this.hostContext;
        try {
            Window window = dialog.getWindow();
            if (window != null && !(dialog instanceof CustomDialog)) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int[] screenSize = ContextUtils.getScreenSize(context);
                int i = screenSize[0];
                int i2 = screenSize[1];
                int preferred = (int) (Math.min(i, i2) * 0.85f);
                float f = displayMetrics.density;
                int i3 = (int) (280.0f * f);
                int min = (int) (f * 600.0f);
                window.setLayout(Math.min(Math.max(i3, Math.min(preferred, min)), i - ((int) (displayMetrics.density * 16.0f))), -2);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The required size is rounded up and the free space rounded down, so the message never
     * understates the shortfall. Math.max keeps the amount to free at 0 when free space already
     * exceeds the need.
     */
    public final void showLowMemory(long j, long j2) {
        String title = "حافظه کافی نیست";
        String message = "برای دانلود و نصب این دیتا حدود " + formatSize(true, j) + " فضای خالی لازم است و الان " + formatSize(false, j2) + " فضای خالی دارید.\n\nلطفاً دست‌کم " + formatSize(true, Math.max(0L, j - j2)) + " حافظه آزاد کنید و دوباره امتحان کنید.";
        String label = "مدیریت حافظه";
        String okLabel = "متوجه شدم";
        SheetAction primary = new SheetAction(this, 3);
        SheetAction listener2 = null;
        enqueueNotice(5, title, message, label, okLabel, primary, listener2);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity == this.hostContext) {
            this.paused = true;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity == this.hostContext) {
            this.paused = false;
            // The actions are copied and the list cleared before running them, so an action that
            // adds new resume actions neither disturbs the loop nor has its new entries wiped, and
            // they wait for the next resume.
            if (!this.resumeActions.isEmpty()) {
                LinkedList list = new LinkedList(this.resumeActions);
                this.resumeActions.clear();
                for (Runnable runnable : (List<Runnable>) list) {
                    runnable.run();
                }
            }
            // The last message is shown again only when no main dialog exists and the queue is
            // idle and empty, so a resume never stacks it over another dialog.
            if (this.pendingText != null && this.mainDialog == null && !this.busy && this.taskQueue.isEmpty()) {
                showMessageDialog(this.pendingText, this.pendingTitle, this.pendingPrimaryListener, this.pendingPrimaryLabel, this.pendingSecondaryListener, this.pendingSecondaryLabel, this.pendingTertiaryListener, this.pendingCancelable);
            }
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Context context = this.hostContext;
        if (activity == context) {
            try {
                dismissAll();
            } catch (Exception ignored) {
            }
            try {
                dismissSafely(this.mainDialog);
            } catch (Exception ignored) {
            }
            this.mainDialog = null;
            this.taskQueue.clear();
            this.resumeActions.clear();
            try {
                ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(this);
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * A null or -1 accent counts as no accent. With an accent, the fill is the surface color mixed
     * with it and forced opaque (OR with -16777216, i.e. 0xFF000000), with an accent stroke and
     * on-surface text. Without an accent, variant 0 is a primary-to-secondary gradient, 1 is a
     * filled container and any other value is a transparent outlined button. The ripple uses the
     * chosen text color at alpha 60.
     */
    public final void styleActionButton(TextView textView, int i, Integer num) {
        int resolveThemeColor = resolveThemeColor(R.attr.colorPrimary, -14776091);
        int resolveThemeColor2 = resolveThemeColor(R.attr.colorSecondary, resolveThemeColor);
        int resolveThemeColor3 = resolveThemeColor(R.attr.colorOnPrimary, -1);
        int resolveThemeColor4 = resolveThemeColor(R.attr.colorPrimaryContainer, resolveThemeColor);
        int resolveThemeColor5 = resolveThemeColor(R.attr.colorOnPrimaryContainer, -1);
        int resolveThemeColor6 = resolveThemeColor(R.attr.colorOutline, -7695975);
        int resolveThemeColor7 = resolveThemeColor(R.attr.colorOnSurface, -1);
        if (num == null || num.intValue() == -1) {
            num = 0;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(dp(16.0f));
        if (num.intValue() != 0) {
            int blend = ColorUtils.blend(resolveThemeColor(R.attr.colorSurface, -16777216), 0.2f, num.intValue()) | -16777216;

            gradientDrawable.setColor(blend);
            gradientDrawable.setStroke(Math.round(dp(1.8f)), num.intValue());

            resolveThemeColor3 = resolveThemeColor7;
        } else if (i == 0) {
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gradientDrawable.setColors(new int[]{resolveThemeColor, resolveThemeColor2});

        } else if (i == 1) {
            gradientDrawable.setColor(resolveThemeColor4);

            resolveThemeColor3 = resolveThemeColor5;
        } else {
            gradientDrawable.setColor(0);
            gradientDrawable.setStroke(Math.round(dp(1.5f)), resolveThemeColor6);

            resolveThemeColor3 = resolveThemeColor7;
        }
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadius(dp(16.0f));
        gradientDrawable2.setColor(-1);
        textView.setBackground(new RippleDrawable(ColorStateList.valueOf(ColorUtils.withAlpha(resolveThemeColor3,60)),gradientDrawable,gradientDrawable2));
        textView.setTextColor(resolveThemeColor3);
    }

    /**
     * Dismisses and forgets every loading dialog except the one named by the tag. Tags other than
     * "server" and "fast" dismiss both.
     */
    public final void dismissExcept(String tag) {
        if (!"server".equals(tag)) {
            dismissSafely(this.serverDialog);
            this.serverDialog = null;
        }
        if (!"fast".equals(tag)) {
            dismissSafely(this.fastDialog);
           this.fastDialog = null;
        }
        "delete".equals(tag);
        "wait".equals(tag);
    }

    /**
     * Converts dp to pixels using the host context's density, e.g. 16 dp at density 2.0 gives
     * 32.0.
     */
    public final float dp(float f) {
        return f * this.hostContext.getResources().getDisplayMetrics().density;
    }

    /**
     * The themed context is rebuilt first so colors follow the current theme, and null is returned
     * when the activity is finishing or destroyed. The primary color is forced opaque. Window
     * feature 1 (FEATURE_NO_TITLE) is requested before setContentView, and the dialog cannot be
     * cancelled by back or by touching outside it. Its window is transparent, dimmed and sized to
     * its content.
     */
    public final Dialog createLoadingDialog(String str) {
        Context context = this.hostContext;
        this.themedContext = createThemedContext();
        if (!isActivityAlive()) {
            return null;
        }
        Typeface typeface = FontLoader.load(context);
        int resolveThemeColor = resolveThemeColor(R.attr.colorPrimary, -11687681) | -16777216;

        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(1);
        
        final ShimmerToastView shimmerToastView = new ShimmerToastView(context, str, typeface, resolveThemeColor);
        
        dialog.setContentView(shimmerToastView);
        
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.addFlags(2);
            window.setDimAmount(0.6f);
            window.setLayout(-2, -2);
        }
        dialog.setOnShowListener(new ShowListener(shimmerToastView,0));
        dialog.setOnDismissListener(new DismissListener(shimmerToastView,0));
        return dialog;
    }

    /**
     * Fades in while rising from 14 dp below over 320 ms, with j as the start delay in
     * milliseconds for staggering several views.
     */
    public final void fadeSlideIn(View view, long j) {
        view.setAlpha(0.0f);
        view.setTranslationY(dp(14.0f));
        view.animate().alpha(1.0f).translationY(0.0f).setStartDelay(j).setDuration(320L).setInterpolator(new DecelerateInterpolator()).start();
    }
    public final void applyRoundedBackground(View view) {
        if (view == null) return;
        int resolveThemeColor = resolveThemeColor(R.attr.colorSurface, -14999772);
        int resolveThemeColor2 = resolveThemeColor(R.attr.colorPrimary, -14776091);
        float radius = dp(28.0f);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{ColorUtils.blend(resolveThemeColor, 0.1f, resolveThemeColor2),resolveThemeColor});
        // Corner radii come in x,y pairs clockwise from top-left, so only the two top corners are
        // rounded and the bottom edge stays square, as for a bottom sheet.
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
        // The tint list is cleared so an inherited background tint does not recolor the gradient.
        view.setBackgroundTintList(null);
        view.setBackground(drawable);
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(view, drawable));
        }
    }
    /**
     * A host that is not an Activity counts as not alive, so loading dialogs are never created for
     * it.
     */
    public final boolean isActivityAlive() {
        Context context = this.hostContext;
        if (!(context instanceof Activity)) return false;
        Activity activity = (Activity) context;
        if (activity.isFinishing()) return false;
        return !activity.isDestroyed();
    }

}// end class
