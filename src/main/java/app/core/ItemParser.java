package app.core;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers that turn catalog JSON nodes into CatalogDetails and CatalogItem objects and read
 * the item param lists.
 */
public final class ItemParser {
    /**
     * Matches a number with an optional decimal part, then a K/M/G/T unit and an optional B, in
     * any case and with surrounding spaces allowed. For example, " 1.5 gb " gives groups "1.5" and
     * "g".
     */
    public static final Pattern SIZE_PATTERN = Pattern.compile(
            "^\\s*(\\d+(?:\\.\\d+)?)\\s*([KMGT])B?\\s*$", Pattern.CASE_INSENSITIVE);

    /**
     * A missing name_en, name_fa or poster key becomes "" rather than null.
     */
    public static CatalogDetails parseDetails(String baseUrl, JsonObjectNode json, DecorViewHolder configProvider) {
        CatalogDetails details = new CatalogDetails();
        details.nameEn = json.members.containsKey("name_en") ? json.get("name_en").asString() : "";
        details.nameFa = json.members.containsKey("name_fa") ? json.get("name_fa").asString() : "";
        details.poster = json.members.containsKey("poster") ? json.get("poster").asString() : "";

        ArrayList<CatalogItem> fileList = new ArrayList<>();

        ArrayList<CatalogItem> parsedItems = new ArrayList<>();
        if (json.members.containsKey("verticalItems")) {
            JsonArrayNode jArr = json.getArray("verticalItems");
            for (Object it : jArr.elements) {
                CatalogItem item = parseItem(((JsonNode) it).asObject(), configProvider);
                // parseItem leaves baseUrl null, so each item gets the details' baseUrl here.
                item.baseUrl = baseUrl;
                parsedItems.add(item);
            }
        }
        details.items = parsedItems;

        return details;
    }

    /**
     * The price stays 0 when there is no configProvider or the looked-up label is not a plain
     * integer. Any exception from the lookup or the parse is swallowed.
     */
    public static CatalogItem parseItem(JsonObjectNode itemParams, DecorViewHolder configProvider) {
        String itemKey = itemParams.get("itemKey").asString();
        String purchaseKey = itemParams.get("purchaseKey").asString();
        boolean isPaid = itemParams.get("isPaid").asBoolean();
        String costKey = itemParams.get("costKey").asString();
        int price = 0;
        try {
            if (configProvider != null) {
                String priceLabel = configProvider.lookup(costKey);
                price = Integer.parseInt(priceLabel);
            }
        } catch (Exception ignored) {
        }

        String onClickAction = null;
        if (itemParams.members.containsKey("onClickAction")) {
            onClickAction = itemParams.get("onClickAction").asString();
        }

        ArrayList<Object> extraParams = new ArrayList<>();
        if (itemParams.members.containsKey("params")) {
            JsonArrayNode pArr = itemParams.getArray("params");
            for (Object entry : pArr.elements) {
                JsonNode el = (JsonNode) entry;
                // Object and array elements in params are skipped. Only value nodes are kept.
                if (!(el instanceof JsonValueNode)) {
                    continue;
                }
                Object prim = ((JsonValueNode) el).value;
                // Only strings and numbers are kept. Other primitive values, such as booleans, are
                // dropped.
                if (prim instanceof String) {
                    String paramStr = el.asString();
                    Object valObj = paramStr;
                    // "a*b*c" is stored as the product of its factors
                    if (paramStr.contains("*")) {
                        // "2*3*4" becomes 24L. Any factor that is not an integer makes the whole
                        // value 0, so "2*x" gives 0. Long multiplication wraps on overflow.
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
                } else if (prim instanceof Number) {
                    extraParams.add(el.asLong());
                }
            }
        }

        CatalogItem item = new CatalogItem();
        item.key = itemKey;
        item.baseUrl = null;
        item.paid = isPaid;
        item.cost = price;
        item.onClickAction = onClickAction;
        item.params = extraParams;
        return item;
    }

    /**
     * Returns null when the key is missing, the node is not a value, or the text is null or blank.
     * Any exception also yields null.
     */
    public static String getTrimmedString(JsonObjectNode extras, String key) {
        try {
            if (extras.members.containsKey(key)) {
                JsonNode el = extras.get(key);
                if (el instanceof JsonValueNode) {
                    String val = extras.get(key).asString();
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

    public static TextTriple parseAction(JsonNode actionEl) {
        String openUrl = null;
        String title = null;
        String message = null;
        if (actionEl instanceof JsonValueNode) {
            String s = actionEl.asString().trim();
            String lower = s.toLowerCase(Locale.ROOT);
            if (lower.startsWith("http://") || lower.startsWith("https://")) {
                openUrl = s;
            } else if (!s.isEmpty()) {
                message = s;
            }
        } else if (actionEl instanceof JsonObjectNode) {
            JsonObjectNode extras = actionEl.asObject();
            openUrl = getTrimmedString(extras, "url");
            title = getTrimmedString(extras, "title");
            message = getTrimmedString(extras, "message");
            if (openUrl != null) {
                String lower = openUrl.toLowerCase(Locale.ROOT);
                if (!(lower.startsWith("http://") || lower.startsWith("https://"))) {
                    if (message == null) {
                        message = openUrl;
                    }
                    openUrl = null;
                }
            }
        } else {
            return null;
        }
        if (openUrl != null || message != null) {
            if (openUrl != null) {
                message = null;
            }
            return new TextTriple(title, openUrl, message);
        }
        return null;
    }

    /**
     * Needs at least 4 entries. The first entry must be a Number or a size-like string such as
     * "700MB", "1.2g" or a bare "42".
     */
    public static boolean isSizeList(ArrayList params) {
        if (params.size() < 4) {
            return false;
        }
        Object first = params.get(0);
        return (first instanceof Number)
                || (first != null && String.valueOf(first).trim()
                .matches("(?i)^\\d+(\\.\\d+)?\\s*[KMGT]?B?$"));
    }

    /**
     * Needs exactly 4 entries. Each one is clamped to [0, 0.45], so 0.6 becomes 0.45 and -1
     * becomes 0.
     */
    public static float[] readPadding(JsonNode jsonContainingPadding) {
        if (jsonContainingPadding == null || !(jsonContainingPadding instanceof JsonArrayNode)
                || jsonContainingPadding.asArray().elements.size() != 4) {
            return null;
        }
        float[] out = new float[4];
        for (int k = 0; k < 4; k++) {
            double v = jsonContainingPadding.asArray().get(k).asFloat();
            out[k] = (float) Math.max(0.0, Math.min(0.45, v));
        }
        return out;
    }

    /**
     * Normalises "1.5gb" to "1.5 GB". A unitless first entry such as 42 passes isSizeList but
     * fails SIZE_PATTERN, so it returns null.
     */
    public static String formatSize(ArrayList params) {
        if (!isSizeList(params)) {
            return null;
        }
        String s = String.valueOf(params.get(0));
        Matcher m = SIZE_PATTERN.matcher(s);
        if (m.matches()) {
            return m.group(1) + " " + m.group(2).toUpperCase(Locale.ROOT) + "B";
        }
        return null;
    }

    /**
     * In a size list the value sits at index 1, after the size. In any other list it is the first
     * entry.
     */
    public static String pickValue(ArrayList params) {
        if (params.isEmpty()) {
            return null;
        }
        if (isSizeList(params)) {
            return String.valueOf(params.get(1));
        }
        return String.valueOf(params.get(0));
    }
}
