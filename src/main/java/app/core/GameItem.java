package app.core;

import java.util.ArrayList;

/**
 * One downloadable entry of the catalogue, as parsed by ItemParser.parseItem. links holds the
 * "params" values: an optional size, then url, name and path.
 */
public final class GameItem {
    public String key;
    public String section;
    public boolean free;
    public int price;
    public String type;
    public ArrayList links;
}
