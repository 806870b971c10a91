/*
 * Collects the settings for a native ad loader in two places: listener callbacks go into
 * paramsBuilder, request settings into requestConfig, and the app-event callback is kept apart in
 * listener. build() turns the collected listeners into a NativeListeners and derives from them the
 * format id and template id lists it stores on requestConfig. It then fills a default size config
 * when none was set and hands everything to a new AdLoaderImpl. The setters can be called in any
 * order before build, since build reads only what is present at that moment.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;

public final class AdManagerBuilder extends AdLoaderBuilderBase {
    public final NativeListenerBuilder paramsBuilder;
    public final AdLoaderConfig requestConfig;
    public final Context context;
    public final AdClient owner;
    public AppEventCallback listener;

    public AdManagerBuilder(AdClient client, Context context, String str) {
        // The ad unit id is the only request field fixed at construction; every other field stays
        // unset until a setter or build fills it.
        AdLoaderConfig config = new AdLoaderConfig();
        this.requestConfig = config;
        this.paramsBuilder = new NativeListenerBuilder();
        this.owner = client;
        config.adUnitId = str;
        this.context = context;
    }

    @Override
    public final void setAdListener(AdEventListener adListener) {
        this.paramsBuilder.adListener = adListener;
    }

    @Override
    public final void setAppEventListener(AppEventCallback appEventCallback) {
        this.listener = appEventCallback;
    }

    @Override
    public final void setOnCustomClickListener(CustomClickListener clickListener) {
        this.paramsBuilder.customClickListener = clickListener;
    }

    @Override
    public final void setPublisherProvidedId(PublisherIdSpec publisherId) {
        this.requestConfig.publisherId = publisherId;
    }

    @Override
    public final void putNativeAdTemplate(String str, TemplateListener templateListener, TemplateClickListener templateClickListener) {
        NativeListenerBuilder builder = this.paramsBuilder;
        ((IndexedMap) builder.templates).put(str, templateListener);
        if (templateClickListener != null) {
            ((IndexedMap) builder.templateClickListeners).put(str, templateClickListener);
        }
    }

    @Override
    public final AdLoaderHandle build() {
        NativeListenerBuilder builder = this.paramsBuilder;
        builder.getClass();
        NativeListeners listeners = new NativeListeners(builder);
        // Each listener that is present adds one format id, in this fixed order. Example: with
        // only a primary listener and two templates "a" and "b", formatIds becomes ["6", "3"] and
        // templateIds becomes ["a", "b"].
        ArrayList arrayList = new ArrayList();
        if (listeners.primaryListener != null) {
            arrayList.add(Integer.toString(6));
        }
        if (listeners.secondaryListener != null) {
            arrayList.add(Integer.toString(1));
        }
        if (listeners.tertiaryListener != null) {
            arrayList.add(Integer.toString(2));
        }
        IndexedMap templateListeners = listeners.templateListeners;
        if (!templateListeners.isEmpty()) {
            arrayList.add(Integer.toString(3));
        }
        if (listeners.fallbackListener != null) {
            arrayList.add(Integer.toString(7));
        }
        AdLoaderConfig config = this.requestConfig;
        config.formatIds = arrayList;
        // Template ids are copied in the map's index order through keyAt, into a list sized up
        // front to the entry count.
        ArrayList arrayList2 = new ArrayList(templateListeners.size);
        for (int i = 0; i < templateListeners.size; i++) {
            arrayList2.add((String) templateListeners.keyAt(i));
        }
        config.templateIds = arrayList2;
        // A size config given through setAdRequestSource is kept; otherwise a default one is
        // created here, so the loader always receives a non-null sizeConfig.
        if (config.sizeConfig == null) {
            config.sizeConfig = FontConfig.createDefault();
        }
        return new AdLoaderImpl(this.context, this.owner, this.requestConfig, listeners, this.listener);
    }

    @Override
    public final void setRequestOptions(NativeRequestOptions options) {
        AdLoaderConfig config = this.requestConfig;
        config.requestOptions = options;
        // Setting request options also replaces any video options already on the config with this
        // fixed spec.
        config.videoOptions = new VideoOptionsSpec(false, true, false);
    }

    @Override
    public final void setVideoListener(VideoEventListener videoListener) {
        this.paramsBuilder.videoListener = videoListener;
    }

    @Override
    public final void setAdSize(AdSizeSpec adSize) {
        AdLoaderConfig config = this.requestConfig;
        config.adSize = adSize;
        // A null size clears adSize but leaves the previously stored sizeOption as it was.
        if (adSize != null) {
            config.sizeOption = adSize.option;
        }
    }

    @Override
    public final void setAdSizeConfig(AdSizeConfig adSizeConfig) {
        AdLoaderConfig config = this.requestConfig;
        config.adSizeConfig = adSizeConfig;
        if (adSizeConfig != null) {
            // Both the option and the extra option come from the config, overwriting a sizeOption
            // set earlier by setAdSize.
            config.sizeOption = adSizeConfig.option;
            config.extraSizeOption = adSizeConfig.extraOption;
        }
    }

    @Override
    public final void setContentListener(ContentAdListener contentListener) {
        this.paramsBuilder.contentListener = contentListener;
    }

    @Override
    public final void setAdRequestSource(RequestSource requestSource, FontConfig sizeConfig) {
        this.paramsBuilder.requestSource = requestSource;
        this.requestConfig.sizeConfig = sizeConfig;
    }

    @Override
    public final void setContentCallback(ContentCallback contentCallback) {
        this.requestConfig.contentCallback = contentCallback;
    }
}
