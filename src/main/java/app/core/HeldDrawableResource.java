/*
 * Holds a drawable as a cached resource. Depending on kind, it treats the drawable either as an
 * animated GIF, whose frame loader and decoder own pooled bitmaps and arrays, or as a plain
 * drawable. getSize estimates memory in bytes, and get hands out a new drawable from the constant
 * state when there is one. prepareBitmap warms the first or only bitmap. For GIFs only, recycle
 * stops the animation, clears frame targets, and returns the first frame, the previous image and
 * the decoder buffers to their pools.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class HeldDrawableResource implements CachedResource, Initializable {
    /**
     * 0 makes prepareBitmap, getSize, recycle and getResourceClass cast drawable to
     * GifAnimationDrawable backed by a FrameLoader. Any other value takes the plain-drawable
     * branches, and get ignores kind entirely.
     */
    public final int kind;
    public final Drawable drawable;

    public HeldDrawableResource(Drawable drawable, int kind) {
        this.kind = kind;
        DisplayUtil.checkNotNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }

    private void noOp() {
    }

    @Override
    public final void prepareBitmap() {
        switch (this.kind) {
            // Bitmap.prepareToDraw builds the bitmap's drawing cache ahead of the first draw. For
            // a GIF that is the loader's first frame.
            case 0:
                ((FrameLoader) ((GifAnimationDrawable) this.drawable).state.loader).firstFrame.prepareToDraw();
                return;
            default:
                // Other kinds handle only BitmapDrawable and GifAnimationDrawable; any other
                // drawable type is left untouched.
                if (this.drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) this.drawable).getBitmap().prepareToDraw();
                } else if (this.drawable instanceof GifAnimationDrawable) {
                    ((FrameLoader) ((GifAnimationDrawable) this.drawable).state.loader).firstFrame.prepareToDraw();
                }
                return;
        }
    }

    @Override
    public final int getSize() {
        Drawable drawable;
        switch (this.kind) {
            case 0:
                FrameLoader loader = (FrameLoader) ((GifAnimationDrawable) this.drawable).state.loader;
                FrameDecoder decoder = loader.decoder;
                // For a GIF: raw data up to its limit, plus one byte per main pixel, plus four
                // bytes per scratch int, plus the first frame size. Example: limit 1000, 400
                // pixels, 400 scratch ints and firstFrameSize 1600 give 1000 + 400 + 1600 + 1600 =
                // 4600.
                return (decoder.rawData.limit() + decoder.mainPixels.length) + (decoder.mainScratch.length * 4) + loader.firstFrameSize;
            default:
                drawable = this.drawable;
                // Assumes four bytes per pixel of the intrinsic size, so 10 by 20 gives 800.
                // Math.max turns a zero or negative product, such as a width of 0 or of -1, into
                // 1.
                return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
        }
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default:
                Drawable drawable = this.drawable;
                Drawable.ConstantState constantState = drawable.getConstantState();
                // newDrawable gives each caller its own drawable instance. Without a constant
                // state, the held drawable itself is returned.
                return constantState == null ? drawable : constantState.newDrawable();
        }
    }

    @Override
    public final void recycle() {
        switch (this.kind) {
            case 0:
                // The animation is stopped and marked recycled before the loader is torn down. The
                // loader's resources are then released in order: callbacks, first frame, the three
                // frame targets, and finally the decoder's buffers.
                GifAnimationDrawable gif = (GifAnimationDrawable) this.drawable;
                gif.stop();
                gif.isRecycled = true;
                FrameLoader loader = (FrameLoader) gif.state.loader;
                ImageRequests requests = loader.requestManager;
                loader.callbacks.clear();
                Bitmap firstFrame = loader.firstFrame;
                if (firstFrame != null) {
                    loader.bitmapPool.put(firstFrame);
                    // Nulling right after the put means a second recycle skips this bitmap instead
                    // of pooling it twice.
                    loader.firstFrame = null;
                }
                loader.isRunning = false;
                FrameTarget current = loader.current;
                if (current != null) {
                    // Current, next and pending targets are each cleared through the request
                    // manager and then nulled, so a repeated call does nothing for them.
                    requests.clear(current);
                    loader.current = null;
                }
                FrameTarget next = loader.next;
                if (next != null) {
                    requests.clear(next);
                    loader.next = null;
                }
                FrameTarget pending = loader.pendingTarget;
                if (pending != null) {
                    requests.clear(pending);
                    loader.pendingTarget = null;
                }
                FrameDecoder decoder = loader.decoder;
                DecoderBitmapProvider provider = decoder.bitmapProvider;
                decoder.header = null;
                byte[] mainPixels = decoder.mainPixels;
                if (mainPixels != null) {
                    // The provider's array pool may be absent; then the buffer is simply not
                    // pooled, while the decoder fields below are still reset.
                    ByteArrayPool pixelPool = (ByteArrayPool) provider.arrayPool;
                    if (pixelPool != null) {
                        pixelPool.put(mainPixels);
                    }
                }
                int[] mainScratch = decoder.mainScratch;
                if (mainScratch != null) {
                    ByteArrayPool scratchPool = (ByteArrayPool) provider.arrayPool;
                    if (scratchPool != null) {
                        scratchPool.put(mainScratch);
                    }
                }
                Bitmap previousImage = decoder.previousImage;
                if (previousImage != null) {
                    ((BitmapRecycler) provider.bitmapPool).put(previousImage);
                }
                decoder.previousImage = null;
                decoder.rawData = null;
                decoder.firstFrameTransparent = null;
                byte[] block = decoder.block;
                if (block != null) {
                    ByteArrayPool blockPool = (ByteArrayPool) provider.arrayPool;
                    if (blockPool != null) {
                        blockPool.put(block);
                    }
                }
                // isCleared is set only after every release above has run.
                loader.isCleared = true;
                return;
            default:
                // Non-GIF kinds hold no pooled resources, so there is nothing to release.
                return;
        }
    }

    @Override
    public final Class getResourceClass() {
        switch (this.kind) {
            case 0:
                // Kind 0 always reports the GIF drawable class; other kinds report the runtime
                // class of the held drawable.
                return GifAnimationDrawable.class;
            default:
                return this.drawable.getClass();
        }
    }
}
