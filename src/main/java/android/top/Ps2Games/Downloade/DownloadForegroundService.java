/*
 * Runs a download as a foreground service and keeps its notification in step with a shared
 * DownloadController held in AdManager. Commands reach onStartCommand as intents: pause, resume
 * and stop come from the action buttons that buildNotification attaches, and other callers send
 * update, success and error actions. AdManager.getInstance().enabled is read as the shared paused
 * flag, meaning not downloading when true, and AdManager.getInstance().value holds the controller
 * while a download exists. The last builder is kept in the builder field so that showStatus can
 * turn the live progress notification on id 1 into a paused or error card.
 */
package android.top.Ps2Games.Downloade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import java.util.ArrayList;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.core.AdManager;
import app.core.DownloadController;
import app.core.DownloadStateRunnable;
import app.core.ForegroundCompat;
import app.core.HashBuilder;
import app.core.ProgressReceiver;
import okhttp3.Call;
import app.core.SegmentedDownloader;
import app.core.WakeLockManager;

public class DownloadForegroundService extends Service {

	/**
	 * File name without its folders or last extension, taken from the fileName extra and shown in
	 * the progress title and the success message.
	 */
	public String baseName = "";
	/**
	 * Cached progress figures passed to buildNotification on every rebuild; within this class only
	 * STOP_DOWNLOAD assigns them, resetting them to 0 and empty strings.
	 */
	public int progress = 0;

	public String downloadedText = "";
	public String totalText = "";
	public String speedText = "";

	/**
	 * Static, so a single manager is shared across instances; it is set in onCreate and used to
	 * post or cancel ids 1 and 2.
	 */
	public static NotificationManager notificationManager;

	@Override
	public final IBinder onBind(Intent intent) {
		// Started-only service: binding is not supported, so null is returned.
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		// Creates the channel that every notification posted here uses; creating an existing
		// channel again on a later onCreate is harmless under Android's channel rules.
		NotificationChannel channel = new NotificationChannel("DownloadChannel", "کانال دانلود", NotificationManager.IMPORTANCE_DEFAULT);
		channel.setDescription("نمایش وضعیت دانلود فایل‌ها");
		NotificationManager notificationManager = getSystemService(NotificationManager.class);
		if (notificationManager != null) {
			notificationManager.createNotificationChannel(channel);
		}
		// Stores the manager in the static field used by the command handlers; the local lookup
		// above only creates the channel.
		DownloadForegroundService.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Register progressReceiver for the in-app progress broadcast
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
		ProgressReceiver receiver = this.progressReceiver;
		IntentFilter filter = new IntentFilter("ACTION_UPDATE_PROGRESS");
		// Registered here and unregistered in onDestroy, so progress broadcasts reach the service
		// only while it exists.
		broadcasts.registerReceiver(receiver, filter);
	}

