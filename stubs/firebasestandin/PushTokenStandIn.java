// Stand-in for outside code that can't be had here (see the class comment below).
package firebasestandin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the push-token source behind FirebaseMessaging.getToken(): on a device the token
 * comes from Google Play services and Google's servers, which can't be had here. Firebase
 * Messaging asks a FirebaseInstanceIdInternal for its token when one is registered (the interop
 * the older firebase-iid library provided); this one is registered only by a test, through the
 * ComponentDiscoveryService meta-data, and nothing in the app names it. It holds no token of its
 * own: getToken() answers with a failed task unless a test sets {@link #token}.
 */
public final class PushTokenStandIn implements ComponentRegistrar, FirebaseInstanceIdInternal {
    public static volatile String token;

    @Override
    public List<Component<?>> getComponents() {
        return Collections.<Component<?>>singletonList(Component.of(new PushTokenStandIn(), FirebaseInstanceIdInternal.class));
    }

    @Override
    public String getId() {
        return "stand-in";
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public Task<String> getTokenTask() {
        String current = token;
        return current == null ? Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE")) : Tasks.forResult(current);
    }

    @Override
    public void deleteToken(String senderId, String scope) {
        token = null;
    }

    @Override
    public void addNewTokenListener(NewTokenListener listener) {
    }
}
