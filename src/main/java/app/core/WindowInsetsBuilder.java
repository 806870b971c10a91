/*
 * Builds a WindowInsetsWrapper around a platform WindowInsets that the setters replace. A fresh
 * builder starts from a copy of the CONSUMED insets found by reflection, or else from the Rect
 * constructor with an empty Rect. Each reflective lookup is cached in static fields, so it is
 * attempted once per process. build applies the inherited type insets, wraps the platform insets,
 * then sets the overridden and stable insets on the result's impl.
 */
package app.core;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public final class WindowInsetsBuilder extends InsetsBuilderBase {
	
    /**
     * Set after the first lookup attempt whether or not it succeeded, so a failed lookup is not
     * retried and sConsumedField stays null.
     */
    public static boolean sConsumedFetched = false;
    public static Field sConsumedField;
    public static boolean sConstructorFetched = false;
    public static Constructor<WindowInsets> sConstructor;
    public InsetValues stableInsets;
    public android.view.WindowInsets platformInsets;

    public WindowInsetsBuilder() {
        // Can end up null when neither reflective path works; setSystemWindowInsets then does
        // nothing.
        platformInsets = createPlatformInsets();
    }

    public WindowInsetsBuilder(WindowInsetsWrapper insets) {
        super(insets);
        platformInsets = insets.toWindowInsets();
    }

    private static android.view.WindowInsets createPlatformInsets() {
        // First try the CONSUMED field to get the pre-consumed WindowInsets instance
        if (!sConsumedFetched) {
            try {
                sConsumedField = WindowInsets.class.getDeclaredField("CONSUMED");
            } catch (ReflectiveOperationException e) {
                // fall back to the constructor below
            }
            sConsumedFetched = true;
        }

        if (sConsumedField != null) {
            try {
                android.view.WindowInsets consumed = (android.view.WindowInsets)
                        sConsumedField.get(null);
                if (consumed != null) {
                    // Work on a copy instead of the shared instance
                    return new android.view.WindowInsets(consumed);
                }
            } catch (ReflectiveOperationException e) {
                // fall back to the constructor below
            }
        }
        // Otherwise use the WindowInsets(Rect) constructor
        if (!sConstructorFetched) {
            try {
                sConstructor = WindowInsets.class.getConstructor(Rect.class);
            } catch (ReflectiveOperationException e) {
                // no constructor available
            }
            sConstructorFetched = true;
        }

        if (sConstructor != null) {
            try {
                return sConstructor.newInstance(new Rect());
            } catch (ReflectiveOperationException e) {
                // A failing constructor call yields null platform insets rather than an exception.
                return null;
            }
        }
        return null;
    }

    @Override
    public void setSystemWindowInsets(InsetValues insets) {
        if (platformInsets != null) {
            // replaceSystemWindowInsets returns a new instance instead of changing the old one, so
            // the result must be reassigned.
            this.platformInsets = platformInsets.replaceSystemWindowInsets(
                    insets.left,
                    insets.top,
                    insets.right,
                    insets.bottom
            );
        }
    }

    @Override
    public void setStableInsets(InsetValues stableInsets) {
        // Held only until build, which passes it to the wrapper's impl.
        this.stableInsets = stableInsets;
    }

    @Override
    public WindowInsetsWrapper build() {
        applyInsetTypes();
        WindowInsetsWrapper result = WindowInsetsWrapper.toWrapper(null, platformInsets);
        // typeInsets is inherited from InsetsBuilderBase and is set on the wrapper after
        // applyInsetTypes has run.
        result.impl.setOverriddenInsets(this.typeInsets);
        result.impl.setStableInsets(stableInsets);
        return result;
    }
}
