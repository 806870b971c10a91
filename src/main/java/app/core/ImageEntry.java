/*
 * Holds an image's size and label. The third constructor argument is discarded, and the bitmap
 * stays null until someone assigns it.
 */
package app.core;

import android.graphics.Bitmap;

public final class ImageEntry {
    public final int width;
    public final int height;
    public final String label;
    public Bitmap bitmap;

    public ImageEntry(int width, int height, String ignored, String label) {
        this.width = width;
        this.height = height;
        this.label = label;
    }
}
