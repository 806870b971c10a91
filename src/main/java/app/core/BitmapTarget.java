/*
 * Image target that passes its int straight to the base constructor and discards every bitmap
 * given to onBitmap.
 */
package app.core;

import android.graphics.Bitmap;

public final class BitmapTarget extends ImageTargetBase {

    public BitmapTarget(int decodeWidth) {
        super(decodeWidth);
    }

    @Override
    public final void onBitmap(Bitmap bitmap) {
        /* no-op */
    }
}
