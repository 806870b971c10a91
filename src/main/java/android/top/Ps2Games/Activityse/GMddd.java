/*
 * Builds a game download menu from a remote JSON config and drives downloads, coin payments and
 * tab navigation for it. onCreate wires the views, the two RecyclerViews (section tabs on top,
 * download cards below), the shared dialog queue, the download controller and the CacheSizer, and
 * then calls loadMenu to request the config. buildLayout turns a config object into the activity's
 * shared collections (itemMap, orderedKeys, displayItems, allItems, sectionItems). showSection,
 * findItem, focusItem and requestDownload read those collections afterwards. onResume consumes
 * one-shot static flags left on DownloadController and re-syncs billing, coins and the selected
 * tab. onDestroy releases the size cache, sound pool, listeners and billing client.
 */
package android.top.Ps2Games.Activityse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.top.Ps2Games.R;
import android.top.Ps2Games.ui.DimOverlayView;
import android.top.Ps2Games.ui.FadeEdgeFrameLayout;
import android.top.Ps2Games.ui.GmCounterView;
import android.top.Ps2Games.ui.GuideOverlayFragmentGM;
import android.top.Ps2Games.ui.Ps2SymbolsView;
import android.top.Ps2Games.ui.ScrimView;
import android.top.Ps2Games.ui.WaveBackgroundView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.core.ActionListener;
import app.core.ActivityRegistry;
import app.core.AppUtils2;
import app.core.ArgumentGuard;
import app.core.BackgroundExecutor;
import app.core.BandLayoutListener;
import app.core.BillingClient;
import app.core.CacheSizer;
import app.core.CardData;
import app.core.CardListAdapter;
import app.core.Checks;
import app.core.CoinGrant;
import app.core.CoinManager;
import app.core.ColorUtils;
import app.core.ConfigCallback;
import app.core.ConfigLoader;
import app.core.ContextTask;
import app.core.DecorViewHolder;
import app.core.DelayedValueSetter;
import app.core.DialogTask2;
import app.core.DialogUtils;
import app.core.DispatchTask2;
import app.core.DownloadController;
import app.core.DownloadHelper;
import app.core.DownloadRequest;
import app.core.DownloadResultTask;
import app.core.DownloadStateRunnable;
import app.core.FileSpec;
import app.core.FontLoader;
import app.core.GameCardAdapter;
import app.core.GameItem;
import app.core.GameSection;
import app.core.GmSizeCache;
import app.core.HighlightRunnable;
import app.core.IndexedRunnable;
import app.core.ItemParser;
import app.core.LocaleContextWrapper;
import app.core.MarketAccount;
import app.core.AdManager;
import app.core.MenuClickListener;
import app.core.MenuHeader;
import app.core.MenuScrollListener;
import app.core.MenuTask;
import app.core.NetworkHelper;
import app.core.OverlayCallback;
import app.core.PageChangeCallback;
import app.core.PaidDownloadAction;
import app.core.PreDrawHook;
import app.core.PurchaseCheckerImpl;
import app.core.PurchaseRecord;
import app.core.RefreshListener;
import app.core.RemoteJsonCache;
import app.core.ResponseHandler;
import app.core.SearchController;
import app.core.SearchItem;
import app.core.SearchToggleListener;
import app.core.SecureCoinStore;
import app.core.SectionPager;
import app.core.StartAction;
import app.core.SwitchRunnable;
import app.core.Tag;
import app.core.TaskRunnable;
import app.core.TextTriple;
import app.core.ThemeUtils;
import app.core.TouchSlopListener;
import app.core.WindowApi29;

/**
 * Menu screen for the game catalogue; onRefresh from RefreshListener is forwarded to the UI thread
 * as MenuTask 10.
 */
public class GMddd extends AppCompatActivity implements RefreshListener {
    /**
     * Static, and replaced in every onCreate, so showPendingCoins and requestDownload use the
     * dialog queue of the most recently created instance.
     */
    public static DialogUtils coinDialogs;
    public ImageView secondaryCoinIcon;
    public CardListAdapter verticalAdapter;
    public ImageView searchIcon;
    public DownloadController downloadController;
    public SearchView searchView;
    public GameCardAdapter horizontalAdapter;
    public ImageView backButton;
    /**
     * Created in onCreate with the dialogs, the download controller and allItems; startDownload
     * reads its dialogs, items and executor.
     */
    public CacheSizer itemLoader;
    public Ps2SymbolsView symbolsView;
    public CardView dataCard;
    public LinearLayout searchLayout;
    public View storePill;
    /**
     * Created lazily by getSizeCache and marked released in onDestroy.
     */
    public GmSizeCache productCache;
    public TextView countText;
    public BillingClient billingClient;
    public SharedPreferences appPrefs;
    public SharedPreferences purchasePrefs;
    public View overlayView;
    public TextView coinText;
    public CoinManager coinManager;
    public RecyclerView horizontalList;
    public SectionPager listPager;
    public SearchController searchController;
    public ItemParser jsonParser;
    public DecorViewHolder imageCache;
    public LinearLayout bottomBar;
    public SecureCoinStore coinStore;
    public NetworkHelper retryState;
    public ConfigLoader networkClient;
    public RecyclerView verticalList;
    public GmCounterView counterView;
    public Tag messageHelper;
    /**
     * Kept in the saved instance state, so the bottom bar reveal in animateStoreLine runs once and
     * is not repeated after the activity is recreated.
     */
    public boolean lineAnimated = false;
    /**
     * SearchItem tabs in display order; the same list object is handed to GameCardAdapter in
     * onCreate, so entries added by buildLayout appear in that adapter.
     */
    public final ArrayList displayItems = new ArrayList<>();
    /**
     * Maps a tab index (the Integer position in orderedKeys) to the list of CardData shown for
     * that section.
     */
    public final HashMap sectionItems = new HashMap<>();
    public boolean menuPaused = false;
    public boolean overlayPaused = false;
    public final MenuTask initTask = new MenuTask(this, 0);
    /**
     * Every GameItem from every section plus each parsed extra; findItem searches this list, and
     * it is also passed to CacheSizer.
     */
    public final ArrayList allItems = new ArrayList<>();
    /**
     * Maps a section key to its parsed GameSection.
     */
    public final HashMap itemMap = new HashMap<>();
    /**
     * Section keys in display order; a key's position here is its tab index and its key in
     * sectionItems.
     */
    public final ArrayList orderedKeys = new ArrayList<>();
    public int pendingIndex = 0;
    /**
     * Set once the guide overlay has been added; while true, showPendingCoins does nothing.
     */
    public boolean guideVisible = false;
    /**
     * Volatile because it is set on the main thread in startBilling and the work it guards runs on
     * a separate thread; while true, startBilling will not start another run.
     */
    public volatile boolean loading = false;
    /**
     * elapsedRealtime of the last refreshBilling run that was not throttled; 0 means it has not
     * run yet.
     */
    public long lastLoadTime = 0L;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tab index handed to the delayed scrollSyncTask; -1 until scheduleScrollSync is called.
     */
    public int scrollTarget = -1;
    public final HighlightRunnable scrollSyncTask = new HighlightRunnable(this, 11);
    public long startTime = 0L;
    /**
     * Item key that focusItem could not resolve yet; onResume calls focusItem again with it.
     */
    public String pendingKey = null;
    /**
     * Registered as the AdManager delegate in onCreate; onDestroy clears the delegate only while
     * it still refers to this object.
     */
    public final PurchaseCheckerImpl stateCallback = new PurchaseCheckerImpl(this);
    /**
     * Counts the delayed retries in startBilling; refreshBilling resets it to 0.
     */
    public int retryAttempts = 0;

