/*
 * Turns incoming push messages into system notifications. When a message arrives, parseMessage
 * reads the data payload into a NotificationData, falls back to the message's notification block,
 * and then fills any remaining gaps with defaults. resolveChannelId then picks one of the three
 * channels created by createNotificationChannels, and the priority is mapped either from the
 * payload or from that channel. Tap and button targets come from createActionIntent, which falls
 * back to createSplashIntent. An optional image is downloaded before the notification is posted
 * under an id from notificationId.
 */
package android.top.Ps2Games.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.top.Ps2Games.Activityse.Splashactivity;
import android.top.Ps2Games.R;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Objects;

import app.core.NotificationData;

/**
 * Keeps no instance state. Every value a notification needs is rebuilt from each message, so the
 * helpers can be static and called in any order after parsing.
 */
public class Notif extends FirebaseMessagingService {

    @Override
    public final void onCreate() {
        // Channels are registered before any message can arrive. Registering an existing channel
        // id again does not reset settings the user has changed for it.
        super.onCreate();
        createNotificationChannels();
    }

    @Override
    public final void onNewToken(String token) {
        // Only removes the cached last-sent token from the private preferences file. The new token
        // itself is neither stored nor sent here, and any failure is swallowed.
        try {
            getSharedPreferences("fcm_prefs", MODE_PRIVATE).edit().remove("last_sent_token").apply();
        } catch (Exception ignored) {}
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // The whole handler sits inside one catch-all, so any failure, from parsing to notify,
        // silently drops the notification.
        try {
            BaseBundle bundle = remoteMessage.toIntent().getExtras();
            String from = bundle.getString("from");
            String messageId = bundle.getString("google.message_id");
            if (messageId == null) messageId = bundle.getString("message_id");
            Map<String, String> dataPayload = remoteMessage.getData();
            Objects.toString(dataPayload);

            // Channels are registered again here so that channelId always names an existing
            // channel when the builder is created below.
            createNotificationChannels();
            NotificationData data = parseMessage(remoteMessage);

            // Choose channel & importance
            String channelId = resolveChannelId(data);
            int importance;
            // The values are NotificationCompat priority levels, from PRIORITY_MAX (2) down to
            // PRIORITY_MIN (-2). Matching is case-insensitive, so "HIGH" gives 1.
            switch (TextUtils.isEmpty(data.priority) ? "" : data.priority.toLowerCase()) {
                case "max":
                    importance = 2;
                    break;
                case "high":
                    importance = 1;
                    break;
                case "normal":
                case "default":
                    importance = 0;
                    break;
                case "low":
                    importance = -1;
                    break;
                case "min":
                    importance = -2;
                    break;
                // For example, with no priority and type "urgent", resolveChannelId returns
                // channel_important and importance becomes 1. With type "ads" it becomes -1.
                default:
                    // Missing or unknown priority: derive it from the channel
                    if ("channel_important".equals(channelId)) importance = 1;
                    else if ("channel_promo".equals(channelId)) importance = -1;
                    else importance = 0;
            }

            // PendingIntents
            Intent contentIntent = createActionIntent(data.actionUrl, data.clickAction, "content");
            // createActionIntent returns null when the URL is empty, cannot be parsed or has no
            // activity to handle it. In any of those cases, tapping the notification opens the
            // splash screen tagged with source "content".
            if (contentIntent == null) contentIntent = createSplashIntent("content");
            // Each request code hashes its source together with the current time. Successive
            // notifications therefore get separate PendingIntents instead of FLAG_UPDATE_CURRENT
            // overwriting the extras of an earlier one.
            PendingIntent contentPendingIntent = PendingIntent.getActivity(
                    this,
                    buildRequestCode("content"),
                    contentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            PendingIntent actionPendingIntent = null;
            // parseMessage leaves hasAction true only when actionUrl is non-empty, so the URL
            // check here repeats that rule.
            if (data.hasAction && !TextUtils.isEmpty(data.actionUrl)) {
                Intent actionIntent = createActionIntent(data.actionUrl, data.clickAction, "action1");
                if (actionIntent == null) actionIntent = createSplashIntent("action1");
                actionPendingIntent = PendingIntent.getActivity(
                        this,
                        buildRequestCode("action1"),
                        actionIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
            }

            PendingIntent secondActionPendingIntent = null;
            // The second button is built only when both its label and its URL are present. It
            // still uses the shared clickAction as its intent action.
            if (!TextUtils.isEmpty(data.secondActionText) && !TextUtils.isEmpty(data.secondActionUrl)) {
                Intent actionIntent2 = createActionIntent(data.secondActionUrl, data.clickAction, "action2");
                if (actionIntent2 == null) actionIntent2 = createSplashIntent("action2");
                secondActionPendingIntent = PendingIntent.getActivity(
                        this,
                        buildRequestCode("action2"),
                        actionIntent2,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
            }

            // Build
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            // setSmallIcon is required: the platform rejects a notification posted without a small
            // icon.
            builder.setSmallIcon(R.drawable.ic_stat_name);
            builder.setContentTitle(data.title);
            builder.setContentText(data.body);
            builder.setAutoCancel(true); // auto cancel

            // setPriority takes effect only on devices without channels. On newer devices the
            // importance of the chosen channel governs instead.
            builder.setPriority(importance);

            // 1 = public, 0 = private, -1 = secret
            int visibility = 1;
            // The values are NotificationCompat visibility levels: PUBLIC 1, PRIVATE 0, SECRET -1.
            // Any other string keeps public.
            if (!TextUtils.isEmpty(data.visibility)) {
                switch (data.visibility.toLowerCase()) {
                    case "private":
                        visibility = 0;
                        break;
                    case "secret":
                        visibility = -1;
                        break;
                }
            }
            builder.setVisibility(visibility);
            // An explicit notif_category or category_name wins. Otherwise type "promo" in any case
            // gives "promo", and everything else gives "msg".
            builder.setCategory(!TextUtils.isEmpty(data.category)
                    ? data.category
                    : "promo".equalsIgnoreCase(data.type)
                    ? "promo"
                    : "msg");

            builder.setOnlyAlertOnce(data.onlyAlertOnce); // only alert once
            builder.setLocalOnly(data.localOnly);
            builder.setOngoing(data.ongoing); // ongoing
            builder.setSilent(data.silent);

            if (contentPendingIntent != null) builder.setContentIntent(contentPendingIntent);

            // bigText is never empty after parsing, because it defaults to body. This expanded
            // style is replaced further down if an image loads.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(data.bigText);
            builder.setStyle(bigTextStyle);

            // parseMessage uses -1 to mean absent or unparsable. Zero is passed through as a
            // count.
            if (data.badgeCount >= 0) builder.setNumber(data.badgeCount);

            // Color.parseColor throws on an unrecognised string such as "#12". The catch then
            // skips both the accent color and colorization.
            if (!TextUtils.isEmpty(data.color)) {
                try {
                    builder.setColor(Color.parseColor(data.color));
                    builder.setColorized(data.colorized);
                } catch (Exception ignored) {}
            }

            // Buttons use icon 0, so only their text labels are shown.
            if (data.hasAction && actionPendingIntent != null) {
                builder.addAction(0, data.actionText, actionPendingIntent);
            }
            if (!TextUtils.isEmpty(data.secondActionText) && secondActionPendingIntent != null) {
                builder.addAction(0, data.secondActionText, secondActionPendingIntent);
            }

            // The download blocks the current thread for up to two 7-second timeouts. If it fails,
            // the big-text style set earlier stays.
            if (!TextUtils.isEmpty(data.imageUrl)) {
                Bitmap bitmap = downloadBitmap(data.imageUrl);
                if (bitmap != null) {
                    NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
                    bigPicStyle.bigPicture(bitmap);
                    // Passing null hides the large icon while the notification is expanded, so the
                    // picture is not shown twice. The cast picks the Bitmap overload.
                    bigPicStyle.bigLargeIcon((Bitmap) null);
                    bigPicStyle.setBigContentTitle(data.title);
                    bigPicStyle.setSummaryText(data.body);
                    builder.setStyle(bigPicStyle);
                }
            }

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // On API 33 and above, a missing POST_NOTIFICATIONS grant ends the method here, after
            // all the building work, without posting anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            int notificationId = notificationId(data);
            // The tag and id form the key. A later message with the same pair replaces the
            // notification instead of adding a new one.
            if (!TextUtils.isEmpty(data.tag)) {
                notificationManager.notify(data.tag, notificationId, builder.build());
            } else {
                notificationManager.notify(null, notificationId, builder.build());
            }

        } catch (Exception ignored) {}
    }

    // -------- parsing & helpers --------

    public static NotificationData parseMessage(RemoteMessage remoteMessage) {
        // -1 marks both numbers as unset, so a message with no data payload still gives sensible
        // values to notificationId and the badge check.
        NotificationData data = new NotificationData();
        data.notificationId = -1;
        data.badgeCount = -1;

        Map<String, String> dataPayload = remoteMessage.getData();
        // Each field takes the first non-blank value among its listed keys, trimmed. For example,
        // title "  " with notification_title "Hi" gives "Hi".
        if (dataPayload != null && !dataPayload.isEmpty()) {
            data.title = firstNonEmpty(
                    dataPayload.getOrDefault("title", null),
                    dataPayload.getOrDefault("notification_title", null)
            );
            data.body = firstNonEmpty(
                    dataPayload.getOrDefault("body", null),
                    dataPayload.getOrDefault("message", null),
                    dataPayload.getOrDefault("notification_body", null)
            );
            // type falls back to the "category" key, which is separate from the notif_category and
            // category_name keys read into data.category.
            data.type = firstNonEmpty(
                    dataPayload.getOrDefault("type", null),
                    dataPayload.getOrDefault("category", null)
            );
            data.actionUrl = firstNonEmpty(
                    dataPayload.getOrDefault("action_url", null),
                    dataPayload.getOrDefault("url", null),
                    dataPayload.getOrDefault("link", null)
            );
            data.deepLink = firstNonEmpty(
                    dataPayload.getOrDefault("deep_link", null),
                    dataPayload.getOrDefault("deeplink", null)
            );
            data.actionText = firstNonEmpty(
                    dataPayload.getOrDefault("action_text", null),
                    dataPayload.getOrDefault("button_text", null),
                    dataPayload.getOrDefault("cta_text", null)
            );
            data.imageUrl = firstNonEmpty(
                    dataPayload.getOrDefault("image_url", null),
                    dataPayload.getOrDefault("image", null),
                    dataPayload.getOrDefault("picture", null),
                    dataPayload.getOrDefault("big_image", null)
            );
            // Any channel id is accepted here, but resolveChannelId later ignores ids other than
            // the three created by this class.
            data.channelId = firstNonEmpty(
                    dataPayload.getOrDefault("channel_id", null),
                    dataPayload.getOrDefault("android_channel_id", null)
            );
            data.clickAction = firstNonEmpty(
                    dataPayload.getOrDefault("click_action", null),
                    dataPayload.getOrDefault("intent_action", null)
            );
            // collapse_key doubles as the tag, so messages sharing it replace each other on
            // screen.
            data.tag = firstNonEmpty(
                    dataPayload.getOrDefault("tag", null),
                    dataPayload.getOrDefault("collapse_key", null)
            );
            data.color = firstNonEmpty(
                    dataPayload.getOrDefault("color", null),
                    dataPayload.getOrDefault("accent_color", null)
            );
            String soundKey = firstNonEmpty(
                    dataPayload.getOrDefault("sound", null),
                    dataPayload.getOrDefault("android_sound", null)
            );
            data.priority = firstNonEmpty(
                    dataPayload.getOrDefault("priority", null),
                    dataPayload.getOrDefault("android_priority", null)
            );
            data.category = firstNonEmpty(
                    dataPayload.getOrDefault("notif_category", null),
                    dataPayload.getOrDefault("category_name", null)
            );
            data.visibility = firstNonEmpty(
                    dataPayload.getOrDefault("visibility", null),
                    dataPayload.getOrDefault("lockscreen_visibility", null)
            );
            data.bigText = firstNonEmpty(
                    dataPayload.getOrDefault("big_text", null),
                    dataPayload.getOrDefault("expanded_text", null)
            );
            data.secondActionText = firstNonEmpty(
                    dataPayload.getOrDefault("second_action_text", null),
                    dataPayload.getOrDefault("action2_text", null)
            );
            data.secondActionUrl = firstNonEmpty(
                    dataPayload.getOrDefault("second_action_url", null),
                    dataPayload.getOrDefault("action2_url", null)
            );

            // A missing, blank or non-numeric value leaves -1. A parsed value of 0 or less is
            // later ignored by notificationId.
            String notifIdRaw = dataPayload.getOrDefault("notification_id", null);
            int notificationId = -1;
            if (notifIdRaw != null) {
                try { notificationId = Integer.parseInt(notifIdRaw.trim()); } catch (Exception ignored) {}
            }
            data.notificationId = notificationId;

            String badgeRaw = dataPayload.getOrDefault("badge_count", null);
            int badgeCount = -1;
            if (badgeRaw != null) {
                try { badgeCount = Integer.parseInt(badgeRaw.trim()); } catch (Exception ignored) {}
            }
            data.badgeCount = badgeCount;

            // Flags are true only for "true", "yes" or "1" after trimming. Anything else,
            // including a missing key, is false.
            data.hasAction = parseBoolean(dataPayload.getOrDefault("has_action", null));
            data.localOnly = parseBoolean(dataPayload.getOrDefault("local_only", null));
            data.ongoing = parseBoolean(dataPayload.getOrDefault("ongoing", null));
            data.silent = parseBoolean(dataPayload.getOrDefault("silent", null));
            data.onlyAlertOnce = parseBoolean(dataPayload.getOrDefault("only_alert_once", null));
            data.colorized = parseBoolean(dataPayload.getOrDefault("colorized", null));

            // Type vip turns the button on here and routes to channel_important. The actionUrl
            // rule below can still turn the button off.
            if ("vip".equalsIgnoreCase(data.type)) data.hasAction = true;
        }

        // The notification block is consulted only when title or body is still blank. Its image
        // URL fills in only when the payload gave none.
        if ((TextUtils.isEmpty(data.title) || TextUtils.isEmpty(data.body))
                && remoteMessage.getNotification() != null) {

            if (TextUtils.isEmpty(data.title)) data.title = (String) remoteMessage.getNotification().getTitle();
            if (TextUtils.isEmpty(data.body)) data.body = (String) remoteMessage.getNotification().getBody();

            if (TextUtils.isEmpty(data.imageUrl)) {
                Uri imageUri = remoteMessage.getNotification().getImageUrl();
                if (imageUri != null) data.imageUrl = imageUri.toString();
            }
        }

        // These fixed fallback texts guarantee that title, body, bigText and actionText are all
        // non-empty when this method returns.
        if (TextUtils.isEmpty(data.title)) data.title = "اعلان جدید";
        if (TextUtils.isEmpty(data.body)) data.body = "یک پیام جدید دریافت شد";
        if (TextUtils.isEmpty(data.bigText)) data.bigText = data.body;
        if (TextUtils.isEmpty(data.actionText)) data.actionText = "نمایش";

        // deep_link is used only when no action_url, url or link was given.
        if (TextUtils.isEmpty(data.actionUrl) && !TextUtils.isEmpty(data.deepLink)) {
            data.actionUrl = data.deepLink;
        }

        // After this step hasAction is true exactly when actionUrl is non-empty, whatever the
        // has_action key said.
        if (TextUtils.isEmpty(data.actionUrl)) data.hasAction = false;
        else if (!data.hasAction) data.hasAction = true;

        return data;
    }

    /**
     * Unrecognised text such as "maybe" is treated as false, the same as a missing value.
     */
    public static boolean parseBoolean(String value) {
        if (value == null) return false;
        String raw = value.trim();
        if ("true".equalsIgnoreCase(raw) || "1".equals(raw) || "yes".equalsIgnoreCase(raw)) return true;
        if ("false".equalsIgnoreCase(raw) || "0".equals(raw) || "no".equalsIgnoreCase(raw)) return false;
        return false;
    }

    public static String firstNonEmpty(String... values) {
        for (String value : values) {
            // Only blank-after-trim values are skipped. The trimmed form is returned, and null is
            // returned when every argument is null or blank.
            if (!TextUtils.isEmpty(value != null ? value.trim() : null)) {
                return value.trim();
            }
        }
        return null;
    }

    /**
     * The result may be negative or collide. It only has to differ between calls, which the
     * millisecond timestamp makes likely.
     */
    public static int buildRequestCode(String source) {
        return (source + "_" + System.currentTimeMillis()).hashCode();
    }

    /**
     * NEW_TASK is needed because a service has no activity task to start into. CLEAR_TOP reuses an
     * existing splash screen instead of stacking another.
     */
    public final Intent createSplashIntent(String source) {
        Intent splashIntent = new Intent(this, Splashactivity.class);
        splashIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        splashIntent.putExtra("notif_source", source);
        return splashIntent;
    }

    /**
     * A custom action from click_action or intent_action replaces ACTION_VIEW, but the URL is
     * always the intent's data.
     */
    public final Intent createActionIntent(String url, String customAction, String source) {
        if (TextUtils.isEmpty(url)) return null;
        try {
            Uri uri = Uri.parse(url);
            Intent intent;
            if (!TextUtils.isEmpty(customAction))
                intent = new Intent(customAction, uri);
            else
                intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
            );
            intent.putExtra("notif_source", source);
            // This extra is the browser application-id key. It lets a browser reuse the same
            // window for every link this app opens.
            intent.putExtra("com.android.browser.application_id", getPackageName());
            // Returning null when no installed activity matches makes the caller fall back to the
            // splash intent instead of posting an intent that would fail on tap.
            if (intent.resolveActivity(getPackageManager()) == null) return null;
            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The result decides whether a notification replaces an earlier one. It also sets the second
     * half of the tag and id key used in onMessageReceived.
     */
    public static int notificationId(NotificationData data) {
        // Only a positive explicit id is used, so notification_id "0" falls through to the tag or
        // a generated id.
        if (data.notificationId > 0) return data.notificationId;
        // A tag gives a stable id, so a repeat message with the same tag updates in place.
        if (!TextUtils.isEmpty(data.tag)) return data.tag.hashCode();
        // After parseMessage, title and body are always non-empty, so parsed data always ends
        // here. The timestamp makes each such message a new notification.
        if (!TextUtils.isEmpty(data.title) || !TextUtils.isEmpty(data.body)) {
            String base = data.title + "|" + data.body + "|" + System.currentTimeMillis();
            return base.hashCode();
        }
        // Masking keeps the low 28 bits of the time, which gives a non-negative int.
        return (int) (System.currentTimeMillis() & 0xFFFFFFF);
    }

    /**
     * Creates three fixed channels. A channel's importance cannot be raised by code after it is
     * first created, so changes to these constants may not reach existing installs.
     */
    public final void createNotificationChannels() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager == null) return;

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        // The important and normal channels both play the system default notification sound with
        // notification usage.
        Uri defaultSound = Settings.System.DEFAULT_NOTIFICATION_URI;

        {
            // Vibration patterns alternate off and on in milliseconds, starting with an off
            // period: 0 off, 250 on, 250 off, 250 on.
            NotificationChannel ch = new NotificationChannel(
                    "channel_important",
                    "اطلاعیه مهم",
                    NotificationManager.IMPORTANCE_HIGH
            );
            ch.setDescription("برای پیام‌های فوری یا مهم");
            ch.enableLights(true);
            ch.enableVibration(true);
            ch.setVibrationPattern(new long[]{0, 250, 250, 250});
            ch.setSound(defaultSound, attributes);
            manager.createNotificationChannel(ch);
        }
        {
            NotificationChannel ch = new NotificationChannel(
                    "channel_normal",
                    "خبر های داغ",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            ch.setDescription("برای پیام‌های معمولی");
            ch.enableLights(true);
            ch.enableVibration(true);
            ch.setVibrationPattern(new long[]{0, 250, 250, 250});
            ch.setSound(defaultSound, attributes);
            manager.createNotificationChannel(ch);
        }
        {
            // The promo channel has no sound and no light, but still vibrates with a shorter 150
            // ms pattern.
            NotificationChannel ch = new NotificationChannel(
                    "channel_promo",
                    "ویژه",
                    NotificationManager.IMPORTANCE_LOW
            );
            ch.setDescription("برای تبلیغات و پیام‌های کم‌اهمیت");
            ch.enableLights(false);
            ch.enableVibration(true);
            ch.setVibrationPattern(new long[]{0, 150, 150, 150});
            ch.setSound(null, null);
            manager.createNotificationChannel(ch);
        }
    }

    /**
     * An explicit channel id is honoured only if it is one of the three created ids. Otherwise the
     * type decides, and normal is the default.
     */
    public static String resolveChannelId(NotificationData data) {
        if (!TextUtils.isEmpty(data.channelId)
                && ("channel_important".equals(data.channelId)
                || "channel_normal".equals(data.channelId)
                || "channel_promo".equals(data.channelId)))
            return data.channelId;

        // Matching ignores case, so type "VIP" or "Urgent" selects the important channel.
        if ("important".equalsIgnoreCase(data.type)
                || "urgent".equalsIgnoreCase(data.type)
                || "vip".equalsIgnoreCase(data.type))
            return "channel_important";

        if ("promo".equalsIgnoreCase(data.type)
                || "ads".equalsIgnoreCase(data.type)
                || "marketing".equalsIgnoreCase(data.type))
            return "channel_promo";

        return "channel_normal";
    }

    /**
     * Returns null on any failure: a malformed URL, a timeout, a status other than 200, or bytes
     * that BitmapFactory cannot decode.
     */
    public static Bitmap downloadBitmap(String imageUrl) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(7000);
            connection.setReadTimeout(7000);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            connection.connect();
            // Redirects are followed within the same protocol, so the check applies to the final
            // response.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            inputStream = connection.getInputStream();
            // The image is decoded at full size with no sampling. A very large image is decoded
            // into memory as it is.
            return BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            return null;
        } finally {
            // Both cleanups run whether the method returned a bitmap, returned null or caught an
            // exception, and their own errors are ignored.
            try { if (inputStream != null) inputStream.close(); } catch (Exception ignored) {}
            try { if (connection != null) connection.disconnect(); } catch (Exception ignored) {}
        }
    }
}
