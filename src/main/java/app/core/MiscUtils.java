/*
 * Small string helpers built on StringBuilder.
 */
package app.core;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class MiscUtils {

    /**
     * Appends to the caller's builder in place, so any earlier contents appear in the result and
     * the builder keeps both strings afterward.
     */
    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * The int is appended in decimal, so ("id", 5) gives "id5".
     */
    public static String concatInt(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

}
