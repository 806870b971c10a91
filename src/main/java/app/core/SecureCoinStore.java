/*
 * Keeps an in-app coin balance, reward flags and a purchase journal in an
 * EncryptedSharedPreferences file, falling back to a plain file when that cannot be opened. Values
 * written through putSecureValue are stored under a hashed key name with an encrypted copy and
 * several derived check fields that verifyValue and readCoins recompute before accepting a value.
 * The constructor opens the file once per process through static caches, migrates the plain file,
 * and builds four ValueCipher instances that readers try in turn. The balance is held on disk as a
 * masked value with shadow, checksum, mirror and extra fields, and in memory as three static
 * shares recombined by reassembleCoins. Methods that change the balance take coinLock, and
 * purchase tokens move from the journal to iap_done_ markers in the same commit as the credit.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.top.Ps2Games.service.NativeKeys;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

/**
 * Сейф для монет.
 *
 * Здесь хранится всё, что связано с балансом: сами монеты, отметки о наградах
 * (поля вроде has_received_coins, video_count, daily_reward и т. п.) и журнал покупок iap_*
 * вместе с маркерами iap_done_*, чтобы одну и ту же покупку нельзя было зачесть дважды.
 *
 * Значения лежат в EncryptedPrefs (ключи AES-SIV, значения AES-GCM); старые данные из обычного
 * SharedPreferences один раз переносятся туда. Если зашифрованное хранилище открыть не удалось,
 * используется обычный файл, и запись монет тогда запрещена.
 */
public final class SecureCoinStore {

    /**
     * Plain preferences file; it is the source for the one-time migration and the store used when
     * the encrypted file cannot be opened.
     */
    private static final String FILE_NAME = "pkname";
    // The encrypted store; FILE_NAME is the plain file it migrates from and falls back to.
    public static final String SECURE_FILE_NAME = "pkname_secure";
    /**
     * Health file whose "fails" and "first" entries are cleared after each successful encrypted
     * open.
     */
    private static final String HEALTH_FILE = "pkname_health";
    private static final String KEY_COIN_COUNT = "coin_count";
    /**
     * Set in the encrypted file after the plain file has been copied, so the copy runs once per
     * encrypted file.
     */
    private static final String K_MIGRATED = "__migrated__";
    /**
     * Appended to storeKey to build the key for saltedCipher and saltedStrictCipher.
     */
    private static final String SALT = "_s@lT2026!#";
    /**
     * Suffix of the field that holds a MAC over the hashed key name, the device id and the value.
     */
    private static final String DEVBIND_MARK = "_devbind";

    /**
     * One shared generator for mask keys, share splits, extra coin fields and the trap values.
     */
    public static final SecureRandom random = new SecureRandom();

    public final Context appContext;
    public final SharedPreferences prefs;
    /**
     * Decoded from a native key; it feeds key-name hashing, every MAC and all four ciphers, so a
     * different value makes existing entries unreadable. The constructor throws when it is null.
     */
    public final String storeKey = new DecorViewHolder(19).decode(NativeKeys.VSD(15));
    /**
     * True only when this instance got the plain fallback file; isCompromised then reports true
     * and coin writes are refused.
     */
    public final boolean usingPlainStore;
    /**
     * Writes always use saltedCipher; reads try saltedCipher and saltedStrictCipher, and
     * getSecureValue also tries the two unsalted ciphers, so entries written under either key
     * still load.
     */
    public final ValueCipher saltedCipher, plainCipher, saltedStrictCipher, plainStrictCipher;
    /**
     * Taken from DeviceFingerprint.cachedId, which is computed once per process; it goes into the
     * device-binding MAC of each value.
     */
    public final String deviceId;

    // несколько сохранений баланса не должны пересечься — иначе счёт может разъехаться
    public static final Object coinLock = new Object();
    // открытие хранилища идёт по очереди, чтобы несколько экземпляров не открывали файл одновременно
    public static final Object prefsLock = new Object();
    /**
     * Shared by all instances so the file is opened once; a fallback entry is reused only inside
     * RETRY_WINDOW.
     */
    public static SharedPreferences cachedPrefs = null;
    // обычный файл, на который пришлось откатиться, когда шифрованное хранилище не открылось
    public static SharedPreferences fallbackPrefs;
    /**
     * True while cachedPrefs is the plain fallback file; it also cuts the next open to a single
     * attempt.
     */
    public static boolean fallbackMode = false;
    /**
     * Elapsed-realtime moment of the last fallback, measured against RETRY_WINDOW.
     */
    public static long prefsOpenTime = 0;
    /**
     * Milliseconds during which a fallback store is reused; an instance created after that retries
     * the encrypted open once.
     */
    private static final long RETRY_WINDOW = 20_000;
    // множество всех ключей приложения, которые нужно бэкапить
    public static final LinkedHashSet<String> knownKeys = new LinkedHashSet<>();
    /**
     * Set before the load itself, so an index that fails to load is not read again in this
     * process.
     */
    public static boolean keyIndexLoaded = false;
    /**
     * Last committed or verified balance; -1 means nothing is known yet, which read paths report
     * as 0 through Math.max.
     */
    public static int cachedCoins = -1;

    /**
     * Matched exactly by isTrackedKey; a match adds the key to the backup index.
     */
    public static final String[] rewardKeys = {
            "video_count", "last_view_time", "daily_reward", "telegram_reward",
            "follow_reward", "youtube_reward", "aparat_reward", "is_coin_updated"
    };
    /**
     * Matched as key suffixes by isTrackedKey.
     */
    public static final String[] statusSuffixes = {
            "_follow_status", "_aparat_status", "_Youtube_status", "_DFEADF@#$TEL_status"
    };
    /**
     * Matched as key prefixes by isTrackedKey, so each iap_done_ marker is tracked for backup.
     */
    public static final String[] doneKeyPrefixes = {"has_received_coins", "iap_done_"};

    /**
     * Decides which keys never enter backup maps or merges: empty keys, journal and index keys,
     * trap fields and every balance field (anything containing "_coin_", ending in coin_count, or
     * the pending-credit key). The early iap_done_ check keeps markers even when the token itself
     * contains "_coin_".
     */
    public static boolean isExcludedKey(String key) {
        if (key != null && key.startsWith("iap_done_")) return false;
        return key == null || key.isEmpty()
                || key.equals(K_RESTORE_SRC) || key.equals("bk_st")
                || key.equals(K_IAP_JOURNAL)
                || key.equals("iap_catalog_cache")
                || key.equals(KEY_KEY_INDEX)
                || key.startsWith("trap_") || key.startsWith("gg_trap_")
                || key.endsWith("_" + K_PEND_CREDIT)
                || key.endsWith(KEY_COIN_COUNT)
                || key.contains("_coin_");
    }

