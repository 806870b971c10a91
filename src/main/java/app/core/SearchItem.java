package app.core;

/**
 * One section tab of the game menu, shown by GameCardAdapter as a GameCardView.
 */
public final class SearchItem {
    public String title;
    public String subtitle;
    public String posterUrl;
    public String iconUrl;
    public boolean hasPaid;
    public float[] crop;
    public int number;
}
