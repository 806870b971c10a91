/*
 * Static Android helpers: converting dp to pixels, building a title-less styled dialog whose
 * accent colour depends on a numeric type, and a clamped back-out easing curve.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Window;

/**
 * Static helpers; being abstract, the class itself is never
 * instantiated.
 */
public abstract class AppUtils {

   /**
    * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so dp is scaled by display density and rounded, e.g. 8
    * dp at density 2.0 gives 16 px.
    */
   public static int dpToPx(float dp, Context context) {
      return Math.round(TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics()));
   }

   public static Dialog createStyledDialog(Context context, int type, String title, Typeface typeface, String message, String actionText, ButtonSpec[] buttons) {
      int accentColor;
      // Types 2, 3, 4 and 6 share one accent, 5 has its own, and 1 or any unrecognised type takes
      // the default.
      switch(type) {
      case 1:
      default:
         accentColor = -12723049;
         break;
      case 2:
      case 3:
      case 4:
         accentColor = -11687681;
         break;
      case 5:
         accentColor = -38037;
         break;
      case 6:
         accentColor = -11687681;
      }

      Dialog dialog = new Dialog(context);
      // Feature 1 drops the title bar and has to be requested before the content view is set.
      dialog.requestWindowFeature(1);
      StatusDialogView dialogView = new StatusDialogView(context, dialog, type, title, typeface, accentColor, message, actionText, buttons);
      BaseLite.prepare(context);
      DialogUtils.setContentView(dialog, dialogView);
      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(false);
      Window window = dialog.getWindow();
      if (window != null) {
         // A transparent background lets the custom view draw its own shape; flag 2 dims what lies
         // behind, and -2 wraps the window to its content.
         window.setBackgroundDrawable(new ColorDrawable(0));
         window.addFlags(2);
         window.setDimAmount(0.6F);
         window.setLayout(-2, -2);
      }

      dialog.setOnShowListener(new ShowListener(dialogView, 2));
      return dialog;
   }

   public static float easeOutBack(float fraction) {
      // Clamping to 0..1 makes the curve start at 0 and end at 1; at 0.5 it gives about 1.088,
      // just past the target.
      if (fraction < 0.0F) {
         fraction = 0.0F;
      } else if (fraction > 1.0F) {
         fraction = 1.0F;
      }
      float shifted = fraction - 1.0F;
      // 1 + 2.70158 * s^3 + 1.70158 * s^2, the back-out easing (overshoots slightly before 1).
      return shifted * 1.70158F * shifted + (2.70158F * shifted * shifted * shifted + 1.0F);
   }
}
