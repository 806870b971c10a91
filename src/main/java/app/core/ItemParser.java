/*
 * Converts catalog JSON into section and item objects. parseSection reads the name, poster and
 * icon fields and runs each verticalItems entry through parseItem. parseItem resolves the price
 * via the config provider and normalizes the params array into strings and longs. The other
 * helpers read those param lists. isSizeList decides whether the first entry is a size,
 * formatLinkSize normalizes that size, and getSizeUrl picks the entry holding the URL. parseVideo
 * turns an action node into a title, URL and message triple, and parseCrop clamps four padding
 * fractions.
 */
package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers that turn catalog JSON nodes into GameSection and GameItem objects and read
 * the item param lists.
 */
public final class ItemParser {
    /**
     * Captures the number and the unit letter, with an optional trailing B, ignoring case and
     * surrounding spaces. For example, " 1.5 gb " gives the groups "1.5" and "g".
     */
    public static final Pattern SIZE_PATTERN = Pattern.compile(
            "^\\s*(\\d+(?:\\.\\d+)?)\\s*([KMGT])B?\\s*$", Pattern.CASE_INSENSITIVE);

    public static GameSection parseSection(String baseUrl, JsonObject json, DecorViewHolder configProvider) {
        GameSection details = new GameSection();
        // A missing text field becomes an empty string rather than null.
        details.nameEn = json.has("name_en") ? json.get("name_en").getAsString() : "";
        details.title = json.has("name_fa") ? json.get("name_fa").getAsString() : "";
        details.posterUrl = json.has("poster") ? json.get("poster").getAsString() : "";
        details.iconUrl = json.has("icon") ? json.get("icon").getAsString() : "";

        ArrayList<GameItem> parsedItems = new ArrayList<>();
        // Without verticalItems the section still gets an empty, non-null list.
        if (json.has("verticalItems")) {
            JsonArray jArr = json.getAsJsonArray("verticalItems");
            for (JsonElement it : jArr) {
                GameItem item = parseItem(it.getAsJsonObject(), configProvider);
                // parseItem leaves section null, so each item gets the details' key here.
                item.section = baseUrl;
                parsedItems.add(item);
            }
        }
        details.items = parsedItems;

        return details;
    }

    public static GameItem parseItem(JsonObject itemParams, DecorViewHolder configProvider) {
        // These four keys are required. A missing key makes get return null, the chained call
        // throws, and nothing here catches it, so the whole section fails.
        String itemKey = itemParams.get("itemKey").getAsString();
        String purchaseKey = itemParams.get("purchaseKey").getAsString();
        boolean isPaid = itemParams.get("isPaid").getAsBoolean();
        String costKey = itemParams.get("costKey").getAsString();
        int price = 0;
        // price stays 0 when there is no provider or when the decoded label is not an integer
        // string; the exception is swallowed.
        try {
            if (configProvider != null) {
                String priceLabel = configProvider.decode(costKey);
                price = Integer.parseInt(priceLabel);
            }
        } catch (Exception ignored) {
        }

        String onClickAction = null;
        if (itemParams.has("onClickAction")) {
            onClickAction = itemParams.get("onClickAction").getAsString();
        }

        ArrayList<Object> extraParams = new ArrayList<>();
        if (itemParams.has("params")) {
            JsonArray pArr = itemParams.getAsJsonArray("params");
            for (JsonElement el : pArr) {
                // Nested arrays, nested objects and JSON nulls are skipped, and so are booleans,
                // because they are neither strings nor numbers below.
                if (!(el instanceof JsonPrimitive)) {
                    continue;
                }
                JsonPrimitive prim = (JsonPrimitive) el;
                if (prim.isString()) {
                    String paramStr = el.getAsString();
                    Object valObj = paramStr;
                    // "a*b*c" is stored as the product of its factors
                    if (paramStr.contains("*")) {
                        // Tokens are trimmed, so "4 * 5" gives 20. Any token that does not parse
                        // as a long, such as "2*x" or the empty first token of "*3", resets the
                        // value to 0.
                        long product = 0;
                        try {
                            String[] tokens = paramStr.split("\\*");
                            product = 1;
                            for (String t : tokens) {
                                product *= Long.parseLong(t.trim());
                            }
                        } catch (Exception ignored) {
                            product = 0;
                        }
                        valObj = product;
                    }
                    extraParams.add(valObj);
                } else if (prim.isNumber()) {
                    // Numbers become longs, so a fractional value like 2.5 is stored as 2.
                    extraParams.add(el.getAsLong());
                }
            }
        }

        GameItem item = new GameItem();
        item.key = itemKey;
        item.section = null;
        item.free = !isPaid;
        item.price = price;
        item.type = onClickAction;
        item.links = extraParams;
        return item;
    }

