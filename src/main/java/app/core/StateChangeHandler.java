/*
 * Handles a purchase-service result for one connection attempt, ignoring it unless the
 * MarketConnection still holds the same ConnectionState it was created with. A success cancels any
 * scheduled retry and marks the connection connected. It then either resumes a stored purchase or
 * calls retryConnect. A failure from the current generation reschedules a RetryRunnable, with the
 * attempt number feeding the delay.
 */
package app.core;

import android.os.Handler;
import android.os.SystemClock;

import java.util.Objects;

public final class StateChangeHandler {
    public final ConnectionState expectedState;
    public final int attempt;
    public final int generation;
    public final MarketConnection owner;

    public StateChangeHandler(MarketConnection connection, ConnectionState client, int i, int i2) {
        this.owner = connection;
        this.expectedState = client;
        this.attempt = i;
        this.generation = i2;
    }

    public final void handleEvent(PurchaseResult purchaseResult) {
        MarketConnection connection = this.owner;
        ConnectionState connectionState = this.expectedState;
        int i = this.attempt;
        int i2 = this.generation;
        if (connectionState == connection.client) {
            Objects.toString(purchaseResult);
            if (purchaseResult.responseCode == 0) {
                ReconnectRunnable reconnectRunnable = connection.pendingRetry;
                if (reconnectRunnable != null) {
                    connection.handler.removeCallbacks(reconnectRunnable);
                }
                // Returns here so an already-connected or disposed connection is left unchanged.
                if (connection.connected || connection.disposed) {
                    return;
                }
                connection.connected = true;
                connection.connecting = false;
                if (!connection.silent) {
                    connection.listener.showMessage("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0645\u0627\u0631\u06a9\u062a \u0628\u0631\u0642\u0631\u0627\u0631 \u0634\u062f", true);
                }
                String str = connection.pendingToken;
                String str2 = connection.pendingPayload;
                long elapsed = SystemClock.elapsedRealtime() - connection.connectStartTime;
                // Clears the stored token and payload before they are used, so each pair is
                // consumed at most once.
                connection.pendingToken = null;
                connection.pendingPayload = null;
                // A pending purchase is resumed only if the connection came up within 45 seconds
                if (!connection.silent && str != null && str2 != null && elapsed <= 45000L) {
                    connection.launchPurchase(str, str2);
                    return;
                }
                connection.retryConnect();
            } else if (i2 != connection.generation) {
            } else {
                ReconnectRunnable reconnectRunnable2 = connection.pendingRetry;
                if (reconnectRunnable2 != null) {
                    connection.handler.removeCallbacks(reconnectRunnable2);
                }
                Handler handler = connection.handler;
                // For attempt 3 with step backoff the delay is min(3000, 3*400+600) = 1800 ms;
                // from attempt 6 on it stays at 3000 ms.
                RetryRunnable retryRunnable = new RetryRunnable(connection, i, 1);
                // Linear backoff capped at 3 seconds when enabled, otherwise a fixed half-second delay
                long j = MarketConnection.useStepBackoff() ? Math.min(3000L, i * 400L + 600L) : 500L;
                handler.postDelayed(retryRunnable, j);
            }
        }
    }
}
