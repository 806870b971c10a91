/*
 * Mutable holder pairing an Android Handler with an arbitrary token object.
 */
package app.core;

import android.os.Handler;

public final class HandlerHolder
{
  public Handler handler;
  public Object token;
}
