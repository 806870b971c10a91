package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.top.Ps2Games.Activityse.CoFxxx;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.Activityse.MA;
import android.top.Ps2Games.Activityse.SRccc;
import android.top.Ps2Games.Activityse.VideoGameSetting;
import android.top.Ps2Games.ui.GuideOverlayFragmentGM;
import android.top.Ps2Games.ui.GuideOverlayFragmentMA;
import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import app.core.ActionListener;
import app.core.ActivityAction;
import app.core.BackEventRunnable;
import app.core.BackInvokedApi33Compat;
import app.core.BackInvokedApi34Compat;
import app.core.BackProgressHandler;
import app.core.CallbackList;
import app.core.CallbackReference;
import app.core.DismissAction;
import app.core.GameListAdapter;
import app.core.LifecycleOwner;
import app.core.LifecycleState;
import app.core.Matcher2;
import app.core.SheetHelper;
import app.core.SearchBarController;
import app.core.DialogQueue;
import app.core.AdManager;
import app.core.BaseFragment;
import app.core.DownloadController;
import app.core.GuideOverlayView;
import app.core.SheetAction;
import app.core.StoreActionTask;

public final class QTGWymiD {

    
    public final CallbackList l;

    
    public OnBackInvokedCallback fmm;

    
    public OnBackInvokedDispatcher uy;

    
    public final Runnable VSD;

    
    public ActionListener gMu;

    
    public boolean fuG;

    
    public boolean rK;

    
    public QTGWymiD(Runnable fallbackOnBackPressed) {
        VSD = fallbackOnBackPressed;
        l = new CallbackList();

        // Below API 33 fmm stays null, which makes fmm(boolean) a no-op. On API 34 and up, the
        // callback also gets back-started and progress events. On 33 it only gets the invoke.
        if (Build.VERSION.SDK_INT >= 33) {
            OnBackInvokedCallback callback;

            if (Build.VERSION.SDK_INT >= 34) {
                BackProgressHandler onBackStarted = new BackProgressHandler(this, 0 );
                BackProgressHandler onBackProgressed = new BackProgressHandler(this, 1);
                BackEventRunnable onBackInvoked = new BackEventRunnable(this, 0);
                BackEventRunnable onBackCancelled = new BackEventRunnable(this, 1);
                callback = BackInvokedApi34Compat.INSTANCE.createCallback(
                        onBackStarted,
                        onBackProgressed,
                        onBackInvoked,
                        onBackCancelled
                );
            } else {
                BackEventRunnable onBackInvoked = new BackEventRunnable(this, 2);
                callback = BackInvokedApi33Compat.INSTANCE.createCallback(onBackInvoked);
            }

            fmm = callback;
        }
    }

    /**
     * Null arguments throw at the getClass calls. An owner whose lifecycle is already destroyed
     * gets nothing added, so its callback never takes part in dispatch.
     */
    public final void VSD(LifecycleOwner owner, ActionListener callback) {
        owner.getClass();
        callback.getClass();
        androidx.lifecycle.QTGWymiD lifecycle = owner.getLifecycle();
        if (lifecycle.gMu == LifecycleState.DESTROYED) return;

        OnBackPressedDispatcher$LifecycleOnBackPressedCancellable lifecycleOnBackPressedCancellable = new OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(this, lifecycle, callback);
        callback.cancellables.add(lifecycleOnBackPressedCancellable);

        // The enabled state is refreshed once here for the new callback. After that, changes to
        // the callback's enabled flag reach updateEnabledCallbacks through the reference set on
        // the next line.
        uy();
        callback.enabledChangedCallback = new CallbackReference(0, this, QTGWymiD.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0);
    }

