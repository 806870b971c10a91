// Parts of src/main/java/app/core/Dispatcher.java that no job of this app reaches (library code merged into the class by
// the decompiler); moved here out of the build. Kept verbatim for reference; not compiled.
// The only Dispatcher the app builds is new Dispatcher(client, 30) in PurchaseFlowTask, handed to the billing helper's
// launchPurchaseFlow, which calls onPurchaseFinished only; that constructor and method stay in the source tree.

// imports used only by the moved parts
import android.app.Dialog;
import android.content.ClipData;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.top.Ps2Games.Activityse.MainActivity;
import android.util.Base64;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;


// original class declaration: every interface below is served only by moved methods; no live code passes a Dispatcher as one of them
public final class Dispatcher implements TypefaceCallback, ByteReader, ContentInfoView, InsetsListener, LoaderFactory, ViewCommand, DocumentParser, BufferRewinder, Supplier, ContinueLoadingCallback, ResultCallback, LoadCallback, TypefaceSourceFactory {

// static fields (protobuf / tink shaded protobuf schema factories)
	public static final ShadedInfoFactories fallbackFactory = new ShadedInfoFactories(1);
	public static final ProtoInfoFactories fallbackInstance = new ProtoInfoFactories(1);

// constructor Dispatcher(int) with switch(kind): 2 protobuf schema factory, 23 AES key, 25 RTSP header set, 28 XmlPullParserFactory, default tink shaded protobuf
	public Dispatcher(int i) {
		this.kind = i;
		switch (i) {
			case 2:
			ProtoInfoFactory factory;
			try {
				Class<?> class1 = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
				Method method = class1.getDeclaredMethod("getInstance");
				factory = (ProtoInfoFactory) method.invoke(null);
			}
			catch (Exception ex) {
				factory = fallbackInstance;
			}

			ProtoInfoFactory[] arr = {ProtoInfoFactories.generated, factory};
			CompositeProtoInfoFactory composite = new CompositeProtoInfoFactory(arr);
			
			Charset charset1 = ProtoInternal.charset;
			this.target = composite;
			break;
				case 23:
			String decryptedKey = null;
			byte[] keyBytes = Base64.decode("IUAjJEBNa2RPKSh9e1tdLy4uLGxrayBaWHMhLy4ndA==", 0);
			Charset charset = StandardCharsets.UTF_8;
			String keyText = new String(keyBytes, charset);
			SecretKeySpec spec;
			try {
				byte[] keyData = new byte[32];
				byte[] bytes = keyText.getBytes(charset);
				System.arraycopy(bytes, 0, keyData, 0, Math.min(bytes.length, 32));
				spec = new SecretKeySpec(keyData, "AES");
			}
			catch (Exception e) {
				e.printStackTrace();
				spec = null;
			}
			// The stored blob holds the actual key, encrypted with the key above
			try {
				byte[] blob = Base64.decode("0/PzdtgKcfqiiEzu19eAXoRcK74IH8JqPpKWMqCEV6RLpRt5mZ/JqSxJEaJhgFIaMENe3JSRFSn9IouS", 0);
				byte[] iv = new byte[12];
				int length = blob.length - 12;
				byte[] cipherText = new byte[length];
				System.arraycopy(blob, 0, iv, 0, 12);
				System.arraycopy(blob, 12, cipherText, 0, length);
				Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
				cipher.init(2, spec, new GCMParameterSpec(128, iv));
				byte[] plain = cipher.doFinal(cipherText);
				Charset plainCharset = StandardCharsets.UTF_8;
				decryptedKey = new String(plain, plainCharset);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if ((SecretKeySpec) this.target == null) {
					byte[] keyData = new byte[32];
					byte[] bytes = decryptedKey.getBytes(StandardCharsets.UTF_8);
					System.arraycopy(bytes, 0, keyData, 0, Math.min(bytes.length, 32));
					this.target = new SecretKeySpec(keyData, "AES");
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
				break;
			case 25:
				this.target = new GameSettingsHolder(14);
				break;
			case 28:
			try {
				this.target = XmlPullParserFactory.newInstance();
			}
			catch (XmlPullParserException e) {
				throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
			}
			break;
			case 6:
			break;
			default:
			ShadedInfoFactory shadedFactory;
			try {
				Class<?> class2 = Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory");
				Method method2 = class2.getDeclaredMethod("getInstance");
				shadedFactory = (ShadedInfoFactory) method2.invoke(null);
			}
			catch (Exception ex2) {
				shadedFactory = fallbackFactory;
			}

			ShadedInfoFactory[] arr2 = {ShadedInfoFactories.generated, shadedFactory};
			CompositeShadedInfoFactory shadedComposite = new CompositeShadedInfoFactory();
			shadedComposite.factories = arr2;

			Charset charset2 = ShadedInternal.charset;
			this.target = shadedComposite;
			break;
		}
	}

// constructor Dispatcher(ContentInfo) (kind 9, androidx ContentInfoCompat)
	public Dispatcher(ContentInfo contentInfo) {
		this.kind = 9;
		Objects.requireNonNull(contentInfo);
		this.target = contentInfo;
	}

// constructor Dispatcher(String, int, String) (ExoPlayer RTSP request headers)
	public Dispatcher(String str, int i, String str2) {
		this(25);
		this.kind = 25;
		addHeader("User-Agent", str);
		addHeader("CSeq", String.valueOf(i));
		if (str2 == null) {
		}
		else {
			addHeader("Session", str2);
		}
	}

// constructor Dispatcher(WorkDatabase_Impl) (androidx work)
	public Dispatcher(WorkDatabase_Impl workDatabase_Impl) {
		this.kind = 0;
		this.target = workDatabase_Impl;
        new WorkDaoAdapter(workDatabase_Impl, 3);
	}

// methods addHeader, addHeaders (ExoPlayer RTSP headers, kind 25)
	public final void addHeader(String str, String str2) {
		String name = HeaderSet.normalizeName(str.trim());
		String trim = str2.trim();
		GameSettingsHolder gameSettingsHolder = (GameSettingsHolder) this.target;
		ContentQueryUtil.checkEntry(name, trim);
		Collection collection = (Collection) ((EntryMap)gameSettingsHolder.map).get(name);
		if (collection == null) {
			collection = new ArrayList();
			EntryMap entryMap = (EntryMap)gameSettingsHolder.map;
			entryMap.put(name, collection);
		}
		collection.add(trim);
	}

	// Each line is "Name: value"; lines without a separator are skipped
	public final void addHeaders(List list) {
		for (int i = 0; i < list.size(); i++) {
			String line = (String) list.get(i);
			String[] parts = line.split(":\\s?", 2);
			if (parts.length == 2) {
				addHeader(parts[0], parts[1]);
			}
		}
	}

// method applyRemoteConfig (interface ResultCallback): kind 19 an older MainActivity, default an older CoinStoreActivity;
// no Dispatcher is built with either (the app's config now goes through ConfigCallback)
	@Override
	public final void applyRemoteConfig(JsonArray result) {
		int mode = this.kind;
		switch (mode) {
			case 19:
			MainActivity activity = (MainActivity) this.target;
			if (activity.isFinishing() || activity.isDestroyed()) {
				break;
			}
			
			for (int i = 0; i < result.size(); i++) {
				JsonObject childObject = result.get(i).getAsJsonObject();
				Map<String, JsonElement> members = childObject.asMap();
				
				if (members.containsKey("discount_start_time")) {
					JsonElement node = childObject.get("discount_start_time");
					if (!(node instanceof JsonNull)) {
						activity.discountStartTime = childObject.get("discount_start_time").getAsString();
					}
				}
				
				if (members.containsKey("discount_end_time")) {
					JsonElement node = childObject.get("discount_end_time");
					if (!(node instanceof JsonNull)) {
						activity.discountEndTime = childObject.get("discount_end_time").getAsString();
					}
				}
				
				if (members.containsKey("code")) {
					JsonElement node = childObject.get("code");
					if (!(node instanceof JsonNull)) {
						activity.updateCode = childObject.get("code").getAsInt();
					}
				}
				
				if (members.containsKey("latest_version_code")) {
					JsonElement node = childObject.get("latest_version_code");
					if (!(node instanceof JsonNull)) {
						activity.latestVersionCode = childObject.get("latest_version_code").getAsInt();
					}
				}
			}
			
			if (activity.discountStartTime == null || activity.discountEndTime == null || "0".equals(activity.discountEndTime)) {
				activity.discountStatus = "end";
			} else {
				activity.discountStatus = "start";
			}
			
			activity.startDiscountTimer();
			
			if (activity.isUpdateAvailable()) {
				activity.runWhenStarted(new ActivityTaskRunnable(activity, 3), 10);
			}
			break;
			default:
			CoinStoreActivity coinActivity = (CoinStoreActivity) this.target;
			coinActivity.dialogManager.dismissAll();
			String dType = "myket".toLowerCase(Locale.ROOT).contains("myket") ? "pk" : "pkbaz";
			final List asList = Arrays.asList(new String[]{dType, "coin_Cast0", "skcoin150", "skcoin300", "skcoin600", "skcoin1200", "skcoin2300", "pycoin1200", "pycoin150", "pycoin300", "pycoin600", "pycoin2300", "coin_countrwn", "coin_countfi", "coin_countat", "coin_countd", "coin_countyt", "coin_countG", "coin_countB", "coin_countC", "coin_countF", "coin_counth", "coin_counttel", "coin_counterror150", "coin_counterror300", "coin_counterror600", "coin_counterror1200", "coin_counterror2300", "discount_start_time", "discount_end_time", "time_video_reward", "time_follow_reward", "time_aparat_reward", "time_telegram_reward", "time_youtube_reward", "time_daily_reward", "instagram_url", "aparat_url", "telegram_url", "youtube_url"});

			String discountEnd = null;
			String discountStart = null;
			for (int i = 0; i < result.size(); i++) {
				JsonObject nodeObj = result.get(i).getAsJsonObject();
				Map<String, JsonElement> nodeMembers = nodeObj.asMap();
				
				if (nodeMembers.containsKey("discount_start_time")) {
					discountStart = nodeObj.get("discount_start_time").getAsString();
				}
				if (nodeMembers.containsKey("discount_end_time")) {
					discountEnd = nodeObj.get("discount_end_time").getAsString();
				}
				if (nodeMembers.containsKey("time_video_reward")) {
					coinActivity.videoRewardTime = nodeObj.get("time_video_reward").getAsInt();
				}
				if (nodeMembers.containsKey("time_follow_reward")) {
					coinActivity.followRewardTime = nodeObj.get("time_follow_reward").getAsInt();
				}
				if (nodeMembers.containsKey("time_aparat_reward")) {
					coinActivity.aparatRewardTime = nodeObj.get("time_aparat_reward").getAsInt();
				}
				if (nodeMembers.containsKey("time_telegram_reward")) {
					coinActivity.telegramRewardTime = nodeObj.get("time_telegram_reward").getAsInt();
				}
				if (nodeMembers.containsKey("time_youtube_reward")) {
					coinActivity.youtubeRewardTime = nodeObj.get("time_youtube_reward").getAsInt();
				}
				if (nodeMembers.containsKey("time_daily_reward")) {
					coinActivity.dailyRewardTime = nodeObj.get("time_daily_reward").getAsInt();
				}
				if (nodeMembers.containsKey("instagram_url")) {
					JsonElement node2 = nodeObj.get("instagram_url");
					if (!(node2 instanceof JsonNull)) {
						coinActivity.instagramUrl = nodeObj.get("instagram_url").getAsString();
					}
				}
				if (nodeMembers.containsKey("aparat_url")) {
					JsonElement node2 = nodeObj.get("aparat_url");
					if (!(node2 instanceof JsonNull)) {
						coinActivity.aparatUrl = nodeObj.get("aparat_url").getAsString();
					}
				}
				if (nodeMembers.containsKey("telegram_url")) {
					JsonElement node2 = nodeObj.get("telegram_url");
					if (!(node2 instanceof JsonNull)) {
						coinActivity.telegramUrl = nodeObj.get("telegram_url").getAsString();
					}
				}
				if (nodeMembers.containsKey("youtube_url")) {
					JsonElement node2 = nodeObj.get("youtube_url");
					if (!(node2 instanceof JsonNull)) {
						coinActivity.youtubeUrl = nodeObj.get("youtube_url").getAsString();
					}
				}
				
				for (String configKey : (List<String>) asList) {
					if (nodeMembers.containsKey(configKey)) {
						String cost = nodeObj.get(configKey).getAsString();
						try {
							coinActivity.applyConfigValue(configKey, coinActivity.digitConverter.convert(cost));
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
			
			coinActivity.runOnUiThread(new ActivityTask(coinActivity, 1));
			
			final List asList2 = Arrays.asList(new String[]{coinActivity.skcoin150Price, coinActivity.skcoin300Price, coinActivity.skcoin600Price, coinActivity.skcoin1200Price, coinActivity.skcoin2300Price});
			final List list2 = Arrays.asList(new String[]{coinActivity.pycoin150Price, coinActivity.pycoin300Price, coinActivity.pycoin600Price, coinActivity.pycoin1200Price, coinActivity.pycoin2300Price});
			try {
				Integer[] numArr = {coinActivity.coinCountB, coinActivity.coinCountC, coinActivity.coinCountF, coinActivity.coinCountG, coinActivity.coinCountH};
				JSONArray jsonArr = new JSONArray();
				for (int i = 0; i < asList2.size(); i++) {
					String item = (String)asList2.get(i);
					String val = (String)list2.get(i);
					Integer coinCount = i < 5 ? numArr[i] : null;
					
					if (item != null && val != null && coinCount != null) {
						JSONObject jSONObject = new JSONObject();
						jSONObject.put("sku", item);
						jSONObject.put("payload", val);
						jSONObject.put("coin", coinCount.intValue());
						jsonArr.put(jSONObject);
					}
				}
				JSONObject jSONObject2 = new JSONObject();
				jSONObject2.put("pubKey", coinActivity.paymentKey);
				jSONObject2.put("items", jsonArr);
				coinActivity.coinWallet.store.storeSecure("iap_catalog_cache", jSONObject2.toString());
			}
			catch (Exception ex2) {
				ex2.printStackTrace();
			}
			
			coinActivity.rewardedAdManager = new BillingClient(coinActivity, coinActivity.paymentKey, asList2, list2, new MessageHelper(coinActivity, 17), new StoreSetupListener(coinActivity), false);
			coinActivity.rewardedAdManager.checkStoreInstalled();
			
			String status = "end";
			boolean isInvalid = discountStart == null || discountStart.equals("0") || discountStart.equalsIgnoreCase("null") || discountEnd == null || discountEnd.equals("0") || discountEnd.equalsIgnoreCase("null");
			if (!isInvalid) {
				status = "start";
			}
			
			if (status.equals("start")) {
				coinActivity.coinAdapter.tabs.select(3);
				if (discountStart != null && discountEnd != null) {
					NetworkDialogManager dialogManager = coinActivity.purchaseFlow;
					if (dialogManager.isContextAlive()) {
						Context dialogContext = dialogManager.context;
						Typeface typeface = FontLoader.getTypeface(dialogContext);
						
						if (dialogManager.dialog == null) {
							dialogManager.dialog = new Dialog(dialogContext);
							dialogManager.dialog.setContentView(R.layout.dialognet);
							
							Window window = dialogManager.dialog.getWindow();
							Objects.requireNonNull(window);
							window.getDecorView().setLayoutDirection(0);
							
							dialogManager.dialog.setCancelable(false);
							
							Window window2 = dialogManager.dialog.getWindow();
							Objects.requireNonNull(window2);
							window2.setBackgroundDrawableResource(R.drawable.dialog_background);
							
							TextView titleView = (TextView) dialogManager.dialog.findViewById(R.id.dialogTitle);
							titleView.setText(dialogContext.getString(R.string.serverConnectingf));
							titleView.setTypeface(typeface);
						}
						dialogManager.dialog.show();
					}
					coinActivity.runOnUiThread(new StringPairRunnable(coinActivity, discountStart, discountEnd, 15));
					break;
				} else {
					coinActivity.dialogManager.dismissAll();
					coinActivity.overlayView.setVisibility(8);
					break;
				}
			} else {
				coinActivity.overlayView.setVisibility(8);
				break;
			}
		}
	}

// method buildTrackList (ExoPlayer MergingMediaPeriod)
	public final void buildTrackList() {
		MergedPeriod merged = (MergedPeriod) this.target;
		int remaining = merged.pendingPrepareCount - 1;
		merged.pendingPrepareCount = remaining;
		if (remaining > 0) {
			return;
		}

		ChildPeriod[] periods = merged.periods;
		int total = 0;
		for (ChildPeriod period : periods) {
			period.ensurePrepared();
			total += period.trackGroups.length;
		}

		TrackSet[] trackSets = new TrackSet[total];
		ChildPeriod[] periods2 = merged.periods;
		int index = 0;
		for (ChildPeriod period2 : periods2) {
			period2.ensurePrepared();
			int count = period2.trackGroups.length;
			int groupIndex = 0;
			while (groupIndex < count) {
				period2.ensurePrepared();

				trackSets[index] = period2.trackGroups.get(groupIndex);
				groupIndex++;
				index++;
			}
		}
		merged.trackGroups = new TrackSetArray(trackSets);

		merged.callback.onPrepared(merged);
	}

// methods ignoreError, refreshController, createAdapter
	private final void ignoreError(Throwable th) {
	}

	public final void refreshController() {
		((Controller)this.target).child.refresh();
	}

	public final HeaderSet createAdapter() {
		return new HeaderSet(this);
	}

// methods createLoader, teardown (interface LoaderFactory, Glide model loaders)
	@Override
	public final DataLoader createLoader(SearchQueryListener factory) {
		switch (this.kind) {
			case 5:
			AssetManager assetManager = (AssetManager) this.target;
			return new ResourceLoader(assetManager, 0, this);
			default:
			DataLoader uriLoader = factory.build(Uri.class, AssetFileDescriptor.class);
			Resources resources = (Resources) this.target;
			return new ResourceLoader(resources, uriLoader);
		}
	}

	@Override
	public final void teardown() {
	}

// method decryptString (kind 23)
	public final String decryptString(String encryptedText) {
		try {
			byte[] decoded = Base64.decode(encryptedText, 0);
			
			byte[] iv = new byte[12];
			byte[] text = new byte[decoded.length - 12];
			
			System.arraycopy(decoded, 0, iv, 0, 12);
			System.arraycopy(decoded, 12, text, 0, text.length);
			
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			GCMParameterSpec gCMParameterSpec = new GCMParameterSpec(128, iv);
			
			cipher.init(2, (SecretKeySpec) this.target, gCMParameterSpec);
			
			return new String(cipher.doFinal(text), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

// method getContentInfo (interface ContentInfoView, kind 9)
	@Override
	public final ContentInfo getContentInfo() {
		return (ContentInfo)this.target;
	}

// method get (interface Supplier, Google transport runtime)
	@Override
	public final Object get() {
		ProviderBundle bundle = (ProviderBundle)this.target;
		return new RuntimeComponent((InstanceProvider)bundle.sourceProvider, (InstanceProvider)bundle.targetProvider, (InstanceProvider)bundle.storeProvider, (InstanceProvider)bundle.executorProvider, (ValueFactory)bundle.wallClock, (ValueFactory)bundle.uptimeClock, (GenericHolder)bundle.settings);
	}

// method parseXml (interface DocumentParser, ExoPlayer manifest parser, kind 28)
	@Override
	public final Object parseXml(Uri uri, SourceStream stream) throws IOException {
		try {
			XmlPullParser newPullParser = ((XmlPullParserFactory)this.target).newPullParser();
			newPullParser.setInput(stream, null);
			return (ParsedManifest) new XmlManifestParser(uri.toString()).parse(newPullParser);
		}
		catch (XmlPullParserException e) {
			throw MediaParseException.malformedManifest(null, e);
		}
	}

// method rewindBuffer (interface BufferRewinder, Glide)
	@Override
	public final Object rewindBuffer() {
		ByteBuffer buf = (ByteBuffer)this.target;
		((Buffer) buf).position(0);
		return buf;
	}

// method onApplyWindowInsets (interface InsetsListener, material AppBarLayout)
	@Override
	public final InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets) {
		AppBarLayout appBarLayout = (AppBarLayout) this.target;
		WeakHashMap weakHashMap = ViewCompatCache.cache;
		InsetsSnapshot fitsSystemWindows = appBarLayout.getFitsSystemWindows() ? insets : null;
		if (Objects.equals(appBarLayout.qOY, fitsSystemWindows)) {
			
		}
		else {
			appBarLayout.qOY = fitsSystemWindows;
			appBarLayout.setWillNotDraw(!(appBarLayout.uw != null && appBarLayout.getTopInset() > 0));
			appBarLayout.requestLayout();
		}
		return insets;
	}

// method createEmptyResult
	public final ResultRecord createEmptyResult() {
		Map map = ((ForegroundTracker) this.target).getEntries();
		ResultMetadata metadata = new ResultMetadata();
		ResultRecord record = new ResultRecord();
		if (map.isEmpty()) {
			record.entries = map;
			record.metadata = metadata;
			return record;
		}
		throw new IllegalArgumentException();
	}

// methods getFlags2, getClip2, getSource2 (interface ContentInfoView, kind 9)
	@Override
	public final int getFlags2() {
		return ((ContentInfo)this.target).getFlags();
	}

	@Override
	public final ClipData getClip2() {
		return ((ContentInfo)this.target).getClip();
	}

	@Override
	public final int getSource2() {
		return ((ContentInfo)this.target).getSource();
	}

// methods readByte, readUnsignedShort, readFully, skipBytes (interface ByteReader, Glide image header parser)
	@Override
	public final short readByte() throws IOException {
		int i = ((InputStream)this.target).read();
		if (i == -1) {
			throw new StreamEndException();
		}
		else {
			return (short) i;
		}
	}
	
	@Override
	public final int readUnsignedShort() throws IOException {
		return (readByte() << 8) | readByte();
	}
	
	@Override
	public final int readFully(int length, byte[] buffer) throws IOException {
		int total = 0;
		int read = 0;
		while (total < length) {
			read = ((InputStream)this.target).read(buffer, total, length - total);
			if (read == -1) {
				break;
			}
			total += read;
		}
		if (total == 0 && read == -1) {
			throw new StreamEndException();
		}
		else {
			return total;
		}
	}
	
	@Override
	public final long skipBytes(long count) throws IOException {
		if (count < 0) {
			return 0;
		}

		long remaining = count;
		while (remaining > 0) {
			long skipped = ((InputStream) this.target).skip(remaining);
			if (skipped > 0) {
				remaining -= skipped;
			}
			else if (((InputStream) this.target).read() == -1) {
				return count - remaining;
			}
			else {
				remaining--;
			}
		}
		return count - remaining;
	}

// method openDrawer (interface ViewCommand, androidx DrawerLayout)
	@Override
	public final boolean openDrawer(View view) {
		DrawerLayout drawerLayout = (DrawerLayout) this.target;
		if (DrawerLayout.xod(view) && drawerLayout.fuG(view) != 2) {
			drawerLayout.l(view, true);
			return true;
		}
		else {
			return false;
		}
	}

// method handleElement (ExoPlayer Matroska extractor)
	public final void handleElement(int id, long contentPosition, long contentSize) throws MediaParseException {
		MatroskaReader reader = (MatroskaReader) this.target;
		PermissionCompat.checkNotNull(reader.output);
		if (id == 160) {
			reader.blockHasReference = false;
			reader.discardPadding = 0;
		}
		else if (id == 174) {
			MatroskaTrack track2 = new MatroskaTrack();
			track2.width = -1;
			track2.height = -1;
			track2.displayWidth = -1;
			track2.displayHeight = -1;
			track2.displayUnit = 0;
			track2.projectionType = -1;
			track2.projectionPoseYaw = 0.0f;
			track2.projectionPosePitch = 0.0f;
			track2.projectionPoseRoll = 0.0f;
			track2.projectionData = null;
			track2.stereoMode = -1;
			track2.hasColorInfo = false;
			track2.colorSpace = -1;
			track2.colorTransfer = -1;
			track2.colorRange = -1;
			track2.maxContentLuminance = 1000;
			track2.maxFrameAverageLuminance = 200;
			track2.primaryRChromaticityX = -1.0f;
			track2.primaryRChromaticityY = -1.0f;
			track2.primaryGChromaticityX = -1.0f;
			track2.primaryGChromaticityY = -1.0f;
			track2.primaryBChromaticityX = -1.0f;
			track2.primaryBChromaticityY = -1.0f;
			track2.whitePointChromaticityX = -1.0f;
			track2.whitePointChromaticityY = -1.0f;
			track2.maxMasteringLuminance = -1.0f;
			track2.minMasteringLuminance = -1.0f;
			track2.channelCount = 1;
			track2.audioBitDepth = -1;
			track2.sampleRate = 8000;
			track2.codecDelay = 0;
			track2.seekPreRoll = 0;
			track2.flagDefault = true;
			track2.language = "eng";
			reader.currentTrack = track2;
		}
		else if (id != 187) {
			if (id == 19899) {
				reader.seekEntryId = -1;
				reader.seekEntryPosition = -1;
			}
			else if (id == 20533) {
				reader.assertInTrack(id);
				MatroskaTrack track5 = reader.currentTrack;
				track5.hasContentEncryption = true;
			}
			else if (id != 21968) {
				if (id != 408125543) {
					if (id != 475249515) {
						if (id == 524531317 && !reader.seekMapSent) {
							if (!reader.seekForCues || reader.cuesPosition == -1) {
								reader.output.seekMap(new UnseekableMap(reader.duration));
								reader.seekMapSent = true;
							}
							else {
								reader.pendingCuesSeek = true;
							}
						}
					}
					else {
						reader.cueTimes = new LongList(0);
						reader.cuePositions = new LongList(0);
					}
				}
				else {
					long segmentPosition = reader.segmentPosition;
					if (segmentPosition == -1 || segmentPosition == contentPosition) {
						reader.segmentPosition = contentPosition;
						reader.segmentSize = contentSize;
					}
					else {
						throw MediaParseException.malformedContainer("Multiple Segment elements not supported", null);
					}
				}
			}
			else {
				reader.assertInTrack(id);
				MatroskaTrack track4 = reader.currentTrack;
				track4.hasColorInfo = true;
			}
		}
		else {
			reader.seenCuePosition = false;
		}
	}

// method onResolveFailure (interface LoadCallback, ExoPlayer DASH time offset)
	@Override
	public final void onResolveFailure(ResourceHandle handle, long elapsedMs, long loadMs) {
		DismissListener listener = (DismissListener) this.target;
		boolean initialized;
		synchronized (ConstantsHolder.lock) {
			initialized = ConstantsHolder.initialized;
		}
		if (!initialized) {
			IOException iOException = new IOException(new ConcurrentModificationException());
			ManifestSource source = (ManifestSource) listener.owner;
			PermissionCompat.warn("Failed to resolve time offset.", iOException);
			source.processManifest(true);
		}
		else {
			listener.onResolved();
		}
	}

// method readBlockData (ExoPlayer Matroska extractor)
	public final void readBlockData(int id, int contentSize, MediaInput input) throws IOException {
		MatroskaReader reader = (MatroskaReader) this.target;
		SparseArray tracks = reader.tracks;
		if (id != 161 && id != 163) {
			if (id != 165) {
				if (id != 16877) {
					if (id != 16981) {
						if (id != 18402) {
							if (id != 21419) {
								if (id != 25506) {
									if (id != 30322) {
										throw MediaParseException.malformedContainer("Unexpected id: " + id, null);
									}
									reader.assertInTrack(id);
									MatroskaTrack track = reader.currentTrack;
									byte[] projectionData = new byte[contentSize];
									track.projectionData = projectionData;
									input.readFully(projectionData, 0, contentSize, false);
								}
								else {
									reader.assertInTrack(id);
									MatroskaTrack track = reader.currentTrack;
									byte[] codecPrivate = new byte[contentSize];
									track.codecPrivate = codecPrivate;
									input.readFully(codecPrivate, 0, contentSize, false);
								}
							}
							else {
								ScratchBuffer idScratch = reader.idScratch;
								Arrays.fill(idScratch.data, (byte) 0);
								input.readFully(idScratch.data, 4 - contentSize, contentSize, false);
								idScratch.setPosition(0);
								reader.seekEntryId = (int) idScratch.readUnsignedInt();
							}
						}
						else {
							byte[] keyId = new byte[contentSize];
							input.readFully(keyId, 0, contentSize, false);
							reader.assertInTrack(id);
							MatroskaTrack track = reader.currentTrack;
							track.cryptoData = new EncryptionData(keyId, 1, 0, 0);
						}
					}
					else {
						reader.assertInTrack(id);
						MatroskaTrack track = reader.currentTrack;
						byte[] strippedBytes = new byte[contentSize];
						track.sampleStrippedBytes = strippedBytes;
						input.readFully(strippedBytes, 0, contentSize, false);
					}
				}
				else {
					reader.assertInTrack(id);
					MatroskaTrack track = reader.currentTrack;
					int addIdType = track.blockAddIdType;
					if (addIdType == 1685485123 || addIdType == 1685480259) {
						byte[] configBytes = new byte[contentSize];
						track.dolbyVisionConfigBytes = configBytes;
						input.readFully(configBytes, 0, contentSize, false);
					} else {
						input.skipFully(contentSize);
					}
				}
			}
			else if (reader.blockState == 2) {
				MatroskaTrack additionalTrack = (MatroskaTrack) tracks.get(reader.blockTrackNumber);
				if (reader.blockAdditionalId == 4 && "V_VP9".equals(additionalTrack.codecId)) {
					ScratchBuffer additionalData = reader.additionalData;
					additionalData.reset(contentSize);
					input.readFully(additionalData.data, 0, contentSize, false);
				} else {
					input.skipFully(contentSize);
				}
			}
		} else {
			if (reader.blockState == 0) {
				LengthReader lengthReader = reader.varintReader;
				reader.blockTrackNumber = (int) lengthReader.readUnsigned(input, false, true, 8);
				reader.trackNumberLength = lengthReader.lastLength;
				reader.blockDuration = -9223372036854775807L;
				reader.blockState = 1;
				ScratchBuffer headerScratch = reader.scratch;
				headerScratch.reset(0);
			}
			ScratchBuffer scratch = reader.scratch;
			MatroskaTrack blockTrack = (MatroskaTrack) tracks.get(reader.blockTrackNumber);
			if (blockTrack == null) {
				input.skipFully(contentSize - reader.trackNumberLength);
				reader.blockState = 0;
				return;
			}
			blockTrack.output.getClass();
			int lacedSize = 0;
			if (reader.blockState == 1) {
				reader.readScratch(input, 3);
				int lacing = (scratch.data[2] & 6) >> 1;
				if (lacing == 0) {
					reader.sampleCount = 1;
					int[] sizes = reader.sampleSizes;
					if (sizes == null) {
						sizes = new int[1];
					} else if (sizes.length < 1) {
						sizes = new int[Math.max(sizes.length * 2, 1)];
					}
					reader.sampleSizes = sizes;
					sizes[0] = (contentSize - reader.trackNumberLength) - 3;
				} else {
					reader.readScratch(input, 4);
					int count = (scratch.data[3] & 255) + 1;
					reader.sampleCount = count;
					int[] sizes = reader.sampleSizes;
					if (sizes == null) {
						sizes = new int[count];
					} else if (sizes.length < count) {
						sizes = new int[Math.max(sizes.length * 2, count)];
					}
					reader.sampleSizes = sizes;
					int headerSize = 4;
					if (lacing == 2) {
						int fixedSize = ((contentSize - reader.trackNumberLength) - 4) / reader.sampleCount;
						Arrays.fill(reader.sampleSizes, 0, reader.sampleCount, fixedSize);
					} else if (lacing != 1) {
						if (lacing != 3) {
							throw MediaParseException.malformedContainer("Unexpected lacing value: " + lacing, null);
						}
						// EBML lacing: sizes after the first are signed differences to the previous one
						int sampleIndex = 0;
						while (sampleIndex < reader.sampleCount - 1) {
							reader.sampleSizes[sampleIndex] = 0;
							int nextOffset = headerSize + 1;
							reader.readScratch(input, nextOffset);
							if (scratch.data[headerSize] != 0) {
								int bit = 0;
								long size = 0;
								while (true) {
									if (bit >= 8) {
										size = 0;
										headerSize = nextOffset;
										break;
									}
									int mask = 1 << (7 - bit);
									if ((scratch.data[headerSize] & mask) != 0) {
										int end = nextOffset + bit;
										reader.readScratch(input, end);
										long value = (long) (scratch.data[headerSize] & 255 & (~mask));
										for (int k = nextOffset; k < end; k++) {
											value = (value << 8) | ((long) (scratch.data[k] & 255));
										}
										size = sampleIndex > 0 ? value - ((1L << ((bit * 7) + 6)) - 1L) : value;
										headerSize = end;
										break;
									}
									bit++;
								}
								if (size < -2147483648L || size > 2147483647L) {
									throw MediaParseException.malformedContainer("EBML lacing sample size out of range.", null);
								}
								int sampleSize = (int) size;
								int[] sampleSizes = reader.sampleSizes;
								if (sampleIndex != 0) {
									sampleSize += sampleSizes[sampleIndex - 1];
								}
								sampleSizes[sampleIndex] = sampleSize;
								lacedSize += sampleSize;
								sampleIndex++;
							} else {
								throw MediaParseException.malformedContainer("No valid varint length mask found", null);
							}
						}
						reader.sampleSizes[reader.sampleCount - 1] = ((contentSize - reader.trackNumberLength) - headerSize) - lacedSize;
					} else {
						// Xiph lacing: each size is a run of 255 bytes ended by a smaller byte
						for (int sampleIndex = 0; sampleIndex < reader.sampleCount - 1; sampleIndex++) {
							reader.sampleSizes[sampleIndex] = 0;
							int sizeByte;
							do {
								int nextOffset = headerSize + 1;
								reader.readScratch(input, nextOffset);
								sizeByte = scratch.data[headerSize] & 255;
								int[] sampleSizes = reader.sampleSizes;
								sampleSizes[sampleIndex] = sampleSizes[sampleIndex] + sizeByte;
								headerSize = nextOffset;
							} while (sizeByte == 255);
							lacedSize += reader.sampleSizes[sampleIndex];
						}
						reader.sampleSizes[reader.sampleCount - 1] = ((contentSize - reader.trackNumberLength) - headerSize) - lacedSize;
					}
				}
				byte[] header = scratch.data;
				int high = header[0] << 8;
				int timecode = (header[1] & 255) | high;
				long clusterTimecode = reader.clusterTimecode;
				reader.blockTime = reader.scaleTimecode(timecode) + clusterTimecode;
				reader.blockFlags = (blockTrack.type == 2 || (id == 163 && (scratch.data[2] & 128) == 128)) ? 1 : 0;
				reader.blockState = 2;
				reader.sampleIndex = 0;
			}
			if (id == 163) {
				while (reader.sampleIndex < reader.sampleCount) {
					int written = reader.writeSampleData(input, blockTrack, reader.sampleSizes[reader.sampleIndex], false);
					long sampleTime = reader.blockTime + ((long) ((reader.sampleIndex * blockTrack.defaultSampleDuration) / 1000));
					reader.commitSampleMetadata(blockTrack, sampleTime, reader.blockFlags, written, 0);
					reader.sampleIndex++;
				}
				reader.blockState = 0;
				return;
			}
			while (reader.sampleIndex < reader.sampleCount) {
				int[] sampleSizes = reader.sampleSizes;
				int index = reader.sampleIndex;
				sampleSizes[index] = reader.writeSampleData(input, blockTrack, sampleSizes[index], true);
				reader.sampleIndex++;
			}
		}
	}

// method onFailure (interface ResultCallback): kind 19 empty, default an older CoinStoreActivity
	@Override
	public final void onFailure(Throwable th) {
		switch (kind) {
			case 19:
			break;
			default:
			CoinStoreActivity activity = (CoinStoreActivity) target;
			activity.purchaseFlow.hide();
			activity.overlayView.setVisibility(8);
			NetworkDialogManager networkDialogManager = activity.purchaseFlow;
			ClickDispatcher clickDispatcher = new ClickDispatcher(this, 11);
			networkDialogManager.showMessage("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f \u0686\u06a9 \u06a9\u0646\u06cc\u062f \u0628\u0633\u062a\u0647 \u0641\u0639\u0627\u0644\u06cc \u062f\u0627\u0631\u06cc\u062f \u06cc\u0627 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0633\u0627\u0639\u062a \u0633\u06cc\u0633\u062a\u0645 \u0631\u0627 \u0628\u0647 \u0635\u0648\u0631\u062a \u062e\u0648\u062f\u06a9\u0627\u0631 \u062a\u0646\u0638\u06cc\u0645 \u06a9\u0646\u06cc\u062f", null, null, "\u062a\u0644\u0627\u0634 \u0645\u062c\u062f\u062f", clickDispatcher, null, null, false);
			activity.runOnUiThread(new TaskRunnable(this, 27));
			break;
		}
	}

// methods onLoadCanceled, onLoadError (interface LoadCallback, ExoPlayer DASH time offset)
	@Override
	public final void onLoadCanceled(ResourceHandle handle, long elapsedMs, long loadMs, boolean released) {}

	@Override
	public final RetryAction onLoadError(ResourceHandle handle, IOException iOException, int errorCount) {
		ManifestSource source = (ManifestSource) ((DismissListener) this.target).owner;
		PermissionCompat.warn("Failed to resolve time offset.", iOException);
		source.processManifest(true);
		return GenericHolder.dontRetry;
	}

// method onTypefaceResolved (interface TypefaceCallback, material TextAppearance)
	@Override
	public final void onTypefaceResolved(Typeface typeface) {
		TextLayoutHelper helper = (TextLayoutHelper) this.target;
		if (helper.applyTypeface(typeface)) {
			helper.recalculate(false);
		}
	}

// method notifyChanged (interface ContinueLoadingCallback, ExoPlayer MergingMediaPeriod)
	@Override
	public final void notifyChanged(Loadable loadable) {
		ChildPeriod period = (ChildPeriod) loadable;
		MergedPeriod merged = (MergedPeriod) this.target;
		merged.callback.onContinueLoadingRequested(merged);
	}

// method createTypefaceSource (interface TypefaceSourceFactory)
	@Override
	public final TypefaceSource createTypefaceSource(AssetManager assetManager, String str) {
		return new AssetTypefaceSource(assetManager, str, 0);
	}

// method toString (kind 9 ContentInfoCompat; other kinds used super.toString())
	@Override
	public final String toString() {
		switch (this.kind) {
			case 9:
			return "ContentInfoCompat{" + (ContentInfo) this.target + "}";
			default:
			return super.toString();
		}
	}

// method handleIntElement (ExoPlayer Matroska extractor)
	public final void handleIntElement(int element, long value) throws MediaParseException {
		MatroskaReader reader = (MatroskaReader) this.target;
		boolean flag = false;
		switch (element) {
			case 131:
			reader.assertInTrack(element);
			MatroskaTrack track8 = reader.currentTrack;
			track8.type = (int) value;
			break;
			case 136:
			reader.assertInTrack(element);
			MatroskaTrack track7 = reader.currentTrack;
			if (value == 1) {
				flag = true;
			}
			track7.flagDefault = flag;
			break;
			case 155:
			reader.blockDuration = reader.scaleTimecode(value);
			break;
			case 159:
			reader.assertInTrack(element);
			MatroskaTrack track6 = reader.currentTrack;
			track6.channelCount = (int) value;
			break;
			case 176:
			reader.assertInTrack(element);
			MatroskaTrack track5 = reader.currentTrack;
			track5.width = (int) value;
			break;
			case 179:
			reader.assertInCues(element);
			reader.cueTimes.add(reader.scaleTimecode(value));
			break;
			case 186:
			reader.assertInTrack(element);
			MatroskaTrack track4 = reader.currentTrack;
			track4.height = (int) value;
			break;
			case 215:
			reader.assertInTrack(element);
			MatroskaTrack track3 = reader.currentTrack;
			track3.number = (int) value;
			break;
			case 231:
			reader.clusterTimecode = reader.scaleTimecode(value);
			break;
			case 238:
			reader.blockAdditionalId = (int) value;
			break;
			case 241:
			if (!reader.seenCuePosition) {
				reader.assertInCues(element);
				reader.cuePositions.add(value);
				reader.seenCuePosition = true;
			}
			break;
			case 251:
			reader.blockHasReference = true;
			break;
			case 16871:
			reader.assertInTrack(element);
			MatroskaTrack track2 = reader.currentTrack;
			track2.blockAddIdType = (int) value;
			break;
			case 16980:
			if (value != 3) {
				MediaParseException compAlgoError = MediaParseException.malformedContainer("ContentCompAlgo " + value + " not supported", null);
				throw compAlgoError;
			}
			break;
			case 17029:
			if (value < 1 || value > 2) {
				MediaParseException docTypeError = MediaParseException.malformedContainer("DocTypeReadVersion " + value + " not supported", null);
				throw docTypeError;
			}
			break;
			case 17143:
			if (value != 1) {
				MediaParseException ebmlVersionError = MediaParseException.malformedContainer("EBMLReadVersion " + value + " not supported", null);
				throw ebmlVersionError;
			}
			break;
			case 18401:
			if (value != 5) {
				MediaParseException encAlgoError = MediaParseException.malformedContainer("ContentEncAlgo " + value + " not supported", null);
				throw encAlgoError;
			}
			break;
			case 18408:
			if (value != 1) {
				MediaParseException cipherModeError = MediaParseException.malformedContainer("AESSettingsCipherMode " + value + " not supported", null);
				throw cipherModeError;
			}
			break;
			case 20529:
			if (value != 0) {
				MediaParseException orderError = MediaParseException.malformedContainer("ContentEncodingOrder " + value + " not supported", null);
				throw orderError;
			}
			break;
			case 20530:
			if (value != 1) {
				MediaParseException scopeError = MediaParseException.malformedContainer("ContentEncodingScope " + value + " not supported", null);
				throw scopeError;
			}
			break;
			case 21420:
			reader.seekEntryPosition = value + reader.segmentPosition;
			break;
			case 21432:
			int stereo = (int) value;
			reader.assertInTrack(element);
			if (stereo != 0) {
				if (stereo != 1) {
					if (stereo != 3) {
						if (stereo == 15) {
							MatroskaTrack track9 = reader.currentTrack;
							track9.stereoMode = 3;
						}
					} else {
						MatroskaTrack track10 = reader.currentTrack;
						track10.stereoMode = 1;
					}
				} else {
					MatroskaTrack track11 = reader.currentTrack;
					track11.stereoMode = 2;
				}
			} else {
				MatroskaTrack track12 = reader.currentTrack;
				track12.stereoMode = 0;
			}
			break;
			case 21680:
			reader.assertInTrack(element);
			MatroskaTrack track = reader.currentTrack;
			track.displayWidth = (int) value;
			break;
			case 21682:
			reader.assertInTrack(element);
			MatroskaTrack displayUnitTrack = reader.currentTrack;
			displayUnitTrack.displayUnit = (int) value;
			break;
			case 21690:
			reader.assertInTrack(element);
			MatroskaTrack displayHeightTrack = reader.currentTrack;
			displayHeightTrack.displayHeight = (int) value;
			break;
			case 21930:
			reader.assertInTrack(element);
			MatroskaTrack forcedTrack = reader.currentTrack;
			if (value == 1) {
				flag = true;
			}
			forcedTrack.flagForced = flag;
			break;
			case 21998:
			reader.assertInTrack(element);
			MatroskaTrack additionTrack = reader.currentTrack;
			additionTrack.maxBlockAdditionId = (int) value;
			break;
			case 22186:
			reader.assertInTrack(element);
			MatroskaTrack codecDelayTrack = reader.currentTrack;
			codecDelayTrack.codecDelay = value;
			break;
			case 22203:
			reader.assertInTrack(element);
			MatroskaTrack preRollTrack = reader.currentTrack;
			preRollTrack.seekPreRoll = value;
			break;
			case 25188:
			reader.assertInTrack(element);
			MatroskaTrack bitDepthTrack = reader.currentTrack;
			bitDepthTrack.audioBitDepth = (int) value;
			break;
			case 30114:
			reader.discardPadding = value;
			break;
			case 30321:
			reader.assertInTrack(element);
			int projection = (int) value;
			if (projection == 0) {
				reader.currentTrack.projectionType = 0;
			} else if (projection == 1) {
				reader.currentTrack.projectionType = 1;
			} else if (projection == 2) {
				reader.currentTrack.projectionType = 2;
			} else if (projection == 3) {
				reader.currentTrack.projectionType = 3;
			}
			break;
			case 2352003:
			reader.assertInTrack(element);
			MatroskaTrack durationTrack = reader.currentTrack;
			durationTrack.defaultSampleDuration = (int) value;
			break;
			case 2807729:
			reader.timecodeScale = value;
			break;
			default:
			switch (element) {
				case 21945:
				reader.assertInTrack(element);
				int range = (int) value;
				if (range != 1) {
					if (range == 2) {
						MatroskaTrack rangeTrack = reader.currentTrack;
						rangeTrack.colorRange = 1;
					}
				} else {
					MatroskaTrack fullRangeTrack = reader.currentTrack;
					fullRangeTrack.colorRange = 2;
				}
				break;
				case 21946:
				reader.assertInTrack(element);
				int colorTransfer = ColorMapping.toColorTransfer((int) value);
				if (colorTransfer != -1) {
					MatroskaTrack transferTrack = reader.currentTrack;
					transferTrack.colorTransfer = colorTransfer;
				}
				break;
				case 21947:
				reader.assertInTrack(element);
				MatroskaTrack colorTrack = reader.currentTrack;
				colorTrack.hasColorInfo = true;
				int colorSpace = ColorMapping.toColorSpace((int) value);
				if (colorSpace != -1) {
					MatroskaTrack colorSpaceTrack = reader.currentTrack;
					colorSpaceTrack.colorSpace = colorSpace;
				}
				break;
				case 21948:
				reader.assertInTrack(element);
				MatroskaTrack luminanceTrack = reader.currentTrack;
				luminanceTrack.maxContentLuminance = (int) value;
				break;
				case 21949:
				reader.assertInTrack(element);
				MatroskaTrack averageLuminanceTrack = reader.currentTrack;
				averageLuminanceTrack.maxFrameAverageLuminance = (int) value;
				break;
				default:
				break;
			}
		}
	}
