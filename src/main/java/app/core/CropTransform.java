/*
 * Glide bitmap transformation that crops each edge by its own fraction of the source size. Its
 * disk-cache key, equals and hashCode are all built from the four fractions.
 */
package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Cuts fractions off a poster's edges (left, top, right, bottom), for example the frame printed
 * around a cover scan.
 */
public final class CropTransform extends BitmapTransformation {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public CropTransform(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        int x = Math.round(width * left);
        int y = Math.round(height * top);
        // For a width of 1000 with left 0.05 and right 0.1, x is 50 and the width kept is 1000 -
        // 50 - 100 = 850.
        int cropWidth = width - x - Math.round(width * right);
        int cropHeight = height - y - Math.round(height * bottom);
        // Fractions that leave nothing, such as left 0.6 with right 0.5, return the source
        // uncropped.
        if (cropWidth <= 0 || cropHeight <= 0) {
            return source;
        }
        return Bitmap.createBitmap(source, x, y, cropWidth, cropHeight);
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // The four fractions are part of the key, so different crops of the same image are cached
        // apart.
        messageDigest.update(("app.core.CropTransform:" + left + "," + top + "," + right + "," + bottom)
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Equal fractions make equal transformations, so Glide's memory cache can reuse a result.
     */
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof CropTransform)) {
            return false;
        }
        CropTransform o = (CropTransform) other;
        return o.left == left && o.top == top && o.right == right && o.bottom == bottom;
    }

    @Override
    public final int hashCode() {
        return java.util.Arrays.hashCode(new float[]{left, top, right, bottom});
    }
}
