package app.core;

/**
 * Fields of one push message, as read by Notif.parseMessage from the data payload and the
 * notification block.
 */
public final class NotificationData {
    public String title;
    public String body;
    public String type;
    public String actionUrl;
    public String deepLink;
    public String actionText;
    public String imageUrl;
    public String channelId;
    public String clickAction;
    public String tag;
    public String color;
    public String priority;
    public String category;
    public String visibility;
    public String bigText;
    public String secondActionText;
    public String secondActionUrl;
    public int notificationId;
    public int badgeCount;
    public boolean hasAction;
    public boolean localOnly;
    public boolean ongoing;
    public boolean silent;
    public boolean onlyAlertOnce;
    public boolean colorized;
}
