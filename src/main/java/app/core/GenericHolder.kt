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
import androidx.lifecycle.LifecycleService
import androidx.work.OverwritingInputMerger
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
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
class GenericHolder : ImageStreamReader, SectionPayloadConsumer, HttpCallback, AsyncWork, ValueProvider,
    ErrorThrower, CancelListener {
    @JvmField
    var kind: Int = 0
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null

    companion object {
        @JvmField
        var sharedInstance: GenericHolder? = null

        @JvmField
        val lock0 = HolderLock()
        /**
         * The long argument is the same marker value that consume treats as "no time known".
         */
        @JvmField
        val EMPTY_RESULT = LoaderAction(0, -9223372036854775807L, false)
        @JvmField
        val BUFFERING_RESULT = LoaderAction(2, -9223372036854775807L, false)
        @JvmField
        val DOWNLOAD_CANCELLED = LoaderAction(3, -9223372036854775807L, false)
        @JvmField
        val CANCEL_RESULT = LoaderAction(2, -9223372036854775807L, false)
        @JvmField
        val FAILED_RESULT = LoaderAction(3, -9223372036854775807L, false)

        /**
         * Reads two bytes as an unsigned little-endian value from 0 to 65535. For example, bytes
         * 0x34, 0x12 give 0x1234 = 4660. offset + 1 must be inside the array.
         */
        @JvmStatic
        fun readUnsignedShortLe(offset: Int, bytes: ByteArray): Int {
            val low = bytes[offset].toInt() and 0xff
            return (bytes[offset + 1].toInt() and 0xff) shl 8 or low
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readFully(stream: InputStream, buffer: ByteArray, length: Int) {
            // A short read throws, so after this returns the caller can rely on the first length
            // bytes of buffer being filled.
            if (StreamUtils.read(stream, buffer, 0, length) != length) {
                throw BufferException("Could not fill buffer", 0)
            }
        }

        @JvmStatic
        fun getAppSetIdPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("app_set_id_storage", 0)
        }

        @JvmStatic
        @Throws(AppSetIdStoreException::class)
        fun storeAppSetIdLastUsedTime(context: Context) {
            val sharedPreferences = getAppSetIdPreferences(context)
            val now = System.currentTimeMillis()
            // commit() writes synchronously and reports failure, which is turned into an exception
            // here rather than being ignored.
            if (!sharedPreferences.edit().putLong("app_set_id_last_used_time", now).commit()) {
                val s = context.packageName.toString()
                if (s.isNotEmpty()) "Failed to store app set ID last used time for App $s"
                throw AppSetIdStoreException("Failed to store the app set ID last used time.")
            }
        }
    }

    /**
     * Only sets kind, so all three slots stay null until something assigns them.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    fun isLoading(): Boolean {
        return (secondary as LoadTask?) != null
    }

    fun build(): BackendContext {
        // Both required fields are checked before failing, so one exception names every missing
        // one, for example "Missing required properties: backendName priority". The extras in
        // tertiary may be null.
        var missing = if ((secondary as String?) == null) " backendName" else ""
        if ((primary as Priority?) == null) {
            missing += " priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return BackendContext(secondary as String, tertiary as ByteArray?, primary as Priority)
    }

    fun hasFatalError(): Boolean {
        return (tertiary as IOException?) != null
    }

    fun acquire(): Any? {
        // The pool is tried first, and the factory is used only when it returns nothing. Either
        // way, a Poolable is marked not released before it is handed out, and recycle sets the
        // flag back.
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

    fun replace(workSpecs: Iterable<*>) {
        // This runs in three passes under the shared lock. Every callback is detached before any
        // spec changes, specs are replaced, and only then is this holder reattached, with each
        // controller's current value pushed again.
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
                // Controllers that already point at this holder are skipped, so they get no second
                // update.
                if (controller.callback !== this) {
                    controller.callback = this
                    controller.updateCallback(this, controller.currentValue)
                }
            }
        }
    }

    /**
     * Uses the 4-byte scratch array in tertiary, which the kind 22 constructor allocates. Bytes 01
     * 02 03 04 give 0x04030201.
     */
    @Throws(IOException::class)
    fun readLittleEndianInt(stream: InputStream): Int {
        val buffer = tertiary as ByteArray
        readFully(stream, buffer, 4)
        val low = buffer[0].toInt() and 0xff or (buffer[1].toInt() and 0xff shl 8)
        val highLow = buffer[2].toInt() and 0xff
        return low or ((buffer[3].toInt() and 0xff shl 8 or highLow) shl 16)
    }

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
     * A stored model is reused only if it is an instance of modelClass. Otherwise a new one is
     * created with a copy of the default extras carrying the key, and any model it displaces under
     * that key is cleared.
     */
    fun getModel(key: String, modelClass: Class<*>): StoredModel {
        val store = secondary as ModelStore
        val map = store.map as MutableMap<String, StoredModel?>
        val model = map[key]
        val factory = tertiary as ModelFactory
        if (modelClass.isInstance(model)) {
            if (factory is RequeryFactory) {
                @Suppress("UNUSED_VARIABLE")
                val requeryFactory: RequeryFactory = factory
            }
            return model as StoredModel
        }
        val extras = MutableExtras(primary as Extras)
        extras.map[SharedEntry.VIEW_MODEL_KEY] = key
        val viewModel: StoredModel = try {
            factory.createWithExtras(modelClass, extras)
        } catch (e: AbstractMethodError) {
            factory.create(modelClass)
        }
        val previous = map.put(key, viewModel)
        previous?.clear()
        return viewModel
    }

    /**
     * Returns -1 until sniffExtractorFromStream has set the input.
     */
    fun getPosition(): Long {
        val input = primary as StreamInput?
        return if (input != null) input.position else -1L
    }

    /**
     * The released flag is set before the instance goes back to the pool. Resetter type 8 leaves
     * the instance as it is, and every other type assumes it is a MutableList and empties it.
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

    fun setBackendName(name: String?) {
        if (name == null) {
            throw NullPointerException("Null backendName")
        }
        secondary = name
    }

    /**
     * Returns false as soon as one controller has a value, is constrained by it, and tracks this
     * id. A controller with a null value never blocks.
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
                SharedEntry.logger()
                LogConfig.LEVEL
            }
            return constrained == null
        }
    }

    fun dispatch(event: LifecycleTransition) {
        // Any previously posted runnable is run synchronously first, so its event is delivered
        // before the new one. The new one is posted at the front of the queue.
        val last = primary as DispatchRunnable?
        last?.run()
        val runnable = DispatchRunnable(secondary as androidx.lifecycle.QTGWymiD, event)
        primary = runnable
        (tertiary as Handler).postAtFrontOfQueue(runnable)
    }

    fun getListFromWorkSpecCache(key: ByteArray): List<*> {
        // An absent key yields an empty list, never null.
        val list = (secondary as ConcurrentHashMap<Any, Any?>)[ByteKey(key)] as List<*>?
        return list ?: Collections.emptyList<Any>()
    }

    override fun init(adjuster: TimeAdjuster, sink: TrackSink, ids: TrackIdSource) {
        // The adjuster must be stored here before consume runs, since consume requires it. The id
        // is generated before trackId is read, and the format comes from the kind 20 constructor.
        tertiary = adjuster
        ids.generateNewId()
        ids.ensureInitialized()
        val writer = sink.track(ids.trackId, 5)
        primary = writer
        writer.setFormat(secondary as TrackFormat)
    }

    fun reset() {
        synchronized(primary!!) {
            // Only controllers that still track specs are cleared and detached from their tracker.
            for (controller in tertiary as Array<ConstraintController>) {
                val matching = controller.matchingWorkSpecs
                if (!matching.isEmpty()) {
                    matching.clear()
                    controller.tracker.removeListener(controller)
                }
            }
        }
    }

    fun logEvent(event: ClientEvent) {
        val callback = TaskCallback(12)
        val context = secondary as BackendContext
        val encoding = tertiary as PayloadEncoding
        val transport = primary as EventTransport
        val priority = Priority.DEFAULT
        // The event context keeps the backend name and extras but always uses the default
        // priority.
        val builder = BackendContext.builder()
        builder.setBackendName(context.backendName)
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
        // After an encoding failure, the bytes written so far are still sent as the payload.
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
            job.lastProgressTime = now
            val intent = Intent(job.context, ExtractForegroundService::class.java)
            intent.action = "UPDATE_EXTRACT_PROGRESS"
            intent.putExtra("percent", percent)
            job.sendServiceIntent(intent)
        }
    }

    override fun stopGrowingBuffers() {
        val stream = (secondary as StreamRewinder).stream as RecyclableStream
        synchronized(stream) {
            // Done under the stream's own lock, so it does not interleave with other synchronized
            // use of the stream.
            stream.markLimit = stream.buffer.size
        }
    }

    fun release(callback: ReleaseCallback?) {
        val task = secondary as LoadTask?
        task?.cancel(true)
        val executor = primary as ExecutorService
        if (callback != null) {
            executor.execute(ReleaseRunnable(callback, 13))
        }
        executor.shutdown()
    }

    override fun consume(data: ParsableBytes) {
        Checks.checkNotNull(tertiary as TimeAdjuster?)
        PlatformInfo.SDK_INT
        val adjuster = tertiary as TimeAdjuster
        // A known last time gives last + offset. Otherwise the adjuster's first sample time is
        // used, which may itself be the no-time marker.
        val sampleTime = synchronized(adjuster) {
            val last = adjuster.lastUnadjustedTime
            if (last != -9223372036854775807L) last + adjuster.timeOffset else adjuster.getFirstSampleTime()
        }
        val offsetAdjuster = tertiary as TimeAdjuster
        val offset = synchronized(offsetAdjuster) {
            offsetAdjuster.timeOffset
        }
        // Nothing is written until both the sample time and the offset are known.
        if (sampleTime != -9223372036854775807L && offset != -9223372036854775807L) {
            val format = secondary as TrackFormat
            // The format is re-sent only when the offset actually changes.
            if (offset != format.subsampleOffset) {
                val formatBuilder = format.buildUpon()
                formatBuilder.subsampleOffset = offset
                val updated = TrackFormat(formatBuilder)
                secondary = updated
                (primary as TrackWriter).setFormat(updated)
            }
            // All remaining bytes are written as one sample at sampleTime.
            val size = data.bytesLeft()
            (primary as TrackWriter).writeData(size, data)
            (primary as TrackWriter).writeMetadata(sampleTime, 1, size, 0, null)
        }
    }

    override fun onResponse(call: HttpCall, response: HttpResponse) {
        val listener = tertiary as UrlListener
        val key = secondary as String
        val resolver = primary as UrlResolver
        try {
            try {
                // A failed response or a missing body both clear the pending key and go to the
                // listener as a response event.
                val body = if (response.isSuccessful()) response.body else null
                if (body == null) {
                    resolver.clearPending(key)
                    (resolver.handler as Handler).post(EventRunnable(listener, 13, response))
                } else {
                    val json = JsonSupport.parse(body.text()).asObject()
                    val url = json.get("url").asString()
                    // expires_in is in seconds and defaults to 3600. With now = 10_000 ms and
                    // expires_in = 60, the stored expiry is 70_000, on the same elapsedRealtime
                    // clock as the anchor.
                    val expiresIn = if (json.members.containsKey("expires_in")) json.get("expires_in").asLong() else 3600L
                    val now = SystemClock.elapsedRealtime()
                    val store = resolver.store as KeyValueStore
                    store.putString(key, url)
                    store.putLong(key + "_anchor", now)
                    store.putLong(key + "_expiry", expiresIn * 1000L + now)
                    store.putString("has_error_$key", "false")
                    (resolver.handler as Handler).post(ResultRunnable(listener, url, 5))
                }
            } catch (failure: Throwable) {
                try {
                    // On failure the response is still closed. A close error is attached as
                    // suppressed, so the original failure is what reaches the outer catch.
                    response.close()
                } catch (closeFailure: Throwable) {
                    failure.addSuppressed(closeFailure)
                }
                throw failure
            }
            response.close()
        } catch (e: Exception) {
            resolver.clearPending(key)
            e.message
            (resolver.handler as Handler).post(FailureRunnable(listener, e, 1))
        }
    }

    override fun startWork(): ListenableResult {
        // The future is returned at once, and the work completes it later on the executor.
        val result = ResultFuture()
        val work = WorkRunnable(this, 13, result)
        (primary as ExecutorService).execute(work)
        return result.future
    }

    override fun get(): Any {
        // Builds a new scheduler on every call from freshly fetched providers.
        val context = (secondary as ContextHolder).context as Context
        val store = (tertiary as EventStoreProvider).get() as EventStore
        val config = (primary as ConfigProvider).get() as SchedulerConfig
        return EventJobScheduler(context, store, config)
    }

    @Throws(IOException::class)
    fun nextLine(): String {
        // Consumes the lookahead line. At end of input this throws NoSuchElementException instead
        // of returning null.
        if (!hasNextLine()) {
            throw NoSuchElementException()
        }
        val line = primary as String
        primary = null
        return line
    }

    @Throws(IOException::class)
    override fun maybeThrowError() {
        // A stored fatal error always wins. A task's error is thrown only once errorCount exceeds
        // minRetryCount, so with minRetryCount 3 the fourth error is thrown.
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

    fun cancelLoading() {
        // Requires loading to have started. cancel(false) stops the task without interrupting it.
        val task = secondary as LoadTask?
        Checks.checkNotNull(task)
        task!!.cancel(false)
    }

    @Throws(IOException::class)
    fun sniffExtractorFromStream(
        reader: DataReader,
        uri: Uri,
        map: Map<String, List<String>>,
        position: Long,
        length: Long,
        output: StreamOutput
    ) {
        val input = StreamInput(reader, position, length)
        // The input is replaced even when an extractor is already chosen. That extractor is kept
        // and is not re-initialised.
        primary = input
        if ((tertiary as StreamExtractor?) != null) return

        val registry = secondary as ExtractorRegistry
        // candidates from the content type first, then from the uri, then the rest in default order
        val extractors: Array<StreamExtractor> = synchronized(registry) {
            val order = ExtractorRegistry.DEFAULT_ORDER
            val list = ArrayList<StreamExtractor>(16)
            val contentTypes = map["Content-Type"]
            val fromMime = FileTypes.fromMimeType(if (contentTypes != null && contentTypes.isNotEmpty()) contentTypes[0] else null)
            if (fromMime != -1) registry.addExtractors(fromMime, list)

            val fromUri = FileTypes.fromUri(uri)
            if (fromUri != -1 && fromUri != fromMime) registry.addExtractors(fromUri, list)

            // Walks the 16 default types, skipping the ones already added from the content type
            // and the uri, so no type is added twice.
            for (index in 0 until 16) {
                val type = order[index]
                if (type != fromMime && type != fromUri) registry.addExtractors(type, list)
            }
            list.toTypedArray()
        }
        // A single candidate is used without sniffing.
        if (extractors.size != 1) {
            for (extractor in extractors) {
                var consistent: Boolean
                try {
                    if (extractor.sniff(input)) {
                        tertiary = extractor
                        input.peekPosition = 0
                        break
                    }
                    // A sniff that does not match must leave the read position where it started,
                    // because the next extractor reads from the same input. The peek position is
                    // rewound after every attempt.
                    consistent = (tertiary as StreamExtractor?) != null || input.position == position
                } catch (e: EOFException) {
                    consistent = (tertiary as StreamExtractor?) != null || input.position == position
                } catch (e: Throwable) {
                    // Any other failure still checks the position and rewinds the peek before
                    // rethrowing.
                    Checks.checkState((tertiary as StreamExtractor?) != null || input.position == position)
                    input.peekPosition = 0
                    throw e
                }
                Checks.checkState(consistent)
                input.peekPosition = 0
            }

            if ((tertiary as StreamExtractor?) == null) {
                // The message lists every candidate class in the order tried.
                val builder = StringBuilder("None of the available extractors (")
                PlatformInfo.SDK_INT
                val names = StringBuilder()
                for (index in extractors.indices) {
                    names.append(extractors[index].javaClass.simpleName)
                    if (index < extractors.size - 1) names.append(", ")
                }
                val message = builder.append(names.toString()).append(") could read the stream.").toString()
                throw UnreadableStreamException(message, null, false, 1)
            }
        } else tertiary = extractors[0]

        (tertiary as StreamExtractor).init(output)
    }

    fun onExtractFailed(e: Exception) {
        val job = primary as ExtractJob
        // The job is marked stopped and unregistered before any restart. A pending restart happens
        // even when the failure is a cancellation.
        job.running = false
        JobRegistry.getInstance().remove(job)
        if (job.restartPending) {
            job.restartPending = false
            job.restart()
        }
        // A cancellation returns here without notifying the listener.
        if ("CANCELLED" == e.message) {
            return
        }
        ExtractJob.MAIN_HANDLER.post(EventRunnable(this, 21, tertiary as ExtractListener?))
    }

    override fun onFailure(call: HttpCall, e: IOException) {
        val key = secondary as String
        val resolver = primary as UrlResolver
        resolver.clearPending(key)
        e.message
        (resolver.handler as Handler).post(EventRunnable(tertiary as UrlListener, 12, e))
    }

    override fun toString(): String {
        when (kind) {
            // Only kind 18 has a custom form. The node in tertiary is a head whose value is
            // skipped, and printing starts at its next node.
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

    override fun onCancel() {
        // The animation is cleared before the transition ends, and only then is the effect
        // reported complete.
        val view = secondary as View
        view.clearAnimation()
        (tertiary as ViewGroup).endViewTransition(view)
        (primary as EffectInfo).complete()
    }

    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        val stream = (secondary as StreamRewinder).stream as RecyclableStream
        // The shared stream is rewound before every read, so each decoder or parser starts at the
        // first byte.
        stream.reset()
        return BitmapFactory.decodeStream(stream, null, options)
    }

    fun startLoading(loadable: Loadable, callback: LoadCallback, retryCount: Int): Long {
        // Must be called on a looper thread, because the task needs that looper.
        val looper = Looper.myLooper()
        Checks.checkNotNull(looper)
        // Clears any earlier fatal error. The state check allows only one task at a time.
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
        val stream = (secondary as StreamRewinder).stream as RecyclableStream
        stream.reset()
        return ImageHeaders.getOrientation(primary as ArrayList<ImageHeaderParser>, stream, tertiary as BytePool)
    }

    @Throws(IOException::class)
    override fun getImageType(): ImageType {
        val stream = (secondary as StreamRewinder).stream as RecyclableStream
        stream.reset()
        return ImageHeaders.getType(primary as ArrayList<ImageHeaderParser>, stream, tertiary as BytePool)
    }

    fun buildRequest(): WorkTask {
        val id = secondary as UUID
        val spec = tertiary as TaskSpec
        val tags = primary as LinkedHashSet<*>
        val task = WorkTask(id, spec, tags)
        // Expedited specs may carry only network and storage constraints and no initial delay.
        // Anything else is rejected here, before a task is returned.
        val constraints = (tertiary as TaskSpec).constraints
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
        // The returned task keeps the old spec object, and only later builds see this new one
        // under the new id.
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

    fun readLittleEndianLong(offset: Int, bytes: ByteArray): Long {
        // When fewer than 8 bytes remain, the buffer is zeroed so the missing high bytes read as 0
        // instead of stale data. Trailing bytes 01 02 give 513. offset must not exceed the array
        // size.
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
     * Slot order differs from the flag variant below: first goes to secondary, second to tertiary,
     * third to primary.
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

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Scratch arrays of 2, 4 and 8 bytes for the little-endian readers.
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
                BuildInfo.LEVEL
                primary = Executors.newSingleThreadExecutor(LoaderThreadFactory("ExoPlayer:Loader:ProgressiveMediaPeriod"))
            }
        }
    }

    constructor(context: Context) {
        kind = 0
        val service = Executors.newSingleThreadScheduledExecutor()
        tertiary = service
        primary = Executors.newSingleThreadExecutor()
        secondary = context
        // runs right away and then once a day
        service.scheduleAtFixedRate(HolderRunnable(this, 24), 0L, 86400L, TimeUnit.SECONDS)
    }

    constructor(masks: List<*>) {
        kind = 16
        primary = masks
        secondary = ArrayList<Any?>(masks.size)
        tertiary = ArrayList<Any?>(masks.size)
        // Shapes and opacities are added in pairs, so index i in both lists belongs to mask i.
        for (index in 0 until masks.size) {
            val shapes = secondary as ArrayList<Any?>
            val path = (masks[index] as Mask).path
            shapes.add(ShapeAnimation(path.keyframes as List<*>))
            val opacity = (masks[index] as Mask).opacity
            (tertiary as ArrayList<Any?>).add(opacity.createAnimation())
        }
    }

    constructor(service: LifecycleService) {
        kind = 24
        secondary = androidx.lifecycle.QTGWymiD(service)
        tertiary = Handler()
    }

    constructor(context: BackendContext, encoding: PayloadEncoding, callback: TaskCallback, transport: EventTransport) {
        kind = 25
        secondary = context
        tertiary = encoding
        primary = transport
    }

    constructor(store: ModelStore, factory: ModelFactory, defaultExtras: Extras) {
        kind = 27
        secondary = store
        tertiary = factory
        primary = defaultExtras
    }

    constructor(store: ModelStore, factory: ModelFactory) : this(store, factory, EmptyExtras.INSTANCE)

    constructor(registry: ExtractorRegistry) {
        kind = 5
        secondary = registry
    }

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
                (tertiary as TaskSpec).inputMergerClassName = OverwritingInputMerger::class.java.name
            }
        }
    }

    constructor(trackers: TrackerSet, listener: ConstraintListener) {
        kind = 28
        val chargingTracker = trackers.chargingTracker as StateTracker
        val charging = TrackerController(chargingTracker, 0)
        val batteryTracker = trackers.batteryTracker as BatteryTracker
        val battery = TrackerController(batteryTracker, 1)
        val storageTracker = trackers.storageTracker as StateTracker
        val storage = TrackerController(storageTracker, 4)
        val networkTracker = trackers.networkTracker as StateTracker
        // One network tracker feeds four controllers. The array order is the order
        // areAllConstraintsMet checks them in.
        val network = TrackerController(networkTracker, 2)
        val networkAlternate = TrackerController(networkTracker, 3)
        val networkController = NetworkController(networkTracker)
        val controllers = arrayOf<ConstraintController>(
            charging, battery, storage, network, networkAlternate, networkController, NetworkStateController(networkTracker)
        )
        secondary = listener
        tertiary = controllers
        // A private object used only as the lock for the controller array.
        primary = Any()
    }

    constructor(code: Int, name: String?, items: ArrayList<*>?, data: ByteArray?) {
        kind = 26
        secondary = name
        // A null list becomes empty. Otherwise callers get a read-only view of items.
        tertiary = if (items == null) Collections.emptyList<Any>() else Collections.unmodifiableList(items)
        primary = data
    }

    constructor(source: SourceStream, parsers: ArrayList<*>?, pool: BytePool?) {
        kind = 15
        // Null parsers or pool are rejected before anything is stored.
        Require.notNull(pool, "Argument must not be null")
        tertiary = pool
        Require.notNull(parsers, "Argument must not be null")
        primary = parsers
        secondary = StreamRewinder(source, pool)
    }

    constructor(name: String?, kind: Int) {
        this.kind = kind
        when (kind) {
            18 -> {
                // The head node is stored in both primary and tertiary. toString starts after the
                // one in tertiary.
                val head = ValueNode(11, false)
                tertiary = head
                primary = head
                secondary = name
            }
            20 -> {
                val builder = TrackFormatBuilder()
                builder.mimeType = name
                secondary = TrackFormat(builder)
            }
            else -> {
                val threadName = TextUtil.concat("ExoPlayer:Loader:", name)
                PlatformInfo.SDK_INT
                primary = Executors.newSingleThreadExecutor(NamedThreadFactory(threadName, 1))
            }
        }
    }

    constructor(source: EventSource, filter: EventFilter, sink: EventSink) {
        kind = 12
        primary = source
        tertiary = filter
        secondary = sink
    }

    constructor(pending: ArrayDeque<*>, reader: BufferedReader) {
        // Queued lines are returned before any line from the reader.
        kind = 14
        tertiary = pending
        secondary = reader
    }

    constructor(target: CallbackTarget) {
        kind = 9
        primary = target
        // Must be built on a looper thread. Otherwise the non-null assertion throws.
        secondary = Handler(Looper.myLooper()!!)
        tertiary = PendingRunnable(this, 0)
    }
}
