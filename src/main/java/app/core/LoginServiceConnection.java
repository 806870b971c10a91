/*
 * Turns Android service-binding callbacks into calls on a LoginCallback. A dropped binding and a
 * disconnect both report state 4, and a null binding reports state 3. A successful connection
 * passes the binder, code 6 and the callback to a TaskRunner on a new thread.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class LoginServiceConnection implements ServiceConnection {
    /**
     * Every callback reports through this one handler, which is fixed at construction.
     */
    public final LoginCallback loginHandler;

    public LoginServiceConnection(LoginCallback loginCallback) {
        this.loginHandler = loginCallback;
    }

    @Override
    public final void onBindingDied(ComponentName componentName) {
        loginHandler.notifyState(4);
    }

    @Override
    public final void onNullBinding(ComponentName componentName) {
        loginHandler.notifyState(3);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // ServiceConnection callbacks run on the main thread, so the binder work is moved to its
        // own thread instead of blocking there.
        new Thread(new TaskRunner(iBinder, 6, loginHandler), "BazaarLoginCheck").start();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        loginHandler.notifyState(4);
    }
}
