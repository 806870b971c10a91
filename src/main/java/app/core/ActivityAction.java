package app.core;

import android.content.Intent;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Downloade.DownloadForegroundService;
import android.view.View;

/**
 * Buttons of the back prompts on the game menu while data is downloading or extracting. Kinds 4
 * and 6 keep the work going in the background and leave for the main menu; kind 5 cancels the
 * download through the download service.
 */
public final class ActivityAction implements View.OnClickListener {
    public final GMddd activity;
    public final int kind;

    public ActivityAction(GMddd activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        GMddd activity = this.activity;
        switch (kind) {
            case 5: {
                Intent intent = new Intent(activity, DownloadForegroundService.class);
                intent.setAction("STOP_DOWNLOAD");
                activity.startService(intent);
                break;
            }
            default: {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                break;
            }
        }
    }
}
