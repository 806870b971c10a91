/*
 * Pairs Resources with a Theme as a value key: two keys are equal when they have the same class,
 * equal resources and equal or both-null themes, and hashCode agrees with that.
 */
package app.core;

import android.content.res.Resources;

import java.util.Objects;

public final class ResourcesThemeKey {

    public final Resources resources;
    public final Resources.Theme theme;

    public ResourcesThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }


    @Override
    public final boolean equals(Object object) {
        // resources is dereferenced here, so it must not be null, while theme may be null.
        return this == object || (object != null
                && ResourcesThemeKey.class == object.getClass()
                && this.resources.equals(((ResourcesThemeKey) object).resources)
                && Objects.equals(theme, ((ResourcesThemeKey) object).theme));
    }


    @Override
    public final int hashCode() {
        return Objects.hash(resources, theme);
    }
}
