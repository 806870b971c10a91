/*
 * Gathers many unrelated callbacks behind one object: each constructor stores a `target` and a
 * `kind`, and each interface method casts `target` to the type that method expects, so a runner
 * must be built with a target matching the callback it will serve, or the cast throws
 * ClassCastException. Only `onValue` branches on `kind`; the other methods assume their target
 * type directly. The static `addDrtCookies` helper works only on its arguments. Concurrency is
 * kept by locking on the target itself (a Tag, a request state's lock, or a banner controller's
 * lock) instead of on this object.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class AdTaskRunner implements ValueCallback, LoadCallback, ResultApplier, FetchHandler, OverlayListener, SyncListener, FlagRefresher {
    /**
     * Selects the branch taken in onValue; constructors fix it at 13, 15, 16 or the caller's
     * value.
     */
    public final int kind;
    public final Object target;

    public AdTaskRunner(SetupState context) {
        this.kind = 13;
        this.target = context.config;
    }

    @Override
    public final void onWebViewLoaded(boolean success) {
        // The target must be a CompletionResolver; success resolves it with a null value, failure
        // fails it with a fixed message so waiters see an exception.
        CompletionResolver completionResolver = (CompletionResolver) this.target;
        if (success) {
            completionResolver.setValue(null);
        } else {
            completionResolver.setException(new Exception("Ad Web View failed to load."));
        }
    }

    @Override
    public final void applyResult(Object pckg) {
        // Locking on the Tag makes the value write and the package release one step relative to
        // `sync`, which takes the same lock; the data is copied before `release` is called.
        synchronized ((Tag) this.target) {
            ((Tag) this.target).value = ((Package) pckg).data;
            ((Package) pckg).release();
        }
    }

    public final boolean isPlayStoreVersionSupported() {
        InstallReferrerHelper helper = (InstallReferrerHelper) this.target;
        try {
            // Any exception here, such as the package being absent, resets the referrer state,
            // logs, and reports the version as unsupported.
            return PackageManagers.of(helper.context).getPackageInfo("com.android.vending", 128).versionCode >= 80837300;
        } catch (Exception e) {
            ReferrerState state = helper.state;
            InstallReferrerHelper.reset(state);
            state.logger.error(e, "Failed to retrieve Play Store version for Install Referrer");
            return false;
        }
    }

    /**
     * A non-empty URL is stored before the code is examined, unless the ignore flag is on, so a
     * close-reset event (8157) wipes even a URL that arrived with it.
     */
    public final void onOverlayEvent(OverlayEvent event) {
        OverlayState b = (OverlayState) this.target;
        String str = event.url;
        int code = event.code;

        if (!TextUtils.isEmpty(str) && !((Boolean) FlagStore.instance.values.get(Flags.IGNORE_OVERLAY_URL)).booleanValue()) {
            b.url = str;
        }

        switch (code) {
            case 8152:
                b.report(new HashMap(), "onLMDOverlayOpened");
                break;
            case 8153:
                b.report(new HashMap(), "onLMDOverlayClicked");
                break;
            // The three failure codes share one report and differ only in the "error" value, e.g.
            // code 8161 reports error "8161"; codes not listed change nothing beyond the URL.
            case 8160:
            case 8161:
            case 8162:
                HashMap hashMap = new HashMap();
                hashMap.put("error", String.valueOf(code));
                b.report(hashMap, "onLMDOverlayFailedToOpen");
                break;
            case 8155:
                b.report(new HashMap(), "onLMDOverlayClose");
                break;
            case 8157:
                b.url = null;
                b.lastValue = null;
                b.open = false;
                break;
        }
    }

    @Override
    public final void sync() {
        // Taking and releasing the Tag lock blocks the caller until any `applyResult` running on
        // the same Tag has finished, so its write is visible afterwards.
        synchronized ((Tag) this.target) {
            // Only waits until the lock is free.
        }
    }

    public final void refreshFlags() {
        BannerController bannerController = (BannerController) this.target;
        Object lock = bannerController.lock;
        SharedPreferences sharedPreferences;
        // The preferences are opened lazily under the controller lock so concurrent callers cache
        // one instance; reads happen after the lock is dropped.
        synchronized (lock) {
            sharedPreferences = (SharedPreferences) bannerController.prefs;
            if (sharedPreferences == null) {
                sharedPreferences = ((Context) bannerController.context).getSharedPreferences("google_ads_flags_meta", 0);
                bannerController.prefs = sharedPreferences;
            }
        }
        // A missing timestamp reads as 0, which makes the elapsed time the full current epoch
        // time.
        long j = sharedPreferences.getLong("js_last_update", 0L);
        AppComponents.INSTANCE.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        Ticket future;
        // Example: last update 1,000,000 ms, now 4,600,000 ms, interval 3,600,000 ms gives
        // 3,600,000, which meets the interval, so signals are re-read and written; otherwise an
        // already-done future is tracked.
        if (currentTimeMillis - j >= ((Long) GadsFlags.jsFlagsUpdateInterval.get()).longValue()) {
            JSONObject readSignals = BannerController.readSignals((Context) bannerController.context);
            Ticket signalsFuture = ((ResponseHolder) bannerController.holder).toFuture(readSignals);
            FlagsWriter flagsWriter = new FlagsWriter(bannerController, 0);
            future = DisplayUtil.chain(signalsFuture, flagsWriter, Executors.DIRECT);
        } else {
            future = Tickets.DONE;
        }
        FontLoader.track(future, "persistFlags");
    }

    /**
     * Maps media_type 0 to 2 and 1 to 1; any other value, including a missing key (-1), becomes 3.
     */
    public final int mapMediaType() {
        int optInt = ((JSONObject) this.target).optInt("media_type", -1);
        if (optInt == 0) {
            return 2;
        }
        if (optInt != 1) {
            return 3;
        }
        return 1;
    }

    /**
     * Keeps only `obj` as the target, with kind 16, so onValue cancels the completion.
     */
    public AdTaskRunner(RequestContext ctx, Object obj, long timeoutMs) {
        this.kind = 16;
        this.target = obj;
    }

    /**
     * Kind 15 makes onValue complete with the TrackFormat target.
     */
    public AdTaskRunner(RequestContext ctx, TrackFormat obj, RequestOptions obj2) {
        this.kind = 15;
        this.target = obj;
    }

    public AdTaskRunner(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * A null response adds nothing; a response without "pii" logs a warning; each cookie header is
     * set only for a non-empty value, so zero, one or two entries may be added, replacing existing
     * ones with those keys.
     */
    public static void addDrtCookies(HashMap hashMap, JSONObject response) {
        if (response != null) {
            JSONObject optJSONObject = response.optJSONObject("pii");
            if (optJSONObject == null) {
                Config.warn("DSID signal does not exist.");
                return;
            }
            String str = "";
            String optString = optJSONObject.optString("doritos", str);
            if (!TextUtils.isEmpty(optString)) {
                hashMap.put("x-afma-drt-cookie", optString);
            }
            String optString2 = optJSONObject.optString("doritos_v2", str);
            if (!TextUtils.isEmpty(optString2)) {
                hashMap.put("x-afma-drt-v2-cookie", optString2);
            }
        }
    }

    @Override
    public void onValue(Object result) {
        // Kind 2 and 3 hand the target to the result; 14 sends a fixed message through the service
        // with a new id; 15 completes; every other kind, including 13 and 16, cancels.
        switch (this.kind) {
            case 2:
                ((ErrorHandler) result).handle((ResponseInfoParcel) this.target);
                return;
            case 3:
                ((Deliverer) result).deliver((Message) this.target);
                return;
            case 14:
                Session session = (Session) this.target;
                EventDispatcher2 service = (EventDispatcher2) result;
                int code = EventCodes.current;
                Rule rule = session.rule;
                service.send(service.nextId(), 12, new FlagPayload(26));
                return;
            case 15:
                ((Completion) result).complete((TrackFormat) this.target);
                return;
            default:
                ((Completion) result).cancel();
                return;
        }
    }

    @Override
    public Ticket startRequest(LoadRequest loadRequest) {
        RequestState requestState = ((HttpRequest) this.target).state;
        String requestId = loadRequest.requestId;
        synchronized (requestState.lock) {
            int phase = requestState.phase;
            if (phase == 1 || phase == 3) {
                // A request that has already started shares the same completion.
                if (requestState.started) {
                    return requestState.completion;
                }
                // The first caller moves to phase 3, records its request id, starts the connection
                // and attaches the state task to run when the completion finishes.
                requestState.phase = 3;
                requestState.started = true;
                requestState.requestId = requestId;
                requestState.connection.start();
                CompletionResolver completion = requestState.completion;
                RequestStateTask task = new RequestStateTask(requestState, 0);
                completion.delegate.addListener(task, Executors.DIRECT);
                return requestState.completion;
            }
            return DisplayUtil.failed(new RequestException(2));
        }
    }

    @Override
    public Object fetch(String url) {
        return ((RequestHandler) this.target).handle(url, null);
    }

    @Override
    public Object afterProcess(Object result) {
        InitRecord record = (InitRecord) this.target;
        boolean refreshOnStart = ((Boolean) RuntimeFlags.REFRESH_ON_START.get()).booleanValue();
        if (refreshOnStart) {
            record.flush();
        }
        return result;
    }
}
