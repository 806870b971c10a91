/*
 * Collects static helpers for an Android app: view builders that convert dp to pixels, IPv6 and
 * host-name parsing and canonical forms, HTTP requests that follow redirects by hand, ranged
 * downloads, and callback-driven filter and reduce over script arrays. The download path runs from
 * probeDownloadSizes through openWithUserAgent and fetchRange, and reads a remote ZIP's end
 * records and central directory with the little-endian readers to estimate its unpacked size
 * without downloading the archive. Among the static fields, sharedBuffer is handed to every stream
 * createStream builds, and loaderThread with cachedClassLoader form the cache of the synchronized
 * getDynamiteClassLoader. The class is abstract only to declare three callbacks; every helper is
 * static.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.IDN;
import java.net.InetAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class NetUtils {
	/**
	 * One pool instance passed to every Tag that createStream builds, so all such streams share
	 * it.
	 */
	public static final BufferPool sharedBuffer = new BufferPool(26);
	public static final String[] menuLabels = {"خودکار", "روشن", "تیره"};
	public static final String[] sortLabels = {"خنثی", "ملایم", "متوسط", "پررنگ"};
	/**
	 * Written by getDynamiteClassLoader under the class lock; once non-null, later calls skip the
	 * thread-group search and only reread its context class loader.
	 */
	public static Thread loaderThread;
	/**
	 * Stays null while the loader thread's context class loader is null, so each call retries the
	 * read.
	 */
	public static ClassLoader cachedClassLoader;
	public static final IntFactory25 shortCache = new IntFactory25(16);
	public static final IntFactory26 largeCache = new IntFactory26(20);

	/**
	 * Scales by the screen density and rounds, e.g. 14 dp at density 2.625 is 36.75, which rounds
	 * to 37 px.
	 */
	public static int dpToPx(Activity act, float dp) {
		return Math.round(dp * act.getResources().getDisplayMetrics().density);
	}

	/**
	 * Corner radius and stroke width are given in dp and converted with dpToPx; a stroke width of
	 * zero or less leaves the drawable without a stroke, and strokeColor is then ignored.
	 */
	public static GradientDrawable createRoundedBackground(int color, float radiusDp, Activity act, int strokeWidthDp, int strokeColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(dpToPx(act, radiusDp));
		if (strokeWidthDp > 0) {
			drawable.setStroke(dpToPx(act, strokeWidthDp), strokeColor);
		}
		return drawable;
	}

	/**
	 * Gives every tab a fresh 14 dp rounded background; only the tab at selectedIdx gets the
	 * active colours, so an index outside the array, such as -1, styles all tabs as inactive.
	 */
	public static void updateTabStyles(Activity act, TextView[] tabArray, int selectedIdx, int backgroundActive, int textActive, int backgroundInactive, int textInactive) {
		for (int i = 0; i < tabArray.length; i++) {
			boolean isSel = (i == selectedIdx);
			int currentBg;
			int strokeWidth;
			int strokeColor;
			if (isSel) {
				currentBg = backgroundActive;
				strokeWidth = 0;
				strokeColor = 0;
			} else {
				currentBg = backgroundInactive;
				strokeWidth = 0;
				strokeColor = 0;
			}

			tabArray[i].setBackground(createRoundedBackground(currentBg, 14, act, strokeWidth, strokeColor));
			tabArray[i].setTextColor(isSel ? textActive : textInactive);
		}
	}

	/**
	 * setTextSize(float) is read by Android as sp. With a custom typeface, style 1 is
	 * Typeface.BOLD and 0 Typeface.NORMAL; without one, bold falls back to Typeface.DEFAULT_BOLD.
	 * Width and height are -2 (WRAP_CONTENT) and the top margin is converted from dp, so the
	 * params suit a LinearLayout parent.
	 */
	public static TextView createTextView(Activity act, Typeface typeface, String label, float textSize, int textColor, boolean isBold, int topMargin) {
		TextView t = new TextView(act);
		t.setText(label);
		t.setTextSize(textSize);
		t.setTextColor(textColor);
		t.setIncludeFontPadding(false);
		if (typeface != null) {
			t.setTypeface(typeface, isBold ? 1 : 0);
		} else if (isBold) {
			t.setTypeface(Typeface.DEFAULT_BOLD);
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
		lp.topMargin = dpToPx(act, topMargin);
		t.setLayoutParams(lp);
		return t;
	}

	/**
	 * Parses the text from start (inclusive) to end (exclusive) into 16 bytes and returns null on
	 * any syntax error instead of throwing. b is the next byte to write, compress the byte
	 * position just after a "::" marker, and groupOffset where the current group's digits begin.
	 * Groups are written left to right; when a "::" was seen and fewer than 16 bytes were filled,
	 * the bytes written after the marker are moved to the end and the gap is zero-filled.
	 */
	public static final InetAddress parseIpv6(String input, int start, int end) {
		byte[] address = new byte[16];
		int b = 0;
		int compress = -1;
		int groupOffset = -1;
		int i = start;

		while (i < end) {
			// More text remains but all eight groups are already written.
			if (b == address.length) {
				return null;
			}

			if (i + 2 <= end && HeaderValueUtil.regionMatchesAt(input, i, "::", false)) {
				// A second "::" is rejected.
				if (compress != -1) {
					return null;
				}

				// The marker counts as at least one zero group, so b skips two bytes before
				// compress is recorded. Trace for "::1": b=2, compress=2, group 1 goes to bytes 2
				// and 3, b=4; the final move copies those two bytes to 14 and 15 and zeroes bytes
				// 2 to 13.
				b += 2;
				compress = b;
				// A trailing "::" ends the loop with nothing after it to parse.
				if (i + 2 == end) {
					break;
				}

				groupOffset = i + 2;
			} else {
				// Every group after the first must be preceded by a single ':' that is skipped
				// here; the first group (b == 0) has no separator.
				if (b != 0) {
					if (!HeaderValueUtil.regionMatchesAt(input, i, ":", false)) {
						if (HeaderValueUtil.regionMatchesAt(input, i, ".", false)) {
							// Embedded IPv4 suffix: decode it into the last two groups.
							int addressOffset = b - 2;
							// The characters from groupOffset were already read as a hex group and
							// written at b-2, so decoding restarts at groupOffset and overwrites
							// those two bytes; pos walks the four IPv4 bytes.
							int pos = addressOffset;
							int cursor = groupOffset;

							while (cursor < end) {
								if (pos == address.length) {
									return null;
								}

								// Each octet after the first must be preceded by a dot.
								if (pos != addressOffset) {
									if (input.charAt(cursor) != '.') {
										return null;
									}

									++cursor;
								}

								int value = 0;
								int digitEnd;
								for (digitEnd = cursor; digitEnd < end; ++digitEnd) {
									char c = input.charAt(digitEnd);
									if (DialogUtils.compareChar(c, 48) < 0 || DialogUtils.compareChar(c, 57) > 0) {
										break;
									}

									// A digit after a leading zero is rejected, so "01" fails
									// while a lone "0" is accepted.
									if (value == 0 && cursor != digitEnd) {
										return null;
									}

									value = value * 10 + c - 48;
									// An octet fails as soon as it passes 255, e.g. "256" at its
									// last digit.
									if (value > 255) {
										return null;
									}
								}

								// An empty octet, as in "1..2", fails.
								if (digitEnd - cursor == 0) {
									return null;
								}

								address[pos] = (byte) value;
								++pos;
								cursor = digitEnd;
							}

							// Exactly four octets must fill bytes b-2 through b+1; b is then
							// advanced past them and parsing stops, because the IPv4 part must end
							// the address. Any other count falls through to return null.
							if (pos == b + 2) {
								b += 2;
								break;
							}
						}

						return null;
					}

					++i;
				}

				groupOffset = i;
			}

			// Reads up to the first character for which hexDigit returns -1, adding four bits per
			// digit; a group of zero or more than four digits, e.g. "12345", is rejected.
			int groupValue = 0;
			for (i = groupOffset; i < end; ++i) {
				int digit = EmptyBytes.hexDigit(input.charAt(i));
				if (digit == -1) {
					break;
				}

				groupValue = (groupValue << 4) + digit;
			}

			int groupLength = i - groupOffset;
			if (groupLength == 0 || groupLength > 4) {
				return null;
			}

			// Stored big-endian: a group worth 3512 becomes bytes 13 and 184.
			address[b] = (byte) (255 & groupValue >>> 8);
			address[b + 1] = (byte) (groupValue & 255);
			b += 2;
		}

		// Without a "::", fewer than eight groups is an error. With one, the compressLength bytes
		// written after the marker are moved to the end and the bytes between are zeroed.
		if (b != address.length) {
			if (compress == -1) {
				return null;
			}

			int compressLength = b - compress;
			System.arraycopy(address, compress, address, address.length - compressLength, compressLength);
			Arrays.fill(address, compress, address.length - b + compress, (byte) 0);
		}

		// getByAddress always receives 16 bytes here; any exception it throws is rethrown
		// unchecked through sneakyThrow.
		try {
			return InetAddress.getByAddress(address);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Returns a canonical host string, or null when the host is not acceptable. A host containing
	 * ':' is treated as IPv6, with or without surrounding brackets, and rewritten with its longest
	 * zero run compressed; other hosts go through IDN.toASCII and are lowercased with Locale.US,
	 * so the result does not depend on the device locale.
	 */
	public static final String normalizeHost(String host) {
        String result;
        if (HeaderValueUtil.containsText(host, ":")) {
            InetAddress address;
            if (HeaderValueUtil.startsWithText(host, "[", false) && host.endsWith("]")) {
                address = parseIpv6(host, 1, host.length() - 1);
            } else {
                address = parseIpv6(host, 0, host.length());
            }

            if (address == null) {
                return null;
            }

            byte[] byteAddress = address.getAddress();
            if (byteAddress.length == 16) {
                int longestRunOffset = -1;
                int longestRunLength = 0;

                int i;
                int j;
                // Finds the longest run of zero groups that is at least two groups (four bytes)
                // long; because the comparison is strict, the earliest run wins a tie. A lone zero
                // group is therefore written as a group, not as "::".
                for (i = 0; i < byteAddress.length; i = j + 2) {
                    for (j = i; j < 16 && byteAddress[j] == 0 && byteAddress[j + 1] == 0; j += 2) {
                    }

                    int runLength = j - i;
                    if (runLength > longestRunLength && runLength >= 4) {
                        longestRunOffset = i;
                        longestRunLength = runLength;
                    }
                }

                Buffer out = new Buffer();

                // Example: groups g0, g1, five zeros, g7 give a run at offset 4 of length 10,
                // written as g0:g1::g7. A run at offset 0 yields a leading "::" because the next
                // group adds its own ':', and a run reaching byte 16 gets a second ':' so the text
                // ends in "::".
                i = 0;
                while (i < byteAddress.length) {
                    if (i == longestRunOffset) {
                        out.appendChar(58);
                        i += longestRunLength;
                        if (i == 16) {
                            out.appendChar(58);
                        }
                    } else {
                        if (i > 0) {
                            out.appendChar(58);
                        }

                        j = (byteAddress[i] & 255) << 8 | byteAddress[i + 1] & 255;
                        byte[] emptyBytes = EmptyBytes.BYTES;
                        out.appendHex(j);
                        i += 2;
                    }
                }

                result = out.build();
                return result;
            } else if (byteAddress.length == 4) {
                result = address.getHostAddress();
                return result;
            } else {
                result = "Invalid IPv6 address: '" + host + "'";
                throw new AssertionError(result);
            }
        } else {
            String ascii;
            try {
                // IDN.toASCII throws IllegalArgumentException for labels it cannot convert, which
                // maps to null.
                ascii = IDN.toASCII(host);
            } catch (IllegalArgumentException e) {
                return null;
            }

            result = ascii.toLowerCase(Locale.US);

            // An empty result is rejected, as is any character at or below 31, at or above 127, or
            // found by indexOfChar in the listed delimiter set, so control characters and
            // non-ASCII are refused.
            if (result.length() == 0) {
                result = null;
            } else {
                int i = 0;

                for (int length = result.length(); i < length; ++i) {
                    char c = result.charAt(i);
                    if (DialogUtils.compareChar(c, 31) <= 0 || DialogUtils.compareChar(c, 127) >= 0 || HeaderValueUtil.indexOfChar(" #%/:?@[\\]", c, 0, 6) != -1) {
                        result = null;
                        break;
                    }
                }
            }

            return result;
        }
    }

    /**
     * Follows up to eight 301, 302, 303, 307 or 308 responses by hand, repeating the same method
     * and Range header on every hop and resolving each Location against the current URL so
     * relative redirects work. Any other status, errors included, returns the open connection,
     * which the caller must disconnect. Returns null when a redirect has no Location or after
     * eight redirects. Accept-Encoding identity keeps Content-Length and byte ranges in terms of
     * the raw body.
     */
    public static HttpURLConnection openFollowingRedirects(String startUrl, String method, String rangeHeader) throws IOException {
        String current = startUrl;

        for (int hop = 0; hop < 8; ++hop) {
            HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("Accept-Encoding", "identity");
            if (rangeHeader != null) {
                conn.setRequestProperty("Range", rangeHeader);
            }

            int code = conn.getResponseCode();
            if (code != 301 && code != 302 && code != 303 && code != 307 && code != 308) {
                return conn;
            }

            String loc = conn.getHeaderField("Location");
            // Each redirecting connection is closed before the next hop; only the final one stays
            // open.
            conn.disconnect();
            if (loc == null || loc.isEmpty()) {
                Log2.warn("redirect without Location");
                return null;
            }

            current = (new URL(new URL(current), loc)).toString();
        }

        Log2.warn("too many redirects");
        return null;
    }

    /**
     * Visits the indices from source.indices() in that order, skipping slots that isPresent
     * reports missing, and calls predicate with (value, index as a number, source). The result is
     * filled by set at the original indices, so gaps in source stay gaps. With keepValue set, only
     * elements whose result equals keepValue are stored.
     */
    public static JsonArray filterArray(
            JsonArray source,
            ScriptContext context,
            CallableFunction predicate,
            Boolean stopValue,
            Boolean keepValue) {
        JsonArray result = new JsonArray();

        Iterator iterator = source.indices();
        while (iterator.hasNext()) {
            int i = (Integer) iterator.next();
            if (source.isPresent(i)) {
                JsonElement value = source.get(i);
                double index = (double) i;
                JsonElement predicateResult = predicate.invoke(
                        context,
                        Arrays.asList(new JsonElement[]{
                                value,
                                new NumberElement(index),
                                source
                        })
                );

                // stopValue is checked before keepValue, so an element whose result matches both
                // is not stored and ends the walk.
                if (predicateResult.value().equals(stopValue)) {
                    break;
                }

                if (keepValue == null || predicateResult.value().equals(keepValue)) {
                    // The element is stored at the original index, so positions are kept. A null
                    // keepValue keeps every visited slot, storing the predicate's result there.
                    result.set(i, keepValue == null ? predicateResult : value);
                }
            }
        }

        return result;
    }

    /**
     * Reduces source in either direction. args must hold one or two entries: the callback,
     * evaluated through the context's holder and required to yield a FunctionElement, and an
     * optional initial value. Each present index calls the reducer with (accumulator, value,
     * index, source), and any ErrorElement from evaluation or a call aborts with null. Without an
     * initial value, the first element in walk order seeds the accumulator and is not passed to
     * the reducer.
     */
    public static JsonElement reduceArray(
            JsonArray source,
            ScriptContext context,
            ArrayList args,
            boolean leftToRight) {
        HolderWrapper.checkMinArgs("reduce", 1, args);
        HolderWrapper.checkAtMostParams("reduce", 2, args);
        JsonElement potentialFunction = ((AnimationHolder) context.holder).call(context, (JsonElement) args.get(0));

        if (!(potentialFunction instanceof FunctionElement)) {
            Logger2.warn("Callback should be a method");
            return null;
        }

        JsonElement accumulator;
        if (args.size() == 2) {
            accumulator = ((AnimationHolder) context.holder).call(context, (JsonElement) args.get(1));
            if (accumulator instanceof ErrorElement) {
                Logger2.warn("Failed to parse initial value");
                return null;
            }
        } else {
            // Only the no-initial-value case rejects an empty array; with an initial value, an
            // empty array returns that value because the loop never runs (left to right: start 0,
            // end -1).
            if (source.size() == 0) {
                Logger2.error("Empty array with no initial value error");
                return null;
            }

            accumulator = null;
        }

        FunctionElement reducer = (FunctionElement) potentialFunction;
        int length = source.size();
        int startIndex = leftToRight ? 0 : length - 1;
        int endIndex = leftToRight ? length - 1 : 0;
        int step = leftToRight ? 1 : -1;

        if (accumulator == null) {
            accumulator = source.get(startIndex);
            startIndex += step;
        }

        // (endIndex - i) * step stays non-negative until i passes endIndex in the walk direction.
        // Right to left over three elements with no initial value: index 2 seeds, i=1 and i=0 run,
        // and i=-1 gives (0+1)*-1 = -1, which stops.
        for (int i = startIndex; (endIndex - i) * step >= 0; i += step) {
            if (source.isPresent(i)) {
                JsonElement currentValue = source.get(i);
                double index = (double) i;
                accumulator = reducer.invoke(
                        context,
                        Arrays.asList(new JsonElement[]{
                                accumulator,
                                currentValue,
                                new NumberElement(index),
                                source
                        })
                );

                if (accumulator instanceof ErrorElement) {
                    Logger2.error("Reduce operation failed");
                    return null;
                }
            }
        }

        return accumulator;
    }

    /**
     * These are the only instance members; they make the class abstract, while every helper here
     * is static.
     */
    public abstract void onPlaybackUpdate(PlaybackState state, float position, float speed);
    public abstract void onError(Throwable cause);
    public abstract void onEvent(ComponentFactory event);

    /**
     * Stores error only while the reference is still null, so the first recorded error wins and
     * later ones are dropped. The compareAndSet is retried only when it failed and get() then
     * reads null, which can happen if another thread cleared the value between the two calls.
     */
    public static void setFirstError(AtomicReference errorReference, RuntimeException error) {
        while (true) {
            boolean result = errorReference.compareAndSet(null, error);
            if (result) {
                break;
            }

            Object current = errorReference.get();
            if (current != null) {
                break;
            }
        }
    }

    /**
     * Returns the context class loader of a thread with a fixed name inside a thread group with a
     * fixed name under the main thread's group, creating the group and thread when missing. The
     * class lock guards both static caches, and the inner lock on Void.class serializes the
     * search-or-create step with other code that synchronizes on that class. A SecurityException
     * before a thread is found or created leaves it unset, so the method returns null and searches
     * again on the next call.
     */
    public static synchronized ClassLoader getDynamiteClassLoader() {
        if (cachedClassLoader == null) {
            if (loaderThread == null) {
                ThreadGroup str = Looper.getMainLooper().getThread().getThreadGroup();
                Thread loaderThread = null;
                if (str != null) {
                    // Find or create the "dynamiteLoader" group and its "GmsDynamite" thread.
                    synchronized (Void.class) {
                        ThreadGroup dynamiteLoaderThreadGroup = null;

                        try {
                            int activeThreadCount = str.activeGroupCount();
                            ThreadGroup[] subList = new ThreadGroup[activeThreadCount];
                            str.enumerate(subList);

                            for (int i = 0; i < activeThreadCount; i++) {
                                if ("dynamiteLoader".equals(subList[i].getName())) {
                                    dynamiteLoaderThreadGroup = subList[i];
                                    break;
                                }
                            }

                            if (dynamiteLoaderThreadGroup == null) {
                                dynamiteLoaderThreadGroup = new ThreadGroup(str, "dynamiteLoader");
                            }

                            activeThreadCount = dynamiteLoaderThreadGroup.activeCount();
                            Thread[] subList2 = new Thread[activeThreadCount];
                            dynamiteLoaderThreadGroup.enumerate(subList2);

                            for (int i = 0; i < activeThreadCount; i++) {
                                if ("GmsDynamite".equals(subList2[i].getName())) {
                                    loaderThread = subList2[i];
                                    break;
                                }
                            }

                            if (loaderThread == null) {
                                loaderThread = new NamedThread(dynamiteLoaderThreadGroup, "GmsDynamite");
                                // The new thread gets a null context class loader, so the read
                                // below yields null until other code sets one; cachedClassLoader
                                // then stays null and each call rereads it.
                                loaderThread.setContextClassLoader(null);
                                loaderThread.start();
                            }
                        } catch (SecurityException e) {
                            e.getMessage();
                        }
                    }
                }

                // The static field is assigned even when null, so a failed search is repeated on
                // the next call.
                NetUtils.loaderThread = loaderThread;
                if (loaderThread == null) {
                    cachedClassLoader = null;
                    return null;
                }
            }

            synchronized (loaderThread) {
                try {
                    cachedClassLoader = loaderThread.getContextClassLoader();
                } catch (SecurityException e) {
                    e.getMessage();
                }
            }
        }

        return cachedClassLoader;
    }

    /**
     * Null-safe equality: true for the same reference or two nulls, false when only first is null,
     * otherwise first.equals(second).
     */
    public static boolean objectsEqual(Object first, Object second) {
        if (first != second) {
            return first != null && first.equals(second);
        }
        return true;
    }

    /**
     * Level 3 is Log.DEBUG, and the tag checked is "TRuntime." followed by tag.
     */
    public static void debugLog(Object arg, String tag, String format) {
        if (Log.isLoggable("TRuntime.".concat(tag), 3)) {
            String.format(format, arg);
        }
    }

    // MurmurHash3 mixing step.
    public static int mixHash(int h) {
        // Multiplies by the first constant, rotates left by 15 and multiplies by the second;
        // truncating the long products back to int gives the same bits as wrapping int
        // multiplication. mixHash(0) is 0.
        return (int) ((long) Integer.rotateLeft((int) ((long) h * -862048943L), 15) * 461845907L);
    }

    // Doubles a 16-byte block in GF(2^128).
    public static byte[] doubleBlock(byte[] input) {
        // Shifts the whole 128-bit big-endian value left by one bit: each byte is doubled and
        // masked to drop its carry, and bytes 0 to 14 take the top bit of the next byte as their
        // low bit. If input[0] had its top bit set, input[0] >> 7 is -1, so 135 is XORed into the
        // last byte; otherwise 0 is. Any other length logs a warning and returns null.
        if (input.length == 16) {
            byte[] result = new byte[16];

            for (int index = 0; index < 16; index++) {
                byte doubled = result[index] = (byte) (input[index] + input[index] & 254);
                if (index < 15) {
                    result[index] = (byte) (input[index + 1] >> 7 & 1 | doubled);
                }
            }

            result[15] = (byte) ((byte) (input[0] >> 7 & 135) ^ result[15]);
            return result;
        } else {
            Logger2.warn("value must be a block.");
            return null;
        }
    }

    public static int readUint16LE(int offset, byte[] data) {
        // Little-endian: bytes {52, 18} give 18*256 + 52 = 4660. Masking with 255 stops sign
        // extension of negative bytes.
        return (data[offset] & 255) | ((data[offset + 1] & 255) << 8);
    }

    public static long readUint32LE(int offset, byte[] data) {
        // Built in a long so values of 2^31 and above stay positive, e.g. four 255 bytes give
        // 4294967295, the value the ZIP code tests for.
        return ((long) data[offset] & 255)
                | (((long) data[offset + 1] & 255) << 8)
                | (((long) data[offset + 2] & 255) << 16)
                | (((long) data[offset + 3] & 255) << 24);
    }

    public static long readUint64LE(int offset, byte[] data) {
        // The high word is shifted left by 32; a value with bit 63 set comes back negative.
        return readUint32LE(offset, data) | (readUint32LE(offset + 4, data) << 32);
    }

    public static int hashOf(Object instance) {
        // null hashes like 0, and mixHash(0) is 0.
        return mixHash(instance == null ? 0 : instance.hashCode());
    }

    /**
     * Same redirect handling as openFollowingRedirects, but every hop also sends a fixed mobile
     * browser User-Agent. fetchRange and probeDownloadSizes use this variant.
     */
    public static HttpURLConnection openWithUserAgent(String startUrl, String method, String rangeHeader) throws IOException {
        String current = startUrl;

        for (int hop = 0; hop < 8; ++hop) {
            HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod(method);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 Mobile");
            conn.setRequestProperty("Accept-Encoding", "identity");
            if (rangeHeader != null) {
                conn.setRequestProperty("Range", rangeHeader);
            }

            int code = conn.getResponseCode();
            if (code != 301 && code != 302 && code != 303 && code != 307 && code != 308) {
                return conn;
            }

            String location = conn.getHeaderField("Location");
            conn.disconnect();
            if (location == null || location.isEmpty()) {
                Log2.warn("redirect without Location");
                return null;
            }

            current = (new URL(new URL(current), location)).toString();
        }

        Log2.warn("too many redirects");
        return null;
    }

    /**
     * Downloads the inclusive byte range startByte to endByte, e.g. 0 to 0 sends "bytes=0-0" and
     * expects one byte. Only a 206 reply is accepted, so a server that ignores Range and answers
     * 200 yields null. The body must have exactly the requested length; short bodies, ranges of
     * zero or negative length, ranges over 16908288 bytes and any exception all return null. The
     * connection is disconnected in finally whenever one was opened.
     */
    public static byte[] fetchRange(long startByte, long endByte, String targetUrl) {
        HttpURLConnection conn = null;

        try {
            conn = openWithUserAgent(targetUrl, "GET", "bytes=" + startByte + "-" + endByte);
            if (conn.getResponseCode() != 206) {
                return null;
            }

            long expected = endByte - startByte + 1L;
            if (expected <= 0L || expected > 16908288L) {
                return null;
            }

            try (InputStream in = conn.getInputStream();
                 ByteArrayOutputStream out = new ByteArrayOutputStream((int) expected)) {
                byte[] chunk = new byte[16384];
                long total = 0L;

                while (total < expected) {
                    // Reads at most 16384 bytes per call and never asks for more than the bytes
                    // still expected, so extra body bytes stay unread.
                    int read = in.read(chunk, 0, (int) Math.min(16384L, expected - total));
                    if (read == -1) {
                        break;
                    }

                    out.write(chunk, 0, read);
                    total += read;
                }

                return total == expected ? out.toByteArray() : null;
            }
        } catch (Exception e) {
            e.toString();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns the body length or -1. A HEAD through openFollowingRedirects comes first, using
     * Content-Length from a 2xx reply; a missing, non-positive or unparsable value triggers a
     * one-byte ranged GET. There a 206 gives the total after the first '/' in Content-Range, e.g.
     * "bytes 0-0/52428800" gives 52428800, and a 200 falls back to its Content-Length. A total of
     * "*" fails Long.parseLong, is swallowed and leaves -1.
     */
    public static long fetchContentLength(String targetUrl) {
        long length = -1;
        HttpURLConnection conn = null;

        try {
            conn = openFollowingRedirects(targetUrl, "HEAD", (String) null);

            if (conn != null) {
                int code = conn.getResponseCode();

                if (code >= 200 && code < 300) {
                    String cl = conn.getHeaderField("Content-Length");
                    if (cl != null) {
                        length = Long.parseLong(cl.trim());
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (conn != null) conn.disconnect();
        }

        // Reset so a zero or negative HEAD value does not leak out if the GET also fails.
        if (length <= 0) {
            length = -1;
            conn = null;

            try {
                conn = openFollowingRedirects(targetUrl, "GET", "bytes=0-0");

                if (conn != null) {
                    int code = conn.getResponseCode();

                    if (code == 206) {
                        String cr = conn.getHeaderField("Content-Range");

                        if (cr != null && cr.contains("/")) {
                            String tot = cr.substring(cr.indexOf('/') + 1);
                            length = Long.parseLong(tot.trim());
                        }
                    } else if (code == 200) {
                        String cl = conn.getHeaderField("Content-Length");

                        if (cl != null) {
                            length = Long.parseLong(cl.trim());
                        }
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (conn != null) conn.disconnect();
            }
        }

        return length;
    }

    /**
     * Estimates what a download needs: the body length, an unpacked size for ZIP names and a
     * spare-space reserve, returning null when no positive length can be learned. The length comes
     * from a HEAD, then from a one-byte ranged GET, both through openWithUserAgent. For a name
     * ending in .zip in any case, the archive's trailing bytes and central directory are fetched
     * with fetchRange and the entries' uncompressed sizes are summed; other names get an unpacked
     * size of 0.
     */
    public static DownloadPlan probeDownloadSizes(String mediaUrl, String fileName, long bitmapBytes) {
        long contentLength = -1;
        HttpURLConnection headCon = null;

        try {
            headCon = openWithUserAgent(mediaUrl, "HEAD", (String) null);

            if (headCon != null) {
                int hdc = headCon.getResponseCode();

                if (hdc >= 200 && hdc < 300) {
                    long cl = headCon.getContentLengthLong();

                    if (cl > 0) {
                        contentLength = cl;
                    }
                }
            }
        } catch (Exception head) {
            head.toString();
        } finally {
            if (headCon != null) headCon.disconnect();
        }

        HttpURLConnection gc = null;

        if (contentLength <= 0) {
            try {
                gc = openWithUserAgent(mediaUrl, "GET", "bytes=0-0");

                if (gc != null) {
                    int grc = gc.getResponseCode();

                    // Here the total is taken after the last '/', whereas fetchContentLength uses
                    // the first.
                    if (grc == 206) {
                        String cr = gc.getHeaderField("Content-Range");

                        if (cr != null) {
                            int slash = cr.lastIndexOf('/');

                            if (slash >= 0) {
                                contentLength = Long.parseLong(cr.substring(slash + 1).trim());
                            }
                        }
                    } else if (grc == 200) {
                        contentLength = gc.getContentLengthLong();
                    }
                }
            } catch (Exception get) {
                get.toString();
            } finally {
                if (gc != null) gc.disconnect();
            }
        }

        if (contentLength <= 0) {
            return null;
        } else {
            long unpackedSize = 0L;

            if (fileName != null && fileName.toLowerCase(Locale.ROOT).endsWith(".zip")) {
                long summedSize = -1;

                try {
                    // Fetches at most the last 131072 bytes; tailBase is the file offset of
                    // tail[0], used later to tell whether a record already lies inside the tail.
                    long tailBase = contentLength - Math.min(contentLength, 131072L);
                    byte[] tail = fetchRange(tailBase, contentLength - 1L, mediaUrl);

                    if (tail != null) {
                        // The record is 22 bytes plus a comment of up to 65535 bytes, so the
                        // search goes no further back than that from the end; for a 131072-byte
                        // tail it stops at index 65515.
                        int headerMin = Math.max(0, tail.length - (22 + 65535));
                        int eocdOff = -1;

                        // Search backwards for the end-of-central-directory record.
                        for (int i = tail.length - 22; i >= headerMin; i--) {
                            if (readUint32LE(i, tail) == 101010256L) {
                                int commentLength = readUint16LE(i + 20, tail);

                                // A signature match counts only when its comment length fits
                                // inside the tail, which rejects matches whose comment would run
                                // past the end.
                                if (i + 22 + commentLength <= tail.length) {
                                    eocdOff = i;
                                    break;
                                }
                            }
                        }

                        if (eocdOff >= 0) {
                            // Record offsets 10, 12 and 16 hold the total entry count, the
                            // directory size and the directory's start offset. Any of them at its
                            // all-ones maximum (65535 or 4294967295) means the real values live in
                            // the ZIP64 records.
                            long entryCount = readUint16LE(eocdOff + 10, tail);
                            long cdSize = readUint32LE(eocdOff + 12, tail);
                            long cdStart = readUint32LE(eocdOff + 16, tail);
                            boolean easy = entryCount != 65535L && cdSize != 4294967295L && cdStart != 4294967295L;

                            boolean hasZip64 = !easy;

                            if (hasZip64) {
                                // The real sizes are in the ZIP64 end-of-central-directory record.
                                int locStart = eocdOff - 20;

                                // The ZIP64 locator sits 20 bytes before the record; its bytes 8
                                // to 15 give the file offset of the 56-byte ZIP64 record, which is
                                // read from the tail when it lies there and fetched otherwise.
                                if (locStart >= 0 && readUint32LE(locStart, tail) == 117853008L) {
                                    long eocd64Offset = readUint64LE(locStart + 8, tail);
                                    byte[] eocd64Buf = null;
                                    int eocd64BufBase = 0;

                                    if (eocd64Offset >= tailBase) {
                                        eocd64Buf = tail;
                                        eocd64BufBase = (int) (eocd64Offset - tailBase);
                                    } else {
                                        eocd64Buf = fetchRange(eocd64Offset, eocd64Offset + 55L, mediaUrl);
                                        eocd64BufBase = 0;
                                    }

                                    // ZIP64 values are used only when all 56 bytes are present and
                                    // the signature matches; offsets 40 and 48 hold the directory
                                    // size and start. Otherwise easy stays false and no sum is
                                    // made.
                                    if (eocd64Buf != null && eocd64BufBase >= 0 && eocd64BufBase + 56 <= eocd64Buf.length && readUint32LE(eocd64BufBase, eocd64Buf) == 101075792L) {
                                        cdSize = readUint64LE(eocd64BufBase + 40, eocd64Buf);
                                        cdStart = readUint64LE(eocd64BufBase + 48, eocd64Buf);
                                        easy = true;
                                    }
                                }
                            }

                            // The directory must be non-empty, at most 16777216 bytes and lie
                            // inside the file. Example: contentLength 1000000 gives tailBase
                            // 868928; with cdStart 990000 and cdSize 5000 the bytes are copied
                            // from tail[121072..126072) instead of fetched.
                            if (easy && cdSize > 0L && cdSize <= 16777216L && cdStart >= 0L && cdStart + cdSize <= contentLength) {
                                byte[] centralDir;

                                if (cdStart >= tailBase) {
                                    int from = (int) (cdStart - tailBase);
                                    centralDir = Arrays.copyOfRange(tail, from, (int) (from + cdSize));
                                } else {
                                    centralDir = fetchRange(cdStart, cdStart + cdSize - 1L, mediaUrl);
                                }

                                if (centralDir != null) {
                                    long sum = 0L;
                                    int p = 0;

                                    while (true) {
                                        // Each central entry has a 46-byte fixed part; the walk
                                        // stops at the first truncated header or non-matching
                                        // signature and keeps the sum so far.
                                        if (p + 46 > centralDir.length) {
                                            break;
                                        }

                                        long sig = readUint32LE(p, centralDir);

                                        if (sig != 33639248L) {
                                            break;
                                        }

                                        // Offsets 24, 28, 30 and 32 give the uncompressed size and
                                        // the lengths of the name, extra field and comment that
                                        // follow the fixed part.
                                        long uncompressedSize = readUint32LE(p + 24, centralDir);
                                        int fnLen = readUint16LE(p + 28, centralDir);
                                        int exLen = readUint16LE(p + 30, centralDir);
                                        int cmLen = readUint16LE(p + 32, centralDir);

                                        // A size of 4294967295 means the real size is in the extra
                                        // field: blocks are walked by their 4-byte id and size
                                        // header until id 1, whose first 8 data bytes are taken as
                                        // the uncompressed size.
                                        if (uncompressedSize == 4294967295L) {
                                            int extraOff = p + 46 + fnLen;
                                            int extraEnd = Math.min(centralDir.length, extraOff + exLen);

                                            while (extraOff + 4 <= extraEnd) {
                                                int hdrId = readUint16LE(extraOff, centralDir);
                                                int hdrSize = readUint16LE(extraOff + 2, centralDir);

                                                if (hdrId == 1) {
                                                    if (hdrSize >= 8 && extraOff + 4 + 8 <= centralDir.length) {
                                                        uncompressedSize = readUint64LE(extraOff + 4, centralDir);
                                                    }
                                                    break;
                                                }

                                                extraOff += 4 + hdrSize;
                                            }
                                        }

                                        sum += uncompressedSize;
                                        // Moves to the next entry: 46 bytes plus the name, extra
                                        // and comment lengths.
                                        p += 46 + fnLen + exLen + cmLen;
                                    }

                                    summedSize = sum;
                                }
                            }
                        }
                    }
                } catch (Exception zipCompute) {
                    zipCompute.toString();
                }

                // A failed or zero sum falls back to 1.5 times the download size, e.g. 200 MB
                // becomes 300 MB.
                unpackedSize = summedSize;

                if (summedSize <= 0L) {
                    unpackedSize = (long) (contentLength * 1.5F);
                }
            }

            // bitmapBytes is clamped to 0..contentLength before it is subtracted, so remaining is
            // never negative: 1000 bytes with bitmapBytes 1200 gives 0, with -5 gives 1000.
            long rbVal = Math.max(0L, bitmapBytes);
            long bitmapEffective = Math.min(rbVal, contentLength);
            long remaining = contentLength - bitmapEffective;
            long combined = (contentLength + unpackedSize);
            // The reserve is 15% of download plus unpacked size, clamped between 500 MiB and 1
            // GiB. Example: 2 GiB plus 3 GiB gives 768 MiB, while a 100 MB total gets the 500 MiB
            // floor.
            long reserve = Math.max(500L * 1024L * 1024L, Math.min(1024L * 1024L * 1024L, (long) (combined * 0.15F)));
            return new DownloadPlan(remaining, unpackedSize, reserve);
        }
    }

    /**
     * Uses binary units. 1610612736 bytes gives "1.5 GB"; 1572864 bytes is 1.5 MB and rounds to "2
     * MB"; anything under 1 MiB rounds to KB with a floor of 1, so 0 and 512 both give "1 KB".
     * Locale.US keeps a dot as the decimal separator.
     */
    public static String formatByteSize(long numBytes) {
        double megabytes = (double) numBytes / (1024.0 * 1024.0);

        if (megabytes >= 1024.0) {
            double gigabytes = megabytes / 1024.0;
            return String.format(Locale.US, "%.1f GB", gigabytes);
        } else if (megabytes >= 1.0) {
            return Math.round(megabytes) + " MB";
        } else {
            long kilobytes = Math.max(1L, Math.round((double) numBytes / 1024.0));
            return kilobytes + " KB";
        }
    }

    /**
     * Entry i is stored under the key Concat.indexed builds from "csd-" and i, the MediaFormat
     * naming for codec-specific data; ByteBuffer.wrap shares the array without copying, so later
     * changes to it show in the format.
     */
    public static void putCodecSpecificData(MediaFormat format, List data) {
        for (int i = 0; i < data.size(); i++) {
            format.setByteBuffer(Concat.indexed("csd-", i), ByteBuffer.wrap((byte[]) data.get(i)));
        }
    }

    /**
     * -1 marks an absent value; any other value, 0 included, is written.
     */
    public static void putIntIfSet(MediaFormat format, String key, int value) {
        if (value != -1) {
            format.setInteger(key, value);
        }
    }

    /**
     * Returns null when the lookup throws, e.g. for a package that is not installed. From API 28
     * the long version code is read through VersionUtils; older releases widen the int
     * versionCode.
     */
    public static final Long getPackageVersionCode(Context context, String packageName) {
        PackageInfo info = null;

        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception ignored) {
        }

        if (info != null) {
            return Build.VERSION.SDK_INT >= 28 ? VersionUtils.longVersionCode(info) : (long) info.versionCode;
        }

        return null;
    }

    /**
     * Each call gets its own BlockSource of blockSize but shares the static sharedBuffer; the last
     * argument is always false.
     */
    public static Tag createStream(int blockSize, Codec codec) {
        BlockSource source = new BlockSource(blockSize);
        return new Tag(source, codec, sharedBuffer, false);
    }

    /**
     * Binds with the application context to a login-check service in one specific app package and
     * reports through callback. LoginCallback is built before the connection and the timeout
     * exist, so it gets one-element arrays that are filled right after, giving it both. The same
     * finish object is reached from the service connection, from a 4000 ms timeout on the main
     * looper, and from the failure paths with codes 3 and 4; the finished flag is shared with it.
     */
    public static void bindLicenseService(Context context, LicenseListener callback) {
        Context ctx = context.getApplicationContext();
        Handler handler = new Handler(Looper.getMainLooper());
        AtomicBoolean finished = new AtomicBoolean(false);
        ServiceConnection[] connArr = new ServiceConnection[1];
        Runnable[] timeoutArr = new Runnable[1];
        LoginCallback finish = new LoginCallback(finished, handler, timeoutArr, connArr, ctx, callback);
        Runnable timeout = new SwitchRunnable(finish, 4);
        timeoutArr[0] = timeout;
        ServiceConnection conn = new LoginServiceConnection(finish);
        connArr[0] = conn;

        try {
            Intent intent = new Intent("com.farsitel.bazaar.service.LoginCheckService.BIND");
            intent.setPackage("com.farsitel.bazaar");
            // Flag 1 is Context.BIND_AUTO_CREATE. The timeout is posted only after a successful
            // bind.
            boolean bound = ctx.bindService(intent, conn, 1);

            if (!bound) {
                finish.invoke(3);
            } else {
                handler.postDelayed(timeout, 4000);
            }
        } catch (Exception ignored) {
            finish.invoke(4);
        }
    }

    /**
     * The unchecked cast to a type variable lets any Throwable, checked or not, be thrown without
     * a throws clause; the RuntimeException return type only lets callers write throw
     * sneakyThrow(e), and the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
