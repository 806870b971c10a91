/*
 * The constructor decides what the untyped holder, data and extra fields contain, and each method
 * casts them back, so a method works only on an instance built by the matching constructor. The
 * layout constructor walks an XML resource, putting ConstraintSets by id into holder and state
 * definitions into extra. The stream constructor wraps a DataSource; after every limit payload
 * bytes it reads a length byte and a padded metadata block, then schedules that block on the
 * progress holder's ad slot. The other constructors back a package version lookup, a permission
 * check, app-info JSON with an icon, a view translation and reward callbacks.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.top.Ps2Games.Activityse.CoinFreeActivity;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Serves several roles depending on the constructor used: parsing a layout
 * description into ConstraintSets and states, reading length-prefixed data
 * blocks, exporting app info as JSON and handling reward callbacks.
 */
public final class ConstraintSetParser implements DataSink, DataSource {
    /**
     * Set once per constructor; its runtime type decides which methods can be called without a
     * ClassCastException.
     */
    public final Object holder;  // SparseArray of ConstraintSets, byte[1], Context, ApplicationInfo, int[2] or CoinFreeActivity
    public Object data;   // ConstraintLayout / DataSource / String
    public Object extra;  // SparseArray of states / ProgressHolder / String / Context / View
    /**
     * In the stream role this is the number of payload bytes between metadata blocks. It is the
     * icon width in pixels for app info and the reward index for rewards.
     */
    public int limit;
    /**
     * In the stream role this counts bytes left before the next metadata block. Other roles use it
     * for the icon height, the permission-check state (0 means not yet checked), the translation
     * input or the reward key index.
     */
    public int remaining;

