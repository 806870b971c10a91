/*
 * Static helper that schedules an exact alarm through AlarmManager.setExact with the given trigger
 * type, time and PendingIntent.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;

public abstract class AlarmScheduler {
    public static void scheduleExactAlarm(AlarmManager alarmManager, int triggerType, long triggerAtMillis, PendingIntent pendingIntent) {
        alarmManager.setExact(triggerType, triggerAtMillis, pendingIntent);
    }
}
