/*
 * Runs one of two jobs against a FirebaseMessaging instance, chosen by the mode given at
 * construction: 0 takes the first branch, and any other value takes the second. Mode 0 may call
 * fuG(0L) under a lock on the messaging object. Other modes initialize SignalKey and on newer
 * Android sync the proxy_retention setting through an IPC request whose outcome goes to
 * ProxyRetentionListener. They then call uy() when rK() is true.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

public final class MessagingTask implements Runnable {
    public final int mode;
    public final FirebaseMessaging messaging;
    
    public MessagingTask(FirebaseMessaging messaging, int mode) {
        this.mode = mode;
        this.messaging = messaging;
    }
    
    @Override
    public void run() {
        switch (mode) {
            case 0:
                FirebaseMessaging messaging = this.messaging;
                // The uqC check is made inside the lock on messaging, so the check and the fuG(0L)
                // call happen under one lock.
                if (messaging.uy.isEnabled() && messaging.cH(messaging.fmm())) {
                    synchronized (messaging) {
                        if (!messaging.uqC) {
                            messaging.fuG(0L);
                        }
                    }
                }
                break;

            default:
                FirebaseMessaging messaging2 = this.messaging;
                Context context = messaging2.l;
                SignalKey.init(context);
                boolean proxyRetention = messaging2.rK();
                // The proxy_retention sync runs only on API level 29 or higher.
                if (Build.VERSION.SDK_INT >= 29) {
                    SharedPreferences preferences = NetworkChecker.getPreferences(context);
                    // A request is sent only when the stored preference is missing or differs from
                    // the current rK() value, so an unchanged setting makes no IPC call.
                    if (!preferences.contains("proxy_retention") || preferences.getBoolean("proxy_retention", false) != proxyRetention) {
                        RpcClient proxy = (RpcClient) messaging2.gMu.rpc;
                        AlwaysFail failResult;
                        // Version codes below 241100000 get an already failed result carrying
                        // SERVICE_NOT_AVAILABLE instead of a request, and the listener below
                        // receives either outcome.
                        if (proxy.versionSource.getVersionCode() >= 241100000) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("proxy_retention", proxyRetention);
                            IpcClient holder = IpcClient.getInstance(proxy.context);
                            int requestId;
                            // The id is read and incremented under the holder's lock, so
                            // concurrent senders get distinct request ids.
                            synchronized (holder) {
                                requestId = holder.nextRequestId++;
                            }
                            failResult = holder.send(new IpcRequest(requestId, 4, bundle, 0));
                        } else {
                            failResult = Options.failed(new IOException("SERVICE_NOT_AVAILABLE"));
                        }
                        TaskExecutor executor = new TaskExecutor(1);
                        ProxyRetentionListener listener = new ProxyRetentionListener(context, proxyRetention);
                        failResult.addListener(executor, listener);
                    }
                }

                // rK() is called again here instead of reusing proxyRetention, so its value at
                // this point decides whether uy() runs.
                if (messaging2.rK()) {
                    messaging2.uy();
                }
                break;
        }
    }
}
