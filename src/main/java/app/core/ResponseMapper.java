/*
 * Transformer whose behavior is chosen by an integer kind, with each shared constant fixing one
 * kind. apply casts its input to the type that kind expects. It then returns the input as is,
 * drops null list entries, wraps the input in a signal object, or turns a failure into a fallback
 * string or null. An input of the wrong type for the kind throws ClassCastException.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class ResponseMapper implements Transformer {

    public static final ResponseMapper IDENTITY=new ResponseMapper(0);
    public static final ResponseMapper CLICK_FAILURE = new ResponseMapper(1);
    public static final ResponseMapper ERROR_FALLBACK = new ResponseMapper(2);
    public static final ResponseMapper BUNDLE_MAPPER = new ResponseMapper(3);
    public static final ResponseMapper LIST_MAPPER = new ResponseMapper(4);
    public static final ResponseMapper LIST_FILTER = new ResponseMapper(5);
    public static final ResponseMapper SIGNAL_MAPPER = new ResponseMapper(6);
    public static final ResponseMapper AD_FILTER = new ResponseMapper(7);
    public static final ResponseMapper SINGLETON_MAPPER = new ResponseMapper(8);
    public static final ResponseMapper NON_EMPTY_MAPPER = new ResponseMapper(9);
    public static final ResponseMapper ATTOK_MAPPER = new ResponseMapper(10);
    public static final ResponseMapper NULL_MAPPER = new ResponseMapper(11);
    public static final ResponseMapper STRING_ERROR = new ResponseMapper(12);
    public static final ResponseMapper STRING_WRAPPER = new ResponseMapper(13);
    public static final ResponseMapper NON_NULL_WRAPPER = new ResponseMapper(14);
    public static final ResponseMapper BUNDLE_WRAPPER = new ResponseMapper(15);
    public static final ResponseMapper NON_NULL_TOKEN = new ResponseMapper(16);
    public static final ResponseMapper PASSTHROUGH = new ResponseMapper(17);
    public static final ResponseMapper TOKEN_TEXT = new ResponseMapper(18);
    public static final ResponseMapper TOKEN_LABEL = new ResponseMapper(19);
    public static final ResponseMapper DEFAULT_ERROR = new ResponseMapper(20);
    public static final ResponseMapper JSON_OPT = new ResponseMapper(21);


    public final int kind;

    public ResponseMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            // Kinds 0, 17 and 22 only cast, so they check the input type and return it unchanged.
            case 0:
                return (AdResult) obj;

            case 1:
                Throwable th = (Throwable) obj;
                FlagStore flagStore = FlagDefaults.STORE;
                // The attestation error is reported only when the flag is on; the same fallback
                // string is returned either way.
                if (!((Boolean) Flags.REPORT_ATTESTATION_ERRORS.get()).booleanValue()) {
                    return "failure_click_attok";
                }
                AppComponents.INSTANCE.errorReporter.report("prepareClickUrl.attestation1", th);
                return "failure_click_attok";
            case 2:
                // Returns null for any input.
                String str = (String) obj;
                List tokens = ClickTokens.PENDING;
                return null;
            case 3:
                Throwable th2 = (Throwable) obj;
                return "failure_click_attok";
            case 4:
                return new SignalResult((List) obj);
            case 5:
                return new SignalResult((SignalBundle) obj);
            case 6:
                // Copies the list into a new ArrayList without its null entries and leaves the
                // input as is, so [a, null, b] becomes [a, b]. Kind 7 does the same for
                // SignalSource lists.
                List list = (List) obj;
                ArrayList arrayList2 = new ArrayList();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    SignalEntry entry = (SignalEntry) it.next();
                    if (entry != null) {
                        arrayList2.add(entry);
                    }
                }
                return arrayList2;
            case 7:
                List list2 = (List) obj;
                ArrayList arrayList3 = new ArrayList();
                Iterator it2 = list2.iterator();
                while (it2.hasNext()) {
                    SignalSource source = (SignalSource) it2.next();
                    if (source != null) {
                        arrayList3.add(source);
                    }
                }
                return arrayList3;
            case 8:
                // Converts the raw signal and wraps it in an immutable one-element list.
                return Collections.singletonList(DisplayUtil.convert((RawSignal) obj));
            case 9:
                ArrayList arrayList4 = (ArrayList) obj;
                // An empty list maps to null instead of an empty ListSignal.
                return !arrayList4.isEmpty() ? new ListSignal(1, arrayList4) : null;
            case 10:
                ValuePair pair = (ValuePair) obj;
                return new PairSignal(pair.first, pair.second, 0);
            case 11:
                IdHolder holder = (IdHolder) obj;
                // A null holder still yields a StringSignal, with a null id.
                if (holder != null) {
                    return new StringSignal(holder.id, 3);
                }
                return new StringSignal(null, 3);
            case 12:
                Exception exc = (Exception) obj;
                // Records the failure through Config and returns the same null-id signal that kind
                // 11 gives.
                Config.reportFailure();
                return new StringSignal(null, 3);
            case 13:
                return new StringSignal((String) obj, 4);
            case 14:
                String str2 = (String) obj;
                // Here and in kind 16, a null string maps to null rather than to a signal with a
                // null value.
                return str2 != null ? new StringSignal(str2, 5) : null;
            case 15:
                return new BundleSignal(5, (Bundle) obj);
            case 16:
                String str3 = (String) obj;
                return str3 != null ? new StringSignal(str3, 6) : null;
            case 17:
                return (ResultSignal) obj;
            case 18:
                String str4 = ((TokenInfo) obj).text;
                // Empty or null text maps to ""; otherwise the text is returned, or a fixed
                // placeholder when debug mode is on. Kind 19 does the same with the label.
                return !TextUtils.isEmpty(str4) ? !DebugMode.isEnabled() ? str4 : "fakeForAdDebugLog" : "";
            case 19:
                String str5 = ((TokenInfo) obj).label;
                return !TextUtils.isEmpty(str5) ? !DebugMode.isEnabled() ? str5 : "fakeForAdDebugLog" : "";
            case 20:
                Exception exc2 = (Exception) obj;
                ArrayList arrayList5 = PendingRequests.ITEMS;
                Config.reportFailure();
                return null;
            case 21:
                ArrayList arrayList6 = PendingRequests.ITEMS;
                // optString returns an empty string, not an exception, when the key is missing.
                return ((JSONObject) obj).optString("");
            case 22:
                return (AdResult) obj;
            default:
                // Any kind not listed casts its input to Exception and maps it to null.
                Exception exc3 = (Exception) obj;
                return null;
        }
    }
}
