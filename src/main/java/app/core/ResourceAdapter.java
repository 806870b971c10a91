/*
 * Reads a themed resource value by id, reports its value type, and writes values.
 */
package app.core;

import android.content.res.Resources;

import java.io.IOException;

public interface ResourceAdapter {
    Object readValue(Resources resources, int id, Resources.Theme theme);
    Class valueType();
    void writeValue(Object obj) throws IOException;
}
