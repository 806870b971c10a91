// Parts of src/main/java/app/core/AppUtils.java that no job of this app reaches (library code merged into the class by
// the decompiler); moved here out of the build. Kept verbatim for reference; not compiled.
// Live code calls only AppUtils.dpToPx (StatusDialogView), AppUtils.createStyledDialog (DispatchTask2 kind 3) and
// AppUtils.easeOutBack (LoadingSpinnerView); nothing reads the static fields or calls the members below.

// imports used only by the parts below
import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.os.SystemClock;
import android.os.UserManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.appbar.MaterialToolbar;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

// method findActionMenuView
   public static ActionMenuView findActionMenuView(Toolbar toolbar) {
      // Only direct children of the toolbar are checked, and the first ActionMenuView in child
      // order wins; null means the toolbar holds none at that level.
      for (int i = 0; i < toolbar.getChildCount(); i++) {
         final View child = toolbar.getChildAt(i);
         if (child instanceof ActionMenuView) {
            return (ActionMenuView) child;
         }
      }
      return null;
   }


// static fields
   public static UserManager userManager;
   /**
    * Volatile makes a write from one thread visible to readers on other threads without locking.
    */
   public static volatile boolean userUnlocked;
   public static final NamedToken COMPLETING_ALREADY = new NamedToken("COMPLETING_ALREADY", 2);
   public static final NamedToken COMPLETING_WAITING_CHILDREN = new NamedToken("COMPLETING_WAITING_CHILDREN", 2);
   public static final NamedToken COMPLETING_RETRY = new NamedToken("COMPLETING_RETRY", 2);
   public static final NamedToken TOO_LATE_TO_CANCEL = new NamedToken("TOO_LATE_TO_CANCEL", 2);
   public static final NamedToken SEALED = new NamedToken("SEALED", 2);
   public static final EmptyState EMPTY_NEW = new EmptyState(false);
   public static final EmptyState EMPTY_ACTIVE = new EmptyState(true);
   public static final IndexedAction DEFAULT_ACTION = new IndexedAction(18);
   public static final IndexedCallback DEFAULT_CALLBACK = new IndexedCallback(25);
   public static final IndexedFunction DEFAULT_FUNCTION = new IndexedFunction(26);


// method lenientFormat
   public static String lenientFormat(String template, Object... args) {
      // First pass replaces each argument in the caller's array with its string form. A null
      // becomes "null", and a toString that throws becomes a marker such as "<pkg.Cls@1b6d3586
      // threw java.lang.IllegalStateException>", so one bad argument never aborts formatting.
      StringBuilder builder;
      for(int i = 0; i < args.length; ++i) {
         Object arg = args[i];
         Object replacement;
         if (arg == null) {
            replacement = "null";
         } else {
            try {
               replacement = arg.toString();
            } catch (Exception e) {
               String classAndHex = arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));
               Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, classAndHex.length() != 0 ? "Exception during lenientFormat for ".concat(classAndHex) : new String("Exception during lenientFormat for "), e);
               String exceptionName = e.getClass().getName();
               // The 9 reserved characters are the fixed text around the two names: "<" (1) + "
               // threw " (7) + ">" (1).
               builder = new StringBuilder(9 + classAndHex.length() + exceptionName.length());
               builder.append("<").append(classAndHex).append(" threw ").append(exceptionName).append(">");
               replacement = builder.toString();
            }
         }

         args[i] = replacement;
      }

      // The capacity guesses 16 characters per argument; the builder grows if that is short.
      StringBuilder result = new StringBuilder(template.length() + 16 * args.length);
      int templateStart = 0;

      int argIndex;
      // Second pass fills each "%s" in order. For example, ("a%s b%s", 1) gives "a1 b%s": once the
      // arguments run out, the remaining placeholders stay literal.
      for(argIndex = 0; argIndex < args.length; ++argIndex) {
         int placeholderStart = template.indexOf("%s", templateStart);
         if (placeholderStart == -1) {
            break;
         }

         result.append(template, templateStart, placeholderStart);
         result.append(args[argIndex]);
         templateStart = placeholderStart + 2;
      }

      result.append(template, templateStart, template.length());
      // Arguments left over after the last placeholder are appended in brackets. For example,
      // ("x=%s", 1, 2, 3) gives "x=1 [2, 3]".
      if (argIndex < args.length) {
         result.append(" [");
         result.append(args[argIndex]);

         for(int i = argIndex + 1; i < args.length; ++i) {
            result.append(", ");
            result.append(args[i]);
         }

         result.append(']');
      }

      return result.toString();
   }


