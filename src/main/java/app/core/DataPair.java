package app.core;

/**
 * Holds a ResponseLogger and a ListenerWrapper in final fields: the binding's listener during the
 * billing setup, which goes on to the billing-support check once the market service is bound.
 */
public final class DataPair implements ServiceListener {
    public final ResponseLogger first;
    public final ListenerWrapper second;

    public DataPair(ResponseLogger requestData, ListenerWrapper responseListener) {
        this.first = requestData;
        this.second = responseListener;
    }

    @Override
    public final void connected() {
        first.checkBillingSupported(second);
    }
}
