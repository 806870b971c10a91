/*
 * Binder interface with two callbacks: an int status notice, and completion.
 */
package app.core;

import android.os.IInterface;

public interface RemoteListener extends IInterface {
    void notifyStatus(int i);

    void onComplete();
}
