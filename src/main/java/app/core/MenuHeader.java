package app.core;

/**
 * Title and subtitle of the game menu, read from the catalogue by GMddd.buildLayout.
 */
public final class MenuHeader {
    public String title;
    public String subtitle;
}
