/*
 * Declares one ad request method, which may throw AdRequestException.
 */
package app.core;

import android.content.Context;

public interface AdRequestHandler {
    void requestAd(boolean p1, Context p2, RequestBridge p3)  throws  AdRequestException;
}
