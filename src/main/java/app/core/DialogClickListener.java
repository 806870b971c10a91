/*
 * Handles a dialog button press in one of two ways chosen by kind. Kind 0 shares the source text
 * through a chooser; any other kind confirms a JavaScript prompt with an EditText's text. The
 * owner and source must be built to match that kind.
 */
package app.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.widget.EditText;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object source;

    public DialogClickListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.source = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ShareHelper helper = (ShareHelper) this.owner;
                helper.getClass();
                ActivityStarter starter = AppServices.instance.starter;
                Intent createChooser = Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", (String) this.source), "Share via");
                ActivityStarter.start(helper.context, createChooser);
                return;
            default:
                ((JsPromptResult) this.owner).confirm(((EditText) this.source).getText().toString());
                return;
        }
    }
}