    /**
     * Base name for the balance fields; suffixes such as "_coin_key" and "_coin_shadow" are
     * appended to it.
     */
    private static final String K_COIN_COUNT = KEY_COIN_COUNT;
    // основной ключ с замаскированным балансом
    private static final String K_COIN_VALUE = "coin_countcoin_count";
    /**
     * Key of the backup index, a newline-separated list of tracked keys.
     */
    private static final String KEY_KEY_INDEX = "bk_index_v1";
    private static final String K_DONE_PREFIX = "iap_done_";
    /**
     * Kept within 100 of the balance by rescrambleCoins but never equal to it; shifted by
     * scrambleCoins.
     */
    public static int scrambledCoins = 0;
    /**
     * In-memory balance copy: (shareA + shareB + shareC) XOR xorKey gives the balance; all three
     * shares at zero means there is no copy.
     */
    public static long xorKey = 0, shareA = 0, shareB = 0, shareC = 0;
    /**
     * Time of the last share re-split in readCoins, used for its 4000 ms spacing.
     */
    public static long lastRefreshTime = 0;
    /**
     * Shifts scrambledCoins by -10..10 and clears the sign bit, so it stays non-negative.
     */
    public static void scrambleCoins() {
        scrambledCoins += random.nextInt(21) - 10;
        random.nextInt(99999);
        random.nextInt(7);
        random.nextInt(5000);
        random.nextInt(1000);
        scrambledCoins &= 0x7FFFFFFF;
    }
    /**
     * Splits a balance into three shares. Example: value 500 with xorKey K gives val = 500 ^ K; s1
     * and s2 fall in 1000..5999 and s3 = val - s1 - s2, so the long sum wraps back to val and XOR
     * with K returns 500. On a mismatch everything is zeroed, which readers treat as no copy.
     */
    public static void splitCoins(int value) {
        xorKey = random.nextLong();
        long val = (long) value ^ xorKey;
        long s1 = random.nextInt(5000) + 1000;
        long s2 = random.nextInt(5000) + 1000;
        long s3 = val - s1 - s2;
        shareA = s1; shareB = s2; shareC = s3;
        int check = (int)(xorKey ^ (shareA + shareB + shareC));
        if (check != value) { shareA = 0; shareB = 0; shareC = 0; xorKey = 0; }
    }
    /**
     * Only the low 32 bits are kept; a result above Integer.MAX_VALUE is reported as -1 so callers
     * never see a negative balance from the shares.
     */
    public static int reassembleCoins() {
        try {
            long sum = shareA + shareB + shareC;
            long recovered = (sum ^ xorKey) & 0xFFFFFFFFL;
            if (recovered > 0x7FFFFFFFL) return -1;
            return (int) recovered;
        } catch (Exception e) { return -1; }
    }
    /**
     * Places scrambledCoins within 100 of the value; when the draw lands exactly on the value it
     * is moved up by 1 to 10.
     */
    public static void rescrambleCoins(int value) {
        scrambledCoins = value + random.nextInt(200) - 100;
        random.nextInt(5000);
        random.nextInt(50);
        random.nextInt(9999);
        random.nextInt(123456);
        if (scrambledCoins == value) scrambledCoins += random.nextInt(10) + 1;
    }
    /**
     * Clears the shares, so the next readCoins rebuilds the copy from cachedCoins or from disk.
     */
    public static void resetState() {
        scrambledCoins = random.nextInt();
        random.nextInt(); random.nextInt();
        shareA = 0; shareB = 0; shareC = 0; xorKey = 0;
    }

    /**
     * Purchase token for the current thread; grantCoins takes the purchase path when it is set, so
     * the caller sets it before the call and clears it afterwards.
     */
    public static final ThreadLocal<String> iapContext = new ThreadLocal<>();
    /**
     * Pending purchases as token=productId pairs joined by ';'; entries leave it when marked done.
     */
    private static final String K_IAP_JOURNAL = "iap_journal";

