/*
 * Packs one deferred action and an int into a Runnable; run chooses among thirteen branches, kinds
 * 0 to 11 plus a fallback for every other kind. In each branch the target is cast to the type that
 * branch expects, and the argument is passed on in a role that depends on the kind. Roles include
 * a focus change code, a page index, a message index, a position or a try count. Nothing is kept
 * between runs, since the three fields are final and set once in the constructor. A target of the
 * wrong type for its kind fails with ClassCastException when run, not when built.
 */
package app.core;

import android.top.Ps2Games.Activityse.CoinFreeActivity;
import android.top.Ps2Games.Activityse.HostActivity;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Its fields are final, so running the same instance again repeats the same action with the same
 * argument.
 */
public final class SwitchTask implements Runnable {
    /**
     * Kinds 0 to 11 each have their own case; any other value, negatives included, falls to the
     * default progress report.
     */
    public final int kind;
    /**
     * For kinds 1, 3 and 9 this is a HostRef whose host is the real receiver; kind 0 goes through
     * an AudioFocusListener's manager; the others cast it directly.
     */
    public final Object target;
    /**
     * Its role changes with kind: for example a focus change code for 0, a page index for 4, and a
     * dialog message index for 5.
     */
    public final int argument;

    /**
     * Parameters come in the order argument, kind, target, unlike the field order, so
     * SwitchTask(3, 5, loader) runs kind 5 with argument 3.
     */
    public SwitchTask(int argument, int kind, Object object) {
        this.kind = kind;
        this.target = object;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Holds 1 for the whole focus branch, where it serves both as a focus state and as the
        // second argument of applyPlayerCommand.
        int stateOne = 1;
        switch (this.kind) {
            case 0:
                // The focus branch works on the AudioFocusHandler held in the listener's manager
                // field; getClass dereferences it, so a null manager throws NullPointerException
                // before any state changes.
                AudioFocusHandler focusHandler = (AudioFocusHandler) ((AudioFocusListener) this.target).manager;
                focusHandler.getClass();
                int focusChange = this.argument;
                // Codes -3 and -2 share this test, but -3 only records focus state 3 and never
                // touches the player, while -2 also sends a player command before recording state
                // 2.
                if (focusChange == -3 || focusChange == -2) {
                    if (focusChange != -2) {
                        focusHandler.setFocusState(3);
                        return;
                    }
                    // For -2 with a player attached, the call is applyPlayerCommand(0, 2, true)
                    // when playWhenReady is true and (0, 1, false) when it is false; with no
                    // player only the state is recorded.
                    PlayerControl playerControl = focusHandler.playerControl;
                    if (playerControl != null) {
                        PlayerTrackControl playerTrackControl = playerControl.trackControl;
                        boolean playWhenReady = playerTrackControl.getPlayWhenReady();
                        playerTrackControl.applyPlayerCommand(0, playWhenReady ? 2 : stateOne, playWhenReady);
                    }
                    // Here the state is written after the player command, whereas the code 1
                    // branch writes it before.
                    focusHandler.setFocusState(2);
                    return;
                } else if (focusChange == -1) {
                    PlayerControl playerControl2 = focusHandler.playerControl;
                    if (playerControl2 != null) {
                        PlayerTrackControl playerTrackControl2 = playerControl2.trackControl;
                        boolean playWhenReady2 = playerTrackControl2.getPlayWhenReady();
                        playerTrackControl2.applyPlayerCommand(-1, playWhenReady2 ? 2 : stateOne, playWhenReady2);
                    }
                    focusHandler.abandonFocus();
                    return;
                } else if (focusChange != 1) {
                    PermissionCompat.reportUnexpectedState();
                    return;
                } else {
                    // For code 1, state 1 is recorded first, so the player's applyPlayerCommand(1,
                    // 1, playWhenReady) runs with the handler already in state 1.
                    focusHandler.setFocusState(stateOne);
                    PlayerControl playerControl3 = focusHandler.playerControl;
                    if (playerControl3 != null) {
                        PlayerTrackControl playerTrackControl3 = playerControl3.trackControl;
                        playerTrackControl3.applyPlayerCommand(stateOne, stateOne, playerTrackControl3.getPlayWhenReady());
                        return;
                    }
                    return;
                }
            case 1:
                // Kind 1 reaches the CoinFreeActivity through the HostRef and calls
                // animateCountColor with the argument and the activity's defaultTextColor, in that
                // order.
                CoinFreeActivity coinFreeActivity = (CoinFreeActivity) ((HostRef) this.target).host;
                coinFreeActivity.animateCountColor(this.argument, coinFreeActivity.defaultTextColor);
                return;
            case 2:
                // Kind 2 uses the StoreClient directly, not through a HostRef; applyValue runs
                // before setActive(true), so the value is in place when the client becomes active.
                StoreClient storeClient = (StoreClient) this.target;
                storeClient.applyValue(this.argument);
                storeClient.setActive(true);
                return;
            case 3:
                // Kind 3 does the same color animation as kind 1 but on a StoreClient host,
                // pairing the argument with its defaultColor.
                StoreClient storeClient2 = (StoreClient) ((HostRef) this.target).host;
                int defaultColor = storeClient2.defaultColor;
                storeClient2.animateColor(this.argument, defaultColor);
                return;
            case 4:
                HostCallback hostCallback = (HostCallback) this.target;
                int page = this.argument;
                // Kind 4 walks HostCallback.holder to an ActivityHolder and its HostActivity,
                // casting again at each use. After the optional progress post, it selects page
                // argument and fades the primary and secondary views to full opacity over 250 ms.
                // The page switch and fades happen whether or not the post was made.
                DownloadController downloadController = ((HostActivity) ((ActivityHolder) hostCallback.holder).activity).downloadController;
                // A progress update is posted only while a download is active: the controller
                // exists, has a url, is not extracting and is downloading; any other mix skips the
                // post.
                if (downloadController != null && downloadController.url != null
                        && !downloadController.isExtracting && downloadController.isDownloading) {
                    // Both counters are read now and handed to ProgressUpdate, so the posted
                    // update carries these values even if the controller changes before the main
                    // handler runs it.
                    long downloaded = downloadController.bytesDownloaded;
                    long total = downloadController.totalBytes;
                    // The update goes through the shared main handler, so it runs there rather
                    // than on the thread running this task.
                    DownloadController.mainHandler.post(new ProgressUpdate(downloadController, total, downloaded));
                }
                ((HostActivity) ((ActivityHolder) hostCallback.holder).activity).pageSelector.selectPage(page);
                ((HostActivity) ((ActivityHolder) hostCallback.holder).activity).primaryView.animate().alpha(1.0f).setDuration(250L).start();
                ((HostActivity) ((ActivityHolder) hostCallback.holder).activity).secondaryView.animate().alpha(1.0f).setDuration(250L).start();
                return;
            case 5:
                // Kind 5 dismisses the loader's current dialog for every argument, even one with
                // no case below, so an out-of-range argument only closes the dialog.
                ItemLoader itemLoader = (ItemLoader) this.target;
                ((NetworkDialogManager) itemLoader.dialogs).dismiss();
                // Arguments 0 to 12 each pick a differently worded message for the same show call,
                // with the same button label, nulls in the other slots and a final true flag; each
                // case returns at once, so none falls through.
                switch (this.argument) {
                    case 0:
                        ((NetworkDialogManager) itemLoader.dialogs).show(" \u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u062c\u0647\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f \u0644\u0637\u0641\u0627 5 \u06af\u06cc\u06af \u0627\u0632 \u062d\u0627\u0641\u0638\u0647 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0648\u062f \u067e\u0627\u06a9 \u06a9\u0631\u062f\u0647 \u0648 \u0645\u062c\u062f\u062f \u0628\u0647 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f. ", null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
                        return;
                    case 1:
                        ((NetworkDialogManager) itemLoader.dialogs).show(" \u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u062c\u0647\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f \u0644\u0637\u0641\u0627 2 \u06af\u06cc\u06af \u0627\u0632 \u062d\u0627\u0641\u0638\u0647 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0648\u062f \u067e\u0627\u06a9 \u06a9\u0631\u062f\u0647 \u0648 \u0645\u062c\u062f\u062f \u0628\u0647 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f.", null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
                        return;
                    case 2:
                        ((NetworkDialogManager) itemLoader.dialogs).show(" \u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u062c\u0647\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f \u0644\u0637\u0641\u0627 6 \u06af\u06cc\u06af \u0627\u0632 \u062d\u0627\u0641\u0638\u0647 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0648\u062f \u067e\u0627\u06a9 \u06a9\u0631\u062f\u0647 \u0648 \u0645\u062c\u062f\u062f \u0628\u0647 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f.", null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
                        return;
                    case 3:
                        ((NetworkDialogManager) itemLoader.dialogs).show(" \u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u062c\u0647\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f \u0644\u0637\u0641\u0627 8 \u06af\u06cc\u06af \u0627\u0632 \u062d\u0627\u0641\u0638\u0647 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0648\u062f \u067e\u0627\u06a9 \u06a9\u0631\u062f\u0647 \u0648 \u0645\u062c\u062f\u062f \u0628\u0647 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f.", null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
                        return;
                    case 4:
                        ((NetworkDialogManager) itemLoader.dialogs).show(" \u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u062c\u0647\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f \u0644\u0637\u0641\u0627 4 \u06af\u06cc\u06af \u0627\u0632 \u062d\u0627\u0641\u0638\u0647 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0648\u062f \u067e\u0627\u06a9 \u06a9\u0631\u062f\u0647 \u0648 \u0645\u062c\u062f\u062f \u0628\u0647 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f.", null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
                        return;
                    case 5:
                        ((NetworkDialogManager) itemLoader.dialogs).show(" \u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u062c\u0647\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f \u0644\u0637\u0641\u0627 3 \u06af\u06cc\u06af \u0627\u0632 \u062d\u0627\u0641\u0638\u0647 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0648\u062f \u067e\u0627\u06a9 \u06a9\u0631\u062f\u0647 \u0648 \u0645\u062c\u062f\u062f \u0628\u0647 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f.", null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
                        return;
                    case 6:
                        ((NetworkDialogManager) itemLoader.dialogs).show(" \u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u062c\u0647\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f \u0644\u0637\u0641\u0627 7 \u06af\u06cc\u06af \u0627\u0632 \u062d\u0627\u0641\u0638\u0647 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0648\u062f \u067e\u0627\u06a9 \u06a9\u0631\u062f\u0647 \u0648 \u0645\u062c\u062f\u062f \u0628\u0647 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f.", null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
                        return;
                    case 7:
                        ((NetworkDialogManager) itemLoader.dialogs).show(" \u0628\u0627 \u062a\u0648\u062c\u0647 \u0628\u0647 \u0645\u062d\u0627\u0633\u0628\u0647 \u062e\u0648\u062f\u06a9\u0627\u0631 10 \u0645\u06af\u0627\u0628\u0627\u06cc\u062a \u0641\u0636\u0627\u06cc \u062e\u0627\u0644\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f \u0628\u0631\u0627\u06cc \u0630\u062e\u06cc\u0631\u0647 \u0641\u0627\u06cc\u0644 \u0628\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f \u0648 \u0627\u06af\u0631 \u0627\u0634\u062a\u0628\u0627\u0647\u06cc \u0634\u062f\u0647 \u0628\u0647 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646 \u06af\u0632\u0627\u0631\u0634 \u062f\u0647\u06cc\u062f .", null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
                        return;
                    case 8:
                        ((NetworkDialogManager) itemLoader.dialogs).show(" \u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u062c\u0647\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f \u0644\u0637\u0641\u0627 10 \u06af\u06cc\u06af \u0627\u0632 \u062d\u0627\u0641\u0638\u0647 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0648\u062f \u067e\u0627\u06a9 \u06a9\u0631\u062f\u0647 \u0648 \u0645\u062c\u062f\u062f \u0628\u0647 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f.", null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
                        return;
                    case 9:
                        ((NetworkDialogManager) itemLoader.dialogs).show(" \u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u062c\u0647\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f \u0644\u0637\u0641\u0627 1 \u06af\u06cc\u06af \u0627\u0632 \u062d\u0627\u0641\u0638\u0647 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0648\u062f \u067e\u0627\u06a9 \u06a9\u0631\u062f\u0647 \u0648 \u0645\u062c\u062f\u062f \u0628\u0647 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f.", null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
                        return;
                    case 10:
                        ((NetworkDialogManager) itemLoader.dialogs).show(" \u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u062c\u0647\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f \u0644\u0637\u0641\u0627 12 \u06af\u06cc\u06af \u0627\u0632 \u062d\u0627\u0641\u0638\u0647 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0648\u062f \u067e\u0627\u06a9 \u06a9\u0631\u062f\u0647 \u0648 \u0645\u062c\u062f\u062f \u0628\u0647 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f.", null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
                        return;
                    case 11:
                        ((NetworkDialogManager) itemLoader.dialogs).show(" \u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u062c\u0647\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f \u0644\u0637\u0641\u0627 15 \u06af\u06cc\u06af \u0627\u0632 \u062d\u0627\u0641\u0638\u0647 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc  \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0648\u062f \u067e\u0627\u06a9 \u06a9\u0631\u062f\u0647 \u0648 \u0645\u062c\u062f\u062f \u0628\u0647 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f.", null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
                        return;
                    case 12:
                        ((NetworkDialogManager) itemLoader.dialogs).show(" \u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u062c\u0647\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f \u0644\u0637\u0641\u0627 18 \u06af\u06cc\u06af \u0627\u0632 \u062d\u0627\u0641\u0638\u0647 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0648\u062f \u067e\u0627\u06a9 \u06a9\u0631\u062f\u0647 \u0648 \u0645\u062c\u062f\u062f \u0628\u0647 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f.", null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
                        return;
                    default:
                        return;
                }
            // Kind 6 forwards the argument unchanged to the adapter callback's onPositionChanged.
            case 6:
                ((RecyclerAdapter) this.target).callback.onPositionChanged(this.argument);
                return;
            // Kind 7 passes the argument unchanged to the provider's onFontRetrievalFailed.
            case 7:
                ((FontProvider) this.target).onFontRetrievalFailed(this.argument);
                return;
            case 8:
                int state = CoinStoreActivity.STATE;
                CoinStoreActivity coinStore = (CoinStoreActivity) this.target;
                // Kind 8 touches the activity only while it is neither finishing nor destroyed,
                // because the task can run after teardown has begun; updateUi runs before the list
                // selection moves to argument.
                if (!coinStore.isFinishing() && !coinStore.isDestroyed()) {
                    coinStore.updateUi();
                    coinStore.listController.select(this.argument);
                }
                return;
            case 9:
                // Kind 9 mirrors kind 1 for a CoinStoreActivity held in a HostRef, calling
                // animateCoinColor with the argument and its defaultTextColor.
                CoinStoreActivity coinStoreActivity = (CoinStoreActivity) ((HostRef) this.target).host;
                coinStoreActivity.animateCoinColor(this.argument, coinStoreActivity.defaultTextColor);
                return;
            case 10:
                SideSheetBehavior behavior = (SideSheetBehavior) this.target;
                // Kind 10 reads the behavior's view reference at run time; if it yields no view,
                // the request is dropped, otherwise the argument becomes startSettling's second
                // parameter with false as the third.
                View view = (View) behavior.viewRef.get();
                if (view != null) {
                    behavior.startSettling(view, this.argument, false);
                    return;
                }
                return;
            // Kind 11 uses the argument as the count of tries in its message and tells the
            // ServerSelector that all servers failed.
            case 11:
                new Exception("No working server found after " + this.argument + " tries.");
                ((ServerSelector) this.target).onAllServersFailed();
                return;
            // Every kind not matched above, including negatives and values above 11, lands here
            // and hands the argument to the GenericHolder's reportProgress.
            default:
                ((GenericHolder) this.target).reportProgress(this.argument);
                return;
        }
    }
}
