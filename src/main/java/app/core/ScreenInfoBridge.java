/*
 * Reports screen and device facts to an ad web view's script as JSON events. handleInvoke reads
 * display metrics into the fields and sends onScreenInfoChanged. It then sends
 * onDeviceFeaturesReceived, saying which dial, SMS, calendar and storage actions are available.
 * Next it calls sendDefaultPosition with the view's on-screen location, and last it sends
 * onReadyEventReceived with the content script. The size fields hold dp values, while
 * sendDefaultPosition may overwrite defaultWidth and defaultHeight with converted values.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenInfoBridge extends ScriptEventHandler implements MessageListener {
    public final AdWebView webView;
    public DisplayMetrics metrics;
    public final WindowManager windowManager;
    public float density;
    /**
     * Each starts at -1 until handleInvoke or sendDefaultPosition computes it.
     */
    public int width = -1;
    public int height = -1;
    public int maxSizeWidth = -1;
    public int maxSizeHeight = -1;
    public int defaultWidth = -1;
    public int defaultHeight = -1;
    public int rotation;
    public final Context hostContext;
    public final IntentResolver intentResolver;

    public ScreenInfoBridge(AdWebView webView, Context hostContext, IntentResolver intentResolver) {
        super(webView, "");
        this.webView = webView;
        this.hostContext = hostContext;
        this.intentResolver = intentResolver;
        windowManager = (WindowManager) hostContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Sends the default rectangle with y measured below the status bar offset, but only when the
     * host is an Activity. It then stores the raw, unadjusted x and y as the parent tracker's
     * offsets.
     */
    public final void sendDefaultPosition(int x, int y) {
        AdWebView webView = this.webView;
        Context hostContext = this.hostContext;
        WebViewCore core = webView.core;

        int dy = 0;

        if (hostContext instanceof Activity) {
            dy = AppComponents.INSTANCE.mainHandlerHolder.getActivityStatusBarRect((Activity) hostContext)[0];
        }

        int defH = webView.getHeight();
        int defW = webView.getWidth();
        // The defaults are recomputed from the view only when the ad config has no size. If the
        // MODE flag is on, a side that measures 0 takes the config's width or height instead, or 0
        // with no config. For example, a 0 by 250 view with config width 320 gives 320 by 250
        // before conversion.
        if (core.getAdConfig() == null || !core.getAdConfig().hasSize()) {
            if (((Boolean) FlagReader.FLAGS.registry.get(FlagKeys.MODE)).booleanValue()) {
                if (defW == 0) {
                    if (core.getAdConfig() != null) {
                        defW = core.getAdConfig().width;
                    } else {
                        defW = 0;
                    }
                }
                if (defH == 0) {
                    if (core.getAdConfig() != null) {
                        defH = core.getAdConfig().height;
                    } else {
                        defH = 0;
                    }
                }
            }
            defaultWidth = ClientSingletons.INSTANCE.converter.toPixels(hostContext, defW);
            defaultHeight = ClientSingletons.INSTANCE.converter.toPixels(hostContext, defH);
        }

        int defaultX = x;
        // For example, y 300 with a status bar offset of 75 sends y 225.
        int defaultY = y - dy;

        JSONObject dPos;
        try {
            dPos = (new JSONObject()).put("x", defaultX).put("y", defaultY).put("width", defaultWidth).put("height", defaultHeight);
            ((JsEventSink) eventTarget).sendEvent("onDefaultPositionReceived", dPos);
        } catch (JSONException e) {
            Config.logError();
        }
        // The tracker gets the raw x and y, not the offset-adjusted y sent to the script.
        PositionTracker root = core.viewState.parent;
        if (root != null) {
            root.offsetX = x;
            root.offsetY = y;
        }
    }

    @Override
    public final void handleInvoke(Object element, Map action) {
        JsEventSink sink = (JsEventSink) element;
        metrics = new DisplayMetrics();

        Display display = windowManager.getDefaultDisplay();

        display.getMetrics(metrics);
        density = metrics.density;

        rotation = display.getRotation();

        // Screen size in dp. For example, 1080 pixels at density 2.625 rounds 411.43 to 411.
        width = Math.round(metrics.widthPixels / metrics.density);
        height = Math.round(metrics.heightPixels / metrics.density);

        WebViewCore core = webView.core;
        boolean containedFullscreenD = false;
        Activity containedFullscreenA = webView.getActivity();

        // The max size comes from the activity's window size in dp when a window exists. Otherwise
        // it falls back to the screen size.
        if (containedFullscreenA != null && containedFullscreenA.getWindow() != null) {
            containedFullscreenD = true;
            int[] maxSizeD = AppComponents.INSTANCE.mainHandlerHolder.getWindowSize(containedFullscreenA);
            maxSizeWidth = Math.round(maxSizeD[0] / metrics.density);
            maxSizeHeight = Math.round(maxSizeD[1] / metrics.density);
        }

        if (!containedFullscreenD) {
            maxSizeWidth = width;
            maxSizeHeight = height;
        }

        // With a configured size, the defaults take the screen dp size. Otherwise the view is
        // measured with unspecified specs, so sendDefaultPosition can read its width and height.
        if (core.getAdConfig() != null && core.getAdConfig().hasSize()) {
            defaultWidth = width;
            defaultHeight = height;
        } else {
            webView.measure(0, 0);
        }

        int sw = width;
        int sh = height;
        int mw = maxSizeWidth;
        int mh = maxSizeHeight;
        float d = density;
        int r = rotation;

        JSONObject screenSize;
        try {
            screenSize = (new JSONObject()).put("width", sw).put("height", sh).put("maxSizeWidth", mw).put("maxSizeHeight", mh).put("density", d).put("rotation", r);
            ((JsEventSink) eventTarget).sendEvent("onScreenInfoChanged", screenSize);
        } catch (JSONException e) {
            Config.logError();
        }

        // Each capability is true when intentResolver.canResolve accepts a probe intent. The
        // probes are: dial a tel: URI, view an sms: URI, or insert a calendar event.
        Intent it = new Intent(Intent.ACTION_DIAL);
        it.setData(Uri.parse("tel:"));
        boolean tel = intentResolver.canResolve(it);

        boolean sms = false;
        boolean calendar = false;

        it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse("sms:"));
        sms = intentResolver.canResolve(it);

        it = (new Intent(Intent.ACTION_INSERT)).setType("vnd.android.cursor.dir/event");
        calendar = intentResolver.canResolve(it);

        Context ctx = intentResolver.context;
        // storePicture needs both the STORAGE grant and WRITE_EXTERNAL_STORAGE held, where 0 is
        // PackageManager.PERMISSION_GRANTED.
        boolean storagePerm = (Boolean) CoinGrant.isGranted(ctx, DiagnosticTask.STORAGE) && PackageContextHolder.getInstance(ctx).packageContext.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;

        JSONObject caps = null;
        try {
            caps = new JSONObject()
                    .put("sms", sms)
                    .put("tel", tel)
                    .put("calendar", calendar)
                    .put("storePicture", storagePerm)
                    .put("inlineVideo", true);
        } catch (JSONException e) {
            Config.logError();
        }

        // Unlike the other three events, this one is sent through the web view itself rather than
        // eventTarget.
        webView.sendEvent("onDeviceFeaturesReceived", caps);

        int[] loc = new int[2];
        webView.getLocationOnScreen(loc);
        // The on-screen location is converted with toPixels before it becomes the default
        // position.
        sendDefaultPosition(ClientSingletons.INSTANCE.converter.toPixels(hostContext, loc[0]), ClientSingletons.INSTANCE.converter.toPixels(hostContext, loc[1]));

        if (Config.isLoggable(2)) {
            Config.log("Dispatching Ready Event.");
        }

        JSONObject ready;
        // The ready event goes last, after screen info, features and position, and carries the
        // content script under "js".
        String script = core.content.script;

        try {
            ready = (new JSONObject()).put("js", script);
            ((JsEventSink) eventTarget).sendEvent("onReadyEventReceived", ready);
        } catch (JSONException e) {
            Config.logError();
        }
    }
}
