/*
 * Callback contract that receives a LifecycleOwner and a Tracker session.
 */
package app.core;

import androidx.lifecycle.LifecycleOwner;

public interface Callback2 extends BaseCallback {

    void handle(LifecycleOwner lifecycle,
                        Tracker session);
}
