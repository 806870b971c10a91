/*
 * Writes one boolean into a Bundle passed in as an Object. Kind 0 stores it under "adid_p" as the
 * string "1" for true or "0" for false. Any other kind stores it as a real boolean under
 * "is_gbid".
 */
package app.core;

import android.os.Bundle;

public final class BundleWriter implements ValueConsumer {
    public final int kind;
    public final boolean value;

    public BundleWriter(int kind, boolean value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                Bundle bundle = (Bundle) obj;
                boolean z = value;
                bundle.putString("adid_p", true != z ? "0" : "1");
                return;
            default:
                ((Bundle) obj).putBoolean("is_gbid", this.value);
                return;
        }
    }
}
