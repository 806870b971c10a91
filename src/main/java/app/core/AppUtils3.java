/*
 * Collects static helpers for view styling and theme checks, JSON tree reading, font-provider
 * lookup, bounds and hash arithmetic, and update checks and store-page links for the store package
 * named in the code; the abstract members are left to subclasses. The theme helpers chain
 * together: obtainThemedStyle and obtainThemedAttributes first run checkThemeAttributes, which
 * calls requireThemeStyle, then ensureTextAppearance, and only then read the requested attributes.
 * The update check shares one static weak reference to its service connection across the create,
 * bind and failure paths. The font query resolves and verifies a content provider before it
 * queries it.
 */
package app.core;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.top.Ps2Games.R;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import java.io.EOFException;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.xmlpull.v1.XmlPullParser;

public abstract class AppUtils3 {
    /**
     * Shared comparator that sorts both the provider's signature bytes and each expected
     * certificate set, so the two lists can be compared position by position.
     */
    public static final SignatureComparator signatureComparator = new SignatureComparator(10);
    /**
     * Single-attribute arrays handed to requireThemeStyle to test whether the current theme
     * defines that attribute.
     */
    public static final int[] colorPrimaryAttrs = {R.attr.colorPrimary};
    public static final int[] colorPrimaryVariantAttrs = {R.attr.colorPrimaryVariant};
    public static final IntFactory25 objectPool = new IntFactory25(23);
    public static final IntFactory26 stringPool = new IntFactory26(21);
    /**
     * Holds the latest update-check connection; it is set before binding and cleared when binding
     * throws.
     */
    public static WeakReference bazaarConnection;

    /**
     * Adds the spec's value only when it is a non-null, non-empty string; the value must be a
     * String or the cast throws.
     */
    public static void addNonEmptyString(ArrayList list, ButtonSpec buttonSpec) {
        String str = (String) buttonSpec.getValue();
        if (!TextUtils.isEmpty(str)) {
            list.add(str);
        }
    }

    /**
     * True only when the parser's current tag carries the attribute in the android namespace, even
     * if its value is empty.
     */
    public static boolean hasAndroidAttribute(XmlPullParser xmlPullParser, String str) {
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", str) != null;
    }

    /**
     * Alpha is scaled to 0..1 with three decimals; for example 0x80FF0000 gives
     * "rgba(255,0,0,0.502)", since 128/255 is about 0.502. Locale.US keeps the decimal separator a
     * dot.
     */
    public static String toRgbaString(int i) {
        Integer valueOf = Integer.valueOf(Color.red(i));
        Integer valueOf2 = Integer.valueOf(Color.green(i));
        Integer valueOf3 = Integer.valueOf(Color.blue(i));
        int unused = ColorConstants.FLAG;
        return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", new Object[]{valueOf, valueOf2, valueOf3, Double.valueOf(((double) Color.alpha(i)) / 255.0d)});
    }

    /**
     * Runs both theme checks before reading; the returned wrapper holds the TypedArray, which
     * still has to be released after use.
     */
    public static TypedStyle obtainThemedStyle(Context context, AttributeSet attributeSet, int[] iArr, int i, int i2, int... iArr2) {
        checkThemeAttributes(context, attributeSet, i, i2);
        ensureTextAppearance(context, attributeSet, iArr, i, i2, iArr2);
        return new TypedStyle(context, context.obtainStyledAttributes(attributeSet, iArr, i, i2));
    }

    public static JsonTreeNode readJsonElement(JsonReader2 jsonReader2) {
        // Stays true only until peek succeeds, so an EOFException seen while it is still true
        // means the input held no token at all.
        boolean z = true;
        try {
            jsonReader2.peek();
            z = false;
            return (JsonTreeNode) JsonTreeAdapters.TREE.read(jsonReader2);
        } catch (EOFException e) {
            // An empty input yields the null element; a truncated one is an error.
            if (z) {
                return JsonTreeNull.INSTANCE;
            }
            throw new JsonParseWrapper(e);
        } catch (MalformedJsonInputException e2) {
            throw new JsonParseWrapper(e2);
        } catch (IOException e3) {
            throw new JsonParseWrapper(e3);
        } catch (NumberFormatException e4) {
            throw new JsonParseWrapper(e4);
        }
    }

