/*
 * Keeps a foreground service alive with an indeterminate extraction notification on id 2 while
 * percent updates arrive as intents. onCreate enters the foreground at once. onStartCommand then
 * refreshes the file name, takes the wake lock, and either reposts the notification or re-enters
 * the foreground. onDestroy releases the wake and Wi-Fi locks kept in WakeLockManager and removes
 * the notification. showResultNotification is static and posts the final result on id 3 without
 * needing the service.
 */
package android.top.Ps2Games.Downloade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import app.core.ForegroundCompat;
import app.core.WakeLockManager;

public class ExtractForegroundService extends Service {

	/**
	 * Default name until a fileName extra arrives.
	 */
	public String baseName = "ناشناخته";
	public NotificationManager notificationManager;

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		NotificationChannel channel = new NotificationChannel("ExtractChannel", "کانال استخراج", android.app.NotificationManager.IMPORTANCE_LOW);
		channel.setDescription("نمایش وضعیت استخراج فایل‌ها");
		NotificationManager notificationManager = getSystemService(NotificationManager.class);
		if (notificationManager != null) {
			notificationManager.createNotificationChannel(channel);
		}
		// Kept for the notify and cancel calls on id 2.
		this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Enters the foreground during onCreate, before the first command; a failed start is
		// caught, and the service is left running.
		try {
			Notification initial = buildProgressNotification(baseName, -1);
			if (Build.VERSION.SDK_INT >= 34) {
				ForegroundCompat.startForegroundTyped(this, 2, initial);
			} else if (Build.VERSION.SDK_INT >= 29) {
				ForegroundCompat.startForegroundLegacy(this, 2, initial);
			} else {
				startForeground(2, initial);
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * A progress below 0 means unknown and leaves the text empty; otherwise the value is clamped,
	 * e.g. 130 shows 100٪. The bar is always drawn indeterminate, so the percent appears only as
	 * text.
	 */
	public final Notification buildProgressNotification(String baseName, int progress) {
		boolean hasProgress = progress >= 0;
		int clampedProgress = hasProgress ? Math.max(0, Math.min(100, progress)) : 0;
		NotificationCompat.Builder b = new NotificationCompat.Builder(this, "ExtractChannel");
		b.setContentTitle("در حال استخراج  —  " + baseName);
		b.setContentText(hasProgress ? (clampedProgress + "٪") : "");
		b.setSmallIcon(android.R.drawable.stat_sys_download_done);
		// indeterminate progress bar
		b.setProgress(0, 0, true);
		b.setOngoing(true);
		b.setOnlyAlertOnce(true);
		b.setVisibility(0);
		b.setCategory(null);
		b.setPriority(-1);
		return b.build();
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {

		// Strips folders and the last extension, e.g. data/game.7z gives game.
		if (intent != null && intent.hasExtra("fileName")) {
			String raw = intent.getStringExtra("fileName");
			if (raw != null) {
				int slash = raw.lastIndexOf('/');
				if (slash != -1)
					raw = raw.substring(slash + 1);
				int dot = raw.lastIndexOf('.');
				baseName = (dot != -1) ? raw.substring(0, dot) : raw;
			}
		}

		// Acquired on every command, progress updates included.
		WakeLockManager.acquire(this);

		// Progress updates only repost id 2 and never re-enter the foreground; a missing percent
		// becomes -1 and shows no text.
		if (intent != null && "UPDATE_EXTRACT_PROGRESS".equals(intent.getAction())) {
			final int percent = intent.getIntExtra("percent", -1);
			notificationManager.notify(2, buildProgressNotification(baseName, percent));
			return START_NOT_STICKY;
		}

		// Any other command re-enters the foreground; if that throws, the service stops itself.
		try {

			Notification idle = buildProgressNotification(baseName, -1);
			if (Build.VERSION.SDK_INT >= 34) {
				ForegroundCompat.startForegroundTyped(this, 2, idle);
				return START_NOT_STICKY;
			} else if (Build.VERSION.SDK_INT >= 29) {
				ForegroundCompat.startForegroundLegacy(this, 2, idle);
				return START_NOT_STICKY;
			} else {
				startForeground(2, idle);
				return START_NOT_STICKY;
			}
		} catch (Exception e) {
			e.toString();
			stopSelf();
			return START_NOT_STICKY;
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		Class<WakeLockManager> lockClass = WakeLockManager.class;
		// Release the wake lock and the Wi-Fi lock held during extraction
		synchronized (lockClass) {
			WakeLockManager.handler.removeCallbacks(WakeLockManager.task);
			try {
				PowerManager.WakeLock wakeLock = WakeLockManager.wakeLock;
				if (wakeLock != null && wakeLock.isHeld()) {
					WakeLockManager.wakeLock.release();
				}
			} catch (Throwable ignored) {
			}
			synchronized (lockClass) {
				try {
					WifiManager.WifiLock wifiLock = WakeLockManager.wifiLock;
					if (wifiLock != null && wifiLock.isHeld()) {
						WakeLockManager.wifiLock.release();
					}
				} catch (Throwable ignored) {
				}
			}
		}
		// Removes the extraction notification.
		if (notificationManager != null) {
			notificationManager.cancel(2);
		}
	}

	@Override
	public final void onTimeout(int startId) {
		stopSelf();
	}

	@Override
	public final void onTimeout(int startId, int fgsType) {
		stopSelf();
	}

	/**
	 * Creates both channels first because this can run when neither service has been created;
	 * success posts on the download channel with higher priority, and failure on the extraction
	 * channel.
	 */
	public static void showResultNotification(Context context, String title, String msg, boolean success) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null)
			return;

		NotificationChannel ch = new NotificationChannel("ExtractChannel", "کانال استخراج", NotificationManager.IMPORTANCE_LOW);
		ch.setDescription("نمایش وضعیت استخراج فایل‌ها");
		nm.createNotificationChannel(ch);

		NotificationChannel downloadCh = new NotificationChannel("DownloadChannel", "کانال دانلود", NotificationManager.IMPORTANCE_DEFAULT);
		downloadCh.setDescription("نمایش وضعیت دانلود فایل‌ها");
		nm.createNotificationChannel(downloadCh);

		NotificationCompat.Builder b = new NotificationCompat.Builder(context, success ? "DownloadChannel" : "ExtractChannel");
		b.setSmallIcon(success ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_notify_error);
		b.setContentTitle(title);
		b.setAutoCancel(true);
		b.setPriority(success ? 1 : 0);

		// A null message leaves the card with only a title.
		if (msg != null) {
			b.setContentText(msg);
			NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
			style.bigText(msg);
			b.setStyle(style);
		}

		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			// NEW_TASK lets a non-activity context start the launch activity, and CLEAR_TOP clears
			// any activities above an existing instance.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pi = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			b.setContentIntent(pi);
		}

		// Uses the fixed id 3, so a new result replaces the previous one.
		nm.notify(3, b.build());
	}
}
