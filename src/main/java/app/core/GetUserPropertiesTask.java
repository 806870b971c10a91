/*
 * Service task that asks the measurement service for the user properties of an app id and origin,
 * and passes the resulting bundle to a BundleReceiver. When the task fails, the receiver is given
 * null instead, so it still gets an answer.
 */
package app.core;

public final class GetUserPropertiesTask extends ServiceTask {
    public final String appId;
    public final BundleReceiver callback;
    public final MeasurementClient client;
    public final boolean includeInternal;
    public final String origin;

    public GetUserPropertiesTask(MeasurementClient client, String str, String str2, boolean z, BundleReceiver receiver) {
        super(client, true);
        this.appId = str;
        this.origin = str2;
        this.includeInternal = z;
        this.callback = receiver;
        this.client = client;
    }

    @Override
    public final void execute() {
        MeasurementService service = this.client.service;
        EdgeInsetsHelper.requireNonNull(service);
        service.getUserProperties(this.appId, this.origin, this.includeInternal, this.callback);
    }

    @Override
    public final void fail() {
        this.callback.onBundle(null);
    }
}