    /**
     * Folds the high 32 bits onto the low 32 with XOR; for example 0x0000000100000001 gives 1 ^ 1
     * = 0.
     */
    public static int hashLong(long j) {
        return (int) (j ^ (j >>> 32));
    }

    /**
     * Walks from the end down to just above i2, removing each element the predicate matches, then
     * removes every element from i2 - 1 down to i without testing; index i2 itself is never tested
     * or removed. Going backwards keeps the lower indices valid. With size 6, i = 1 and i2 = 3,
     * indices 5 and 4 are tested and indices 2 and 1 are removed.
     */
    public static void removeIfInRange(List list, ItemPredicate predicate, int i, int i2) {
        for (int size = list.size() - 1; size > i2; size--) {
            if (predicate.matches(list.get(size))) {
                list.remove(size);
            }
        }
        for (int i3 = i2 - 1; i3 >= i; i3--) {
            list.remove(i3);
        }
    }

    // Wraps the deferred task in a future that is completed once the task finishes.
    public static CompleterFuture toListenableFuture(DeferredTask task) {
        // Completer and future point at each other so the completion callback can resolve the very
        // future returned here.
        FutureCompleter completer = new FutureCompleter();
        completer.cancellationFuture = new PendingFuture();
        CompleterFuture future = new CompleterFuture(completer);
        completer.future = future;
        completer.tag = HashBuilder.class;
        try {
            // If registering the completion callback throws, the exception is delivered through
            // the returned future instead of reaching the caller.
            task.invokeOnCompletion(false, true, new IndexedCallback(completer, 2, task));
            completer.tag = "Deferred.asListenableFuture";
            return future;
        } catch (Exception e) {
            future.delegate.setException(e);
            return future;
        }
    }