// method rethrow (only addSuppressed calls it)
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast to the type parameter T lets a checked Throwable leave through a method
      // that declares only RuntimeException. The declared return type lets callers write "throw
      // rethrow(t)" so the compiler sees the path end.
      throw (T) thrown;
   }


// methods concat .. combine
   public static byte[] concat(byte[]... arrays) {
      // First pass sums the lengths. Comparing against Integer.MAX_VALUE minus the next length
      // catches int overflow before it wraps; a plain sum could wrap to a negative size.
      int index = 0;

      int total = 0;
      for(; index < arrays.length; ++index) {
         byte[] input = arrays[index];
         if (total > Integer.MAX_VALUE - input.length) {
            SizeChecks.fail("exceeded size limit");
            return null;
         } else {
            total += input.length;
         }
      }

      byte[] output = new byte[total];

      index = 0;

      // Second pass copies each array end to end at a running offset. For example, {1,2} and {3}
      // give {1,2,3}. With no arrays, an empty array comes back.
      for(int offset = 0; index < arrays.length; ++index) {
         byte[] input = arrays[index];
         System.arraycopy(input, 0, output, offset, input.length);
         offset += input.length;
      }

      return output;
   }

   public static void addSuppressed(Throwable target, Throwable exception) {
      try {
         // Skipping self-suppression matters because Throwable.addSuppressed rejects a throwable
         // added to itself. On SDK levels below 19 the call goes through a cached reflective
         // Method and is silently skipped when none was cached.
         if (target != exception) {
            Integer sdkInt = SdkVersion.sdkInt;
            if (sdkInt != null && sdkInt < 19) {
               Method method = ReflectCache.addSuppressedMethod;
               if (method != null) {
                  method.invoke(target, exception);
               }
            } else {
               target.addSuppressed(exception);
            }
         }
      } catch (Throwable thrown) {
         // Any failure, including one wrapped by the reflective invoke, is rethrown without being
         // wrapped again.
         throw rethrow(thrown);
      }
   }

   /**
    * Maps the whole content behind the uri read-only. The mapping stays valid after
    * try-with-resources closes the stream and descriptor, as FileChannel.map specifies. A null
    * descriptor or any IOException gives null.
    */
   public static MappedByteBuffer mmap(Context context, Uri uri) {
      ContentResolver resolver = context.getContentResolver();
      try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r", null)) {
         if (descriptor == null) {
            return null;
         }
         try (FileInputStream stream = new FileInputStream(descriptor.getFileDescriptor())) {
            FileChannel channel = stream.getChannel();
            long size = channel.size();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
         }
      } catch (IOException e) {
         return null;
      }
   }

   public static final void xorInto(ByteBuffer output, ByteBuffer x, ByteBuffer y, int length) {
      // All three buffers must have at least length bytes remaining. On success each buffer's
      // position advances by length, so the buffers can be reused for the next chunk without
      // resetting.
      if (length >= 0 && x.remaining() >= length && y.remaining() >= length && output.remaining() >= length) {
         for(int i = 0; i < length; ++i) {
            output.put((byte)(x.get() ^ y.get()));
         }

      } else {
         Failures.illegalArgument("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
      }
   }

   public static void putStringIf(Bundle bundle, String key, String value, boolean condition) {
      // When condition is false nothing is written. A null value is also skipped, which leaves any
      // earlier entry for the key in place.
      if (!condition) {
         return;
      }

      if (value != null) {
         bundle.putString(key, value);
      }

   }

   public static final byte[] xor(byte[] x, byte[] y) {
      // The lengths must match exactly; the result is a new array of that length holding x[i] ^
      // y[i].
      int length = x.length;
      if (length != y.length) {
         Failures.illegalArgument("The lengths of x and y should match.");
         return null;
      } else {
         return xorBytes(0, 0, length, x, y);
      }
   }

   public static final byte[] xorBytes(int xOffset, int yOffset, int length, byte[] x, byte[] y) {
      // The checks are written as subtractions so offset + length cannot overflow. For example,
      // x.length 10, length 4 and xOffset 6 pass and read x[6..9], while xOffset 7 fails.
      if (x.length - length >= xOffset && y.length - length >= yOffset) {
         byte[] output = new byte[length];

         for(int i = 0; i < length; ++i) {
            output[i] = (byte)(x[xOffset + i] ^ y[yOffset + i]);
         }

         return output;
      } else {
         Failures.illegalArgument("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
         return null;
      }
   }


   public static final boolean permitsRequestBody(String method) {
      // The match is exact and case-sensitive, so only "GET" and "HEAD" return false; "get"
      // returns true.
      return !method.equals("GET") && !method.equals("HEAD");
   }

   public static void putBooleanIf(Bundle bundle, String key, boolean value, boolean condition) {
      if (!condition) {
         return;
      }

      bundle.putBoolean(key, value);
   }

   // Forwards the cc_data triplets of a caption payload to every output
   public static void consumeCcData(long presentationTimeUs, ByteReader data, SampleOutput[] outputs) {
      // Bit 64 of the flags byte gates the whole payload, and the low 5 bits give the triplet
      // count. For example, flags 0x42 gives 2 triplets, so 6 bytes are passed on.
      int flags = data.readUnsignedByte();
      if ((flags & 64) != 0) {
         int ccCount = flags & 31;
         data.skipBytes(1);
         int sampleLength = ccCount * 3;
         int sampleStart = data.position;
         int count = outputs.length;

         for(int i = 0; i < count; ++i) {
            SampleOutput output = outputs[i];
            // The reader is rewound to the same start for each output, so every output receives
            // identical bytes whatever the previous sampleData left the position at.
            data.setPosition(sampleStart);
            output.sampleData(sampleLength, data);
            // The value -9223372036854775807 (Long.MIN_VALUE + 1) marks an unknown time. Data is
            // still written in that case, but no sample metadata is committed.
            if (presentationTimeUs != -9223372036854775807L) {
               output.sampleMetadata(presentationTimeUs, 1, sampleLength, 0, null);
            }
         }
      }

   }

   // Walks the SEI messages and hands caption payloads to consumeCcData
   public static void consumeSei(long presentationTimeUs, ByteReader data, SampleOutput[] outputs) {
      // The loop needs at least two bytes, one for type and one for size. A trailing single byte
      // is ignored.
      while(data.bytesLeft() > 1) {
         int payloadType = 0;
         int typeByte;
         do {
            if (data.bytesLeft() == 0) {
               payloadType = -1;
               break;
            }

            typeByte = data.readUnsignedByte();
            // Type and size are each a run of bytes summed while a byte equals 255. For example,
            // 255 then 10 gives 265. Running out of bytes mid-run yields -1.
            payloadType += typeByte;
         } while (typeByte == 255);

         int payloadSize = 0;
         int sizeByte;
         do {
            if (data.bytesLeft() == 0) {
               payloadSize = -1;
               break;
            }

            sizeByte = data.readUnsignedByte();
            payloadSize += sizeByte;
         } while (sizeByte == 255);

         // nextPosition is computed before any payload bytes are read. Whatever the caption branch
         // consumes, the reader always lands on the next message.
         int nextPosition = data.position + payloadSize;
         if (payloadSize != -1 && payloadSize <= data.bytesLeft()) {
            // Only type 4 payloads of at least 8 bytes are inspected. For provider code 49 a
            // 4-byte identifier must match, and provider code 47 has one extra byte skipped before
            // the payload.
            if (payloadType == 4 && payloadSize >= 8) {
               int countryCode = data.readUnsignedByte();
               int providerCode = data.readUnsignedShort();
               int userIdentifier = 0;
               if (providerCode == 49) {
                  userIdentifier = data.readInt();
               }

               int userDataTypeCode = data.readUnsignedByte();
               if (providerCode == 47) {
                  data.skipBytes(1);
               }

               boolean isCaption = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataTypeCode == 3;
               if (providerCode == 49) {
                  isCaption &= userIdentifier == 1195456820;
               }

               if (isCaption) {
                  consumeCcData(presentationTimeUs, data, outputs);
               }
            }
         } else {
            // A size of -1 or one past the end of the data makes the rest unparseable. Jumping to
            // the limit ends the outer loop.
            CoreUtil.warnMalformedPayload();
            nextPosition = data.limit;
         }

         data.setPosition(nextPosition);
      }

   }

   public static final void checkNoNullElements(int count, Object[] array) {
      for(int i = 0; i < count; ++i) {
         // Only the first count slots are checked, and only the first null is reported.
         if (array[i] == null) {
            NullErrors.raise("at index " + i);
            break;
         }
      }

   }

   public static boolean isBitSet(byte value, int bit) {
      // The byte is sign-extended to long. For example, (byte)0x80 with bit 7 is true, and for any
      // negative byte bits 8 to 63 also read as set.
      return (1L << bit & value) != 0L;
   }

   public static final void checkRangeIndexes(int fromIndex, int toIndex, int size) {
      // A negative fromIndex or a toIndex past size throws IndexOutOfBoundsException. An inverted
      // but in-range pair goes to Failures.illegalArgument instead.
      if (fromIndex >= 0 && toIndex <= size) {
         if (fromIndex > toIndex) {
            Failures.illegalArgument("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
         }

      } else {
         throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
      }
   }

   public static Bundle getOrCreateBundle(Bundle bundle, String key) {
      // When the key is absent, a new empty Bundle is returned but not stored under the key, so
      // writes to it do not reach the outer bundle.
      Bundle nullsafe = bundle.getBundle(key);
      if (nullsafe == null) {
         nullsafe = new Bundle();
      }

      return  nullsafe;
   }

   public static ArrayList findTextViewsWithText(MaterialToolbar toolbar, CharSequence text) {
      ArrayList list = new ArrayList<>();
      // Scans only direct children and compares text contents with TextUtils.equals, which also
      // treats two nulls as equal. The list keeps child order.
      for (int i = 0; i < toolbar.getChildCount(); i++) {
         View child = toolbar.getChildAt(i);
         if (child instanceof TextView) {
            TextView view = (TextView) child;
            if (TextUtils.equals(view.getText(), text)) {
               list.add(view);
            }
         }
      }
      return list;
   }

   // Maps a FLAC block size key to the number of samples in the block
   public static int readFrameBlockSizeSamples(int key, ByteReader data) {
      // Keys 2 to 5 double from 576, so key 3 gives 1152. Keys 8 to 15 double from 256, so key 15
      // gives 32768. Keys 6 and 7 read the size minus one from the next 1 or 2 bytes. Key 0 and
      // any unknown key give -1.
      switch (key) {
      case 1:
         return 192;
      case 2:
      case 3:
      case 4:
      case 5:
         return 576 << (key - 2);
      case 6:
         return data.readUnsignedByte() + 1;
      case 7:
         return data.readUnsignedShort() + 1;
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
         return 256 << (key - 8);
      default:
         return -1;
      }
   }

   public static void putStringIfNotNull(String key, String value, Bundle bundle) {
      if (value != null) {
         bundle.putString(key, value);
      }
   }

   // Duration of an Opus packet from its TOC byte and frame count byte
   public static long getOpusPacketDurationUs(byte toc, byte frameCountByte) {
      int tocValue = toc & 0xff;
      // The low two TOC bits choose the frame count: 0 means one frame, 1 or 2 mean two frames,
      // and 3 takes the count from the low 6 bits of the second byte.
      int frameCode = toc & 3;
      int frames;
      if (frameCode != 0) {
         frames = 2;
         if (frameCode != 1 && frameCode != 2) {
            frames = frameCountByte & 0x3f;
         }
      } else {
         frames = 1;
      }
      int config = tocValue >> 3;
      int lengthKey = config & 3;
      // The result is in microseconds. Configs 16 and up give 2.5 to 20 ms by lengthKey, 12 to 15
      // give 10 or 20 ms, and lower configs give 10, 20, 40 or 60 ms. For example, TOC 0xFC gives
      // config 31, lengthKey 3, 20000 us times 1 frame.
      return (long) frames * (config >= 16 ? 2500 << lengthKey : config >= 12 ? 10000 << (config & 1) : lengthKey == 3 ? 60000 : 10000 << lengthKey);
   }

   // Validates a FLAC frame header against the stream info and its CRC-8
   public static boolean checkAndReadFrameHeader(ByteReader data, FlacInfo info, int frameStartMarker, SampleNumberBox holder) {
      int frameStart = data.position;
      long header = data.readUnsignedInt();
      long marker = header >>> 16;
      // The top 16 header bits must equal the caller's marker. Its lowest bit then selects
      // variable block size, in which case the coded number is a sample number rather than a frame
      // number.
      if (marker == frameStartMarker) {
         boolean variableBlockSize = (marker & 1L) == 1L;
         long blockSizeBits = header >> 12;
         long sampleRateBits = header >> 8;
         long bitsPerSampleBits = header >> 1;
         long reservedBit = header & 1L;
         int channelKey = (int) (header >> 4 & 0xfL);
         // Channel keys 0 to 7 must equal channels minus one. Keys 8 to 10 are accepted only for
         // stereo streams, and higher keys fail.
         if (channelKey <= 7 ? channelKey == info.channels - 1 : channelKey <= 10 && info.channels == 2) {
            int bitsPerSampleKey = (int) (bitsPerSampleBits & 7L);
            if ((bitsPerSampleKey == 0 || bitsPerSampleKey == info.bitsPerSampleKey) && reservedBit != 1L) {
               long number;
               try {
                  number = data.readUtf8EncodedLong();
               } catch (NumberFormatException e) {
                  return false;
               }
               // With fixed block size the frame number is scaled by the maximum block size. For
               // example, frame 3 with 4096 gives sample 12288.
               holder.sampleNumber = !variableBlockSize ? number * info.maxBlockSizeSamples : number;
               // This read must come before the sample-rate bytes, because keys 6 and 7 consume
               // extra header bytes that precede them.
               int blockSize = readFrameBlockSizeSamples((int) (blockSizeBits & 0xfL), data);
               if (blockSize != -1 && blockSize <= info.maxBlockSizeSamples) {
                  int sampleRate = info.sampleRate;
                  int sampleRateKey = (int) (sampleRateBits & 0xfL);
                  if (sampleRateKey != 0) {
                     if (sampleRateKey <= 11) {
                        if (sampleRateKey != info.sampleRateKey) {
                           return false;
                        }
                     } else if (sampleRateKey == 12) {
                        // Key 12 stores the rate in kHz, key 13 in Hz, and key 14 in tens of Hz.
                        // For example, 4410 with key 14 matches 44100. Key 0 defers to the stream
                        // info.
                        if (data.readUnsignedByte() * 1000 != sampleRate) {
                           return false;
                        }
                     } else {
                        if (sampleRateKey > 14) {
                           return false;
                        }
                        int value = data.readUnsignedShort();
                        if ((sampleRateKey == 14 ? value * 10 : value) != sampleRate) {
                           return false;
                        }
                     }
                  }
                  int expectedCrc = data.readUnsignedByte();
                  // headerEnd is the index of the CRC byte just read, so the CRC-8 covers every
                  // header byte from the frame start up to but not including itself.
                  int headerEnd = data.position - 1;
                  byte[] bytes = data.data;
                  int crc = 0;
                  for (int i = frameStart; i < headerEnd; i++) {
                     crc = MediaUtil.CRC8_TABLE[crc ^ bytes[i] & 0xff];
                  }
                  int sdkInt = MediaUtil.SDK_INT;
                  if (expectedCrc == crc) {
                     return true;
                  }
               }
            }
         }
      }
      return false;
   }

   public static File getTempFile(Context context) {
      File cacheDir = context.getCacheDir();
      if (cacheDir == null) {
         return null;
      }
      // The process and thread ids in the prefix keep concurrent callers apart. createNewFile is
      // atomic, so a name already taken is skipped and up to 100 names are tried before returning
      // null.
      String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
      for (int i = 0; i < 100; i++) {
         File file = new File(cacheDir, CommonUtil.concat(prefix, i));
         try {
            if (file.createNewFile()) {
               return file;
            }
         } catch (IOException e) {
         }
      }
      return null;
   }

   public static Element combine(Scope scope, Element element) {
      // Delegates entirely to CoreUtil.merge with the same arguments.
      return CoreUtil.merge(scope, element);
   }


// methods capacity .. findNavigationButton

   public static int capacity(int expectedSize) {
      // Sizes 0 to 2 get one extra slot. Larger sizes are divided by a 0.75 load factor, so 10
      // gives 14. Sizes of 2^30 or more are capped at Integer.MAX_VALUE.
      if (expectedSize < 3) {
         CollectionChecks.checkNonnegative("expectedSize", expectedSize);
         return expectedSize + 1;
      }
      if (expectedSize < 1073741824) {
         return (int) (expectedSize / 0.75F + 1.0F);
      }
      return Integer.MAX_VALUE;
   }

   // Opus header followed by the pre-skip and seek pre-roll in nanoseconds
   public static ArrayList buildOpusInitializationData(byte[] header) {
      // Bytes 10 and 11 form a little-endian pre-skip in 48 kHz samples, converted to nanoseconds.
      // For example, 312 samples give 6500000 ns.
      long preSkipNs = ((header[11] & 0xff) << 8 | header[10] & 0xff) * 1000000000L / 48000L;
      ArrayList list = new ArrayList<>(3);
      list.add(header);
      list.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(preSkipNs).array());
      // The third entry is a fixed 80000000 ns (80 ms) seek pre-roll. Both longs use native byte
      // order.
      list.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000L).array());
      return list;
   }

   public static void recordEvent(EventRecorder recorder, TraceEvent event, String... tags) {
      // A null event is ignored. Otherwise the time comes from the monotonic elapsedRealtime
      // clock, not wall time.
      if (event == null) {
         return;
      }
      recorder.record(event, SystemClock.elapsedRealtime(), tags);
   }

   public static boolean copyToFile(File file, Resources resources, int id) {
      InputStream stream = null;
      try {
         stream = resources.openRawResource(id);
         // Disk writes are allowed under StrictMode only for this copy. The finally block restores
         // the saved policy whether the copy succeeds or fails.
         StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
         FileOutputStream output = null;
         try {
            // An existing file is truncated and overwritten. An IOException while opening or
            // writing returns false, and both streams are closed with close errors ignored.
            output = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = stream.read(buffer)) != -1) {
               output.write(buffer, 0, read);
            }
            return true;
         } catch (IOException e) {
            e.getMessage();
            return false;
         } finally {
            if (output != null) {
               try {
                  output.close();
               } catch (IOException e) {
               }
            }
            StrictMode.setThreadPolicy(policy);
         }
      } finally {
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
            }
         }
      }
   }

   public static boolean mapEquals(Object object, Map map) {
      // The same reference is equal. Any other Map compares entry sets, so equality does not
      // depend on the map's concrete class.
      if (map == object) {
         return true;
      }
      if (object instanceof Map) {
         Map other = (Map) object;
         return map.entrySet().equals(other.entrySet());
      }
      return false;
   }

   public static ImageButton findNavigationButton(Toolbar toolbar) {
      // The button is matched by identity with the toolbar's navigation drawable, so without an
      // icon there is nothing to match and null is returned at once.
      Drawable navigationIcon = toolbar.getNavigationIcon();
      if (navigationIcon == null) {
         return null;
      }
      for (int i = 0; i < toolbar.getChildCount(); i++) {
         View child = toolbar.getChildAt(i);
         if (child instanceof ImageButton) {
            ImageButton button = (ImageButton) child;
            if (button.getDrawable() == navigationIcon) {
               return button;
            }
         }
      }
      return null;
   }

