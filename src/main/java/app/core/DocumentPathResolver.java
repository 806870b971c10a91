/*
 * Resolves a slash-separated path under a starting DocumentFile one segment at a time. Each
 * resolved prefix goes into a map the caller supplies, so later lookups that share a prefix skip
 * the child search. A main-looper Handler and a volatile ready flag are also kept as static shared
 * state.
 */
package app.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class DocumentPathResolver {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile boolean ready = false;

    /**
     * Empty segments are skipped, so "a//b/" resolves through the keys "a" and "a/b", and the
     * result is also stored under the full string "a//b/".
     */
    public static DocumentFile resolvePath(
            DocumentFile documentFile, String path, HashMap<String, DocumentFile> pathMap) {
        if (pathMap.containsKey(path)) {
            return pathMap.get(path);
        }
        StringBuilder cumulative = new StringBuilder();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                if (cumulative.length() > 0) {
                    cumulative.append("/");
                }
                cumulative.append(part);
                String currentPath = cumulative.toString();
                if (pathMap.containsKey(currentPath)) {
                    documentFile = pathMap.get(currentPath);
                } else {
                    // A child that is missing or is not a directory leads to a createFile call for
                    // the segment.
                    DocumentFile child = documentFile.findFile(part);
                    // An existing entry is reused only when it is a directory.
                    boolean isDir =
                            child != null
                                    && "vnd.android.document/directory"
                                            .equals(ContentQueryUtil.queryMetadata(
                                                    child.context, child.uri, "mime_type"));
                    documentFile = isDir ? child : documentFile.createFile(part);
                    pathMap.put(currentPath, documentFile);
                }
            }
        }
        // Storing the whole original path lets the next call with the same string return at the
        // first map check.
        pathMap.put(path, documentFile);
        return documentFile;
    }
}
