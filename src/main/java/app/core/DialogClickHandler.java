/*
 * Dialog click listener whose action code, fixed at construction, decides both how the target is
 * cast and what a click does. A click records the clicked index, confirms, opens a help page,
 * reports a canceled download, or cancels a JavaScript prompt.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.JsPromptResult;

import java.util.concurrent.atomic.AtomicInteger;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final int action;
    public final Object target;

    public DialogClickHandler(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        Object target = this.target;
        // A target whose type does not match the action fails with ClassCastException on click;
        // any action code above 3 is treated as a JsPromptResult.
        switch (action) {
            case 0:
                ((AtomicInteger) target).set(which);
                return;

            case 1:
                ((ConfirmAction) target).confirm();
                return;
            case 2:
                ContextHolder holder = (ContextHolder) target;
                MainHandlerHolder handlerHolder = AppComponents.INSTANCE.mainHandlerHolder;
                Context context = holder.context;
                MainHandlerHolder.openUri(context, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                return;
            case 3:
                ((StorePictureTask) target).onError("User canceled the download.");
                return;
            default:
                ((JsPromptResult) target).cancel();
                return;
        }
    }

}
