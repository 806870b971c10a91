/*
 * Sends one back press to the screen-specific handling chosen by an integer kind, with the owner
 * object passed alongside it. Each case casts the owner to the type that kind expects, so a kind
 * paired with the wrong owner throws ClassCastException before any handling runs. Most cases close
 * the innermost thing that is open, such as a guide overlay, search, sheet or fullscreen player,
 * and finish or leave the screen only when nothing is open. Some cases work through shared state:
 * the static GMddd.coinDialogs queue, the AdManager singleton's value and the MainActivity's
 * dialogHelper.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Activityse.VideoGameSetting;
import android.top.Ps2Games.ui.GuideOverlayFragmentGM;
import android.top.Ps2Games.ui.GuideOverlayFragmentMA;
import android.top.Ps2Games.ui.ItemDetailsFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.ActivityAction;
import app.core.DismissAction;
import app.core.GameListAdapter;
import app.core.SheetHelper;
import app.core.SearchController;
import app.core.DialogUtils;
import app.core.AdManager;
import app.core.DownloadController;
import app.core.GuideOverlayView;
import app.core.SheetAction;
import app.core.StoreActionTask;

/**
 * Every screen's back behaviour. The screens register an {@link OnBackPressedCallback} with an
 * owner and a kind (app.core.ActionListener) through
 * {@code getOnBackPressedDispatcher().addCallback(owner, callback)}; the real
 * {@link OnBackPressedDispatcher} picks the most recently added enabled callback, and its
 * {@code handleOnBackPressed()} calls {@link #handleOnBackPressed(Object, int)} with its owner and
 * kind.
 */
public final class QTGWymiD {

