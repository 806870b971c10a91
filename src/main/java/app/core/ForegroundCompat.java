package app.core;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Puts a service in the foreground with the type each API level asks for. */
public final class ForegroundCompat {
    private ForegroundCompat() {
    }

    /** API 34 and up: a foreground service must name its type; downloads and extraction are data sync. */
    public static void startForegroundTyped(Service service, int id, Notification notification) {
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    /** API 29 to 33: the types declared for the service in the manifest are used. */
    public static void startForegroundLegacy(Service service, int id, Notification notification) {
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }
}
