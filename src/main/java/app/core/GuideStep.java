package app.core;

/**
 * One page of a guide overlay: a title, a body, an optional note under it and an optional image.
 * placement puts the card below (1) or above (2) the highlighted target, or where there is more
 * room (0). A step without highlight dims the whole screen and only shows its card.
 */
public final class GuideStep {
    public final int imageRes;
    public final int placement;
    public final String title;
    public final String body;
    public final String note;
    public final boolean highlight;

    public GuideStep(int imageRes, int placement, String title, String body, String note, boolean highlight) {
        this.imageRes = imageRes;
        this.placement = placement;
        this.title = title;
        this.body = body;
        this.note = note;
        this.highlight = highlight;
    }

    public GuideStep(String title, String body, String note) {
        this(0, 0, title, body, note, true);
    }

    public GuideStep(String title, int placement, String body) {
        this(0, placement, title, body, null, true);
    }
}
