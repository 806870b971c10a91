/*
 * Multipurpose helper whose five untyped fields take a different meaning for each constructor.
 * Depending on the constructor, it parses a layout-description XML into maps of states and
 * constraint sets, reads the app version, builds app-info JSON with a rendered icon, checks for
 * the push messaging service, moves a view during an insets animation, reports a reward, retries a
 * server-time request, or wraps an upstream stream to pull out metadata blocks placed at a fixed
 * byte interval. Each method casts the fields to the types its own constructor stored, so it must
 * only be called on an instance built by the matching constructor.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.top.Ps2Games.Activityse.CoinFreeActivity;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public final class AppInfoHelper implements HttpCallback, StreamSource {
    /**
     * These five fields are shared slots. For example, the stream constructor keeps the upstream
     * in data, the loadable in extra, a one-byte length buffer in context, the byte interval in
     * size, and in remaining the content bytes left before the next metadata block.
     */
    public Object extra;
    public final Object context;
    public Object data;
    public int size;
    public int remaining;

    /**
     * Walks the XML event by event until END_DOCUMENT (1), acting only on START_TAG (2). Each
     * State becomes a LayoutState stored in extra under its id. Each Variant is attached to the
     * most recent State and is dropped if no State has appeared yet. Each ConstraintSet is handed
     * to parseAttributes. layoutDescription and StateSet are matched but need no action. A parse
     * error is printed and ends the walk, and whatever was read so far is kept.
     */
    public AppInfoHelper(Context context, ConstraintLayout constraintLayout, int i) {
        this.size = -1;
        this.remaining = -1;
        this.extra = new SparseArray();
        this.context = new SparseArray();
        data = constraintLayout;
        XmlResourceParser xml = context.getResources().getXml(i);
        try {
            int eventType = xml.getEventType();
            LayoutState next = null;
            while (true) {
                if (eventType == 1) {
                    break;
                }
                switch (eventType) {

                    case 0:
                        xml.getName();
                        break;
                    case 2:
                        String name = xml.getName();
                        int iHashCode = -1;
                        switch (name) {
                            case "layoutDescription":
                                iHashCode = 0;
                                break;
                            case "State":
                                iHashCode = 2;
                                break;
                            case "Variant":
                                iHashCode = 3;
                                break;
                            case "ConstraintSet":
                                iHashCode = 4;
                                break;
                            case "StateSet":
                                iHashCode = 1;
                                break;
                        }
                        switch (iHashCode) {
                            case 2:
                                LayoutState state = new LayoutState(context, xml);
                                ((SparseArray) extra).put(state.id, state);
                                next = state;
                                break;
                            case 3:
                                LayoutVariant variant = new LayoutVariant(context, xml);
                                if (next != null) {
                                    next.variants.add(variant);
                                }
                                break;
                            case 4:
                                parseAttributes(context, xml);
                                break;
                        }
                        break;

                }
                eventType = xml.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Insets-animation tracker: the view to move is kept in extra, and remaining (0 here) is the
     * offset that applyTranslation interpolates from.
     */
    public AppInfoHelper(View view) {
        this.context = new int[2];
        this.extra = view;
    }

    /**
     * Case 5 prepares buildAppInfoJson: the icon cache starts empty, and the icon width and height
     * are read from flags into size and remaining. Any other value prepares the version and
     * push-service checks. Here remaining 0 means the service is not yet checked, and a null data
     * means the version is not yet loaded.
     */
    public AppInfoHelper(Context context, int i) {
        switch (i) {
            case 5:
                data = "";
                this.extra = context;
                Object obj = context.getApplicationInfo();
                this.context = obj;
                FlagKey key = Flags.ICON_WIDTH_PX;
                FlagRegistry registry = FlagRegistry.INSTANCE;
                this.size = ((Integer) registry.reader.read(key)).intValue();
                FlagKey key2 = Flags.ICON_HEIGHT_PX;
                this.remaining = ((Integer) registry.reader.read(key2)).intValue();
                break;
            default:
                this.remaining = 0;
                this.context = context;
                break;
        }
    }

    /**
     * Stream wrapper. size is the count of content bytes between metadata blocks and must be
     * positive. remaining starts equal to size, so the first block is expected after exactly that
     * many bytes.
     */
    public AppInfoHelper(StreamSource upstream, int i, MetadataLoadable loadable) {
        Checks.checkArgument(i > 0);
        this.data = upstream;
        this.size = i;
        this.extra = loadable;
        this.context = new byte[1];
        remaining = i;
    }

    /**
     * Reward reporter: size selects the reward kind, remaining is the amount credited, data is the
     * key and extra its paired value.
     */
    public AppInfoHelper(CoinFreeActivity coinFreeActivity, String str, String str2, int i, int i2) {
        this.context = coinFreeActivity;
        this.data = str;
        this.extra = str2;
        this.size = i;
        this.remaining = i2;
    }

    /**
     * Server-time retry handler: size is the current attempt number and remaining is passed on
     * unchanged to each retry.
     */
    public AppInfoHelper(AdLoaderHost adLoaderHost, JsonArrayNode jsonArrayNode, int i, int i2, TimeCallback callback) {
        this.context = adLoaderHost;
        this.data = jsonArrayNode;
        this.size = i;
        this.remaining = i2;
        this.extra = callback;
    }

    /**
     * Prefers the configured sender id. Otherwise it uses the application id, and when that starts
     * with "1:" it returns only the second colon-separated field. For "1:1234:android:ab" the
     * split gives four fields and the result is "1234". "1:" splits to just ["1"] because trailing
     * empty strings are dropped, and "1::x" has an empty second field, so both return null.
     */
    public static String resolveId(AppHandle app) {
        app.checkNotDeleted();
        AppOptions options = app.options;
        String str = options.senderId;
        if (str != null) {
            return str;
        }
        app.checkNotDeleted();
        String str2 = options.applicationId;
        if (!str2.startsWith("1:")) {
            return str2;
        }
        String[] strArrSplit = str2.split(":");
        if (strArrSplit.length < 2) {
            return null;
        }
        String str3 = strArrSplit[1];
        if (str3.isEmpty()) {
            return null;
        }
        return str3;
    }

    @Override
    public long getDuration(SourceSpec spec) {
        throw new UnsupportedOperationException();
    }

    /**
     * Looks up this app's own package and stores the version code as a decimal string in data and
     * the version name in extra. If the lookup fails, both fields stay as they were, so getToken
     * keeps seeing null and tries again on its next call.
     */
    public synchronized void loadPackageVersion() {
        String packageName = ((Context) this.context).getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = ((Context) this.context).getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.toString();
        }
        if (packageInfo != null) {
            data = Integer.toString(packageInfo.versionCode);
            this.extra = packageInfo.versionName;
        }
    }

    /**
     * Credits remaining to the activity's ad helper and records the data/extra pair. It then shows
     * a message chosen by the reward index derived from size and saves a true flag under data plus
     * a suffix for that index. Indexes 0 to 3 each have their own message and suffix. Any other
     * index shows the initial message and stores no flag.
     */
    public void reportStatus() {
        CoinFreeActivity coinFreeActivity = (CoinFreeActivity) this.context;
        coinFreeActivity.adHelper.add(this.remaining);
        AdLoaderHost adLoaderHost = coinFreeActivity.adController;
        String str = (String) this.data;
        adLoaderHost.setStringPair(str, (String) this.extra);
        MessageHelper messageHelper = coinFreeActivity.toaster;
        int i = MethodIndex.toIndex(this.size);
        String str2 = "\u0634\u0645\u0627 \u0647\u062f\u06cc\u0647 \u0631\u0648\u0632\u0627\u0646\u0647 \u062e\u0648\u062f \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0631\u062f\u06cc\u062f!";
        if (i != 0) {
            if (i == 1) {
                str2 = "\u0634\u0645\u0627 \u0647\u062f\u06cc\u0647 \u062f\u0646\u0628\u0627\u0644 \u06a9\u0631\u062f\u0646 \u0622\u067e\u0627\u0631\u0627\u062a \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0631\u062f\u06cc\u062f!";
            } else if (i == 2) {
                str2 = "\u0634\u0645\u0627 \u0647\u062f\u06cc\u0647 \u0639\u0636\u0648\u06cc\u062a \u062f\u0631 \u06a9\u0627\u0646\u0627\u0644 \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0631\u062f\u06cc\u062f!";
            } else if (i == 3) {
                str2 = "\u0634\u0645\u0627 \u0647\u062f\u06cc\u0647 \u062f\u0646\u0628\u0627\u0644 \u06a9\u0631\u062f\u0646 \u06cc\u0648\u062a\u06cc\u0648\u0628 \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0631\u062f\u06cc\u062f!";
            }
        } else {
            str2 = "\u0634\u0645\u0627 \u0647\u062f\u06cc\u0647 \u0641\u0627\u0644\u0648 \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0631\u062f\u06cc\u062f!";
        }
        messageHelper.show(str2);
        int i2 = MethodIndex.toIndex(this.size);
        if (i2 == 0) {
            SecureCoinStore secureCoinStore = coinFreeActivity.coinStore;
            secureCoinStore.getClass();
            secureCoinStore.putValue(str.concat("_follow_status"), Boolean.toString(true));
        } else if (i2 != 1) {
            if (i2 != 2) {
                if (i2 == 3) {
                    SecureCoinStore secureCoinStore2 = coinFreeActivity.coinStore;
                    secureCoinStore2.getClass();
                    secureCoinStore2.putValue(str.concat("_Youtube_status"), Boolean.toString(true));
                }
            } else {
                SecureCoinStore secureCoinStore3 = coinFreeActivity.coinStore;
                secureCoinStore3.getClass();
                secureCoinStore3.putValue(str.concat("_DFEADF@#$TEL_status"), Boolean.toString(true));
            }
        } else {
            SecureCoinStore secureCoinStore4 = coinFreeActivity.coinStore;
            secureCoinStore4.getClass();
            secureCoinStore4.putValue(str.concat("_aparat_status"), Boolean.toString(true));
        }
    }

    /**
     * Passes content bytes through while counting remaining down. When remaining reaches zero, the
     * next upstream byte is a length, and the bytes it covers are metadata that is consumed here
     * and never returned to the caller. Each read is capped at remaining, so one call never runs
     * into a metadata block. The method returns -1 if the upstream ends inside the length byte or
     * the block.
     */
    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int iMin = this.remaining;
        Object obj = data;
        if (iMin == 0) {
            byte[] bArr2 = (byte[]) this.context;
            if (((StreamSource) obj).read(bArr2, 0, 1) == -1) {
                return -1;
            }
            // The metadata length byte counts 16-byte blocks
            int i3 = (bArr2[0] & 255) << 4;
            // A zero length byte means no metadata this time; the content count still restarts
            // from size below.
            if (i3 != 0) {
                // A length byte of 3 gives 48 bytes. The loop repeats because the upstream may
                // return fewer bytes than asked.
                byte[] bArr3 = new byte[i3];
                int i4 = i3;
                int i5 = 0;
                while (i4 > 0) {
                    int count = ((StreamSource) obj).read(bArr3, i5, i4);
                    if (count == -1) {
                        return -1;
                    }
                    i5 += count;
                    i4 -= count;
                }
                // Drop the trailing zero padding
                while (i3 > 0 && bArr3[i3 - 1] == 0) {
                    i3--;
                }
                // A block made only of zero padding produces no sample at all.
                if (i3 > 0) {
                    ParsableBytes metadata = new ParsableBytes(i3, bArr3);
                    MetadataLoadable loadable = (MetadataLoadable) this.extra;
                    // The first block is stamped at the loadable's start time. Later blocks use
                    // the largest timestamp already queued in the period whenever that is later
                    // than the start time.
                    long j2 = loadable.startTimeUs;
                    if (loadable.seenMetadata) {
                        j2 = Math.max(loadable.period.getLargestTimestampUs(true), j2);
                    }
                    long j3 = j2;
                    int bytesLeft = metadata.bytesLeft();
                    SampleOutput output = loadable.metadataOutput;
                    output.getClass();
                    output.writeData(bytesLeft, metadata);
                    output.writeSampleMetadata(j3, 1, bytesLeft, 0, null);
                    loadable.seenMetadata = true;
                }
            }
            iMin = this.size;
            this.remaining = iMin;
        }
        // With size 16000 and remaining 100, a request for 4096 bytes asks the upstream for only
        // 100. remaining then drops by however many bytes actually arrived.
        int result = ((StreamSource) obj).read(bArr, i, Math.min(iMin, i2));
        if (result != -1) {
            this.remaining -= result;
        }
        return result;
    }

    @Override
    public final void setListener(SourceListener listener) {
        // getClass() throws a NullPointerException on a null listener before anything is
        // forwarded.
        listener.getClass();
        ((StreamSource) this.data).setListener(listener);
    }

    public void parseAttributes(Context context, XmlResourceParser xmlResourceParser) {
        androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
        int attributeCount = xmlResourceParser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            String attributeName = xmlResourceParser.getAttributeName(i);
            String attributeValue = xmlResourceParser.getAttributeValue(i);
            if (attributeName != null && attributeValue != null && "".equals(attributeName)) {
                int iIdentifier = -1;
                if (attributeValue.contains("/")) {
                    int iIndexOf = attributeValue.indexOf(47);
                    iIdentifier = context.getResources().getIdentifier(attributeValue.substring(iIndexOf + 1), "", context.getPackageName());
                }
                int i2 = (iIdentifier != -1 || attributeValue.length() <= 1) ? iIdentifier : Integer.parseInt(attributeValue.substring(1));
                constraintSet.load(context, xmlResourceParser);
                ((SparseArray) this.context).put(i2, constraintSet);
                return;
            }
        }
    }

    /**
     * Headers and URI come straight from the upstream, because splitting out metadata changes only
     * the bytes read.
     */
    @Override
    public final Map getHeaders() {
        return ((StreamSource) this.data).getHeaders();
    }

    /**
     * Returns the version code string, loading it on the first call. It shares this instance's
     * lock with loadPackageVersion, so concurrent callers load only once.
     */
    public synchronized String getToken() {
        if (((String) this.data) == null) {
            loadPackageVersion();
        }
        return (String) this.data;
    }

    /**
     * remaining caches the answer, and 0 means not yet checked. If the services package lacks the
     * send permission (-1 is PERMISSION_DENIED), the method returns false without caching, so the
     * check runs again next time. Otherwise the receiver lookup runs once and later calls return
     * true at once.
     */
    public boolean isGcmAvailable() {
        synchronized (this) {
            if (this.remaining != 0) {
                return true;
            }
            PackageManager packageManager = ((Context) this.context).getPackageManager();
            if (packageManager.checkPermission("com.google.android.c2dm.permission.SEND", "com.google.android.gms") == -1) {
                return false;
            }
            Intent intent = new Intent("com.google.iid.TOKEN_REQUEST");
            intent.setPackage("com.google.android.gms");
            List<ResolveInfo> listQueryBroadcastReceivers = packageManager.queryBroadcastReceivers(intent, 0);
            // Either outcome of the receiver lookup is recorded the same way
            this.remaining = (listQueryBroadcastReceivers == null || listQueryBroadcastReceivers.size() <= 0) ? 2 : 2;
            return true;
        }
    }

    @Override
    public final void cancel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Uri getUri() {
        return ((StreamSource) this.data).getUri();
    }

    /**
     * Uses only the first animation whose type mask has bit 8 set. The view's vertical translation
     * is interpolated from remaining using that animation's fraction. If no animation matches, the
     * view is left as it is.
     */
    public void applyTranslation(InsetsSnapshot insets, List list) {
        int i = 0;
        while (true) {
            if (i >= list.size()) {
                break;
            }
            InsetsAnimation animation = (InsetsAnimation) list.get(i);
            if ((animation.impl.getTypeMask() & 8) != 0) {
                float translation = MathHelper.lerp(this.remaining, animation.impl.getFraction(), 0);
                ((View) this.extra).setTranslationY(translation);
                break;
            }
            i++;
        }
    }

    @Override
    public final void onResponse(Connection connection, HttpResponse httpResponse) {
        int i = this.remaining;
        int i2 = this.size;
        JsonArrayNode request = (JsonArrayNode) this.data;
        TimeCallback callback = (TimeCallback) this.extra;
        AdLoaderHost adLoaderHost = (AdLoaderHost) this.context;
        HttpBody body;
        if (httpResponse.isSuccessful() && (body = httpResponse.body) != null) {
            String text = body.readText();
            try {
                JSONObject jSONObject = new JSONObject(text);
                String string = jSONObject.getString("dateTime");
                ((SecureCoinStore) adLoaderHost.host).putValue("serverTime", string);
                ((Handler) adLoaderHost.state).post(new CallbackTask(callback, 13, string));
            } catch (Exception e) {
                // Retry with the next attempt number
                adLoaderHost.fetchTimeAt(request, i2 + 1, i, callback);
            }
        } else {
            adLoaderHost.fetchTimeAt(request, i2 + 1, i, callback);
        }
    }

    /**
     * Adds the app label (omitted if the package lookup fails), the package name and an inspection
     * result. It then adds the icon as Base64 PNG text together with its pixel size. The icon is
     * rendered once and cached in data. If no icon could be loaded, data stays empty, the icon
     * keys are left out, and rendering is tried again on the next call.
     */
    public JSONObject buildAppInfoJson() throws JSONException {
        ApplicationInfo applicationInfo = (ApplicationInfo) this.context;
        Context context = (Context) this.extra;
        JSONObject jSONObject = new JSONObject();
        try {
            String str = applicationInfo.packageName;
            PackageWrapper wrapper = PackageWrappers.get(context);
            Context context2 = wrapper.context;
            jSONObject.put("name", wrapper.context.getPackageManager().getApplicationLabel(context2.getPackageManager().getApplicationInfo(str, 0)));
        } catch (PackageManager.NameNotFoundException e) {
        }
        jSONObject.put("packageName", applicationInfo.packageName);
        jSONObject.put("", AdsServices.INSTANCE.utils.inspect(context));
        if (((String) this.data).isEmpty()) {
            String str2 = applicationInfo.packageName;
            PackageWrapper wrapper2 = PackageWrappers.get(context);
            Context context3 = wrapper2.context;
            Drawable applicationIcon = null;
            try {
                ApplicationInfo applicationInfo2 = context3.getPackageManager().getApplicationInfo(str2, 0);
                context3.getPackageManager().getApplicationLabel(applicationInfo2);
                applicationIcon = context3.getPackageManager().getApplicationIcon(applicationInfo2);
            } catch (PackageManager.NameNotFoundException e2) {
            }
            String strEncodeToString = "";
            int i = this.size;
            int i2 = this.remaining;
            if (applicationIcon != null) {
                // The icon is drawn scaled into a bitmap of exactly size by remaining pixels, for
                // example 48 by 48 if both flags hold 48. PNG ignores the quality value 100, and
                // Base64 flag 2 (NO_WRAP) keeps the text on one line.
                applicationIcon.setBounds(0, 0, i, i2);
                Bitmap bitmapCreateBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmapCreateBitmap);
                applicationIcon.draw(canvas);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmapCreateBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                strEncodeToString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2);
            }
            this.data = strEncodeToString;
        }
        if (!((String) this.data).isEmpty()) {
            jSONObject.put("icon", (String) this.data);
            jSONObject.put("iconWidthPx", this.size);
            jSONObject.put("iconHeightPx", this.remaining);
        }
        return jSONObject;
    }

    @Override
    public final void onFailure(Connection connection, IOException iOException) {
        ((AdLoaderHost) this.context).fetchTimeAt((JsonArrayNode) this.data, this.size + 1, this.remaining, (TimeCallback) this.extra);
    }
}