    /**
     * Recomputes whether at least one callback is enabled. The platform callback is touched only
     * when that answer changes, and only on API 33 and up. Below that, just the field is updated.
     */
    public final void uy() {
        boolean oldValue = fuG;
        boolean newValue = false;
        CallbackList callbacks = l;
        if (callbacks == null || !callbacks.isEmpty()) {
            Iterator<ActionListener> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().enabled) {
                    newValue = true;
                    break;
                }
            }
        }
        fuG = newValue;
        if (newValue != oldValue && Build.VERSION.SDK_INT >= 33) {
            fmm(newValue);
        }
    }

    
    /**
     * Registers or unregisters the platform callback only when both the dispatcher uy and the
     * callback fmm are set. rK records the current registration, so repeated calls with the same
     * value never register or unregister twice.
     */
    public final void fmm(boolean shouldEnable) {
        OnBackInvokedDispatcher dispatcher = uy;
        if (dispatcher == null) return;
        OnBackInvokedCallback callback = fmm;
        if (callback == null) return;

        BackInvokedApi33Compat backCompat = BackInvokedApi33Compat.INSTANCE;
        if (shouldEnable && !rK) {
            backCompat.register(dispatcher, 0, callback);
            rK = true;
        } else if (!shouldEnable && rK) {
            backCompat.unregister(dispatcher, callback);
            rK = false;
        }
    }

    
    /**
     * Ends an in-progress back gesture by dropping the captured callback.
     */
    public final void l() {
        if (gMu == null) {
            // Looks up the topmost enabled callback; the result is not used.
            List callbacks = l;
            ListIterator<ActionListener> descItr = callbacks.listIterator(callbacks.size());
            ActionListener previous = null;
            while (descItr.hasPrevious()) {
                previous = descItr.previous();
                if (previous.enabled) {
                    break;
                }
            }
            ActionListener prevEnabledCallback = previous;
        }
        gMu = null;
    }

    /**
     * Handles one back press. It uses the callback already captured in gMu, or else scans from the
     * end of l for the most recently added enabled callback. When none is enabled, the fallback
     * passed to the constructor runs instead.
     */
    public final void gMu() {
        ActionListener callback = gMu;
        if (callback == null) {
            CallbackList callbacks = l;
            ListIterator<ActionListener> descItr = callbacks.listIterator(callbacks.getSize());
            while (true) {
                if (descItr.hasPrevious()) {
                    callback = descItr.previous();
                    if (callback.enabled) {
                        break;
                    }
                } else {
                    callback = null;
                    break;
                }
            }
        }
        // gMu is cleared before the handler runs, so a handler that starts another dispatch never
        // sees a stale callback.
        gMu = null;
        if (callback != null) {
            // The callback's kind selects which owner handles the back press.
            switch (callback.kind) {
                case 0: {
                    CoFxxx activity = (CoFxxx) callback.owner;
                    activity.finish();
                    break;
                }
                case 1: {
                    Matcher2 host = (Matcher2) callback.owner;
                    host.executePendingActions(true);
                    if (host.backPressedCallback.enabled) {
                        host.popBackStackImmediate();
                    } else {
                        // With the host's own back callback disabled, the press goes on to the
                        // host's own dispatcher rather than popping its back stack.
                        host.backDispatcher.gMu();
                    }
                    break;
                }
                case 2: {
                    GMddd activity = (GMddd) callback.owner;
                    DialogQueue dialogs = GMddd.coinDialogs;
                    BaseFragment fragment = activity.getFragmentHost().findFragmentByTag("GuideOverlay");
                    if (fragment instanceof GuideOverlayFragmentGM && fragment.isShowing()) {
                        GuideOverlayView guideOverlayView = ((GuideOverlayFragmentGM) fragment).overlayView;
                        if (guideOverlayView != null) {
                            guideOverlayView.dismiss();
                        }
                    } else {
                        // Checks run in a fixed order: guide overlay first, then the expanded
                        // search bar, then the data card. Only when the card is shown does the
                        // download or extract state decide between a prompt and hiding the panel.
                        SearchBarController uiController = activity.searchController;
                        if (uiController != null && uiController.expanded) {
                            uiController.close();
                        } else if (activity.dataCard.getVisibility() != 0) {
                            activity.startActivity(new Intent(activity, (Class<?>) MA.class));
                            activity.finish();
                        } else {
                            DownloadController downloadController = (DownloadController) AdManager.getInstance().value;
                            if (downloadController != null && downloadController.isExtractPending) {
                                DismissAction dismissAction = new DismissAction(activity);
                                ActivityAction applySub = new ActivityAction(activity, 4);
                                GMddd.coinDialogs.enqueueNotice(9, "استخراج در پس\u200cزمینه؟", "استخراج فایل\u200cها در حال انجام است. می\u200cتوانید آن را در پس\u200cزمینه ادامه دهید و از اعلان بالای صفحه مدیریتش کنید، یا همین\u200cجا متوقفش کنید.", "ادامه در پس\u200cزمینه", "توقف استخراج", applySub, dismissAction);
                            } else if (downloadController != null && downloadController.isDownloading) {
                                ActivityAction applySub2 = new ActivityAction(activity, 5);
                                ActivityAction cancelLabel = new ActivityAction(activity, 6);
                                GMddd.coinDialogs.enqueueNotice(8, "دانلود در پس\u200cزمینه؟", "اگر ادامه در پس\u200cزمینه را بزنید، دانلود از اعلان بالای صفحه ادامه پیدا می\u200cکند و می\u200cتوانید از همان\u200cجا مدیریتش کنید. با «لغو دانلود» دانلود متوقف می\u200cشود.", "ادامه در پس\u200cزمینه", "لغو دانلود", cancelLabel, applySub2);
                            } else if (activity.dataCard.getVisibility() == 0) {
                                activity.hideDownloadPanel();
                            } else {
                                activity.startActivity(new Intent(activity, (Class<?>) MA.class));
                                activity.finish();
                            }
                        }
                    }
                    break;
                }
                case 3: {
                    ItemDetailsFragment activity = (ItemDetailsFragment) callback.owner;
                    SheetHelper helper = activity.sheetHelper;
                    if (helper == null) {
                        if (activity.expanded) {
                            if (activity.expanded) {
                                // Touch input is blocked for 600 ms while the sheet collapses. For
                                // example, an uptime of 10000 gives 10600.
                                activity.touchBlockedUntil = SystemClock.uptimeMillis() + 600;
                                activity.collapse(true);
                            }
                        } else {
                            // Closes the fragment only when it is already collapsed. An expanded
                            // one collapses first.
                            activity.close();
                        }
                    } else {
                        helper.dismiss(true);
                    }
                    break;
                }
                case 4: {
                    MA activity = (MA) callback.owner;
                    boolean shown = MA.flowShown;
                    BaseFragment fragment = activity.getFragmentHost().findFragmentByTag("guide");
                    if (fragment instanceof GuideOverlayFragmentMA && fragment.isShowing()) {
                        GuideOverlayView guideOverlayView = ((GuideOverlayFragmentMA) fragment).guideView;
                        if (guideOverlayView != null) {
                            guideOverlayView.dismiss();
                        }
                    } else {
                        DialogQueue dialogHelper = activity.dialogHelper;
                        dialogHelper.pendingDismissed = true;
                        dialogHelper.pendingAction = new StoreActionTask(dialogHelper, 1);
                        dialogHelper.pendingIntsA = new int[]{-1750963, 0, 0};
                        SheetAction onSecondary = new SheetAction(dialogHelper, 2);
                        DismissAction dismissAction2 = new DismissAction();
                        dialogHelper.showMessageDialog("با ثبت نظر از ما حمایت کنید", "خروج", onSecondary, null, null, "لغو", dismissAction2, true);
                    }
                    break;
                }
                case 5: {
                    Activity cls = (SRccc) callback.owner;
                    String[] keys = SRccc.DISCOUNT_PERCENT_KEYS;
                    // The fade transition is set before finish so it applies to this exit.
                    cls.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    cls.finish();
                    break;
                }
                default: {
                    VideoGameSetting activity = (VideoGameSetting) callback.owner;
                    int flags = VideoGameSetting.INITIAL_FLAGS;
                    GameListAdapter adapter = activity.gameListAdapter;
                    // While the adapter's player is fullscreen, back only leaves fullscreen.
                    // Otherwise items are released and the activity finishes.
                    if (adapter == null || adapter.videoPlayer == null || !adapter.videoPlayer.fullscreen) {
                        activity.releaseItems();
                        activity.finish();
                    } else {
                        if (adapter.videoPlayer != null && adapter.videoPlayer.fullscreen) {
                            adapter.videoPlayer.exitFullscreen(true);
                        }
                    }
                    break;
                }
            }
        } else {
            VSD.run();
        }
    }
}