    // Maps 0..5 to 2..7; anything else to 0.
    public static int mapIndexToCode(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i != 5) {
                                return 0;
                            }
                            return 7;
                        }
                        return 6;
                    }
                    return 5;
                }
                return 4;
            }
            return 3;
        }
        return 2;
    }

    // Binds to the Bazaar update-check service when the store app is installed, otherwise reports an error.
    public static final void checkBazaarUpdate(Context context, HandlerPoster callback) {
        CoroutineScopeRef scope;
        // A lifecycle-bound context gets a coroutine scope tied to its lifecycle, cached in the
        // lifecycle's atomic reference so every caller shares one scope.
        if (context instanceof LifecycleSource) {
            Lifecycle lifecycle = ((LifecycleSource) context).getLifecycle();
            AtomicReference reference = lifecycle.VSD;
            outer:
            while (true) {
                scope = (LifecycleCoroutineScopeImpl) reference.get();
                if (scope != null) {
                    break;
                }
                // No cached scope yet, so one is built on the main immediate dispatcher with a
                // fresh root job.
                RootJob job = new RootJob();
                TaskDispatcher unusedDispatcher = DispatcherRegistry.DEFAULT;
                CoroutineScopeDelegate scopeContext = AppUtils.dispatchRequest(job, MainDispatcherHolder.MAIN.immediate);
                scope = new LifecycleCoroutineScopeImpl(lifecycle, scopeContext);
                do {
                    // Only the thread that wins compareAndSet launches the scope's task; a loser
                    // leaves the inner loop once the reference is set, and the outer loop then
                    // reads the winner's scope.
                    if (reference.compareAndSet(null, scope)) {
                        TaskDispatcher unusedLaunchDispatcher = DispatcherRegistry.DEFAULT;
                        CoroutineLauncher.launch(scope, MainDispatcherHolder.MAIN.immediate, new LifecycleScopeTask(scope, null, 0));
                        break outer;
                    }
                } while (reference.get() == null);
            }
        } else {
            // Contexts without a lifecycle fall back to a process-wide scope.
            scope = DefaultScope.INSTANCE;
        }
        PackageInfo info = null;
        try {
            // Any lookup failure, including the package not being installed, leaves info null and
            // leads to the error branch below.
            info = context.getPackageManager().getPackageInfo("com.farsitel.bazaar", 0);
        } catch (Exception e) {
        }
        if (info != null) {
            String packageName = context.getPackageName();
            Long versionCode = DownloadHelper.getPackageVersionCode(context, "com.farsitel.bazaar");
            // -1 stands for an unknown version code.
            long bazaarVersion = versionCode != null ? versionCode.longValue() : -1L;
            IndexedCallback primaryCallback = new IndexedCallback(callback, 0, context);
            IndexedCallback secondaryCallback = new IndexedCallback(callback, 1, context);
            BazaarServiceConnection connection = new BazaarServiceConnection(packageName, scope, bazaarVersion, primaryCallback, secondaryCallback);
            // The connection is published through the static weak reference and read back from it
            // for binding, so the bind and unbind paths act on the same object.
            bazaarConnection = new WeakReference<>(connection);
            Intent intent = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND");
            intent.setPackage("com.farsitel.bazaar");
            try {
                Reference connectionRef = bazaarConnection;
                if (connectionRef != null) {
                    BazaarServiceConnection boundConnection = (BazaarServiceConnection) connectionRef.get();
                    if (boundConnection != null) {
                        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is
                        // not already running.
                        context.bindService(intent, boundConnection, 1);
                    }
                }
            } catch (Exception e) {
                // A failed bind unbinds that same connection and clears the static reference, so
                // no stale connection is kept.
                Reference connectionRef = bazaarConnection;
                if (connectionRef != null) {
                    BazaarServiceConnection boundConnection = (BazaarServiceConnection) connectionRef.get();
                    if (boundConnection != null) {
                        context.unbindService(boundConnection);
                    }
                }
                bazaarConnection = null;
            }
            return;
        }
        // Reached only when the store package is not installed; the error goes to the callback
        // rather than being thrown.
        callback.post(new UpdateCheckResult(new UpdateError(0)));
    }

    /**
     * Checks only when index 2 of the enforcement array is true. With explicit indices, each of
     * them must resolve to a resource id among the requested attributes; without them, index 0 of
     * the enforcement array must. A failure is reported through Logger2 after both arrays are
     * recycled, not thrown.
     */
    public static void ensureTextAppearance(Context context, AttributeSet attributeSet, int[] iArr, int i, int i2, int... iArr2) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ThemeAttrs.THEME_ENFORCEMENT, i, i2);
        if (!obtainStyledAttributes.getBoolean(2, false)) {
            obtainStyledAttributes.recycle();
            return;
        }
        boolean z = true;
        if (iArr2.length != 0) {
            TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, iArr, i, i2);
            int length = iArr2.length;
            int i3 = 0;
            while (true) {
                if (i3 >= length) {
                    break;
                } else if (obtainStyledAttributes2.getResourceId(iArr2[i3], -1) == -1) {
                    z = false;
                    break;
                } else {
                    i3++;
                }
            }
            obtainStyledAttributes2.recycle();
        } else if (obtainStyledAttributes.getResourceId(0, -1) == -1) {
            z = false;
        }
        obtainStyledAttributes.recycle();
        if (!z) {
            Logger2.report("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
        }
    }

    /**
     * Resolves the provider for the query's authority, requires it to belong to the expected
     * package, and accepts it only if some expected certificate set equals its signing
     * certificates once both are sorted. A certificate mismatch returns status 1 with no entries;
     * otherwise the provider is queried and status 0 comes back with every row found, possibly
     * none. An unknown authority or a package mismatch throws NameNotFoundException.
     */
    public static FontResult queryFontProvider(Context context, FontQuery fontQuery) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        Resources resources = context.getResources();
        String str = (String) fontQuery.providerAuthority;
        String str2 = (String) fontQuery.providerPackage;
        ProviderInfo resolveContentProvider = packageManager.resolveContentProvider(str, 0);
        if (resolveContentProvider == null) {
            throw new PackageManager.NameNotFoundException(Interpolation.concat("No package found for authority: ", str));
        } else if (resolveContentProvider.packageName.equals(str2)) {
            // Flag 64 asks PackageManager to include the package's signatures.
            Signature[] signatureArr = packageManager.getPackageInfo(resolveContentProvider.packageName, 64).signatures;
            ArrayList arrayList2 = new ArrayList();
            for (Signature byteArray : signatureArr) {
                arrayList2.add(byteArray.toByteArray());
            }
            Collections.sort(arrayList2, signatureComparator);
            List certificateSets = (List) fontQuery.certificates;
            if (certificateSets == null) {
                // With no certificates in the query, they are read from resources through
                // CoinGrant.readCertificates with id 0.
                certificateSets = CoinGrant.readCertificates(resources, 0);
            }
            int i = 0;
            // Look for a certificate set that matches the provider's signatures exactly.
            while (true) {
                if (i >= certificateSets.size()) {
                    // resolveContentProvider doubles as the match flag: it is nulled only after
                    // every certificate set has been tried without an exact match.
                    resolveContentProvider = null;
                    break;
                }
                ArrayList arrayList3 = new ArrayList((Collection) certificateSets.get(i));
                Collections.sort(arrayList3, signatureComparator);
                if (arrayList2.size() == arrayList3.size()) {
                    int i2 = 0;
                    // Advances while entries match; reaching the end means each sorted signature
                    // equals its counterpart.
                    while (i2 < arrayList2.size() && Arrays.equals((byte[]) arrayList2.get(i2), (byte[]) arrayList3.get(i2))) {
                        i2++;
                    }
                    if (i2 >= arrayList2.size()) {
                        break;
                    }
                }
                i++;
            }
            if (resolveContentProvider == null) {
                return new FontResult(1, null);
            }
            String str3 = resolveContentProvider.authority;
            ArrayList arrayList4 = new ArrayList();
            Uri contentUri = new Uri.Builder().scheme("content").authority(str3).build();
            // Rows that carry a file_id are addressed under this file path; the others use their
            // _id under the base URI.
            Uri fileUri = new Uri.Builder().scheme("content").authority(str3).appendPath("file").build();
            ContentProviderClient acquireUnstableContentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(contentUri);
            Cursor cursor = null;
            try {
                if (acquireUnstableContentProviderClient != null) {
                    try {
                        cursor = acquireUnstableContentProviderClient.query(contentUri, new String[]{"_id", "file_id", "font_ttc_index", "font_variation_settings", "font_weight", "font_italic", "result_code"}, "query = ?", new String[]{(String) fontQuery.query}, null, null);
                    } catch (RemoteException e) {
                    }
                }
                // A RemoteException or an empty cursor leaves the list empty, so the result is
                // status 0 with no entries.
                if (cursor != null && cursor.getCount() > 0) {
                    int columnIndex = cursor.getColumnIndex("result_code");
                    ArrayList arrayList5 = new ArrayList();
                    int columnIndex2 = cursor.getColumnIndex("_id");
                    int columnIndex3 = cursor.getColumnIndex("file_id");
                    int columnIndex4 = cursor.getColumnIndex("font_ttc_index");
                    int columnIndex5 = cursor.getColumnIndex("font_weight");
                    int columnIndex6 = cursor.getColumnIndex("font_italic");
                    while (cursor.moveToNext()) {
                        // Every column is optional: a missing result code, ttc index or italic
                        // flag defaults to 0, 0 and false, and a missing weight to 400.
                        int i3 = columnIndex != -1 ? cursor.getInt(columnIndex) : 0;
                        int i4 = columnIndex4 != -1 ? cursor.getInt(columnIndex4) : 0;
                        Uri withAppendedId = columnIndex3 == -1 ? ContentUris.withAppendedId(contentUri, cursor.getLong(columnIndex2)) : ContentUris.withAppendedId(fileUri, cursor.getLong(columnIndex3));
                        int i5 = columnIndex5 != -1 ? cursor.getInt(columnIndex5) : 400;
                        arrayList5.add(new FontEntry(withAppendedId, i4, i5, columnIndex6 != -1 && cursor.getInt(columnIndex6) == 1, i3));
                    }
                    arrayList4 = arrayList5;
                }
            } finally {
                // Cursor and client are closed even when reading a row throws.
                if (cursor != null) {
                    cursor.close();
                }
                if (acquireUnstableContentProviderClient != null) {
                    acquireUnstableContentProviderClient.close();
                }
            }
            FontEntry[] fontEntries = (FontEntry[]) arrayList4.toArray(new FontEntry[0]);
            return new FontResult(0, fontEntries);
        } else {
            throw new PackageManager.NameNotFoundException(HashBuilder.join("Found content provider ", str, ", but package was not ", str2));
        }
    }


    /**
     * Throws unless offset and byteCount are both non-negative and fit inside size. OR-ing them
     * exposes either sign bit at once, and j - j2 < j3 stands in for j2 + j3 > j so the sum cannot
     * overflow. For size 10, offset 8 and byteCount 3, 10 - 8 = 2 < 3, so it throws.
     */
    public static final void checkBounds(long j, long j2, long j3) {
        if ((j2 | j3) < 0 || j2 > j || j - j2 < j3) {
            throw new ArrayIndexOutOfBoundsException("size=" + j + " offset=" + j2 + " byteCount=" + j3);
        }
    }

    /**
     * Returns i + 1 for i in 0..5 and 1 for anything else; for example 3 gives 4 and 9 gives 1.
     */
    public static int findMatchingValue(int i) {
        int[] iArr = {1, 2, 3, 4, 5, 6};
        for (int i2 = 0; i2 < 6; i2++) {
            int i3 = iArr[i2];
            if (i3 - 1 == i) {
                return i3;
            }
        }
        return 1;
    }

    /**
     * Reads the current network type from TelephonyManager through the "phone" system service.
     */
    public int getNetworkType2(Context context) {
        return ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
    }

    public int getRingerMode(AudioManager audioManager) {
        return 0;
    }

    /**
     * When index 1 of the enforcement array is set and the theme does not resolve isMaterialTheme
     * to true (type 18 with data 0 is a false boolean), colorPrimaryVariant must be defined;
     * colorPrimary is checked on every call.
     */
    public static void checkThemeAttributes(Context context, AttributeSet attributeSet, int i, int i2) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ThemeAttrs.THEME_ENFORCEMENT, i, i2);
        boolean z = obtainStyledAttributes.getBoolean(1, false);
        obtainStyledAttributes.recycle();
        if (z) {
            TypedValue typedValue = new TypedValue();
            if (!context.getTheme().resolveAttribute(R.attr.isMaterialTheme, typedValue, true) || (typedValue.type == 18 && typedValue.data == 0)) {
                requireThemeStyle(context, colorPrimaryVariantAttrs, "Theme.MaterialComponents");
            }
        }
        requireThemeStyle(context, colorPrimaryAttrs, "Theme.AppCompat");
    }

    public abstract void setAllCaps(boolean z);

    /**
     * Same checks as obtainThemedStyle, but the raw TypedArray is returned and the caller must
     * recycle it.
     */
    public static TypedArray obtainThemedAttributes(Context context, AttributeSet attributeSet, int[] iArr, int i, int i2, int... iArr2) {
        checkThemeAttributes(context, attributeSet, i, i2);
        ensureTextAppearance(context, attributeSet, iArr, i, i2, iArr2);
        return context.obtainStyledAttributes(attributeSet, iArr, i, i2);
    }

    public abstract TransformationMethod applyTransformation(TransformationMethod transformationMethod);

    public abstract void setEnabledState(boolean z);

    /**
     * With the store installed, opens its in-app details page for this app with
     * Intent.FLAG_ACTIVITY_NEW_TASK (268435456); otherwise opens the app's web page in whatever
     * handles the link.
     */
    public static final void openBazaarPage(AppCompatActivity appCompatActivity) {
        PackageInfo info = null;
        try {
            info = appCompatActivity.getPackageManager().getPackageInfo("com.farsitel.bazaar", 0);
        } catch (Exception e) {
        }
        Intent intent;
        if (info != null) {
            intent = new Intent("android.intent.action.VIEW", Objects.requireNonNull(Uri.parse("bazaar://details/modal?id=" + appCompatActivity.getPackageName())));
            intent.setPackage("com.farsitel.bazaar");
            intent.setFlags(268435456);
        } else {
            intent = new Intent("android.intent.action.VIEW", Objects.requireNonNull(Uri.parse("https://cafebazaar.ir/app/?id=" + appCompatActivity.getPackageName())));
        }
        appCompatActivity.startActivity(intent);
    }

    /**
     * Maps request items in order to font styles, using the shared DEFAULT for items marked
     * useDefault, and passes the array to FontConfig.
     */
    public static FontConfig buildFontSpecs(Context context, List list) {
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            FontRequestItem fontRequestItem = (FontRequestItem) it.next();
            if (fontRequestItem.useDefault) {
                arrayList.add(FontStyle2.DEFAULT);
            } else {
                arrayList.add(new FontStyle2(fontRequestItem.key, fontRequestItem.value));
            }
        }
        return new FontConfig(context, (FontStyle2[]) arrayList.toArray(new FontStyle2[arrayList.size()]));
    }

    /**
     * An absent attribute, or a resource that fails to load, yields an empty spec with value 0; a
     * plain color is returned straight from the typed value's data; anything else is loaded as a
     * resource with the theme.
     */
    public static ButtonSpec readTypedValue(TypedArray typedArray, XmlPullParser xmlPullParser, Resources.Theme theme, String str, int i) {
        if (hasAndroidAttribute(xmlPullParser, str)) {
            TypedValue typedValue = new TypedValue();
            typedArray.getValue(i, typedValue);
            int i2 = typedValue.type;
            // Plain color values (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT).
            if (i2 >= 28 && i2 <= 31) {
                return new ButtonSpec(null, null, typedValue.data, 4);
            }
            Resources resources = typedArray.getResources();
            int resourceId = typedArray.getResourceId(i, 0);
            ButtonSpec fromResource = null;
            try {
                fromResource = ButtonSpec.fromResource(resources, resourceId, theme);
            } catch (Exception e) {
            }
            if (fromResource != null) {
                return fromResource;
            }
        }
        return new ButtonSpec(null, null, 0, 4);
    }

    /**
     * Reports once, at the first attribute the theme lacks, and recycles the array on both paths.
     */
    public static void requireThemeStyle(Context context, int[] iArr, String str) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(iArr);
        for (int i = 0; i < iArr.length; i++) {
            if (!obtainStyledAttributes.hasValue(i)) {
                obtainStyledAttributes.recycle();
                Logger2.report(HashBuilder.concat("The style on this component requires your app theme to be ", str, " (or a descendant)."));
                return;
            }
        }
        obtainStyledAttributes.recycle();
    }

    public void onActivityCreatedHook(Activity activity) {
    }

    /**
     * Falls back to the default i2 both when the attribute is absent and when the TypedArray holds
     * no value.
     */
    public static int getIntIfPresent(TypedArray typedArray, XmlPullParser xmlPullParser, String str, int i, int i2) {
        return !hasAndroidAttribute(xmlPullParser, str) ? i2 : typedArray.getInt(i, i2);
    }

    /**
     * Steps cyclically through 0, 1 and 2 from i, trying i + 1 and then i + 2. 0 is always
     * allowed, 1 only if bit 0 of i2 is set, 2 only if bit 1 is. For i = 0 and i2 = 2, 1 is
     * skipped and 2 is returned; i itself comes back only when i is 0 and neither bit is set.
     */
    public static int nextCyclicValue(int i, int i2) {
        for (int i3 = 1; i3 <= 2; i3++) {
            int i4 = (i3 + i) % 3;
            if (i4 == 0 || ((i4 == 1 && (i2 & 1) != 0) || (i4 == 2 && (i2 & 2) != 0))) {
                return i4;
            }
        }
        return i;
    }

    /**
     * Without a theme, attributes come unthemed from resources; with one, the style defaults are 0
     * so only the attribute set and theme apply.
     */
    public static TypedArray obtainAttributesFrom(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] iArr) {
        return theme == null ? resources.obtainAttributes(attributeSet, iArr) : theme.obtainStyledAttributes(attributeSet, iArr, 0, 0);
    }

    public abstract InputFilter[] applyInputFilters(InputFilter[] inputFilterArr);

    public abstract boolean isAllCapsEnabled();
}
