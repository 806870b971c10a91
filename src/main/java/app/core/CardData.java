package app.core;

import java.util.ArrayList;

/**
 * One card of a section's vertical list, with its media and extra files.
 */
public final class CardData {
    public final String title;
    public String size;
    public final String description;
    public final String note;
    public final String cta;
    public final String key;
    public final int price;
    public final boolean free;
    public String sizeUrl;
    public boolean isLink;
    public String videoUrl;
    public String videoCover;
    public String videoId;
    public final ArrayList videos = new ArrayList<>();
    public final ArrayList images = new ArrayList<>();
    public final ArrayList extras = new ArrayList<>();

    public CardData(String title, String size, String description, String note, String cta, String key, int price,
            boolean free) {
        this.title = title;
        this.size = size;
        this.description = description;
        this.note = note;
        this.cta = cta;
        this.key = key;
        this.price = price;
        this.free = free;
    }

    /** Null or blank text counts as no text. */
    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** A card with a video or screenshots can open the details sheet. */
    public final boolean hasMedia() {
        return videoUrl != null || videoId != null || !images.isEmpty();
    }

    public final boolean hasExtras() {
        return !extras.isEmpty();
    }
}
