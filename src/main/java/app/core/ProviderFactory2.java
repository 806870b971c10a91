/*
 * Creates a ProviderHandle from an Android Context, a string and options.
 */
package app.core;

import android.content.Context;

public interface ProviderFactory2 {
    ProviderHandle create(Context context, String str, ProviderOptions options);
}
