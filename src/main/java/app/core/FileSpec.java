package app.core;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A file or folder inside the data folder the user picked (a storage-access tree), as a
 * DocumentFile with its uri.
 */
public final class FileSpec {
    public final Context context;
    public final DocumentFile file;
    public final Uri uri;

    public FileSpec(Context context, Uri documentUri) {
        this(context, DocumentFile.fromTreeUri(context, documentUri));
    }

    public FileSpec(Context context, DocumentFile file) {
        this.context = context;
        this.file = file;
        this.uri = file.getUri();
    }

    public final boolean exists() {
        return file.exists();
    }

    public final boolean isDirectory() {
        return file.isDirectory();
    }

    public final boolean isFile() {
        return file.isFile();
    }

    public final String getName() {
        return file.getName();
    }

    public final boolean delete() {
        return file.delete();
    }

    public final boolean renameTo(String name) {
        return file.renameTo(name);
    }

    public final List<FileSpec> listChildren() {
        ArrayList<FileSpec> children = new ArrayList<>();
        for (DocumentFile child : file.listFiles()) {
            children.add(new FileSpec(context, child));
        }
        return children;
    }

    /** The child with exactly this name, or null. */
    public final FileSpec findFile(String name) {
        DocumentFile child = file.findFile(name);
        return child == null ? null : new FileSpec(context, child);
    }

    /**
     * The child folder of this name, matched without regard to case when no exact match exists,
     * created when there is none. Null when it cannot be created or a file holds the name.
     */
    public final FileSpec resolveDirectory(String name) {
        String wanted = name.toLowerCase(Locale.ROOT);
        for (DocumentFile child : file.listFiles()) {
            String childName = child.getName();
            if (child.isDirectory() && childName != null && childName.toLowerCase(Locale.ROOT).equals(wanted)) {
                return new FileSpec(context, child);
            }
        }
        DocumentFile existing = file.findFile(name);
        if (existing != null) {
            return null;
        }
        return createChild(name);
    }

    /** Creates a child folder; null when the provider refuses. */
    public final FileSpec createChild(String name) {
        DocumentFile child = file.createDirectory(name);
        return child == null ? null : new FileSpec(context, child);
    }

    /** Creates a child file (binary); null when the provider refuses. */
    public final FileSpec getChild(String name) {
        DocumentFile child = file.createFile("application/octet-stream", name);
        return child == null ? null : new FileSpec(context, child);
    }
}
