/*
 * Extracts a ZIP archive from a content URI into a destination folder tree held as FileSpec
 * objects, writing each file through a temporary ".part" file that is renamed only after its
 * length is checked. extractZip first reads the central index, estimates the free space needed and
 * fails early if the volume is too small. It then streams the archive from the start with zip4j
 * and validates each entry name. ensureDirectory and createFile build the folders and files, and
 * both rely on findChild's per-directory listing cache. extractZip and these helpers share the two
 * cache maps for one run, and every create, delete or rename updates the cached listing so that
 * later lookups stay correct without listing the folder again.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.top.Ps2Games.service.NativeKeys;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.LocalFileHeader;

/**
 * Declared abstract and holds only static members, so its helpers are called through the class
 * name.
 */
public abstract class ZipExtractor {
    /**
     * Bound to the main looper, so progress callbacks posted during extraction run on the UI
     * thread rather than the worker.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile AtomicBoolean cancelRequested = new AtomicBoolean(false);
    public static volatile Thread worker;

    /**
     * Looks up a child by name through childCache, which is keyed by the directory URI string;
     * each folder is listed at most once until its entry is removed.
     */
    public static FileSpec findChild(FileSpec dir, String name, HashMap<String, java.util.Map<String, FileSpec>> childCache) {
        String dirKey = dir.uri.toString();
        java.util.Map<String, FileSpec> children = childCache.get(dirKey);
        // On a cache miss the folder is listed once and indexed by name; every later lookup in
        // that folder is a map hit.
        if (children == null) {
            children = new HashMap<>();
            for (FileSpec child : dir.listChildren()) {
                String n = child.getName();
                // Children whose name is null are skipped; if two children share a name, the one
                // listed later replaces the earlier one.
                if (n != null) children.put(n, child);
            }
            childCache.put(dirKey, children);
        }
        return children.get(name);
    }

    /**
     * Walks or creates each segment of a slash-separated path below base and returns the deepest
     * folder, or null after reporting when a folder cannot be created.
     */
    public static FileSpec ensureDirectory(FileSpec base, String path, HashMap<String, FileSpec> cache,
                                           HashMap<String, java.util.Map<String, FileSpec>> childCache) {
        // A full-path hit skips the walk entirely; an empty path yields base and is cached under
        // "".
        if (cache.containsKey(path)) return cache.get(path);

        FileSpec current = base;
        StringBuilder pathBuilder = new StringBuilder();
        for (String part : path.split("/")) {
            // Empty segments are dropped, so "a//b/" walks the same prefixes "a" and "a/b" as
            // "a/b".
            if (part.isEmpty()) continue;

            if (pathBuilder.length() > 0) pathBuilder.append('/');
            pathBuilder.append(part);
            String currentPath = pathBuilder.toString();
            // Each prefix is cached on its own, so "a/b/c" and "a/b/d" share the work already done
            // for "a" and "a/b".
            FileSpec next = cache.get(currentPath);

            if (next == null) {
                next = findChild(current, part, childCache);
                // A same-named entry that is not a directory does not satisfy the walk, so
                // createChild is asked for a folder with that name.
                if (next == null || !next.isDirectory()) {
                    next = current.createChild(part);
                    if (next == null) {
                        ErrorReporter.report("ساخت پوشه\u200cی «" + currentPath + "» ممکن نشد");
                        return null;
                    }
                    // Adding the new folder to its parent's cached listing lets later findChild
                    // calls see it without listing the parent again.
                    java.util.Map<String, FileSpec> siblings = childCache.get(current.uri.toString());
                    if (siblings != null && next.getName() != null) siblings.put(next.getName(), next);
                }
                cache.put(currentPath, next);
            }
            current = next;
        }
        // The caller's original spelling is cached as well, so "a/b/" also hits the cache on later
        // calls.
        cache.put(path, current);
        return current;
    }

