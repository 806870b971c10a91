package app.core;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Asks Firebase Messaging for this install's push token; TaskDispatcher 14 sends it to the server
 * when it differs from the last one sent.
 */
public final class TokenRegistrar {
    public final Context context;
    public final ConfigLoader configLoader;

    public TokenRegistrar(Context context, ConfigLoader configLoader) {
        this.context = context;
        this.configLoader = configLoader;
    }

    public final void execute() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TaskDispatcher(this, 14));
    }
}
