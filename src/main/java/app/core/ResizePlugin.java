/*
 * Handler for the "resize" command of an AdWebView, holding the popup, layouts and resize
 * geometry. The defaults are a top-right close position, offscreen allowed and -1 width and
 * height. Under lock, dismissPopup dismisses the popup and takes the web view out of popupLayout.
 * If parentGroup was recorded, it swaps the placeholder back for the web view at originalSize. It
 * may report "default" and dispatch CLOSED, then clears the popup references.
 */
package app.core;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.Collections;

public final class ResizePlugin extends JsCommandHandler {
   public final Activity activity;
   public final AdWebView webView;
   public PopupWindow popupWindow;
   public RelativeLayout popupLayout;
   public LinearLayout closeButtonLayout;
   public ViewSize originalSize;
   public ImageView placeholderView;
   public ViewGroup parentGroup;
   public String closePosition = "top-right";
   public boolean allowOffscreen = true;
   public int marginLeft = 0;
   public int marginTop = 0;
   public int resizeWidth = -1;
   public int offsetX = 0;
   public int offsetY = 0;
   public int resizeHeight = -1;
   /**
    * Guards the popup references in dismissPopup.
    */
   public final Object lock = new Object();
   public final ResizeListener listener;

   static {
      String[] positions = new String[]{"top-left", "top-right", "top-center", "center", "bottom-left", "bottom-right", "bottom-center"};
      CompactSet positionSet = new CompactSet(7);
      Collections.addAll(positionSet, positions);
      Collections.unmodifiableSet(positionSet);
   }

   public ResizePlugin(AdWebView webView, ResizeListener listener) {
      super(webView, "resize");
      this.webView = webView;
      this.activity = webView.getActivity();
      this.listener = listener;
   }

   public final void dismissPopup(boolean notifyClosed) {
      synchronized(this.lock) {
         // With no popup there is nothing to undo, so repeated or early calls return here.
         if(this.popupWindow == null) {
            return;
         }

         this.popupWindow.dismiss();
         // A view can have only one parent, so it leaves popupLayout before it is added back to
         // parentGroup.
         this.popupLayout.removeView(this.webView);
         if(this.parentGroup != null) {
            this.parentGroup.removeView(this.placeholderView);
            this.parentGroup.addView(this.webView);
            this.webView.applySize(this.originalSize);
         }

         // Only when notifyClosed is true: the page gets the "default" state, and the listener's
         // target must be an AdController.
         if(notifyClosed) {
            this.reportStateChange("default");
            ResizeListener resizeListener = this.listener;
            if(resizeListener != null) {
               ((AdController)resizeListener.target).eventDispatcher.dispatch(AdEventType.CLOSED);
            }
         }

         // Clearing popupWindow makes later calls return early; placeholderView and originalSize
         // are kept.
         this.popupWindow = null;
         this.popupLayout = null;
         this.parentGroup = null;
         this.closeButtonLayout = null;
      }

   }
}
