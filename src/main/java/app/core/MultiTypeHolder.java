/*
 * Adapts one object to many unrelated callback interfaces: the untyped target field holds the real
 * collaborator, and each method casts it to the type its role needs and forwards the work.
 * Constructors either build the target for a few kinds or take it from the caller. The targets
 * include a streaming period, a window delegate, a coded protobuf writer, a connection registry, a
 * RecyclerView and a billing client. The CodedWriter constructor links the writer back to this
 * holder, so message codecs write nested fields through it. State is shared only through the
 * target, such as the seek positions on the streaming period or the size cache's monitor that
 * waiting threads are woken on.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.top.Ps2Games.Activityse.CoinFreeActivity;
import android.top.Ps2Games.Activityse.GameMenuActivity;
import android.top.Ps2Games.R;
import android.top.Ps2Games.ui.GuideOverlayFragmentGM;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * An instance is only usable through the methods whose cast of target matches what its constructor
 * stored; kind is read only by the constructor and by methods that serve two target types
 * (createImageLoader, performAccessibilityAction, onTransactionError).
 */
public class MultiTypeHolder implements PlaybackSession, SegmentIndex, ConnectionCallback, OutputSink, LoaderFactory, ItemChangeCallback, ValueFactory, AnimatableSource, StreamRewinder, ResultListener, ByteDecrypter, StepListener, LoadCallback, FormatListener, ViewCommand, ChunkReader {
    public static final HolderOptions DEFAULT_OPTIONS = new HolderOptions(0, 0, 0, false, false);
    /**
     * Shared instance, filled in by getInstance on its first call.
     */
    public static MultiTypeHolder instance = null;
    /**
     * Fixed at construction; picks the constructor branch and the branch taken by methods that
     * serve more than one target type.
     */
    public final int kind;
    /**
     * Untyped delegate. Calling a method meant for another kind throws ClassCastException, or
     * NullPointerException when target is null.
     */
    public Object target;

    /**
     * Builds its own target for kinds 9, 16, 18, 21 and 28; every other kind gets an
     * AccessibilityNodeProviderAdapter that wraps this holder.
     */
    public MultiTypeHolder(final int kind) {
        this.kind = kind;
        switch (kind){
            case 9:
                target = new ImageTargetBase(12);
                break;
            case 16:
                target = new VorbisInput(10);
                break;
            case 18:
                // Kind 18 starts with an empty map that getAnimatedFloat later reads as view to
                // key to float[].
                target = new HashMap<>();
                break;
            case 21:
                target = new TimedCounter(1, 500L);
                break;
            case 28:
                target = new SparseArray<>();
                break;
            default:
                target = new AccessibilityNodeProviderAdapter(this);
                break;
        }
    }

