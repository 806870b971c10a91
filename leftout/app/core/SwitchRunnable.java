// Parts of src/main/java/app/core/SwitchRunnable.java that no job of this app reaches (library code merged into the class by
// the decompiler); moved here out of the build. Kept verbatim for reference; not compiled.
// Kinds constructed in the tree: 4 (NetUtils.bindLicenseService, the Bazaar login-check timeout), 23 (GMddd, the size
// cache start) and 25 (DispatchTask2 kind 10, folder errors at the start of an extraction); those stay. No code
// constructs the kinds below, nor calls the (Object, Object) constructor (kind 19). Kinds 8, 16, 17, 22, 24 and 27 look like
// the app's own code (free-coins refresh, store-tile countdown end, extraction status, search focus, GMddd section 0,
// closing the screenshot sheet) but nothing constructs them any more.

// imports used only by the parts below
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Trace;
import android.top.Ps2Games.Activityse.CoinFreeActivity;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.top.Ps2Games.ui.MenuTileView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import com.adivery.sdk.AdiveryBannerAdView;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.material.carousel.CarouselLayoutManager;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.Objects;

// constructor (kind 19; no code calls it)
    public SwitchRunnable(Object dispatcher, Object message) {
        // Kind 19 keeps only the message as target, because the dispatcher argument is not stored;
        // run() later casts target to ExternalMessage.
        this.caseId = 19;
        this.target = message;
    }

// method loadMetadata (used only by case 20)
    private final void loadMetadata() {
        // Loads emoji metadata for the loader held in target. It fetches the font, builds a
        // typeface and a MetadataRepo from the mapped font file, and then reports to the loader's
        // callback under the loader's lock. Any Throwable along the way goes to onFailed instead
        // of onLoaded.
        FontMetadataLoader loader = (FontMetadataLoader) this.target;
        // A null callback means the load is skipped entirely, so neither callback method nor
        // cleanUp is reached on this path.
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }
        try {
            // retrieveFontInfo sits inside the outer try, so an exception from it is reported
            // through onFailed like every later failure.
            FontInfo fontInfo = loader.retrieveFontInfo();
            int resultCode = fontInfo.resultCode;
            // Code 2 only passes through the lock and then falls into the non-zero check below, so
            // it still ends in the exception.
            if (resultCode == 2) {
                // only waits for the loader's lock
                Object lock = loader.lock;
                synchronized (lock) {
                }
            }
            // Any non-zero code becomes a RuntimeException carrying the code in its message, which
            // the outer catch hands to onFailed.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            MetadataRepo metadataRepo;
            try {
                int traceFlags = TraceFlags.flags;
                // Each beginSection is matched by exactly one endSection on every path. The inner
                // section ends in its catch or right after its try. The outer section ends in its
                // catch or after the whole block.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = loader.context;
                FontInfo[] fonts = {fontInfo};
                // The typeface is built from a one-element array holding just the fetched font.
                Typeface typeface = TypefaceCompat.impl.createFromFontInfo(context, fonts, 0);
                MappedByteBuffer buffer = FontFiles.mmap(loader.context, fontInfo.uri);
                // Both the mapped buffer and the typeface are required; if either is null, the
                // load fails with an exception rather than building a partial repo.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    // If MetadataListReader.read fails on the mapped buffer, the inner catch ends
                    // the inner section and rethrows, and the outer catch then ends the outer one.
                    metadataRepo = new MetadataRepo(typeface, MetadataListReader.read(buffer));
                } catch (Throwable e) {
                    int innerTraceFlags = TraceFlags.flags;
                    Trace.endSection();
                    throw e;
                }
                Trace.endSection();
            } catch (Throwable e) {
                int traceFlags = TraceFlags.flags;
                Trace.endSection();
                throw e;
            }
            Trace.endSection();
            // The callback is read again under the lock instead of reusing the check at the start,
            // so a callback that became null in between is not invoked and the repo is dropped.
            synchronized (loader.lock) {
                LoaderCallback callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(metadataRepo);
                }
            }
            // cleanUp runs exactly once on each of the success and failure paths, always after the
            // callback has been told.
            loader.cleanUp();
            return;
        } catch (Throwable e) {
            // Every failure, including a non-zero result code and an unopenable file, reaches
            // onFailed with the original Throwable.
            synchronized (loader.lock) {
                LoaderCallback callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
            loader.cleanUp();
            return;
        }
    }

// from run(): local used only by case 11
        String str = null;