    /**
     * Parses a menu config into tabs and cards and returns the header title and subtitle. Sections
     * come from the items object and are ordered by displayOrder. Each section's items are paired
     * by index with its verticalItems to make CardData, with optional media and paid extras. The
     * results are appended with addAll/putAll to the activity's shared collections, which are not
     * cleared first. Cached download sizes are then written into the cards, and a scroll sync is
     * scheduled for the current tab.
     */
    public final MenuHeader buildLayout(JsonObject data) {
        CoinManager coinManager = this.coinManager;
        if (coinManager != null) {
            // The whole config goes to the coin manager before any parsing, so coin settings apply
            // even if a later step throws.
            coinManager.applyConfig(data);
        }
        DecorViewHolder codec;
        // When AppUtils2.checkEnvironment flags the environment, the parsers get a null codec
        // instead of imageCache.
        if (AppUtils2.checkEnvironment(this)) {
            codec = null;
        } else {
            codec = imageCache;
        }
        // Results are collected in locals and copied into the activity fields only near the end,
        // so an exception thrown before that point leaves the fields untouched.
        HashMap sections = new HashMap<>();
        ArrayList order = new ArrayList<>();
        ArrayList items = new ArrayList<>();
        ArrayList tabs = new ArrayList<>();
        HashMap cardsBySection = new HashMap<>();
        // The items object is required: if it is absent, get returns null and the keySet call
        // below throws NullPointerException out of buildLayout.
        JsonObject itemsJson = (JsonObject) data.get("items");
        HashMap cropPresets = new HashMap<>();
        // Two built-in crop presets, frame and caption, each with four floats; entries under
        // posterCrop can replace them or add new names.
        cropPresets.put("frame", new float[]{0.054F, 0.04F, 0.058F, 0.04F});
        cropPresets.put("caption", new float[]{0.054F, 0.04F, 0.058F, 0.177F});
        try {
            // Preset names are lower-cased here and when a section's crop string is looked up, so
            // for example "Frame" in the config replaces the built-in frame preset. Entries for
            // which parseCrop returns null are skipped, and an exception keeps whatever presets
            // were collected before it.
            if (data.has("posterCrop") && data.get("posterCrop") instanceof JsonObject) {
                for (Object o : ((JsonObject) data.get("posterCrop")).entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    float[] crop = ItemParser.parseCrop((JsonElement) entry.getValue());
                    if (crop != null) {
                        cropPresets.put(((String) entry.getKey()).toLowerCase(Locale.ROOT), crop);
                    }
                }
            }
        } catch (Exception e) {
            // keep the built-in presets
        }
        HashMap sectionJson = new HashMap<>();
        // Each section is parsed on its own; one that throws is skipped and never reaches
        // sections, so displayOrder cannot select it and its items are not added.
        for (Object keyObject : itemsJson.keySet()) {
            String key = (String) keyObject;
            try {
                JsonObject sectionData = (JsonObject) itemsJson.get(key);
                GameSection section = ItemParser.parseSection(key, sectionData, codec);
                sections.put(key, section);
                sectionJson.put(key, sectionData);
                ArrayList entries = section.items;
                if (entries != null) {
                    items.addAll(entries);
                }
            } catch (Exception e) {
                // skip malformed sections
            }
        }
        // displayOrder keeps only keys of sections that parsed, each once. For example,
        // ["b","a","b","x"] with sections a and b gives [b, a]. Without displayOrder the order is
        // HashMap key order, which is unspecified.
        if (data.has("displayOrder")) {
            List orderJson = data.getAsJsonArray("displayOrder").asList();
            int size = orderJson.size();
            for (int i = 0; i < size; i++) {
                String key = ((JsonElement) orderJson.get(i)).getAsString();
                if (sections.containsKey(key) && !order.contains(key)) {
                    order.add(key);
                }
            }
        } else {
            order.addAll(sections.keySet());
        }
        // Visible tab number; it only increases for tabs that get a number, so shown numbers stay
        // consecutive.
        int number = 0;
        // index is the section's tab position; it becomes the key in cardsBySection and the tab's
        // place in displayItems.
        for (int index = 0; index < order.size(); index++) {
            String key = (String) order.get(index);
            GameSection section = (GameSection) sections.get(key);
            JsonObject sectionData = (JsonObject) sectionJson.get(key);
            ArrayList cards = new ArrayList<>();
            ArrayList entries = section.items;
            JsonArray verticalItems;
            if (sectionData.has("verticalItems")) {
                verticalItems = sectionData.getAsJsonArray("verticalItems");
            } else {
                verticalItems = new JsonArray();
            }
            // The tab is marked as having paid content if any item in the section is not free.
            boolean hasPaid = false;
            for (int j = 0; j < entries.size(); j++) {
                GameItem item = (GameItem) entries.get(j);
                JsonObject cardData = verticalItems.get(j).getAsJsonObject();
                if (!item.free) {
                    hasPaid = true;
                }
                // Missing card fields fall back: title to the section title, and size to a size
                // formatted from the item's links.
                String title = ItemParser.getString(cardData, "title");
                if (title == null) {
                    title = section.title;
                }
                String size = ItemParser.getString(cardData, "size");
                if (size == null) {
                    size = ItemParser.formatLinkSize(item.links);
                }
                String description = ItemParser.getString(cardData, "description");
                String note = ItemParser.getString(cardData, "note");
                String cta = ItemParser.getString(cardData, "cta");
                CardData card = new CardData(title, size, description, note, cta, item.key, item.price, item.free);
                // sizeUrl is used later to fill or refresh the displayed size from GmSizeCache.
                card.sizeUrl = ItemParser.getSizeUrl(item.links);
                String type = item.type;
                // Any non-null type other than "gg" marks the card as a link card; a null type
                // does not.
                card.isLink = type != null && !"gg".equals(type);
                try {
                    if (cardData.has("details") && cardData.get("details") instanceof JsonObject) {
                        JsonObject details = (JsonObject) cardData.get("details");
                        JsonElement videoJson;
                        // "video" is preferred over "videos"; either one may hold a single entry
                        // or an array.
                        if (details.has("video")) {
                            videoJson = details.get("video");
                        } else if (details.has("videos")) {
                            videoJson = details.get("videos");
                        } else {
                            videoJson = null;
                        }
                        if (videoJson != null) {
                            if (videoJson instanceof JsonArray) {
                                List videos = videoJson.getAsJsonArray().asList();
                                int count = videos.size();
                                for (int k = 0; k < count; k++) {
                                    TextTriple video = ItemParser.parseVideo((JsonElement) videos.get(k));
                                    if (video != null) {
                                        card.videos.add(video);
                                    }
                                }
                            } else {
                                TextTriple video = ItemParser.parseVideo(videoJson);
                                if (video != null) {
                                    card.videos.add(video);
                                }
                            }
                            // The first parsed video also fills the card's direct fields; videoId
                            // is kept only when that video has no url, so a video with a url gives
                            // videoId null.
                            if (!card.videos.isEmpty()) {
                                TextTriple first = (TextTriple) card.videos.get(0);
                                String url = card.videoUrl = first.url;
                                card.videoCover = first.cover;
                                card.videoId = url == null ? first.videoId : null;
                            }
                        }
                        if (details.has("images") && details.get("images") instanceof JsonArray) {
                            List images = details.getAsJsonArray("images").asList();
                            int count = images.size();
                            for (int k = 0; k < count; k++) {
                                JsonElement image = (JsonElement) images.get(k);
                                if (!(image instanceof JsonPrimitive)) {
                                    continue;
                                }
                                String imageUrl = image.getAsString().trim();
                                if (!imageUrl.isEmpty()) {
                                    card.images.add(imageUrl);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading details clears all media, so a card never shows
                    // partly parsed media.
                    card.videoUrl = null;
                    card.videoCover = null;
                    card.videoId = null;
                    card.videos.clear();
                    card.images.clear();
                }
                // link-only cards show no media
                if (card.isLink) {
                    // videoCover is not reset here, unlike the other media fields.
                    card.videoUrl = null;
                    card.videoId = null;
                    card.videos.clear();
                    card.images.clear();
                }
                try {
                    // Each extra becomes both a GameItem in items, so findItem and requestDownload
                    // can resolve its key, and a PurchaseRecord on the card. Its section is set to
                    // this key so focusItem can map the key back to this tab.
                    if (cardData.has("extras") && cardData.get("extras") instanceof JsonArray) {
                        List extras = cardData.getAsJsonArray("extras").asList();
                        int count = extras.size();
                        for (int k = 0; k < count; k++) {
                            JsonElement extraJson = (JsonElement) extras.get(k);
                            try {
                                if (!(extraJson instanceof JsonObject)) {
                                    continue;
                                }
                                JsonObject extra = extraJson.getAsJsonObject();
                                // Defaults are filled in before parsing: purchaseKey copied from
                                // itemKey when absent, costKey as an empty string, and isPaid
                                // true. An extra that does not say otherwise is therefore treated
                                // as paid.
                                if (!extra.has("purchaseKey") && extra.has("itemKey")) {
                                    String itemKey = extra.get("itemKey").getAsString();
                                    JsonElement purchaseKey;
                                    if (itemKey == null) {
                                        purchaseKey = JsonNull.INSTANCE;
                                    } else {
                                        purchaseKey = new JsonPrimitive(itemKey);
                                    }
                                    extra.add("purchaseKey", purchaseKey);
                                }
                                if (!extra.has("costKey")) {
                                    extra.add("costKey", new JsonPrimitive(""));
                                }
                                if (!extra.has("isPaid")) {
                                    extra.add("isPaid", new JsonPrimitive(Boolean.TRUE));
                                }
                                GameItem extraItem = ItemParser.parseItem(extra, codec);
                                extraItem.section = key;
                                items.add(extraItem);
                                // The record's label falls back from label to title to cta; all
                                // three may be missing, which leaves it null.
                                String label = ItemParser.getString(extra, "label");
                                if (label == null) {
                                    label = ItemParser.getString(extra, "title");
                                }
                                if (label == null) {
                                    label = ItemParser.getString(extra, "cta");
                                }
                                PurchaseRecord record = new PurchaseRecord(label, extraItem.key, extraItem.free,
                                        extraItem.price, ItemParser.getSizeUrl(extraItem.links));
                                record.size = ItemParser.formatLinkSize(extraItem.links);
                                card.extras.add(record);
                            } catch (Exception e) {
                                // skip malformed extras
                            }
                        }
                    }
                } catch (Exception e) {
                    // extras are optional
                }
                cards.add(card);
            }
            // Keyed by the autoboxed int index; showSection looks cards up with an int, which
            // boxes to an equal Integer.
            cardsBySection.put(index, cards);
            SearchItem tab = new SearchItem();
            tab.title = section.title;
            tab.posterUrl = section.posterUrl;
            tab.iconUrl = section.iconUrl;
            tab.hasPaid = hasPaid;
            float[] crop = null;
            try {
                // A string crop names a preset after trimming and lower-casing, so "  Caption "
                // finds caption. An empty string or "none" gives no crop, and an unknown name also
                // gives null from the map. A non-string crop is parsed directly, and a JSON null
                // or any exception means no crop.
                if (sectionData.has("crop") && !(sectionData.get("crop") instanceof JsonNull)) {
                    JsonElement cropJson = sectionData.get("crop");
                    if (cropJson instanceof JsonPrimitive && ((JsonPrimitive) cropJson).isString()) {
                        // a string names one of the crop presets
                        String preset = cropJson.getAsString().trim().toLowerCase(Locale.ROOT);
                        if (!preset.isEmpty() && !preset.equals("none")) {
                            crop = (float[]) cropPresets.get(preset);
                        }
                    } else {
                        crop = ItemParser.parseCrop(cropJson);
                    }
                }
            } catch (Exception e) {
                crop = null;
            }
            tab.crop = crop;
            // Only tabs that get a number advance the counter, so visible numbers stay
            // consecutive. For sections A, B with hideNumber true, and C, the numbers are 1, none,
            // 2. A hideNumber that is not a JsonPrimitive still counts as shown.
            if (sectionData.has("hideNumber")) {
                JsonElement hideNumber = sectionData.get("hideNumber");
                if (!(hideNumber instanceof JsonPrimitive) || !sectionData.get("hideNumber").getAsBoolean()) {
                    number++;
                    tab.number = number;
                }
            } else {
                number++;
                tab.number = number;
            }
            tabs.add(tab);
        }
        MenuHeader header = new MenuHeader();
        header.title = ItemParser.getString(data, "title");
        header.subtitle = ItemParser.getString(data, "subtitle");
        // Parsed data is copied into the activity's collections only after every section has been
        // processed.
        itemMap.putAll(sections);
        orderedKeys.addAll(order);
        displayItems.addAll(tabs);
        allItems.addAll(items);
        sectionItems.putAll(cardsBySection);
        // getSizeCache returns null until networkClient and imageCache exist; in that case cached
        // sizes are skipped and the config or link sizes stay.
        GmSizeCache cache = getSizeCache();
        if (cache != null) {
            for (Object sectionCards : sectionItems.values()) {
                for (CardData card : (List<CardData>) sectionCards) {
                    String sizeUrl = card.sizeUrl;
                    if (sizeUrl != null) {
                        // A cached size overrides the size from the config or links, both for the
                        // card and for each extra that has a sizeUrl.
                        Long size = cache.readCachedSize(sizeUrl);
                        if (size != null) {
                            card.size = DownloadHelper.formatSize(size);
                        }
                    }
                    if (card.hasExtras()) {
                        ArrayList extras = card.extras;
                        int count = extras.size();
                        for (int k = 0; k < count; k++) {
                            PurchaseRecord record = (PurchaseRecord) extras.get(k);
                            String recordUrl = record.sizeUrl;
                            if (recordUrl == null) {
                                continue;
                            }
                            Long size = cache.readCachedSize(recordUrl);
                            if (size != null) {
                                record.size = DownloadHelper.formatSize(size);
                            }
                        }
                    }
                }
            }
        }
        SectionPager pager = this.listPager;
        // Before the pager exists, the sync targets tab 0.
        scheduleScrollSync(pager != null ? pager.selectedIndex : 0);
        return header;
    }

    /**
     * Starts a download for an item key. Items of type "click" are opened as an external link with
     * ACTION_VIEW. Any other key is looked up in the loader's items, and its links are turned into
     * a DownloadRequest that runs on the loader's executor. Each failure path dismisses the
     * dialogs and shows an error.
     */
    public final void startDownload(String key) {
        GameItem item = findItem(key);
        if (item != null && "click".equals(item.type)) {
            // Open coin dialogs are dismissed before control may leave the app for the link.
            coinDialogs.dismissAll();
            try {
                ArrayList links = item.links;
                if (links.isEmpty()) {
                    // An item with no links gets an error message and nothing is opened.
                    messageHelper.showMessage("\u0644\u06cc\u0646\u06a9 \u062a\u0639\u0631\u06cc\u0641 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a",
                            false);
                    return;
                }
                String link;
                if (links.size() < 2) {
                    link = String.valueOf(links.get(0));
                } else if ("myket".toLowerCase(Locale.ROOT).contains("bazaar")) {
                    // store flavour: Bazaar builds use the second link
                    link = String.valueOf(links.get(1));
                } else {
                    link = String.valueOf(links.get(0));
                }
                // A link that is blank after trimming gets the same error message as an empty link
                // list.
                if (link.trim().isEmpty()) {
                    messageHelper.showMessage("\u0644\u06cc\u0646\u06a9 \u062a\u0639\u0631\u06cc\u0641 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a",
                            false);
                    return;
                }
                // Uri.parse does not validate the link; when startActivity throws, for example
                // because no app handles the link, the catch below shows an error message.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                return;
            } catch (Exception e) {
                messageHelper.showMessage("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u0644\u06cc\u0646\u06a9",
                        false);
                return;
            }
        }
        CacheSizer loader = itemLoader;
        DialogUtils dialogs = (DialogUtils) loader.dialogs;
        // The server dialog stays visible while the request is resolved; each failure branch below
        // dismisses it before showing its error.
        dialogs.showServerDialog();
        GameItem match = null;
        for (Object o : (List) loader.items) {
            GameItem candidate = (GameItem) o;
            if (candidate.key.equals(key)) {
                match = candidate;
                break;
            }
        }
        if (match == null) {
            dialogs.dismissAll();
            dialogs.showServerError();
            return;
        }
        DownloadRequest request = null;
        ArrayList links = match.links;
        // With fewer than three links there is no request. Three links are read as url, name,
        // path. With four or more, a leading Number or size-like text such as "700MB", "1.5 GB" or
        // "512" shifts them to size, url, name, path. Otherwise the first three are read as
        // before.
        if (links.size() >= 3) {
            DownloadRequest candidate = new DownloadRequest();
            try {
                if (links.size() >= 4) {
                    // a leading size entry shifts the other fields by one
                    Object first = links.get(0);
                    if (first instanceof Number || (first != null
                            && String.valueOf(first).trim().matches("(?i)^\\d+(\\.\\d+)?\\s*[KMGT]?B?$"))) {
                        candidate.size = CacheSizer.parseSize(String.valueOf(links.get(0)));
                        candidate.url = String.valueOf(links.get(1));
                        candidate.name = String.valueOf(links.get(2));
                        candidate.path = String.valueOf(links.get(3));
                    } else {
                        candidate.url = String.valueOf(links.get(0));
                        candidate.name = String.valueOf(links.get(1));
                        candidate.path = String.valueOf(links.get(2));
                    }
                } else {
                    candidate.url = String.valueOf(links.get(0));
                    candidate.name = String.valueOf(links.get(1));
                    candidate.path = String.valueOf(links.get(2));
                }
            } catch (Exception e) {
                // Any exception while reading the links, including from parseSize, drops the
                // request.
                candidate = null;
            }
            // A request is used only when both url and path are non-empty; name is not checked.
            if (candidate != null) {
                String url = (String) candidate.url;
                if (url != null && !url.isEmpty()) {
                    String path = (String) candidate.path;
                    if (path != null && !path.isEmpty()) {
                        request = candidate;
                    }
                }
            }
        }
        // Without a usable request, the dialogs are dismissed and a single-button message dialog
        // is shown instead of starting a download.
        if (request == null) {
            dialogs.dismissAll();
            dialogs.showMessageDialog("\u062e\u0637\u0627 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u067e\u0648\u0634\u0647 \u0630\u062e\u06cc\u0631\u0647\u200c\u0633\u0627\u0632\u06cc.\n\u0644\u0637\u0641\u0627\u064b \u0645\u0633\u06cc\u0631 \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f \u06cc\u0627 \u06cc\u06a9 \u067e\u0648\u0634\u0647 \u062f\u06cc\u06af\u0631 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f.",
                    null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
        } else {
            ((ExecutorService) loader.executor).execute(new DispatchTask2(loader, request, key, 10));
        }
    }

    /**
     * Fills the card list for a tab index and pre-requests sizes around it. For index 5, sizes are
     * requested for sections 5 and 3, 4, 6, 7, 8. Indexes outside the map give null, and
     * requestSizes ignores null. An empty section shows a loading state only while tabs exist and
     * the device is online; otherwise it shows an empty list.
     */
    public final void showSection(int index) {
        HashMap cardsBySection = this.sectionItems;
        List cards = (List) cardsBySection.get(index);
        if (cards != null && !cards.isEmpty()) {
            verticalAdapter.submitList(cards);
            requestSizes(cards);
            // prefetch sizes of the neighbouring sections
            for (int offset = -2; offset <= 3; offset++) {
                if (offset != 0) {
                    requestSizes((List) cardsBySection.get(index + offset));
                }
            }
        } else if (!displayItems.isEmpty() && Checks.isOnline(this)) {
            CardListAdapter adapter = verticalAdapter;
            // The loading state is entered only once, so repeated calls do not clear the adapter
            // and notify again.
            if (!adapter.loading) {
                adapter.loading = true;
                adapter.items.clear();
                adapter.visibleItems.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            verticalAdapter.submitList(new ArrayList<>());
        }
        // Each tab switch starts the list at the top; MenuTask 6 is posted so it runs after the
        // list has processed the new data.
        verticalList.scrollToPosition(0);
        verticalList.post(new MenuTask(this, 6));
        ScrimView scrim = (ScrimView) findViewById(R.id.gmTopScrim);
        if (scrim != null) {
            // The top scrim is attached to the list again on every call.
            scrim.attachScrollListener(verticalList);
        }
    }

    /**
     * Shows a dialog for coins granted while the screen was away, but only when the activity is
     * resumed, not finishing or destroyed, the guide is not showing, and the coin store and shared
     * dialogs exist. takePending removes the pending amount before the dialog is queued, so the
     * same coins are not announced twice. If queueing throws, restore puts the amount back for a
     * later call.
     */
    public final void showPendingCoins() {
        if (!isFinishing() && !isDestroyed() && !guideVisible && coinStore != null && GMddd.coinDialogs != null
                && getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
            int pending = CoinGrant.takePending(coinStore);
            if (pending > 0) {
                CoinManager coinManager = this.coinManager;
                if (coinManager != null) {
                    // The coin manager is refreshed before the dialog is shown.
                    coinManager.refresh();
                }
                try {
                    DialogUtils dialogs = GMddd.coinDialogs;
                    DialogTask2 task = new DialogTask2(dialogs, false, false, pending,
                            "\u0633\u06a9\u0647\u200c\u0647\u0627\u06cc \u0645\u0639\u0644\u0642 \u0648\u0627\u0631\u06cc\u0632 \u0634\u062f",
                            "\u0633\u06a9\u0647\u200c\u0647\u0627\u06cc \u062e\u0631\u06cc\u062f \u0642\u0628\u0644\u06cc \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0628\u0647 \u06a9\u06cc\u0641 \u067e\u0648\u0644 \u0627\u0636\u0627\u0641\u0647 \u0634\u062f",
                            "\u0628\u0627\u0634\u0647", null, null, null, 1);
                    dialogs.taskQueue.add(task);
                    // Dialogs are shown one at a time: when the queue is busy, the new dialog
                    // waits in taskQueue, and showNext is called only if nothing is showing.
                    if (!dialogs.busy) {
                        dialogs.showNext();
                    }
                } catch (Throwable e) {
                    // give the coins back if the dialog could not be queued
                    CoinGrant.restore(coinStore, pending);
                }
            }
        }
    }

    /**
     * Moves and fades the tab band as the card list scrolls and updates the fade edges of the list
     * area. A band that is not tall is kept in place and fully opaque. A tall band moves up by the
     * scroll offset, capped at its height plus 24dp, and fades out over 85% of its height. For
     * example, with density 2 and a 300px band, an offset of 100 gives translation -100 and alpha
     * about 0.61. An offset of 400 caps the translation at -348 and alpha at 0.
     */
    public final void updateBandScroll() {
        View band = findViewById(R.id.gmBandHolder);
        if (band != null) {
            float density = getResources().getDisplayMetrics().density;
            int offset = verticalList.computeVerticalScrollOffset();
            boolean tall = isBandTall();
            if (!tall) {
                if (band.getTranslationY() != 0.0F) {
                    band.setTranslationY(0.0F);
                }
                if (band.getAlpha() != 1.0F) {
                    band.setAlpha(1.0F);
                }
            } else {
                // a tall band scrolls away with the list
                int height = band.getHeight();
                band.setTranslationY(-Math.min(offset, Math.round(24.0F * density) + height));
                band.setAlpha(1.0F - Math.min(1.0F, offset / (band.getHeight() * 0.85F)));
            }
            View listArea = findViewById(R.id.gmListArea);
            if (listArea instanceof FadeEdgeFrameLayout) {
                FadeEdgeFrameLayout layout = (FadeEdgeFrameLayout) listArea;
                float bottom = band.getBottom();
                float bandBottom = band.getTranslationY() + bottom;
                boolean scrollable = offset > 0 || verticalList.canScrollVertically(1);
                // The list's top fade starts at the band's visible bottom, never below 0, and is
                // enabled only when the list is scrolled or can still scroll down; the band's own
                // fade is on only when it is tall and the list is scrolled.
                layout.setFadeEdges(verticalList, Math.max(0.0F, bandBottom), density * 22.0F, density * 26.0F, scrollable);
                layout.setFadeEdges(band, 0.0F, density * 20.0F, 0.0F, tall && offset > 0);
            }
        }
    }

    /**
     * Shows the retry state view with a connection error message; setVisibility(0) is VISIBLE.
     */
    public final void showConnectionError() {
        NetworkHelper retryState = this.retryState;
        if (retryState != null) {
            TextView message = (TextView) retryState.messageView;
            if (message != null) {
                message.setText("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631");
            }
            ((View) retryState.stateView).setVisibility(0);
        }
    }

    /**
     * Linear search over allItems, which includes extras; if keys repeat, the first match wins;
     * null when none matches.
     */
    public final GameItem findItem(String key) {
        ArrayList items = allItems;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            GameItem item = (GameItem) items.get(i);
            if (item.key.equals(key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The band counts as tall when it is higher than 45% of the list area, and only once both
     * views are laid out with non-zero heights. For example, a 500px band over a 1000px list area
     * is tall, and a 400px band is not.
     */
    public final boolean isBandTall() {
        View band = findViewById(R.id.gmBandHolder);
        View listArea = findViewById(R.id.gmListArea);
        return band != null && listArea != null && listArea.getHeight() > 0 && band.getHeight() > 0
                && band.getHeight() > listArea.getHeight() * 0.45F;
    }

    /**
     * Requests the menu config. When offline, only the retry state is shown and no request is
     * made. Otherwise the retry state is hidden (8 is GONE), the server dialog is shown, and the
     * config is loaded through the ConfigLoader's RemoteJsonCache. The response passes through a
     * chain of handlers that ends in StartAction 12 on this activity.
     */
    public final void loadMenu() {
        if (!Checks.isOnline(this)) {
            showConnectionError();
            return;
        }
        NetworkHelper retryState = this.retryState;
        if (retryState != null) {
            ((View) retryState.stateView).setVisibility(8);
        }
        coinDialogs.showServerDialog();
        ConfigLoader networkClient = this.networkClient;
        StartAction action = new StartAction(this, 12);
        ConfigCallback callback = new ConfigCallback(action, 13);
        RemoteJsonCache cache = (RemoteJsonCache) networkClient.cache;
        ResponseHandler handler = new ResponseHandler(callback, 2);
        cache.load("ps2/ps2gamesv100022/ItemAdapter.json", new ResponseHandler(handler, 4));
    }

    /**
     * Starts the billing or coin work on a new thread once coinManager and coinStore both exist.
     * loading is set before the thread starts, so a second call cannot start a parallel run. Until
     * both exist, it retries every 500ms; with retryAttempts starting at 0, that allows 10
     * retries, about 5 seconds.
     */
    public final void startBilling() {
        if (!loading) {
            if (coinManager != null && coinStore != null) {
                loading = true;
                new Thread(new MenuTask(this, 5)).start();
                return;
            }
            // not ready yet, retry a limited number of times
            if (retryAttempts++ < 10) {
                new Handler(Looper.getMainLooper()).postDelayed(new MenuTask(this, 4), 500L);
            }
        }
    }

    /**
     * Entry point for a download tap. Unknown keys and paid items with price 0 show a server
     * error. Free items go straight to startDownload. Paid items queue a coin dialog whose confirm
     * action is PaidDownloadAction for this key and price, and whose second action opens the
     * store.
     */
    public final void requestDownload(String key) {
        GameItem item = findItem(key);
        if (item == null) {
            GMddd.coinDialogs.showServerError();
            return;
        }
        if (item.free) {
            startDownload(key);
            return;
        }
        int price = item.price;
        if (price == 0) {
            GMddd.coinDialogs.showServerError();
            return;
        }
        PaidDownloadAction downloadAction = new PaidDownloadAction(price, this, key);
        MenuClickListener storeAction = new MenuClickListener(this, 3);
        DialogUtils dialogs = GMddd.coinDialogs;
        DialogTask2 task = new DialogTask2(dialogs, false, true, price,
                "\u0633\u06a9\u0647\u200c\u06cc \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632",
                "\u0628\u0631\u0627\u06cc \u062f\u0627\u0646\u0644\u0648\u062f \u0627\u06cc\u0646 \u0628\u0627\u0632\u06cc/\u0641\u0627\u06cc\u0644 \u0628\u0627\u06cc\u062f \u0633\u06a9\u0647 \u067e\u0631\u062f\u0627\u062e\u062a \u06a9\u0646\u06cc\u062f.\n\u0633\u06a9\u0647 \u0646\u062f\u0627\u0631\u06cc\u062f\u061f \u0627\u0632 \u0641\u0631\u0648\u0634\u06af\u0627\u0647 \u0633\u06a9\u0647 \u0628\u062e\u0631\u06cc\u062f \u06cc\u0627 \u0628\u0627 \u062f\u06cc\u062f\u0646 \u062a\u0628\u0644\u06cc\u063a\u060c \u0633\u06a9\u0647 \u0631\u0627\u06cc\u06af\u0627\u0646 \u0628\u06af\u06cc\u0631\u06cc\u062f.",
                "\u062f\u0627\u0646\u0644\u0648\u062f", downloadAction, "\u0641\u0631\u0648\u0634\u06af\u0627\u0647", storeAction, 1);
        dialogs.taskQueue.add(task);
        // The payment dialog joins the shared queue and is shown at once only when no other dialog
        // is showing.
        if (!dialogs.busy) {
            dialogs.showNext();
        }
    }

    /**
     * Creates the size cache on first use, once networkClient and imageCache are set; until then
     * it returns null. On creation, unless already released, SwitchRunnable 23 is queued on the
     * cache's executor. After that the same instance is always returned, including after onDestroy
     * has released it.
     */
    public final GmSizeCache getSizeCache() {
        if (productCache == null) {
            ConfigLoader networkClient = this.networkClient;
            if (networkClient != null) {
                DecorViewHolder imageCache = this.imageCache;
                if (imageCache != null) {
                    GmSizeCache cache = new GmSizeCache(this, networkClient, imageCache);
                    productCache = cache;
                    if (!cache.released) {
                        cache.executor.execute(new SwitchRunnable((Object) cache, 23));
                    }
                }
            }
        }
        return productCache;
    }

    /**
     * Debounces the scroll sync: each call removes the pending run and posts it again 160ms later,
     * so rapid calls run it once with the latest target. For example, calls at 0ms and 100ms give
     * one run at about 260ms with the second index.
     */
    public final void scheduleScrollSync(int scrollTarget) {
        this.scrollTarget = scrollTarget;
        Handler mainHandler = this.mainHandler;
        HighlightRunnable task = scrollSyncTask;
        mainHandler.removeCallbacks(task);
        mainHandler.postDelayed(task, 160L);
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    /**
     * Shows the one-time guide overlay after the tab list is laid out. The checks are grouped as
     * (list has children, band has height, window has focus) OR attempt >= 30; until they pass,
     * this is re-posted every 80ms with IndexedRunnable. The second condition reduces to: tabs
     * exist and the guide flag is still false. When the tabs are empty, nothing is shown and
     * nothing is re-posted. Once shown, or if the fragment already exists, the flag is stored so
     * the guide does not appear again.
     */
    public final void maybeShowGuide(int attempt) {
        if (!isFinishing() && !isDestroyed()) {
            View band = findViewById(R.id.gmBandHolder);
            ViewGroup horizontalList = this.horizontalList;
            if (horizontalList != null && horizontalList.getChildCount() > 0 && band != null && band.getHeight() > 0
                    && hasWindowFocus() || attempt >= 30) {
                if (!isFinishing() && !isDestroyed()
                        && (appPrefs.getBoolean("scrolergamemenu1", false) || !displayItems.isEmpty())
                        && !appPrefs.getBoolean("scrolergamemenu1", false)) {
                    if (getSupportFragmentManager().findFragmentByTag("GuideOverlay") == null) {
                        guideVisible = true;
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.add(android.R.id.content, new GuideOverlayFragmentGM(), "GuideOverlay");
                        // Adding to the back stack lets back press remove the overlay like a
                        // screen.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                    appPrefs.edit().putBoolean("scrolergamemenu1", true).apply();
                    return;
                }
            } else {
                // wait until the list is laid out
                this.horizontalList.postDelayed(new IndexedRunnable(this, attempt, 1), 80L);
            }
        }
    }

    /**
     * Moves the pager to the tab of the section that holds an item key. A null key is ignored.
     * While LocaleContextWrapper is not ready, or while the pager or sections are missing, or
     * while the key is unknown, the key is kept in pendingKey, and onResume retries it. On success
     * pendingKey is cleared and a scroll sync is scheduled for that tab.
     */
    public final void focusItem(String key) {
        if (key == null) {
            return;
        }
        if (!LocaleContextWrapper.isReady()) {
            pendingKey = key;
            return;
        }
        if (this.listPager != null) {
            ArrayList orderedKeys = this.orderedKeys;
            if (!orderedKeys.isEmpty()) {
                GameItem item;
                String section;
                int index;
                if ((item = findItem(key)) != null && (section = item.section) != null) {
                    index = orderedKeys.indexOf(section);
                } else {
                    index = -1;
                }
                if (index >= 0) {
                    pendingKey = null;
                    this.listPager.goToSection(index, horizontalAdapter);
                    scheduleScrollSync(index);
                    return;
                }
                pendingKey = key;
                return;
            }
        }
        pendingKey = key;
    }

    @Override
    public final void onRefresh() {
        // Refresh callbacks may come from other threads, so the work runs on the UI thread.
        runOnUiThread(new MenuTask(this, 10));
    }

    /**
     * Re-syncs billing at most once every 30 seconds. For example, calls at 10s and 25s run only
     * the first, and a call at 45s runs again. An existing client just reconnects; otherwise
     * startBilling runs with its retry counter reset to allow a fresh 10 retries.
     */
    public final void refreshBilling() {
        long now = SystemClock.elapsedRealtime();
        long last = lastLoadTime;
        // at most once every 30 seconds
        if (last != 0L && now - last < 30000L) {
            return;
        }
        lastLoadTime = now;
        retryAttempts = 0;
        BillingClient client = billingClient;
        if (client != null) {
            client.connect();
            return;
        }
        startBilling();
    }

    /**
     * Lets the download controller update the download card on its own main handler; with no
     * controller, the card and overlay are hidden (8 is GONE).
     */
    public final void refreshDownloadCard() {
        DownloadController controller = downloadController;
        if (controller != null) {
            DownloadController.mainHandler.post(new DownloadStateRunnable(controller, 11));
            return;
        }
        dataCard.setVisibility(8);
        overlayView.setVisibility(8);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The theme is applied before super.onCreate.
        AppUtils2.applyPaletteTheme(this);
        // The theme is applied before super.onCreate because views inflated later read the theme's
        // attributes.
        super.onCreate(bundle);
        if (bundle != null) {
            // Restores whether the bottom bar reveal already ran.
            lineAnimated = bundle.getBoolean("storeLineAnimated", false);
        }
        // Forces left-to-right layout (0 is LAYOUT_DIRECTION_LTR) whatever the locale.
        getWindow().getDecorView().setLayoutDirection(0);
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so the screen stays on while the
        // menu is shown.
        getWindow().addFlags(128);
        appPrefs = getSharedPreferences("prefs", 0);
        purchasePrefs = getSharedPreferences("PurchasePrefs", 0);
        setContentView(R.layout.gamemenu_activity);
        WaveBackgroundView wave = (WaveBackgroundView) findViewById(R.id.bgWave);
        if (wave != null) {
            wave.setAnimated(false);
        }
        symbolsView = (Ps2SymbolsView) findViewById(R.id.bgSymbols);
        Window window = getWindow();
        // Edge to edge: content draws behind transparent status and navigation bars, and insets
        // are applied per view below.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        if (Build.VERSION.SDK_INT >= 29) {
            WindowApi29.apply(window);
        }
        boolean lightBars;
        // Bar icons are dark when the surface colour blended with 14% primary has luminance above
        // 0.5, and light otherwise.
        if (ColorUtils.luminance(ColorUtils.blend(ThemeUtils.resolveColor(this, R.attr.colorSurface, -15723496), 0.14F,
                ThemeUtils.resolveColor(this, R.attr.colorPrimary, -14776091))) > 0.5) {
            lightBars = true;
        } else {
            lightBars = false;
        }
        View decorView = window.getDecorView();
        // The compat controller uses the window's own insets controller from API 30 on.
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
        controller.setAppearanceLightStatusBars(lightBars);
        controller.setAppearanceLightNavigationBars(lightBars);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        View root;
        if (content != null) {
            root = content.getChildAt(0);
        } else {
            root = null;
        }
        if (root != null) {
            View waveView = findViewById(R.id.bgWave);
            // insets go to the content, the full-screen backgrounds stay edge to edge
            if (root instanceof ViewGroup && waveView != null && waveView.getParent() == root) {
                ViewGroup rootGroup = (ViewGroup) root;
                for (int i = 0; i < rootGroup.getChildCount(); i++) {
                    View child = rootGroup.getChildAt(i);
                    if (child != waveView && child.getId() != R.id.bgSymbols) {
                        ViewCompat.setOnApplyWindowInsetsListener(child, new ArgumentGuard(21));
                    }
                }
            } else {
                ViewCompat.setOnApplyWindowInsetsListener(root, new ArgumentGuard(21));
            }
        }
        // Back presses go to ActionListener 2 for as long as this activity is alive.
        getOnBackPressedDispatcher().addCallback(this, new ActionListener(this, 2));
        MenuTask startupTask = new MenuTask(this, 3);
        new Thread(startupTask).start();
        this.networkClient = new ConfigLoader(this);
        // Replaces the static dialog queue, so other code reaching GMddd.coinDialogs from now on
        // uses this activity's dialogs.
        GMddd.coinDialogs = new DialogUtils(this);
        this.imageCache = new DecorViewHolder(19);
        messageHelper = new Tag(this, 12);
        coinText = (TextView) findViewById(R.id.stormenucoin);
        secondaryCoinIcon = (ImageView) findViewById(R.id.stormenucoin2);
        this.horizontalList = (RecyclerView) findViewById(R.id.recyclerViewHorizontal);
        this.verticalList = (RecyclerView) findViewById(R.id.recyclerViewVertical);
        backButton = (ImageView) findViewById(R.id.backbtn);
        dataCard = (CardView) findViewById(R.id.cardViewData);
        overlayView = findViewById(R.id.overlay);
        countText = (TextView) findViewById(R.id.count);
        this.bottomBar = (LinearLayout) findViewById(R.id.linearLayout8);
        storePill = findViewById(R.id.storePill);
        searchLayout = (LinearLayout) findViewById(R.id.linearLayoutserch);
        searchIcon = (ImageView) findViewById(R.id.searchIcon);
        searchView = (SearchView) findViewById(R.id.searchView);
        // INVISIBLE (4) keeps the bottom bar's layout space until animateStoreLine reveals it; the
        // search layout is GONE (8) until search opens.
        this.bottomBar.setVisibility(4);
        searchLayout.setVisibility(8);
        jsonParser = new ItemParser();
        View overlay = overlayView;
        if (overlay instanceof DimOverlayView) {
            ((DimOverlayView) overlay).setBlurTarget(findViewById(R.id.linearLayout10));
        }
        MenuTask retryTask = new MenuTask(this, 1);
        // The retry state runs MenuTask 1 when retry is triggered.
        retryState = new NetworkHelper(this, retryTask);
        View retryButton = (TextView) findViewById(R.id.gmStateRetry);
        if (retryButton != null) {
            float density = getResources().getDisplayMetrics().density;
            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
            int[] colors = {ThemeUtils.resolveColor(this, R.attr.colorPrimary, -14776091),
                    ThemeUtils.resolveColor(this, R.attr.colorSecondary, -14244198)};
            GradientDrawable drawable = new GradientDrawable(orientation, colors);
            drawable.setCornerRadius(density * 24.0F);
            // The retry button gets a left-to-right gradient from primary to secondary with 24dp
            // rounded corners, and runs MenuClickListener 2 when tapped.
            retryButton.setBackground(drawable);
            retryButton.setOnClickListener(new MenuClickListener(this, 2));
        }
        // Makes this activity the AdManager delegate; onDestroy undoes this only if no newer
        // instance has replaced it.
        AdManager.getInstance().delegate = stateCallback;
        RecyclerView horizontalList = this.horizontalList;
        RecyclerView verticalList = this.verticalList;
        LinearLayout bottomBar = this.bottomBar;
        PurchaseCheckerImpl pagerCallback = new PurchaseCheckerImpl(this);
        this.listPager = new SectionPager(horizontalList, verticalList, bottomBar, pagerCallback, this);
        ArgumentGuard tabCallback = new ArgumentGuard(22);
        ArrayList displayItems = this.displayItems;
        // The tab adapter shares displayItems, so buildLayout fills it without handing it a new
        // list.
        horizontalAdapter = new GameCardAdapter(displayItems, tabCallback);
        this.horizontalList.setItemViewCacheSize(20);
        // Tabs keep up to 20 off-screen views and have no item animations.
        this.horizontalList.setItemAnimator(null);
        this.horizontalList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.horizontalList.setAdapter(horizontalAdapter);
        ArrayList cards = new ArrayList<>();
        PurchaseCheckerImpl cardCallback = new PurchaseCheckerImpl(this);
        CardListAdapter adapter = new CardListAdapter(cards, cardCallback);
        verticalAdapter = adapter;
        // Card, extra and media taps each get their own PurchaseCheckerImpl on this activity.
        adapter.itemListener = new PurchaseCheckerImpl(this);
        adapter.extraListener = new PurchaseCheckerImpl(this);
        adapter.mediaListener = new PurchaseCheckerImpl(this);
        this.verticalList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.verticalList.setAdapter(verticalAdapter);
        this.verticalList.setItemAnimator(null);
        this.verticalList.setItemViewCacheSize(6);
        float density = getResources().getDisplayMetrics().density;
        View band = findViewById(R.id.gmBandHolder);
        // The band listeners and the tab touch-slop listener are attached only when the band view
        // exists in the layout.
        if (band != null) {
            band.addOnLayoutChangeListener(new BandLayoutListener(this, density, 0));
            this.verticalList.addOnScrollListener(new MenuScrollListener(this, 0));
            int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
            RecyclerView tabs = this.horizontalList;
            TouchSlopListener touchListener = new TouchSlopListener(this, touchSlop);
            tabs.addOnItemTouchListener(touchListener);
        }
        View listArea = findViewById(R.id.gmListArea);
        if (listArea != null) {
            // Layout changes of the list area also go to BandLayoutListener, mode 1.
            listArea.addOnLayoutChangeListener(new BandLayoutListener(this, density, 1));
        }
        this.horizontalList.addOnScrollListener(new MenuScrollListener(this, 1));
        this.verticalList.addOnScrollListener(new MenuScrollListener(this, 2));
        // The snap helper settles the tab list on a single tab after each fling; the pager's own
        // scroll callback follows the tab changes.
        new PagerSnapHelper().attachToRecyclerView(this.horizontalList);
        SectionPager listPager = this.listPager;
        listPager.tabList.addOnScrollListener(new PageChangeCallback(listPager, 1));
        // Search is controlled separately, with the search views and the bottom bar it hides or
        // shows.
        SearchController search = new SearchController(this, new OverlayCallback((Object) this), searchLayout,
                searchIcon, searchView, this.bottomBar);
        searchController = search;
        View confirmButton = findViewById(R.id.searchConfirm);
        search.confirmButton = confirmButton;
        if (confirmButton != null) {
            confirmButton.setVisibility(8);
            // The confirm button stays hidden until search shows it.
            confirmButton.setOnClickListener(new SearchToggleListener(search, 0));
        }
        // A controller kept in AdManager is reused and bound to the new views, so a running
        // download carries over to a recreated activity.
        DownloadController existing = (DownloadController) AdManager.getInstance().value;
        if (existing != null) {
            downloadController = existing;
            // The reused controller is bound to this activity's new views, dialogs and message
            // helper.
            existing.bindViews(this, GMddd.coinDialogs, (ImageView) findViewById(R.id.start_download_image),
                    (ImageView) findViewById(R.id.stop_download_image), (ProgressBar) findViewById(R.id.progress_bar),
                    dataCard, overlayView, (TextView) findViewById(R.id.Textviewdata),
                    (TextView) findViewById(R.id.downloaded_size_textview),
                    (TextView) findViewById(R.id.total_size_textview), (TextView) findViewById(R.id.speed), messageHelper);
        } else {
            downloadController = new DownloadController(this, GMddd.coinDialogs,
                    (ImageView) findViewById(R.id.start_download_image),
                    (ImageView) findViewById(R.id.stop_download_image), (ProgressBar) findViewById(R.id.progress_bar),
                    dataCard, overlayView, (TextView) findViewById(R.id.Textviewdata),
                    (TextView) findViewById(R.id.downloaded_size_textview),
                    (TextView) findViewById(R.id.total_size_textview), (TextView) findViewById(R.id.speed), messageHelper);
        }
        DialogUtils dialogs = GMddd.coinDialogs;
        DownloadController controllerRef = downloadController;
        DecorViewHolder imageCache = this.imageCache;
        ConfigLoader networkClient = this.networkClient;
        ArrayList allItems = this.allItems;
        // CacheSizer receives the allItems list, the same dialogs and the current download
        // controller, so it must be built after the controller.
        itemLoader = new CacheSizer(this, dialogs, controllerRef, imageCache, networkClient, allItems);
        backButton.setOnClickListener(new MenuClickListener(this, 0));
        MenuClickListener storeListener = new MenuClickListener(this, 1);
        coinText.setOnClickListener(storeListener);
        secondaryCoinIcon.setOnClickListener(storeListener);
        // One font is loaded and applied to the count, coin, title, subtitle and counter views;
        // the views looked up by id are null-checked first.
        Typeface typeface = FontLoader.load(this);
        countText.setTypeface(typeface);
        coinText.setTypeface(typeface);
        TextView title = (TextView) findViewById(R.id.gmTitle);
        TextView subtitle = (TextView) findViewById(R.id.gmSubtitle);
        if (title != null) {
            title.setTypeface(typeface);
        }
        if (subtitle != null) {
            subtitle.setTypeface(typeface);
        }
        GmCounterView counter = (GmCounterView) findViewById(R.id.gmCounter);
        counterView = counter;
        if (counter != null) {
            counter.setTypeface(typeface);
        }
        Context applicationContext = getApplicationContext();
        // Runs on the shared background executor with the application context, so the task does
        // not keep a reference to this activity.
        BackgroundExecutor.executor.execute(new ContextTask(applicationContext, 3));
        // The config is requested last, after all views, adapters and controllers it feeds are in
        // place.
        loadMenu();
    }

    @Override
    public final void onDestroy() {
        // Releases what this activity owns; the download controller itself stays in AdManager so a
        // recreated activity can reuse it.
        super.onDestroy();
        AdManager core = AdManager.getInstance();
        PurchaseCheckerImpl callback = stateCallback;
        // Only this instance's callback is removed from the shared AdManager.
        if ((PurchaseCheckerImpl) core.delegate == callback) {
            core.delegate = null;
        }
        pendingKey = null;
        // Removes any pending scroll sync so it cannot run against a destroyed activity.
        mainHandler.removeCallbacks(scrollSyncTask);
        GmCounterView counterView = this.counterView;
        if (counterView != null) {
            counterView.resetViews();
        }
        View pill = storePill;
        if (pill != null) {
            // Running view animations are cancelled so they do not keep the views alive.
            pill.animate().cancel();
        }
        View icon = searchIcon;
        if (icon != null) {
            icon.animate().cancel();
        }
        SectionPager listPager = this.listPager;
        if (listPager != null) {
            TaskRunnable pendingTask = listPager.pendingTask;
            if (pendingTask != null) {
                // The pager's pending task is removed from its handler, and its sound pool is
                // released and set to null.
                listPager.handler.removeCallbacks(pendingTask);
            }
            SoundPool soundPool = listPager.soundPool;
            if (soundPool != null) {
                soundPool.release();
                listPager.soundPool = null;
            }
        }
        GmSizeCache cache = productCache;
        if (cache != null) {
            // The cache is marked released before its executor is shut down. Any thread waiting on
            // its monitor is woken with notifyAll after the waiting callbacks are cleared.
            cache.released = true;
            cache.executor.shutdownNow();
            synchronized (cache) {
                cache.waitingCallbacks.clear();
                cache.notifyAll();
            }
        }
        RecyclerView horizontalList = this.horizontalList;
        if (horizontalList != null) {
            // Scroll listeners are cleared and both lists lose their adapters, so those adapters
            // no longer hold the lists' views.
            horizontalList.clearOnScrollListeners();
            this.horizontalList.setAdapter(null);
        }
        RecyclerView verticalList = this.verticalList;
        if (verticalList != null) {
            verticalList.setAdapter(null);
        }
        BillingClient client = billingClient;
        if (client != null) {
            // The billing client is disposed and dropped; a later refreshBilling would go through
            // startBilling instead.
            client.dispose();
            billingClient = null;
        }
        downloadController = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops foreground work: the symbols animation is paused, LocaleContextWrapper no longer
        // points at this activity, and the ActivityRegistry listener is removed.
        MarketAccount.detach(this);
        Ps2SymbolsView symbols = symbolsView;
        if (symbols != null) {
            symbols.setPaused(true);
        }
        LocaleContextWrapper.resumed = false;
        LocaleContextWrapper.foreground = null;
        synchronized (ActivityRegistry.class) {
            // Mutations of ActivityRegistry.listeners are synchronized on the class, matching the
            // add in onResume.
            ActivityRegistry.listeners.remove(this);
        }
        BillingClient client = billingClient;
        if (client != null) {
            // Records when the screen left the foreground; the billing client keeps this time.
            client.lastConnectTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Ps2SymbolsView symbols = symbolsView;
        if (symbols != null) {
            // The symbols stay paused if the menu or an overlay paused them.
            symbols.setPaused(menuPaused || overlayPaused);
        }
        LocaleContextWrapper.resumed = true;
        LocaleContextWrapper.foreground = this;
        // Consumes one-shot static results left on DownloadController while the activity was away.
        // Each flag and its value are cleared before the handling task is posted, so a result is
        // handled once. If the activity is finishing, the result is dropped.
        if (DownloadController.isUrlRequested) {
            DownloadController.isUrlRequested = false;
            String completedKey = DownloadController.requestedUrl;
            DownloadController.requestedUrl = null;
            if (!isFinishing() && !isDestroyed()) {
                DownloadController.mainHandler.post(new DownloadResultTask(this, completedKey, 0));
            }
        }
        if (DownloadController.isStopRequested) {
            DownloadController.isStopRequested = false;
            String failedKey = DownloadController.requestedFileName;
            DownloadController.requestedFileName = null;
            if (!isFinishing() && !isDestroyed()) {
                DownloadController.mainHandler.post(new DownloadResultTask(this, failedKey, 1));
            }
        }
        if (DownloadController.isExtractRequested) {
            DownloadController.isExtractRequested = false;
            FileSpec file = DownloadController.requestedFolder;
            String fileKey = DownloadController.requestedId;
            if (!isFinishing() && !isDestroyed()) {
                // DispatchTask2 receives the key and folder before the static fields are cleared
                // below.
                DownloadController.mainHandler.post(new DispatchTask2(this, fileKey, file, 3));
            }
            DownloadController.requestedFolder = null;
            DownloadController.requestedId = null;
        }
        synchronized (ActivityRegistry.class) {
            ActivityRegistry.listeners.add(this);
        }
        // MenuTask 8 and 9 are posted to countText so they run after the pending layout pass; 8 is
        // queued before refreshBilling and 9 after it.
        countText.post(new MenuTask(this, 8));
        String result = purchasePrefs.getString("purchase_result", null);
        String resultType = purchasePrefs.getString("purchase_result_type", null);
        // A stored purchase result is shown once as a success or failure toast and then removed
        // from the prefs, so it is not shown again on the next resume.
        if (result != null && resultType != null) {
            int layout = "success".equals(resultType) ? R.layout.custom_toast_tru : R.layout.custom_toast_fals;
            messageHelper.showCustomToast(result, layout);
            purchasePrefs.edit().remove("purchase_result").remove("purchase_result_type").apply();
        }
        refreshBilling();
        countText.post(new MenuTask(this, 9));
        CardListAdapter adapter = verticalAdapter;
        if (adapter != null) {
            // The card adapter refreshes so purchase and download state changed elsewhere is
            // shown.
            adapter.refresh();
        }
        if (DownloadController.isResumeRequested) {
            DownloadController.isResumeRequested = false;
            DownloadController controller = (DownloadController) AdManager.getInstance().value;
            // A requested resume is carried out only if the shared controller exists and AdManager
            // is enabled.
            if (controller != null && AdManager.getInstance().enabled) {
                controller.resumeDownload();
            }
        }
        // When a download is running or its archive is being extracted, the pager moves to that
        // item's tab.
        if (!this.orderedKeys.isEmpty() && this.listPager != null) {
            DownloadController controller = (DownloadController) AdManager.getInstance().value;
            int index = -1;
            // jump to the section of the running download
            if (controller != null && (controller.isDownloading || controller.isExtractPending)) {
                String currentKey = controller.destinationDir;
                if (currentKey != null) {
                    ArrayList orderedKeys = this.orderedKeys;
                    if (!orderedKeys.isEmpty()) {
                        // destinationDir is looked up as an item key to find the section of the
                        // running download.
                        GameItem item = findItem(currentKey);
                        if (item != null) {
                            String section = item.section;
                            if (section != null) {
                                index = orderedKeys.indexOf(section);
                            }
                        }
                    }
                }
            }
            if (index >= 0) {
                SectionPager listPager = this.listPager;
                GameCardAdapter tabsAdapter = horizontalAdapter;
                // When that tab is already selected, only the indices are set; otherwise the pager
                // scrolls to it.
                if (listPager.isSelected(index)) {
                    listPager.selectedIndex = index;
                    listPager.targetIndex = index;
                } else {
                    listPager.targetIndex = index;
                    listPager.scrollToSection(index, tabsAdapter);
                }
            }
        }
        String key = pendingKey;
        // A key that could not be focused earlier is tried again now that the activity is in
        // front.
        if (key != null) {
            focusItem(key);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only the reveal flag is saved; menu data is loaded again after recreation.
        bundle.putBoolean("storeLineAnimated", lineAnimated);
    }

    /**
     * Asks the size cache for the download size of each card and extra that has a non-empty
     * sizeUrl but no size yet. Entries that already have a size are skipped. Each answer is
     * delivered through DelayedValueSetter, mode 0 for a card and mode 1 for an extra record. A
     * null list (a neighbouring index with no section) or a missing cache does nothing.
     */
    public final void requestSizes(List cards) {
        GmSizeCache cache = getSizeCache();
        if (cards != null && cache != null) {
            for (CardData card : (List<CardData>) cards) {
                String sizeUrl = card.sizeUrl;
                if (sizeUrl != null && !sizeUrl.isEmpty() && (card.size == null || card.size.isEmpty())) {
                    cache.requestSize(card.sizeUrl, new DelayedValueSetter(this, card, 0));
                }
                if (card.hasExtras()) {
                    ArrayList extras = card.extras;
                    int size = extras.size();
                    for (int i = 0; i < size; i++) {
                        PurchaseRecord record = (PurchaseRecord) extras.get(i);
                        String recordUrl = record.sizeUrl;
                        if (recordUrl != null && !recordUrl.isEmpty() && (record.size == null || record.size.isEmpty())) {
                            cache.requestSize(record.sizeUrl, new DelayedValueSetter(this, record, 1));
                        }
                    }
                }
            }
        }
    }

    /**
     * Reveals the bottom bar once per activity, including across recreation through the saved
     * flag. The bar becomes visible at full opacity, while the store pill and search icon start
     * fully transparent. The PreDrawHook registered last runs on the next pre-draw, after the bar
     * has been laid out.
     */
    public final void animateStoreLine() {
        if (lineAnimated) {
            return;
        }
        lineAnimated = true;
        bottomBar.setAlpha(1.0F);
        storePill.setAlpha(0.0F);
        searchIcon.setAlpha(0.0F);
        bottomBar.setVisibility(0);
        bottomBar.getViewTreeObserver().addOnPreDrawListener(new PreDrawHook(this, 1));
    }
}