	@Override
	public final void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
		super.onDestroy();
	}

	/**
	 * Field initializers run at construction, before onCreate, so the receiver already exists when
	 * onCreate registers it.
	 */
	public final ProgressReceiver progressReceiver = new ProgressReceiver(DownloadForegroundService.this, 2);

	/**
	 * Builder behind the latest progress notification; showStatus edits it in place, and both stop
	 * paths set it to null.
	 */
	public NotificationCompat.Builder builder;

	/**
	 * Builds the progress notification with a pause or resume toggle and a cancel button, and
	 * saves the builder in the builder field; null or empty downloaded, total or speed texts are
	 * left out of both the collapsed and expanded text.
	 */
	public final Notification buildNotification(String baseName, boolean isPlaying, int progress, String downloadedText, String totalText, String speedText) {

		// Keeps the low 16 bits of the clock, 0 to 65535, so each rebuild gets a fresh request
		// code; the stop intent uses requestCode + 1, so the two never collide within one build,
		// e.g. 65535 and 65536.
		int requestCode = (int) (System.currentTimeMillis() & 0xFFFF);

		Intent toggleIntent = new Intent(this, DownloadForegroundService.class);
		// The button sends the opposite of the current state back to this service's
		// onStartCommand.
		toggleIntent.setAction(isPlaying ? "PAUSE_DOWNLOAD" : "RESUME_DOWNLOAD");
		PendingIntent togglePendingIntent = PendingIntent.getService(this, requestCode, toggleIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Intent stopIntent = new Intent(this, DownloadForegroundService.class);
		stopIntent.setAction("STOP_DOWNLOAD");
		PendingIntent stopPendingIntent = PendingIntent.getService(this, requestCode + 1, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		boolean showCurrent = downloadedText != null && !downloadedText.isEmpty();
		boolean showTotal = totalText != null && !totalText.isEmpty();
		boolean showSpeed = speedText != null && !speedText.isEmpty();

		// Pins out-of-range values, e.g. 150 shows 100 and -5 shows 0.
		int clampedProgress = Math.max(0, Math.min(100, progress));

		// Collapsed text on one line, e.g. 42٪ • 10 MB/50 MB • 1 MB/s; the total is added only
		// when the downloaded text is present.
		StringBuilder contentTextBuilder = new StringBuilder();
		contentTextBuilder.append(clampedProgress).append("٪");
		if (showCurrent) {
			contentTextBuilder.append(" • ").append(downloadedText);
			if (showTotal)
				contentTextBuilder.append("/").append(totalText);
		}
		if (showSpeed) {
			contentTextBuilder.append(" • ").append(speedText);
		}

		// The expanded text puts the same parts on separate lines and puts spaces around the
		// slash.
		StringBuilder expandedTextBuilder = new StringBuilder();
		expandedTextBuilder.append(clampedProgress).append("٪");
		if (showCurrent) {
			expandedTextBuilder.append("\n").append(downloadedText);
			if (showTotal)
				expandedTextBuilder.append(" / ").append(totalText);
		}
		if (showSpeed) {
			expandedTextBuilder.append("\n").append(speedText);
		}

		NotificationCompat.Builder b = new NotificationCompat.Builder(this, "DownloadChannel");
		b.setContentTitle((isPlaying ? "در حال دانلود  —  " : "متوقف  —  ") + baseName);
		b.setContentText(contentTextBuilder.toString());
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.bigText(expandedTextBuilder.toString());
		b.setStyle(style);
		b.setSmallIcon(isPlaying ? android.R.drawable.stat_sys_download : android.R.drawable.ic_media_pause);
		// The notification is rebuilt often, so only its first posting alerts the user.
		b.setOnlyAlertOnce(true);
		b.setVisibility(0);
		b.setCategory(null);
		// Only a running download cannot be dismissed; a paused one can be swiped away.
		b.setOngoing(isPlaying);
		b.setPriority(-1);
		b.setProgress(100, clampedProgress, false);
		b.addAction(isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play, isPlaying ? "مکث" : "ادامه", togglePendingIntent);
		b.addAction(android.R.drawable.ic_delete, "لغو", stopPendingIntent);

		builder = b;

		return b.build();
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {

		// Strips folders and the last extension, e.g. /sdcard/games/foo.tar.gz gives foo.tar and
		// README stays README; without the extra, the previous name is kept.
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

		if (intent != null) {
			final String action = intent.getAction();

			// Sets the shared paused flag before asking the controller to pause.
			if ("PAUSE_DOWNLOAD".equals(action)) {
				AdManager.getInstance().enabled = true;

				DownloadController controller = (DownloadController) AdManager.getInstance().value;
				if (controller != null) {
					controller.pauseDownload(true);
				}

				// With no controller, the paused card is posted here directly.
				if (AdManager.getInstance().value == null) {
					AdManager.getInstance().enabled = true;
					showStatus("دانلود متوقف شد", true);
				}

				Intent statusIntent = new Intent("ACTION_DOWNLOAD_STATUS_CHANGED");
				statusIntent.putExtra("isDownloading", false);
				// A global context broadcast, separate from the local manager used for progress,
				// telling listeners that the state changed.
				sendBroadcast(statusIntent);
				return START_NOT_STICKY;

			} else if ("RESUME_DOWNLOAD".equals(action)) {
				AdManager.getInstance().enabled = false;

				DownloadController controller = (DownloadController) AdManager.getInstance().value;
				if (controller != null) {
					controller.resumeDownload();
				}

				// With no controller, the service itself returns to the foreground with a running
				// notification.
				if (AdManager.getInstance().value == null) {
					AdManager.getInstance().enabled = false;
					Notification notification = buildNotification(baseName, true, progress, downloadedText, totalText, speedText);
					// The API level picks the foreground start path: 34 and up uses the typed
					// helper, and 29 to 33 the legacy helper.
					if (Build.VERSION.SDK_INT >= 34) {
						ForegroundCompat.startForegroundTyped(this, 1, notification);
					} else if (Build.VERSION.SDK_INT >= 29) {
						ForegroundCompat.startForegroundLegacy(this, 1, notification);
					} else {
						startForeground(1, notification);
					}
				}

				Intent statusIntent = new Intent("ACTION_DOWNLOAD_STATUS_CHANGED");
				statusIntent.putExtra("isDownloading", true);
				sendBroadcast(statusIntent);
				return START_NOT_STICKY;

			} else if ("STOP_SERVICE_ONLY".equals(action)) {
				// Ends the notification and the service without touching the controller or the
				// cached progress fields.
				if (notificationManager != null) {
					notificationManager.cancel(1);
				}
				builder = null;
				stopForeground(true);
				stopSelf();
				return START_NOT_STICKY;

			} else if ("STOP_DOWNLOAD".equals(action)) {

				// Cancellation runs under the controller's lock, so the flags, the current call
				// and the segment requests change together for any other code that locks the same
				// object.
				if (AdManager.getInstance().value != null) {
					DownloadController dc = (DownloadController) AdManager.getInstance().value;
					synchronized (dc) {
						dc.isCancelRequested = true;
						dc.isDownloading = false;
						AdManager.getInstance().enabled = false;

						// The call is taken and cleared before it is cancelled, so it is cancelled
						// once and not reused; errors from cancel are ignored.
						Call taskToCancel = dc.currentTask;
						dc.currentTask = null;
						if (taskToCancel != null) {
							try {
								if (!taskToCancel.isCanceled())
									taskToCancel.cancel();
							} catch (Exception ignored) {
							}
						}

						SegmentedDownloader download = dc.activeDownload;
						if (download != null) {
							// Marks the segmented download cancelled, then cancels each request
							// still in flight.
							download.cancelled.set(true);
							for (Object c : download.activeRequests) {
								try {
									((Call) c).cancel();
								} catch (Exception ignored) {
								}
							}
						}

						// Stops the periodic speed and progress updates before posting a state
						// update to the main handler and resetting the controller.
						DownloadController.mainHandler.removeCallbacks(dc.speedTicker);
						DownloadController.mainHandler.removeCallbacks(dc.progressTicker);
						DownloadController.mainHandler.post(new DownloadStateRunnable(dc, 10));
						dc.resetState();
						AdManager.getInstance().clearRequest(dc);
					}
				}

				// Cleared again outside the block to cover the case with no controller.
				AdManager.getInstance().enabled = false;

				if (notificationManager != null) {
					notificationManager.cancel(1);
				}
				builder = null;

				// Resets the cached figures so that a later start begins at 0%.
				progress = 0;
				downloadedText = "";
				totalText = "";
				speedText = "";

				stopForeground(true);
				stopSelf();

				Intent statusIntent = new Intent("ACTION_DOWNLOAD_STATUS_CHANGED");
				statusIntent.putExtra("isDownloading", false);
				sendBroadcast(statusIntent);
				return START_NOT_STICKY;

			} else if ("UPDATE_NOTIFICATION".equals(action)) {
				// Falls back to the shared paused flag when the sender gives no state.
				boolean updIsPlaying = intent.getBooleanExtra("isDownloading", !AdManager.getInstance().enabled);
				String errorMessage = intent.getStringExtra("message");
				boolean isUserPaused = intent.getBooleanExtra("isUserAction", false);

				// A user-initiated pause shows the status card instead of the progress
				// notification.
				if (!updIsPlaying && isUserPaused) {
					showStatus(errorMessage, true);
					return START_NOT_STICKY;
				}

				Notification updNotification = buildNotification(baseName, updIsPlaying, progress, downloadedText, totalText, speedText);
				if (Build.VERSION.SDK_INT >= 34) {
					ForegroundCompat.startForegroundTyped(this, 1, updNotification);
					return START_NOT_STICKY;
				} else if (Build.VERSION.SDK_INT >= 29) {
					ForegroundCompat.startForegroundLegacy(this, 1, updNotification);
					return START_NOT_STICKY;
				} else {
					startForeground(1, updNotification);
					return START_NOT_STICKY;
				}

			} else if ("SHOW_SUCCESS_NOTIFICATION".equals(action)) {
				// Posted under id 2, separate from the progress notification on id 1, and removed
				// when tapped.
				String msg = HashBuilder.concat("دانلود فایل ", baseName, " با موفقیت تکمیل شد");
				NotificationCompat.Builder n = new NotificationCompat.Builder(this, "DownloadChannel");
				n.setSmallIcon(android.R.drawable.stat_sys_download_done);
				n.setContentTitle("دانلود با موفقیت تکمیل شد");
				n.setContentText(msg);
				NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
				style.bigText(msg);
				n.setStyle(style);
				n.setAutoCancel(true);
				n.setPriority(1);
				notificationManager.notify(2, n.build());
				return START_NOT_STICKY;

			} else if ("DOWNLOAD_ERROR".equals(action)) {
				String errorMessage = intent.getStringExtra("errorMessage");
				boolean isUserPaused = intent.getBooleanExtra("isUserPaused", false);
				// isUserPaused only selects the title and icon inside showStatus.
				showStatus(errorMessage, isUserPaused);
				return START_NOT_STICKY;
			}
		}

		// Under START_STICKY the system may restart the service with a null intent; with no
		// command to act on, the service stops.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}

		// Any other action, or none, re-enters the foreground with the current state and takes a
		// wake lock only while downloading.
		boolean isActuallyDownloading = !AdManager.getInstance().enabled;
		Notification notification = buildNotification(baseName, isActuallyDownloading, progress, downloadedText, totalText, speedText);
		if (Build.VERSION.SDK_INT >= 34) {
			ForegroundCompat.startForegroundTyped(this, 1, notification);
		} else if (Build.VERSION.SDK_INT >= 29) {
			ForegroundCompat.startForegroundLegacy(this, 1, notification);
		} else {
			startForeground(1, notification);
		}
		if (isActuallyDownloading)
			WakeLockManager.acquire(this);

		// Sticky, so the system recreates the service if it is killed; the null-intent branch
		// above handles that restart.
		return START_STICKY;
	}

	/**
	 * Turns the notification on id 1 into a paused or error card with resume and cancel buttons.
	 * When buildNotification has run, its builder is reused, so the progress bar, style and
	 * ongoing flag are cleared; otherwise a minimal builder is created.
	 */
	public final void showStatus(String message, boolean isUserPaused) {
		NotificationCompat.Builder b = builder;
		if (b == null) {
			b = new NotificationCompat.Builder(this, "DownloadChannel");
			b.setSmallIcon(android.R.drawable.ic_media_pause);
			b.setContentTitle(isUserPaused ? "دانلود متوقف شد" : "خطا در دانلود");
			b.setContentText(message);
			builder = b;
		} else {
			b.setContentTitle(isUserPaused ? "دانلود متوقف شد" : "خطا در دانلود");
			b.setContentText(message);
			b.setSmallIcon(isUserPaused ? android.R.drawable.ic_media_pause : android.R.drawable.stat_notify_error);
			b.setProgress(0, 0, false);
			b.setStyle(null);
			b.setOngoing(false);
		}
		// Clears earlier actions so the two buttons below are not added on top of the previous
		// pair.
		b.clearActions();

		Intent resumeIntent = new Intent(this, DownloadForegroundService.class);
		resumeIntent.setAction("RESUME_DOWNLOAD");
		// The fixed request codes 0 and 1 keep the two PendingIntents distinct.
		PendingIntent resumePendingIntent = PendingIntent.getService(this, 0, resumeIntent, PendingIntent.FLAG_IMMUTABLE);

		Intent stopIntent = new Intent(this, DownloadForegroundService.class);
		stopIntent.setAction("STOP_DOWNLOAD");
		PendingIntent stopPendingIntent = PendingIntent.getService(this, 1, stopIntent, PendingIntent.FLAG_IMMUTABLE);

		b.addAction(android.R.drawable.ic_media_play, "ادامه", resumePendingIntent);
		b.addAction(android.R.drawable.ic_delete, "لغو", stopPendingIntent);

		notificationManager.notify(1, b.build());
	}

	@Override
	public final void onTimeout(int startId, int fgsType) {
		try {
			DownloadController dc = (DownloadController) AdManager.getInstance().value;
			if (dc != null && dc.isDownloading) {
				DownloadController.isWorkerBusy = true;
				dc.pauseDownload(false);
			}
		} catch (Throwable ignored) {
		}
		try {
			stopForeground(2);
			Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
			NotificationCompat.Builder n = new NotificationCompat.Builder(this, "DownloadChannel");
			n.setSmallIcon(android.R.drawable.stat_sys_warning);
			n.setContentTitle("دانلود به‌خاطر محدودیت سیستم متوقف شد");
			n.setContentText("برنامه را باز کنید؛ دانلود خودکار از همان‌جا که مانده بود ادامه پیدا می‌کند");
			n.setAutoCancel(true);
			n.setOngoing(false);
			if (launch != null)
				n.setContentIntent(PendingIntent.getActivity(this, 4, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
			if (notificationManager != null)
				notificationManager.notify(1, n.build());
		} catch (Throwable ignored) {
		}
		stopSelf();
	}

	@Override
	public final void onTimeout(int startId) {
		// The single-argument timeout forwards with type 0.
		onTimeout(startId, 0);
	}
}
