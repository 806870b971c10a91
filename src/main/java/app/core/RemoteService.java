/*
 * Declares the operations of a binder-based remote service as an IInterface. Each call takes
 * request, listener or callback objects, and only getChannel returns a value.
 */
package app.core;

import android.os.IInterface;

public interface RemoteService extends IInterface {
    void getStatus(StatusRequest statusRequest, StatusCallback statusCallback);
    void setOptions(ServiceOptions serviceOptions);
    void sendRequest(ServiceRequest request);
    void registerCallback(CallbackProxy callbackProxy);
    void unregister(ListenerHandle listenerHandle);
    void setFlag(FlagValue flagValue);
    void onEvent(EventListener eventListener);
    void cancel(CancelRequest cancelRequest);
    void requestData(String str, DataRequest dataRequest, DataCallback dataCallback);
    void notifyListener(ListenerNotice listenerNotice);
    void removeCallback(ListenerRef listenerRef);
    ServiceChannel getChannel();
    void handleEvent(EventPayload eventPayload);
}
