/*
 * Runs an in-app purchase flow against a billing service: store check and setup with retries,
 * purchase queries, verification, consumption and a one-time credit callback per purchase token. A
 * purchase goes from purchase to queryPurchases with a PurchaseFlowTask, and verification goes
 * from verifyPurchase to recordIap and then consume with a ConsumeCallback. The instance flags
 * connected, connecting, purchaseInProgress and verifying block reentry. The static checkInFlight
 * and lastCheckTime throttle purchase checks across all instances. A purchase is identified by its
 * purchaseToken, falling back to orderId, and stored state is keyed by a truncated SHA-256 of that
 * token.
 */
package app.core;

import android.content.Context;
import android.os.Handler;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BillingClient {
    /**
     * Milliseconds to wait before retrying a setup attempt that threw IllegalStateException on
     * mainHandler.
     */
    private static final long RETRY_DELAY = 1000;

    /**
     * Set by purchase before any of its checks; dispose clears it only when it still points at the
     * instance being disposed.
     */
    public static BillingClient currentInstance = null;

    public final Context context;
    public final List skuList;
    public final List subscriptionList;
    public final PurchaseCallback callback;
    public final boolean silent;
    public final MessageHelper listener;

    public final ResponseLogger billingService;
    public final SecureCoinStore tokenStore;
    public boolean connected = false;
    public boolean connecting = false;

    public boolean purchaseInProgress = false;

    public boolean verifying = false;

    public boolean disposed = false;
    /** Set by the restore pass when it found a purchase never credited. */
    public boolean pendingFound = false;
    public int retryCount = 0;
    /** elapsedRealtime of the host screen's last pause. */
    public long lastConnectTime = 0L;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * this client.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Tokens already seen by markPending; verifyPurchase removes a token again when tampering is
     * detected.
     */
    public final HashSet processedTokens = new HashSet<>();
    public String pendingSku;
    public String pendingPayload;

    // Circuit breaker: تشخیص چک‌های زیاد
    public static final AtomicBoolean checkInFlight = new AtomicBoolean(false);
    /**
     * Wall-clock start of the last purchase check, shared by every instance and therefore
     * volatile.
     */
    public static volatile long lastCheckTime = 0;
    private static final long MIN_CHECK_INTERVAL = 90000; // 90 ثانیه حداقل

    public BillingClient(Context context, String publicKey, List skuList, List subscriptionList, MessageHelper listener, PurchaseCallback callback, boolean silent) {
        this.context = context;
        this.skuList = skuList;
        this.subscriptionList = subscriptionList;
        this.listener = listener;
        this.callback = callback;
        this.silent = silent;
        
        // The service keeps the application context rather than the one passed in, so it does not
        // hold on to a shorter-lived context.
        ResponseLogger service = new ResponseLogger();
        service.itemProcessor = new ItemProcessor(19);
        service.disposed = false;
        service.publicKey = null;
        service.context = context.getApplicationContext();
        service.publicKey = publicKey;
        this.billingService = service;
        
        this.tokenStore = new SecureCoinStore(context);
    }

    public void connect() {
        boolean connected = this.connected;
        // Checks run only when already connected and no purchase or verification is running.
        if (connected && !purchaseInProgress && !verifying) {
            if (billingService == null || !connected) return;
            
            // Circuit breaker: تشخیص چک‌های زیاد
            long now = System.currentTimeMillis();
            // If another check holds the flag and started 90 s or less ago, this call returns.
            // After that it goes ahead with the flag still set, so a flag that was never released
            // cannot block checks for good. Example: with the last check at 0 ms, a call at 60000
            // returns and a call at 95000 proceeds.
            if (!checkInFlight.compareAndSet(false, true)) {
                if (now - lastCheckTime <= MIN_CHECK_INTERVAL) return;
            }
            // Stamped both when the flag was free and when it was taken over.
            lastCheckTime = now;
            
            // Stays set after the query starts; in this method only the failure path clears it.
            purchaseInProgress = true;
            try {
                billingService.queryPurchases(new DispatchingCallback(this, 23));
            } catch (Exception e) {
                // A throwing query resets both gates and marks the client disconnected, so connect
                // does nothing until connected is set again.
                purchaseInProgress = false;
                this.connected = false;
                checkInFlight.set(false);
            }
        }
    }

    public void purchase(String sku, String subscriptionId) {
        // Recorded before the checks, so even a rejected call replaces the pending SKU and
        // payload.
        pendingSku = sku;
        pendingPayload = subscriptionId;
        currentInstance = this;
        if (billingService == null) {
            listener.show("\u062e\u0637\u0627\u06cc \u0627\u062a\u0635\u0627\u0644");
            return;
        }
        // While disconnected, the purchase is not queued; setup is started and a message is shown
        // instead.
        if (!connected) {
            checkStoreInstalled();
            listener.show("\u062f\u0631 \u062d\u0627\u0644 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631 \u0645\u0627\u0631\u06a9\u062a...");
            return;
        }
        // Rejects a second purchase while one is running or being verified.
        if (purchaseInProgress || verifying) {
            listener.show("\u062e\u0631\u06cc\u062f \u062f\u0631 \u062d\u0627\u0644 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0633\u062a...");
            return;
        }
        purchaseInProgress = true;
        try {
            billingService.queryPurchases(new PurchaseFlowTask(this, sku, subscriptionId, 2));
        } catch (IllegalStateException e) {
            // Only IllegalStateException from the query is caught; the flag is cleared so the user
            // can try again.
            purchaseInProgress = false;
            listener.show(" \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
        }
    }

    /**
     * Returns true only for a token this instance has already seen. A first sighting records the
     * token and returns false. A purchase with neither purchaseToken nor orderId, or one whose
     * fields throw, returns false without recording anything.
     */
    public boolean markPending(PurchaseInfo purchase) {
        String token;
        try {
            token = purchase.purchaseToken;
            if (token == null || token.isEmpty()) token = purchase.orderId;
            if (token == null || token.isEmpty()) return false;
        } catch (Exception e) {
            return false;
        }
        try {
            if (processedTokens.contains(token)) return true;
            processedTokens.add(token);
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Example: any non-empty token gives 20 lowercase hex characters, 10 bytes at 2 digits each. A
     * purchase with no token, or a failing digest, gives null.
     */
    public String hashToken(PurchaseInfo purchase) {
        String token = extractToken(purchase);
        String hash = null;
        if (token != null && !token.isEmpty()) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.UTF_8));
                StringBuilder builder = new StringBuilder();
                // Only the first 10 bytes of the digest are kept.
                for (int i = 0; i < 10; i++) {
                    builder.append(String.format("%02x", Integer.valueOf(digest[i] & 0xff)));
                }
                hash = builder.toString();
            } catch (Exception ignored) {}
        }
        return hash;
    }

    /**
     * Prefers purchaseToken and falls back to orderId. Empty strings count as missing, so null is
     * returned instead of an empty token. A null purchase reaches the catch and also yields null.
     */
    public static String extractToken(PurchaseInfo purchase) {
        try {
            String token = purchase.purchaseToken;
            if (token == null || token.isEmpty()) token = purchase.orderId;
            if (token == null || token.isEmpty()) return null;
            return token;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike extractToken, only purchaseToken counts here, so a purchase carrying just an orderId
     * never matches. Example: developerPayload "abc", payload "abc" and a token give true;
     * developerPayload "null" with a token gives true whatever the payload is.
     */
    public static boolean tokenMatches(PurchaseInfo purchase, String payload) {
        String developerPayload = purchase.developerPayload;
        String token = purchase.purchaseToken;
        boolean hasToken = token != null && !token.isEmpty();
        // A blank or literal "null" payload is not compared.
        if (developerPayload != null && !developerPayload.isEmpty() && !developerPayload.equalsIgnoreCase("null")) {
            return hasToken && developerPayload.equals(payload);
        }
        return hasToken;
    }

    /**
     * A non-null hash that is already marked done returns at once, so an already credited token is
     * not credited again; a null hash always reaches the callback.
     */
    public void dispatchCallback(String hash, String sku, boolean consumed) {
        if (hash != null && tokenStore.isIapDone(hash)) return;

        boolean purchaseSuccess;
        try {
            // The hash is published through iapContext only while the callback runs. The finally
            // removes it even when the callback throws, so a later call does not see it.
            if (hash != null) SecureCoinStore.iapContext.set(hash);
            this.callback.onPurchased(sku, consumed);
            purchaseSuccess = true;
        } catch (Throwable t) {
            purchaseSuccess = false;
        } finally {
            SecureCoinStore.iapContext.remove();
        }

        // Marked done only when the callback actually stored something: the wallet writes the
        // token's done marker together with the coins it credits.
        if (hash != null && purchaseSuccess && tokenStore.isIapDone(hash)) {
            tokenStore.markIapDone(hash);
        }
    }

    /**
     * Requires a non-null billingService, since consume is called without a check.
     */
    public void verifyPurchase(PurchaseInfo purchase, String subscriptionId) {
        // On detected tampering the purchase is dropped: verifying is cleared and the token leaves
        // processedTokens, so markPending treats it as new next time.
        if (ProfileInstallerHelper.detectTampering(tokenStore.appContext)) {
            verifying = false;
            String token = extractToken(purchase);
            if (token != null) processedTokens.remove(token);
            return;
        }

        String hash = hashToken(purchase);
        boolean alreadyProcessed = hash != null && tokenStore.isIapDone(hash);

        // The hash is recorded with its subscription id before consuming, and only when it is not
        // already done; alreadyProcessed is passed on to ConsumeCallback.
        if (!alreadyProcessed && hash != null) {
            tokenStore.recordIap(hash, subscriptionId);
        }

        ConsumeCallback callback = new ConsumeCallback(this, alreadyProcessed, hash, subscriptionId, purchase);

        billingService.consume(purchase, callback);
    }

    public void checkStoreInstalled() {
        // Returns while a setup attempt chain is running, so repeated purchase taps do not start
        // setups side by side.
        if (connecting) return;
        String storeName = "myket".toLowerCase(Locale.ROOT);
        if (storeName.contains("myket")) {
            try {
                // getPackageInfo throws when the package is absent; the catch then shows a message
                // unless silent and ends without trying setup.
                context.getPackageManager().getPackageInfo("ir.mservices.market", 0);
            } catch (Exception e) {
                if (!silent) listener.show("\u0645\u0627\u06cc\u06a9\u062a \u0646\u0635\u0628 \u0646\u06cc\u0633\u062a");
                return;
            }
        }
        if (storeName.contains("bazaar")) {
            try {
                context.getPackageManager().getPackageInfo("com.farsitel.bazaar", 0);
            } catch (Exception e) {
                if (!silent) listener.show("\u0628\u0627\u0632\u0627\u0631 \u0646\u0635\u0628 \u0646\u06cc\u0633\u062a");
                return;
            }
        }
        retryConnection(0);
    }

    public void retryConnection(int count) {
        // connecting stays true across attempts and is cleared here only when giving up. Counts 0
        // to 3 each get an attempt; 4 or more ends the chain with a message unless silent.
        connecting = true;
        if (count > 3) {
            connecting = false;
            if (!silent) listener.show("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0645\u0627\u0631\u06a9\u062a \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f");
            return;
        }
        try {
            billingService.startSetup(new ListenerWrapper(this, count));
        } catch (IllegalStateException e) {
            // A setup that throws IllegalStateException is retried after RETRY_DELAY, with the
            // same count passed to DelayedTask.
            mainHandler.postDelayed(new DelayedTask(this, count, 0), RETRY_DELAY);
        }
    }

    public void dispose() {
        try {
            // Teardown runs at most once per instance; any exception in it is swallowed, so the
            // flag reset below still happens.
            if (billingService != null && !disposed) {
                BaseBillingHelper binder = billingService.serviceConnection;
                if (binder != null) binder.dispose((Context) billingService.context);
                billingService.disposed = true;
                billingService.context = null;
                disposed = true;
                connected = false;
                connecting = false;
            }
        } catch (Exception e) {
        }
        // Releasing the static checkInFlight here keeps a client disposed mid-check from holding
        // back other instances' connect calls for up to 90 s.
        if (purchaseInProgress || verifying) {
            checkInFlight.set(false);
            purchaseInProgress = false;
            verifying = false;
        }
        if (currentInstance == this) currentInstance = null;
    }
}
