/*
 * View compatibility layer over CoinGrant. Each override calls a platform wrapper, and on the
 * first NoSuchMethodError it clears a static flag so later calls become no-ops for the life of the
 * process. On API 28 only, visibility is written straight into the View's mViewFlags field through
 * reflection. That field is looked up once and cached in CoinGrant's static fields.
 */
package app.core;

import android.graphics.Matrix;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

public class ViewCompatHelper3 extends CoinGrant {
    /**
     * These flags are static, so one failure disables the call for every instance.
     */
    public static boolean canSetLeftTopRightBottom = true;
    public static boolean canTransformMatrixLocal = true;
    public static boolean canTransformMatrixGlobal = true;
    public static boolean canSetAnimationMatrix = true;
    public static boolean canSetViewVisibility = true;

    @Override
    public void setViewVisibility(View view, int i) {
        if (Build.VERSION.SDK_INT == 28) {
            if (!CoinGrant.viewFlagsFieldFetched) {
                try {
                    Field declaredField = View.class.getDeclaredField("mViewFlags");
                    CoinGrant.viewFlagsField = declaredField;
                    declaredField.setAccessible(true);
                } catch (NoSuchFieldException unused) {
                }
                // Marked fetched even when the lookup fails, so a missing field is not searched
                // for again, and visibility changes on API 28 are then skipped.
                CoinGrant.viewFlagsFieldFetched = true;
            }
            Field field = CoinGrant.viewFlagsField;
            if (field != null) {
                try {
                    int i2 = field.getInt(view);
                    // -13 is ~0xC, which clears View's two visibility bits before OR-ing in the
                    // new value: flags 0x1C with INVISIBLE (4) become 0x14.
                    CoinGrant.viewFlagsField.setInt(view, (i2 & (-13)) | i);
                    return;
                } catch (IllegalAccessException unused2) {
                    return;
                }
            }
            return;
        }
        if (canSetViewVisibility) {
            try {
                ViewVisibilityApi.setVisibility(view, i);
            } catch (NoSuchMethodError unused3) {
                canSetViewVisibility = false;
            }
        }
    }

    @Override
    public void setAnimationMatrix(View view, Matrix matrix) {
        if (canSetAnimationMatrix) {
            try {
                ViewMatrixApi.setAnimationMatrix(view, matrix);
            } catch (NoSuchMethodError unused) {
                canSetAnimationMatrix = false;
            }
        }
    }

    @Override
    public void setLeftTopRightBottom(View view, int i, int i2, int i3, int i4) {
        if (canSetLeftTopRightBottom) {
            try {
                ViewBoundsApi.setLeftTopRightBottom(view, i, i2, i3, i4);
            } catch (NoSuchMethodError unused) {
                canSetLeftTopRightBottom = false;
            }
        }
    }

    @Override
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        if (canTransformMatrixGlobal) {
            try {
                ViewMatrixApi.transformMatrixToGlobal(view, matrix);
            } catch (NoSuchMethodError unused) {
                canTransformMatrixGlobal = false;
            }
        }
    }

    @Override
    public void transformMatrixToLocal(View view, Matrix matrix) {
        if (canTransformMatrixLocal) {
            try {
                ViewMatrixApi.transformMatrixToLocal(view, matrix);
            } catch (NoSuchMethodError unused) {
                canTransformMatrixLocal = false;
            }
        }
    }
}