    public ConstraintSetParser(Context context, ConstraintLayout constraintLayout, int resourceId) {
        // Both counters start at -1 in the layout role, which never reads them.
        this.remaining = -1;
        this.limit = -1;
        this.extra = new SparseArray();
        this.holder = new SparseArray();
        this.data = constraintLayout;
        XmlResourceParser xml = context.getResources().getXml(resourceId);
        try {
            StateDefinition stateDefinition = null;
            // XmlPullParser event 1 is END_DOCUMENT, 0 is START_DOCUMENT and 2 is START_TAG, so
            // the loop visits every start tag until the document ends.
            for (int eventType = xml.getEventType(); eventType != 1; eventType = xml.next()) {
                if (eventType == 0) {
                    xml.getName();
                } else if (eventType == 2) {
                    String name = xml.getName();
                    // Switches on the tag name's hash and then confirms with equals in each case.
                    // Unknown tags, and hash matches that fail equals, fall out of the switch and
                    // are ignored.
                    switch (name.hashCode()) {
                        case -1349929691:
                            if (!name.equals("ConstraintSet")) {
                                break;
                            }
                            parseConstraintSet(context, xml);
                            continue;
                        case 80204913:
                            if (!name.equals("State")) {
                                break;
                            }
                            // Each State becomes the current one, so later Variant tags attach to
                            // the most recently opened State. A Variant that comes before any
                            // State is parsed and then dropped.
                            stateDefinition = new StateDefinition(context, xml);
                            ((SparseArray) this.extra).put(stateDefinition.id, stateDefinition);
                            continue;
                        case 1382829617:
                            if (!name.equals("StateSet")) {
                                break;
                            }
                            continue;
                        case 1657696882:
                            if (!name.equals("layoutDescription")) {
                                break;
                            }
                            continue;
                        case 1901439077:
                            if (!name.equals("Variant")) {
                                break;
                            }
                            StateVariant stateVariant = new StateVariant(context, xml);
                            if (stateDefinition != null) {
                                stateDefinition.variants.add(stateVariant);
                                continue;
                            } else {
                                continue;
                            }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns the record's token if it has one. Otherwise it returns the raw string unchanged,
     * unless the raw string starts with "1:", in which case it returns the text between the first
     * and second colons: "1:abc:x" gives "abc", while "1:" and "1::x" give null.
     */
    public static String parseToken(TokenReader tokenReader) {
        tokenReader.refresh();
        TokenRecord tokenRecord = tokenReader.record;
        String str = tokenRecord.token;
        if (str != null) {
            return str;
        }
        tokenReader.refresh();
        String tokenStr = tokenRecord.raw;
        if (!tokenStr.startsWith("1:")) {
            return tokenStr;
        }

        String[] strArr = tokenStr.split(":");
        if (strArr.length < 2) {
            return null;
        }
        String str2 = strArr[1];

        return str2.isEmpty() ? null : str2;

    }

    @Override
    public int read(byte[] sink, int offset, int byteCount) throws IOException {
        // The first limit bytes pass through as plain payload. Once remaining reaches 0, one
        // length byte L and a block of L*16 metadata bytes are read in full, trailing zero bytes
        // are trimmed, and a non-empty block is scheduled. The next limit payload bytes then pass
        // through. For example, with limit 100, a length byte of 0x02 means 32 metadata bytes
        // precede the next 100 payload bytes.
        byte[] oneByte = (byte[]) this.holder;
        DataSource source = (DataSource) this.data;
        if (this.remaining == 0) {
            if (source.read(oneByte, 0, 1) == -1) {
                return -1;
            }
            // The length byte is unsigned and counts 16-byte units, so a block is 0 to 4080 bytes
            // long; 0 means there is no metadata.
            int len = (oneByte[0] & 0xff) << 4;
            if (len != 0) {
                byte[] metadata = new byte[len];
                int remaining = len;
                int off = 0;
                // One source read may return fewer bytes than asked, so this loops until the block
                // is full; end of stream part-way through a block returns -1.
                while (remaining > 0) {
                    int read = source.read(metadata, off, remaining);
                    if (read == -1) {
                        return -1;
                    }
                    off += read;
                    remaining -= read;
                }

                // Drop trailing zero padding
                while (len > 0) {
                    if (metadata[len - 1] != 0) break;
                    len--;
                }
                if (len > 0) {
                    ProgressHolder progressHolder = (ProgressHolder) this.extra;
                    ByteReader2 asyncRunnable = new ByteReader2(len, metadata);
                    // The first block is scheduled at startTime. Later blocks use the clock's
                    // current time, but never earlier than startTime.
                    long scheduledAt = progressHolder.startTime;
                    if (progressHolder.started) {
                        scheduledAt = Math.max(progressHolder.clock.now(true), progressHolder.startTime);
                    }
                    int next = asyncRunnable.readCount();
                    AdSlot handler = progressHolder.adSlot;
                    handler.getClass();
                    handler.put(next, asyncRunnable);
                    handler.schedule(scheduledAt, 1, next, 0, null);
                    progressHolder.started = true;
                }
            }
            // Starts the next frame of limit payload bytes. If the header hit end of stream, the
            // method has already returned -1 and remaining is still 0.
            this.remaining = this.limit;
        }

        // Clamping to remaining stops a caller's read from running past the frame boundary into
        // the next length byte.
        int read2 = source.read(sink, offset, Math.min(this.remaining, byteCount));
        if (read2 != -1) {
            this.remaining -= read2;
        }
        return read2;
    }

    /**
     * Stores this app's versionCode as a string in data and its versionName in extra. If the
     * package lookup fails, both fields keep their previous values.
     */
    public synchronized void loadPackageInfo() {
        Context context = (Context) this.holder;
        String packageName = context.getPackageName();
        PackageInfo packageInfo;
        try {
            packageInfo = ((Context) this.holder).getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.toString();
            packageInfo = null;
        }
        if (packageInfo != null) {
            this.data = Integer.toString(packageInfo.versionCode);
            this.extra = packageInfo.versionName;
        }
    }

    @Override
    public void showRewardSuccess() {
        CoinFreeActivity activity = (CoinFreeActivity) this.holder;
        String backendAnalytics = (String) this.data;
        String apiAnalyticsToken = (String) this.extra;
        int rewardIndex = this.limit;
        int rewardKeyIndex = this.remaining;
        int i = CoinFreeActivity.DEFAULT_TYPE;

        DialogQueue adManager = activity.adManager;
        adManager.getClass();

        DialogTask2 dialog = new DialogTask2(adManager, false, false, rewardKeyIndex,
                "\u062a\u0628\u0631\u06cc\u06a9!",
                "\u0633\u06a9\u0647 \u0628\u0647 \u06a9\u06cc\u0641 \u067e\u0648\u0644 \u0634\u0645\u0627 \u0627\u0636\u0627\u0641\u0647 \u0634\u062f",
                "\u0639\u0627\u0644\u06cc\u0647!", null, null, null, 1);
        // Showing starts only when the queue is idle; otherwise the dialog waits in the queue.
        adManager.taskQueue.add(dialog);
        if (!adManager.busy) {
            adManager.showNext();
        }

        activity.backgroundExecutor.execute(backendAnalytics, apiAnalyticsToken);

        String rewardMessage;
        // Reward type 4 and any unknown type share the default message.
        switch (HashBuilder.rewardTypeOf(rewardIndex)) {
            case 0:
                rewardMessage = "\u0634\u0645\u0627 \u0647\u062f\u06cc\u0647 \u0641\u0627\u0644\u0648 \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0631\u062f\u06cc\u062f!";
                break;
            case 1:
                rewardMessage = "\u0634\u0645\u0627 \u0647\u062f\u06cc\u0647 \u062f\u0646\u0628\u0627\u0644 \u06a9\u0631\u062f\u0646 \u0622\u067e\u0627\u0631\u0627\u062a \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0631\u062f\u06cc\u062f!";
                break;
            case 2:
                rewardMessage = "\u0634\u0645\u0627 \u0647\u062f\u06cc\u0647 \u0639\u0636\u0648\u06cc\u062a \u062f\u0631 \u06a9\u0627\u0646\u0627\u0644 \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0631\u062f\u06cc\u062f!";
                break;
            case 3:
                rewardMessage = "\u0634\u0645\u0627 \u0647\u062f\u06cc\u0647 \u062f\u0646\u0628\u0627\u0644 \u06a9\u0631\u062f\u0646 \u06cc\u0648\u062a\u06cc\u0648\u0628 \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0631\u062f\u06cc\u062f!";
                break;
            case 4:
            default:
                rewardMessage = "\u0634\u0645\u0627 \u0647\u062f\u06cc\u0647 \u0631\u0648\u0632\u0627\u0646\u0647 \u062e\u0648\u062f \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0631\u062f\u06cc\u062f!";
                break;
        }


        activity.toaster.show(rewardMessage, true);

        // Types 0 to 3 each store "true" under the first string plus a type-specific suffix, so
        // the flag is kept per key. Type 4 and all other types store nothing.
        switch (HashBuilder.rewardTypeOf(rewardIndex)) {
            case 0:
                SecureCoinStore preferences = activity.preferences;
                preferences.getClass();
                preferences.storeSecure(backendAnalytics.concat("_follow_status"), Boolean.toString(true));
                break;
            case 1:
                SecureCoinStore preferences2 = activity.preferences;
                preferences2.getClass();
                preferences2.storeSecure(backendAnalytics.concat("_aparat_status"), Boolean.toString(true));
                break;
            case 2:
                SecureCoinStore preferences3 = activity.preferences;
                preferences3.getClass();
                preferences3.storeSecure(backendAnalytics.concat("_DFEADF@#$TEL_status"), Boolean.toString(true));
                break;
            case 3:
                SecureCoinStore preferences4 = activity.preferences;
                preferences4.getClass();
                preferences4.storeSecure(backendAnalytics.concat("_Youtube_status"), Boolean.toString(true));
                break;
            case 4:
            default:
                break;
        }

        // Index 5 only restarts the countdown and skips the item reset below.
        if (rewardIndex == 5) {
            activity.startCountdown(5, activity.dailyRewardTime,
                    "\u062a\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u0633\u06a9\u0647 \u0628\u0639\u062f\u06cc",
                    true, true);
            return;
        }

        // Maps reward index to list position: 1 maps to 1, 4 to 2, 2 to 3, and any other index to
        // 0.
        int i2 = 1;
        if (rewardIndex != 1) {
            i2 = 2;
            if (rewardIndex != 4) {
                if (rewardIndex == 2) {
                    i2 = 3;
                } else {
                    i2 = 0;
                }
            }
        }

        // The slot may have no timer yet, so only a non-null timer is cancelled.
        CountDownTimer countDownTimer = activity.countdownTimers[i2];
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        activity.rewardPending[i2] = false;
        activity.adapter.setStatus("", i2);
        activity.adapter.refreshItem(i2, 1, null, null, true);
    }

    /**
     * Builds JSON with the app label, package name and ad app id. When an icon can be rendered, it
     * also adds a base64 PNG of the icon at limit by remaining pixels. A rendered icon is cached
     * in data so later calls skip rendering. A failed render leaves data empty, so the icon keys
     * are omitted and the next call tries again.
     */
    public JSONObject toJson() throws JSONException {
        int i = this.remaining;
        int i2 = this.limit;
        ApplicationInfo applicationInfo = (ApplicationInfo) this.holder;
        Context context = (Context) this.extra;
        JSONObject jSONObject = new JSONObject();

        try {
            PackageInfoWrapper wrapper = PackageInfoWrappers.forContext(context);
            Context wrapperContext = wrapper.context;
            // A missing package only drops the name key; the rest of the object is still built.
            jSONObject.put("name", wrapperContext.getPackageManager().getApplicationLabel(wrapperContext.getPackageManager().getApplicationInfo(applicationInfo.packageName, 0)));
        } catch (PackageManager.NameNotFoundException unused) {
        }

        jSONObject.put("packageName", applicationInfo.packageName);
        MainHandlerHolder mainHandlerHolder = AppComponents.INSTANCE.mainHandler;
        jSONObject.put("adMobAppId", MainHandlerHolder.getAdMobAppId(context));

        if (((String) this.data).isEmpty()) {
            Drawable drawable = null;
            try {
                PackageInfoWrapper wrapper = PackageInfoWrappers.forContext(context);
                Context wrapperContext = wrapper.context;
                ApplicationInfo applicationInfo2 = wrapperContext.getPackageManager().getApplicationInfo(applicationInfo.packageName, 0);
                wrapperContext.getPackageManager().getApplicationLabel(applicationInfo2);
                drawable = wrapperContext.getPackageManager().getApplicationIcon(applicationInfo2);
            } catch (PackageManager.NameNotFoundException unused) {
            }

            if (drawable != null) {
                // Drawing into a bitmap with the same bounds scales the icon to width i2 (limit)
                // and height i (remaining).
                drawable.setBounds(0, 0, i2, i);
                Bitmap createBitmap = Bitmap.createBitmap(i2, i, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                drawable.draw(canvas);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                createBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                // Flag 2 is Base64.NO_WRAP, so the encoded string has no line breaks.
                this.data = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2);
            } else {
                this.data = "";
            }
        }


        if (!((String) this.data).isEmpty()) {
            jSONObject.put("icon", (String) this.data);
            jSONObject.put("iconWidthPx", i2);
            jSONObject.put("iconHeightPx", i);
        }

        return jSONObject;
    }

    @Override
    public long getLength(Range range) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map getHeaders() {
        return ((DataSource) this.data).getHeaders();
    }

    /**
     * Sets the held view's Y translation from the first item whose state has flag bit 8, computing
     * it from remaining and that item's position. Later items are ignored, and the view is left
     * unchanged if no item matches.
     */
    public void updateTranslation(TransitionContext transitionContext, List list) {

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ViewItem item = (ViewItem) iterator.next();
            if ((item.state.flags() & 8) != 0) {
                float computeTranslation = TranslationMath.computeTranslation(this.remaining, item.state.getPosition(), 0);
                ((View) this.extra).setTranslationY(computeTranslation);
                return;
            }
        }

    }

    /**
     * Checks under the instance lock, and only while remaining is 0. If the listed package holds
     * the send permission, remaining becomes 2 whatever the receiver query finds, and later calls
     * return true without checking again. If the permission is denied (-1), the method returns
     * false and remaining stays 0, so the next call checks again.
     */
    public boolean checkGcmPermission() {
        boolean allowGcm = true;
        synchronized (this) {
            if (this.remaining == 0) {
                PackageManager pm = ((Context) this.holder).getPackageManager();
                if (pm.checkPermission("com.google.android.c2dm.permission.SEND", "com.google.android.gms") != -1) {
                    List queryBroadcastReceivers = pm.queryBroadcastReceivers(new Intent("com.google.iid.TOKEN_REQUEST").setPackage("com.google.android.gms"), 0);
                    if (queryBroadcastReceivers == null || queryBroadcastReceivers.size() <= 0) {
                        this.remaining = 2;
                    } else {
                        this.remaining = 2;
                    }
                } else {
                    allowGcm = false;
                }
            }
        }
        return allowGcm;
    }

    public synchronized String getVersionCode() {
        // Package info is loaded on first use; if that lookup fails, data stays null and null is
        // returned.
        if (((String) this.data) == null) {
            loadPackageInfo();
        }
        return (String) this.data;
    }

    @Override
    public void showError() {
        ((CoinFreeActivity) this.holder).toaster.show("\u0645\u0634\u06a9\u0644\u06cc \u062f\u0631 \u0630\u062e\u06cc\u0631\u0647 \u0633\u06a9\u0647\u200c\u0647\u0627 \u0628\u0648\u062c\u0648\u062f \u0622\u0645\u062f.", false);
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri getUri() {
        return ((DataSource) this.data).getUri();
    }

    /**
     * Finds the tag's id attribute, resolves it to an int, loads a ConstraintSet from the current
     * tag and stores it in holder under that id. A tag with no id attribute is skipped.
     */
    public void parseConstraintSet(Context context, XmlResourceParser xmlResourceParser) {
        ConstraintSet constraintSet = new ConstraintSet();

        int count = xmlResourceParser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String attributeName = xmlResourceParser.getAttributeName(i);
            String attributeValue = xmlResourceParser.getAttributeValue(i);
            if (attributeName != null && attributeValue != null && "id".equals(attributeName)) {
                // -1 marks a value with no slash. For example, "@12" has no slash and falls back
                // to 12.
                int idResource = -1;
                if (attributeValue.contains("/")) {
                    // A reference such as "@+id/name" is looked up by the part after the slash; 47
                    // is the character '/'.
                    idResource = context.getResources().getIdentifier(attributeValue.substring(attributeValue.indexOf(47) + 1), "id", context.getPackageName());
                }
                // Fall back to a numeric id following the first character
                int id = idResource == -1 && attributeValue.length() > 1 ? Integer.parseInt(attributeValue.substring(1)) : idResource;
                constraintSet.load(context, xmlResourceParser);
                ((SparseArray) this.holder).put(id, constraintSet);
                return;
            }
        }
    }

    @Override
    public void setCallback(Listener listener) {
        // getClass() throws NullPointerException for a null listener before the listener reaches
        // the wrapped source.
        listener.getClass();
        DataSource source = (DataSource) this.data;
        source.setCallback(listener);
    }

    /**
     * Stream role. Because remaining starts at limit, the first limit bytes are read as plain
     * payload; holder is the one-byte scratch array for length bytes.
     */
    public ConstraintSetParser(DataSource source, int arrayLength, ProgressHolder progressHolder) {
        Checks.require(arrayLength > 0);
        this.data = source;
        this.limit = arrayLength;
        this.extra = progressHolder;
        this.holder = new byte[1];
        this.remaining = arrayLength;
    }

    /**
     * Kind 4 is the app-info role, which reads the icon width and height from the stored defaults.
     * Any other kind is the version and permission role, where remaining 0 means the permission
     * check has not run.
     */
    public ConstraintSetParser(Context context, int kind) {
        switch (kind) {
            case 4:
                this.data = "";
                this.extra = context;
                this.holder = context.getApplicationInfo();
                PrefsDefaults defaults = PrefsDefaults.INSTANCE;
                this.limit = (Integer) defaults.store.get(PrefKeys.LIMIT_KEY);
                this.remaining = (Integer) defaults.store.get(PrefKeys.REMAINING_KEY);
                return;
            default:
                this.remaining = 0;
                this.holder = context;
                return;
        }
    }

    /**
     * View role: updateTranslation reads only extra and remaining here, and remaining keeps its
     * default of 0.
     */
    public ConstraintSetParser(View view) {
        this.holder = new int[2];
        this.extra = view;
    }

    /**
     * Reward role. The two strings become the status-key prefix and the executor arguments, i is
     * the reward index, and rewardNum is the dialog's key index.
     */
    public ConstraintSetParser(CoinFreeActivity activity, String follow, String aparat, int i, int rewardNum) {
        this.holder = activity;
        this.data = follow;
        this.extra = aparat;
        this.limit = i;
        this.remaining = rewardNum;
    }
}