    /**
     * Tries to delete up to six times, sleeping 500 ms after each failed attempt (about 3 s at
     * most), and reports whether the file is gone.
     */
    public static boolean deleteWithRetry(FileSpec stub) {
        for (int attempt = 0; attempt < 6; attempt++) {
            try {
                // A delete that returns false still counts as success when the file no longer
                // exists; exceptions are treated as a failed attempt.
                if (stub.delete() || !stub.exists()) return true;
            } catch (Exception ignored) {}
            try {
                Thread.sleep(500);
            } catch (InterruptedException ie) {
                // Restores the interrupt flag so the caller can still see the interruption, and
                // gives up immediately.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Returns a FileSpec for the file at path, creating parent folders as needed; it returns null
     * after reporting when the name is taken by a folder, cannot be created, or comes back under a
     * different name that cannot be fixed.
     */
    public static FileSpec createFile(FileSpec base, String path, HashMap<String, FileSpec> cache,
                                      HashMap<String, java.util.Map<String, FileSpec>> childCache) {
        FileSpec parentDir = base;
        String filename = path;
        int slashIdx = path.lastIndexOf('/');

        // For example, "dir/sub/f.bin" splits into the parent "dir/sub" and the name "f.bin"; a
        // path with no slash stays directly under base.
        if (slashIdx > 0) {
            parentDir = ensureDirectory(base, path.substring(0, slashIdx), cache, childCache);
            filename = path.substring(slashIdx + 1);
        }

        FileSpec existing = findChild(parentDir, filename, childCache);
        // An existing file is returned unchanged; its old content is replaced only because
        // extractZip opens it with "wt".
        if (existing != null && existing.isFile()) return existing;

        if (existing != null) {
            ErrorReporter.report("«" + filename + "» از قبل به\u200cصورت پوشه وجود دارد");
            return null;
        }

        // When getChild yields null, the parent's listing is reloaded once and checked again
        // before the attempt is repeated.
        FileSpec child = parentDir.getChild(filename);
        if (child == null) {
            // The cached listing may be stale; reload it and look again
            Objects.toString(parentDir.uri);
            // Dropping the cached listing forces findChild to list the folder again and pick up
            // any changes made outside this cache.
            childCache.remove(parentDir.uri.toString());
            existing = findChild(parentDir, filename, childCache);
            if (existing != null && existing.isFile()) return existing;
            child = parentDir.getChild(filename);
        }

        if (child != null) {
            // When the child carries a different name than the one requested, a rename is
            // attempted; if that fails, the stray file is deleted and null is returned so no
            // wrongly named file is used.
            if (!filename.equals(child.getName())) {
                String actualName = child.getName();
                if (!child.renameTo(filename)) {
                    try {
                        child.delete();
                    } catch (Exception ignored) {}
                    ErrorReporter.report("حافظه نام فایل را از «" + filename + "» به «" + actualName + "» تغییر داد");
                    return null;
                }
            }
            // Registers the file in the parent's cached listing under its actual name.
            java.util.Map<String, FileSpec> siblings = childCache.get(parentDir.uri.toString());
            if (siblings != null && child.getName() != null) siblings.put(child.getName(), child);
            return child;
        }

        ErrorReporter.report("ساخت فایل «" + path + "» ممکن نشد (حافظه پر است یا دسترسی ندارد)");
        return null;
    }

    /**
     * Extracts every entry, checks each file's length against the central index and confirms at
     * the end that every indexed file was written; cancellation, an invalid name, a missing index
     * entry, a size mismatch or a lack of space end in an exception.
     */
    public static void extractZip(Context ctx, FileSpec zipFile, FileSpec extractDir,
                                  ProgressListener masterListener, AtomicBoolean cancelFlag) throws Exception {
        try (ParcelFileDescriptor pfd = ctx.getContentResolver().openFileDescriptor(zipFile.uri, "r")) {
            if (pfd == null) throw new IOException("ZIP file descriptor is null");
            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                // The central index supplies the entry list, their sizes and the archive totals
                // before any data is streamed.
                ZipIndex index = ZipIndexReader.read(fis.getChannel());
                if (cancelFlag.get()) throw new Exception("Extraction cancelled by user");

                // Both caches live for this call only and are passed to every helper, so all
                // lookups in one run share a single view of the destination.
                HashMap<String, FileSpec> dirCache = new HashMap<>();
                HashMap<String, java.util.Map<String, FileSpec>> childCache = new HashMap<>();

                // Bytes already present at the destination for entries being replaced
                long totalTarget = 0;
                // Credits bytes already at the destination for files that will be overwritten,
                // because replacing them frees that space.
                for (ZipEntryInfo zie : index.entries) {
                    if (!zie.isDir) {
                        long declaredSize = zie.size;
                        long actualSize = 0;
                        boolean resolved = true;

                        try {
                            String[] pathParts = zie.name.split("/");
                            FileSpec current = extractDir;
                            // Follows the entry path through cached listings; a missing segment, a
                            // file in the middle of the path or a folder at the end means nothing
                            // is credited.
                            for (int i = 0; i < pathParts.length; i++) {
                                if (pathParts[i].isEmpty()) continue;
                                current = findChild(current, pathParts[i], childCache);
                                if (current == null) {
                                    resolved = false;
                                    break;
                                }
                                if (i == pathParts.length - 1) {
                                    if (current.isFile()) {
                                        // The existing size comes from OpenableColumns.SIZE, and a
                                        // negative value is clamped to 0.
                                        actualSize = Math.max(0, ContentQuery.getLong(
                                                current.context, current.uri, android.provider.OpenableColumns.SIZE, 0L));
                                    } else {
                                        resolved = false;
                                    }
                                } else if (!current.isDirectory()) {
                                    resolved = false;
                                    break;
                                }
                            }
                        } catch (Exception ignored) {
                            // Any lookup failure credits nothing, which errs toward requiring more
                            // space.
                            resolved = false;
                            actualSize = 0;
                        }

                        if (!resolved) actualSize = 0;
                        // Credits at most the entry's declared size: an entry of 100 MB over an
                        // existing 60 MB file credits 60 MB, and over an existing 150 MB file it
                        // credits 100 MB.
                        totalTarget += Math.min(declaredSize, actualSize);
                    }
                }

                long required = Math.max(0, index.totalSize - totalTarget);
                long available = StorageSpace.available(ctx, extractDir.uri);
                if (required > 0) {
                    // Safety margin of 15%, at least 500 MB and at most 1 GB
                    long margin = Math.max(524288000L, Math.min(1024L * 1024L * 1024L, (long) (Math.max(0, required) * 0.15f)));
                    required += margin;
                }
                // A non-positive available value is treated as unknown, and the space check is
                // skipped.
                if (required > 0 && available > 0 && available < required) {
                    throw new CacheFullException(required, available);
                }

                // Maps each file name in the central index to its entry, so streamed entries can
                // be matched to their expected size and counted at the end.
                HashMap<String, ZipEntryInfo> entryLookup = new HashMap<>();
                for (ZipEntryInfo zie : index.entries) {
                    if (zie.isDir) continue;
                    entryLookup.put(zie.name, zie);
                }

                // The string from NativeKeys.VSD(11) is passed to zip4j as the archive password;
                // an empty value passes null instead.
                String password = NativeKeys.VSD(11);
                char[] pass = password.isEmpty() ? null : password.toCharArray();

                // The stream shares the channel's position, so it is rewound to byte 0 and the
                // streaming pass starts from the archive's first header wherever the index read
                // left it.
                fis.getChannel().position(0);
                BufferedInputStream bis = new BufferedInputStream(fis, 1 << 20);
                // Clamped to at least 1 so the percentage division cannot divide by zero for an
                // empty archive.
                long totalUncompressed = Math.max(1, index.totalUncompressed);
                HashSet<String> extractedEntries = new HashSet<>();
                // The base-36 form of the current milliseconds modulo one billion tags this run's
                // part files, so their names differ from leftovers of earlier runs.
                long uniq = (System.currentTimeMillis() % 1_000_000_000L);
                String partSuffix = Long.toString(uniq, 36);
                // Starts at 0, so the first chunk written always posts a progress update.
                long[] lastProgressUpdate = {0};
                long totalWritten = 0;
                ZipInputStream zr = (pass != null) ? new ZipInputStream(bis, pass) : new ZipInputStream(bis, (char[]) null);

                try {
                    byte[] buf = new byte[1 << 20];
                    LocalFileHeader entry;
                    while ((entry = zr.getNextEntry()) != null) {
                        if (cancelFlag.get()) throw new Exception("Extraction cancelled by user");

                        String entryName = entry.getFileName();
                        if (entryName == null) continue;

                        // Rejects names that are absolute or contain a colon, so nothing is
                        // written outside extractDir.
                        if (entryName.startsWith("/") || entryName.startsWith("\\") || entryName.contains(":")) {
                            throw new SecurityException("Invalid ZIP Entry: " + entryName);
                        }

                        // Splits on both slash kinds, so a ".." segment is caught in "a\..\b" as
                        // well as in "a/../b".
                        String[] segs = entryName.split("[/\\\\]");
                        boolean hasDotDot = false;
                        for (String seg : segs) {
                            if (seg.equals("..")) {
                                hasDotDot = true;
                                break;
                            }
                        }
                        if (hasDotDot) throw new SecurityException("Invalid ZIP Entry: " + entryName);

                        // Directory entries carry no data; they only make sure the folder exists.
                        if (entry.isDirectory()) {
                            ensureDirectory(extractDir, entryName, dirCache, childCache);
                            continue;
                        }

                        // Every streamed file must appear in the central index, whose size is the
                        // expected length checked after writing.
                        ZipEntryInfo zei = entryLookup.get(entryName);
                        if (zei == null) {
                            throw new ExtractionException("ورودی «" + entryName + "» در فهرست مرکزی نیست؛ فایل خراب است");
                        }
                        long entrySize = zei.size;

                        String parentPath = "";
                        // "a/b/c.iso" gives the parent "a/b" and the name "c.iso"; "c.iso" gives
                        // an empty parent and is written directly into extractDir.
                        int split = entryName.lastIndexOf('/');
                        if (split > 0) parentPath = entryName.substring(0, split);
                        String fileName = (split >= 0) ? entryName.substring(split + 1) : entryName;

                        FileSpec parentDir = extractDir;
                        if (!parentPath.isEmpty()) {
                            parentDir = ensureDirectory(extractDir, parentPath, dirCache, childCache);
                            if (parentDir == null) throw new IOException("Cannot create directory: " + parentPath);
                        }

                        // The old file is dropped from the cached listing whatever deleteWithRetry
                        // returns, so createFile will not hand back the stale file.
                        FileSpec old = findChild(parentDir, fileName, childCache);
                        if (old != null) {
                            deleteWithRetry(old);
                            java.util.Map<String, FileSpec> siblings = childCache.get(parentDir.uri.toString());
                            if (siblings != null) siblings.remove(fileName);
                        }

                        // Drop leftover partial files from earlier runs
                        java.util.Map<String, FileSpec> remaining = childCache.get(parentDir.uri.toString());
                        if (remaining != null) {
                            ArrayList<String> keys = new ArrayList<>(remaining.keySet());
                            for (String key : keys) {
                                if (key.startsWith(fileName + ".") && key.endsWith(".part")) {
                                    try {
                                        remaining.get(key).delete();
                                    } catch (Exception ignored) {}
                                    remaining.remove(key);
                                }
                            }
                        }

                        // For example, "game.iso" with the suffix "k3x9a" is written as
                        // "game.iso.k3x9a.part" next to its final location.
                        String partName = fileName + "." + partSuffix + ".part";
                        String partRel = parentPath.isEmpty() ? partName : (parentPath + "/" + partName);

                        FileSpec partFile = createFile(extractDir, partRel, dirCache, childCache);
                        if (partFile == null) throw new IOException("Cannot create file: " + entryName);

                        try {
                            // "wt" truncates, so a reused file starts empty instead of keeping old
                            // trailing bytes.
                            OutputStream fos = ctx.getContentResolver().openOutputStream(partFile.uri, "wt");
                            if (fos == null) throw new IOException("Cannot open output stream: " + entryName);
                            long bytesExtracted = 0;
                            try (BufferedOutputStream bos = new BufferedOutputStream(fos, 1 << 20)) {
                                int r;
                                while ((r = zr.read(buf, 0, buf.length)) > 0) {
                                    if (cancelFlag.get()) throw new Exception("Extraction cancelled by user");
                                    bos.write(buf, 0, r);
                                    bytesExtracted += r;
                                    totalWritten += r;
                                    long now = System.currentTimeMillis();
                                    // Progress is posted at most once every 250 ms; 300 MB written
                                    // of 1200 MB posts 25, and the value is capped at 99, so no
                                    // update from this loop reports completion.
                                    if (now - lastProgressUpdate[0] > 250) {
                                        lastProgressUpdate[0] = now;
                                        int p = (int) Math.min(99, (totalWritten * 100L / totalUncompressed));
                                        mainHandler.post(() -> masterListener.onProgress(p));
                                    }
                                }
                                bos.flush();
                            }
                            // A stream that ends early or runs long fails the whole extraction
                            // rather than leaving a file of the wrong size.
                            if (bytesExtracted != entrySize) {
                                throw new ExtractionException("حجم فایل «" + entryName + "» بعد از استخراج (" + bytesExtracted + ") با حجم ثبت\u200cشده (" + entrySize + ") نمی\u200cخواند");
                            }

                            // The final name appears only after the data has been fully written
                            // and its length matched.
                            if (!partFile.renameTo(fileName)) {
                                throw new IOException("تغییر نام «" + partName + "» به «" + fileName + "» ممکن نشد");
                            }
                            // Swaps the part name for the final name in the cached listing so
                            // later lookups in this folder see the finished file.
                            java.util.Map<String, FileSpec> partsMap = childCache.get(parentDir.uri.toString());
                            if (partsMap != null) {
                                partsMap.remove(partName);
                                partsMap.put(fileName, partFile);
                            }
                        } catch (Throwable t) {
                            // Remove the partial file; if that fails, at least truncate it
                            if (!deleteWithRetry(partFile)) {
                                partFile.getName();
                                try (OutputStream salvageStream = ctx.getContentResolver().openOutputStream(partFile.uri, "wt")) {
                                } catch (Exception ignored) {}
                            }
                            throw t;
                        }

                        // Records each finished file for the final completeness check.
                        extractedEntries.add(entryName);
                    }
                } catch (Throwable t) {
                    // Closes the zip stream before rethrowing; a close error is attached as
                    // suppressed so the original failure is the one reported.
                    try {
                        zr.close();
                    } catch (Throwable closeError) {
                        t.addSuppressed(closeError);
                    }
                    throw t;
                }
                zr.close();

                // If an indexed file never appeared in the stream, the counts differ and the run
                // fails; a name streamed twice counts only once.
                if (extractedEntries.size() != entryLookup.size()) {
                    throw new ExtractionException("استخراج کامل نشد: " + extractedEntries.size() + " فایل از " + entryLookup.size() + " فایل استخراج شد");
                }
            }
        }
    }
}
