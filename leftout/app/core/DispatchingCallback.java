// Parts of src/main/java/app/core/DispatchingCallback.java that no job of this app reaches (library code merged into the class by
// the decompiler); moved here out of the build. Kept verbatim for reference; not compiled.
// Live kinds kept in the source tree: 3 (CoFxxx, handleAction) and 23 (BillingClient, onPurchasesResponse).

// imports used only by the moved parts
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.top.Ps2Games.Activityse.HostActivity;
import android.top.Ps2Games.Activityse.MainActivity;

// original class declaration: TaskCompleteListener (onComplete) and ActivityResultHandler (onActivityResult) are served only
// by moved methods
public final class DispatchingCallback implements TaskCompleteListener, PurchaseQueryListener, ItemActionListener, ActivityResultHandler {

// method handleAction (interface ItemActionListener): its comment and switch(kind) default, an ItemListController whose
// itemCallback targets HostActivity (an older API of GMddd). No live code builds a DispatchingCallback for it: the only
// ones are kind 3 (CoFxxx), kind 23 (BillingClient) and kind 18 in ActivityTask, which no live code runs.
    /**
     * The default kind expects an ItemListController whose itemCallback targets a HostActivity,
     * and kind 3 expects a CoFxxx.
     */
    // (signature and switch head stay in the source tree; the default case followed)
            default: {
                DispatchingCallback dispatchingCallback = ((ItemListController) this.target).itemCallback;
                if (dispatchingCallback != null) {
                    HostActivity hostActivity = (HostActivity) dispatchingCallback.target;
                    SearchController searchController = hostActivity.searchController;
                    // While search is expanded, a tap only collapses it and opens nothing.
                    if (!searchController.searchActive) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Ignore taps that come within 800 ms of the previous one
                        if (currentTimeMillis - hostActivity.lastClickTime >= 800) {
                            hostActivity.lastClickTime = currentTimeMillis;
                            // No new item starts while a download or extraction runs; the dialog
                            // offers to stop it instead.
                            DownloadController downloadController = (DownloadController) DownloadRegistry.getInstance().activeTask;
                            if (downloadController != null && (downloadController.downloading || downloadController.extracting)) {
                                // The active task is read again, and if it has become null the tap
                                // is dropped without a dialog.
                                DownloadController downloadController2 = (DownloadController) DownloadRegistry.getInstance().activeTask;
                                if (downloadController2 != null) {
                                    NetworkDialogManager networkDialogManager = HostActivity.errorDialogHelper;
                                    HostArgAction stopAction = new HostArgAction(hostActivity, 4, downloadController2);
                                    networkDialogManager.showSimpleDialog("\u06cc\u06a9 \u0639\u0645\u0644\u06cc\u0627\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u06cc\u0627 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u062f\u0631 \u067e\u0633 \u0632\u0645\u06cc\u0646\u0647 \u062f\u0631 \u062d\u0627\u0644 \u0627\u0646\u062c\u0627\u0645 \u0627\u0633\u062a. \u0627\u0628\u062a\u062f\u0627 \u0622\u0646 \u0631\u0627 \u0645\u062a\u0648\u0642\u0641 \u06a9\u0646\u06cc\u062f \u0633\u067e\u0633 \u0639\u0645\u0644\u06cc\u0627\u062a \u062c\u062f\u06cc\u062f \u0631\u0627 \u0622\u063a\u0627\u0632 \u0646\u0645\u0627\u06cc\u06cc\u062f.", "\u062a\u0648\u0642\u0641 \u0639\u0645\u0644\u06cc\u0627\u062a", stopAction, null, null, "\u0627\u0646\u0635\u0631\u0627\u0641", null, true);
                                    return;
                                }
                                return;
                            }
                            // A selected tab or position beyond the loaded lists ends the tap
                            // silently.
                            int selectedIndex = hostActivity.categoryTabs.selectedIndex;
                            if (selectedIndex < hostActivity.categoryNames.size()) {
                                String str = (String) hostActivity.categoryNames.get(selectedIndex);
                                Category category = (Category) hostActivity.categories.get(str);
                                if (category != null) {
                                    ArrayList arrayList = category.items;
                                    if (arrayList != null && position < arrayList.size()) {
                                        String str2 = ((ItemRecord) category.items.get(position)).id;
                                        // A missing flag parses as false, so only an explicit
                                        // "true" skips the free and price checks and opens the
                                        // item directly.
                                        if (!Boolean.parseBoolean(hostActivity.itemFlags.get(str2))) {
                                            ItemRecord itemRecord = hostActivity.findItem(str2);
                                            if (itemRecord == null) {
                                                HostActivity.errorDialogHelper.showServerErrorDialog();
                                                return;
                                            }
                                            if (itemRecord.free) {
                                                HostActivity.errorDialogHelper.showConnectingDialog();
                                                hostActivity.openItem(str2);
                                                return;
                                            }
                                            int price = itemRecord.price;
                                            // A non-free item priced 0 is treated as bad server
                                            // data, not as a free unlock.
                                            if (price == 0) {
                                                HostActivity.errorDialogHelper.showServerErrorDialog();
                                                return;
                                            }
                                            UnlockAction unlockAction = new UnlockAction(price, hostActivity, str2);
                                            HostAction storeAction = new HostAction(hostActivity, 4);
                                            NetworkDialogManager networkDialogManager2 = HostActivity.errorDialogHelper;
                                            SpannableString spannableString = new SpannableString(String.format("\u0645\u0642\u062f\u0627\u0631 \u0633\u06a9\u0647 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u062c\u0647\u062a \u062f\u0631\u06cc\u0627\u0641\u062a \u062f\u06cc\u062a\u0627 %d \u0633\u06a9\u0647 \u0645\u06cc\u0628\u0627\u0634\u062f \u0627\u06af\u0631 \u0633\u06a9\u0647 \u06a9\u0627\u0641\u06cc \u0646\u062f\u0627\u0631\u06cc\u062f \u0628\u0647 \u0641\u0631\u0648\u0634\u06af\u0627\u0647 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f \u0648 \u0633\u06a9\u0647 \u0647\u0627\u06cc \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u0631\u0627 \u06a9\u0633\u0628 \u06a9\u0646\u06cc\u062f", Integer.valueOf(price)));
                                            // Highlight the price, which starts at character 36 of the message
                                            int length = String.valueOf(price).length() + 36;
                                            // -256 is opaque yellow (0xFFFFFF00) and 33 is
                                            // SPAN_EXCLUSIVE_EXCLUSIVE; a price of 150 colours
                                            // characters 36 to 39.
                                            spannableString.setSpan(new ForegroundColorSpan(-256), 36, length, 33);
                                            networkDialogManager2.showSimpleDialog(spannableString, "\u062f\u0631\u06cc\u0627\u0641\u062a \u062f\u06cc\u062a\u0627", unlockAction, null, null, "\u0641\u0631\u0648\u0634\u06af\u0627\u0647", storeAction, true);
                                            return;
                                        }
                                        hostActivity.openItem(str2);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    searchController.collapseSearch();
                    return;
                }
                return;
            }

// method onComplete (interface TaskCompleteListener): token upload of an older TokenSync; no DispatchingCallback is built
// with one (the app's token upload is in DispatchTask2)
    /**
     * A failed task is ignored. A token is sent only when it differs from last_sent_token, so with
     * nothing stored yet the first token is always sent.
     */
    @Override
    public final void onComplete(PendingTask task) {
        TokenSync tokenSync = (TokenSync) this.target;
        if (!task.isSuccessful()) {
            task.getException();
        } else {
            String token = (String) task.getResult();
            String lastSentToken = ((Context) tokenSync.context).getSharedPreferences("fcm_prefs", 0).getString("last_sent_token", null);
            if (token != null && !token.equals(lastSentToken)) {
                TokenUploadTask uploadTask = new TokenUploadTask(6, tokenSync, token, false);
                ConfigApi configApi = (ConfigApi) tokenSync.api;
                ResponseCallback callback = new ResponseCallback(uploadTask, 1);
                RemoteFileClient client = (RemoteFileClient) configApi.client;
                // The notification config file is fetched first, and the upload task runs from its
                // callback; last_sent_token is not written here.
                client.fetch("Notif/notifUrl.json", new FetchRequest(client, "Notif/notifUrl.json", callback, 1));
            }
        }
    }


// method onActivityResult (interface ActivityResultHandler): an older MainActivity; no DispatchingCallback is built with one
    @Override
    public final void onActivityResult(Object obj) {
        ActivityOutcome outcome = (ActivityOutcome) obj;
        int ignored = MainActivity.DEFAULT_INDEX;
        MainActivity mainActivity = (MainActivity) this.target;
        // -1 is Activity.RESULT_OK
        if (outcome.resultCode == -1) {
            mainActivity.resultHandler.deliver(outcome.data);
        } else {
            mainActivity.resultHandler.deliver(null);
        }
    }

