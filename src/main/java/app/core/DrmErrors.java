/*
 * Static checks that tell whether a throwable is an Android media DRM server denial or a
 * not-provisioned exception.
 */
package app.core;

import android.media.DeniedByServerException;
import android.media.NotProvisionedException;

public abstract class DrmErrors {
    public static boolean isDeniedByServer(Throwable th) {
        return th instanceof DeniedByServerException;
    }

    public static boolean isNotProvisioned(Throwable th) {
        return th instanceof NotProvisionedException;
    }
}