    /**
     * Opens the store under prefsLock, then builds the ciphers and device id, then writes the trap
     * values; the ciphers must exist before any storeSecure call.
     */
    public SecureCoinStore(Context context) {
        // storeKey is needed for every name and MAC, so construction stops when it could not be
        // decoded.
        if (this.storeKey == null) {
            Logger2.fatal("Key 'ks' could not be decrypted: native keys are empty or wrong (see Logcat tag NativeKeys, local.properties and app/src/main/cpp/gen/secrets_data.h)");
            throw new IllegalStateException();
        }
        this.appContext = context.getApplicationContext();

        SharedPreferences opened = null;
        synchronized (prefsLock) {
            // Reuses the cached store when it is encrypted, or when it is the fallback and less
            // than RETRY_WINDOW old; e.g. a fallback made at 0 s is reused at 15 s but retried at
            // 25 s.
            if (cachedPrefs != null && (!fallbackMode || (SystemClock.elapsedRealtime() - prefsOpenTime) < RETRY_WINDOW)) {
                opened = cachedPrefs;
            } else {
                // Opened first because it serves as both migration source and fallback.
                SharedPreferences localPrefs = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                // Two attempts with a 200 ms pause normally; one attempt when the previous open
                // already fell back.
                int maxAttempts = fallbackMode ? 1 : 2;
                for (int attempt = 0; attempt < maxAttempts && opened == null; ++attempt) {
                    try {
                        MasterKey.Builder keyobj = new MasterKey.Builder(appContext);
                        appContext.getApplicationContext();
                        keyobj.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
                        opened = EncryptedSharedPreferences.create(appContext, SECURE_FILE_NAME, keyobj.build(),
                                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                    } catch (Exception e) {
                        e.toString();
                        if (attempt == 0 && maxAttempts > 1) {
                            try {
                                // The pause runs only after the first failed attempt; an interrupt
                                // is re-flagged on the thread.
                                Thread.sleep(200);
                            } catch (InterruptedException ignored) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                }

                // One more attempt when ThemeUtils.shouldRecover allows it; on success the ".bks"
                // file in the no-backup directory is deleted and BackupManager is reset and handed
                // a new task.
                if (opened == null && ThemeUtils.shouldRecover(appContext)) {
                    try {
                        MasterKey.Builder keyobj = new MasterKey.Builder(appContext);
                        appContext.getApplicationContext();
                        keyobj.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
                        opened = EncryptedSharedPreferences.create(appContext, SECURE_FILE_NAME, keyobj.build(),
                                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                    } catch (Exception e) {
                        e.toString();
                        opened = null;
                    }
                    if (opened != null) {
                        try {
                            byte[] cachedKey = BackupManager.cachedKey;
                            new File(appContext.getNoBackupFilesDir(), ".bks").delete();
                        } catch (Throwable ignored) {
                        }
                        BackupManager.cacheState = 0;
                        BackupManager.submitTask(appContext, null);
                    }
                }

                // No encrypted store: the plain file becomes the shared store and the time is
                // recorded for the retry window.
                if (opened == null) {
                    fallbackPrefs = localPrefs;
                    fallbackMode = true;
                    cachedPrefs = localPrefs;
                    prefsOpenTime = SystemClock.elapsedRealtime();
                    opened = localPrefs;
                } else {
                    try {
                        synchronized (ThemeUtils.class) {
                            // Guarded by the ThemeUtils class lock so clearing the health file
                            // does not overlap other code that locks on that class.
                            SharedPreferences hp = appContext.getSharedPreferences(HEALTH_FILE, Context.MODE_PRIVATE);
                            if (hp.contains("fails") || hp.contains("first")) {
                                hp.edit().clear().apply();
                            }
                        }
                    } catch (Throwable ignored) {
                    }

                    // Copies only String, Boolean, Integer, Long and Float entries, then sets the
                    // marker in the same commit.
                    if (!opened.getBoolean(K_MIGRATED, false)) {
                        try {
                            Map<String, ?> allOld = localPrefs.getAll();
                            SharedPreferences.Editor ed = opened.edit();
                            for (Map.Entry<String, ?> entry : allOld.entrySet()) {
                                String k = entry.getKey();
                                // Skips the library's own keyset entries and the marker itself.
                                if (k.startsWith("__androidx_security_crypto_") || k.equals(K_MIGRATED)) continue;
                                Object v = entry.getValue();
                                if (v instanceof String) ed.putString(k, (String) v);
                                else if (v instanceof Boolean) ed.putBoolean(k, (Boolean) v);
                                else if (v instanceof Integer) ed.putInt(k, (Integer) v);
                                else if (v instanceof Long) ed.putLong(k, (Long) v);
                                else if (v instanceof Float) ed.putFloat(k, (Float) v);
                            }
                            ed.putBoolean(K_MIGRATED, true);
                            // The plain file is cleared only after the encrypted commit succeeded,
                            // so a failed copy loses nothing.
                            if (ed.commit() && opened != localPrefs) {
                                localPrefs.edit().clear().commit();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // Encrypted store is now shared without a time limit.
                    fallbackMode = false;
                    cachedPrefs = opened;
                }
            }
        }
        this.prefs = opened;
        // Compared by reference, so this is true only when this instance received the fallback
        // file.
        this.usingPlainStore = (this.prefs == fallbackPrefs);
        this.saltedCipher = new ValueCipher(storeKey + SALT, false);
        this.plainCipher = new ValueCipher(storeKey, false);
        this.saltedStrictCipher = new ValueCipher(storeKey + SALT, true);
        this.plainStrictCipher = new ValueCipher(storeKey, true);
        String id;
        // The fingerprint is computed once per process under the DeviceFingerprint class lock.
        synchronized (DeviceFingerprint.class) {
            if (DeviceFingerprint.cachedId != null) {
                id = DeviceFingerprint.cachedId;
            } else {
                DeviceFingerprint.cachedId = DeviceFingerprint.compute(context);
                id = DeviceFingerprint.cachedId;
            }
        }
        this.deviceId = id;

        // The non-short-circuit & attempts all three writes; the flag is set only when all
        // succeed, so on the plain store, where storeSecure refuses, this repeats on every
        // construction.
        if (!trapTripped) {
            int a = random.nextInt(999999) + 11111;
            int b = a + random.nextInt(88888);
            boolean ok = storeSecure("gg_trap_a", String.valueOf(a))
                     & storeSecure("gg_trap_b", String.valueOf(a ^ 0x55AA55AA))
                     & storeSecure("gg_trap_c", String.valueOf(b));
            if (ok) {
                trapTripped = true;
            }
        }

        random.nextInt();
        random.nextInt();
        scrambleCoins();
    }

    // прочитать баланс: из разобранной копии в памяти или с диска с проверкой всех контрольных полей
    public long lastAccessTime = 0;
    public int rapidReadCount = 0;
    public boolean coinReadTrusted = false;
    /**
     * Returns the balance and sets coinReadTrusted; writers such as addCoins, claimOnce and
     * tryRestoreBackup check that flag before building on the result. With allowEvict a value that
     * jumps more than 5000 from cachedCoins is not accepted.
     */
    public int readCoins(boolean allowEvict) {
        coinReadTrusted = false;
        // Plain store or a failed environment check: returns the last known balance floored at 0
        // and leaves the read untrusted.
        if (usingPlainStore) return Math.max(cachedCoins, 0);
        if (AppUtils2.checkEnvironment(appContext)) { resetState(); return Math.max(cachedCoins, 0); }
        long now = System.currentTimeMillis();
        // Reads under 70 ms apart are counted; more than 25 in a row clear the in-memory copy and
        // restart the count.
        if (now - lastAccessTime < 70) {
            rapidReadCount++;
            if (rapidReadCount > 25) { resetState(); rapidReadCount = 0; }
        } else {
            rapidReadCount = 0;
        }
        lastAccessTime = now;

        // No in-memory copy: rebuild it from cachedCoins or from disk. Example: masked 123456 with
        // key 123000 gives 123456 ^ 123000 = 568, which becomes cachedCoins; a negative result is
        // rejected.
        if (shareA == 0 && shareB == 0 && shareC == 0) {
            int expected = cachedCoins;
            if (expected < 0) {
                String sv = getSecureValue(K_COIN_VALUE);
                String sk = getSecureValue(K_COIN_COUNT + "_coin_key");
                expected = -1;
                if (sv != null && sk != null) {
                    try {
                        int key = Integer.parseInt(sk);
                        int masked = Integer.parseInt(sv);
                        expected = masked ^ key;
                        if (expected >= 0) cachedCoins = expected;
                        else expected = -1;
                    } catch (Exception e) { expected = -1; }
                }
            }
            if (expected >= 0) {
                splitCoins(expected);
                rescrambleCoins(expected);
            }
        }
        // Still no copy, so the balance is read from disk with every check field verified.
        if (shareA == 0 && shareB == 0 && shareC == 0) {
            String vMasked = getSecureValue(K_COIN_VALUE);
            if (vMasked == null) {
                // With no masked value, the read is trusted only if neither the hashed nor the raw
                // balance key exists, as on a fresh install.
                coinReadTrusted = !prefs.contains(obfuscateKey(K_COIN_VALUE))
                        && !prefs.contains(K_COIN_VALUE);
                return Math.max(cachedCoins, 0);
            }
            try {
                String vKey = getSecureValue(K_COIN_COUNT + "_coin_key");
                if (vKey == null) {
                    // старый формат без ключа маски: значение лежит как есть, пересохраняем его в новом виде
                    int raw = Integer.parseInt(vMasked);
                    trySaveCoins(raw);
                    // The raw entry is removed after the value has been rewritten in the masked
                    // form.
                    prefs.edit().remove(K_COIN_VALUE).apply();
                    cachedCoins = raw;
                    coinReadTrusted = true;
                    return raw;
                }
                int sk = Integer.parseInt(vKey);
                int val = Integer.parseInt(vMasked) ^ sk;
                // The mirror must equal (val ^ storeKey.hashCode()) + 777, as written by
                // commitCoins; an unparsable mirror is ignored.
                String mirror = getSecureValue(K_COIN_COUNT + "_coin_mirror");
                if (mirror != null) {
                    try {
                        int m = Integer.parseInt(mirror);
                        int expected = (val ^ storeKey.hashCode()) + 777;
                        if (m != expected) {
                            resetState();
                            return Math.max(cachedCoins, 0);
                        }
                    } catch (Exception e) { }
                }
                // On the first read the disk value becomes the reference for the jump check.
                int prev = cachedCoins;
                if (prev == -1) {
                    cachedCoins = val;
                    prev = val;
                }
                // Example: cached 1000 and disk 7000 differ by 6000, so 1000 is returned and the
                // memory copy is rebuilt from it.
                if (allowEvict && Math.abs((long) val - (long) prev) > 5000) {
                    if (cachedCoins >= 0) splitCoins(cachedCoins);
                    return Math.max(cachedCoins, 0);
                }
                String sh = getSecureValue(K_COIN_COUNT + "_coin_shadow");
                String cs = getSecureValue(K_COIN_COUNT + "_coin_checksum");
                // Full verification needs both shadow and checksum; entries without them are
                // rewritten by the else branch so later reads take this path.
                if (sh != null && cs != null) {
                    int shadowVal = Integer.parseInt(sh);
                    // Must match the count ^ COIN_SHADOW_SALT written by commitCoins, and the
                    // checksum is the MAC over "val|shadow".
                    int expectedShadow = val ^ 0x5A73C9F1;
                    if (shadowVal != expectedShadow) { resetState(); return Math.max(cachedCoins, 0); }
                    String expectedCs = computeMac(K_COIN_COUNT + "_coin_checksum", val + "|" + shadowVal);
                    if (!cs.equals(expectedCs)) { resetState(); return Math.max(cachedCoins, 0); }
                    String fk = getSecureValue(K_COIN_COUNT + "_coin_fake");
                    if (fk != null) {
                        try {
                            int fe = Integer.parseInt(fk);
                            // commitCoins stores count + 7 here, so any other number rejects the
                            // read.
                            if (fe != val + 7) { resetState(); return Math.max(cachedCoins, 0); }
                        } catch (Exception e) { }
                    }
                    // Credit saved while the balance was unreadable is merged now: balance 100
                    // with pending 50 commits 150 and deletes the pending key in the same commit,
                    // capped at Integer.MAX_VALUE.
                    int pend = readPendingCredit();
                    if (pend > 0) {
                        int merged = (int) Math.min((long) val + (long) pend, (long) Integer.MAX_VALUE);
                        try {
                            commitCoins(merged, null, new String[]{K_COIN_COUNT + "_" + K_PEND_CREDIT});
                            val = merged;
                        } catch (Exception ignored) {
                        }
                    }
                    cachedCoins = val;
                    // The copy is split and checked twice before the read is declared trusted.
                    splitCoins(val);
                    if (reassembleCoins() != val) {
                        splitCoins(val);
                        if (reassembleCoins() != val) {
                            resetState(); return Math.max(cachedCoins, 0);
                        }
                    }
                    coinReadTrusted = true;
                    return val;
                } else {
                    // Rewrites all balance fields so the next read is fully verified.
                    trySaveCoins(val); cachedCoins = val; coinReadTrusted = true; return val;
                }
            } catch (Exception e) {
                return Math.max(cachedCoins, 0);
            }
        }
        // Fast path: the balance comes from the in-memory shares.
        int val = reassembleCoins();
        // A memory copy more than 5000 away from cachedCoins is discarded and cachedCoins is
        // returned instead.
        if (allowEvict && cachedCoins >= 0 && Math.abs((long) val - (long) cachedCoins) > 5000) {
            resetState();
            return cachedCoins;
        }
        if (shareA != 0 || shareB != 0 || shareC != 0) {
            long nowRefresh = System.currentTimeMillis();
            // At most every 4000 ms the shares are redrawn with the same xorKey; if they fail to
            // recombine they are cleared.
            if (nowRefresh - lastRefreshTime >= 4000) {
                lastRefreshTime = nowRefresh;
                int current = reassembleCoins();
                if (current >= 0) {
                    long masked = (long) current ^ xorKey;
                    long s1 = random.nextInt(5000) + 1000;
                    long s2 = random.nextInt(5000) + 1000;
                    long s3 = masked - s1 - s2;
                    shareA = s1; shareB = s2; shareC = s3;
                    if (reassembleCoins() != current) { shareA = 0; shareB = 0; shareC = 0; xorKey = 0; }
                    else scrambleCoins();
                }
            }
        }
        int check = reassembleCoins();
        // When the shares no longer give the value read above they are rebuilt from cachedCoins;
        // if even that fails they are cleared.
        if (check != val) {
            if (cachedCoins >= 0) splitCoins(cachedCoins);
            if (reassembleCoins() != cachedCoins) { resetState(); return Math.max(cachedCoins, 0); }
        }
        if (cachedCoins == -1) cachedCoins = val;
        coinReadTrusted = true;
        return val;
    }

    /**
     * Stored as "coin_count_pend_credit"; isExcludedKey keeps it out of backups and grantCoins and
     * readCoins manage it.
     */
    private static final String K_PEND_CREDIT = "pend_credit";
    /**
     * Holds the largest restore value already applied, so each backup is applied at most once.
     */
    private static final String K_RESTORE_SRC = "bk_coin_rs";

    /**
     * Set once the three gg_trap values have been written in this process.
     */
    public static volatile boolean trapTripped = false;

    /**
     * Applies a restored balance only when restoredVal is above the stored marker; e.g. marker 5
     * and restoredVal 5 return true without writing. A negative wallet means nothing to restore.
     * The current balance must read as trusted, and the balance and new marker are committed
     * together.
     */
    public boolean tryRestoreBackup(int walletLong, long restoredVal) {
        if (walletLong < 0) return true;
        synchronized (coinLock) {
            if (isCompromised()) return false;
            String rsv = getSecureValue(K_RESTORE_SRC);
            long already = 0L;
            if (rsv != null) {
                try { already = Long.parseLong(rsv.trim()); } catch (NumberFormatException ignored) { }
            }
            if (already >= restoredVal) return true;
            readCoins(false);
            if (!coinReadTrusted) { return false; }
            HashMap<String, String> extra = new HashMap<>();
            extra.put(K_RESTORE_SRC, String.valueOf(restoredVal));
            try {
                commitCoins((int)(long)walletLong, extra, null);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    // --- безопасное хранение значений ---

    public boolean storeSecure(String key, String value) {
        if (isCompromised()) return false;
        try {
            SharedPreferences.Editor editor = prefs.edit();
            putSecureValue(editor, key, value);
            editor.apply();
            if (isTrackedKey(key)) BackupManager.markDirty(appContext);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks up the hashed name and tries saltedCipher leniently, then saltedStrictCipher with
     * strict handling; null means missing or failed checks.
     */
    public String getSecureString(String key) {
        String obfuscated = obfuscateKey(key);
        String enc = this.prefs.getString(obfuscated, null);
        if (enc == null) return null;
        String result = verifyValue(key, obfuscated, enc, this.saltedCipher, false);
        if (result == null) result = verifyValue(key, obfuscated, enc, this.saltedStrictCipher, true);
        return result;
    }

    // расшифровать значение и сверить его подпись, теневую копию и контрольную сумму
    public String verifyValue(String key, String obfuscated, String enc, ValueCipher cipher, boolean strict) {
        SharedPreferences p = prefs;
        try {
            String val = cipher.decrypt(enc);
            String sig = p.getString(obfuscated + "_sig", null);
            if (sig != null && !cipher.decrypt(sig).equals(computeMac(obfuscated, val))) {
                if (strict) resetState();
                return null;
            }
            String firstShadow = p.getString(obfuscated + "_shadow", null);
            if (firstShadow != null) {
                try {
                    int storedShadow = Integer.parseInt(firstShadow);
                    // Same formula putSecureValue uses, with the constant also named SECRET_SALT.
                    int expectedShadow = val.hashCode() ^ 0x7A31B9C4;
                    if (storedShadow != expectedShadow) {
                        if (strict) { resetState(); return null; }
                        return null;
                    }
                } catch (Exception e) {
                    if (strict) { resetState(); return null; }
                    return null;
                }
            }
            String secondChk = p.getString(obfuscated + "_chk", null);
            if (secondChk != null) {
                int expectedC2 = val.hashCode() ^ 0x7A31B9C4;
                String expectedChk = computeMac(obfuscated + "_chk", val + "|" + expectedC2);
                if (!secondChk.equals(expectedChk)) {
                    if (strict) { resetState(); return null; }
                    return null;
                }
            }
            if (strict) {
                storeSecure(key, val);
                return val;
            }
            String boundChk = p.getString(obfuscated + DEVBIND_MARK, null);
            if (boundChk != null && !boundChk.equals(computeMac(obfuscated + DEVBIND_MARK + "|" + deviceId, val))) {
                rebindDevice(obfuscated, val);
            }
            return val;
        } catch (Exception ignored) {
            if (strict) { resetState(); return null; }
            return null;
        }
    }

    // перезаписать привязку значения к текущему устройству
    public void rebindDevice(String obfuscated, String val) {
        try {
            String expected = computeMac(obfuscated + DEVBIND_MARK + "|" + deviceId, val);
            prefs.edit().putString(obfuscated + DEVBIND_MARK, expected).apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the default when the environment check fails, the key is missing or the value is not
     * a long.
     */
    public long getSecureLong(String key, long defaultValue) {
        if (AppUtils2.checkEnvironment(appContext)) return defaultValue;
        String val = getSecureValue(key);
        try { return val != null ? Long.parseLong(val) : defaultValue; } catch (Exception e) { return defaultValue; }
    }

    public void putSecureLong(String key, long value) {
        storeSecure(key, String.valueOf(value));
    }

    /**
     * Tries the hashed name first, then a value stored under the raw key name with the four
     * ciphers in order. A decrypt failure moves to the next cipher, while a signature mismatch
     * clears the memory copy and returns null at once. A successful raw read is rewritten under
     * the hashed name through storeSecure.
     */
    public String getSecureValue(String key) {
        ValueCipher saltedStrict = this.saltedStrictCipher;
        ValueCipher plainStrict = this.plainStrictCipher;
        ValueCipher saltedNorm = this.saltedCipher;
        ValueCipher plainNorm = this.plainCipher;

        String vo = getSecureString(key);
        if (vo != null) return vo;
        SharedPreferences p = this.prefs;
        String raw = p.getString(key, null);
        if (raw == null) return null;

        try {
            String v = saltedNorm.decrypt(raw);
            String sig = p.getString(key + "_sig", null);
            if (sig != null && !saltedNorm.decrypt(sig).equals(computeMac(key, v))) { resetState(); return null; }
            storeSecure(key, v);
            return v;
        } catch (Exception e1) {
            try {
                String v = plainNorm.decrypt(raw);
                String sig = p.getString(key + "_sig", null);
                if (sig != null && !plainNorm.decrypt(sig).equals(computeMac(key, v))) { resetState(); return null; }
                storeSecure(key, v);
                return v;
            } catch (Exception e2) {
                try {
                    String v = saltedStrict.decrypt(raw);
                    String sig = p.getString(key + "_sig", null);
                    if (sig != null && !saltedStrict.decrypt(sig).equals(computeMac(key, v))) { resetState(); return null; }
                    storeSecure(key, v);
                    return v;
                } catch (Exception e3) {
                    try {
                        String v = plainStrict.decrypt(raw);
                        String sig = p.getString(key + "_sig", null);
                        if (sig != null && !plainStrict.decrypt(sig).equals(computeMac(key, v))) { resetState(); return null; }
                        storeSecure(key, v);
                        return v;
                    } catch (Exception e4) { return null; }
                }
            }
        }
    }

    /**
     * Hex SHA-256 of "key|storeKey", kept as "k_" plus its first 20 characters, so each key always
     * maps to the same stored name while storeKey is unchanged; an empty hash leaves the key
     * unchanged.
     */
    public String obfuscateKey(String key) {
        String h = AppUtils2.sha256Hex((key + "|" + storeKey).getBytes(StandardCharsets.UTF_8));
        return h.isEmpty() ? key : "k_" + h.substring(0, 20);
    }

    private static final int SECRET_SALT = 0x7A31B9C4;
    private static final int COIN_SHADOW_SALT = 0x5A73C9F1;

    /**
     * Returns null on a compromised store. Keys are copied under the knownKeys lock so concurrent
     * trackKey calls do not disturb the loop; excluded keys and values that fail verification are
     * left out.
     */
    public LinkedHashMap<String, String> getAllSecure() {
        if (isCompromised()) return null;
        ArrayList<String> keysCopy;
        synchronized (knownKeys) { loadKeyIndex(); keysCopy = new ArrayList<>(knownKeys); }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (String key : keysCopy) {
            if (isExcludedKey(key)) continue;
            String val = getSecureString(key);
            if (val != null) map.put(key, val);
        }
        return map;
    }

    /** Текущий баланс монет; значение, расходящееся с запомненным больше чем на 5000, не принимается. */
    public int getCoinCount() {
        synchronized (coinLock) {
            return readCoins(true);
        }
    }

    /**
     * True on the plain fallback file or when AppUtils2.checkEnvironment reports a problem; most
     * write paths refuse in both cases.
     */
    public boolean isCompromised() {
        return usingPlainStore || AppUtils2.checkEnvironment(appContext);
    }

    /**
     * Negative counts are stored as 0; failures are reported as false instead of throwing.
     */
    public boolean trySaveCoins(int count) {
        synchronized (coinLock) {
            if (count < 0) count = 0;
            if (isCompromised()) return false;
            try {
                commitCoins(count, null, null);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Unlike the boolean methods, failures here throw. An untrusted read falls back to
     * cachedCoins, and the sum is clamped to 0..Integer.MAX_VALUE; e.g. base 30 with delta -50
     * stores 0.
     */
    public int addCoins(int delta) {
        synchronized (coinLock) {
            if (isCompromised()) {
                throw new IllegalStateException(usingPlainStore
                        ? "secure storage unavailable" : "environment compromised");
            }
            int base = readCoins(false);
            if (!coinReadTrusted) {
                if (cachedCoins >= 0) base = cachedCoins;
                else throw new IllegalStateException("coin storage unreadable");
            }
            long sum = (long) base + (long) delta;
            if (sum < 0) sum = 0;
            if (sum > Integer.MAX_VALUE) sum = Integer.MAX_VALUE;
            int result = (int) sum;
            try {
                commitCoins(result, null, null);
            } catch (Exception e) {
                throw new IllegalStateException("coin save failed", e);
            }
            return result;
        }
    }

    /**
     * One synchronous commit for the whole batch, so entries such as a done marker and the journal
     * land together; backup is marked dirty only after a successful commit.
     */
    public void putAllSecure(HashMap<String, String> batch) {
        if (usingPlainStore) { Log2.warn("secure storage unavailable (fallback)"); return; }
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> e : batch.entrySet()) {
            putSecureValue(editor, e.getKey(), e.getValue());
        }
        if (editor.commit()) {
            boolean dirty = false;
            for (String k : batch.keySet()) {
                if (isTrackedKey(k)) { dirty = true; }
            }
            if (dirty) BackupManager.markDirty(appContext);
        } else {
            Log2.warn("secure commit failed");
        }
    }

    /**
     * Writes the balance and all its check fields in one commit. The mask key mixes nanoTime,
     * process and thread ids and a random int, so the stored number changes on each save; e.g.
     * count 568 with key K is stored as K ^ 568 and readCoins XORs it back.
     */
    public void commitCoins(int count, HashMap<String, String> extra, String[] deletions) {
        if (usingPlainStore) { Log2.warn("secure storage unavailable (fallback)"); return; }
        if (count < 0) count = 0;
        // Previous balance floored at 0; backup is marked dirty when the new count differs from
        // it.
        int prevDecoy = Math.max(cachedCoins, 0);
        long nanoTime = System.nanoTime();
        int maskKey = (int) (nanoTime ^ android.os.Process.myPid() ^ android.os.Process.myTid()
                ^ random.nextInt() ^ 0x6F3A9C21L);
        String serialized = String.valueOf(maskKey ^ count);
        // For count 0 the shadow is COIN_SHADOW_SALT itself.
        String shadowVal = String.valueOf(count ^ COIN_SHADOW_SALT);
        String checksum = computeMac(K_COIN_COUNT + "_coin_checksum", count + "|" + (count ^ COIN_SHADOW_SALT));
        SharedPreferences.Editor editor = prefs.edit();
        putSecureValue(editor, K_COIN_VALUE, serialized);
        putSecureValue(editor, K_COIN_COUNT + "_coin_key", String.valueOf(maskKey));
        putSecureValue(editor, K_COIN_COUNT + "_coin_shadow", shadowVal);
        putSecureValue(editor, K_COIN_COUNT + "_coin_checksum", checksum);
        putSecureValue(editor, K_COIN_COUNT + "_coin_fake", String.valueOf(count + 7));
        int mirrorVal = (count ^ storeKey.hashCode()) + 777;
        putSecureValue(editor, K_COIN_COUNT + "_coin_mirror", String.valueOf(mirrorVal));
        // These trap and extra coin fields hold random-derived numbers and are not read back by
        // readCoins.
        putSecureValue(editor, "trap_a", String.valueOf(count ^ random.nextInt(0xFFFFFF)));
        putSecureValue(editor, "trap_b", String.valueOf(count * 3 + random.nextInt(1000)));
        putSecureValue(editor, "trap_c", String.valueOf((count << 2) ^ random.nextInt(0xABCDE)));
        putSecureValue(editor, K_COIN_COUNT + "_coin_backup", String.valueOf(count + random.nextInt(5000) + 111));
        putSecureValue(editor, K_COIN_COUNT + "_coin_cache", String.valueOf(count * 2 ^ random.nextInt(99999)));
        putSecureValue(editor, K_COIN_COUNT + "_coin_temp", String.valueOf(count - random.nextInt(3000)));
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                putSecureValue(editor, e.getKey(), e.getValue());
            }
        }
        // Each deleted key loses the value and every companion field written by putSecureValue.
        if (deletions != null) {
            for (String d : deletions) {
                String od = obfuscateKey(d);
                editor.remove(od).remove(od + "_sig").remove(od + "_shadow")
                        .remove(od + "_chk").remove(od + "_fake")
                        .remove(od + "_ver").remove(od + DEVBIND_MARK);
            }
        }
        // Memory copy and cachedCoins change only after the commit succeeds, so a failed commit
        // leaves the old balance in force.
        if (editor.commit()) {
            cachedCoins = count;
            splitCoins(count);
            rescrambleCoins(count);
            boolean dirty = false;
            if (extra != null) {
                for (String k : extra.keySet()) {
                    if (isTrackedKey(k)) { dirty = true; }
                }
            }
            boolean changed = dirty || (count != prevDecoy);
            if (changed) BackupManager.markDirty(appContext);
        } else {
            Log2.warn("coin commit failed");
        }
    }

    /**
     * Null is stored as an empty string. Next to the encrypted value it writes a signature
     * (encrypted MAC of the value), a shadow (hashCode XOR SECRET_SALT), a chk MAC over
     * "value|shadow" and a device-bound MAC; verifyValue recomputes all of these the same way.
     */
    public void putSecureValue(SharedPreferences.Editor editor, String key, String value) {
        if (value == null) value = "";
        String obfuscated = obfuscateKey(key);
        String enc = saltedCipher.encrypt(value);
        String sig = saltedCipher.encrypt(computeMac(obfuscated, value));
        int shadowVal = value.hashCode() ^ SECRET_SALT;
        String shadow = computeMac(obfuscated + "_chk", value + "|" + shadowVal);
        editor.putString(obfuscated, enc);
        editor.putString(obfuscated + "_sig", sig);
        editor.putString(obfuscated + "_shadow", String.valueOf(shadowVal));
        editor.putString(obfuscated + "_chk", shadow);
        editor.putString(obfuscated + "_fake", String.valueOf(value.hashCode() + 9));
        editor.putString(obfuscated + "_ver", "2");
        String boundChk = computeMac(obfuscated + DEVBIND_MARK + "|" + deviceId, value);
        editor.putString(obfuscated + DEVBIND_MARK, boundChk);
    }

    // хэш-подпись для проверки целостности значения
    public String computeMac(String obfuscated, String enc) {
        String base = obfuscated + "|" + enc + "|" + storeKey;
        return AppUtils2.sha256Hex(base.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Case-insensitive match: "last_view_time" and "daily_reward" count as time keys; a null key
     * throws.
     */
    public static boolean isTimeKey(String k) {
        String lower = k.toLowerCase(Locale.ROOT);
        return lower.contains("time") || lower.contains("last") || lower.endsWith("_reward");
    }

    /**
     * Merges backup values into the store. Either side "true" wins; numeric video_count and time
     * keys take the larger value, other numeric keys keep the local one; non-numeric time keys
     * take the remote when it sorts higher. Example: video_count local "3", remote "5" stores "5".
     * A missing local takes the remote, and every non-excluded key is tracked; the result is false
     * if any write failed.
     */
    public boolean mergeSecureValues(Map<String, String> incoming) {
        synchronized (coinLock) {
            if (isCompromised()) return false;
        if (incoming == null) return true;
        boolean ok = true;
        for (Map.Entry<String, String> entry : incoming.entrySet()) {
            String key = entry.getKey();
            if (isExcludedKey(key)) continue;
            String local = getSecureString(key);
            String remote = entry.getValue();
            String toStore = local;
            if (local != null && remote != null) {
                if ("true".equals(local) || "true".equals(remote)) {
                    toStore = "true";
                } else {
                    try {
                        long localNum = Long.parseLong(local);
                        long remoteNum = Long.parseLong(remote);
                        if (key.equals("video_count") || isTimeKey(key)) {
                            toStore = String.valueOf(Math.max(localNum, remoteNum));
                        }
                    } catch (NumberFormatException nfe) {
                        toStore = (isTimeKey(key) && remote.compareTo(local) > 0) ? remote : local;
                    }
                }
            } else if (local == null) {
                toStore = remote;
            }
            trackKey(key);
            if (toStore != null && !toStore.equals(local)) {
                if (!storeSecure(key, toStore)) ok = false;
            }
        }
        return ok;
        }
    }

    // проверить, нужно ли отслеживать этот ключ для бэкапа
    public boolean isTrackedKey(String key) {
        if (isExcludedKey(key)) return false;
        for (String r : rewardKeys) { if (r.equals(key)) { trackKey(key); return true; } }
        for (String suffix : statusSuffixes) { if (key.endsWith(suffix)) { trackKey(key); return true; } }
        for (String pfx : doneKeyPrefixes) { if (key.startsWith(pfx)) { trackKey(key); return true; } }
        synchronized (knownKeys) { loadKeyIndex(); return knownKeys.contains(key); }
    }

    // загрузить список сохранённых ключей хранилища
    public void loadKeyIndex() {
        if (keyIndexLoaded) return;
        keyIndexLoaded = true;
        try {
            String s = getSecureString(KEY_KEY_INDEX);
            if (s != null && !s.isEmpty()) {
                String[] parts = s.split("\n");
                for (String k : parts) {
                    if (!k.isEmpty()) knownKeys.add(k);
                }
            }
        } catch (Exception ignored) {
        }
    }

    // запомнить новый ключ, чтобы потом его можно было забэкапить
    public void trackKey(String key) {
        synchronized (knownKeys) {
            loadKeyIndex();
            if (!knownKeys.add(key)) return;
            try {
                StringBuilder sb = new StringBuilder();
                for (String k : knownKeys) {
                    if (sb.length() > 0) sb.append('\n');
                    sb.append(k);
                }
                SharedPreferences.Editor editor = prefs.edit();
                putSecureValue(editor, KEY_KEY_INDEX, sb.toString());
                editor.apply();
            } catch (Exception ignored) { }
        }
    }

    // --- защита от повторной покупки за то же самое ---

    public boolean isIapDone(String purchaseToken) {
        if (purchaseToken == null) return false;
        synchronized (coinLock) {
            return getSecureValue(K_DONE_PREFIX + purchaseToken) != null;
        }
    }

    /**
     * Does nothing when the token is done or already journaled with the same product; the same
     * token with a different product overwrites the journal entry.
     */
    public void recordIap(String purchaseToken, String productId) {
        if (purchaseToken == null || productId == null) return;
        synchronized (coinLock) {
            try {
                if (getSecureValue(K_DONE_PREFIX + purchaseToken) != null) return;
                LinkedHashMap<String, String> journal = readJournal();
                if (productId.equals(journal.get(purchaseToken))) return;
                journal.put(purchaseToken, productId);
                HashMap<String, String> delta = new HashMap<>();
                delta.put(K_IAP_JOURNAL, serializeJournal(journal));
                putAllSecure(delta);
            } catch (Exception ignored) { }
        }
    }

    /**
     * Adds the done marker and removes the journal entry in one commit, so the purchase cannot end
     * up in both states.
     */
    public void markIapDone(String purchaseToken) {
        if (purchaseToken == null) return;
        synchronized (coinLock) {
            try {
                LinkedHashMap<String, String> journal = readJournal();
                journal.remove(purchaseToken);
                HashMap<String, String> delta = new HashMap<>();
                delta.put(K_DONE_PREFIX + purchaseToken, "1");
                delta.put(K_IAP_JOURNAL, serializeJournal(journal));
                putAllSecure(delta);
            } catch (Exception ignored) { }
        }
    }

    /**
     * Splits on ';' and on the first '='; parts with no key or no value are dropped, so
     * "t1=p1;bad;t2=" yields only t1 to p1.
     */
    public LinkedHashMap<String, String> readJournal() {
        LinkedHashMap<String, String> journal = new LinkedHashMap<>();
        String json = getSecureValue(K_IAP_JOURNAL);
        if (json != null && !json.isEmpty()) {
            for (String part : json.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && eq < part.length() - 1) {
                    journal.put(part.substring(0, eq), part.substring(eq + 1));
                }
            }
        }
        return journal;
    }

    /**
     * Inverse of readJournal, keeping the map's insertion order.
     */
    public static String serializeJournal(LinkedHashMap<String, String> journal) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : journal.entrySet()) {
            if (sb.length() > 0) sb.append(';');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** Начисляет покупку — но только один раз. Ключ покупки сохраняется вместе с начислением:
     *  когда покупку позже проверяет биллинг и вызывает сюда же, это просто ничего не сделает и вернёт false. */
    public boolean grantCoins(int coins) {
        // Purchase grants skip the environment check and are refused when the token's done marker
        // already exists. An untrusted read falls back to cachedCoins.
        if (coins <= 0) return false;
        synchronized (coinLock) {
            String token = iapContext.get();
            boolean fromIap = (token != null);
            if (usingPlainStore) return false;
            if (!fromIap && AppUtils2.checkEnvironment(appContext)) return false;
            if (fromIap && getSecureValue(K_DONE_PREFIX + token) != null) return false;
            int base = readCoins(false);
            if (!coinReadTrusted) {
                base = (cachedCoins >= 0) ? cachedCoins : -1;
            }
            HashMap<String, String> extra = new HashMap<>();
            if (fromIap) {
                LinkedHashMap<String, String> journal = readJournal();
                journal.remove(token);
                extra.put(K_DONE_PREFIX + token, "1");
                extra.put(K_IAP_JOURNAL, serializeJournal(journal));
            }
            // Balance unknown: non-purchase grants fail, while purchases add to the pending
            // credit, e.g. pending 200 plus 100 gives 300, committed with the done marker for
            // readCoins to merge later.
            if (base < 0) {
                if (!fromIap) return false;
                try {
                    extra.put(K_COIN_COUNT + "_" + K_PEND_CREDIT,
                            String.valueOf(Math.min((long) readPendingCredit() + (long) coins,
                                    (long) Integer.MAX_VALUE)));
                    putAllSecure(extra);
                    return true;
                } catch (Exception e) { return false; }
            }
            // Capped at Integer.MAX_VALUE; the done marker and journal update go into the same
            // commit as the new balance.
            long total = (long) base + (long) coins;
            if (total > Integer.MAX_VALUE) total = Integer.MAX_VALUE;
            try {
                commitCoins((int) total, extra, null);
                return true;
            } catch (Exception e) { return false; }
        }
    }

    /**
     * Missing or unparsable values read as 0, and the value is clamped to 0..Integer.MAX_VALUE.
     */
    public int readPendingCredit() {
        try {
            String v = getSecureValue(K_COIN_COUNT + "_" + K_PEND_CREDIT);
            if (v == null) return 0;
            long p = Long.parseLong(v);
            if (p < 0) p = 0;
            if (p > Integer.MAX_VALUE) p = Integer.MAX_VALUE;
            return (int) p;
        } catch (Exception e) { return 0; }
    }

    /**
     * Grants once per claimKey: the key is set to "true" in the same commit as the balance, e.g.
     * base 40 plus 10 stores 50. An untrusted balance read refuses the claim.
     */
    public boolean claimOnce(String claimKey, int coins) {
        if (coins <= 0) return false;
        synchronized (coinLock) {
            if (isCompromised()) return false;
            if ("true".equals(getSecureValue(claimKey))) return false;
            int base = readCoins(false);
            if (!coinReadTrusted) {
                return false;
            }
            HashMap<String, String> extra = new HashMap<>();
            extra.put(claimKey, "true");
            long total = (long) base + (long) coins;
            if (total > Integer.MAX_VALUE) total = Integer.MAX_VALUE;
            try {
                commitCoins((int) total, extra, null);
                return true;
            } catch (Exception e) { return false; }
        }
    }

}
