package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.top.Ps2Games.Downloade.DownloadForegroundService;

/**
 * Receiver whose owner depends on kind. Kind 2: the download service's receiver of
 * "ACTION_UPDATE_PROGRESS" (sent by DownloadController at most once a second); it keeps the
 * latest progress texts on the service and refreshes notification 1 unless the user paused.
 */
public final class ProgressReceiver extends BroadcastReceiver {
    public final Object owner;
    public final int kind;

    public ProgressReceiver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 2: {
                DownloadForegroundService service = (DownloadForegroundService) owner;
                service.progress = intent.getIntExtra("progress", service.progress);
                String downloaded = intent.getStringExtra("downloadedText");
                String total = intent.getStringExtra("totalText");
                String speed = intent.getStringExtra("speedText");
                service.downloadedText = downloaded != null ? downloaded : "";
                service.totalText = total != null ? total : "";
                service.speedText = speed != null ? speed : "";
                // A paused download keeps its status notification.
                if (AdManager.getInstance().enabled || DownloadForegroundService.notificationManager == null) {
                    return;
                }
                DownloadForegroundService.notificationManager.notify(1, service.buildNotification(service.baseName, true,
                        service.progress, service.downloadedText, service.totalText, service.speedText));
                return;
            }
            default:
                return;
        }
    }
}
