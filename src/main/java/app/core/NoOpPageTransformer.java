/*
 * Page transformer whose transformPage leaves every page view unchanged.
 */
package app.core;

import android.view.View;

public final class NoOpPageTransformer extends PageTransformerBase {
    @Override
    public final void transformPage(View view, float f) {
    }
}
