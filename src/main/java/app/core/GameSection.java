package app.core;

import java.util.ArrayList;

/**
 * One catalogue section, as parsed by ItemParser.parseSection.
 */
public final class GameSection {
    public String nameEn;
    public String title;
    public String posterUrl;
    public String iconUrl;
    public ArrayList<GameItem> items;
}
