/*
 * Declares what a helper needs to show and dismiss a dialog for an Activity and react when it is
 * cancelled, with a volatile flag that other threads can read.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

public abstract class ActivityDialogHelper implements DialogInterface.OnCancelListener {

    public volatile boolean dismissed;

    public abstract Activity getActivity();

    public abstract void showDialog();

    public abstract void dismissDialog();

    public abstract void onCreate(Bundle bundle);
}
