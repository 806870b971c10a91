/*
 * Routes a view click to one of several actions chosen by kind, casting owner, target and item to
 * the types that action needs. Kinds 0 to 2 dismiss a dialog and run a follow-up through
 * DialogUtils. Kind 3 opens a folder URI in a file manager, with a fallback and then a message.
 * Kind 5 finishes an activity, and every other kind clears a colour selection and runs a callback.
 * If the stored objects do not match the kind, the error is a ClassCastException at click time,
 * not at construction.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.top.Ps2Games.ui.ColorWheelView;
import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object item;

    public ClickHandler(Object owner, Object target, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((DialogUtils) this.owner).getClass();
                // The cast and getClass call above stop the click unless owner is a non-null
                // DialogUtils, even though dismissAndRun is called statically.
                DialogUtils.dismissAndRun((Dialog) this.target, view, (MarketInstallTask) this.item);
                break;
            case 1:
                ((DialogUtils) this.owner).getClass();
                DialogUtils.dismissAndRun((Dialog) this.target, view, (WebLinkAction) this.item);
                break;
            case 2:
                ((DialogUtils) this.owner).getClass();
                DialogUtils.dismissAndRun((Dialog) this.target, view, (View.OnClickListener) this.item);
                break;
            case 3:
                DownloadController downloadController = (DownloadController) this.owner;
                FileSpec fileSpec = (FileSpec) this.target;
                String str = (String) this.item;
                // Created before the attempts so the last fallback can report through it.
                Tag notifier = new Tag(downloadController.hostActivity, 12);
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(fileSpec.uri, "vnd.android.document/directory");
                    // Flag value 3 grants read and write URI permission, and 268435456 is
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(3);
                    intent.addFlags(268435456);
                    downloadController.hostActivity.startActivity(intent);
                    break;
                } catch (Exception unused) {
                    try {
                        // If no app can view the directory, the system document-tree picker opens
                        // at the same URI.
                        Intent intent2 = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                        intent2.putExtra("android.provider.extra.INITIAL_URI", fileSpec.uri);
                        intent2.addFlags(268435456);
                        downloadController.hostActivity.startActivity(intent2);
                        break;
                    } catch (Exception unused2) {
                        // When neither intent can be started, a message ending with the given path
                        // string is shown instead of an error.
                        notifier.showMessage("\u0641\u0627\u06cc\u0644\u200c\u0645\u0646\u06cc\u062c\u0631 \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f. \u0645\u0633\u06cc\u0631 \u0641\u0627\u06cc\u0644: ".concat(str), false);
                        break;
                    }
                }
            // Kind 5: the back arrow leaves the screen.
            case 5:
                ((Activity) this.owner).finish();
                break;
            // Kind 4 and any unlisted kind land here: owner must be an int array, target a
            // ColorWheelView and item a DownloadTask2.
            default:
                int[] selectedColorHolder = (int[]) owner;
                ColorWheelView colorWheel = (ColorWheelView) target;
                DownloadTask2 onApply = (DownloadTask2) item;

                // The stored selection and the wheel are both set to -1 before onApply runs, so
                // the callback sees the cleared state.
                selectedColorHolder[0] = -1;
                colorWheel.setSelection(-1);
                onApply.run();
                break;
        }
    }
}
