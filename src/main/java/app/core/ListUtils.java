package app.core;

import java.util.Collections;
import java.util.List;

/**
 * Marker object whose meaning is given by its kind (AppUtils2.objectPool), and list helpers.
 */
public final class ListUtils {
    public final int kind;

    public ListUtils(int kind) {
        this.kind = kind;
    }

    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }
}
