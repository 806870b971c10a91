/*
 * Packs several unrelated roles into one class that shares three untyped public fields, and each
 * method casts those fields to the types its role needs. As a codec adapter it forwards calls to a
 * MediaCodec and, below SDK 21, keeps the codec's buffer arrays. As a pool collection it maps
 * CacheKey to CacheEntry, evicts by a configured policy and emits a RecordProto for each
 * insertion. As a fetcher it chains futures that build a request and map the result. The other
 * roles report failed requests, settle sgtm upload results into a queue and a waiting
 * AtomicReference, and build AES-GCM-SIV or HMAC keys with an output prefix. An instance works
 * only with the methods whose casts match what its constructor or caller stored.
 */
package app.core;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class MediaCodecWrapper implements CodecApi, Fetcher, KeyBuilder, UploadCallback {
    /**
     * Holds the MediaCodec, pool map, parent wrapper, reporter name, UploadSession or key
     * parameters, depending on the role in use.
     */
    public Object codec;
    /**
     * Holds the input buffer array, CacheConfig, executor, value list, result AtomicReference or
     * key material, depending on the role.
     */
    public Object inputBuffers;
    /**
     * Holds the output buffer array, PoolStats, reporter, PsRow, Attributes or key ID, depending
     * on the role.
     */
    public Object outputBuffers;

    public MediaCodecWrapper(MediaCodec codec) {
        this.codec = codec;
        // getInputBuffer(int) and getOutputBuffer(int) on MediaCodec exist only from SDK 21, so
        // older levels fetch the arrays once here and index them later.
        if (Constants.sdkInt < 21) {
            this.inputBuffers = codec.getInputBuffers();
            this.outputBuffers = codec.getOutputBuffers();
        }
    }

    /**
     * Leaves all three fields null; the caller assigns them directly before using a role's
     * methods.
     */
    public MediaCodecWrapper() {
    }

    /**
     * Sets up the reporting role, and reportFailure reads these three fields back with the same
     * casts.
     */
    public MediaCodecWrapper(Reporter reporter, String name, ArrayList values) {
        this.codec = name;
        this.inputBuffers = values;
        this.outputBuffers = reporter;
    }

    /**
     * Sets up the fetch role. getOrFetch later reads the parent's inputBuffers as a CacheConfig
     * and this instance's inputBuffers as an Executor.
     */
    public MediaCodecWrapper(MediaCodecWrapper parent, Scheduler scheduler) {
        this.outputBuffers = new IntBox(19);
        this.codec = parent;
        this.inputBuffers = scheduler;
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        // From SDK 21 the codec is asked directly; below that the array cached at construction or
        // at the last buffers-changed event is used.
        return Constants.sdkInt >= 21 ? ((MediaCodec) this.codec).getInputBuffer(index) : ((ByteBuffer[]) this.inputBuffers)[index];
    }

    @Override
    public ByteBuffer getOutputBuffer(int index) {
        return Constants.sdkInt >= 21 ? ((MediaCodec) this.codec).getOutputBuffer(index) : ((ByteBuffer[]) this.outputBuffers)[index];
    }

    /**
     * Reads codec as a ConcurrentMap and looks the bytes up wrapped in a ByteArrayKey. A missing
     * key returns the shared empty list, never null.
     */
    public List getEntries(byte[] corsOrigin) {
        List list = (List) ((ConcurrentMap<?, ?>) this.codec).get(new ByteArrayKey(corsOrigin));
        return (List) (list != null ? list : Collections.EMPTY_LIST);
    }

    @Override
    public void setVideoScalingMode(int mode) {
        ((MediaCodec) this.codec).setVideoScalingMode(mode);
    }

    /**
     * Polls with a zero timeout, so the call does not wait. Results other than -3, such as a
     * buffer index or another negative status, go straight back to the caller.
     */
    @Override
    public int dequeueOutputBuffer(MediaCodec.BufferInfo info) {
        int index;
        MediaCodec codec = (MediaCodec) this.codec;

        // -3 means the output buffers changed; refresh them and try again
        do {
            index = codec.dequeueOutputBuffer(info, 0L);
            // Only old SDK levels refresh the array, because newer ones read buffers through the
            // codec. The loop retries on every level.
            if (index == -3 && Constants.sdkInt < 21) {
                this.outputBuffers = codec.getOutputBuffers();
            }
        } while (index == -3);
        return index;
    }

    @Override
    public void releaseOutputBuffer(int index, boolean render) {
        ((MediaCodec) this.codec).releaseOutputBuffer(index, render);
    }

    /**
     * Records an access under the pool for cacheKey, creating the pool and evicting another one
     * when the collection is full. It then reports the step as a RecordProto through the record's
     * ticket. Synchronization keeps lookup, eviction and insertion as one step per instance. codec
     * is the CacheKey to CacheEntry map, inputBuffers the CacheConfig, and outputBuffers the
     * PoolStats.
     */
    public synchronized void putEntry(CacheKey cacheKey, AccessRecord record) {
        CacheEntry entry = (CacheEntry) ((ConcurrentHashMap<?, ?>) this.codec).get(cacheKey);
        AppComponents.INSTANCE.getClass();

        long timestamp = System.currentTimeMillis();
        // The record is stamped with the current time before the pool is looked up or created.
        record.accessedAt = timestamp;

        if (entry == null) {
            CacheConfig config = (CacheConfig) this.inputBuffers;
            int maxEntries = config.maxEntries;
            // Capacity comes from maxEntries, and the lifetime is converted from seconds to
            // milliseconds, so a ttlSeconds of 30 becomes 30000.
            entry = new CacheEntry(maxEntries, config.ttlSeconds * 1000);

            // Eviction runs only when the map size equals maxPools exactly, and it happens before
            // the new pool is put.
            if (((ConcurrentHashMap<?, ?>) this.codec).size() == ((CacheConfig) this.inputBuffers).maxPools) {
                int policy = ((CacheConfig) this.inputBuffers).evictionPolicy;
                // Policy 1 evicts the earliest created pool, 2 the least recently accessed and 3
                // the fewest accessed. Policy 0 throws a NullPointerException, and values above 3
                // match no branch and remove nothing.
                int policyIndex = policy - 1;
                CacheKey key = null;

                if (policy == 0) {
                    throw null;
                }

                long min2;

                Set pools;
                Iterator iter;
                long val;
                if (policyIndex != 0) {
                    if (policyIndex != 1) {
                        if (policyIndex == 2) {
                            // Evict the pool with the fewest accesses
                            min2 = Integer.MAX_VALUE;
                            pools = ((ConcurrentHashMap<?, ?>) this.codec).entrySet();
                            iter = pools.iterator();

                            while (iter.hasNext()) {
                                Entry poolEntry = (Entry) iter.next();
                                // The scan starts from Integer.MAX_VALUE, and strict less-than
                                // keeps the first minimum met in map iteration order, which
                                // ConcurrentHashMap does not tie to insertion order.
                                if (((CacheEntry) poolEntry.getValue()).stats.accesses < (int) min2) {
                                    val = ((CacheEntry) poolEntry.getValue()).stats.accesses;
                                    min2 = val;
                                    key = (CacheKey) poolEntry.getKey();
                                }
                            }

                            // key stays null only when no pool beat the starting value, and then
                            // nothing is removed.
                            if (key != null) {
                                ((ConcurrentHashMap<?, ?>) this.codec).remove(key);
                            }
                        }
                    } else {
                        // Evict the least recently accessed pool
                        min2 = Long.MAX_VALUE;
                        pools = ((ConcurrentHashMap<?, ?>) this.codec).entrySet();
                        iter = pools.iterator();

                        while (iter.hasNext()) {
                            Entry poolEntry = (Entry) iter.next();
                            if (((CacheEntry) poolEntry.getValue()).stats.lastAccessed < min2) {
                                val = ((CacheEntry) poolEntry.getValue()).stats.lastAccessed;
                                min2 = val;
                                key = (CacheKey) poolEntry.getKey();
                            }
                        }

                        if (key != null) {
                            ((ConcurrentHashMap<?, ?>) this.codec).remove(key);
                        }
                    }
                } else {
                    // Evict the oldest pool
                    min2 = Long.MAX_VALUE;
                    pools = ((ConcurrentHashMap<?, ?>) this.codec).entrySet();
                    iter = pools.iterator();

                    while (iter.hasNext()) {
                        Entry poolEntry = (Entry) iter.next();
                        if (((CacheEntry) poolEntry.getValue()).stats.created < min2) {
                            val = ((CacheEntry) poolEntry.getValue()).stats.created;
                            min2 = val;
                            key = (CacheKey) poolEntry.getKey();
                        }
                    }

                    if (key != null) {
                        ((ConcurrentHashMap<?, ?>) this.codec).remove(key);
                    }
                }

                // Counts the eviction and raises the evicted flag, which the record built below
                // reports for this call only.
                PoolStats removedStats = (PoolStats) this.outputBuffers;
                ++removedStats.poolsRemoved;

                PoolFlags removedFlags = (PoolFlags) removedStats.flags;
                removedFlags.evicted = true;
            }

            ((ConcurrentHashMap<CacheKey, CacheEntry>) this.codec).put(cacheKey, entry);

            // Counts the new pool and raises the created flag, which is reported once in the
            // record below.
            PoolStats createdStats = (PoolStats) this.outputBuffers;
            ++createdStats.poolsCreated;

            PoolFlags createdFlags = (PoolFlags) createdStats.flags;
            createdFlags.created = true;
        }

        EntryStats entryStats = entry.stats;

        AppComponents.INSTANCE.getClass();

        long ts1 = System.currentTimeMillis();
        // Every call refreshes lastAccessed and bumps accesses, and these are the values eviction
        // policies 2 and 3 compare.
        entryStats.lastAccessed = ts1;

        int accessCount = entryStats.accesses;
        entryStats.accesses = accessCount + 1;

        CacheEntry target = entry;
        // Pruning runs before the capacity check, so the check sees the queue after
        // CacheEntry.prune. When the queue is full the record is not queued, but entriesAdded and
        // the report below still happen.
        entry.prune();

        if (target.queue.size() != target.maxSize) {
            target.queue.add(record);
        }

        PoolStats poolStats = (PoolStats) this.outputBuffers;
        ++poolStats.entriesAdded;
        PoolFlags currentFlags = (PoolFlags) poolStats.flags;
        // The flags are copied and then cleared, so each created or evicted event appears in
        // exactly one emitted record, the one for the call that caused it.
        PoolFlags flagsSnapshot = currentFlags.clone();
        currentFlags.created = false;
        currentFlags.evicted = false;

        Counters counters = entry.stats.counters;
        // The pool counters are snapshotted and reset the same way, so the reported count covers
        // only the span since the previous put on this pool.
        Counters countersSnapshot = counters.clone();
        counters.flag = false;
        counters.count = 0;

        // The record nests a DetailProto, holding created, evicted and count, inside a
        // SummaryProto, inside the RecordProto. Each inner message is built before it is set on
        // its parent.
        ProxyWrapper recordBuilder = RecordProto.newBuilder();
        ProxyWrapper summaryBuilder = SummaryProto.newBuilder();
        summaryBuilder.clear();
        SummaryProto.setDefaults((SummaryProto) summaryBuilder.message);

        ProxyWrapper detailBuilder = DetailProto.newBuilder();
        boolean created = flagsSnapshot.created;
        detailBuilder.clear();
        DetailProto.setFlagA((DetailProto) detailBuilder.message, created);
        boolean evicted = flagsSnapshot.evicted;
        detailBuilder.clear();
        DetailProto.setFlagB((DetailProto) detailBuilder.message, evicted);
        int count = countersSnapshot.count;
        detailBuilder.clear();
        DetailProto.setCount((DetailProto) detailBuilder.message, count);
        summaryBuilder.clear();
        SummaryProto.setDetail((SummaryProto) summaryBuilder.message, (DetailProto) detailBuilder.build());

        recordBuilder.clear();
        RecordProto.setSummary((RecordProto) recordBuilder.message, (SummaryProto) summaryBuilder.build());

        RecordProto proto = (RecordProto) recordBuilder.build();

        // The finished proto goes to the sink behind the record's ticket.
        record.ticket.get().sink.submit(proto);

        // Dumps the collection after each put; dumpPoolCollection prints only while its debug flag
        // is on.
        this.dumpPoolCollection();
    }

    /**
     * Queues the whole buffer from offset 0 with no flags, passing the input's CryptoInfo.
     */
    @Override
    public void queueSecureInputBuffer(int index, SecureInput input, long presentationTimeUs) {
        ((MediaCodec) this.codec).queueSecureInputBuffer(index, 0, input.info, presentationTimeUs, 0);
    }

    /**
     * The buffer data always starts at offset 0, so size counts bytes from the start of the
     * buffer.
     */
    @Override
    public void queueInputBuffer(int index, int size, long presentationTimeUs, int flags) {
        ((MediaCodec) this.codec).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    /**
     * Fetch role: codec is the parent wrapper, whose inputBuffers is read as the CacheConfig, and
     * inputBuffers is the executor used for every stage. A result already on the controller is
     * wrapped as a finished ticket. Otherwise the request is built synchronously or through the
     * cache-key chain. The result is then passed through Transform(this, 12, task), and any
     * Exception is mapped by ResponseMapper(23).
     */
    public Ticket getOrFetch(NetworkHelper networkHelper, FetchRequest fetchRequest, FetchTask task) {
        MediaCodecWrapper parent = (MediaCodecWrapper) this.codec;
        Executor executor = (Executor) this.inputBuffers;
        BannerController controller = new BannerController();
        controller.codec = parent;
        controller.task = task;
        controller.executor = executor;
        FetchResult cachedResult = (FetchResult) controller.cached;
        Ticket future;
        if (cachedResult == null) {
            Ticket sourceFuture;
            // With separate URL generation off, or with no task, the request is built synchronously
            // and wrapped in an already-completed ticket.
            if (task == null || !(Boolean) AdRequestFlags.separateUrlGeneration.get()) {
                controller.cached = new FetchResult(null, controller.buildRequest());
                sourceFuture = DisplayUtil.immediateFuture((FetchResult) controller.cached);
            } else {
                // The key future from the plan's key source is submitted to the store as
                // GET_CACHE_KEY and transformed with the config. A listener carrying PageCallback
                // 12 runs on the plan's scheduler when the key completes.
                FetchPlan fetchPlan = task.getPlan();
                CacheConfig config = (CacheConfig) parent.inputBuffers;
                CacheStore cacheStore = fetchPlan.store;
                KeyFuture cacheKeyCallback = fetchPlan.keySource.createFuture();
                KeyFuture builtCacheKey = cacheStore.submit(CacheOp.GET_CACHE_KEY, cacheKeyCallback).then(
                        new Transform(fetchPlan, 2, config)).build();

                PageCallback cacheKeyFetchResult = new PageCallback(fetchPlan, 12);
                Scheduler executorService = fetchPlan.scheduler;
                Listener listener = new Listener(builtCacheKey, 0, cacheKeyFetchResult);

                builtCacheKey.addListener(listener, executorService);

                // Wrap the cache key future and process the fetch result
                SignalFuture sigFuture = FutureWrapper.wrap(builtCacheKey);

                Step successStep = new Step(controller, 1);
                // Step 1 handles the completed key on the executor. Step 0 is attached only for
                // FetchException, so other failures pass through to the outer catch below.
                Ticket resultFuture = DisplayUtil.transform(sigFuture, successStep, executor);

                // Add error handling
                Step errorStep = new Step(controller, 0);
                sourceFuture = DisplayUtil.catching(resultFuture, FetchException.class, errorStep, executor);
            }

            // Both branches meet here, so the cached and freshly built paths run through the same
            // PASSTHROUGH mapping.
            future = DisplayUtil.transform(sourceFuture, ResponseMapper.PASSTHROUGH, executor);
        } else {
            future = DisplayUtil.immediateFuture(cachedResult);
        }

        SignalFuture sigFuture = FutureWrapper.wrap(future);
        Transform transformer = new Transform(this, 12, task);

        Ticket transformed = DisplayUtil.transformAsync(sigFuture, transformer, executor);

        ResponseMapper er = new ResponseMapper(23);

        // The final catch covers every Exception from the whole chain, so callers see a ticket
        // mapped by ResponseMapper rather than a failed one.
        return DisplayUtil.catching(transformed, Exception.class, er, executor);
    }

    /**
     * Passing a null task always takes the synchronous request-building branch of getOrFetch.
     */
    @Override
    public Ticket fetch(NetworkHelper networkHelper, FetchRequest fetchRequest) {
        return this.getOrFetch(networkHelper, fetchRequest, null);
    }

    /**
     * Reporting role: forwards the response code, exception and body, together with the stored
     * name and values, to the stored reporter with the leading flag set to true.
     */
    @Override
    public void reportFailure(String url, int responseCode, Throwable exception, byte[] responseBody, Map headers) {
        Reporter reporter = (Reporter) this.outputBuffers;
        ArrayList values = (ArrayList) this.inputBuffers;
        String name = (String) this.codec;
        reporter.report(true, responseCode, exception, responseBody, name, values);
    }

    @Override
    public MediaFormat getOutputFormat() {
        return ((MediaCodec) this.codec).getOutputFormat();
    }

    @Override
    public void setOutputSurface(Surface surface) {
        ((MediaCodec) this.codec).setOutputSurface(surface);
    }

    @Override
    public void flush() {
        ((MediaCodec) this.codec).flush();
    }

    @Override
    public void setParameters(Bundle params) {
        ((MediaCodec) this.codec).setParameters(params);
    }

    /**
     * Upload role: codec is the UploadSession, inputBuffers the AtomicReference a waiter watches,
     * and outputBuffers the PsRow being uploaded. It classifies the response, writes the status
     * for the row into the upload queue, logs it, and then publishes the result to the waiter.
     */
    @Override
    public void onUploadResult(int responseCode, Throwable exception, byte[] responseBody) {
        UploadSession processor = (UploadSession) this.codec;
        processor.ensureInitialized();
        PsRow row = (PsRow) this.outputBuffers;

        // Codes 200, 204 and 304 count as success, but success also needs a null exception; for
        // example, a 200 with an exception is logged as a failure.
        boolean isValidSuccessCode = (responseCode == 200 || responseCode == 204) ? true : (responseCode == 304);

        UploadResult uploadResult;
        if (isValidSuccessCode) {
            if (exception == null) {
                SgtmComponents components = ((SgtmClient) processor.client).components;
                SgtmClient.ensureInit(components);
                // log: [sgtm] Upload succeeded for row_id
                components.logger.debug(row.rowId, "[sgtm] Upload succeeded for row_id");
                uploadResult = UploadResult.SUCCESS;
            } else {
                // responseCode == success but exception != null → failure
                SgtmComponents components = ((SgtmClient) processor.client).components;
                SgtmClient.ensureInit(components);
                // error log: [sgtm] Upload failed for row_id. response, exception
                components.errorLogger.error(row.rowId, responseCode, exception, "[sgtm] Upload failed for row_id. response, exception");

                // Check if we should backoff
                String backoffCodesStr = (String) CacheRegistry.backoffCodes.get(null);
                // The configured codes are split on commas and compared as exact strings. With
                // "429,503", a 503 becomes BACKOFF and a 500 becomes FAILURE, and a space after a
                // comma would stop that entry from matching.
                List<String> backoffCodes = Arrays.asList(backoffCodesStr.split(","));
                if (backoffCodes.contains(String.valueOf(responseCode))) {
                    uploadResult = UploadResult.BACKOFF;
                } else {
                    uploadResult = UploadResult.FAILURE;
                }
            }
        } else {
            // log: error upload failed for row_id
            SgtmComponents components = ((SgtmClient) processor.client).components;
            SgtmClient.ensureInit(components);
            components.errorLogger.error(row.rowId, responseCode, exception, "[sgtm] Upload failed for row_id. response, exception");

            // Check if we should backoff
            String backoffCodesStr = (String) CacheRegistry.backoffCodes.get(null);
            List<String> backoffCodes = Arrays.asList(backoffCodesStr.split(","));
            if (backoffCodes.contains(String.valueOf(responseCode))) {
                uploadResult = UploadResult.BACKOFF;
            } else {
                uploadResult = UploadResult.FAILURE;
            }
        }

        // Update status in queue
        AtomicReference resultSignal = (AtomicReference) this.inputBuffers;
        UploadQueue queue = ((SgtmClient) processor.client).getQueue();
        long rowId = row.rowId;
        // The status carries the result's code, the row ID and the row's payload, so the queue
        // entry records how this upload ended.
        UploadStatus status = new UploadStatus(uploadResult.code, rowId, row.payload);

        // The queue is begun and prepared before the signal is created and the Resource is posted,
        // and the posted Resource carries both the signal and the status.
        queue.begin();
        queue.prepare();
        Signal queueEmptySignal = queue.newSignal(true);
        Resource factory = new Resource(queue, queueEmptySignal, status, 24);
        queue.post(factory);

        // log: Updated status for row_id
        SgtmComponents components = ((SgtmClient) processor.client).components;
        SgtmClient.ensureInit(components);
        components.logger.info("[sgtm] Updated status for row_id", rowId, uploadResult);

        // Notify waiting threads
        AtomicReference ref = resultSignal;
        // notifyAll requires holding the object's monitor, and setting the value inside the same
        // block means any thread woken from wait on this reference sees the result.
        synchronized (ref) {
            resultSignal.set(uploadResult);
            resultSignal.notifyAll();
        }
    }

    /**
     * A zero timeout means no free buffer returns -1 at once instead of blocking.
     */
    @Override
    public int dequeueInputBuffer() {
        return ((MediaCodec) this.codec).dequeueInputBuffer(0L);
    }

    /**
     * Reads outputBuffers as Attributes, so this is true once that instance holds at least one
     * entry.
     */
    public boolean hasEntries() {
        return !((Attributes) this.outputBuffers).entries.isEmpty();
    }

    @Override
    public void releaseOutputBuffer(int index, long renderTimestampNs) {
        ((MediaCodec) this.codec).releaseOutputBuffer(index, renderTimestampNs);
    }

    /**
     * Key role: codec holds the parameters, inputBuffers the key material, and outputBuffers the
     * optional key ID. Checks run in order: both parts present, material length equal to
     * keySizeBytes, then the ID requirement. Each failure calls KeyErrors.fail and returns null.
     */
    public GcmSivKey buildAesGcmSivKey() {
        GcmSivParams params = (GcmSivParams) this.codec;
        if (params != null) {
            PageCallback keyMaterial = (PageCallback) this.inputBuffers;
            if (keyMaterial != null) {
                if (params.keySizeBytes == ((ByteSeq) keyMaterial.value).bytes.length) {
                    GcmSivVariant variant = params.variant;
                    GcmSivVariant noPrefix = GcmSivVariant.NO_PREFIX;
                    if (variant != noPrefix && (Integer) this.outputBuffers == null) {
                        KeyErrors.fail("Cannot create key without ID requirement with parameters with ID requirement");
                        return null;
                    }
                    // Reaching here means either a prefixed variant with an ID, or NO_PREFIX
                    // without one; NO_PREFIX given an ID falls through to the failure below.
                    if (variant != noPrefix || (Integer) this.outputBuffers == null) {
                        // Output prefix: a marker byte followed by the key ID
                        ByteSeq outputPrefix;
                        if (variant == noPrefix) {
                            outputPrefix = ByteSeq.copyOf(new byte[0]);
                        } else if (variant == GcmSivVariant.ZERO_PREFIX) {
                            // ByteBuffer writes big-endian, so ID 0x01020304 gives the prefix
                            // bytes 00 01 02 03 04; ONE_PREFIX below gives 01 01 02 03 04.
                            outputPrefix = ByteSeq.copyOf(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer) this.outputBuffers).intValue()).array());
                        } else {
                            if (variant != GcmSivVariant.ONE_PREFIX) {
                                StateErrors.fail("Unknown AesGcmSivParameters.Variant: ".concat(String.valueOf(variant)));
                                return null;
                            }
                            outputPrefix = ByteSeq.copyOf(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer) this.outputBuffers).intValue()).array());
                        }
                        return new GcmSivKey(params, keyMaterial, outputPrefix, (Integer) this.outputBuffers);
                    }
                    KeyErrors.fail("Cannot create key with ID requirement with parameters without ID requirement");
                    return null;
                }
                KeyErrors.fail("Key size mismatch");
                return null;
            }
        }
        KeyErrors.fail("Cannot build without parameters and/or key material");
        return null;
    }

    @Override
    public Object getValue() {
        return null;
    }

    /**
     * Runs the same checks in the same order as buildAesGcmSivKey, on MAC parameters.
     */
    public MacKey buildHmacKey() {
        MacParams params = (MacParams) this.codec;
        if (params != null) {
            PageCallback keyMaterial = (PageCallback) this.inputBuffers;
            if (keyMaterial != null) {
                if (params.keySizeBytes == ((ByteSeq) keyMaterial.value).bytes.length) {
                    MacVariant variant = params.variant;
                    MacVariant noPrefix = MacVariant.NO_PREFIX;
                    if (variant != noPrefix && (Integer) this.outputBuffers == null) {
                        KeyErrors.fail("Cannot create key without ID requirement with parameters with ID requirement");
                        return null;
                    }
                    if (variant != noPrefix || (Integer) this.outputBuffers == null) {
                        // Output prefix: a marker byte followed by the key ID
                        ByteSeq outputPrefix;
                        if (variant == noPrefix) {
                            outputPrefix = ByteSeq.copyOf(new byte[0]);
                        } else if (variant != MacVariant.ZERO_PREFIX && variant != MacVariant.ZERO_PREFIX_ALT) {
                            if (variant != MacVariant.ONE_PREFIX) {
                                StateErrors.fail("Unknown HmacParameters.Variant: ".concat(String.valueOf(variant)));
                                return null;
                            }
                            outputPrefix = ByteSeq.copyOf(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer) this.outputBuffers).intValue()).array());
                        } else {
                            outputPrefix = ByteSeq.copyOf(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer) this.outputBuffers).intValue()).array());
                        }
                        // The MacKey is built from the parameters and the prefix.
                        return new MacKey((MacParams) this.codec, outputPrefix);
                    }
                    KeyErrors.fail("Cannot create key with ID requirement with parameters without ID requirement");
                    return null;
                }
                KeyErrors.fail("Key size mismatch");
                return null;
            }
        }
        KeyErrors.fail("Cannot build without parameters and/or key material");
        return null;
    }

    /**
     * The cached buffer arrays are dropped before the codec is released, so buffer lookups after
     * release cannot return a stale array.
     */
    @Override
    public void release() {
        this.inputBuffers = null;
        this.outputBuffers = null;
        ((MediaCodec) this.codec).release();
    }

    /**
     * Prints a text dump of every pool when the POOL_DUMP debug flag is on. The dump starts with
     * the PoolStats counters. Each pool line shows its position, the entry, '#' and the key's
     * hash, then one [O] per queued record and [ ] for each free slot up to maxEntries; for
     * example, one record with maxEntries 4 prints [O][ ][ ][ ].
     */
    public void dumpPoolCollection() {
        CacheConfig config = (CacheConfig) this.inputBuffers;
        FlagKey key = FlagRegistry.POOL_DUMP;
        RemoteFlags flags = DebugFlags.flags;
        boolean enabled = (Boolean) flags.enabled.get(key);

        if (enabled) {
            StringBuilder builder = new StringBuilder();
            builder.append(config.name);
            builder.append(" PoolCollection");

            PoolStats stats = (PoolStats) this.outputBuffers;
            long c0 = stats.poolsMissing;
            long c1 = stats.poolsCreated;
            long c2 = stats.poolsRemoved;
            long c3 = stats.entriesAdded;
            long c4 = stats.noEntriesRetrieved;

            builder.append("\n\tPool does not exist: " + c0 +
                    "\n\tNew pools created: " + c1 +
                    "\n\tPools removed: " + c2 +
                    "\n\tEntries added: " + c3 +
                    "\n\tNo entries retrieved: " + c4 + "\n");

            int count = 0;
            Set entries = ((ConcurrentHashMap<?, ?>) this.codec).entrySet();
            Iterator iter = entries.iterator();

            while (iter.hasNext()) {
                Entry mapEntry = (Entry) iter.next();
                ++count;
                builder.append(count);
                builder.append(". ");
                builder.append(mapEntry.getValue());
                builder.append("#");
                builder.append(((CacheKey) mapEntry.getKey()).hashCode());
                builder.append("    ");

                int j = 0;
                while (true) {
                    CacheEntry value = (CacheEntry) mapEntry.getValue();
                    // Pruning inside the loop means each size check sees the queue after
                    // CacheEntry.prune has run.
                    value.prune();
                    if (j >= value.queue.size()) {
                        break;
                    }
                    builder.append("[O]");
                    ++j;
                }

                CacheEntry pruned = (CacheEntry) mapEntry.getValue();
                pruned.prune();
                int i = pruned.queue.size();
                while (i < config.maxEntries) {
                    builder.append("[ ]");
                    ++i;
                }

                builder.append("\n");
                CacheEntry cacheEntry = (CacheEntry) mapEntry.getValue();
                EntryStats entryStats = cacheEntry.stats;
                long created = entryStats.created;
                long lastAccessed = entryStats.lastAccessed;
                int accesses = entryStats.accesses;
                long validEntries = entryStats.validEntries;
                long staleEntries = entryStats.staleEntries;

                builder.append("Created: " + created +
                        " Last accessed: " + lastAccessed +
                        " Accesses: " + accesses +
                        "\nEntries retrieved: Valid: " + validEntries +
                        " Stale: " + staleEntries);
                builder.append("\n");
            }

            // Pads the listing with bare numbered lines up to maxPools, so 2 pools with maxPools 5
            // add "3.", "4." and "5.".
            while (count < config.maxPools) {
                ++count;
                builder.append(count);
                builder.append(".\n");
            }

            String dump = builder.toString();
            Config.print(dump);
        }
    }

}
