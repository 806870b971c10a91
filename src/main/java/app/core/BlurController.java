/*
 * Keeps a blurred, downscaled copy of rootView for display inside blurView. setSize creates a
 * small bitmap and a BlurCanvas. updateBlur draws the window background and the root into them,
 * shifted by the blur view's screen offset, and runs blurAlgorithm. draw stretches the result back
 * over the view's canvas and adds overlayColor. PreDrawCallback is registered on the root's view
 * tree while animated. copy turns blurring off and detaches it, and destroy also releases the
 * algorithm.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import eightbitlab.com.blurview.BlurView;

public final class BlurController implements CanvasRenderer {
   public final ViewGroup rootView;
   public final BlurView blurView;
   public final int overlayColor;
   public final BlurAlgorithm blurAlgorithm;
   public final int[] locationSelf;
   public final int[] locationTarget;
   public Drawable windowBackground;
   public float blurRadius;
   public Bitmap blurBitmap;
   public BlurCanvas blurCanvas;
   public final PreDrawCallback preDrawListener;
   /**
    * Set only after setSize has created blurBitmap and blurCanvas; updateBlur and draw check it,
    * so they never use a bitmap that does not exist yet or has been released.
    */
   public boolean dirty;
   /**
    * Cleared by copy; while false, updateBlur does nothing, and draw paints nothing but still
    * returns true.
    */
   public boolean enabled;

   public BlurController(BlurView blurView, ViewGroup rootView, int overlayColor, BlurAlgorithm algorithm) {
      this.blurRadius = 16.0F;
      this.locationSelf = new int[2];
      this.locationTarget = new int[2];
      this.preDrawListener = new PreDrawCallback(this, 3);
      this.enabled = true;
      this.rootView = rootView;
      this.blurView = blurView;
      this.overlayColor = overlayColor;
      this.blurAlgorithm = algorithm;
      if(algorithm instanceof ScriptBlur) {
         ((ScriptBlur)algorithm).context = blurView.getContext();
      }

      // Measured sizes can still be 0 here, before layout; setSize then sets the view to skip
      // drawing until prepare is called with a real size.
      this.setSize(blurView.getMeasuredWidth(), blurView.getMeasuredHeight());
   }

   @Override
   public final void prepare() {
      BlurView view = this.blurView;
      this.setSize(view.getMeasuredWidth(), view.getMeasuredHeight());
   }

   @Override
   public final CanvasRenderer setAnimated(boolean autoUpdate) {
      ViewTreeObserver observer = this.rootView.getViewTreeObserver();
      PreDrawCallback listener = this.preDrawListener;
      // Removing the listener first keeps it from being registered twice, because setSize calls
      // setAnimated(true) on every resize.
      observer.removeOnPreDrawListener(listener);
      if(autoUpdate) {
         this.rootView.getViewTreeObserver().addOnPreDrawListener(listener);
      }

      return this;
   }

   @Override
   public final void destroy() {
      this.setAnimated(false);
      this.blurAlgorithm.destroy();
      // Clearing dirty keeps draw and updateBlur away from the released bitmap.
      this.dirty = false;
   }

   public final void updateBlur() {
      if(this.enabled && this.dirty) {
         Drawable background = this.windowBackground;
         // With no window background, the bitmap is cleared to transparent so the previous frame
         // does not show through.
         if(background == null) {
            this.blurBitmap.eraseColor(0);
         } else {
            background.draw(this.blurCanvas);
         }

         this.blurCanvas.save();
         ViewGroup root = this.rootView;
         int[] rootLocation = this.locationSelf;
         root.getLocationOnScreen(rootLocation);
         BlurView target = this.blurView;
         int[] targetLocation = this.locationTarget;
         target.getLocationOnScreen(targetLocation);
         // Offset of the blur view inside the root, in screen pixels.
         int left = targetLocation[0] - rootLocation[0];
         int top = targetLocation[1] - rootLocation[1];
         // View-to-bitmap ratio; a 1080px-wide view over a 192px bitmap gives scaleX 5.625.
         float scaleY = (float)target.getHeight() / (float)this.blurBitmap.getHeight();
         float scaleX = (float)target.getWidth() / (float)this.blurBitmap.getWidth();
         // Translating by the offset divided by the scale, then scaling down, puts the area behind
         // the blur view at the bitmap's origin, at bitmap resolution.
         this.blurCanvas.translate((float)(-left) / scaleX, (float)(-top) / scaleY);
         this.blurCanvas.scale(1.0F / scaleX, 1.0F / scaleY);
         // draw recognizes a BlurCanvas and paints nothing into it, so the old blur is not drawn
         // into the new one.
         root.draw(this.blurCanvas);
         this.blurCanvas.restore();
         // The algorithm may return a different bitmap, which replaces the field.
         this.blurBitmap = this.blurAlgorithm.blur(this.blurBitmap, this.blurRadius);
      }
   }

   public final void setSize(int width, int height) {
      // The pre-draw listener is registered even when the size later turns out to be zero.
      this.setAnimated(true);
      BlurAlgorithm algorithm = this.blurAlgorithm;
      int scaledHeight = (int)Math.ceil((double)((float)height / 6.0F));
      BlurView target = this.blurView;
      // A zero width or height after dividing by 6 leaves nothing to draw, so the view is set to
      // skip drawing.
      if(scaledHeight != 0) {
         double scaledWidthRaw = (double)((float)width / 6.0F);
         int scaledWidth = (int)Math.ceil(scaledWidthRaw);
         if(scaledWidth != 0) {
            target.setWillNotDraw(false);
            scaledWidth = (int)Math.ceil(scaledWidthRaw);
            int remainder = scaledWidth % 64;
            // Round the bitmap width up to a multiple of 64
            if(remainder != 0) {
               scaledWidth = scaledWidth - remainder + 64;
            }

            // The height is recomputed from the widened width to keep the aspect ratio; 1080x1920
            // gives width 180, rounded up to 192, a scale of 5.625 and height ceil(341.3) = 342.
            scaledHeight = (int)Math.ceil((double)((float)height / ((float)width / (float)scaledWidth)));
            // The algorithm is prepared before the new bitmap replaces the old one.
            algorithm.prepare();
            this.blurBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            this.blurCanvas = new BlurCanvas(this.blurBitmap);
            this.dirty = true;
            this.updateBlur();
            return;
         }
      }

      target.setWillNotDraw(true);
   }

   @Override
   public final CanvasRenderer copy() {
      // Returns this same controller, now turned off, not a new instance.
      this.enabled = false;
      this.setAnimated(false);
      this.blurView.invalidate();
      return this;
   }

   @Override
   public final boolean draw(Canvas canvas) {
      // The result is false only for a BlurCanvas; otherwise it is true, even when nothing was
      // drawn.
      boolean drawn = true;
      if(this.enabled && this.dirty) {
         // Skip drawing into our own blur canvas
         if(canvas instanceof BlurCanvas) {
            drawn = false;
         } else {
            BlurView view = this.blurView;
            float scaleY = (float)view.getHeight() / (float)this.blurBitmap.getHeight();
            float scaleX = (float)view.getWidth() / (float)this.blurBitmap.getWidth();
            canvas.save();
            // Scaling up by the view-to-bitmap ratio stretches the small blurred bitmap over the
            // whole view.
            canvas.scale(scaleX, scaleY);
            this.blurAlgorithm.render(canvas, this.blurBitmap);
            canvas.restore();
            int color = this.overlayColor;
            // An overlay color of 0 is skipped.
            if(color != 0) {
               canvas.drawColor(color);
            }
         }
      }

      return drawn;
   }
}
