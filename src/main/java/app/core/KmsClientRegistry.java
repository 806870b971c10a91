package app.core;

import java.security.GeneralSecurityException;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class KmsClientRegistry {

    /**
     * Iteration works on a snapshot, so concurrent additions do not disturb a lookup.
     */
    public static final CopyOnWriteArrayList clients = new CopyOnWriteArrayList();

    public static KeystoreClient getClient(String str) throws GeneralSecurityException {
        for (KeystoreClient client : (CopyOnWriteArrayList<KeystoreClient>) clients) {
            boolean startsWith;
            synchronized (client) {
                startsWith = str.toLowerCase(Locale.US).startsWith("android-keystore://");
            }
            if (startsWith) {
                return client;
            }
        }
        throw new GeneralSecurityException(Interpolation.join("No KMS client does support: ", str));
    }
}
