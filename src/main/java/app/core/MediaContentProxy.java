/*
 * Binder client proxy for the remote IMediaContent interface; getMediaContent sends transaction
 * code 4 and converts the reply parcel with MediaContentFactory.
 */
package app.core;

import android.os.IBinder;

public final class MediaContentProxy extends app.core.ProxyBase implements app.core.MediaContentInterface {
    public MediaContentProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IMediaContent", 2);
    }

    @Override
    public final app.core.MediaContent getMediaContent() {
        return app.core.MediaContentFactory.fromParcel(this.transact(this.obtainParcel(), 4));
    }
}