    public static String getString(JsonObject extras, String key) {
        try {
            if (extras.has(key)) {
                JsonElement el = extras.get(key);
                // Only primitive values are read, and blank text counts as absent. Callers
                // therefore get either a trimmed non-empty string or null.
                if (el instanceof JsonPrimitive) {
                    String val = extras.get(key).getAsString();
                    if (val != null) {
                        val = val.trim();
                        if (!val.isEmpty()) {
                            return val;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static TextTriple parseVideo(JsonElement actionEl) {
        String openUrl = null;
        String title = null;
        String message = null;
        if (actionEl instanceof JsonPrimitive) {
            String s = actionEl.getAsString().trim();
            String lower = s.toLowerCase(Locale.ROOT);
            if (lower.startsWith("http://") || lower.startsWith("https://")) {
                openUrl = s;
            } else if (!s.isEmpty()) {
                message = s;
            }
        } else if (actionEl instanceof JsonObject) {
            JsonObject extras = actionEl.getAsJsonObject();
            openUrl = getString(extras, "url");
            title = getString(extras, "title");
            message = getString(extras, "message");
            if (openUrl != null) {
                String lower = openUrl.toLowerCase(Locale.ROOT);
                // A url value that is not http or https is demoted to the message, unless the
                // object already has a message of its own.
                if (!(lower.startsWith("http://") || lower.startsWith("https://"))) {
                    if (message == null) {
                        message = openUrl;
                    }
                    openUrl = null;
                }
            }
        } else {
            // JsonNull, arrays and a null element all give null.
            return null;
        }
        // When both a URL and a message survive, the URL wins and the message is dropped, and a
        // title alone produces nothing. Example: {"url":"page","title":"T"} yields title T, no URL
        // and message "page".
        if (openUrl != null || message != null) {
            if (openUrl != null) {
                message = null;
            }
            return new TextTriple(title, openUrl, message);
        }
        return null;
    }

    public static boolean isSizeList(ArrayList params) {
        // A size list needs at least four entries. Its first entry must be a Number or text such
        // as "700", "1.5 GB" or "2m", matched without regard to case after trimming.
        if (params.size() < 4) {
            return false;
        }
        Object first = params.get(0);
        return (first instanceof Number)
                || (first != null && String.valueOf(first).trim()
                .matches("(?i)^\\d+(\\.\\d+)?\\s*[KMGT]?B?$"));
    }

    public static float[] parseCrop(JsonElement jsonContainingPadding) {
        if (jsonContainingPadding == null || !(jsonContainingPadding instanceof JsonArray)
                || jsonContainingPadding.getAsJsonArray().size() != 4) {
            return null;
        }
        float[] out = new float[4];
        for (int k = 0; k < 4; k++) {
            double v = jsonContainingPadding.getAsJsonArray().get(k).getAsFloat();
            // Each value is clamped into the range 0 to 0.45, so -0.1 becomes 0 and 0.6 becomes
            // 0.45.
            out[k] = (float) Math.max(0.0, Math.min(0.45, v));
        }
        return out;
    }

    public static String formatLinkSize(ArrayList params) {
        if (!isSizeList(params)) {
            return null;
        }
        // SIZE_PATTERN requires a unit letter, so a list passing isSizeList with a plain 700 or
        // "700B" still returns null here, while "1.5gb" becomes "1.5 GB".
        String s = String.valueOf(params.get(0));
        Matcher m = SIZE_PATTERN.matcher(s);
        if (m.matches()) {
            return m.group(1) + " " + m.group(2).toUpperCase(Locale.ROOT) + "B";
        }
        return null;
    }

    public static String getSizeUrl(ArrayList params) {
        if (params.isEmpty()) {
            return null;
        }
        // In a size list the URL sits right after the size; otherwise the first entry is taken as
        // the URL.
        if (isSizeList(params)) {
            return String.valueOf(params.get(1));
        }
        return String.valueOf(params.get(0));
    }
}
