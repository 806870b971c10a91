/*
 * One class serves many unrelated roles: each constructor sets kind and fills the three untyped
 * slots, and each method casts those slots to the types it needs, so a method works only on an
 * instance built by the matching constructor. A loader keeps its executor in primary, its running
 * LoadTask in secondary and a fatal IOException in tertiary; startLoading, maybeThrowError,
 * cancelLoading and release coordinate through them. The constraint tracker keeps a lock object in
 * primary and its controller array in tertiary, and replace, reset and areAllConstraintsMet all
 * synchronize on that lock. Other layouts include a trimmed line reader with a pushback queue, a
 * ViewModel lookup, extractor sniffing plus a metadata track writer, image header reading through
 * a rewindable stream, a work-request builder that rotates its id after each build, and HTTP
 * callbacks that cache a resolved URL. The companion object adds little-endian byte helpers and a
 * preference write that reports failure as an exception.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.top.Ps2Games.Downloade.ExtractForegroundService
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.bumptech.glide.load.ImageHeaderParser
import com.google.android.datatransport.Priority
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.extractor.DefaultExtractorInput
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorOutput
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.extractor.ts.SectionPayloadReader
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.ParsableByteArray
import com.google.android.exoplayer2.util.TimestampAdjuster
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.upstream.Loader
import com.google.common.io.ByteStreams
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.ImageHeaderParserUtils
import com.bumptech.glide.load.data.InputStreamRewinder
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Shared holder whose meaning of the three slots depends on [kind].
 */
