package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.bumptech.glide.load.ImageHeaderParser;
import java.io.IOException;

/**
 * Reads an image from a rewindable source for the bitmap downsampler: the header's type and
 * orientation, then the bitmap itself.
 */
public interface ImageStreamReader {
    Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;

    int getOrientation() throws IOException;

    void stopGrowingBuffers();
}
