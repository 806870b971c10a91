package app.core;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.top.Ps2Games.Downloade.ExtractForegroundService;
import android.util.Base64;
import android.util.JsonWriter;
import android.util.SparseArray;
import android.view.View;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ComponentFactory implements ResultListener, ValueProvider, JsonPayload, CheckedTask
{
    public Object store = null;
    public Object cache = null;
    public Object extra = null;
    public Object source = null;

    public ComponentFactory() { }

    public ComponentFactory(Object o, Object o2, Object o3, String s) {
        this.cache = o;
        this.source = s;
        this.store = o2;
        this.extra = o3;
    }

    public ComponentFactory(int mode)
    {
        switch (mode) {
            case 3:
                this.source = new ObjectPool(10);
                this.store = new DependencyMap();
                this.extra = new ArrayList();
                this.cache = new HashSet();
                break;

            case 7:
                this.source = new ArrayStore();
                this.store = new SparseArray();
                this.extra = new KeyedStore();
                this.cache = new ArrayStore();
                break;

            case 9:
                this.source = new Object();
                this.store = new Object();
                break;

            case 15: {
                AnimationHolder holder = new AnimationHolder(18);
                this.source = holder;
                Drawer drawer = new Drawer((Drawer) null, holder);
                this.extra = drawer;
                this.store = drawer.newScope();
                ModuleRegistry registry = new ModuleRegistry(1);
                this.cache = registry;
                drawer.setValue("require", new RequireFunction(registry));
                DiagnosticTask platform = new DiagnosticTask(6);
                registry.modules.put("internal.platform", platform);
                drawer.setValue("runtime.counter", new NumberValue(0.0));
                break;
            }

            default:
                Executor executor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(0));
                this.store = new HashMap();
                this.extra = new ReferenceQueue();
                this.source = executor;
                executor.execute(new HighlightRunnable(this, 0));
                break;
        }
    }

    public SetWrapper wrapSet(Set set) {
        return new SetWrapper(set);
    }

    @Override
    public void writeJson(JsonWriter jsonWriter) throws IOException {
        String uri = (String) this.source;  // uri
        String verb = (String) this.store;  // verb
        Map fields = (Map) this.extra;
        byte[] body = (byte[]) this.cache;  // body

        jsonWriter.name("params").beginObject();

        jsonWriter.name("firstline").beginObject();
        jsonWriter.name("uri").value(uri);
        jsonWriter.name("verb").value(verb);
        jsonWriter.endObject();

        JsonHelper.writeMap(jsonWriter, fields);

        if (body != null) {
            jsonWriter.name("body").value(Base64.encodeToString(body, 0));
        }

        jsonWriter.endObject();
    }

    // Depth-first topological visit; nodes in progress are tracked to detect cycles.
    public void visitNode(Object obj, ArrayList arrayList, HashSet hashSet) {
        if (arrayList.contains(obj)) {
            return;
        }
        if (hashSet.contains(obj)) {

            BillingLog.raiseRuntime("This graph contains cyclic dependencies");

            return;
        }
        hashSet.add(obj);

        ArrayList dependencies = (ArrayList) ((DependencyMap) this.store).getOrDefault(obj, null);

        if (dependencies != null) {

            int size = dependencies.size();

            for (int i = 0; i < size; i++) {
                visitNode(dependencies.get(i), arrayList, hashSet);
            }
        }
        hashSet.remove(obj);
        arrayList.add(obj);
    }

    public ServiceClient getOrCreateSession(Context context, ClientOptions store, ResultHolder ov) {
        ServiceClient client;
        synchronized (this.store) {
            client = (ServiceClient) this.cache;
            if (client == null) {
                Context applicationContext = context.getApplicationContext();
                if (applicationContext != null) context = applicationContext;

                client = new ServiceClient(context, store, ((String) SessionFlags.CLIENT_FLAG.read()), ov);

                this.cache = client;
            }
        }
        return client;
    }

    public Request evaluate(Drawer drawer, RequestSource... sources) {

        Request result = Request.EMPTY;

        for (RequestSource item : sources) {

            result = RequestParser.parse(item);
            AppUtils2.checkScope((Drawer) this.extra);

            if (result instanceof DeferredRequest || (result instanceof CompositeRequest)) {
                result = ((AnimationHolder) this.source).resolve(drawer, result);
            }
        }
        return result;
    }

    public ServiceClient getOrCreateClient(Context context, ClientOptions store, ResultHolder ov) {
        ServiceClient client;

        synchronized (this.source) {
            client = (ServiceClient) extra;

            if (client == null) {
                Context applicationContext = context.getApplicationContext();
                if (applicationContext != null) context = applicationContext;
                FlagKey key = ClientFlags.DEFAULT_KEY;
                String value = (String) FlagRegistry.INSTANCE.values.lookup(key);
                client = new ServiceClient(context, store, value, ov);
                extra = client;

            }
        }
        return client;
    }

    public synchronized void putWeakEntry(ResourceKey key, CachedResource resource) {
        ResourceReference newRef = new ResourceReference(key, resource, (ReferenceQueue) this.extra);
        ResourceReference previous = (ResourceReference) ((HashMap) this.store).put(key, newRef);
        if (previous != null) {
            previous.resource = null;
            previous.clear();
        }
    }

    public MacKeyParameters createParameters() throws GeneralSecurityException {
        Integer keySize = (Integer) this.source;
        if (keySize == null) {
            BillingLog.raise("key size is not set");
            return null;
        }
        Integer tagSize = (Integer) this.store;
        if (tagSize == null) {
            BillingLog.raise("tag size is not set");
            return null;
        }
        HashAlgorithm hashType = (HashAlgorithm) extra;
        if (hashType == null) {
            BillingLog.raise("hash type is not set");
            return null;
        }
        MacVariant variant = (MacVariant) this.cache;
        if (variant == null) {
            BillingLog.raise( "variant is not set");
            return null;
        }

        if (keySize < 16) {
            throw new InvalidAlgorithmParameterException(
                    String.format("Invalid key size in bytes %d; must be at least 16 bytes", this.source));
        }

        if (tagSize < 10) {
            throw new GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; must be at least 10 bytes", (Integer) this.store));
        }

        int num = (Integer) store;
        HashAlgorithm type = (HashAlgorithm)extra;

        if (type == HashAlgorithm.SHA1) {

            if (num > 20) throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", store));

        } else if (type == HashAlgorithm.SHA224) {

            if (num > 28) throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", store));

        } else if (type == HashAlgorithm.SHA256) {

            if (num > 32) throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", store));

        } else if (type == HashAlgorithm.SHA384) {

            if (num > 48)throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", store));

        } else if (type == HashAlgorithm.SHA512) {

            if (num > 64) throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", store));

        } else {
            BillingLog.raise("unknown hash type; must be SHA256, SHA384 or SHA512");
            return null;
        }

        return new MacKeyParameters((Integer) this.source, (Integer) this.store, (MacVariant) this.cache, (HashAlgorithm) this.extra);
    }

    @Override
    public void invokeTask() throws TaskException {
        ((TaskHandler) ((TaskHolder) this.source).handler).handle((TaskRequest) this.store, (Clock) this.extra, (TaskCallback) this.cache);
    }

    public void addPrimitive(Object fullPrimitive, Object primitive, KeyEntry key, boolean z) throws GeneralSecurityException {

        if (((ConcurrentHashMap) this.store) == null) {

            Logger2.fail("addPrimitive cannot be called after build");

            return;

        } else if (fullPrimitive == null && primitive == null) {

            BillingLog.raise("at least one of the `fullPrimitive` or `primitive` must be set");

            return;

        } else if (key.status() != 3) {

            BillingLog.raise("only ENABLED key is allowed");
            return;
        }

        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.store;
        Integer keyId = key.keyId();
        Integer nullable = null;

        if (key.outputPrefixType() != 4) {
            nullable = keyId;
        }

        Preconditions parsedKey = KeyParser.INSTANCE.parse(SerializedKey.create(
                key.keyData().typeUrl(),
                key.keyData().value(),
                key.keyData().materialType(),
                key.outputPrefixType(),
                nullable)
        );

        // Output prefix: a marker byte followed by the key id, or nothing for raw keys.
        byte[] prefix;
        int prefixIndex = HashBuilder.toIndex(key.outputPrefixType());

        if (prefixIndex == (1)) {

            prefix = ByteBuffer.allocate(5).put((byte) 1).putInt(key.keyId()).array();

        } else if (prefixIndex == (2)) {

            prefix = ByteBuffer.allocate(5).put((byte) 0).putInt(key.keyId()).array();

        } else if (prefixIndex == (3)) {

            prefix = AppUtils2.EMPTY_BYTES;

        } else if (prefixIndex == (4)) {

            prefix = ByteBuffer.allocate(5).put((byte) 0).putInt(key.keyId()).array();

        } else {
            BillingLog.raise("unknown output prefix type");
            return;
        }

        PrimitiveEntry entry = new PrimitiveEntry(
                fullPrimitive,
                primitive,
                prefix,
                key.status(),
                key.outputPrefixType(),
                key.keyId(),
                key.keyData().typeUrl(),
                parsedKey
        );

        ArrayList arrayList = new ArrayList();

        arrayList.add(entry);

        ByteKey identifier = new ByteKey(entry.identifier());

        List list = (List) concurrentHashMap.put(identifier, Collections.unmodifiableList(arrayList));

        if (list != null) {
            ArrayList arrayList2 = new ArrayList();
            arrayList2.addAll(list);
            arrayList2.add(entry);
            concurrentHashMap.put(identifier, Collections.unmodifiableList(arrayList2));
        }

        if (z) {

            if (((PrimitiveEntry) extra) != null) {

                Logger2.fail("you cannot set two primary primitives");
                return;
            }
            this.extra = entry;
        }
    }

    @Override
    public Object get() {
        return new BannerController(
                (Executor)((ValueProvider) this.source).get(),
                (AdSlot)((ValueProvider)this.store).get(),
                (Tag)((TopicQueue)this.extra).get(),
                (AdSlot)((ValueProvider)this.cache).get(),
                false
        );
    }

    public void removeEntry(ResourceReference key) {
        ResourceHandle handle;
        synchronized (this) {
            ((HashMap) this.store).remove(key.key);
            if (key.cacheable == false) {
                return;
            }

            handle = key.resource;
            if (handle == null) {
                return;
            }
        }

        CachedResource resource = new CachedResource(handle, true, false, key.key, ((ResourceListener) this.cache));
        ((ResourceListener) this.cache).onResourceReleased(key.key, resource);
    }

    @Override
    public void stopAndHide() {
        CoinStoreActivity activity = (CoinStoreActivity) this.cache;
        activity.dialogManager.hide();
        activity.overlayView.setVisibility(View.GONE);
    }

    public ComponentFactory(View view, ViewState cacheArg, ThrowingResultSupplier supplier, FontRequestItem requestItem) {
        this.store = view;
        this.cache = cacheArg;
        this.source = supplier;
        this.extra = requestItem;
    }

    public ComponentFactory(Object storeArg, Object extraArg, Object sourceArg, Object cacheArg) {
        this.source = storeArg;
        this.store = extraArg;
        this.extra = sourceArg;
        this.cache = cacheArg;
    }

    public ComponentFactory(SignalComponent component, FontResult fontResult) {
        this.store = component;
        this.source = fontResult;

        ServiceProvider sourceProvider = component.sourceProvider;
        this.extra = SingletonProviders.of(new SingleDependencyFactory(sourceProvider, 29));

        FontResultProvider firstResult = new FontResultProvider(fontResult, 1);
        FontResultProvider secondResult = new FontResultProvider(fontResult, 2);
        FontResultProvider fourthResult = new FontResultProvider(fontResult, 4);
        ComponentProvider componentProvider = component.componentProvider;
        ServiceProvider sharedProvider = component.sharedProvider;
        new MultiDependencyFactory(componentProvider, sharedProvider, firstResult, secondResult, fourthResult, 11);
        FontResultProvider baseResult = new FontResultProvider(fontResult, 0);
        new PairedFactory(componentProvider, baseResult, 23);
        ServiceProvider extraProvider = component.extraProvider;
        new SignalFactory(firstResult, componentProvider, extraProvider, sharedProvider, baseResult);
        new SingleDependencyFactory(componentProvider, 22);
        new DependentFactory(baseResult, 19);
        new DualFactory(sharedProvider, componentProvider, 18);
        FontResultProvider thirdResult = new FontResultProvider(fontResult, 3);
        new MultiDependencyFactory(extraProvider, thirdResult, fourthResult, baseResult, sharedProvider, 12);
        new TripleFactory(baseResult, extraProvider, sharedProvider, 8);
        FontResultProvider fifthResult = new FontResultProvider(fontResult, 5);

        ServiceProvider gmsSignals = SingletonProviders.of(Preconditions.GMS_SIGNALS_SOURCE);
        ServiceProvider buildUrl = SingletonProviders.of(EdgeInsetsHelper.BUILD_URL_SOURCE);
        ServiceProvider http = SingletonProviders.of(FontLoader.HTTP_SOURCE);
        ServiceProvider preProcess = SingletonProviders.of(CoinGrant.PRE_PROCESS_SOURCE);

        int mapMarker = MapProvider.MARKER;
        LinkedHashMap signalCollectors = Preconditions.newLinkedMap(4);

        signalCollectors.put(SignalStage.GMS_SIGNALS, gmsSignals);
        signalCollectors.put(SignalStage.BUILD_URL, buildUrl);
        signalCollectors.put(SignalStage.HTTP, http);
        signalCollectors.put(SignalStage.PRE_PROCESS, preProcess);
        MapProvider mapProvider = new MapProvider(signalCollectors);
        ComponentProvider sharedComponent = component.componentProvider;
        ServiceProvider collector = SingletonProviders.of(new TripleFactory(fifthResult, ((ServiceProvider) sharedComponent), ((ServiceProvider) mapProvider), 6));
        int setMarker = SetProvider.MARKER;
        List emptyList = Collections.EMPTY_LIST;
        List collectors = new ArrayList<>(1);
        collectors.add(collector);
        SetProvider setProvider = new SetProvider(emptyList, collectors);
        SetDependentFactory setFactory = new SetDependentFactory(setProvider, 21);
        ServiceProvider backgroundProvider = component.sharedProvider;
        this.cache = SingletonProviders.of(new PairedFactory(backgroundProvider, setFactory, 24));
    }

    public void saveSystemIdInfo(SystemIdRecord record) {
        WorkDatabase database = (WorkDatabase_Impl) this.source;
        database.l();
        database.gMu();
        try {
            ((SystemIdInsertAdapter) this.store).insert(record);
            database.yAf();
        } finally {
            database.xod();
        }
    }

    // Reads the glyph table: fills the code point array and the lookup tree.
    public ComponentFactory(Typeface typeface, MetadataTable table) {
        this.cache = typeface;
        this.source = table;
        this.extra = new GlyphNode(1024);
        int listOffset = table.offset(6);
        int glyphCount;
        if (listOffset != 0) {
            int vectorOffset = listOffset + table.position;
            int vectorStart = ((ByteBuffer) table.buffer).getInt(vectorOffset) + vectorOffset;
            glyphCount = ((ByteBuffer) table.buffer).getInt(vectorStart);
        } else {
            glyphCount = 0;
        }
        this.store = new char[glyphCount << 1];
        int countOffset = table.offset(6);

        int count;
        if (countOffset != 0) {
            int vectorOffset = countOffset + table.position;
            int vectorStart = ((ByteBuffer) table.buffer).getInt(vectorOffset) + vectorOffset;
            count = ((ByteBuffer) table.buffer).getInt(vectorStart);
        } else {
            count = 0;
        }

        for (int x = 0; x < count;) {
            EmojiGlyph glyph = new EmojiGlyph(this, x);

            GlyphMetadata metadata = glyph.metadata();
            int idOffset = metadata.offset(4);
            int codePoint = (idOffset != 0) ? ((ByteBuffer) metadata.buffer).getInt(idOffset + metadata.position) : 0;

            Character.toChars(codePoint, (char[]) this.store, x << 1);

            GlyphMetadata lengthMetadata = glyph.metadata();
            int lengthOffset = lengthMetadata.offset(16);
            int codePointLength;
            if (lengthOffset != 0) {
                int vectorOffset = lengthOffset + lengthMetadata.position;
                int vectorStart = ((ByteBuffer) lengthMetadata.buffer).getInt(vectorOffset) + vectorOffset;
                codePointLength = ((ByteBuffer) lengthMetadata.buffer).getInt(vectorStart);
            } else {
                codePointLength = 0;
            }

            CoinGrant.check("invalid metadata codepoint length", codePointLength > 0);
            GlyphNode root = (GlyphNode) this.extra;
            GlyphMetadata endMetadata = glyph.metadata();
            int endOffset = endMetadata.offset(16);
            int endLength;
            if (endOffset != 0) {
                int vectorOffset = endOffset + endMetadata.position;
                int vectorStart = ((ByteBuffer) endMetadata.buffer).getInt(vectorOffset) + vectorOffset;
                endLength = ((ByteBuffer) endMetadata.buffer).getInt(vectorStart);
            } else {
                endLength = 0;
            }
            root.put(glyph, 0, endLength - 1);

            x++;
        }
    }

    public SystemIdRecord getSystemIdInfo(WorkIdentifier q) {
        SystemIdRecord record;
        String str = q.workSpecId;
        int i = q.generation;
        WorkDatabase database = (WorkDatabase_Impl) this.source;
        SqlQuery query = SqlQuery.acquire("SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?", 2);
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(str, 1);
        }
        query.bindValue(2, i);
        database.l();
        Cursor cursor = database.NK(query);
        try {
            int workSpecIdColumn = ParcelWriter.columnIndex(cursor, "work_spec_id");
            int generationColumn = ParcelWriter.columnIndex(cursor, "generation");
            int systemIdColumn = ParcelWriter.columnIndex(cursor, "system_id");
            if (cursor.moveToFirst()) {
                record = new SystemIdRecord(cursor.isNull(workSpecIdColumn) ? null : cursor.getString(workSpecIdColumn), cursor.getInt(generationColumn), cursor.getInt(systemIdColumn));
            } else {
                record = null;
            }
            return record;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void handleEvent(String s) {
        CoinStoreActivity activity = (CoinStoreActivity) this.cache;
        String event = (String) this.source;
        try {
            if ((event).equals("start")) {
                activity.applySaleTimer(s, (String) this.store, (String) this.extra);
            } else if ((event).equals("end")) {
                StoreCardAdapter adapter = activity.coinAdapter;
                if (4 < adapter.items.size()) {
                    ((CardItem) adapter.items.get(4)).saleLabel = null;
                    adapter.refreshItem(4);
                }
                activity.coinAdapter.setTimerText(null);
                activity.saleActive = false;
                HighlightRunnable tick = activity.saleTickRunnable;
                if (tick != null) {
                    activity.mainHandler.removeCallbacks(tick);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.toastPresenter.showMessage("\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062a\u062e\u0641\u06cc\u0641", false);
        } finally {
            activity.dialogManager.hide();
            activity.overlayView.setVisibility(View.GONE);
        }
    }

    public void sendProgress(int percent) {
        DownloadController controller = (DownloadController) this.cache;

        DownloadController.mainHandler.post(new ProgressUpdate(controller, percent, 2));

        long currentTime = System.currentTimeMillis();

        if (percent < 100 && (currentTime - controller.lastTickTime < 1000L)) {
            return;
        }

        controller.lastTickTime = currentTime;

        Intent intent = new Intent(controller.hostActivity, ExtractForegroundService.class);
        intent.setAction("UPDATE_EXTRACT_PROGRESS");
        intent.putExtra("percent", percent);

        controller.startServiceSafely(intent);
    }
}