@Suppress("UNCHECKED_CAST")
class GenericHolder : ImageStreamReader, SectionPayloadReader, okhttp3.Callback, AsyncWork, ValueProvider,
    ErrorThrower, CancelListener {
    /**
     * Every constructor sets this; among the methods, only toString branches on it.
     */
    @JvmField
    var kind: Int = 0
    /**
     * Per layout: loader executor, constraint lock, current lookahead line, 8-byte scratch buffer
     * (kind 22), ObjectPool, priority for the BackendContext builder, or the current extractor
     * input.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Per layout: the running LoadTask, backend name, BufferedReader, ViewModelStore, extractor
     * registry, Format, InputStreamRewinder, work id or cache map.
     */
    @JvmField
    var secondary: Any? = null
    /**
     * Per layout: fatal IOException, controller array, pushback queue, ViewModel factory, chosen
     * extractor, TimestampAdjuster, ArrayPool or TaskSpec.
     */
    @JvmField
    var tertiary: Any? = null

    companion object {
        @JvmField
        var sharedInstance: GenericHolder? = null

        @JvmField
        val lock0 = Any()
        /**
         * The loader's retry decisions: retry (with the default delay), do not retry, and do not
         * retry because the error is fatal.
         */
        @JvmField
        val EMPTY_RESULT: Loader.LoadErrorAction = Loader.RETRY
        @JvmField
        val BUFFERING_RESULT: Loader.LoadErrorAction = Loader.DONT_RETRY
        @JvmField
        val DOWNLOAD_CANCELLED: Loader.LoadErrorAction = Loader.DONT_RETRY_FATAL
        @JvmField
        val CANCEL_RESULT: Loader.LoadErrorAction = Loader.DONT_RETRY
        @JvmField
        val FAILED_RESULT: Loader.LoadErrorAction = Loader.DONT_RETRY_FATAL

        /**
         * Combines two bytes at offset into an unsigned little-endian value, so bytes 0x34, 0x12
         * give 0x1234 = 4660; offset + 1 must be inside the array.
         */
        @JvmStatic
        fun readUnsignedShortLe(offset: Int, bytes: ByteArray): Int {
            // The 0xff mask stops sign extension: byte 0xF0 becomes 240 instead of -16.
            val low = bytes[offset].toInt() and 0xff
            return (bytes[offset + 1].toInt() and 0xff) shl 8 or low
        }

        /**
         * ByteStreams.read keeps reading until length bytes arrive or the stream ends, so a short
         * count can only mean the stream ended early; the buffer is filled from index 0 and must
         * hold at least length bytes.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readFully(stream: InputStream, buffer: ByteArray, length: Int) {
            if (ByteStreams.read(stream, buffer, 0, length) != length) {
                throw EOFException("Could not fill buffer")
            }
        }

        @JvmStatic
        fun getAppSetIdPreferences(context: Context): SharedPreferences {
            // Mode 0 is Context.MODE_PRIVATE.
            return context.getSharedPreferences("app_set_id_storage", 0)
        }

        /**
         * Writes the current wall-clock time in milliseconds to the preferences above and raises
         * AppSetIdStoreException when the write is not persisted.
         */
        @JvmStatic
        @Throws(AppSetIdStoreException::class)
        fun storeAppSetIdLastUsedTime(context: Context) {
            val sharedPreferences = getAppSetIdPreferences(context)
            val now = System.currentTimeMillis()
            // commit runs synchronously and returns whether the write reached storage; apply would
            // give no result to check.
            if (!sharedPreferences.edit().putLong("app_set_id_last_used_time", now).commit()) {
                val s = context.packageName.toString()
                if (s.isNotEmpty()) "Failed to store app set ID last used time for App $s"
                throw AppSetIdStoreException("Failed to store the app set ID last used time.")
            }
        }
    }

    /**
     * Leaves all three slots null, so the caller must fill them before calling any method that
     * casts them.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * True whenever a LoadTask sits in secondary; startLoading puts it there.
     */
    fun isLoading(): Boolean {
        return (secondary as LoadTask?) != null
    }

    /**
     * Builder layout: secondary holds the backend name, primary the Priority and tertiary the
     * optional extras. Every missing required field is reported at once, so with both unset the
     * message is "Missing required properties: backendName priority".
     */
    fun build(): BackendContext {
        // Each name starts with a space, so concatenating the names gives a space-separated list
        // after the colon.
        var missing = if ((secondary as String?) == null) " backendName" else ""
        if ((primary as Priority?) == null) {
            missing += " priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return BackendContext(secondary as String, tertiary as ByteArray?, primary as Priority)
    }

    /**
     * Loader layout: tertiary holds a fatal IOException, and startLoading resets it to null.
     */
    fun hasFatalError(): Boolean {
        return (tertiary as IOException?) != null
    }

    /**
     * Pool layout: primary is the ObjectPool and secondary the factory. The pool is tried first
     * and the factory is used only on a miss. A Poolable has its verifier flag cleared here and
     * set again by recycle, so each acquire/recycle pair toggles it once.
     */
    fun acquire(): Any? {
        var instance: Any? = (primary as ObjectPool).acquire()
        if (instance == null) {
            instance = (secondary as ObjectFactory).create()
            if (Log.isLoggable("FactoryPools", 2)) {
                instance!!.javaClass.toString()
            }
        }
        if (instance is Poolable) {
            instance.getStateVerifier().released = false
        }
        return instance
    }

    /**
     * Runs three passes under the shared lock. The first detaches this holder from each controller
     * that has a callback and announces null with the controller's current value. The second hands
     * every controller the new work specs. The third reattaches this holder where it is not
     * already the callback and announces the current value again.
     */
    fun replace(workSpecs: Iterable<*>) {
        synchronized(primary!!) {
            for (controller in tertiary as Array<ConstraintController>) {
                if (controller.callback != null) {
                    controller.callback = null
                    controller.updateCallback(null, controller.currentValue)
                }
            }
            for (controller in tertiary as Array<ConstraintController>) {
                controller.replace(workSpecs)
            }
            for (controller in tertiary as Array<ConstraintController>) {
                if (controller.callback !== this) {
                    controller.callback = this
                    controller.updateCallback(this, controller.currentValue)
                }
            }
        }
    }

    /**
     * Uses kind 22's 4-byte buffer in tertiary and either reads exactly 4 bytes or throws
     * EOFException. For example, bytes 01 00 00 80 give 0x80000001, which is -2147483647 as an
     * Int.
     */
    @Throws(IOException::class)
    fun readLittleEndianInt(stream: InputStream): Int {
        val buffer = tertiary as ByteArray
        readFully(stream, buffer, 4)
        val low = buffer[0].toInt() and 0xff or (buffer[1].toInt() and 0xff shl 8)
        val highLow = buffer[2].toInt() and 0xff
        // Kotlin's infix and, shl and or share one precedence level and group left to right, so
        // each byte is masked before it is shifted.
        return low or ((buffer[3].toInt() and 0xff shl 8 or highLow) shl 16)
    }

    /**
     * Line-reader layout (kind 14): primary is the lookahead line, tertiary a queue of pushed-back
     * lines and secondary the reader. Sources are checked in order: the cached line, then the
     * queue head, then the reader. Queued lines are returned as they are, even when blank, while
     * reader lines are trimmed and blank ones skipped. For example, "  a ", "" and "b" yield "a"
     * and then "b".
     */
    @Throws(IOException::class)
    fun hasNextLine(): Boolean {
        if ((primary as String?) != null) {
            return true
        }
        val pending = tertiary as ArrayDeque<*>
        if (!pending.isEmpty()) {
            primary = pending.poll() as String
            return true
        }
        // skips blank lines, keeping the trimmed text as the current line
        var line: String
        do {
            val raw = (secondary as BufferedReader).readLine()
            // primary gets the raw value before the null check, so at end of stream it is left
            // null and a later call goes back to the reader instead of returning stale text.
            primary = raw
            if (raw == null) {
                return false
            }
            line = raw.trim()
            primary = line
        } while (line.isEmpty())
        return true
    }

    /**
     * ViewModel layout (kind 27): secondary is the store, tertiary the factory and primary the
     * default extras. An instance of the requested class stored under key is reused, after
     * onRequery when the factory supports it. Any other stored value, or none, leads to a new
     * model created through the factory and stored under key.
     */
    fun getModel(key: String, modelClass: Class<*>): ViewModel {
        val store = secondary as ViewModelStore
        val model = store.get(key)
        val factory = tertiary as ViewModelProvider.Factory
        @Suppress("UNCHECKED_CAST")
        val viewModelClass = modelClass as Class<ViewModel>
        if (modelClass.isInstance(model)) {
            if (factory is ViewModelProvider.OnRequeryFactory) {
                factory.onRequery(model as ViewModel)
            }
            return model as ViewModel
        }
        // MutableCreationExtras copies the given extras, so adding the key below leaves the shared
        // defaults unchanged.
        val extras = MutableCreationExtras(primary as CreationExtras)
        extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = key
        val viewModel: ViewModel = try {
            factory.create(viewModelClass, extras)
        } catch (e: AbstractMethodError) {
            factory.create(viewModelClass)
        }
        // put clears the model it displaces under that key.
        store.put(key, viewModel)
        return viewModel
    }

    /**
     * Reports the read position of the input most recently set by sniffExtractorFromStream, or -1
     * before any input exists.
     */
    fun getPosition(): Long {
        val input = primary as DefaultExtractorInput?
        return if (input != null) input.position else -1L
    }

    /**
     * Marks a Poolable as released, then resets the instance according to the resetter's type
     * before returning it to the pool. Type 8 skips the reset; any other type requires the
     * instance to be a MutableList, which gets cleared. The result is whatever the pool's release
     * reports.
     */
    fun recycle(instance: Any?): Boolean {
        if (instance is Poolable) {
            instance.getStateVerifier().released = true
        }
        when ((tertiary as PoolResetter).type) {
            8 -> {}
            else -> (instance as MutableList<*>).clear()
        }
        return (primary as ObjectPool).release(instance)
    }

    /**
     * Rejects null here so that build can rely on secondary being set whenever it is non-null.
     */
    fun setBackendName(name: String?) {
        if (name == null) {
            throw NullPointerException("Null backendName")
        }
        secondary = name
    }

    /**
     * Under the shared lock, looks for the first controller whose current value is known, that
     * reports it as constrained, and that tracks this work spec id. Controllers with a null value
     * never block the work. For example, one charging controller that is constrained and lists
     * "w1" makes the method return false for "w1" and true for "w2".
     */
    fun areAllConstraintsMet(workSpecId: String): Boolean {
        synchronized(primary!!) {
            var constrained: ConstraintController? = null
            for (controller in tertiary as Array<ConstraintController>) {
                val value = controller.currentValue
                if (value != null && controller.isConstrained(value) && controller.matchingWorkSpecIds.contains(workSpecId)) {
                    constrained = controller
                    break
                }
            }
            if (constrained != null) {
                Log.d("WorkConstraintsTracker", "Constraints not met for Work ($workSpecId)")
            }
            return constrained == null
        }
    }

    /**
     * Lifecycle layout (kind 24): primary holds the runnable posted last. That runnable is run
     * right away before the new one is queued, so an earlier event is always handled before a
     * later one. Its executed flag makes it do nothing when the Handler reaches it later.
     * postAtFrontOfQueue puts each new event ahead of any other pending messages.
     */
    fun dispatch(event: Lifecycle.Event) {
        val last = primary as Runnable?
        last?.run()
        val registry = secondary as LifecycleRegistry
        var executed = false
        val runnable = Runnable {
            if (!executed) {
                executed = true
                registry.handleLifecycleEvent(event)
            }
        }
        primary = runnable
        (tertiary as Handler).postAtFrontOfQueue(runnable)
    }

    /**
     * Kind 21: keys are wrapped in ByteBuffer because ByteBuffer compares content, while arrays
     * compare by identity. A missing key returns an empty immutable list.
     */
    fun getListFromWorkSpecCache(key: ByteArray): List<*> {
        val list = (secondary as ConcurrentHashMap<Any, Any?>)[java.nio.ByteBuffer.wrap(key)] as List<*>?
        return list ?: Collections.emptyList<Any>()
    }

    /**
     * Metadata layout (kind 20): the constructor put the Format in secondary. This call stores the
     * adjuster in tertiary and the new metadata TrackOutput in primary, and it must come before
     * consume. generateNewId has to run before trackId is read.
     */
    override fun init(adjuster: TimestampAdjuster, sink: ExtractorOutput, ids: TsPayloadReader.TrackIdGenerator) {
        tertiary = adjuster
        ids.generateNewId()
        val writer = sink.track(ids.trackId, C.TRACK_TYPE_METADATA)
        primary = writer
        writer.format(secondary as Format)
    }

    /**
     * Under the shared lock, each controller that tracks any work specs has them cleared and is
     * removed as a listener from its tracker; controllers tracking nothing are left as they are.
     */
    fun reset() {
        synchronized(primary!!) {
            for (controller in tertiary as Array<ConstraintController>) {
                val matching = controller.matchingWorkSpecs
                if (!matching.isEmpty()) {
                    matching.clear()
                    controller.tracker.removeListener(controller)
                }
            }
        }
    }

    /**
     * Event layout (kind 25): secondary is the BackendContext, tertiary the payload encoding and
     * primary the transport. The event keeps the backend name and extras but uses default
     * priority. It is stamped with the transport's wall and uptime clocks, its message is encoded
     * into memory, and it is scheduled on the scheduler's executor, so this method returns before
     * delivery.
     */
    fun logEvent(event: ClientEvent) {
        val callback = TaskCallback(12)
        val context = secondary as BackendContext
        val encoding = tertiary as PayloadEncoding
        val transport = primary as EventTransport
        val priority = Priority.DEFAULT
        val builder = BackendContext.builder()
        builder.setBackendName(context.backendName)
        // The builder is itself a GenericHolder whose build reads primary as the priority and
        // tertiary as the extras, so these slots are written directly.
        builder.primary = priority
        builder.tertiary = context.extras
        val eventContext = builder.build()
        val eventBuilder = EventBuilder(2)
        eventBuilder.metadata = HashMap()
        eventBuilder.eventMillis = transport.wallClock.getTime()
        eventBuilder.uptimeMillis = transport.uptimeClock.getTime()
        eventBuilder.transportName = "FCM_CLIENT_EVENT_LOGGING"
        val message = event.message
        val encoder = Encoders.DEFAULT
        val stream = ByteArrayOutputStream()
        try {
            encoder.encode(message, stream)
        } catch (e: IOException) {
            // an encoding failure keeps whatever was written so far
        }
        val bytes = stream.toByteArray()
        eventBuilder.payload = EncodedPayload(encoding, bytes)
        eventBuilder.code = null
        val transportEvent = eventBuilder.build()
        val scheduler = transport.scheduler as EventScheduler
        val task = ScheduleRunnable(scheduler, eventContext, callback, transportEvent, 0)
        scheduler.executor.execute(task)
    }

    fun onExtractProgress(percent: Int) {
        val job = primary as ExtractJob
        ExtractJob.MAIN_HANDLER.post(ProgressRunnable(job, percent, 2))
        val now = System.currentTimeMillis()
        // the service is updated at most once a second, and always at completion
        if (percent >= 100 || now - job.lastProgressTime >= 1000L) {
            // Example: with lastProgressTime 5000, a call at 5600 with 40 sends nothing, a call at
            // 6000 with 41 sends and stores 6000, and a call at 6200 with 100 sends anyway.
            job.lastProgressTime = now
            val intent = Intent(job.context, ExtractForegroundService::class.java)
            intent.action = "UPDATE_EXTRACT_PROGRESS"
            intent.putExtra("percent", percent)
            job.sendServiceIntent(intent)
        }
    }

    /**
     * Glide's InputStreamRewinder stops enlarging its mark buffer from here on, so a later rewind
     * only works within what has already been buffered.
     */
    override fun stopGrowingBuffers() {
        (secondary as InputStreamRewinder).fixMarkLimits()
    }

    /**
     * cancel(true) interrupts the running task. The callback is queued before shutdown, so it runs
     * after work already on the executor. shutdown lets queued work finish but rejects new work,
     * so no task can start after this.
     */
    fun release(callback: ReleaseCallback?) {
        val task = secondary as LoadTask?
        task?.cancel(true)
        val executor = primary as ExecutorService
        if (callback != null) {
            executor.execute(ReleaseRunnable(callback, 13))
        }
        executor.shutdown()
    }

    /**
     * Reads the adjuster's last adjusted timestamp and its offset, each under the adjuster's lock.
     * When the offset differs from the format's subsample offset, the format is rebuilt and
     * announced again before any data. The whole remaining section is then written as one
     * key-frame sample. For example, an offset of 1000000 against a format offset of 0 produces a
     * new format first.
     */
    override fun consume(data: ParsableByteArray) {
        Assertions.checkStateNotNull(tertiary as TimestampAdjuster?)
        Util.SDK_INT
        val adjuster = tertiary as TimestampAdjuster
        val sampleTime = synchronized(adjuster) {
            adjuster.lastAdjustedTimestampUs
        }
        val offsetAdjuster = tertiary as TimestampAdjuster
        val offset = synchronized(offsetAdjuster) {
            offsetAdjuster.timestampOffsetUs
        }
        // When either value equals -9223372036854775807 the section is dropped without output.
        if (sampleTime != -9223372036854775807L && offset != -9223372036854775807L) {
            val format = secondary as Format
            if (offset != format.subsampleOffsetUs) {
                val formatBuilder = format.buildUpon()
                formatBuilder.setSubsampleOffsetUs(offset)
                val updated = formatBuilder.build()
                secondary = updated
                (primary as TrackOutput).format(updated)
            }
            val size = data.bytesLeft()
            (primary as TrackOutput).sampleData(data, size)
            (primary as TrackOutput).sampleMetadata(sampleTime, C.BUFFER_FLAG_KEY_FRAME, size, 0, null)
        }
    }

    /**
     * URL layout: primary is the resolver, secondary the cache key and tertiary the listener. A
     * failed status or missing body clears the pending key and posts the response to the listener.
     * A success stores the "url" value with an anchor time and an expiry, where expires_in is in
     * seconds and defaults to 3600. For example, expires_in 600 at elapsed 50000 gives expiry
     * 650000. Every listener call is posted to the resolver's Handler.
     */
    override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
        val listener = tertiary as UrlListener
        val key = secondary as String
        val resolver = primary as UrlResolver
        try {
            try {
                val body = if (response.isSuccessful) response.body else null
                if (body == null) {
                    resolver.clearPending(key)
                    (resolver.handler as Handler).post(EventRunnable(listener, 13, response))
                } else {
                    val json = com.google.gson.JsonParser.parseString(body.string()).asJsonObject
                    val url = json.get("url").asString
                    val expiresIn = if (json.has("expires_in")) json.get("expires_in").asLong else 3600L
                    val now = SystemClock.elapsedRealtime()
                    val store = resolver.store as SecureCoinStore
                    store.storeSecure(key, url)
                    store.putSecureLong(key + "_anchor", now)
                    store.putSecureLong(key + "_expiry", expiresIn * 1000L + now)
                    store.storeSecure("has_error_$key", "false")
                    (resolver.handler as Handler).post(ResultRunnable(listener, url, 5))
                }
            } catch (failure: Throwable) {
                // The close error is attached as suppressed, so the original failure stays the one
                // rethrown to the outer catch.
                try {
                    response.close()
                } catch (closeFailure: Throwable) {
                    failure.addSuppressed(closeFailure)
                }
                throw failure
            }
            response.close()
        } catch (e: Exception) {
            // Any Exception, whether from parsing, a missing "url" or storage, clears the pending
            // key and reports the failure to the listener.
            resolver.clearPending(key)
            e.message
            (resolver.handler as Handler).post(FailureRunnable(listener, e, 1))
        }
    }

    /**
     * Returns the future right away; the runnable on the executor is what completes it.
     */
    override fun startWork(): ListenableResult {
        val result = ResultFuture()
        val work = WorkRunnable(this, 13, result)
        (primary as ExecutorService).execute(work)
        return result.future
    }

    /**
     * Builds a new scheduler on every call from the current values of the three providers.
     */
    override fun get(): Any {
        val context = (secondary as ContextHolder).context as Context
        val store = (tertiary as EventStoreProvider).get() as EventStore
        val config = (primary as ConfigProvider).get() as SchedulerConfig
        return EventJobScheduler(context, store, config)
    }

    /**
     * Clearing primary consumes the lookahead, so the next hasNextLine moves on.
     */
    @Throws(IOException::class)
    fun nextLine(): String {
        if (!hasNextLine()) {
            throw NoSuchElementException()
        }
        val line = primary as String
        primary = null
        return line
    }

    /**
     * A stored fatal IOException is thrown first. A task's error is thrown only once errorCount
     * exceeds minRetryCount; with minRetryCount 3, the first three errors stay silent and the
     * fourth is thrown.
     */
    @Throws(IOException::class)
    override fun maybeThrowError() {
        val error = tertiary as IOException?
        if (error != null) {
            throw error
        }
        val task = secondary as LoadTask?
        if (task != null) {
            val taskError = task.currentError
            if (taskError != null && task.errorCount > task.minRetryCount) {
                throw taskError
            }
        }
    }

    /**
     * Requires a running task and cancels it without interrupting its thread, unlike release.
     */
    fun cancelLoading() {
        val task = secondary as LoadTask?
        Checks.checkNotNull(task)
        task!!.cancel(false)
    }

    /**
     * Extractor layout (kind 5): secondary is the registry, tertiary the chosen extractor and
     * primary the current input. Every call replaces the input, but once an extractor is chosen it
     * is kept without sniffing again. A single candidate is used without sniffing. After each
     * failed sniff, the read position must still be the start position and the peek position is
     * reset, so the next candidate sees the same bytes.
     */
    @Throws(IOException::class)
    fun sniffExtractorFromStream(
        reader: com.google.android.exoplayer2.upstream.DataReader,
        uri: Uri,
        map: Map<String, List<String>>,
        position: Long,
        length: Long,
        output: ExtractorOutput
    ) {
        val input = DefaultExtractorInput(reader, position, length)
        primary = input
        if ((tertiary as Extractor?) != null) return

        val registry = secondary as DefaultExtractorsFactory
        // candidates from the content type first, then from the uri, then the rest in default order
        val extractors: Array<Extractor> = registry.createExtractors(uri, map)
        if (extractors.size != 1) {
            for (extractor in extractors) {
                var consistent: Boolean
                try {
                    if (extractor.sniff(input)) {
                        tertiary = extractor
                        input.resetPeekPosition()
                        break
                    }
                    consistent = (tertiary as Extractor?) != null || input.position == position
                } catch (e: EOFException) {
                    // Running out of data while sniffing counts as a non-match, and the loop goes
                    // on to the next candidate.
                    consistent = (tertiary as Extractor?) != null || input.position == position
                } catch (e: Throwable) {
                    // Any other failure is rethrown after the same position check.
                    Assertions.checkState((tertiary as Extractor?) != null || input.position == position)
                    input.resetPeekPosition()
                    throw e
                }
                Assertions.checkState(consistent)
                input.resetPeekPosition()
            }

            if ((tertiary as Extractor?) == null) {
                // Lists each candidate's simple class name, as in "None of the available
                // extractors (A, B) could read the stream."
                val builder = StringBuilder("None of the available extractors (")
                Util.SDK_INT
                val names = StringBuilder()
                for (index in extractors.indices) {
                    names.append(extractors[index].javaClass.simpleName)
                    if (index < extractors.size - 1) names.append(", ")
                }
                val message = builder.append(names.toString()).append(") could read the stream.").toString()
                throw UnrecognizedInputFormatException(message, uri)
            }
        } else tertiary = extractors[0]

        (tertiary as Extractor).init(output)
    }

    /**
     * Extraction layout: primary is the job and tertiary the listener. The job is marked stopped
     * and unregistered, and a pending restart runs before the cancellation check, so a cancelled
     * job still restarts. A "CANCELLED" message suppresses the listener event; any other failure
     * is posted on the main handler.
     */
    fun onExtractFailed(e: Exception) {
        val job = primary as ExtractJob
        job.running = false
        JobRegistry.getInstance().remove(job)
        if (job.restartPending) {
            job.restartPending = false
            job.restart()
        }
        if ("CANCELLED" == e.message) {
            return
        }
        ExtractJob.MAIN_HANDLER.post(EventRunnable(this, 21, tertiary as ExtractListener?))
    }

    /**
     * A network failure clears the pending key and posts the exception to the listener through the
     * resolver's Handler.
     */
    override fun onFailure(call: okhttp3.Call, e: IOException) {
        val key = secondary as String
        val resolver = primary as UrlResolver
        resolver.clearPending(key)
        e.message
        (resolver.handler as Handler).post(EventRunnable(tertiary as UrlListener, 12, e))
    }

    /**
     * Kind 18 prints the name followed by the node values in braces. Iteration starts after the
     * head node, which holds no value. Arrays print through deepToString with the outer brackets
     * removed: an int array {1, 2} gives "[[1, 2]]" and then "[1, 2]". Null values print as
     * "null".
     */
    override fun toString(): String {
        when (kind) {
            18 -> {
                val builder = StringBuilder(32)
                builder.append(secondary as String?)
                builder.append('{')
                var node = (tertiary as ValueNode).next as ValueNode?
                var separator = ""
                while (node != null) {
                    val value = node.value
                    builder.append(separator)
                    if (value != null && value.javaClass.isArray) {
                        // deepToString of a one-element array, without its brackets
                        val text = Arrays.deepToString(arrayOf<Any?>(value))
                        builder.append(text, 1, text.length - 1)
                    } else {
                        builder.append(value)
                    }
                    node = node.next as ValueNode?
                    separator = ", "
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Animation layout: secondary is the view, tertiary its parent and primary the effect.
     * endViewTransition lets the parent drop a view it was keeping on screen for a removal
     * transition, and only then is the effect marked complete.
     */
    override fun onCancel() {
        val view = secondary as View
        view.clearAnimation()
        (tertiary as ViewGroup).endViewTransition(view)
        (primary as EffectInfo).complete()
    }

    /**
     * Rewinding first means header reads done earlier do not consume bytes the decoder needs.
     * BitmapFactory returns null when it produces no bitmap.
     */
    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        val stream = (secondary as InputStreamRewinder).rewindAndGet()
        return BitmapFactory.decodeStream(stream, null, options)
    }

    /**
     * Must run on a Looper thread, and only while no task is stored. The fatal error is cleared,
     * the task is stored and submitted, and the elapsedRealtime start time is returned to the
     * caller.
     */
    fun startLoading(loadable: Loadable, callback: LoadCallback, retryCount: Int): Long {
        val looper = Looper.myLooper()
        Checks.checkNotNull(looper)
        tertiary = null
        val startTime = SystemClock.elapsedRealtime()
        val task = LoadTask(this, looper, loadable, callback, retryCount, startTime)
        Checks.checkState((secondary as LoadTask?) == null)
        secondary = task
        task.currentError = null
        (primary as ExecutorService).execute(task)
        return startTime
    }

    @Throws(IOException::class)
    override fun getOrientation(): Int {
        // The stream is rewound before every header query, so orientation and type can be read in
        // either order.
        val stream = (secondary as InputStreamRewinder).rewindAndGet()
        return ImageHeaderParserUtils.getOrientation(primary as ArrayList<ImageHeaderParser>, stream, tertiary as ArrayPool)
    }

    @Throws(IOException::class)
    override fun getImageType(): ImageType {
        val stream = (secondary as InputStreamRewinder).rewindAndGet()
        return ImageHeaderParserUtils.getType(primary as ArrayList<ImageHeaderParser>, stream, tertiary as ArrayPool)
    }

    /**
     * Builder layout: secondary is the UUID, tertiary the TaskSpec and primary the tags. The task
     * is created from the current values and then checked. If the check throws, the builder keeps
     * its id and spec; otherwise it gets a new id and a new spec object.
     */
    fun buildRequest(): WorkTask {
        val id = secondary as UUID
        val spec = tertiary as TaskSpec
        val tags = primary as LinkedHashSet<*>
        val task = WorkTask(id, spec, tags)
        val constraints = (tertiary as TaskSpec).constraints
        // True if there is any content URI trigger, or if battery-not-low, charging or idle is
        // required; requiresCharging alone makes an expedited build throw.
        val hasOtherConstraints = !((constraints.contentUriTriggers as Collection<*>).isEmpty() &&
                !constraints.requiresBatteryNotLow && !constraints.requiresCharging && !constraints.requiresDeviceIdle)
        val current = tertiary as TaskSpec
        if (current.expedited) {
            if (hasOtherConstraints) {
                throw IllegalArgumentException("Expedited jobs only support network and storage constraints")
            }
            if (current.initialDelay > 0L) {
                throw IllegalArgumentException("Expedited jobs cannot be delayed")
            }
        }
        // the next request built from here gets a fresh id and a copy of the spec
        val newId = UUID.randomUUID()
        secondary = newId
        val idText = newId.toString()
        val other = tertiary as TaskSpec
        val input = TaskData(other.input)
        val output = TaskData(other.output)
        val otherConstraints = other.constraints
        val copiedConstraints = TaskConstraints(
            otherConstraints.networkType,
            otherConstraints.requiresCharging,
            otherConstraints.requiresDeviceIdle,
            otherConstraints.requiresBatteryNotLow,
            otherConstraints.requiresStorageNotLow,
            otherConstraints.contentTriggerUpdateDelay,
            otherConstraints.contentTriggerMaxDelay,
            otherConstraints.contentUriTriggers
        )
        tertiary = TaskSpec(
            idText,
            other.state,
            other.workerClassName,
            other.inputMergerClassName,
            input,
            output,
            other.initialDelay,
            other.intervalDuration,
            other.flexDuration,
            copiedConstraints,
            other.runAttemptCount,
            other.backoffPolicy,
            other.backoffDelayDuration,
            other.lastEnqueueTime,
            other.minimumRetentionDuration,
            other.scheduleRequestedAt,
            other.expedited,
            other.outOfQuotaPolicy,
            other.periodCount
        )
        return task
    }

    /**
     * Copies up to 8 bytes from offset into kind 22's buffer in primary and reads them as a
     * little-endian long. With fewer than 8 bytes left, the buffer is zeroed first, so missing
     * high bytes count as zero; for example, [0x01, 0x02] gives 0x0201 = 513. offset must not be
     * past the end of the array.
     */
    fun readLittleEndianLong(offset: Int, bytes: ByteArray): Long {
        val remaining = bytes.size - offset
        val buffer = primary as ByteArray
        if (remaining < 8) {
            Arrays.fill(buffer, 0.toByte())
        }
        System.arraycopy(bytes, offset, buffer, 0, Math.min(bytes.size - offset, 8))
        return ((((((((buffer[7].toLong() and 0xffL) shl 8 or (buffer[6].toLong() and 0xffL)) shl 8 or
                (buffer[5].toLong() and 0xffL)) shl 8 or (buffer[4].toLong() and 0xffL)) shl 8 or
                (buffer[3].toLong() and 0xffL)) shl 8 or (buffer[2].toLong() and 0xffL)) shl 8 or
                (buffer[1].toLong() and 0xffL)) shl 8 or (buffer[0].toLong() and 0xffL))
    }

    /**
     * The arguments go to the slots in rotated order (first to secondary, second to tertiary,
     * third to primary), unlike the five-argument form below, which keeps them in order.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        secondary = first
        tertiary = second
        primary = third
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        primary = first
        secondary = second
        tertiary = third
    }

    /**
     * Kind 22 allocates scratch buffers of 2, 4 and 8 bytes, and kind 29 starts with two empty
     * lists. Every other kind gets a single-thread loader executor for startLoading and release.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            22 -> {
                secondary = ByteArray(2)
                tertiary = ByteArray(4)
                primary = ByteArray(8)
            }
            29 -> {
                secondary = Collections.emptyList<Any>()
                tertiary = Collections.emptyList<Any>()
            }
            else -> {
                Util.SDK_INT
                primary = Util.newSingleThreadExecutor("ExoPlayer:Loader:ProgressiveMediaPeriod")
            }
        }
    }

    /**
     * With scheduleAtFixedRate, if one run throws, every later run is cancelled.
     */
    constructor(context: Context) {
        kind = 0
        val service = Executors.newSingleThreadScheduledExecutor()
        tertiary = service
        primary = Executors.newSingleThreadExecutor()
        secondary = context
        // runs right away and then once a day
        service.scheduleAtFixedRate(HolderRunnable(this, 24), 0L, 86400L, TimeUnit.SECONDS)
    }

    /**
     * Kind 16 builds two lists parallel to masks: index i holds mask i's shape animation and its
     * opacity animation.
     */
    constructor(masks: List<*>) {
        kind = 16
        primary = masks
        secondary = ArrayList<Any?>(masks.size)
        tertiary = ArrayList<Any?>(masks.size)
        for (index in 0 until masks.size) {
            val shapes = secondary as ArrayList<Any?>
            val path = (masks[index] as Mask).path
            shapes.add(ShapeAnimation(path.keyframes as List<*>))
            val opacity = (masks[index] as Mask).opacity
            (tertiary as ArrayList<Any?>).add(opacity.createAnimation())
        }
    }

    /**
     * Handler() binds to the calling thread's Looper, so this must be built on a Looper thread,
     * and dispatch posts events there.
     */
    constructor(service: LifecycleOwner) {
        kind = 24
        secondary = LifecycleRegistry(service)
        tertiary = Handler()
    }

    constructor(context: BackendContext, encoding: PayloadEncoding, callback: TaskCallback, transport: EventTransport) {
        kind = 25
        secondary = context
        tertiary = encoding
        primary = transport
    }

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, defaultExtras: CreationExtras) {
        kind = 27
        secondary = store
        tertiary = factory
        primary = defaultExtras
    }

    /**
     * Uses CreationExtras.Empty as the default extras.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory) : this(store, factory, CreationExtras.Empty)

    constructor(registry: DefaultExtractorsFactory) {
        kind = 5
        secondary = registry
    }

    /**
     * Kind 21 holds a content-keyed cache and the type. Other kinds start a work-request builder
     * with a random id, a spec naming type as the worker class, a tag set containing that class
     * name, and the overwriting input merger.
     */
    constructor(kind: Int, type: Class<*>) {
        this.kind = kind
        when (kind) {
            21 -> {
                secondary = ConcurrentHashMap<Any, Any>()
                primary = type
            }
            else -> {
                val id = UUID.randomUUID()
                secondary = id
                val idText = (secondary as UUID).toString()
                val name = type.name
                tertiary = TaskSpec(idText, workerClassName = name)
                val names = arrayOf(type.name)
                val tags: MutableSet<String> = mutableSetOf(*names)
                primary = tags
                (tertiary as TaskSpec).inputMergerClassName = "androidx.work.OverwritingInputMerger"
            }
        }
    }

    /**
     * Kind 28 builds seven controllers over four trackers, with four of them sharing the network
     * tracker. primary gets a fresh object that replace, reset and areAllConstraintsMet use as
     * their lock.
     */
    constructor(trackers: TrackerSet, listener: ConstraintListener) {
        kind = 28
        val chargingTracker = trackers.chargingTracker as StateTracker
        val charging = TrackerController(chargingTracker, 0)
        val batteryTracker = trackers.batteryTracker as BatteryTracker
        val battery = TrackerController(batteryTracker, 1)
        val storageTracker = trackers.storageTracker as StateTracker
        val storage = TrackerController(storageTracker, 4)
        val networkTracker = trackers.networkTracker as StateTracker
        val network = TrackerController(networkTracker, 2)
        val networkAlternate = TrackerController(networkTracker, 3)
        val networkController = NetworkController(networkTracker)
        val controllers = arrayOf<ConstraintController>(
            charging, battery, storage, network, networkAlternate, networkController, NetworkStateController(networkTracker)
        )
        secondary = listener
        tertiary = controllers
        primary = Any()
    }

    constructor(code: Int, name: String?, items: ArrayList<*>?, data: ByteArray?) {
        kind = 26
        secondary = name
        // A null list becomes an empty list; otherwise callers get a read-only view of the given
        // list.
        tertiary = if (items == null) Collections.emptyList<Any>() else Collections.unmodifiableList(items)
        primary = data
    }

    /**
     * Kind 15 checks pool and parsers for null before storing anything, then wraps source in a
     * rewinder backed by the pool.
     */
    constructor(source: InputStream, parsers: ArrayList<*>?, pool: ArrayPool?) {
        kind = 15
        com.bumptech.glide.util.Preconditions.checkNotNull(pool, "Argument must not be null")
        tertiary = pool
        com.bumptech.glide.util.Preconditions.checkNotNull(parsers, "Argument must not be null")
        primary = parsers
        secondary = InputStreamRewinder(source, pool)
    }

    /**
     * Kind 18 puts one head node in both primary and tertiary, and toString walks it from
     * tertiary. Kind 20 builds a Format carrying name as its sample MIME type. Any other kind
     * makes a loader executor whose thread name ends in name.
     */
    constructor(name: String?, kind: Int) {
        this.kind = kind
        when (kind) {
            18 -> {
                val head = ValueNode(11, false)
                tertiary = head
                primary = head
                secondary = name
            }
            20 -> {
                val builder = Format.Builder()
                builder.setSampleMimeType(name)
                secondary = builder.build()
            }
            else -> {
                val threadName = "ExoPlayer:Loader:" + name
                Util.SDK_INT
                primary = Util.newSingleThreadExecutor(threadName)
            }
        }
    }

    constructor(source: EventSource, filter: EventFilter, sink: EventSink) {
        kind = 12
        primary = source
        tertiary = filter
        secondary = sink
    }

    /**
     * Kind 14 starts with primary null, so the first hasNextLine reads from the queue or the
     * reader.
     */
    constructor(pending: ArrayDeque<*>, reader: BufferedReader) {
        kind = 14
        tertiary = pending
        secondary = reader
    }

    /**
     * Kind 9 uses a Handler on the current thread's Looper; off a Looper thread the !! throws.
     * tertiary holds a runnable bound to this holder.
     */
    constructor(target: CallbackTarget) {
        kind = 9
        primary = target
        secondary = Handler(Looper.myLooper()!!)
        tertiary = PendingRunnable(this, 0)
    }
}
