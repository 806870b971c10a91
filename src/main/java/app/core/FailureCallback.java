/*
 * Callback that receives a failed request's URL, status, exception, response bytes and headers.
 */
package app.core;

import java.io.IOException;
import java.util.Map;

public interface FailureCallback {
    void onRequestFailed(String url, int errorStatus, IOException exception, byte[] response, Map headers);
}
