/*
 * Checks at runtime whether the running app has been re-signed or is being inspected, and offers
 * two small stream and string helpers. detectTampering first hashes the app's signing certificates
 * with sha256Hex and compares them with the list from loadTrustedSignatures; with no match it
 * records a fixed score of 15 and reports tampering. With a match it adds points for
 * instrumentation libraries, hooking frameworks, suspicious processes, tracing or a debugger, tool
 * packages and root signs, and reports tampering at 15 or more. Either outcome is cached in
 * tamperResult and reused by calls within three seconds.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.res.AssetManager;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;

import androidx.lifecycle.SavedStateHandleController;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public final class ProfileInstallerHelper {
	public final int kind;
	/**
	 * Filled by loadTrustedSignatures only once a non-empty list has been built; until then every
	 * call rebuilds the list.
	 */
	public static volatile ArrayList trustedSignatures;
	/**
	 * Last report from detectTampering; its timestamp decides whether a later call can reuse it.
	 */
	public static volatile TamperReport tamperResult;

	public ProfileInstallerHelper(int kind) {
		this.kind = kind;
	}

	/**
	 * Yields lowercase hex, two characters per byte, so 64 characters for a SHA-256 digest; any
	 * exception yields an empty string, which never equals a trusted entry because only non-blank
	 * entries are stored.
	 */
	public static String sha256Hex(byte[] input) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(input);
			StringBuilder builder = new StringBuilder(hash.length * 2);

			for (byte b : hash) {
				// Masking with 255 maps the signed byte to 0..255, so -1 becomes "ff" rather than
				// "ffffffff".
				String hex = Integer.toHexString(b & 255);
				// Single-digit values need padding: 0x0a gives "a" and is written as "0a".
				if (hex.length() == 1) {
					builder.append('0');
				}

				builder.append(hex);
			}

			return builder.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns the cached list when present; otherwise builds at most two entries, the decoded
	 * value and the fixed hash, each in its own try block so one failing does not stop the other.
	 */
	public static List loadTrustedSignatures() {
		ArrayList signatures = trustedSignatures;
		if (signatures != null) {
			return signatures;
		} else {
			ArrayList fixedHashes = new ArrayList(2);

			try {
				byte[] hashKey = XorKey.mask;
				// Decoded with the repeating XorKey.mask. Flag 2 is Base64.NO_WRAP. A
				// decoding failure is ignored and the fixed hash below is still added.
				byte[] encodedBytes = Base64.decode("fqRPJg3oUNzkoSYMCd7QNI4Gj2rVhSUmjTqxghQaU+8IoU8me5ojr56mVA543tU0jwKLGNCGVlT5PLSEYRIglA==", 2);
				byte[] decoded = new byte[encodedBytes.length];

				// Each byte is XORed with the mask byte at index i modulo the mask length, so the
				// mask repeats across longer input.
				for (int i = 0; i < encodedBytes.length; ++i) {
					byte encodedByte = encodedBytes[i];
					byte maskByte = XorKey.mask[i % XorKey.mask.length];
					decoded[i] = (byte) (encodedByte ^ maskByte);
				}

				String decodedValue = new String(decoded, StandardCharsets.UTF_8);
				// Blank results are dropped and kept values are trimmed, so surrounding whitespace
				// cannot break the later comparison.
				if (!decodedValue.trim().isEmpty()) {
					fixedHashes.add(decodedValue.trim());
				}
			} catch (Throwable decodeError) {
				// Ignore invalid encoded signature.
			}

			try {
				// This entry is uppercase hex while sha256Hex produces lowercase; detectTampering
				// compares with equalsIgnoreCase, so the case difference does not matter.
				fixedHashes.add("52E94DDBBFF40B08B4F002FEBCD6F9E8C7E9B6718A46AB58C0BB51576EA0316C");
			} catch (Throwable ev) {
				// Ignore failure to add the fixed hash.
			}

			List result = fixedHashes;
			// An empty list is returned but not cached, so the next call tries again.
			if (!fixedHashes.isEmpty()) {
				trustedSignatures = fixedHashes;
				result = fixedHashes;
			}

			return result;
		}
	}

	public static boolean detectTampering(Context context) {
		TamperReport cachedResult = tamperResult;
		// A report younger than 3000 ms is reused with the same decision rule as a fresh check;
		// for example a report made at 10,000 ms is reused at 12,500 ms but rebuilt at 13,000 ms.
		if (cachedResult != null && SystemClock.elapsedRealtime() - cachedResult.timestamp < 3000L) {
			return cachedResult.signatureMismatch || cachedResult.score >= 15;
		}

		ArrayList reasons = new ArrayList();
		boolean signatureMatched = false;
		try {
			ArrayList trusted = (ArrayList) loadTrustedSignatures();
			// With no trusted hashes signatureMatched stays false, which is handled as a mismatch
			// below.
			if (!trusted.isEmpty()) {
				PackageManager packageManager = context.getPackageManager();
				Signature[] signatures;
				// 134217728 is PackageManager.GET_SIGNING_CERTIFICATES, used from API 28; older
				// releases use 64, GET_SIGNATURES.
				if (Build.VERSION.SDK_INT >= 28) {
					SigningInfo signingInfo = packageManager.getPackageInfo(context.getPackageName(), 134217728).signingInfo;
					if (signingInfo == null) {
						signatures = new Signature[0];
					} else if (signingInfo.hasMultipleSigners()) {
						signatures = signingInfo.getApkContentsSigners();
					} else {
						signatures = signingInfo.getSigningCertificateHistory();
					}
				} else {
					signatures = packageManager.getPackageInfo(context.getPackageName(), 64).signatures;
				}

				if (signatures != null) {
					// The label lets the first matching certificate leave both loops at once.
					search:
					for (Signature signature : signatures) {
						String currentHash = sha256Hex(signature.toByteArray());

						for (Object rawTrusted : trusted) {
							if (currentHash.equalsIgnoreCase((String) rawTrusted)) {
								signatureMatched = true;
								break search;
							}
						}
					}
				}
			}
		} catch (Throwable signatureError) {
			// A signature that can't be read counts as a mismatch.
		}

		if (signatureMatched) {
			int score = 0;

			boolean fridaMapped = false;
			// /proc/self/maps lists what is mapped into this process; lines are lowercased so
			// matching ignores case, and the first hit stops reading.
			try (BufferedReader mapsReader = new BufferedReader(new FileReader("/proc/self/maps"))) {
				String line;
				while ((line = mapsReader.readLine()) != null) {
					String lowerLine = line.toLowerCase();
					if (lowerLine.contains("frida") || lowerLine.contains("gum-js") || lowerLine.contains("linjector")) {
						fridaMapped = true;
						break;
					}
				}
			} catch (Exception ex) {
				// Ignore map reading failure.
				fridaMapped = false;
			}

			if (fridaMapped) {
				score += 10;
				reasons.add("frida");
			}

			try {
				// Looks for hooking frameworks among the class names on the current call stack; at
				// most 10 points however many frames match.
				for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
					String className = frame.getClassName().toLowerCase();
					if (className.contains("xposed") || className.contains("lsposed") || className.contains("lsphooker") || className.contains("edxposed") || className.contains("com.saurik.substrate") || className.contains("frida")) {
						score += 10;
						reasons.add("hook");
						break;
					}
				}
			} catch (Throwable traceError) {
				// Ignore stack inspection failure.
			}

			String[] itemArray = new String[]{"frida", "gum-js", "gameguardian", "chelpus"};
			try {
				// Only numeric /proc entries, which are process ids, are inspected, and only the
				// first line of each cmdline; the first suspicious process adds 10 points and ends
				// the scan.
				File[] processDirs = (new File("/proc")).listFiles();
				if (processDirs != null) {
					scan:
					for (File procDir : processDirs) {
						if (procDir.isDirectory() && procDir.getName().matches("\\d+")) {
							File cmdlineFile = new File(procDir, "cmdline");
							if (cmdlineFile.exists()) {
								boolean suspicious = false;
								try (BufferedReader cmdlineReader = new BufferedReader(new FileReader(cmdlineFile))) {
									String cmdlineLine;
									if ((cmdlineLine = cmdlineReader.readLine()) != null) {
										cmdlineLine = cmdlineLine.toLowerCase();

										for (String rawItem : itemArray) {
											if (cmdlineLine.contains(rawItem)) {
												suspicious = true;
												break;
											}
										}
									}
								} catch (Exception ex) {
									// Ignore cmdline reading failure.
									suspicious = false;
								}

								if (suspicious) {
									score += 10;
									reasons.add("hackproc");
									break scan;
								}
							}
						}
					}
				}
			} catch (Throwable scanError) {
				// Ignore process scanning failure.
			}

			boolean isDebug = false;
			try {
				// 2 is ApplicationInfo.FLAG_DEBUGGABLE; on debuggable builds the tracer and
				// debugger checks are skipped, so they add nothing there.
				isDebug = (context.getApplicationInfo().flags & 2) != 0;
			} catch (Throwable flagError) {
				// Treat an unreadable flag as a non-debuggable build.
			}

			if (!isDebug) {
				boolean isTracing = false;
				try (BufferedReader statusReader = new BufferedReader(new FileReader("/proc/self/status"))) {
					String statusLine;
					while ((statusLine = statusReader.readLine()) != null) {
						if (statusLine.startsWith("TracerPid")) {
							String[] parts = statusLine.split(":");
							// A line "TracerPid:\t1234" splits into "TracerPid" and "\t1234",
							// which trims to a non-zero id, so tracing is true; "TracerPid:\t0"
							// gives false.
							isTracing = parts.length > 1 && !parts[1].trim().equals("0");
							break;
						}
					}
				} catch (Exception ex) {
					isTracing = false;
				}

				if (isTracing) {
					score += 8;
					reasons.add("tracer");
				}

				boolean isDebuggerAttached;
				try {
					isDebuggerAttached = Debug.isDebuggerConnected() || Debug.waitingForDebugger();
				} catch (Throwable debugError) {
					isDebuggerAttached = false;
				}

				if (isDebuggerAttached) {
					score += 8;
					reasons.add("debugger");
				}
			}

			String[] packageArray = new String[]{"com.luckypatcher", "com.gameguardian", "com.sbgamehacker", "org.sbtools.gamehack"};
			PackageManager packageManager2 = context.getPackageManager();
			boolean foundHackPackage = false;

			for (String rawPackage : packageArray) {
				try {
					// getPackageInfo throws when the package is absent, so reaching the next line
					// means it is installed; one installed package is enough for 3 points.
					packageManager2.getPackageInfo(rawPackage, 0);
					foundHackPackage = true;
					break;
				} catch (Exception ex) {
					// Package not found.
				}
			}

			if (foundHackPackage) {
				score += 3;
				reasons.add("toolpkg");
			}

			boolean foundSuPath;
			// The labeled block sets foundSuPath true at the first existing su file and false only
			// after all paths are missing.
			label148:
			{
				String[] rootPaths = new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/.su", "/system/usr/we-need-root/su-backup", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/su/bin/su"};

				for (String rootPath : rootPaths) {
					if (new File(rootPath).exists()) {
						foundSuPath = true;
						break label148;
					}
				}

				foundSuPath = false;
			}

			// Without an su file, root still counts if a root or hooking package is installed or
			// Build.TAGS contains test-keys.
			if (!foundSuPath) {
				String[] rootPackages = new String[]{"com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su", "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su", "de.robv.android.xposed.installer", "com.saurik.substrate"};
				PackageManager packageManager3 = context.getPackageManager();
				boolean foundRootPackage = false;

				for (String rootPackage : rootPackages) {
					try {
						packageManager3.getPackageInfo(rootPackage, 0);
						foundRootPackage = true;
						break;
					} catch (Exception ex) {
						// Package not found.
					}
				}

				String buildTags = Build.TAGS;
				if (!foundRootPackage && (buildTags == null || !buildTags.contains("test-keys"))) {
					foundSuPath = false;
				} else {
					foundSuPath = true;
				}
			}

			if (foundSuPath) {
				score += 2;
				reasons.add("root");
			}

			// Points range from 0 to 51; instrumentation libraries (10) plus a tracer (8) give 18
			// and report tampering, while root (2) plus a tool package (3) give 5 and do not.
			TamperReport resultData = new TamperReport(score, reasons, false);
			tamperResult = resultData;
			return resultData.signatureMismatch || resultData.score >= 15;
		}

		// reasons is still empty on this path, so the report lists only "signature"; the score of
		// 15 alone meets the threshold.
		reasons.add("signature");
		TamperReport signatureResult = new TamperReport(15, reasons, true);
		tamperResult = signatureResult;
		return signatureResult.signatureMismatch || signatureResult.score >= 15;
	}

	/**
	 * read may return fewer bytes than asked, so the loop keeps filling from the current offset;
	 * end of stream before byteCount bytes throws IllegalStateException, and a byteCount of 0
	 * returns an empty array without reading.
	 */
	public static byte[] readBytes(InputStream input, int byteCount) throws IOException {
		byte[] bytes = new byte[byteCount];
		int totalRead = 0;

		while (totalRead < byteCount) {
			int read = input.read(bytes, totalRead, byteCount - totalRead);
			if (read < 0) {
				String message = MiscUtils.concatInt("Not enough bytes to read: ", byteCount);
				throw new IllegalStateException(message);
			}

			totalRead += read;
		}

		return bytes;
	}

	public static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}

}