    /**
     * Handles one back press for the callback of the given kind registered by owner.
     */
    public static void handleOnBackPressed(Object owner, int kind) {
        // The callback's kind selects which owner handles the back press.
        switch (kind) {
            case 0: {
                // The owner is simply finished, with no check of any state it holds.
                Activity activity = (Activity) owner;
                activity.finish();
                break;
            }
            case 1: {
                FragmentManager host = (FragmentManager) owner;
                // Pending transactions are run first so that fragments added but not yet committed
                // count toward the back stack size. With an empty stack the press is consumed and
                // nothing else happens.
                host.executePendingTransactions();
                if (host.getBackStackEntryCount() > 0) {
                    host.popBackStackImmediate();
                }
                break;
            }
            case 2: {
                // Checks run in priority order: a visible guide overlay, then an active search,
                // then whether the data card is hidden, and only then the download state.
                GMddd activity = (GMddd) owner;
                DialogUtils dialogs = GMddd.coinDialogs;
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("GuideOverlay");
                if (fragment instanceof GuideOverlayFragmentGM && fragment.isVisible()) {
                    GuideOverlayView guideOverlayView = ((GuideOverlayFragmentGM) fragment).overlayView;
                    if (guideOverlayView != null) {
                        // A visible overlay whose view is null consumes the press without doing
                        // anything.
                        guideOverlayView.dismiss();
                    }
                } else {
                    SearchController uiController = activity.searchController;
                    if (uiController != null && uiController.searchActive) {
                        uiController.close();
                    } else if (activity.dataCard.getVisibility() != 0) {
                        activity.startActivity(new Intent(activity, (Class<?>) MainActivity.class));
                        activity.finish();
                    } else {
                        // AdManager's shared value is read as the current DownloadController. A
                        // null value skips both dialogs.
                        DownloadController downloadController = (DownloadController) AdManager.getInstance().value;
                        if (downloadController != null && downloadController.isExtractPending) {
                            // A pending extraction is checked before an active download, so when
                            // both flags are set only the extraction notice (kind 9) is queued.
                            DismissAction dismissAction = new DismissAction(activity);
                            ActivityAction applySub = new ActivityAction(activity, 4);
                            GMddd.coinDialogs.enqueueNotice(9, "استخراج در پس\u200cزمینه؟", "استخراج فایل\u200cها در حال انجام است. می\u200cتوانید آن را در پس\u200cزمینه ادامه دهید و از اعلان بالای صفحه مدیریتش کنید، یا همین\u200cجا متوقفش کنید.", "ادامه در پس\u200cزمینه", "توقف استخراج", applySub, dismissAction);
                        } else if (downloadController != null && downloadController.isDownloading) {
                            ActivityAction applySub2 = new ActivityAction(activity, 5);
                            ActivityAction cancelLabel = new ActivityAction(activity, 6);
                            // The notice receives the kind 6 action before the kind 5 action,
                            // which is the reverse of the order they were created in.
                            GMddd.coinDialogs.enqueueNotice(8, "دانلود در پس\u200cزمینه؟", "اگر ادامه در پس\u200cزمینه را بزنید، دانلود از اعلان بالای صفحه ادامه پیدا می\u200cکند و می\u200cتوانید از همان\u200cجا مدیریتش کنید. با «لغو دانلود» دانلود متوقف می\u200cشود.", "ادامه در پس\u200cزمینه", "لغو دانلود", cancelLabel, applySub2);
                        } else if (activity.dataCard.getVisibility() == 0) {
                            // Earlier checks have already ruled out a hidden card, so this refresh
                            // is reached whenever neither the extraction nor the download dialog
                            // applies.
                            activity.refreshDownloadCard();
                        } else {
                            activity.startActivity(new Intent(activity, (Class<?>) MainActivity.class));
                            activity.finish();
                        }
                    }
                }
                break;
            }
            case 3: {
                ItemDetailsFragment activity = (ItemDetailsFragment) owner;
                SheetHelper helper = activity.sheetHelper;
                if (helper == null) {
                    if (activity.fullscreen) {
                        if (activity.fullscreen) {
                            // Touch input is blocked for 600 ms while the player leaves
                            // fullscreen. For example, an uptime of 10000 gives 10600.
                            activity.delayUntil = SystemClock.uptimeMillis() + 600;
                            activity.exitFullscreen(true);
                        }
                    } else {
                        // Hides the sheet only when the player is not fullscreen. A fullscreen
                        // player leaves fullscreen first.
                        activity.hideSheet();
                    }
                } else {
                    // An open sheet helper takes priority over the fullscreen and sheet state and
                    // is dismissed alone.
                    helper.dismiss(true);
                }
                break;
            }
            case 4: {
                MainActivity activity = (MainActivity) owner;
                boolean shown = MainActivity.flowShown;
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("guide");
                // The overlay is found by the tag "guide". It must be both the expected fragment
                // type and visible before the press goes to its view.
                if (fragment instanceof GuideOverlayFragmentMA && fragment.isVisible()) {
                    GuideOverlayView guideOverlayView = ((GuideOverlayFragmentMA) fragment).guideView;
                    if (guideOverlayView != null) {
                        guideOverlayView.dismiss();
                    }
                } else {
                    DialogUtils dialogHelper = activity.dialogHelper;
                    // The pending flag, action and int array are stored on the shared helper
                    // before the dialog is shown, so they are already set when either dialog
                    // button runs.
                    dialogHelper.pendingDismissed = true;
                    dialogHelper.pendingAction = new StoreActionTask(dialogHelper, 1);
                    dialogHelper.pendingIntsA = new int[]{-1750963, 0, 0};
                    SheetAction onSecondary = new SheetAction(dialogHelper, 2);
                    DismissAction dismissAction2 = new DismissAction();
                    // The primary button runs a SheetAction of kind 2 and the cancel button runs a
                    // DismissAction. Null is passed for the two middle arguments.
                    dialogHelper.showMessageDialog("با ثبت نظر از ما حمایت کنید", "خروج", onSecondary, null, null, "لغو", dismissAction2, true);
                }
                break;
            }
            case 5: {
                Activity cls = (CoinStoreActivity) owner;
                String[] keys = CoinStoreActivity.DISCOUNT_PERCENT_KEYS;
                // The fade animations are set just before finish so that the closing transition
                // uses them.
                cls.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                cls.finish();
                break;
            }
            default: {
                // Any kind outside 0 to 5 lands here, so every such kind must be registered with a
                // VideoGameSetting owner.
                VideoGameSetting activity = (VideoGameSetting) owner;
                int flags = VideoGameSetting.INITIAL_FLAGS;
                GameListAdapter adapter = activity.gameAdapter;
                // The screen is released and closed only when no adapter, no fullscreen player, or
                // a non-fullscreen player is present. For example, a null adapter finishes at
                // once.
                if (adapter == null || adapter.fullscreenPlayer == null || !adapter.fullscreenPlayer.fullscreen) {
                    activity.releaseItems();
                    activity.finish();
                } else {
                    if (adapter.fullscreenPlayer != null && adapter.fullscreenPlayer.fullscreen) {
                        // While a player is fullscreen, the press only leaves fullscreen, and the
                        // activity stays open for the next press.
                        adapter.fullscreenPlayer.exitFullscreen(true);
                    }
                }
                break;
            }
        }
    }
}
