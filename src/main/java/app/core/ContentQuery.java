package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Reads one column of a content uri's row. */
public final class ContentQuery {
    private ContentQuery() {
    }

    /** The column's value, or defaultValue when the row, the column or its value is missing. */
    public static long getLong(Context context, Uri uri, String column, long defaultValue) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }
}
