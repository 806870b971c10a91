/*
 * Groups many small, unrelated implementations behind one class. variant matters only for
 * createTrack, onStart and reset, which work for variant 2 and throw UnsupportedOperationException
 * otherwise. The other methods ignore variant. Some return fixed results: an empty chunk iterator,
 * a cursor with no entries, a drain that accepts everything. Others are thin adapters over
 * ParcelFileDescriptor, Mac, TransitionDrawable and a timed DNS lookup. The static
 * deleteSpansAtCursor is a separate text-editing helper and shares no state with instances.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.Selection;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Mac;

public final class MultiFacade implements FileDescriptorOpener, ChunkIterator, HostResolver, BytesTranscoder,
        TrackOutputProvider, InstanceFactory, ByteDrain, OpenHelperFactory, ImageTransition, MacEngine,
        CreatorProvider, Advanceable, ChunkIteratorLookup {
    public final int variant;

    public MultiFacade(int variant) {
        this.variant = variant;
    }

    /**
     * Ignores both arguments and fixes variant at 21, so the variant-2-only methods throw on
     * instances built this way.
     */
    public MultiFacade(ClientIdentity identity, FragmentManagerHolder holder) {
        variant = 21;
    }

    // Deletes text around a collapsed cursor, widening the range to cover every span it touches.
    public static boolean deleteSpansAtCursor(EditConnection connection, Editable editable, int beforeLength,
                                              int afterLength, boolean inCodePoints) {
        // Returns false without touching the text in several cases: editable is null, a length is
        // negative, the selection is missing or not collapsed, the lengths cross an unpaired
        // surrogate, or no EmojiGlyphSpan lies in the range.
        boolean deleted = false;
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int start = Selection.getSelectionStart(editable);
            int end = Selection.getSelectionEnd(editable);
            if (start != -1 && end != -1 && start == end) {
                int rangeEnd;
                // In code point mode a surrogate pair counts as one unit. Example: in "a" + an
                // emoji pair + "b" with the cursor at 3, beforeLength 1 steps back over the low
                // surrogate at 2 and the high one at 1, giving start 1.
                if (inCodePoints) {
                    int remaining = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    backward: {
                        if (start >= 0 && textLength >= start && remaining >= 0) {
                            // Scans backward. inPair is set after a low surrogate, so the next
                            // char must be its high surrogate. A lone high surrogate, or a pair
                            // cut off by the start of the text, sends start to -1.
                            backwardInvalid: while (true) {
                                int inPair = 0;
                                while (true) {
                                    if (remaining == 0) {
                                        break backward;
                                    }
                                    if (--start < 0) {
                                        if (inPair != 0) {
                                            break backwardInvalid;
                                        }
                                        // Running out of text before remaining reaches 0 just
                                        // clamps to 0, so a large beforeLength covers everything
                                        // before the cursor.
                                        start = 0;
                                        break backward;
                                    }
                                    char c = editable.charAt(start);
                                    if (inPair != 0) {
                                        if (!Character.isHighSurrogate(c)) {
                                            break backwardInvalid;
                                        }
                                        remaining--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(c)) {
                                        remaining--;
                                        continue;
                                    }
                                    if (Character.isHighSurrogate(c)) {
                                        break backwardInvalid;
                                    }
                                    inPair = 1;
                                }
                            }
                        }
                        start = -1;
                    }
                    int remainingAfter = Math.max(afterLength, 0);
                    rangeEnd = editable.length();
                    forward: {
                        if (end >= 0 && rangeEnd >= end && remainingAfter >= 0) {
                            // Mirrors the backward scan: a high surrogate must be followed by a
                            // low one. A stray low surrogate, or a pair cut off by the end, sets
                            // rangeEnd to -1. Running out of text leaves rangeEnd at the text
                            // length.
                            forwardInvalid: while (true) {
                                int inPair = 0;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        rangeEnd = end;
                                        break forward;
                                    }
                                    if (end >= rangeEnd) {
                                        if (inPair != 0) {
                                            break forwardInvalid;
                                        }
                                        break forward;
                                    }
                                    char c = editable.charAt(end);
                                    if (inPair != 0) {
                                        if (!Character.isLowSurrogate(c)) {
                                            break forwardInvalid;
                                        }
                                        remainingAfter--;
                                        end++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(c)) {
                                        remainingAfter--;
                                        end++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(c)) {
                                        break forwardInvalid;
                                    }
                                    end++;
                                    inPair = 1;
                                }
                            }
                        }
                        rangeEnd = -1;
                    }
                    if (start == -1 || rangeEnd == -1) {
                        return deleted;
                    }
                } else {
                    // In char mode the lengths are plain char counts clamped to the text bounds,
                    // with no surrogate checks.
                    start = Math.max(start - beforeLength, 0);
                    rangeEnd = Math.min(end + afterLength, editable.length());
                }
                // Each span overlapping the range widens start and rangeEnd to its own bounds, so
                // a partly covered emoji glyph is deleted whole rather than split.
                EmojiGlyphSpan[] spans = editable.getSpans(start, rangeEnd, EmojiGlyphSpan.class);
                if (spans != null && spans.length > 0) {
                    for (EmojiGlyphSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        start = Math.min(spanStart, start);
                        rangeEnd = Math.max(spanEnd, rangeEnd);
                    }
                    int deleteStart = Math.max(start, 0);
                    int deleteEnd = Math.min(rangeEnd, editable.length());
                    // The batch-edit pair wraps the delete, so it reaches the connection as a
                    // single edit.
                    connection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    connection.endBatchEdit();
                    deleted = true;
                }
            }
        }
        return deleted;
    }

    private final void doNothing() {
    }

    private final void ignore(SeekInfo seekInfo) {
    }

    @Override
    public ChunkIterator getDefaultInstance(int index) {
        // Returns the shared empty iterator for any index.
        return ChunkIterators.EMPTY;
    }

    @Override
    public InstanceCreator createFactory(Class modelClass) {
        // modelClass is ignored; every call gets a new DefaultInstanceCreator.
        return new DefaultInstanceCreator();
    }

    @Override
    public OpenHelper createLoader(OpenHelperConfig config) {
        // Casts the untyped config fields; a config whose callback is not a MasterKeyHolder fails
        // here with ClassCastException.
        return new SqliteOpenHelperImpl((Context) config.context, (String) config.name,
                (MasterKeyHolder) config.callback, config.useNoBackupDirectory, config.allowDataLossOnRecovery);
    }

    @Override
    public Class getResourceClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    public Object openFile(File file) throws FileNotFoundException {
        // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY, so the file must already exist and is
        // opened only for reading. close below releases the descriptor this returns.
        return ParcelFileDescriptor.open(file, 268435456);
    }

    // Resolves the host on a background executor and gives up after four seconds.
    @Override
    public List lookup(String host) {
        try {
            Future future = BackgroundExecutors.dnsExecutor.submit(new DnsLookupTask(host, 0));
            // Every failure reaches the caller as UnknownHostException. On timeout or interrupt
            // the task is cancelled with interruption, and an interrupt also restores this
            // thread's interrupt flag. A cause that already is an UnknownHostException is rethrown
            // as is; any other cause is attached to a new one.
            try {
                return (List) future.get(4000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                future.cancel(true);
                throw new UnknownHostException(TextUtil.concat("DNS timeout: ", host));
            } catch (InterruptedException e) {
                future.cancel(true);
                Thread.currentThread().interrupt();
                throw new UnknownHostException(TextUtil.concat("DNS interrupted: ", host));
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                if (cause instanceof UnknownHostException) {
                    throw (UnknownHostException) cause;
                }
                Throwable failure = new UnknownHostException(TextUtil.concat("DNS failed: ", host));
                failure.initCause(cause);
                throw failure;
            }
        } catch (Throwable thrown) {
            // Catches the UnknownHostException thrown above and passes it through
            // rethrowUnchecked, which rethrows it unchanged without this method declaring a
            // checked exception.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public Object get() {
        // Each call returns a new empty mutable list, never a shared one.
        return new ArrayList<>();
    }

    @Override
    public ResourceHolder copyBytes(ResourceHolder resource, LoadOptions options) {
        // Takes the encoded source bytes of an AnimatedDrawable's frame decoder; the resource must
        // hold exactly that chain of types or a cast fails.
        ByteBuffer buffer = ((FrameDecoder) ((AnimatedDrawable) resource.get()).state.decoder).source.buffer.asReadOnlyBuffer();
        AtomicReference reference = ByteBufferHelper.SHARED_BUFFER;
        ArraySlice slice;
        if (!buffer.isReadOnly() && buffer.hasArray()) {
            byte[] array = buffer.array();
            int arrayOffset = buffer.arrayOffset();
            int limit = buffer.limit();
            slice = new ArraySlice(array, arrayOffset, limit);
        } else {
            slice = null;
        }
        byte[] bytes;
        // Reuses the backing array when it holds exactly the buffer's contents.
        copy: {
            if (slice != null && slice.offset == 0) {
                int length = slice.data.length;
                if (slice.limit == length) {
                    bytes = buffer.array();
                    break copy;
                }
            }
            // Copies from index 0 to limit through a fresh read-only view. The source buffer's
            // position is left as it was, and the copy covers the whole contents whatever that
            // position is.
            ByteBuffer readOnly = buffer.asReadOnlyBuffer();
            bytes = new byte[readOnly.limit()];
            ((Buffer) readOnly).position(0);
            readOnly.get(bytes);
        }
        return new BytesResource(bytes);
    }

    @Override
    public boolean next() {
        // Never advances, since the cursor has no entries; this is why startPosition and length
        // throw NoSuchElementException.
        return false;
    }

    @Override
    public int drain(byte[] data, int offset, int length) {
        // Reports all length bytes as consumed without reading or storing data.
        return length;
    }

    @Override
    public long startPosition() {
        throw new NoSuchElementException();
    }

    @Override
    public long length() {
        throw new NoSuchElementException();
    }

    @Override
    public TrackSink createTrack(int id, int type) {
        // Only variant 2 returns a DiscardingTrackSink; every other variant throws, including the
        // 21 set by the two-argument constructor.
        switch (variant) {
            case 2:
                return new DiscardingTrackSink();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public void onStart(SeekInfo seekInfo) {
        // A no-op for variant 2 and unsupported otherwise; seekInfo is never read.
        switch (variant) {
            case 2:
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public void close(Object descriptor) throws IOException {
        ((ParcelFileDescriptor) descriptor).close();
    }

    @Override
    public void reset() {
        // Same variant rule as onStart.
        switch (variant) {
            case 2:
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean setImageWithFade(Object current, ImageViewHolder holder) {
        // Cross-fades from the view's current drawable to current over 600 ms. With no drawable,
        // it starts from ColorDrawable(0), which is fully transparent, so the first image fades
        // in. current must be a Drawable.
        Drawable drawable = (Drawable) current;
        ImageView imageView = holder.view;
        Drawable previous = imageView.getDrawable();
        Drawable start = previous;
        if (previous == null) {
            start = new ColorDrawable(0);
        }

        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{start, drawable});
        // With cross-fade on, the first layer fades out while the second fades in, so a partly
        // transparent new image does not show the old one beneath it.
        transition.setCrossFadeEnabled(true);
        transition.startTransition(600);
        imageView.setImageDrawable(transition);
        return true;
    }

    @Override
    public Object getMac(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider falls back to the highest-priority installed provider that supports the
        // algorithm.
        return provider == null ? Mac.getInstance(algorithm) : Mac.getInstance(algorithm, provider);
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Generic cast: T is inferred as RuntimeException at the call site, so throwing any
        // Throwable type-checks, checked ones included. At runtime the original object is thrown
        // unchanged, and the declared return is never reached.
        throw (T) thrown;
    }
}
