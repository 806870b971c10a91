/*
 * Reads the document id from a tree or document Uri and takes the text before the first colon as
 * the volume name. "primary" maps to external storage; any other name is matched against volume
 * uuids.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import java.io.File;

/**
 * Free bytes on the volume holding a storage-access-framework folder: the document id's volume
 * part ("primary" or a volume uuid) picks the volume. -1 when the volume cannot be told.
 */
public final class StorageSpace {
    private StorageSpace() {
    }

    public static long available(Context context, Uri uri) {
        try {
            // A tree Uri that names no document inside the tree carries only a tree id, so that id
            // is read in place of the document id.
            String documentId = DocumentsContract.isTreeUri(uri) && !DocumentsContract.isDocumentUri(context, uri)
                    ? DocumentsContract.getTreeDocumentId(uri) : DocumentsContract.getDocumentId(uri);
            int colon = documentId.indexOf(':');
            // For example, "primary:Download" gives "primary", and an id with no colon is used
            // whole.
            String volume = colon >= 0 ? documentId.substring(0, colon) : documentId;
            if ("primary".equalsIgnoreCase(volume)) {
                return Environment.getExternalStorageDirectory().getUsableSpace();
            }
            // StorageVolume.getDirectory exists only from API 30, so on older systems a
            // non-primary volume falls through to -1.
            if (Build.VERSION.SDK_INT >= 30) {
                StorageManager storage = context.getSystemService(StorageManager.class);
                for (StorageVolume v : storage.getStorageVolumes()) {
                    if (volume.equalsIgnoreCase(v.getUuid())) {
                        File dir = v.getDirectory();
                        return dir != null ? dir.getUsableSpace() : -1L;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return -1L;
    }
}
