/*
 * Runs one of several unrelated jobs chosen by an integer kind, each reading its inputs from the
 * target and payload fields set at construction. Kind 4 finishes a backup restore and releases
 * queued work, 6 queries a bound login-check service, and 7 and 8 refresh a rewards screen's
 * banner and reward slots. Kind 17 resolves and fetches a remote response with temporary-URL
 * renewal, and the remaining kinds forward a result, size a dialog, chain two runnables or
 * complete a download. Callers must pair each kind with the matching object types, since the casts
 * are unchecked.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.StrictMode;
import android.os.SystemClock;
import android.top.Ps2Games.Activityse.CoinFreeActivity;
import android.top.Ps2Games.Activityse.GMddd;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.adivery.sdk.AdiveryBannerAdView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public final class TaskRunner implements Runnable {
    public final int kind;
    /**
     * Second input of the job; its type depends on kind, e.g. a Context for 4, a login callback
     * for 6, or a string for 8, 17, 19 and 27.
     */
    public final Object payload;
    /**
     * Main object the job acts on or reports to; its type also depends on kind.
     */
    public final Object target;

    /**
     * Argument order differs from the three-argument constructor below: kind comes first and the
     * payload must be a Context.
     */
    public TaskRunner(int kind, Context context, Object target) {
        this.kind = kind;
        this.payload = context;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = kind;
        // Kinds without a case here do nothing.
        switch (i) {
            case 4: {
                Context context = (Context) payload;
                ActionListener2 callback = (ActionListener2) target;
                int result;
                try {
                    result = BackupManager.restoreBackup(context);
                } catch (Throwable throwable) {
                    // Any failure while restoring is treated as result 4.
                    result = 4;
                }
                // Only results 1 to 5 are accepted; any other value throws a NullPointerException
                // through throw null.
                if (result != 1 && result != 2 && result != 3 && result != 4 && result != 5) {
                    throw null;
                }
                // Results 1, 2 and 5 schedule a flush; 3 and 4 do not.
                if (result == 1 || result == 2 || result == 5) {
                    BackupManager.scheduleFlush(context);
                }
                List<Runnable> pending = null;
                // Decrements the pending count without going below zero, and drains the queue when
                // it reaches zero; e.g. count 1 with two queued tasks becomes 0, both tasks are
                // copied out and the queue is cleared.
                synchronized (BackupManager.pendingLock) {
                    int count = BackupManager.pendingCount;
                    if (count > 0) { count--; BackupManager.pendingCount = count; }
                    if (count == 0 && !BackupManager.pendingTasks.isEmpty()) {
                        pending = new ArrayList(BackupManager.pendingTasks);
                        BackupManager.pendingTasks.clear();
                    }
                }
                // Released tasks are posted to the main handler in queue order after the lock is
                // released.
                if (pending != null) {
                    for (Runnable runnable : pending) {
                        BackupManager.mainHandler.post(runnable);
                    }
                }
                // The result reaches the callback through the main handler, after any released
                // tasks have been posted.
                if (callback != null) {
                    BackupManager.mainHandler.post(new TaskRunnable(result, 1, callback));
                }
                return;
            }
            case 6: {
                IBinder binder6 = (IBinder) target;
                LoginCallback callback6 = (LoginCallback) payload;
                try {
                    IInterface service;
                    // A null binder leaves service null, which throws at the null check below and
                    // ends in report(4).
                    if (binder6 == null) {
                        service = null;
                    } else {
                        // Uses the in-process implementation when one is registered for this
                        // interface token; otherwise the remote binder is wrapped.
                        IInterface local = binder6.queryLocalInterface("com.farsitel.bazaar.ILoginCheckService");
                        if (local instanceof IInterface) {
                            service = (IInterface) local;
                        } else {
                            BinderHolder holder6 = new BinderHolder();
                            service = holder6;
                            holder6.binder = binder6;
                        }
                    }
                    BinderHolder loginService = (BinderHolder) service;
                    if (loginService == null) {
                        throw null;
                    }
                    // Sends transaction code 1 carrying only the interface token; the reply holds
                    // any remote exception, then an int where nonzero maps to report 1 and zero to
                    // report 2.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    int code;
                    try {
                        data.writeInterfaceToken("com.farsitel.bazaar.ILoginCheckService");
                        loginService.binder.transact(1, data, reply, 0);
                        reply.readException();
                        code = reply.readInt() != 0 ? 1 : 0;
                    } finally {
                        // Both parcels go back to the pool even when the transaction throws.
                        reply.recycle();
                        data.recycle();
                    }
                    callback6.report(code != 0 ? 1 : 2);
                } catch (Exception exception) {
                    // Any exception, including a remote one rethrown by readException, is reported
                    // as 4.
                    callback6.report(4);
                }
                return;
            }
            case 7: {
                CoinFreeActivity activity = (CoinFreeActivity) target;
                AdiveryBannerAdView adiveryBannerAdView = (AdiveryBannerAdView) payload;
                // Skips loading when the activity is finishing or destroyed, so no ad is requested
                // for a closing screen.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    adiveryBannerAdView.loadAd();
                }
                return;
            }
            case 8: {
                DecorViewHolder holder8 = (DecorViewHolder) target;
                String string8 = (String) payload;
                CoinFreeActivity activity8 = (CoinFreeActivity) holder8.activity;
                // loadRequested is cleared before the lifecycle check, so it is reset even when
                // the activity is going away.
                activity8.loadRequested = false;
                boolean[] claimed = activity8.rewardPending;
                if (activity8.isFinishing() || activity8.isDestroyed()) {
                    return;
                }
                // Resets reload bookkeeping: reload requested, pending reload cleared and the
                // retry counter back to zero.
                boolean reloadRequested = true;
                activity8.reloadRequested = reloadRequested;
                activity8.pendingReload = false;
                activity8.refreshAttempts = 0;
                if (activity8.adapter != null) {
                    // Every slot marked as claimed is unmarked, and its adapter item is refreshed
                    // with state 1.
                    for (int k = 0; k < claimed.length; k++) {
                        if (claimed[k]) {
                            claimed[k] = false;
                            activity8.adapter.updateItem(k, reloadRequested ? 1 : 0, null, null, reloadRequested);
                        }
                    }
                }
                // The video slot, index 4, is only reconsidered when video rewards carry a
                // positive coin amount.
                if (activity8.adapter != null && activity8.videoRewardCoins > 0) {
                    activity8.updateVideoCount();
                    // When no more videos are allowed, the cooldown is either started or resumed
                    // from the stored last view time.
                    if (!activity8.canWatchVideo()) {
                        String decorView = activity8.backgroundExecutor.getStorage().getSecureValue("last_view_time");
                        // No stored time yet: the payload time becomes the start and the full
                        // configured cooldown runs.
                        if (CoinFreeActivity.isEmptyOrZero(decorView)) {
                            activity8.backgroundExecutor.storeValue("last_view_time", string8);
                            activity8.startCountdown(4, activity8.videoRewardTime, "تا ویدیوی بعدی", reloadRequested, false);
                        } else {
                            // Otherwise the remaining cooldown is derived from the stored time,
                            // the payload time and the configured reward time.
                            long remainingTime = CoinFreeActivity.remainingTime(decorView, string8, activity8.videoRewardTime);
                            if (remainingTime > 0) {
                                activity8.startCountdown(4, remainingTime, "تا ویدیوی بعدی", true, false);
                            } else {
                                // Cooldown over: both counters are reset to "0", any running timer
                                // for slot 4 is cancelled, and the slot is shown as available
                                // again.
                                activity8.preferences.storeSecure("video_count", "0");
                                activity8.preferences.storeSecure("last_view_time", "0");
                                CountDownTimer countDownTimer = activity8.countdownTimers[4];
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                claimed[4] = false;
                                activity8.adapter.updateItem(4, 1, null, null, true);
                                activity8.updateVideoCount();
                            }
                        }
                    }
                }
                // Each remaining slot is checked with its own storage key, configured time and a
                // further numeric argument, all against the same payload time.
                activity8.checkRewardStatus(0, "telegram_reward", activity8.telegramRewardTime, 3, string8);
                activity8.checkRewardStatus(1, "follow_reward", activity8.followRewardTime, 1, string8);
                activity8.checkRewardStatus(2, "youtube_reward", activity8.youtubeRewardTime, 4, string8);
                activity8.checkRewardStatus(3, "aparat_reward", activity8.aparatRewardTime, 2, string8);
                activity8.checkRewardStatus(5, "daily_reward", activity8.dailyRewardTime, 5, string8);
                return;
            }
            case 17: {
                RequestSender sender17 = (RequestSender) target;
                SecureCoinStore store17 = sender17.prefs;
                String string17 = (String) payload;
                try {
                    // Called once up front; its result is not used here.
                    sender17.currentBootToken();
                    // One-time migration per key: clears the stored response2_ entry and sets the
                    // flag, so later runs skip this block.
                    if (!"1".equals(store17.getSecureValue("file_cache_migrated_" + string17))) {
                        store17.storeSecure("response2_" + string17, "");
                        store17.storeSecure("file_cache_migrated_" + string17, "1");
                    }
                    // A cached body that getFreshCachedBody still returns ends the request early
                    // as a success.
                    String s = sender17.getFreshCachedBody(string17);
                    if (s != null) {
                        sender17.notifySuccess(string17, s);
                        return;
                    }
                    String u = store17.getSecureValue(string17);
                    boolean fromCache;
                    // No stored URL: a temporary one is fetched, and fromCache is set true to mark
                    // it as just fetched.
                    if (RequestSender.isBlank(u)) {
                        u = sender17.fetchTempUrl(string17);
                        fromCache = true;
                    } else {
                        // A stored URL is renewed only when its anchor is set and not ahead of the
                        // elapsed clock, the stored boot token matches the current one, and the
                        // URL is within 60 seconds of its stored expiry or past it.
                        long anchor2 = store17.getSecureLong(string17 + "_anchor", -1);
                        long now = SystemClock.elapsedRealtime();
                        boolean elapsedOk = anchor2 >= 0 && now >= anchor2;
                        boolean expiryOk = elapsedOk && RequestSender.isSameSession(store17.getSecureValue(string17 + "_boot"), sender17.currentBootToken());
                        if (expiryOk) {
                            // E.g. with expiry 500000 the threshold is 440000: now 430000 keeps
                            // the stored URL, while now 445000 renews it.
                            expiryOk = now >= store17.getSecureLong(string17 + "_expiry", 0) - 60000;
                        }
                        if (expiryOk) {
                            u = sender17.fetchTempUrl(string17);
                            fromCache = true;
                        } else {
                            long anchor3 = store17.getSecureLong(string17 + "_anchor", -1);
                            long now3 = SystemClock.elapsedRealtime();
                            boolean elapsed3 = anchor3 >= 0 && now3 >= anchor3;
                            boolean boot3 = elapsed3 && RequestSender.isSameSession(store17.getSecureValue(string17 + "_boot"), sender17.currentBootToken());
                            if (boot3) {
                                store17.getSecureLong(string17 + "_expiry", 0);
                            }
                            // The stored URL is used as is, so an access denial below still gets
                            // one retry with a new URL.
                            fromCache = false;
                        }
                    }
                    String body;
                    try {
                        body = sender17.fetchJson(string17, u);
                    } catch (AccessDeniedException e17) {
                        // A denial with a just-fetched URL is final. Otherwise the URL is
                        // invalidated and one retry is made with a new one; a second denial also
                        // becomes a FetchException.
                        if (fromCache) {
                            throw new FetchException(1, null, "Access denied even with a fresh temp URL (" + e17.code + ")");
                        }
                        sender17.invalidateTempUrl(string17);
                        String freshUrl = sender17.fetchTempUrl(string17);
                        try {
                            body = sender17.fetchJson(string17, freshUrl);
                        } catch (AccessDeniedException e2) {
                            throw new FetchException(1, null, "Access denied even with a fresh temp URL (" + e2.code + ")");
                        }
                    }
                    sender17.notifySuccess(string17, body);
                } catch (Throwable t) {
                    t.toString();
                    // Every failure, including the FetchException from a repeated denial, is
                    // passed to notifyFailure for this key.
                    sender17.notifyFailure(string17, t);
                }
                return;
            }
            case 18: {
                ResponseHandler callback18 = (ResponseHandler) target;
                Throwable error = (Throwable) payload;
                // Delivers the error to the handler on whichever thread runs this task; kind 19
                // does the same for a success body.
                callback18.onError(error);
                return;
            }
            case 19: {
                ResponseHandler callback19 = (ResponseHandler) target;
                String response = (String) payload;
                callback19.onSuccess(response);
                return;
            }
            case 24: {
                DialogUtils host = (DialogUtils) target;
                Dialog dialog = (Dialog) payload;
                host.sizeDialog(dialog);
                return;
            }
            case 25: {
                Runnable first25 = (Runnable) target;
                Runnable second25 = (Runnable) payload;
                // Runs target before payload; if the first throws, the second does not run.
                first25.run();
                second25.run();
                return;
            }
            case 26: {
                DownloadController fileDownloader = (DownloadController) target;
                FileSpec fileSpec = (FileSpec) payload;
                fileDownloader.finishDownload(fileSpec);
                return;
            }
            case 27: {
                ComponentFactory listener27 = (ComponentFactory) target;
                String string27 = (String) payload;
                DownloadController fileDownloader27 = (DownloadController) listener27.cache;
                // Download state is reset and the panel hidden before the result is routed.
                fileDownloader27.resetState();
                fileDownloader27.hidePanel();
                // With an active activity that is still alive, the file name is posted to it
                // through the download handler; a finishing or destroyed activity gets nothing.
                if (LocaleContextWrapper.isActive()) {
                    Activity activity27 = LocaleContextWrapper.currentActivity;
                    if (!activity27.isFinishing() && !activity27.isDestroyed()) {
                        DownloadController.mainHandler.post(new DownloadResultTask((GMddd) activity27, string27, 0));
                    }
                } else {
                    // With no active activity, the file name and a stop flag are kept in static
                    // fields instead.
                    DownloadController.requestedFileName = string27;
                    DownloadController.isStopRequested = true;
                }
                return;
            }
        }
    }



    /**
     * General constructor, taking target before kind; the payload may be any object the chosen
     * case expects.
     */
    public TaskRunner(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