    public MultiTypeHolder(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 17 wraps the stream so createReader can rewind it. The mark is taken at once with a
     * read limit of 5 MiB (5 × 1024 × 1024 = 5242880 bytes).
     */
    public MultiTypeHolder(InputStream stream, BufferPool entry) {
        this.kind = 17;
        MarkableInputStream markableStream = new MarkableInputStream(stream, entry);
        this.target = markableStream;
        markableStream.mark(5242880);
    }

    public MultiTypeHolder(final int maxIdleConnections, final long keepAliveDuration, final TimeUnit timeUnit) {
        this.kind = 7;
        // getClass() here only throws NullPointerException for a null timeUnit, before the
        // registry is built.
        timeUnit.getClass();
        final ConnectionRegistry registry = new ConnectionRegistry(TaskScheduler.INSTANCE, maxIdleConnections, keepAliveDuration, timeUnit);
        this.target = registry;
    }

    /**
     * Synchronized so concurrent first calls create a single shared instance. It uses the kind 0
     * constructor that leaves target null, so methods that read target fail on it until target is
     * set.
     */
    public static synchronized MultiTypeHolder getInstance() {
        if (instance == null) {
            instance = new MultiTypeHolder(0, false);
        }
        return instance;
    }

    /**
     * Kind 1: besides storing the writer, sets its wrapper to this holder. writeMessageWithSize
     * and writeGroup pass writer.wrapper to the codec, so nested messages are written back through
     * this object.
     */
    public MultiTypeHolder(final CodedWriter target) {
        this.kind = 1;
        final Charset utf8Charset = ProtoUtil.utf8Charset;
        this.target = target;
        target.wrapper = this;
    }

    /**
     * Leaves target null; the boolean only tells this overload apart from the kind-building
     * constructor.
     */
    public MultiTypeHolder(final int kind, final boolean unused) {
        this.kind = kind;
    }

    @Override
    public boolean onMenuModeChange(final MenuModel menu) {
        final WindowDelegate delegate = (WindowDelegate)this.target;
        // Reacts only when the changed menu is the root menu and the delegate has an action bar;
        // the callback is skipped when it is missing or the delegate is destroyed. True is
        // returned in every case.
        if (menu == menu.getRootMenu() && delegate.hasActionBar) {
            final Window.Callback callback = delegate.window.getCallback();
            if (callback != null && !delegate.destroyed) {
                callback.onMenuOpened(108, menu);
            }
        }
        return true;
    }

    /**
     * Rewinds the kind 17 stream to the mark set in the constructor and returns the same stream
     * object. Each reader starts from the beginning, but all readers share one stream, so a new
     * call also moves readers handed out earlier.
     */
    @Override
    public Object createReader() {
        MarkableInputStream stream = (MarkableInputStream) this.target;
        stream.reset();
        return stream;
    }

    @Override
    public void onStateChanged(final ConnectionResult connectionResult) {
        int value = 0;
        // A status code of 0 counts as success and requests the remote service with the client's
        // scope set. Any other code goes to onConnectionFailed when callbacks are registered and
        // is dropped otherwise.
        if(connectionResult.statusCode == 0)
            value=1;
        final RemoteServiceClient remoteServiceClient = (RemoteServiceClient) target ;
        if (value!=0) {
            remoteServiceClient.getRemoteService(null, remoteServiceClient.getScopesSet());
            return;
        }
        final ClientCallbacks connectionCallbacks = remoteServiceClient.connectionCallbacks;
        if (connectionCallbacks != null) {
            connectionCallbacks.onConnectionFailed(connectionResult);
        }
    }

    public boolean onActivityResultHandled(final int viewId, final int action, final Bundle arguments) {
        return false;
    }

    /**
     * Copies the builder's seven slots into a new CompositeValue; each cast throws
     * ClassCastException if a slot holds another type.
     */
    @Override
    public Object createSerializer() {
        CompositeBuilder builder = (CompositeBuilder)this.target;
        final CompositeValue value = new CompositeValue((ValueSlot)builder.firstSlot, (ValueSlot)builder.secondSlot, (ValueSlot)builder.thirdSlot, (ValueSlot)builder.fourthSlot, (ValueGroup)builder.firstGroup, (ValueGroup)builder.secondGroup, (ExtraValue)builder.extra);
        return value;
    }

    @Override
    public long getAdjustedSeekPositionUs(final long timeUs, final long durationUs) {
        return durationUs;
    }

    public NodeInfoHolder getTrackGroup(final int index) {
        return null;
    }

    /**
     * A TransportFailure while not yet on TCP starts a TCP retry and is not stored. The same
     * failure once on TCP, or any other failure, is kept as playbackError.
     */
    public void setPlaybackError(final PlaybackFailure prevError) {
        final StreamingPeriod period = (StreamingPeriod)this.target;
        if (prevError instanceof TransportFailure) {
            if (!period.usingTcp) {
                period.retryWithTcp();
                return;
            }
        }
        period.playbackError = prevError;
    }

    public void notifyPlaybackError() {
        ((ActivityHost)this.target).lifecycleRegistry.dispatchUpdate();
    }

    @Override
    public void setCurrentIndex(final int index) {
        ((GuideOverlayFragmentGM)this.target).currentStep = index;
    }

    @Override
    public long getDurationUs(final long timeUs, final long durationUs) {
        return 0L;
    }

    /**
     * Keeps the cause when one is given; with a null ex the new IOException carries only the
     * message.
     */
    public void setLoadException(String message, final IOException ex) {
        final StreamingPeriod period = (StreamingPeriod)this.target;
        if (ex == null) {
            period.preparationError = new IOException(message);
        }
        else {
            period.preparationError = new IOException(message, ex);
        }
    }

    /**
     * Returns the backing list itself, so a caller that changes it changes the target.
     */
    @Override
    public List getStreams() {
        return (ArrayList)this.target;
    }

    @Override
    public void onLoadCanceled(final LoadTask task, final long elapsedMs, final long durationMs, final boolean released) {
        final DataLoadable loadable = (DataLoadable)task;
    }

    /**
     * Reads the first element of the float[] stored under view, then key. Any missing level, null
     * map or empty array gives Float.NaN; for example, a known view whose map lacks the key
     * returns NaN.
     */
    public float getAnimatedFloat(final View view, final String key) {
        final HashMap map = (HashMap)this.target;
        if (map.containsKey(view)) {
            final HashMap hashMap = (HashMap)map.get(view);
            if (hashMap != null && hashMap.containsKey(key)) {
                final float[] array = (float[])hashMap.get(key);
                if (array != null && array.length > 0) {
                    return array[0];
                }
            }
        }
        return Float.NaN;
    }

    /**
     * Reconciles the per-track timing info with the running loaders, then settles any pending
     * seek. Tracks are matched by path in the first pass but by full Uri in the second.
     */
    public void onTracksSelected(final long startPositionUs, final FixedList timings) {
        // Collects the paths of the tracks in this response; path.getClass() throws when a track
        // Uri has no path.
        final ArrayList list = new ArrayList<Object>(timings.size());
        int i = 0;
        for (int j = 0; j < timings.size(); ++j) {
            final String path = ((RtpTrackInfo)timings.get(j)).uri.getPath();
            path.getClass();
            list.add(path);
        }
        // A selected load whose track path is missing from the response makes the source
        // unseekable. If a seek is pending, it is abandoned: a discontinuity is flagged and all
        // three stored positions are cleared.
        while (i < ((StreamingPeriod)this.target).selectedLoads.size()) {
            if (!list.contains(((LoadInfo)((StreamingPeriod)this.target).selectedLoads.get(i)).loadable.track.uri.getPath())) {
                final StreamingSource source = (StreamingSource)((StreamingPeriod)this.target).sourceListener.source;
                source.seekable = false;
                source.refreshSourceInfo();
                if (((StreamingPeriod)this.target).isSeekPending()) {
                    final StreamingPeriod period = (StreamingPeriod)this.target;
                    period.notifyDiscontinuity = true;
                    // This value is the marker the class checks before seeking (see the TCP retry
                    // check below), so storing it means no position is set.
                    period.pendingSeekPositionUs = -9223372036854775807L;
                    period.requestedSeekPositionUs = -9223372036854775807L;
                    period.tcpRetrySeekPositionUs = -9223372036854775807L;
                }
            }
            ++i;
        }
        for (int k = 0; k < timings.size(); ++k) {
            final RtpTrackInfo rtpTrackInfo = (RtpTrackInfo)timings.get(k);
            final StreamingPeriod period = (StreamingPeriod)this.target;
            final Uri uri = rtpTrackInfo.uri;
            final ArrayList wrappers = period.loaderWrappers;
            int n = 0;
            DataLoadable loadable;
            // finds the loadable of a running loader for this track
            while (true) {
                if (n >= wrappers.size()) {
                    loadable = null;
                    break;
                }
                if (!((LoaderWrapper) wrappers.get(n)).canceled) {
                    final LoadInfo loadInfo = ((LoaderWrapper)wrappers.get(n)).loadInfo;
                    if (loadInfo.loadable.track.uri.equals(uri)) {
                        loadable = loadInfo.loadable;
                        break;
                    }
                }
                ++n;
            }
            // The first RTP timestamp and sequence number are applied only while the extractor is
            // not yet initialized. A timestamp equal to the marker is skipped; the sequence number
            // has no such check.
            if (loadable != null) {
                final long rtpTime = rtpTrackInfo.rtpTime;
                if (rtpTime != -9223372036854775807L) {
                    loadable.extractor.getClass();
                    if (!loadable.extractor.initialized) {
                        loadable.extractor.firstTimestamp = rtpTime;
                    }
                }
                final int sequence = rtpTrackInfo.sequence;
                final PacketExtractor extractor = loadable.extractor;
                extractor.getClass();
                if (!extractor.initialized) {
                    loadable.extractor.firstSequenceNumber = sequence;
                }
                // When the pending seek equals the requested one, the loader is given
                // startPositionUs and this track's RTP time to resume from.
                if (((StreamingPeriod)this.target).isSeekPending() && ((StreamingPeriod)this.target).pendingSeekPositionUs == ((StreamingPeriod)this.target).requestedSeekPositionUs) {
                    loadable.pendingSeekPositionUs = startPositionUs;
                    loadable.nextRtpTimestamp = rtpTrackInfo.rtpTime;
                }
            }
        }
        // A pending seek that matches the requested position is complete, so both are cleared. If
        // they differ, the requested position is sought now: pending 5000000 and requested 8000000
        // clears pending and calls seekToUs(8000000).
        if (((StreamingPeriod)this.target).isSeekPending()) {
            final StreamingPeriod period = (StreamingPeriod)this.target;
            if (period.pendingSeekPositionUs == period.requestedSeekPositionUs) {
                period.pendingSeekPositionUs = -9223372036854775807L;
                ((StreamingPeriod)this.target).requestedSeekPositionUs = -9223372036854775807L;
                return;
            }
            period.pendingSeekPositionUs = -9223372036854775807L;
            period.seekToUs(period.requestedSeekPositionUs);
        }
        else {
            final StreamingPeriod period = (StreamingPeriod)this.target;
            // With no pending seek, a position saved for a TCP retry is applied once the period
            // uses TCP, then cleared so it is not applied twice.
            if (period.tcpRetrySeekPositionUs != -9223372036854775807L && period.usingTcp) {
                period.seekToUs(period.tcpRetrySeekPositionUs);
                ((StreamingPeriod)this.target).tcpRetrySeekPositionUs = -9223372036854775807L;
            }
        }
    }

    @Override
    public long getBufferedPositionStartUs() {
        return 0L;
    }

    /**
     * Reads TimeSync's flag and offset under its lock so they are seen together. Before sync is
     * initialized the marker value is used. The manifest is then processed with the new offset.
     */
    public void updateClock() {
        final ManifestSource source = (ManifestSource)this.target;
        long offsetMs;
        synchronized (TimeSync.lock) {
            if (TimeSync.initialized) {
                offsetMs = TimeSync.offsetMs;
            }
            else {
                offsetMs = -9223372036854775807L;
            }
        }
        source.realtimeOffsetMs = offsetMs;
        source.processManifest(true);
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    /**
     * Flattens every object in the array into one map of member name to scalar value. Non-scalar
     * members are skipped, and a later object overwrites an earlier one's keys.
     */
    @Override
    public void onMetadataChanged(final JsonArrayNode jsonArrayNode) {
        // Kept local so that a failure partway through merges nothing into the cache.
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        try {
            final ArrayList elements = jsonArrayNode.elements;
            final int size = elements.size();
            int i = 0;
            while (i < size) {
                final Object element = elements.get(i);
                i++;
                final JsonObject object = ((JsonValue) element).asObject();
                final Iterator iterator = ((KeySetView) object.members.keySet()).iterator();
                while (((KeyIterator) iterator).hasNext()) {
                    final String key = (String) ((KeyIterator) iterator).nextEntry().key;
                    final JsonValue value = object.get(key);
                    if (value == null || !(value instanceof JsonScalar)) {
                        continue;
                    }
                    hashMap.put(key, value.getValue());
                }
            }
        }
        catch (Exception ex) {
            // On failure the cache is not marked done. Clearing initStarted and notifying wakes
            // threads waiting on the cache's monitor so they see that loading stopped.
            synchronized (this.target) {
                ((GmSizeCache)this.target).initStarted = false;
                ((GmSizeCache)this.target).notifyAll();
            }
            return;
        }
        // The merge, the flag updates and notifyAll happen under the monitor the waiters use, so a
        // woken thread sees initDone together with the data.
        synchronized (this.target) {
            ((GmSizeCache)this.target).unusedMap.putAll(hashMap);
            ((GmSizeCache)this.target).initDone = true;
            ((GmSizeCache)this.target).initStarted = false;
            ((GmSizeCache)this.target).notifyAll();
        }
    }

    /**
     * Writes a length-delimited field: the tag with protobuf wire type 2, a varint byte count,
     * then the bytes. Only array-backed sequences are accepted; any other ByteSequence throws
     * ClassCastException at the cast.
     */
    public void writeMessageField(final int fieldNumber, final ByteSequence bytes) {
        final CodedWriter writer = (CodedWriter)target;
        writer.writeTag(fieldNumber, 2);
        writer.writeVarint(bytes.size());
        final ArrayByteSequence arrayBytes = (ArrayByteSequence)bytes;
        writer.writeBytes(arrayBytes.bytes, arrayBytes.offset(), arrayBytes.size());
    }

    @Override
    public DataLoader createImageLoader(final TopicQueue topicQueue) {
        DataLoader loader=null;
        // Kind 9 loads through the ImageTargetBase built by the constructor. Every other kind
        // expects target to be Resources and builds a Uri-to-InputStream loader from the topic
        // queue.
        switch (kind){
            case 9:
                loader = new TargetLoader((ImageTargetBase)this.target,1);
                break;
            default:
                loader = new ResourceIdLoader((Resources)this.target,topicQueue.build(Uri.class, InputStream.class));
                break;
        }
        return loader;
    }

    @Override
    public long getCurrentPositionUs(final long timeUs) {
        return 0L;
    }

    @Override
    public long getNextAvailableTimeUs(final long timeUs, final long durationUs) {
        return -9223372036854775807L;
    }

    @Override
    public long getMediaTimeUs(final long timeUs) {
        return 1L;
    }

    /**
     * Releases the buffer held by the markable stream from the kind 17 constructor.
     */
    @Override
    public void release() {
        ((MarkableInputStream)this.target).releaseBuffer();
    }

    @Override
    public boolean performAccessibilityAction(final View view)
    {
        // Kind 11 works on a DrawerLayout target; every other kind treats view as a ViewPager2 and
        // target as a ScriptContext.
        int kind = this.kind;
        boolean b = true;
        switch (kind) {
            default: {
                final ViewPager2 viewPager2 = (ViewPager2)view;
                final ScriptContext scriptContext = (ScriptContext)this.target;
                // Computes the previous index (current item 3 gives 2) and passes it to l only
                // while the pager's Flf flag is set; true is returned either way.
                final int item = viewPager2.getCurrentItem() - 1;
                final ViewPager2 viewPager3 = (ViewPager2)scriptContext.pager;
                if (viewPager3.Flf) {
                    viewPager3.l(item);
                }
                return true;
            }
            case 11: {
                final DrawerLayout drawerLayout = (DrawerLayout)this.target;
                // Returns false without acting when DrawerLayout.uqC rejects the view or rK
                // reports 2. Otherwise it calls l(view, true) and returns true.
                if (!DrawerLayout.uqC(view) || drawerLayout.rK(view) == 2) {
                    b = false;
                }
                else {
                    drawerLayout.l(view, true);
                }
                return b;
            }
        }
    }

    @Override
    public void onMenuItemSelected(MenuModel menu, final boolean closing) {
        final WindowDelegate delegate = (WindowDelegate)this.target;
        final MenuModel rootMenu = menu.getRootMenu();
        // For a submenu, the panel is looked up by the root menu instead; n records that
        // substitution.
        final int n = rootMenu != menu ? 1 : 0;
        if (n != 0) {
           menu = rootMenu;
        }
        final PanelState[] panels = delegate.panels;
        final int length = panels != null ? panels.length : 0;
        int i = 0;
        PanelState panel;
        // Linear search of the delegate's panels for the one holding the menu. A null panels array
        // counts as empty, leaving panel null so nothing is closed.
        while (true) {
            if (i >= length) {
                panel = null;
                break;
            }
            panel = panels[i];
            if (panel != null && panel.menu == menu) {
                break;
            }
            ++i;
        }
        if (panel != null) {
            // A submenu selection closes the whole panel: the panel-closed callback gets the root
            // menu first, then closePanel runs with true. A root menu passes the caller's closing
            // flag through.
            if (n != 0) {
                delegate.callOnPanelClosed(panel.featureId, panel, rootMenu);
                delegate.closePanel(panel, true);
            }
            else {
                delegate.closePanel(panel, closing);
            }
        }
    }

    /**
     * type is ignored. index must be a valid position in loaderWrappers, otherwise
     * IndexOutOfBoundsException; a null wrapper throws at getClass.
     */
    @Override
    public SampleBuffer getSampleQueue(final int index, final int type) {
        final LoaderWrapper wrapper = (LoaderWrapper)((StreamingPeriod)this.target).loaderWrappers.get(index);
        wrapper.getClass();
        return wrapper.sampleQueue;
    }

    @Override
    public int read(final byte[] array, final int offset, final int length) throws WrappedIOException
    {
        // Decodes length bytes from offset in place and returns length.
        final XorKeyStream keyStream = (XorKeyStream)this.target;
        // (offset | length) is negative exactly when either has its sign bit set, so only
        // non-negative values pass; offset 0 with length -1 gives -1 and throws. An empty range
        // returns 0. A range past the array end still throws ArrayIndexOutOfBoundsException.
        if ((offset | length) >= 0) {
            // decodes the bytes in place with the key stream
            for (int i = offset; i < offset + length; ++i) {
                // XOR with the next key byte; the masks keep the value in 0–255 before the cast.
                // The decoded byte is fed back through update, so the key stream depends on
                // earlier output and bytes must be decoded once, in order.
                final byte b = (byte)((array[i] & 0xff ^ keyStream.nextKeyByte()) & 0xff);
                keyStream.update(b);
                array[i] = b;
            }
            return length;
        }
        throw new WrappedIOException("one of the input parameters were null in standard decrypt data");
    }

    @Override
    public SegmentRef getTrackOutput(long index) {
        return (SegmentRef) this.target;
    }

    public NodeInfoHolder getTrackGroupAt(int index) {
        return null;
    }

    /**
     * Closes each pooled connection that has no active calls and removes it from the registry.
     */
    public void closeIdleConnections() {
        ConnectionRegistry registry = (ConnectionRegistry) this.target;
        Iterator connectionIterator = registry.connections.iterator();
        connectionIterator.getClass();
        while (connectionIterator.hasNext()) {
            Object next = connectionIterator.next();
            PooledConnection connection = (PooledConnection) next;
            connection.getClass();
            Socket socketToClose;
            // The idle check, the removal and the closing flag happen together under the
            // connection's monitor. The socket is closed only after leaving it, so no monitor is
            // held during socket I/O.
            synchronized (connection) {
                if (connection.calls.isEmpty()) {
                    connectionIterator.remove();
                    connection.closing = true;
                    socketToClose = connection.socket;
                    socketToClose.getClass();
                } else {
                    socketToClose = null;
                }
            }
            if (socketToClose != null) {
                IoUtils.closeQuietly(socketToClose);
            }
        }
        // Once no connections remain, pending cleanup work is cancelled.
        if (registry.connections.isEmpty()) {
            registry.cleanupQueue.cancelAll();
        }
    }

    @Override
    public long getBufferedPositionUs(final long timeUs, final long durationUs) {
        return 0L;
    }

    /**
     * Reports the outcome through the PurchasePrefs keys purchase_result (a string resource) and
     * purchase_result_type ("success" or "error"); every path clears requestPending.
     */
    public void onPurchaseFinished(PurchaseResult result, PurchaseInfo purchase) {
        BillingClient obj = (BillingClient) this.target;
        Context context = obj.context;
        SharedPreferences prefs = context.getSharedPreferences("PurchasePrefs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        boolean valid = false;
        // A non-zero response code or a null purchase is reported as an error.
        if (result.responseCode != 0 || purchase == null) {
            editor.putString("purchase_result", context.getString(R.string.noFailure));
            editor.putString("purchase_result_type", "error");
            editor.apply();
            obj.requestPending = false;
            return;
        }
        // A duplicate returns without applying the editor, so the stored result is left as it was.
        if (obj.isDuplicate(purchase)) {
            obj.requestPending = false;
            return;
        }
        String productId = purchase.sku;
        // skus and productIds are parallel lists: the sku's index picks the product id to check
        // against. A sku missing from skus, or one that fails isSameProduct, is reported as an
        // error.
        int index = obj.skus.indexOf(productId);
        if (index != -1) {
            int i;
            if (BillingClient.isSameProduct(purchase, (String) obj.productIds.get(index))) {
                i = 1;
            } else {
                i = 0;
            }
            if (i != 0) {
                valid = true;
            }
            if (valid) {
                // On success the sku is cached as "true", purchasing is set and the purchase is
                // consumed.
                obj.cacheStore.put(productId, String.valueOf(true));
                editor.putString("purchase_result", context.getString(R.string.yesFailure));
                editor.putString("purchase_result_type", "success");
                obj.purchasing = true;
                obj.consume(purchase, productId);
            } else {
                editor.putString("purchase_result", context.getString(R.string.DeveloperPayload));
                editor.putString("purchase_result_type", "error");
            }
        } else {
            editor.putString("purchase_result", context.getString(R.string.DeveloperPayload));
            editor.putString("purchase_result_type", "error");
        }
        editor.apply();
        obj.requestPending = false;
    }

    @Override
    public void onSessionChanged(SeekIndex session) {

    }

    @Override
    public long getLiveOffsetUs(final long timeUs, final long durationUs) {
        return 1L;
    }

    /**
     * Writes a nested message as a length-delimited field; the length must come before the body,
     * so the size is needed first. A memoizedSerializedSize of -1 means not yet computed; the
     * codec computes it once and caches it on the message for later writes.
     */
    public void writeMessageWithSize(final int fieldNumber, final Object o, final MessageCodec codec) {
        final CodedWriter writer = (CodedWriter)target;
        final ProtoMessage message = (ProtoMessage)o;
        writer.writeTag(fieldNumber, 2);
        message.getClass();
        int size;
        if ((size = ((BaseProtoMessage)message).memoizedSerializedSize) == -1) {
            size = codec.getSerializedSize(message);
            ((BaseProtoMessage)message).memoizedSerializedSize = size;
        }
        writer.writeVarint(size);
        // The body goes through writer.wrapper, which the kind 1 constructor set to this holder.
        codec.writeTo(message, writer.wrapper);
    }

    /**
     * Prepared only when exactly one keyframe exists and it is static; an empty list or several
     * entries give false.
     */
    @Override
    public boolean isPrepared() {
        final ArrayList targetList = (ArrayList)target;
        return targetList.size() == 1 && ((KeyframeEntry)targetList.get(0)).isStatic();
    }

    @Override
    public void onSeekCompleted(){
        final StreamingPeriod period = (StreamingPeriod)this.target;
        // Posts PeriodTask kind 1 to the period's handler rather than acting on the calling
        // thread; onSeekStarted posts kind 0 the same way.
        period.handler.post(new PeriodTask(period, 1));
    }

    /**
     * With no preBounds, or an unchanged position, the item is treated as newly added: its
     * animation is reset, alpha set to 0 and it is queued in pendingAdditions. A change from
     * (10,20) to (10,50) is animated as a move instead.
     */
    public void animateChangeFor(final androidx.recyclerview.widget.RcmGOM holder, final ItemBounds preBounds, final ItemBounds postBounds) {
        final RecyclerView recyclerView = (RecyclerView) target;
        holder.yAf(false);
        final ItemAnimatorImpl animator = (ItemAnimatorImpl) recyclerView.pBB;
        boolean animated;
        animation: {
            if (preBounds != null) {
                animator.getClass();
                final int left = preBounds.left;
                final int postLeft = postBounds.left;
                if (left != postLeft || preBounds.top != postBounds.top) {
                    animated = animator.animateMove(holder, left, preBounds.top, postLeft, postBounds.top);
                    break animation;
                }
            }
            animator.resetAnimation(holder);
            holder.VSD.setAlpha(0.0f);
            animator.pendingAdditions.add(holder);
            animated = true;
        }
        // Fb is called only when the chosen path returned true.
        if (animated) {
            recyclerView.Fb();
        }
    }


    @Override
    public void onSeekStarted(){
        final StreamingPeriod period = (StreamingPeriod)this.target;
        period.handler.post(new PeriodTask(period,0));
    }

    /**
     * preBounds must be non-null; it is read without a check. A missing postBounds falls back to
     * the view's current left and top.
     */
    public void animatePersistentChange(final androidx.recyclerview.widget.RcmGOM holder, final ItemBounds preBounds, final ItemBounds postBounds) {
        final RecyclerView recyclerView = (RecyclerView) target;
        recyclerView.Ag.FGR(holder);
        recyclerView.cH(holder);
        holder.yAf(false);
        final ItemAnimatorImpl animator = (ItemAnimatorImpl) recyclerView.pBB;
        animator.getClass();
        final int left = preBounds.left;
        final int top = preBounds.top;
        final View itemView = holder.VSD;
        int newLeft;
        if (postBounds == null) {
            newLeft = itemView.getLeft();
        }
        else {
            newLeft = postBounds.left;
        }
        int newTop;
        if (postBounds == null) {
            newTop = itemView.getTop();
        }
        else {
            newTop = postBounds.top;
        }
        boolean b2;
        // When uqC() is false and the position changed, the view is laid out at the new spot and a
        // move is animated from the old one. Otherwise the item is queued in pendingRemovals.
        if (!holder.uqC() && (left != newLeft || top != newTop)) {
            itemView.layout(newLeft, newTop, itemView.getWidth() + newLeft, itemView.getHeight() + newTop);
            b2 = animator.animateMove(holder, left, top, newLeft, newTop);
        }
        else {
            animator.resetAnimation(holder);
            animator.pendingRemovals.add(holder);
            b2 = true;
        }
        if (b2) {
            recyclerView.Fb();
        }
    }

    /**
     * A load that completes with nothing buffered switches to TCP unless already on it, and stops
     * there. Otherwise only the first wrapper owning this loadable is cancelled and the client
     * state is set to 1.
     */
    @Override
    public void onLoadCompleted(final LoadTask task, final long elapsedMs, final long durationMs) {
        final DataLoadable loadable = (DataLoadable)task;
        final StreamingPeriod period = (StreamingPeriod)this.target;
        final long bufferedPositionUs = period.getBufferedPositionUs();
        final ArrayList wrappers = period.loaderWrappers;
        if (bufferedPositionUs == 0L) {
            if (!period.usingTcp) {
                period.retryWithTcp();
            }
            return;
        }
        for (int i = 0; i < wrappers.size(); ++i) {
            final LoaderWrapper wrapper = (LoaderWrapper)wrappers.get(i);
            if (wrapper.loadInfo.loadable == loadable) {
                wrapper.cancelLoad();
                break;
            }
        }
        period.client.state = 1;
    }

    /**
     * The first entry decides: a static first keyframe yields a ListAnimation over the whole list,
     * otherwise a path evaluator is used. An empty list throws IndexOutOfBoundsException.
     */
    @Override
    public KeyframeAnimation getSessionInfo() {
        final ArrayList sessionInfo = (ArrayList)this.target;
        if (((KeyframeEntry) sessionInfo.get(0)).isStatic()) {
            return new ListAnimation(1, sessionInfo);
        }
        return new PathKeyframeEvaluator(sessionInfo);
    }

    @Override
    public void onTransactionError() {
        // Kind 6 shows a toast on the CoinFreeActivity. Any other kind clears the size cache's
        // in-progress flag and wakes its waiters, as the failure path of onMetadataChanged does.
        switch (kind){
            case 6:
                ((CoinFreeActivity)this.target).toaster.show("\u0645\u0634\u06a9\u0644\u06cc \u062f\u0631 \u0622\u067e\u062f\u06cc\u062a \u0633\u06a9\u0647\u200c\u0647\u0627 \u0628\u0648\u062c\u0648\u062f \u0622\u0645\u062f.", false);
                break;
            default:
                synchronized (this.target) {
                    ((GmSizeCache)this.target).initStarted = false;
                    ((GmSizeCache)this.target).notifyAll();
                }
                break;
        }
    }

    /**
     * Does nothing when the fragment is not attached.
     */
    @Override
    public void onCloseRequested() {
        final HostedFragment fragment = (GuideOverlayFragmentGM) target;
        if (fragment.isAttached()) {
            final FragmentHost host = fragment.getHostManager();
            final ArrayList backStack = host.backStack;
            // pops the back stack when it has entries, otherwise removes the fragment directly
            if ((backStack != null ? backStack.size() : 0) > 0) {
                host.enqueue(new PopAction(host, -1, 0), false);
            } else {
                final TransactionRecord record = new TransactionRecord(host);
                record.remove(fragment);
                record.commit(true);
            }
            // When the host is a GameMenuActivity, the guide is marked hidden and follow-up work
            // runs 250 ms later on the main thread.
            if (fragment.getHostActivity() instanceof GameMenuActivity) {
                final GameMenuActivity activity = (GameMenuActivity) fragment.getHostActivity();
                activity.guideShowing = false;
                final int pendingCount = activity.pendingCount;
                if (pendingCount <= 0) {
                    new Handler(Looper.getMainLooper()).postDelayed(new ActivityTask(activity, 9), 250L);
                    return;
                }
                // The pending count is copied to a local and zeroed before the RewardTask is
                // posted, so the count is handed over once. With no pending count, ActivityTask 9
                // is posted instead.
                activity.pendingCount = 0;
                new Handler(Looper.getMainLooper()).postDelayed(new RewardTask(activity, pendingCount, 0), 250L);
            }
        }
    }

    /**
     * Writes a group: a start-group tag (wire type 3), the body with no length prefix, then an
     * end-group tag (wire type 4) with the same field number.
     */
    public void writeGroup(final int fieldNumber, final Object o, final MessageCodec codec) {
        final CodedWriter writer = (CodedWriter)target;
        final ProtoMessage message = (ProtoMessage)o;
        writer.writeTag(fieldNumber, 3);
        codec.writeTo(message, writer.wrapper);
        writer.writeTag(fieldNumber, 4);
    }

    /**
     * The error is always logged. It is forwarded as event 6 only when the dispatcher has a
     * handler; otherwise it is dropped.
     */
    public void onAudioSinkError(final Exception ex) {
        AppLog.error("Audio sink error", ex);
        final AnimationHolder dispatcher = ((AudioRenderer)this.target).eventDispatcher;
        final Handler handler = (Handler)dispatcher.handler;
        if (handler != null) {
            handler.post(new EventTask(dispatcher, ex, 6));
        }
    }

    @Override
    public RetryAction onLoadError(LoadTask loadable, IOException error, int errorCount) {
        DataLoadable dataLoadable = (DataLoadable)loadable;
        StreamingPeriod period = (StreamingPeriod) this.target;
        // Before preparation, any error is stored as preparationError and not retried.
        if (!period.prepared) {
            period.preparationError = error;
        } else if (error.getCause() instanceof BindException) {
            int i = period.portRetryCount;
            period.portRetryCount = i + 1;
            if (i < 3) {
                return TypedStyle.RETRY;
            }
        } else {
            // Any other error after preparation becomes a PlaybackFailure tagged with the track
            // Uri.
            period.playbackError = new PlaybackFailure(dataLoadable.track.uri.toString(), error);
        }
        return TypedStyle.DONT_RETRY;
    }

    /**
     * Queues a reward dialog for videoRewardCoins. It is shown at once only if the dialog queue is
     * not busy; otherwise it stays in the queue.
     */
    @Override
    public void onPurchaseAdded() {
        final CoinFreeActivity coinFreeActivity = (CoinFreeActivity) target;
        final DialogQueue adManager = coinFreeActivity.adManager;
        final int i = coinFreeActivity.videoRewardCoins;
        adManager.getClass();
        final DialogTask2 task = new DialogTask2(adManager, false, false, i, "\u062a\u0628\u0631\u06cc\u06a9!", "\u0633\u06a9\u0647 \u0628\u0647 \u06a9\u06cc\u0641 \u067e\u0648\u0644 \u0634\u0645\u0627 \u0627\u0636\u0627\u0641\u0647 \u0634\u062f", "\u0639\u0627\u0644\u06cc\u0647!", null, null, null, 1);
        adManager.taskQueue.add(task);
        if (!adManager.busy) {
            adManager.showNext();
        }
    }
}
