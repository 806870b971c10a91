/*
 * Runnable that shows an alert dialog with the stored message, titled "Error" or "Info"; the
 * neutral variant offers only "Dismiss", the other adds a "Learn More" button handled by
 * DialogClickListener kind 2.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;

public final class MessageDialogTask implements Runnable {
    public final Context context;
    public final boolean isError;
    public final String message;
    public final boolean isNeutral;

    public MessageDialogTask(Context context, String message, boolean isError, boolean isNeutral) {
        this.context = context;
        this.message = message;
        this.isError = isError;
        this.isNeutral = isNeutral;
    }

    @Override
    public final void run() {

        DialogFactory ErrorPopupManager = ServiceRegistry.INSTANCE.dialogFactory;

        // Android shows dialogs only from the UI thread, so run() must execute there with a
        // context able to host a dialog.
        AlertDialog.Builder popupBuilder = DialogFactory.newBuilder(context);
        popupBuilder.setMessage(message);

        if(isError) popupBuilder.setTitle("Error");
        else popupBuilder.setTitle("Info");

        if(isNeutral) popupBuilder.setNeutralButton("Dismiss", null);
        else {
            popupBuilder.setPositiveButton("Learn More", new DialogClickListener(this, 2));
            popupBuilder.setNegativeButton("Dismiss", null);
        }
        popupBuilder.create().show();
    }
}
