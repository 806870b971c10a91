/*
 * Supplies image data in one of three ways, chosen by kind. For kind 0, source is a Context and
 * data a Uri: the _data column is queried and the path delivered as a File. For kind 1, source is
 * a byte array and data an ImageTargetBase whose own kind selects a ByteBuffer or a
 * ByteArrayInputStream. Every other kind parses source as a string with ImageTargetBase.parse and
 * stores the result in data. Each result goes to the callback's onDataReady or onLoadFailed.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class StreamDataFetcher implements DataFetcher {
    public Object data;
    // 0: content URI resolved to a file path, 1: in-memory byte array, otherwise: data URL string
    public final int kind;
    public final Object source;
    public static final String[] PROJECTION = { "_data" };

    @Override
    public final void loadData(Priority priority, DataFetcherCallback callback) {
        switch (kind) {
            default:
                try {
                    // parse reports a bad string by throwing IllegalArgumentException, which
                    // becomes a load failure here and is not rethrown.
                    callback.onDataReady(data = ImageTargetBase.parse((String) source));
                } catch (IllegalArgumentException e) {
                    callback.onLoadFailed(e);
                }
                break;
            case 1:
                Object stream;
                ImageTargetBase target = (ImageTargetBase) data;
                switch (target.kind) {
                    case 4:
                        stream = ByteBuffer.wrap((byte[]) source);
                        break;
                    default:
                        stream = new ByteArrayInputStream((byte[]) source);
                        break;
                }
                callback.onDataReady(stream);
                break;
            case 0:
                // A null cursor or an empty result leaves path null, which is then reported as a
                // missing file.
                Cursor cursor = ((Context) source).getContentResolver().query((Uri) data, PROJECTION, null, null, null);
                String path = null;
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int index = cursor.getColumnIndexOrThrow("_data");
                            path = cursor.getString(index);
                        }
                    } finally {
                        // The finally block closes the cursor even when getColumnIndexOrThrow
                        // throws because the _data column is missing.
                        cursor.close();
                    }
                }
                // Fails on both a null path and an empty one. The message includes the Uri.
                if (TextUtils.isEmpty(path)) {
                    callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + data));
                } else {
                    callback.onDataReady(new File(path));
                }
                break;
        }
    }

    @Override
    public final void cancel() {
        // Cancellation does nothing for any kind.
        switch (this.kind) {
            default:
                break;
            case 1:
                break;
            case 0:
                break;
        }
    }

    @Override
    public final int getDataSource() {
        // Reports 1 as the data source for every kind.
        switch (this.kind) {
            default:
                return 1;
            case 1:
                return 1;
            case 0:
                return 1;
        }
    }

    @Override
    public final Class getDataClass() {
        switch (this.kind) {
            default:
                return InputStream.class;
            case 1:
                return ((ImageTargetBase) this.data).getResultClass();
            case 0:
                return File.class;
        }
    }

    @Override
    public final void close2() {
        // For the string kind, the parsed result in data is closed as a ByteArrayInputStream, and
        // any IOException is ignored.
        switch (this.kind) {
            default:
                try {
                    ((ByteArrayInputStream) this.data).close();
                } catch (IOException e) {
                }
                break;
            case 1:
                break;
            case 0:
                break;
        }
    }

    /**
     * The first argument goes into source and the third into data, so the caller passes the
     * Context or byte array first and the Uri or ImageTargetBase last.
     */
    public StreamDataFetcher(Object data, int type, Object resource) {
        this.kind = type;
        this.source = data;
        this.data = resource;
    }

    public StreamDataFetcher(String data, ImageTargetBase target) {
        // Kind 2 selects the string-parsing path. data stays null until loadData assigns the parse
        // result.
        this.kind = 2;
        this.source = data;
    }

    private void onStop() {
    }

    private void onReset() {
    }

    private void onRelease() {
    }

    private void onInit() {
    }

    private void onSetup() {
    }
}
