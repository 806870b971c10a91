/*
 * Command handler named "storePicture" that captures the host's activity when constructed.
 */
package app.core;

import android.app.Activity;

import java.util.Map;

public final class StorePictureTask extends BaseCommandHandler {
    public final Activity activity;

    public StorePictureTask(CommandHost host, Map map) {
        super(host, "storePicture");
        this.activity = host.getActivity();
    }
}
