// Parts of src/main/java/app/core/TaskRunner.java that no job of this app reaches (library code merged into the
// class by the decompiler, and kinds that nothing builds: 5 and 10 only from CoinCounter, which nothing creates);
// moved here out of the build. Kept verbatim for reference; not compiled.

// from run() switch(kind)
import com.adivery.sdk.networks.adivery.AdActivity;
import com.adivery.sdk.AdiveryBannerAdViewBase;
import androidx.work.impl.workers.ConstraintTrackingWorker;
            /**
             * target and payload are cast to whatever type each kind expects, so a kind must only
             * ever be paired with objects of those types or the cast throws ClassCastException.
             */
            case 0:
                AdActivity.a.a((com.adivery.sdk.e1) target, (Context) payload);
                return;
            case 1:
                AdiveryBannerAdViewBase.a((AdiveryBannerAdViewBase) target, (View) payload);
                return;
            case 2: {
                ResourceLock res = (ResourceLock) target;
                Runnable job = (Runnable) payload;
                // The finally block releases the lock even when the job throws, so a failing job
                // never leaves res held.
                try {
                    job.run();
                } finally {
                    res.release();
                }
                return;
            }
            case 3: {
                AnimationHolder holder = (AnimationHolder) target;
                // The empty synchronized block waits until no other thread holds the CounterSet's
                // monitor before the event is dispatched.
                synchronized ((CounterSet) payload) {}
                SurfaceListener listener = (SurfaceListener) holder.listener;
                AnalyticsDispatcher dispatcher = listener.owner.dispatcher;
                // The event time comes from the period the tracker is currently playing, and the
                // event is sent with the code 1013.
                dispatcher.dispatch(dispatcher.eventTimeFor((PeriodHolder) dispatcher.periodTracker.playingPeriod), 1013, new Logger2(15));
                return;
            }
            case 5: {
                Context context2 = (Context) payload;
                UpdateRequest holder5 = (UpdateRequest) target;
                int result5;
                try {
                    // When hasValidAndroidId fails, compare is skipped and the result starts at
                    // -1.
                    result5 = BackupManager.hasValidAndroidId(context2) ? StoreVerifier.compare(BackupManager.readStoreState(context2), BackupManager.expectedStoreState()) : -1;
                    // Maps compare's result to a status: 1 stays 1, 0 becomes 2, and anything else
                    // becomes 3, including the -1 from a missing id. For example, compare
                    // returning 0 posts status 2.
                    result5 = result5 == 1 ? 1 : result5 == 0 ? 2 : 3;
                } catch (Throwable throwable5) {
                    throwable5.toString();
                    // Any exception from the check also ends in status 3, so a status is always
                    // posted.
                    result5 = 3;
                }
                if (result5 != 1 && result5 != 2 && result5 != 3) {
                    throw null;
                }
                // The status is delivered on the main thread through mainHandler.
                BackupManager.mainHandler.post(new TaskRunnable(result5, 2, holder5));
                return;
            }
            case 9: {
                VorbisComments vorbisComments = (VorbisComments) target;
                String string9 = (String) payload;
                CoinFreeActivity activity9 = (CoinFreeActivity) vorbisComments.owner;
                // The view time is stored first, so canWatchVideo can already use the new value.
                activity9.backgroundExecutor.storeValue("last_view_time", string9);
                if (!activity9.canWatchVideo()) {
                    activity9.startCountdown(4, activity9.videoRewardTime, "تا ویدیوی بعدی", true, false);
                }
                return;
            }
            case 10: {
                CoinCounter holder10 = (CoinCounter) target;
                JsonObject object10 = (JsonObject) payload;
                holder10.checkAndUpdate(object10);
                return;
            }
            case 11: {
                ComponentActivity target11 = (ComponentActivity) target;
                androidx.activity.QTGWymiD view11 = (androidx.activity.QTGWymiD) payload;
                // Wraps the payload and the activity in a BackCallbackAdapter and passes it to VSD
                // on the activity's l.
                target11.l.VSD(new BackCallbackAdapter(view11, target11));
                return;
            }
            case 12: {
                LazyProvider provider12 = (LazyProvider) target;
                ValueSupplier factory12 = (ValueSupplier) payload;
                // provide works once: any state other than UNINITIALIZED means a factory was
                // already set.
                if (provider12.state != LazyProvider.UNINITIALIZED) {
                    Logger2.warn("provide() can be called only once.");
                    return;
                } else {
                    ProtocolUtil delegate12 = null;
                    // Taking the delegate, clearing it and setting the state happen under one
                    // lock, so a second call will see a state that is no longer UNINITIALIZED.
                    synchronized (provider12) {
                        delegate12 = provider12.delegate;
                        provider12.delegate = null;
                        provider12.state = factory12;
                    }
                    // getClass throws NullPointerException if no delegate was waiting.
                    delegate12.getClass();
                    return;
                }
            }
            case 13: {
                LazySetSupplier provider13 = (LazySetSupplier) target;
                ValueSupplier factory13 = (ValueSupplier) payload;
                synchronized (provider13) {
                    // Until resolved is set, factories are queued in pending. After that, each
                    // factory's value is computed at once and added to resolved.
                    if (provider13.resolved == null) {
                        provider13.pending.add(factory13);
                    } else {
                        provider13.resolved.add(factory13.get());
                    }
                }
                return;
            }
            case 14: {
                List<ChangeListener> list14 = (List<ChangeListener>) target;
                ChangeSource source14 = (ChangeSource) payload;
                for (final ChangeListener listener : list14) {
                    // Each listener stores the source's current state before it is notified with
                    // its key; an empty list notifies nobody.
                    Object value = listener.value = source14.state;
                    listener.notifyChange(listener.key, value);
                }
                return;
            }
            case 15:
                completeWork();
                return;
            case 16: {
                ThreadConfig config16 = (ThreadConfig) target;
                Runnable job16 = (Runnable) payload;
                // Priority and StrictMode policy are set on the thread that runs the job, before
                // it runs. A null policy leaves the thread's existing policy in place.
                android.os.Process.setThreadPriority(config16.priority);
                StrictMode.ThreadPolicy policy16 = config16.policy;
                if (policy16 != null) {
                    StrictMode.setThreadPolicy(policy16);
                }
                job16.run();
                return;
            }
            case 20:
                releaseTrack();
                return;
            case 21: {
                Subscription subscription = (Subscription) target;
                ResponseType responseType = (ResponseType) payload;
                Registry outer = subscription.registry;
                // A session is created only while the registry's state is non-zero and the
                // subscription is not cancelled; otherwise the call has no effect.
                if (outer.state != 0 && !subscription.cancelled) {
                    Looper looper = outer.looper;
                    // getClass throws NullPointerException on a null looper before createSession
                    // is called.
                    looper.getClass();
                    subscription.target = outer.createSession(looper, subscription.type, responseType, false);
                    outer.subscribers.add(subscription);
                }
                return;
            }
            case 22: {
                UriLoader loader = (UriLoader) target;
                Uri uri = (Uri) payload;
                // loading is cleared before load, so load starts from a not-loading state.
                loader.loading = false;
                loader.load(uri);
                return;
            }
            case 23: {
                Callable callable = (Callable) target;
                ResultSetter setter = (TaskCompletion) ((DecorViewHolder) payload).activity;
                try {
                    // The callable's value goes to setResult. Any Exception it throws goes to
                    // setError instead; an Error is not caught.
                    setter.setResult(callable.call());
                } catch (Exception exception23) {
                    setter.setError(exception23);
                }
                return;
            }
            case 28: {
                TitleHolder target28 = (TitleHolder) target;
                String string28 = (String) payload;
                target28.row.titleView.setText(string28);
                return;
            }

// method completeWork
    private final void completeWork() {
        ConstraintTrackingWorker worker = (ConstraintTrackingWorker) target;
        CompletionCallback callback = (CompletionCallback) payload;
        // The kL check and the call on qOY run while holding AJ's monitor.
        synchronized (worker.AJ) {
            if (worker.kL) {
                // When kL is set, retry is called with a new RetryPolicy and the callback is not
                // attached.
                worker.qOY.retry(new RetryPolicy());
            } else {
                worker.qOY.attach(callback);
            }
        }
    }

// method releaseTrack
    private final void releaseTrack() {
        AudioTrack track = (AudioTrack) target;
        TrackOwner owner = (TrackOwner) payload;
        try {
            // The track is flushed before it is released.
            track.flush();
            track.release();
        } finally {
            owner.release();
            synchronized (TrackRegistry.registryLock) {
                // The count is decremented under registryLock. For example, a count of 1 drops to
                // 0, which shuts down the shared executor and sets it to null.
                int remaining = TrackRegistry.refCount - 1;
                TrackRegistry.refCount = remaining;
                if (remaining == 0) {
                    TrackRegistry.sharedExecutor.shutdown();
                    TrackRegistry.sharedExecutor = null;
                }
            }
        }
    }
