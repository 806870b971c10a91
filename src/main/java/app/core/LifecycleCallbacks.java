/*
 * Callback contract for stop, destroy and pause events, none of which take arguments.
 */
package app.core;

public interface LifecycleCallbacks {

    void onStop();

    void onDestroy();

    void onPause();
}