// from run() switch(caseId): cases 0 to 3
            case 0:
                /**
                 * Case 0 recreates the activity held in target; an activity that is already
                 * finishing is left alone.
                 */
                Activity activity = (Activity) this.target;
                if (!activity.isFinishing()) {
                    Handler handler = ActivityRecreator.mainHandler;
                    Method recreateMethod = ActivityRecreator.recreateMethod;
                    int sdkInt = Build.VERSION.SDK_INT;
                    // From API 28 on, recreate() is called directly, without the lifecycle hooks
                    // used below.
                    if (sdkInt >= 28) {
                        activity.recreate();
                    } else {
                        // API 26 and 27 relaunch through the reflected method, the others recreate directly
                        if ((sdkInt != 26 && sdkInt != 27 || recreateMethod != null)
                                && (ActivityRecreator.performStopMethod != null || ActivityRecreator.performStopLegacyMethod != null)) {
                            try {
                                // The reflected fields yield a token and a main-thread object; if
                                // either is null, control drops to the plain recreate at the end.
                                Object token = ActivityRecreator.activityField.get(activity);
                                if (token != null) {
                                    Object mainThread = ActivityRecreator.baseField.get(activity);
                                    if (mainThread != null) {
                                        Application application = activity.getApplication();
                                        // The lifecycle callback is registered before the relaunch
                                        // starts. A task given the application and this callback
                                        // object is posted in the finally block, whether or not
                                        // the relaunch throws.
                                        LifecycleCallbacks stopFlagSetter = new LifecycleCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(stopFlagSetter);
                                        // The first task, given the callback object and the token,
                                        // is queued on the main handler before the recreate is
                                        // requested.
                                        handler.post(new RecreateTask(stopFlagSetter, 1, token));
                                        boolean flag = sdkInt == 26 || sdkInt == 27;
                                        try {
                                            if (flag) {
                                                // Only API 26 and 27 take the reflected method with
                                                // the token and fixed remaining arguments; other
                                                // levels below 28 call recreate() between the two
                                                // posted tasks.
                                                recreateMethod.invoke(mainThread, token, null, null, 0, false, null, null, false, false);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            handler.post(new StopFlagSetter(application, 2, stopFlagSetter));
                                        }
                                        // Returning here keeps the fallback below from recreating
                                        // the activity a second time.
                                        return;
                                    }
                                }
                            } catch (Throwable t) {
                                // falls back to a plain recreate below
                            }
                        }
                        // Reached when the needed reflected members are absent, a field read gives
                        // null, or anything in the try threw, including the relaunch itself.
                        activity.recreate();
                    }
                }
                return;
            case 1:
                ((BatchWriter) this.target).flush();
                return;
            case 2:
                /**
                 * Case 2 counts the latch down once under its lock and ignores every call after
                 * the latch is closed.
                 */
                CountingLatch countingLatch = (CountingLatch) target;
                synchronized (countingLatch.lock) {
                    if (countingLatch.closed) {
                        return;
                    }
                    // Example: count 2 drops to 1 and returns. Count 1 drops to 0 and drains. A
                    // call that takes 0 to -1 records an IllegalStateException as the failure
                    // instead of draining.
                    countingLatch.count--;
                    if (countingLatch.count > 0) {
                        return;
                    } else if (countingLatch.count >= 0) {
                        countingLatch.drain();
                        return;
                    } else {
                        IllegalStateException failure = new IllegalStateException();
                        // The same lock is already held here, so this nested synchronized
                        // re-enters it without blocking.
                        synchronized (countingLatch.lock) {
                            countingLatch.failure = failure;
                        }
                        return;
                    }
                }
            /**
             * Case 3 asks the banner ad view in target to load an ad.
             */
            case 3:
                ((AdiveryBannerAdView) this.target).loadAd();
                return;

// from run() switch(caseId): cases 5 to 22
            case 5:
                /**
                 * Case 5 clears pending first, then gives the view the larger of the two bottom
                 * margins.
                 */
                RecyclerSetup recyclerSetup = (RecyclerSetup) target;
                recyclerSetup.pending = false;
                ViewGroup.LayoutParams layoutParams = recyclerSetup.view.getLayoutParams();
                /**
                 * Without margin layout params there is no margin to set, and the view is left
                 * unchanged.
                 */
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
                    // Example: baseBottom 16 and extraBottom 48 give 48. setLayoutParams is called
                    // only when the margin actually differs, so an equal margin causes no new
                    // layout pass.
                    int desired = Math.max(recyclerSetup.baseBottom, recyclerSetup.extraBottom);
                    if (lp.bottomMargin != desired) {
                        lp.bottomMargin = desired;
                        recyclerSetup.view.setLayoutParams(lp);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                ((CarouselLayoutManager) this.target).ngX();
                return;
            case 7:
                ((ToggleTarget) this.target).setEnabled(true);
                return;
            case 8:
                /**
                 * Case 8 refreshes the reward rows of the CoinFreeActivity reached through the
                 * holder's host, then posts refreshRunnable again.
                 */
                CoinFreeActivity walletSetup = (CoinFreeActivity) ((DecorViewHolder) this.target).host;
                /**
                 * loadRequested is cleared even when the activity is finishing or destroyed,
                 * before that early exit.
                 */
                walletSetup.loadRequested = false;
                if (!(walletSetup.isFinishing() || walletSetup.isDestroyed())) {
                    CountDownTimer[] countdownTimers = walletSetup.countdownTimers;
                    boolean[] rewardPending = walletSetup.rewardPending;
                    if (walletSetup.adapter != null && !walletSetup.paused) {
                        walletSetup.refreshing = true;
                        // Indices 4 and 5 are skipped here and handled by their own checks below;
                        // every other pending index is cleared and its row notified.
                        for (int index = 0; index < rewardPending.length; index++) {
                            if (!(index == 5 || index == 4 || !rewardPending[index])) {
                                rewardPending[index] = false;
                                walletSetup.adapter.notifyItem(index, 1, null, null, true);
                            }
                        }
                        // Row 5 gets its label only while no countdown timer is running for it.
                        if (walletSetup.isRewardAvailable(5) && countdownTimers[5] == null) {
                            walletSetup.setRewardLabel("\u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0644\u0627\u0632\u0645 \u0627\u0633\u062a", 5, true);
                        }
                        // When video coins exist but no video can be watched, row 4 gets a label
                        // unless its countdown runs. Otherwise a pending row 4 is cleared and
                        // notified like the others.
                        if (walletSetup.videoRewardCoins > 0 && !walletSetup.canWatchVideo()) {
                            if (countdownTimers[4] == null) {
                                walletSetup.setRewardLabel("\u062a\u0627 \u0648\u06cc\u062f\u06cc\u0648\u06cc \u0628\u0639\u062f\u06cc", 4, true);
                            }
                        } else if (rewardPending[4]) {
                            rewardPending[4] = false;
                            walletSetup.adapter.notifyItem(4, 1, null, null, true);
                        }
                    }
                    RefreshTask refreshRunnable = walletSetup.refreshRunnable;
                    Handler walletHandler = walletSetup.mainHandler;
                    // This check is separate from the refresh above, so rescheduling also happens
                    // when the adapter is null.
                    if (!walletSetup.paused && !walletSetup.isFinishing() && !walletSetup.isDestroyed()) {
                        long[] delays = new long[]{5000, 10000, 20000, 30000};
                        // The delay backs off by tick count: ticks 0, 1 and 2 wait 5, 10 and 20
                        // seconds. Tick 3 and every later one wait 30 seconds, because the index
                        // is capped at the last entry.
                        long delay = delays[Math.min(walletSetup.tickCount, delays.length - 1)];
                        walletSetup.tickCount++;
                        // Removing any queued copy first leaves at most one scheduled refresh on
                        // the handler.
                        walletHandler.removeCallbacks(refreshRunnable);
                        walletHandler.postDelayed(refreshRunnable, delay);
                        return;
                    }
                    return;
                }
                return;
            case 9:
                /**
                 * Case 9 runs the pending runnable once. Target is cleared only after run returns,
                 * so an exception from it leaves the runnable in place.
                 */
                PendingTask pendingTask = (PendingTask) this.target;
                Runnable r = pendingTask.target;
                if (r != null) {
                    r.run();
                    pendingTask.target = null;
                }
                return;
            case 10:
                WorkRecord.finish((WorkRecord) this.target);
                return;
            case 11:
                /**
                 * Case 11 acts only while qOY does not hold a ConstraintDelegate. It builds a
                 * delegate ListenableWorker through the worker factory, using the class name
                 * stored in the input data.
                 */
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                if (!(constraintTrackingWorker.qOY.value instanceof ConstraintDelegate)) {
                    int sequence;
                    Object metadataAction = constraintTrackingWorker.getInputData().VSD.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                    if (metadataAction instanceof String) {
                        str = (String) metadataAction;
                    }
                    UnitValue.instance();
                    // A missing or empty class name fails at once with a FailureResult. The same
                    // happens below when the factory returns null or no WorkSpec is stored for
                    // this worker's id.
                    if (str == null || str.length() == 0) {
                        sequence = WorkerLog.sequence;
                        constraintTrackingWorker.qOY.set(new FailureResult());
                        return;
                    }
                    constraintTrackingWorker.boZ = constraintTrackingWorker.getWorkerFactory().VSD(constraintTrackingWorker.getApplicationContext(), str, constraintTrackingWorker.ofV);
                    if (constraintTrackingWorker.boZ == null) {
                        sequence = WorkerLog.sequence;
                        constraintTrackingWorker.qOY.set(new FailureResult());
                        return;
                    }
                    WorkManagerImpl instance = WorkManagerImpl.getInstance(constraintTrackingWorker.getApplicationContext());
                    WorkSpecDao workSpecDao = instance.workDatabase.workSpecDao();
                    String workId = constraintTrackingWorker.getId().toString();
                    WorkSpec workSpec = workSpecDao.getWorkSpec(workId);
                    if (workSpec == null) {
                        sequence = WorkerLog.sequence;
                        constraintTrackingWorker.qOY.set(new FailureResult());
                        return;
                    }
                    // The tracker queue is filled with just this worker's WorkSpec, so areAllMet
                    // judges only its constraints.
                    TopicQueue topicQueue = new TopicQueue(Objects.requireNonNull(instance.trackers), constraintTrackingWorker);
                    topicQueue.replace((Iterable) ListUtils.singletonList(workSpec));
                    String id = constraintTrackingWorker.getId().toString();
                    // If every constraint holds, the delegate starts, and a listener on its future
                    // runs on the background executor; otherwise qOY gets a RetryPolicy.
                    if (topicQueue.areAllMet(id)) {
                        sequence = WorkerLog.sequence;
                        try {
                            ListenableWorker delegate = constraintTrackingWorker.boZ;
                            ListenableFuture startWork = delegate.startWork();
                            startWork.addListener(new TaskRunner(constraintTrackingWorker, 15, startWork), constraintTrackingWorker.getBackgroundExecutor());
                            return;
                        } catch (Throwable t) {
                            sequence = WorkerLog.sequence;
                            // When starting the delegate throws, the outcome is chosen under the
                            // AJ lock: a RetryPolicy if kL is set, otherwise a FailureResult.
                            synchronized (constraintTrackingWorker.AJ) {
                                if (constraintTrackingWorker.kL) {
                                    constraintTrackingWorker.qOY.set(new RetryPolicy());
                                } else {
                                    constraintTrackingWorker.qOY.set(new FailureResult());
                                }
                            }
                            return;
                        }
                    }
                    sequence = WorkerLog.sequence;
                    constraintTrackingWorker.qOY.set(new RetryPolicy());
                    return;
                }
                return;
            case 12:
                Logger2 logger2 = (Logger2) target;
                /**
                 * Case 12 reports the fixed code 1028 with a ReportAction for the current session,
                 * then flushes the sink.
                 */
                logger2.report(logger2.getSessionId(), 1028, new ReportAction(15));
                logger2.sink.flush();
                return;
            case 13:
                ScopedListener scopedListener = (ScopedListener) this.target;
                /**
                 * Case 13 releases the callback handle for its key, if any, and removes the
                 * listener from its registry. The released flag makes any later run a no-op.
                 */
                if (!scopedListener.released) {
                    CallbackHandle callbackHandle = scopedListener.callback;
                    if (callbackHandle != null) {
                        callbackHandle.release(scopedListener.key);
                    }
                    scopedListener.registry.listeners.remove(scopedListener);
                    scopedListener.released = true;
                    return;
                }
                return;
            case 14:
                ((ValueNotifier) this.target).setValue(null);
                return;
            case 15:
                DefaultTimeBar timeBar = (DefaultTimeBar) this.target;
                int barState = DefaultTimeBar.iGL;
                timeBar.fmm(false);
                return;
            case 16:
                AdManager mediaCore = (AdManager) this.target;
                /**
                 * Case 16 acts only while the manager is not enabled. It cancels and drops any
                 * countdown timer, resets the expiry time and collapses the menu tile held in
                 * value.
                 */
                if (!mediaCore.enabled) {
                    CountDownTimer timer = (CountDownTimer) mediaCore.delegate;
                    if (timer != null) {
                        timer.cancel();
                        mediaCore.delegate = null;
                    }
                    // This field is static, so the reset applies to every AdManager.
                    AdManager.expiryTime = 0L;
                    ((MenuTileView) mediaCore.value).setExpanded(false);
                    return;
                }
                return;
            case 17:
                ((ProgressHolder) this.target).binding.statusText.setText("\u062f\u0631 \u062d\u0627\u0644 \u0646\u0647\u0627\u06cc\u06cc\u200c\u0633\u0627\u0632\u06cc\u2026");
                return;
            case 18:
                /**
                 * Case 18 passes the dropdown's current popup state to onPopupChanged, then stores
                 * it as the last seen state.
                 */
                AutoCompleteHolder autoCompleteHolder = (AutoCompleteHolder) this.target;
                boolean isPopupShowing = autoCompleteHolder.dropdown.isPopupShowing();
                autoCompleteHolder.onPopupChanged(isPopupShowing);
                autoCompleteHolder.lastPopupShowing = isPopupShowing;
                return;
            case 19:
                ExternalMessage externalMessage = (ExternalMessage) this.target;
                /**
                 * Case 19 delivers the message's payload and extras to its receiver.
                 * markDelivered(true) runs even if delivery throws, and a DeliveryException is
                 * logged and reported rather than thrown out of run().
                 */
                try {
                    // only waits for the message's lock
                    synchronized (externalMessage) {
                    }
                    try {
                        externalMessage.receiver.deliver(externalMessage.payload, externalMessage.extras);
                    } finally {
                        externalMessage.markDelivered(true);
                    }
                    return;
                } catch (DeliveryException deliveryException) {
                    DeliveryLog.error("Unexpected error delivering message on external thread.", deliveryException);
                    Log2.report(deliveryException);
                    return;
                }
            case 20:
                loadMetadata();
                return;
            case 21:
                ((Highlighter) ((HighlightRunnable) this.target).target).apply();
                return;
            case 22:
                /**
                 * Case 22 expands the search view, focuses it and asks the input method to show
                 * the keyboard; the flag 1 is the implicit-show flag of showSoftInput.
                 */
                SearchController searchBarController = (SearchController) this.target;
                SearchView searchView = searchBarController.searchView;
                searchView.setIconified(false);
                searchView.requestFocus();
                InputMethodManager imm = (InputMethodManager) searchBarController.host.getSystemService("input_method");
                if (imm != null) {
                    imm.showSoftInput(searchView, 1);
                    return;
                }
                return;

// from run() switch(caseId): case 24
            case 24:
                /**
                 * Case 24 switches the game menu to section 0.
                 */
                GMddd gameMenu = (GMddd) this.target;
                DialogUtils menuDialogs = GMddd.coinDialogs;
                gameMenu.showSection(0);
                return;

// from run() switch(caseId): cases 26 to 28 and default
            case 26:
                ((ConfigLoader) this.target).load();
                return;
            case 27:
                /**
                 * Case 27 tears the sheet down. It clears the adapter, removes the container from
                 * its parent if it has one, and drops the fragment's reference only if it still
                 * points to this helper, so a newer helper is kept.
                 */
                SheetHelper sheetHelper = (SheetHelper) target;
                ((RecyclerView) sheetHelper.recyclerView).setAdapter(null);
                View container = (FrameLayout) sheetHelper.container;
                if (container.getParent() instanceof ViewGroup) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
                ItemDetailsFragment fragment = (ItemDetailsFragment) sheetHelper.fragment;
                if (fragment.sheetHelper == sheetHelper) {
                    fragment.sheetHelper = null;
                    return;
                }
                return;
            case 28:
                /**
                 * Case 28 cancels and forgets any running animator on the view, then hides it; 8
                 * is View.GONE.
                 */
                AnimatedView animatedView = ((AnimatedHolder) this.target).view;
                ValueAnimator animator = animatedView.animator;
                if (animator != null) {
                    animator.cancel();
                    animatedView.animator = null;
                }
                animatedView.setVisibility(8);
                return;
            default:
                /**
                 * Every other kind treats target as a RecyclerView and invalidates its item
                 * decorations, but only when it has at least one.
                 */
                RecyclerView recyclerView = (RecyclerView) this.target;
                if (recyclerView.mItemDecorations.size() != 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.mLayout;
                    if (layoutManager != null) {
                        // This check throws if the layout manager is in the middle of a layout or
                        // scroll, so the insets are never marked dirty in that state.
                        layoutManager.assertNotInLayoutOrScroll("Cannot invalidate item decorations during a scroll or layout");
                    }
                    // Marking the insets dirty makes the layout requested next recompute every
                    // decoration offset.
                    recyclerView.markItemDecorInsetsDirty();
                    recyclerView.requestLayout();
                    return;
                }
                return;
