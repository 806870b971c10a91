/*
 * Handles a view click in one of two ways, chosen by kind; the meaning of target and position
 * depends on that choice. With kind 0, target is a DataItemCardView and position is an entry
 * index. The code walks from the card's listener to its adapter and then to the game-menu
 * activity, which starts or requests a download for that entry. With kind 1, target is
 * MainActivity and position is a menu action: launch the external app, run an update check, open
 * video settings, or build the theme dialog. The theme dialog's tab, wheel, reset and confirm
 * listeners share one-element arrays that hold the live selection. No other kind is handled by the
 * switch.
 */
package app.core;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Activityse.VideoGameSetting;
import android.top.Ps2Games.R;
import android.top.Ps2Games.ui.ColorWheelView;
import android.top.Ps2Games.ui.DataItemCardView;
import android.top.Ps2Games.ui.MenuTileView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;


import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

/**
 * Dispatches a click by kind: 0 is a card entry tap, 1 a main-menu action, and any other value a
 * purchase check (the player's speed options are the player library's own). The meaning of position depends on kind.
 */
public final class ClickHandler2 implements android.view.View.OnClickListener {
    /**
     * Selects the switch branch and fixes how target and position are read. Only 0 and 1 have
     * cases.
     */
    public final int kind;
    /**
     * Cast to DataItemCardView for kind 0 and to MainActivity for kind 1. Any other object type
     * throws ClassCastException when onClick runs.
     */
    public final Object target;
    /**
     * For kind 0, an index into the card row's extras list. For kind 1, an action code from 0 to
     * 4; any other code falls through with no effect.
     */
    public final int position;

