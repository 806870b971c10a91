// Parts of src/main/java/app/core/ActionClickListener.java that no job of this app reaches (kinds 2 to 4 and the
// default belong to HostActivity, an older MainActivity and ImageGridAdapter, and nothing builds an ActionClickListener
// of those kinds; PlaybackController builds kinds 0 and 1); moved here out of the build. Kept verbatim for reference;
// not compiled.

// imports used only by the parts below
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.top.Ps2Games.Activityse.HostActivity;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Downloade.DownloadForegroundService;
import android.view.animation.AccelerateDecelerateInterpolator;

// from onClick, before switch(kind)
        // Page opened when a store or chat intent can't be started.
        String DEFAULT_URL = "https://helpdesk.example/chat";

// from onClick switch(kind): kinds 2, 3, 4 and the default
            // Opens the app's store page. A version name containing a market tag tries that
            // market's own scheme first and falls back to its web page when no app handles the
            // scheme. Any other name opens the web listing.
            case 2:
                target = this.target;
                payload = this.payload;
                NetworkDialogManager helper = (NetworkDialogManager) target;
                String versionName = (String) payload;
                Context context = helper.context;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    if (versionName.contains("myket")) {
                        intent.setData(Uri.parse("myket://download/xyz.aethersx2.android"));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e2) {
                            intent.setData(Uri.parse("https://myket.ir/app/xyz.aethersx2.android"));
                            context.startActivity(intent);
                        }
                    } else if (versionName.contains("bazaar")) {
                        intent.setData(Uri.parse("bazaar://details?id=xyz.aethersx2.android"));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e3) {
                            intent.setData(Uri.parse("https://cafebazaar.ir/app/xyz.aethersx2.android"));
                            context.startActivity(intent);
                        }
                    } else {
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=xyz.aethersx2.android"));
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    // On any other failure MainActivity shows a toast, and the fallback page is
                    // opened.
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).toastPresenter.show("\u062e\u0637\u0627\u06cc 404 ");
                    }
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(DEFAULT_URL)));
                }
                return;

            // Opens the chat page, retries with the fallback page on failure, then dismisses the
            // dialog passed as payload.
            case 3:
                target = this.target;
                payload = this.payload;
                HostActivity hostActivity = (HostActivity) target;
                Uri uri = Uri.parse("http://helpdesk.example/chat");
                Intent intent2 = new Intent("android.intent.action.VIEW", uri);
                try {
                    hostActivity.startActivity(intent2);
                } catch (Exception ignored) {
                    hostActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(DEFAULT_URL)));
                }
                ((Dialog) payload).dismiss();
                return;

            // Extraction takes precedence over download, and when neither is running the click
            // does nothing. Cancelling a download also sends STOP_DOWNLOAD to the foreground
            // service.
            case 4:
                target = this.target;
                payload = this.payload;
                HostActivity host = (HostActivity) target;
                DownloadController downloadController = (DownloadController) payload;
                NetworkDialogManager hostHelper = HostActivity.errorDialogHelper;
                host.getClass();
                if (downloadController.isExtracting) {
                    downloadController.stopExtraction();
                } else if (downloadController.isDownloading) {
                    downloadController.cancelDownload();
                    Intent intent = new Intent(host, DownloadForegroundService.class);
                    intent.setAction("STOP_DOWNLOAD");
                    host.startService(intent);
                }
                return;

            // Clicks are ignored while the adapter has no listener. Otherwise the item nudges 20
            // px left over 50 ms, and the click runnable runs from the animation's end action.
            default:
                target = this.target;
                ImageGridAdapter gameAdapter = (ImageGridAdapter) target;
                if (gameAdapter.clickListener != null) {
                    ImageViewHolder holder = (ImageViewHolder) this.payload;
                    ItemClickRunnable itemClickRunnable = new ItemClickRunnable(gameAdapter, holder, 1);
                    View itemView = holder.itemView;
                    // Cancelling the running animation and resetting the offset first keeps rapid
                    // taps from stacking translations.
                    itemView.animate().cancel();
                    itemView.setTranslationX(0.0f);
                    itemView.animate().translationX(-20.0f).setDuration(50L).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new AnimationEndAction(itemView, itemClickRunnable, 0)).start();
                }
