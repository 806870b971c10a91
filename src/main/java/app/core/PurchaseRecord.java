package app.core;

public final class PurchaseRecord {
    public final String label;
    public final String title;
    public final boolean free;
    public final int price;
    public final String sizeUrl;

    /**
     * Volatile so a size text set on one thread is seen on others; the other fields are
     * final.
     */
    public volatile String size;

    /** One extra file of a card: button label, item key, free flag, coin price and size URL. */
    public PurchaseRecord(String label, String title, boolean free, int price, String sizeUrl) {
        this.label = label;
        this.title = title;
        this.free = free;
        this.price = price;
        this.sizeUrl = sizeUrl;
    }
}