    /**
     * The parameter order (position, kind, target) differs from the field order, so check it when
     * adding call sites.
     */
    public ClickHandler2(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0:
                DataItemCardView dataItemCardView = (DataItemCardView) target;
                int index = position;
                int defaultState = DataItemCardView.DEFAULT_STATE;
                // Without an ExtraClickListener on the card the tap does nothing. Its row picks the
                // card list and position picks the entry inside it.
                ExtraClickListener listener = dataItemCardView.extraClickListener;
                if (listener != null) {
                    CardListAdapter cardListAdapter = (CardListAdapter) listener.owner;
                    int row = listener.row;
                    PurchaseCheckerImpl purchaseCheckerImpl = cardListAdapter.callback;
                    if (purchaseCheckerImpl != null) {
                        GMddd gameMenuActivity = purchaseCheckerImpl.activity;
                        DialogUtils dialogUtils = GMddd.coinDialogs;
                        SearchController searchBarController = gameMenuActivity.searchController;
                        // While search is active, the tap only closes search (the else branch) and
                        // never opens the entry.
                        if (searchBarController == null || !searchBarController.searchActive) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // Debounce: a tap less than 800 ms after the last accepted one is
                            // ignored, and startTime moves only when a tap is accepted. Example:
                            // with startTime 10000, a tap at 10500 gives 500, which is ignored; a
                            // tap at 10800 gives 800, which is accepted, and startTime becomes
                            // 10800.
                            if (currentTimeMillis - gameMenuActivity.startTime >= 800) {
                                gameMenuActivity.startTime = currentTimeMillis;
                                // The AdManager singleton's value holds the current
                                // DownloadController. The entry opens only when there is none, or
                                // when it is neither downloading nor waiting to extract.
                                DownloadController downloadController = (DownloadController) AdManager.getInstance().value;
                                if (downloadController == null || !(downloadController.isDownloading || downloadController.isExtractPending)) {
                                    ArrayList rows = gameMenuActivity.verticalAdapter.items;
                                    // A row outside the adapter's items gives null, so the tap
                                    // ends quietly instead of throwing.
                                    CardData cardData = (row < 0 || row >= rows.size()) ? null : (CardData) rows.get(row);
                                    if (cardData != null && cardData.hasExtras()) {
                                        ArrayList entries = cardData.extras;
                                        // Bounds check on the entry index, so a stale position
                                        // after the list shrinks does nothing.
                                        if (index >= 0 && index < entries.size()) {
                                            String title = ((PurchaseRecord) cardData.extras.get(index)).title;
                                            if (title != null) {
                                                SecureCoinStore secureCoinStore = gameMenuActivity.coinStore;
                                                // A stored value that parses as true (bought
                                                // before) downloads at once. A missing store, or
                                                // any other value, goes through requestDownload,
                                                // which asks for coins when the item is paid.
                                                if (secureCoinStore != null && Boolean.parseBoolean(secureCoinStore.getSecureValue(title))) {
                                                    gameMenuActivity.startDownload(title);
                                                } else {
                                                    gameMenuActivity.requestDownload(title);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // The controller is read again here. If it exists, the user
                                    // sees a dialog that a background download or extraction must
                                    // be stopped first: its action goes to
                                    // DialogOptionClickListener with option 2 and that controller,
                                    // and it has a second, dismissing button.
                                    DownloadController downloadController2 = (DownloadController) AdManager.getInstance().value;
                                    if (downloadController2 != null) {
                                        dialogUtils.showMessageDialog("یک عملیات دانلود یا استخراج در پس زمینه در حال انجام است. ابتدا آن را متوقف کنید سپس عملیات جدید را آغاز نمایید.", "توقف عملیات", new DialogOptionClickListener(gameMenuActivity, 2, downloadController2), null, null, "انصراف", null, true);
                                    }
                                }
                            }
                        } else {
                            // The flag is cleared first, so the next tap takes the normal path
                            // even if hiding the keyboard or collapsing fails to finish.
                            searchBarController.searchActive = false;
                            SearchView searchView = searchBarController.searchView;
                            searchView.clearFocus();
                            AppCompatActivity appCompatActivity = searchBarController.host;
                            // "input_method" is the system service name of the InputMethodManager.
                            // The manager may be null, so it is checked before hiding the
                            // keyboard.
                            InputMethodManager inputMethodManager = (InputMethodManager) appCompatActivity.getSystemService("input_method");
                            if (inputMethodManager != null) {
                                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                            }
                            searchBarController.collapseSearch();
                        }
                    }
                }
                break;
            case 1:
                MainActivity mainActivity = (MainActivity) target;
                int action = position;
                boolean flowShown = MainActivity.flowShown;
                if (action == 0) {
                    // A null launch intent means the named package is not installed. The install
                    // prompt is queued with task 6 instead of launching.
                    if (mainActivity.getPackageManager().getLaunchIntentForPackage("xyz.aethersx2.android") == null) {
                        mainActivity.dialogHelper.enqueueInstallPrompt(new ActivityTaskRunnable(mainActivity, 6));
                        break;
                    } else {
                        // If the first menu tile does not exist, the app opens directly with no
                        // animation.
                        MenuTileView menuTileView = mainActivity.menuTiles[0];
                        if (menuTileView != null) {
                            ActivityTaskRunnable activityTaskRunnable = new ActivityTaskRunnable(mainActivity, 5);
                            // The animation starts only on a large tile that is not already
                            // animating. A small or busy tile ignores the tap. isAnimating is set
                            // before start so a second tap cannot begin another run.
                            if (menuTileView.isLarge && !menuTileView.isAnimating) {
                                menuTileView.isAnimating = true;
                                menuTileView.animFraction = 0.0f;
                                menuTileView.performHapticFeedback(1);
                                // One-element flag shared by the update listener and the end
                                // listener, both of which also receive task 5.
                                boolean[] finished = new boolean[1];
                                // Progress runs linearly from 0 to 1 over 620 ms. The animator is
                                // kept on the tile as spareAnimator.
                                ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                                menuTileView.spareAnimator = animator;
                                animator.setDuration(620L);
                                menuTileView.spareAnimator.setInterpolator(new LinearInterpolator());
                                menuTileView.spareAnimator.addUpdateListener(new TileProgressListener(menuTileView, finished, activityTaskRunnable));
                                menuTileView.spareAnimator.addListener(new TileAnimationListener(menuTileView, finished, activityTaskRunnable));
                                menuTileView.spareAnimator.start();
                                break;
                            }
                        } else {
                            mainActivity.openAethersx2();
                            break;
                        }
                    }
                } else if (action == 1) {
                    if (mainActivity.getPackageManager().getLaunchIntentForPackage("xyz.aethersx2.android") == null) {
                        mainActivity.dialogHelper.enqueueInstallPrompt(new ActivityTaskRunnable(mainActivity, 7));
                        break;
                    } else {
                        // pendingTarget records which action asked for the update check: 0 here
                        // for action 1, and 1 for action 2. It is set before check() is called.
                        mainActivity.pendingTarget = 0;
                        mainActivity.updateChecker.check();
                        break;
                    }
                } else if (action == 2) {
                    mainActivity.pendingTarget = 1;
                    mainActivity.updateChecker.check();
                    break;
                } else if (action == 3) {
                    // Without a network the user gets an error message and the settings screen is
                    // not opened.
                    if (!MainActivity.isNetworkAvailable(mainActivity)) {
                        mainActivity.messageHelper.showMessage("خطای اتصال به اینترنت", false);
                        break;
                    } else {
                        mainActivity.startActivity(new Intent(mainActivity, VideoGameSetting.class));
                        break;
                    }
                } else if (action == 4) {
                    Typeface faUiTypeface = mainActivity.defaultFont;
                    ActivityTaskRunnable themeRunnable = new ActivityTaskRunnable(mainActivity, 8);
                    // One-element arrays let the tab, wheel and reset listeners write the current
                    // choice back here. The confirm listener gets both these arrays and the
                    // starting mode and colour.
                    int[] selectedTabRef = new int[1];
                    int initialMode = AppUtils2.getThemeMode(mainActivity);
                    selectedTabRef[0] = initialMode;
                    int initialColor = AppUtils2.getPalette(mainActivity);
                    int[] selectedColorRef = new int[]{initialColor};
                    // Themed context used only to resolve the dialog colours
                    ContextThemeWrapper context;
                    try {
                        boolean dark = AppUtils2.isDarkTheme(mainActivity);
                        Configuration configuration = new Configuration(mainActivity.getResources().getConfiguration());
                        // 32 and 16 are the night-yes and night-no uiMode values, and -49 clears
                        // the two night bits (0x30). Example: uiMode 0x11 in dark mode gives (0x11
                        // & ~0x30) | 0x20 = 0x21.
                        configuration.uiMode = (dark ? 32 : 16) | (configuration.uiMode & -49);
                        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mainActivity.createConfigurationContext(configuration), R.style.Theme_Ps2_Main);
                        Resources.Theme theme = contextThemeWrapper.getTheme();
                        int colorIndex = AppUtils2.getPalette(mainActivity);
                        int[] styles = FontLoader.paletteStyles;
                        // A palette index outside 0..287 uses entry 288. For example, -1 or 300
                        // both pick styles[288], so the array needs at least 289 entries.
                        theme.applyStyle(colorIndex >= 0 && colorIndex < 288 ? styles[colorIndex] : styles[288], true);
                        context = contextThemeWrapper;
                    } catch (Throwable ignored) {
                        context = mainActivity;
                    }
                    int surface = ThemeUtils.resolveColor(context, R.attr.colorSurface, -14999772);
                    int onSurface = ThemeUtils.resolveColor(context, R.attr.colorOnSurface, -1);
                    int outline = ThemeUtils.resolveColor(context, R.attr.colorOnSurfaceVariant, -5592406);
                    int primary = ThemeUtils.resolveColor(context, R.attr.colorPrimary, -13669377);
                    int onPrimary = ThemeUtils.resolveColor(context, R.attr.colorOnPrimary, -1);
                    int border = ThemeUtils.resolveColor(context, R.attr.colorOutline, -8947849);
                    int variant = ThemeUtils.resolveColor(context, R.attr.colorSurfaceVariant, -14012618);
                    Dialog dialog = new Dialog(mainActivity);
                    // 1 is the no-title window feature. It must be requested before
                    // setContentView.
                    dialog.requestWindowFeature(1);
                    LinearLayout root = new LinearLayout(mainActivity);
                    // 1 makes the layout vertical.
                    root.setOrientation(1);
                    // 1 is right-to-left, which matches the right-to-left labels.
                    root.setLayoutDirection(1);
                    int hPad = DialogViews.dp(mainActivity, 20.0f);
                    int topPad = DialogViews.dp(mainActivity, 18.0f);
                    int endPad = DialogViews.dp(mainActivity, 20.0f);
                    root.setPadding(hPad, topPad, endPad, DialogViews.dp(mainActivity, 14.0f));
                    root.addView(DialogViews.createLabel(mainActivity, faUiTypeface, "تم برنامه", 18.0f, onSurface, true, 0));
                    root.addView(DialogViews.createLabel(mainActivity, faUiTypeface, "حالت نمایش", 12.0f, outline, false, 14));
                    LinearLayout menuRow = new LinearLayout(root.getContext());
                    menuRow.setOrientation(0);
                    TextView[] menuTabViews = new TextView[3];
                    // Three mode tabs. Each TabClickListener gets the shared selection array, its
                    // own index, every tab view and the colours, so a tap can restyle the whole
                    // row. updateTabs below paints the starting selection.
                    for (int tab = 0; tab < 3; tab++) {
                        TextView label = DialogViews.createLabel(mainActivity, faUiTypeface, DialogViews.menuLabels[tab], 13.0f, onSurface, true, 0);
                        // 17 centres the text both ways.
                        label.setGravity(17);
                        label.setPadding(DialogViews.dp(mainActivity, 6.0f), DialogViews.dp(mainActivity, 10.0f), DialogViews.dp(mainActivity, 6.0f), DialogViews.dp(mainActivity, 10.0f));
                        // Width 0 with weight 1 gives each of the three tabs an equal share; -2 is
                        // wrap_content height.
                        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, -2, 1.0f);
                        weight.setMargins(DialogViews.dp(mainActivity, 3.0f), DialogViews.dp(mainActivity, 6.0f), DialogViews.dp(mainActivity, 3.0f), 0);
                        label.setLayoutParams(weight);
                        int finalI = tab;
                        label.setOnClickListener(new TabClickListener(selectedTabRef, finalI, mainActivity, menuTabViews, primary, onPrimary, variant, onSurface));
                        menuTabViews[tab] = label;
                        menuRow.addView(label);
                    }
                    root.addView(menuRow);
                    DialogViews.updateTabs(mainActivity, menuTabViews, selectedTabRef[0], primary, onPrimary, variant, onSurface);
                    root.addView(DialogViews.createLabel(mainActivity, faUiTypeface, "رنگ برنامه را روی چرخه انتخاب کنید", 12.0f, outline, false, 16));
                    ColorWheelView colorWheelView = new ColorWheelView(root.getContext(), null);
                    // The wheel is the smaller of 230dp and the screen width minus 120dp. Example
                    // at density 2: a 720px screen gives min(460, 480) = 460px, and a 480px screen
                    // gives min(460, 240) = 240px.
                    int wheelSize = Math.min(DialogViews.dp(mainActivity, 230.0f), mainActivity.getResources().getDisplayMetrics().widthPixels - DialogViews.dp(mainActivity, 120.0f));
                    LinearLayout.LayoutParams wheelLp = new LinearLayout.LayoutParams(wheelSize, wheelSize);
                    // 1 centres the wheel horizontally.
                    wheelLp.gravity = 1;
                    wheelLp.topMargin = DialogViews.dp(mainActivity, 10.0f);
                    colorWheelView.setLayoutParams(wheelLp);
                    root.addView(colorWheelView);
                    LinearLayout swatchRow = new LinearLayout(root.getContext());
                    swatchRow.setOrientation(0);
                    swatchRow.setGravity(17);
                    LinearLayout.LayoutParams swatchLp = new LinearLayout.LayoutParams(-1, -2);
                    swatchLp.topMargin = DialogViews.dp(mainActivity, 12.0f);
                    swatchRow.setLayoutParams(swatchLp);
                    GradientDrawable[] swatches = new GradientDrawable[4];
                    // Four round swatches. The first is 30dp and the rest 24dp, each with a 1.5dp
                    // stroke in the border colour at alpha 160. The drawables are kept so
                    // DownloadTask2 can recolour them.
                    for (int swatchIndex = 0; swatchIndex < 4; swatchIndex++) {
                        View swatch = new View(root.getContext());
                        int swatchSize = DialogViews.dp(mainActivity, swatchIndex == 0 ? 30.0f : 24.0f);
                        LinearLayout.LayoutParams swatchParams = new LinearLayout.LayoutParams(swatchSize, swatchSize);
                        swatchParams.setMargins(DialogViews.dp(mainActivity, 4.0f), 0, DialogViews.dp(mainActivity, 4.0f), 0);
                        swatch.setLayoutParams(swatchParams);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        // 1 is the oval shape.
                        gradientDrawable.setShape(1);
                        swatches[swatchIndex] = gradientDrawable;
                        gradientDrawable.setStroke(DialogViews.dp(mainActivity, 1.5f), ColorUtils.withAlpha(border, 160));
                        swatch.setBackground(gradientDrawable);
                        swatchRow.addView(swatch);
                    }
                    TextView colorName = DialogViews.createLabel(mainActivity, faUiTypeface, "", 12.0f, onSurface, true, 0);
                    ((LinearLayout.LayoutParams) colorName.getLayoutParams()).setMarginStart(DialogViews.dp(mainActivity, 10.0f));
                    swatchRow.addView(colorName);
                    root.addView(swatchRow);
                    // Mode 3 of DownloadTask2, given the colour array, the swatches and the name
                    // label. It runs once right after the wheel gets the starting colour. It is
                    // also handed to the pick callback and the reset listener.
                    DownloadTask2 runnable = new DownloadTask2(selectedColorRef, mainActivity, swatches, colorName, 3);
                    colorWheelView.setSelection(selectedColorRef[0]);
                    runnable.run();
                    colorWheelView.setOnPickListener(new ColorPickCallback(selectedColorRef, runnable));
                    TextView resetBtn = DialogViews.createLabel(mainActivity, faUiTypeface, "بازگشت به رنگ پیش\u200cفرض", 12.0f, primary, true, 0);
                    resetBtn.setGravity(17);
                    resetBtn.setPadding(DialogViews.dp(mainActivity, 8.0f), DialogViews.dp(mainActivity, 8.0f), DialogViews.dp(mainActivity, 8.0f), DialogViews.dp(mainActivity, 8.0f));
                    LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(-2, -2);
                    lp4.gravity = 1;
                    lp4.topMargin = DialogViews.dp(mainActivity, 2.0f);
                    resetBtn.setLayoutParams(lp4);
                    resetBtn.setOnClickListener(new ClickHandler(selectedColorRef, colorWheelView, runnable, 4));
                    root.addView(resetBtn);
                    LinearLayout actionsRow = new LinearLayout(mainActivity);
                    actionsRow.setOrientation(0);
                    LinearLayout.LayoutParams actionsLp = new LinearLayout.LayoutParams(-1, -2);
                    actionsLp.topMargin = DialogViews.dp(mainActivity, 12.0f);
                    actionsRow.setLayoutParams(actionsLp);
                    TextView confirmBtn = DialogViews.createLabel(mainActivity, faUiTypeface, "تأیید", 14.0f, onPrimary, true, 0);
                    confirmBtn.setGravity(17);
                    confirmBtn.setPadding(0, DialogViews.dp(mainActivity, 11.0f), 0, DialogViews.dp(mainActivity, 11.0f));
                    confirmBtn.setBackground(DialogViews.roundedBackground(primary, 16.0f, mainActivity, 0, 0));
                    confirmBtn.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                    // Confirm gets the dialog, the live tab and colour arrays, the starting mode
                    // and colour, and theme task 8.
                    confirmBtn.setOnClickListener(new ThemeDialogClickListener(dialog, selectedTabRef, initialMode, selectedColorRef, initialColor, mainActivity, themeRunnable));
                    TextView cancelBtn = DialogViews.createLabel(mainActivity, faUiTypeface, "انصراف", 14.0f, onSurface, true, 0);
                    cancelBtn.setGravity(17);
                    cancelBtn.setPadding(0, DialogViews.dp(mainActivity, 11.0f), 0, DialogViews.dp(mainActivity, 11.0f));
                    cancelBtn.setBackground(DialogViews.roundedBackground(variant, 16.0f, mainActivity, 0, 0));
                    LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
                    cancelLp.setMarginStart(DialogViews.dp(mainActivity, 10.0f));
                    cancelBtn.setLayoutParams(cancelLp);
                    // Cancel only gets the dialog, so the choices held in the arrays are not
                    // passed on.
                    cancelBtn.setOnClickListener(new DialogDismissListener(dialog, 1));
                    actionsRow.addView(confirmBtn);
                    actionsRow.addView(cancelBtn);
                    root.addView(actionsRow);
                    ScrollView dialogContent = new ScrollView(mainActivity);
                    dialogContent.setFillViewport(false);
                    // 2 turns off the overscroll glow.
                    dialogContent.setOverScrollMode(2);
                    dialogContent.addView(root);
                    // The rounded surface background uses a 1px border at alpha 90. clipToOutline
                    // below trims the child views to its corners.
                    dialogContent.setBackground(DialogViews.roundedBackground(surface, 24.0f, mainActivity, 1, ColorUtils.withAlpha(border, 90)));
                    dialogContent.setClipToOutline(true);
                    dialog.setContentView(dialogContent);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // A transparent window background lets only the rounded content drawable
                        // show.
                        window.setBackgroundDrawable(new ColorDrawable(0));
                        // The width is the screen width minus 40dp, capped at 360dp. Example at
                        // density 3: a 1080px screen gives min(960, 1080) = 960px.
                        int width = Math.min(mainActivity.getResources().getDisplayMetrics().widthPixels - DialogViews.dp(mainActivity, 40.0f), DialogViews.dp(mainActivity, 360.0f));
                        // 90% of the screen height, handed to CardStartAction together with the
                        // window and width.
                        int h = (int) (mainActivity.getResources().getDisplayMetrics().heightPixels * 0.9f);
                        window.setLayout(width, -2);
                        window.getAttributes().height = -2;
                        dialogContent.setMinimumHeight(0);
                        window.setDimAmount(0.55f);
                        // Posted on root so it runs after the first layout pass, when the
                        // content's measured size is known.
                        root.post(new CardStartAction(dialogContent, h, window, width));
                    }
                    // If there is no window, the dialog is still shown, just without the sizing
                    // and dim above.
                    dialog.show();
                }
                break;
        }
    }
}
