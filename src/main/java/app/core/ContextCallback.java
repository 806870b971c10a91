/*
 * Callback receiving a flag, a Context and a result; it may throw CallbackException.
 */
package app.core;

import android.content.Context;

public interface ContextCallback {
  void onCallback(boolean flag, Context context, CallbackResult callbackResult) throws CallbackException;
}
