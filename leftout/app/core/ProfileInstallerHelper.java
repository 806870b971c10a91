// Parts of src/main/java/app/core/ProfileInstallerHelper.java that no job of this app reaches (library code merged into the class by
// the decompiler); moved here out of the build. Kept verbatim for reference; not compiled.

// imports
import androidx.lifecycle.LegacySavedStateHandleController$tryToAddRecreator$1;

// from nullToEmpty
		int flags = StringConfig.flags;

	/**
	 * Set to true in the static block. setViewGroupFlag clears it after the first
	 * NoSuchMethodError, so below API 29 the reflective-style call is tried only until it fails
	 * once.
	 */
	public static boolean viewApiAvailable;

	/**
	 * Cache for findCustomTabsPackage. The cache is read only when it is non-null, so a null
	 * result is recomputed on each call.
	 */
	public static String customTabsPackage;

	/**
	 * A value of 0 means getProcessName has not read the pid yet.
	 */
	public static int cachedPid;

	/**
	 * Cache for getProcessName. While it stays null, for example after a failed /proc read, each
	 * call retries the lookup.
	 */
	public static String processName;

	public static boolean profileFlag;

	public static Boolean cachedFlag;

	public static Method cachedReadMethod;

	public static final ModeHolder defaultHolder;

	public static final Parser defaultPool;

	public static final ModeLock defaultLock;

	/**
	 * The empty arrays are created once in the static block, so callers can share them instead of
	 * allocating their own.
	 */
	public static final int[] BASELINE_MAGIC_EMPTY;

	public static final long[] METADATA_MAGIC_EMPTY;

	public static final Object[] EMPTY_OBJECTS;

	/**
	 * Holds 29 brand words. scanIsoBoxes compares each ftyp brand against them using a hard-coded
	 * bound of 29, so that bound has to match the array length.
	 */
	public static final int[] ART_SECTION_IDS;

	/**
	 * Writes the low byte first: 0x1234 becomes the bytes 0x34, 0x12. Any bits above 16 are
	 * dropped.
	 */
	public static void writeUnsignedShort(ByteArrayOutputStream stream, int value) throws IOException {
		writeLittleEndian(stream, value, 2);
	}

	/**
	 * Walks a big-endian table directory whose 16-byte records (tag, checksum, offset, length)
	 * match the OpenType layout. It finds the table tagged 'meta', then the 'Emji' or 'emji' entry
	 * inside it, and returns a FontMetadata that points at that entry's little-endian data. Each
	 * failure throws IOException("Cannot read metadata.").
	 */
	public static FontMetadata readProfileHeader(MappedByteBuffer buffer) throws IOException {
		// Working on a duplicate leaves the caller's position and byte order unchanged, while the
		// data itself is shared.
		ByteBuffer copy = buffer.duplicate();
		copy.order(ByteOrder.BIG_ENDIAN);
		// Skips the 4-byte version and reads the table count as an unsigned 16-bit value; a count
		// above 100 is rejected as not a valid header.
		copy.position(copy.position() + 4);
		int sectionCount = copy.getShort() & 0xFFFF;
		if (sectionCount > 100) {
			throw new IOException("Cannot read metadata.");
		} else {
			// Skips the 6 remaining header bytes so that reading starts at the first table record.
			copy.position(copy.position() + 6);
			long metadataOffset = -1;
			for (int i = 0; i < sectionCount; ++i) {
				int id = copy.getInt();
				// The checksum and length fields are skipped, and the offset is masked to an
				// unsigned 32-bit value.
				copy.position(copy.position() + 4);
				long offset = copy.getInt() & 4294967295L;
				copy.position(copy.position() + 4);
				// 'meta' table tag
				if (1835365473 == id) {
					metadataOffset = offset;
					break;
				}
			}

			if (metadataOffset == -1) {
				throw new IOException("Cannot read metadata.");
			} else {
				// Moves to the absolute offset of the meta table, then skips 12 header bytes to
				// reach the 32-bit entry count, which is compared as unsigned.
				copy.position(copy.position() + (int) (metadataOffset - (long) copy.position()));
				copy.position(copy.position() + 12);

				int entryCount = copy.getInt();
				for (int i = 0; (long) i < (entryCount & 4294967295L); ++i) {
					// Each entry holds three ints: a tag, an offset relative to the start of the
					// meta table, and a length that is read and ignored.
					int type = copy.getInt();
					long entryOffset = copy.getInt() & 4294967295L;
					copy.getInt();
					// 'Emji' or 'emji' entry
					if (1164798569 == type || 1701669481 == type) {
						// The first little-endian int is a relative offset to a table, and
						// subtracting the int stored at that table gives its vtable, whose first
						// short is the vtable size. For example, a value of 12 at position 100
						// puts the table at 112; if 8 is stored there, the vtable starts at 104.
						copy.position((int) (entryOffset + metadataOffset));
						FontMetadata metadata = new FontMetadata();
						copy.order(ByteOrder.LITTLE_ENDIAN);
						int tableOffset = copy.position() + copy.getInt(copy.position());
						metadata.buffer = copy;
						metadata.position = tableOffset;
						metadata.vtableStart = tableOffset - copy.getInt(tableOffset);
						metadata.vtableSize = ((ByteBuffer) metadata.buffer).getShort(metadata.vtableStart);
						return metadata;
					}
				}

				// Reached when no entry in the meta table has either of the two accepted tags.
				throw new IOException("Cannot read metadata.");
			}
		}
	}

	/**
	 * Reads the stream into a queue of chunks of growing size and joins them at the end.
	 * Integer.highestOneBit(0) is 0, so the first chunk is 128 bytes. Chunks grow ×4 while under
	 * 4096 and ×2 after that (128, 512, 2048, 8192, 16384, ...). The total is capped at 2147483639
	 * bytes.
	 */
	public static byte[] readAllBytes(ByteSource stream) throws IOException {
		ArrayDeque readQueue = new ArrayDeque(20);
		int readSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
		int totalRead = 0;

		while (totalRead < 2147483639) {
			int bytesToRead = Math.min(readSize, 2147483639 - totalRead);
			byte[] buffer = new byte[bytesToRead];
			readQueue.add(buffer);
			int offset = 0;

			while (offset < bytesToRead) {
				int read = stream.read(buffer, offset, bytesToRead - offset);
				if (read == -1) {
					// The last chunk may be only partly filled; concatChunks copies exactly
					// totalRead bytes, so the unused tail is dropped.
					return concatChunks(readQueue, totalRead);
				}

				offset += read;
				totalRead += read;
			}

			long newSize = (long) readSize * (long) ((readSize < 4096) ? 4 : 2);
			if (newSize > 2147483647L) {
				readSize = Integer.MAX_VALUE;
			} else if (newSize < -2147483648L) {
				readSize = Integer.MIN_VALUE;
			} else {
				readSize = (int) newSize;
			}
		}

		// Once the cap is reached, one more byte is probed. Any further data means the input
		// cannot fit in an array, so an OutOfMemoryError is thrown.
		if (stream.read() != -1) {
			throw new OutOfMemoryError("input is too large to fit in a byte array");
		} else {
			return concatChunks(readQueue, 2147483639);
		}
	}

	/**
	 * Peeks at box headers without consuming input. The scan window is the first 4096 bytes, or
	 * the whole input when its length is known and smaller. The result is true only if an ftyp box
	 * with a listed brand was seen and the moof/mvex flag equals requireVideo.
	 */
	public static boolean scanIsoBoxes(InputBuffer input, boolean requireVideo) throws IOException {
		long inputLength = input.getLength();
		int maxScan = (int) ((inputLength != -1 && inputLength <= 4096L) ? inputLength : 4096L);
		ParsableBuffer headerBuffer = new ParsableBuffer(64);
		boolean foundVideo = false;
		int scanned = 0;
		boolean foundSignature = false;

		while (scanned < maxScan) {
			headerBuffer.reset(8);
			// Passing true lets the peek report end of input as false, so a short input ends the
			// scan instead of throwing.
			if (!input.tryPeekFully(headerBuffer.data, 0, 8, true)) {
				break;
			}

			long boxSize = headerBuffer.readUnsignedInt();
			int boxType = headerBuffer.readInt();
			int headerSize = 8;
			// A size of 1 means a 64-bit size follows, which makes the header 16 bytes. A size of
			// 0 means the box runs to the end of the input: with length 1000 and peek position 208
			// after the header, the size becomes 1000 - 208 + 8 = 800.
			if (boxSize == 1) {
				headerSize = 16;
				input.peekFully(headerBuffer.data, 8, 8);
				headerBuffer.setLimit(16);
				boxSize = headerBuffer.readUnsignedLong();
			} else {
				if (boxSize == 0) {
					long remaining = input.getLength();
					if (remaining != -1) {
						boxSize = remaining - input.getPeekPosition() + 8;
					}
				}
			}

			// A box smaller than its own header is malformed, so the scan gives up with false.
			if (boxSize < (long) headerSize) {
				return false;
			}

			scanned += headerSize;
			// 'moov' extends the scan window; 'moof' and 'mvex' mark fragmented files
			if (boxType == 1836019574) {
				// The extended window is clipped so that it never passes a known input length.
				maxScan += (int) boxSize;
				if (inputLength != -1 && (long) maxScan > inputLength) {
					maxScan = (int) inputLength;
				}
			} else if (boxType == 1836019558 || boxType == 1836475768) {
				foundVideo = true;
				break;
			} else {
				// Only a box that ends inside the window is examined or skipped. A box that would
				// cross the window edge stops the scan with the moof/mvex flag cleared.
				if ((scanned + boxSize) - headerSize < maxScan) {
					int remaining = (int) (boxSize - (long) headerSize);
					scanned += remaining;
					// 'ftyp' box: look for a supported brand
					if (boxType == 1718909296) {
						// The payload of an ftyp box must hold at least a major brand and a minor
						// version, which is 8 bytes.
						if (remaining < 8) {
							return false;
						}

						headerBuffer.reset(remaining);
						input.peekFully(headerBuffer.data, 0, remaining);
						// The payload is read as 4-byte words. Word 1 is the minor version and is
						// skipped; word 0 and words 2 and up are brands.
						int words = remaining >> 2;
						boolean foundCodec = false;

						for (int word = 0; word < words; ++word) {
							if (word != 1) {
								int value = headerBuffer.readInt();
								// any '3gp' brand
								if (value >>> 8 == 3368816) {
									foundCodec = true;
									break;
								}

								if (value == 1751476579) {
									value = 1751476579;
								}

								int[] ids = ART_SECTION_IDS;
								for (int id = 0; id < 29; ++id) {
									if (ids[id] == value) {
										foundCodec = true;
										break;
									}
								}
							} else {
								headerBuffer.skipBytes(4);
							}

							if (foundCodec) {
								break;
							}
						}

						if (foundCodec) {
							foundSignature = true;
						}

						// A recognized brand lets the scan go on to the next box; an ftyp with no
						// listed brand returns false at once. peekFully has already moved past the
						// payload.
						if (foundSignature) {
							continue;
						}

						return false;
					}

					// Boxes other than ftyp have not been read, so their payload is skipped here
					// to reach the next header.
					if (remaining != 0) {
						input.advancePeekPosition(remaining);
					}
				} else {
					foundVideo = false;
					break;
				}
			}
		}

		return foundSignature && requireVideo == foundVideo;
	}

	/**
	 * Formats the template in the manner of Guava's lenientFormat. Each argument is first turned
	 * into a string in place, which changes the caller's array. A toString failure is logged and
	 * replaced by "<Class@hexhash threw ExceptionClass>". Each %s then takes the next argument,
	 * and leftover arguments are appended in brackets: ("a %s b", 1, 2) gives "a 1 b [2]". Extra
	 * %s markers stay as literal text.
	 */
	public static String lenientFormat(String template, Object... args) {
		for (int i = 0; i < args.length; ++i) {
			Object arg = args[i];
			if (arg == null) {
				arg = "null";
			} else {
				try {
					arg = arg.toString();
				} catch (Exception e) {
					String objectName = TextJoiner.concat(arg.getClass().getName(), "@",
							Integer.toHexString(System.identityHashCode(arg)));
					Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING,
							"com.google.common.base.Strings", "lenientToString",
							"Exception during lenientFormat for ".concat(objectName), e);
					arg = "<" + objectName + " threw " + e.getClass().getName() + ">";
				}
			}
			args[i] = arg;
		}

		int fromIndex = 0;
		// Sets the capacity to the template length plus 16 characters per argument, so that
		// typical results need no regrowth.
		StringBuilder result = new StringBuilder(template.length() + 16 * args.length);

		int nextIndex = 0;
		while (nextIndex < args.length) {
			int placeholder = template.indexOf("%s", fromIndex);
			if (placeholder == -1) {
				break;
			}

			result.append(template, fromIndex, placeholder);
			result.append(args[nextIndex]);
			fromIndex = placeholder + 2;
			++nextIndex;
		}

		result.append(template, fromIndex, template.length());
		if (nextIndex < args.length) {
			result.append(" [");
			result.append(args[nextIndex]);

			for (int i = nextIndex + 1; i < args.length; ++i) {
				result.append(", ");
				result.append(args[i]);
			}

			result.append(']');
		}

		return result.toString();
	}

	/**
	 * Stores lastUpdateTime as an 8-byte big-endian long, which installProfile compares to skip
	 * reinstalling. If the write fails, the file is simply missing or stale, and the next
	 * non-forced install runs again.
	 */
	public static void writeInstallTimestamp(PackageInfo info, File filesDir) {
		File file = new File(filesDir, "profileinstaller_profileWrittenFor_lastUpdateTime.dat");

		try (DataOutputStream output = new DataOutputStream(new FileOutputStream(file))) {
			output.writeLong(info.lastUpdateTime);
		} catch (IOException ignored) {
			// Best effort.
		}

	}

	public static void setCodecSpecificData(MediaFormat format, List csdList) {
		for (int i = 0; i < csdList.size(); ++i) {
			// Stores each array under a key built from "csd-" and its index, so list order decides
			// which buffer becomes csd-0, csd-1, and so on. ByteBuffer.wrap shares the array
			// rather than copying it.
			format.setByteBuffer(MiscUtils.concatInt("csd-", i), ByteBuffer.wrap((byte[]) csdList.get(i)));
		}

	}

	/**
	 * Installs the app's baseline profile. Unless force is set, it skips when the stored timestamp
	 * matches lastUpdateTime. It then reads and checks dexopt/baseline.prof, merges
	 * dexopt/baseline.profm on API 31 to 34, transcodes to desiredVersion and copies the bytes
	 * into the profiles file. Result codes sent to callback: 1 written, 2 already current, 3 no
	 * version, 4 not writable, 5 body not written, 6 and 9 missing asset, 7 I/O error, 8 bad data.
	 * Each return calls VerificationWriter.write.
	 */
	public static void installProfile(final Context context, Executor executor, final ResultCallback callback, boolean force) {
		Context appContext = context.getApplicationContext();
		final String packageName = appContext.getPackageName();
		ApplicationInfo applicationInfo = appContext.getApplicationInfo();
		AssetManager assets = appContext.getAssets();
		// Keeps only the file name of the APK path, for example "base.apk" from a full sourceDir
		// path, and passes it to ProfileWriter.
		final String sourceDir = (new File(applicationInfo.sourceDir)).getName();
		PackageManager manager = context.getPackageManager();

		PackageInfo packageInfo;
		try {
			packageInfo = manager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException recoverInfo) {
			callback.onResult(7, recoverInfo);
			VerificationWriter.write(context, false);
			return;
		}

		File filesDir = context.getFilesDir();
		if (!force) {
			File timestampFile = new File(filesDir, "profileinstaller_profileWrittenFor_lastUpdateTime.dat");
			boolean isValid = false;
			if (timestampFile.exists()) {
				try (DataInputStream input = new DataInputStream(new FileInputStream(timestampFile))) {
					long timestamp = input.readLong();
					// Result 2 is reported only when the stored value equals this install's
					// lastUpdateTime. A read error counts as no match, so the profile is written
					// again.
					if (timestamp == packageInfo.lastUpdateTime) {
						isValid = true;
					}
				} catch (IOException ioError) {
					isValid = false;
				}

				if (isValid) {
					callback.onResult(2, null);
				}
			}

			if (isValid) {
				context.getPackageName();
				VerificationWriter.write(context, false);
				return;
			}
		}

		context.getPackageName();
		int sdkVersion = Build.VERSION.SDK_INT;
		File profilesDir = new File(new File("/data/misc/profiles/cur/0", packageName), "primary.prof");
		ProfileWriter profileInstaller = new ProfileWriter(assets, executor, callback, sourceDir, profilesDir);
		// When desiredVersion is null, the install stops with result 3 and the SDK level as its
		// detail.
		if ((byte[]) profileInstaller.desiredVersion == null) {
			profileInstaller.result(3, sdkVersion);
			VerificationWriter.write(context, false);
			return;
		}

		// An existing target must be writable and a missing one must be creatable; either failure
		// ends with result 4 before any asset is read.
		if (profilesDir.exists()) {
			if (!profilesDir.canWrite()) {
				profileInstaller.result(4, (Object) null);
				VerificationWriter.write(context, false);
				return;
			}
		} else {
			try {
				profilesDir.createNewFile();
			} catch (IOException createError) {
				profileInstaller.result(4, (Object) null);
				VerificationWriter.write(context, false);
				return;
			}
		}

		// supportsAot is set to true here, so the two later checks that throw
		// IllegalStateException do not fire on this path.
		profileInstaller.supportsAot = true;
		byte[] profHeader = ProfileCodec.profileMagic;
		FileInputStream input;
		try {
			input = profileInstaller.openAsset(assets, "dexopt/baseline.prof");
		} catch (FileNotFoundException notFound) {
			callback.onResult(6, notFound);
			input = null;
		} catch (IOException ioError) {
			callback.onResult(7, ioError);
			input = null;
		}

		if (input != null) {
			DexProfile[] profData;
			try {
				// Both profile assets start with a 4-byte magic and a 4-byte version. A wrong
				// magic becomes an IllegalStateException, which is reported as 8.
				if (!Arrays.equals(profHeader, readBytes(input, 4))) {
					throw new IllegalStateException("Invalid magic");
				}

				profData = ProfileCodec.readProfile(input, readBytes(input, 4), (String) profileInstaller.apkName);
			} catch (IOException ioError) {
				callback.onResult(7, ioError);
				profData = null;
			} catch (IllegalStateException stateError) {
				callback.onResult(8, stateError);
				profData = null;
			} finally {
				// The asset is closed whether parsing succeeded or not. A close failure is
				// reported as 7, but profData is still kept.
				try {
					input.close();
				} catch (IOException ioError) {
					callback.onResult(7, ioError);
				}

			}

			profileInstaller.profile = profData;
		}

		DexProfile[] loadedProfile = (DexProfile[]) profileInstaller.profile;
		if (loadedProfile != null) {
			int metadataSdk = Build.VERSION.SDK_INT;
			// Metadata is merged only on API 31 to 34; on other levels the baseline data is
			// transcoded as it is.
			if (metadataSdk >= 31 && metadataSdk <= 34) {
				ProfileWriter adapter;
				try {
					FileInputStream metadataInput = profileInstaller.openAsset(assets, "dexopt/baseline.profm");
					if (metadataInput != null) {
						try {
							if (!Arrays.equals(ProfileCodec.metadataMagic, readBytes(metadataInput, 4))) {
								throw new IllegalStateException("Invalid magic");
							}

							profileInstaller.profile = ProfileCodec.readMetadata(metadataInput, readBytes(metadataInput, 4), (byte[]) profileInstaller.desiredVersion, loadedProfile);
						} catch (Throwable readError) {
							try {
								metadataInput.close();
							} catch (Throwable closeError) {
								readError.addSuppressed(closeError);
							}
							throw readError;
						}

						metadataInput.close();
						adapter = profileInstaller;
					} else {
						adapter = null;
					}
				} catch (FileNotFoundException missingMetadata) {
					callback.onResult(9, missingMetadata);
					adapter = null;
				} catch (IOException ioError) {
					callback.onResult(7, ioError);
					adapter = null;
				} catch (IllegalStateException stateError) {
					profileInstaller.profile = null;
					callback.onResult(8, stateError);
					adapter = null;
				}

				if (adapter != null) {
					profileInstaller = adapter;
				}
			}
		}

		ResultCallback writer = (ResultCallback) profileInstaller.callback;
		DexProfile[] profile = (DexProfile[]) profileInstaller.profile;
		// Builds the output as magic, then desiredVersion, then the body. If writeBody returns
		// false the result is 5 and no bytes are kept. The profile is cleared in every case.
		if (profile != null && profileInstaller.desiredVersion != null) {
			if (!profileInstaller.supportsAot) {
				throw new IllegalStateException("This device doesn't support aot. Did you call deviceSupportsAotProfile()?");
			}

			try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
				output.write(profHeader);
				output.write((byte[]) profileInstaller.desiredVersion);
				if (!ProfileCodec.writeBody(output, (byte[]) profileInstaller.desiredVersion, profile)) {
					writer.onResult(5, (Object) null);
				} else {
					profileInstaller.transcodedProfile = output.toByteArray();
				}
			} catch (IOException ioError) {
				writer.onResult(7, ioError);
			} catch (IllegalStateException stateError) {
				writer.onResult(8, stateError);
			}

			profileInstaller.profile = null;
		}

		boolean installed;
		// Only transcoded bytes are copied, in 512-byte blocks. Result 1 is reported before the
		// streams close, and the finally block drops both buffers whatever the outcome.
		if (profileInstaller.transcodedProfile == null) {
			installed = false;
		} else {
			if (!profileInstaller.supportsAot) {
				throw new IllegalStateException("This device doesn't support aot. Did you call deviceSupportsAotProfile()?");
			}

			installed = false;
			try {
				try (ByteArrayInputStream transcodedInput = new ByteArrayInputStream((byte[]) profileInstaller.transcodedProfile);
					 FileOutputStream output = new FileOutputStream((File) profileInstaller.targetFile)) {
					// Copy input to output
					byte[] buffer = new byte[512];

					int bytesRead;
					while ((bytesRead = transcodedInput.read(buffer)) > 0) {
						output.write(buffer, 0, bytesRead);
					}

					profileInstaller.result(1, (Object) null);
				}
				installed = true;
			} catch (FileNotFoundException missingProfile) {
				profileInstaller.result(6, missingProfile);
			} catch (IOException ioError) {
				profileInstaller.result(7, ioError);
			} finally {
				profileInstaller.transcodedProfile = null;
				profileInstaller.profile = null;
			}
		}

		// The timestamp is recorded only after a successful copy, so a failed attempt is retried
		// on the next non-forced call.
		if (installed) {
			writeInstallTimestamp(packageInfo, filesDir);
		}

		// Passes true only when force was set and the profile was actually written.
		VerificationWriter.write(context, installed && force);
	}

	/**
	 * Reads the bytes low byte first: {0x01, 0x02} with byteCount 2 gives 0x0201 = 513. Shifts
	 * wrap modulo 64, so byteCount should not exceed 8.
	 */
	public static long readLittleEndianLong(InputStream input, int byteCount) throws IOException {
		byte[] bytes = readBytes(input, byteCount);
		long value = 0;

		for (int i = 0; i < byteCount; ++i) {
			value += (long) (bytes[i] & 255) << i * 8;
		}

		return value;
	}

	/**
	 * Decodes an Opus TOC byte. The low 2 bits give the frame count: 0 means 1 frame, 1 or 2 mean
	 * 2 frames, and 3 takes the count from the low 6 bits of secondByte. The config number (toc >>
	 * 3) picks the frame length: 16 and up gives 2.5 ms shifted by its low 2 bits, 12 to 15 gives
	 * 10 or 20 ms, and below that 10, 20, 40 or 60 ms. Example: toc 0xFC has config 31 and code 0,
	 * giving 1 × (2500 << 3) = 20000 µs.
	 */
	public static long opusPacketDurationUs(byte firstByte, byte secondByte) {
		int toc = firstByte & 255;
		int frameCount;
		if ((toc & 3) == 0) {
			frameCount = 1;
		} else {
			int config = toc & 3;
			if (config == 1 || config == 2) {
				frameCount = 2;
			} else {
				frameCount = (int) secondByte & 63;
			}
		}

		int configGroup = toc >> 3 & 3;
		long frameDurationUs;
		if (toc >> 3 >= 16) {
			frameDurationUs = 2500L << configGroup;
		} else if (toc >> 3 >= 12) {
			frameDurationUs = 10000L << (configGroup & 1);
		} else if (configGroup == 3) {
			frameDurationUs = 60000L;
		} else {
			frameDurationUs = 10000L << configGroup;
		}

		return (long) frameCount * frameDurationUs;
	}

	public static void logEvent(final EventRecorder callback, final EventKey eventCode, final String... data) {
		// A null event code records nothing. The getClass call throws a NullPointerException if
		// the provider's clock is null, before any timestamp is taken.
		if (eventCode != null) {
			ClockProvider.instance.clock.getClass();
			final long now = SystemClock.elapsedRealtime();
			callback.record(eventCode, now, data);
		}

	}

	public static void setViewGroupFlag(ViewGroup groupView, boolean flag) {
		// From API 29 the call is made directly. Older devices try it only while viewApiAvailable
		// is true, and the first NoSuchMethodError turns further attempts off.
		if (Build.VERSION.SDK_INT >= 29) {
			ViewGroupHelper.suppressLayout(groupView, flag);
		} else if (viewApiAvailable) {
			try {
				ViewGroupHelper.suppressLayout(groupView, flag);
			} catch (NoSuchMethodError error) {
				viewApiAvailable = false;
			}
		}

	}

	/**
	 * Finds the SavedStateHandleController stored under the savedstate tag and attaches it once:
	 * it sets l, passes it to lifecycle.VSD and registers with the registry. If the lifecycle is
	 * past INITIALIZED but not yet STARTED, a recreator is added through VSD; otherwise the
	 * registry runs it on the next recreation.
	 */
	public static final void attachSavedStateHandle(TaggedViewModel vo, final StateRegistry registry, final androidx.lifecycle.QTGWymiD lifecycle) {
		Preconditions.checkNotNull(registry, "registry");
		Preconditions.checkNotNull(lifecycle, "lifecycle");
		Object impl;
		if (vo.tags == null) {
			impl = null;
		} else {
			HashMap tags = vo.tags;
			// The tag map is read while holding its lock, because other threads can change it.
			synchronized (tags) {
				impl = vo.tags.get("androidx.lifecycle.savedstate.vm.tag");
			}
		}

		SavedStateHandleController savedStateHandler = (SavedStateHandleController) impl;
		if (savedStateHandler != null && !savedStateHandler.l) {
			savedStateHandler.getClass();
			Preconditions.checkNotNull(registry, "registry");
			Preconditions.checkNotNull(lifecycle, "lifecycle");
			if (savedStateHandler.l) {
				throw new IllegalStateException("Already attached to lifecycleOwner");
			}

			savedStateHandler.l = true;
			lifecycle.VSD(savedStateHandler);
			registry.registerProvider(null, null);
			LifecycleState currentState = lifecycle.gMu;
			if (currentState != LifecycleState.INITIALIZED && currentState.compareTo(LifecycleState.STARTED) < 0) {
				lifecycle.VSD(new LegacySavedStateHandleController$tryToAddRecreator$1(lifecycle, registry));
			} else {
				registry.runOnNextRecreation();
			}
		}

	}

	public static void putIntegerIfValid(MediaFormat mediaFormat, String formatKey, int value) {
		// -1 marks an absent value: putIntegerIfValid(format, "width", -1) leaves format
		// unchanged.
		if (value != -1) {
			mediaFormat.setInteger(formatKey, value);
		}

	}

	public static ArrayList buildOpusCodecData(byte[] headerData) {
		// Pre-skip is a 16-bit little-endian sample count at bytes 10 and 11 of the header, so
		// headers shorter than 12 bytes throw. The list holds the header, then the pre-skip in
		// nanoseconds at 48 kHz, then a fixed 80,000,000 ns pre-roll, each as an 8-byte array in
		// native order. For example, 312 samples gives 312 × 1e9 / 48000 = 6,500,000 ns.
		int preSkipHigh = headerData[11] & 255;
		int preSkipLow = headerData[10] & 255;
		ArrayList csdList = new ArrayList(3);
		csdList.add(headerData);
		long preSkipUs = (long) (preSkipHigh << 8 | preSkipLow) * 1000000000L / 48000L;
		ByteBuffer preSkipBuffer = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
		csdList.add(preSkipBuffer.putLong(preSkipUs).array());
		ByteBuffer seekPreRollBuffer = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
		csdList.add(seekPreRollBuffer.putLong(80000000L).array());
		return csdList;
	}

	public static MessageBuilder markDirty(MessageBuilder builder) {
		BuildableMessage message = builder.instance;
		// freeze runs before frozen is set, and the same builder is returned so calls can be
		// chained.
		message.freeze();
		message.frozen = true;
		return builder;
	}

	/**
	 * Escapes bytes in C style: named escapes for the listed control and quote characters, and
	 * three octal digits for anything outside 32 to 126. Bytes are signed, so 0xFF is -1 and
	 * becomes "\377", while 0x01 becomes "\001".
	 */
	public static String escapeBytes(ByteSequence data) {
		StringBuilder out = new StringBuilder(data.size());

		for (int i = 0; i < data.size(); ++i) {
			byte b = data.byteAt(i);
			switch (b) {
				case 7 -> out.append("\\a");
				case 8 -> out.append("\\b");
				case 9 -> out.append("\\t");
				case 10 -> out.append("\\n");
				case 11 -> out.append("\\v");
				case 12 -> out.append("\\f");
				case 13 -> out.append("\\r");
				case 34 -> out.append("\\\"");
				case 39 -> out.append("\\'");
				case 92 -> out.append("\\\\");
				default -> {
					if (b < 32 || b > 126) {
						out.append('\\').append((char) ((b >>> 6 & 3) + 48)).append((char) ((b >>> 3 & 7) + 48)).append((char) ((b & 7) + 48));
					} else {
						out.append((char) b);
					}
				}
			}
		}

		return out.toString();
	}

	/**
	 * Searches only the first length entries, which must be in ascending order. A hit returns some
	 * matching index; a miss returns ~insertionPoint, so for {10, 20, 30} and target 25, low ends
	 * at 2 and the result is -3.
	 */
	public static int binarySearchLong(long[] values, int length, long target) {
		int low = 0;
		int high = length - 1;

		while (low <= high) {
			// Because >>> binds looser than +, this computes (low + high) >>> 1. The unsigned
			// shift stays correct even if the sum overflows.
			int mid = low + high >>> 1;
			long current = values[mid];
			if (current < target) {
				low = mid + 1;
			} else {
				if (current <= target) {
					return mid;
				}

				high = mid - 1;
			}
		}

		return ~low;
	}

	/**
	 * Finds a browser package that offers the Custom Tabs service. The default handler of a
	 * generic http link is preferred if it qualifies. Otherwise the first Chrome channel found in
	 * the candidate list is used, in the fixed order below. With no candidates the result is null;
	 * with exactly one, that one is returned.
	 */
	public static String findCustomTabsPackage(Context context) {
		if (customTabsPackage != null) {
			return customTabsPackage;
		} else {
			PackageManager packageManager = context.getPackageManager();
			Intent urlIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
			ResolveInfo defaultResolve = packageManager.resolveActivity(urlIntent, 0);
			String defaultName;
			if (defaultResolve != null) {
				defaultName = defaultResolve.activityInfo.packageName;
			} else {
				defaultName = null;
			}

			String defaultPackage = defaultName;
			List resolvedActivities = packageManager.queryIntentActivities(urlIntent, 0);
			ArrayList browserCandidates = new ArrayList();

			for (Object obj : resolvedActivities) {
				Intent customTabsIntent = new Intent();
				customTabsIntent.setAction("android.support.customtabs.action.CustomTabsService");
				customTabsIntent.setPackage(((ResolveInfo) obj).activityInfo.packageName);
				// Keeps only handlers of the generic link that also resolve the Custom Tabs
				// service action in their own package.
				if (packageManager.resolveService(customTabsIntent, 0) != null) {
					browserCandidates.add(((ResolveInfo) obj).activityInfo.packageName);
				}
			}

			if (browserCandidates.isEmpty()) {
				customTabsPackage = null;
			} else if (browserCandidates.size() == 1) {
				customTabsPackage = (String) browserCandidates.get(0);
			} else {
				label139:
				{
					if (!TextUtils.isEmpty(defaultPackage)) {
						try {
							// Flag 64 is PackageManager.GET_RESOLVED_FILTER. If any handler's
							// filter names specific authorities and paths, the default is not
							// preferred and the Chrome order decides. A RuntimeException here is
							// treated as finding no such handler.
							List serviceResolvers = context.getPackageManager().queryIntentActivities(urlIntent, 64);
							if (serviceResolvers != null && serviceResolvers.size() != 0) {
								for (Object entry : serviceResolvers) {
									ResolveInfo serviceResolve = (ResolveInfo) entry;
									IntentFilter filter = serviceResolve.filter;
									if (filter != null && filter.countDataAuthorities() != 0 && serviceResolve.filter.countDataPaths() != 0 && serviceResolve.activityInfo != null) {
										break label139;
									}
								}
							}
						} catch (RuntimeException failure) {
						}

						if (browserCandidates.contains(defaultPackage)) {
							customTabsPackage = defaultPackage;
							return customTabsPackage;
						}
					}
				}

				// If none of these names is a candidate, the field stays null, because this point
				// is reached only when the cache was null.
				if (browserCandidates.contains("com.android.chrome")) {
					customTabsPackage = "com.android.chrome";
				} else if (browserCandidates.contains("com.chrome.beta")) {
					customTabsPackage = "com.chrome.beta";
				} else if (browserCandidates.contains("com.chrome.dev")) {
					customTabsPackage = "com.chrome.dev";
				} else if (browserCandidates.contains("com.google.android.apps.chrome")) {
					customTabsPackage = "com.google.android.apps.chrome";
				}
			}

			return customTabsPackage;
		}
	}

	/**
	 * Works the same way as binarySearchLong on an int array: only the first length entries are
	 * searched, a hit returns an index, and a miss returns ~insertionPoint. The parameter order is
	 * different: length, target, values.
	 */
	public static int binarySearchInt(int length, int target, int[] values) {
		int low = 0;
		int high = length - 1;

		while (low <= high) {
			int mid = low + high >>> 1;
			int current = values[mid];
			if (current < target) {
				low = mid + 1;
			} else {
				if (current <= target) {
					return mid;
				}

				high = mid - 1;
			}
		}

		return ~low;
	}

	/**
	 * Inflates exactly compressedSize input bytes into a new array of uncompressedSize bytes,
	 * reading 2048 bytes at a time. The loop stops when the inflater finishes, needs a dictionary,
	 * or all input has been read. Early end of stream, corrupt data, a count mismatch or an
	 * unfinished inflater each throw IllegalStateException. end() in finally frees the inflater's
	 * native memory on every path.
	 */
	public static byte[] inflateStream(FileInputStream input, int compressedSize, int uncompressedSize) throws IOException {
		Inflater inflater = new Inflater();

		byte[] result;
		try {
			result = new byte[uncompressedSize];
			int totalWritten = 0;
			byte[] readBuffer = new byte[2048];
			int totalRead = 0;

			while (!inflater.finished() && !inflater.needsDictionary() && totalRead < compressedSize) {
				int read = input.read(readBuffer);
				if (read < 0) {
					String error = "Invalid zip data. Stream ended after $totalBytesRead bytes. Expected " + compressedSize + " bytes";
					throw new IllegalStateException(error);
				}

				inflater.setInput(readBuffer, 0, read);

				try {
					totalWritten += inflater.inflate(result, totalWritten, uncompressedSize - totalWritten);
					totalRead += read;
				} catch (DataFormatException formatError) {
					String message = formatError.getMessage();
					throw new IllegalStateException(message);
				}
			}

			if (totalRead != compressedSize) {
				String mismatch = "Didn't read enough bytes during decompression. expected=" + compressedSize + " actual=" + totalRead;
				throw new IllegalStateException(mismatch);
			}

			if (!inflater.finished()) {
				throw new IllegalStateException("Inflater did not finish");
			}
		} finally {
			inflater.end();
		}

		return result;
	}

	/**
	 * Writes the low byte first: value 0x01020304 with byteCount 4 gives 04 03 02 01. Bytes beyond
	 * the eighth are zero for a non-negative value.
	 */
	public static void writeLittleEndian(ByteArrayOutputStream stream, long value, int byteCount) throws IOException {
		byte[] bytes = new byte[byteCount];

		for (int i = 0; i < byteCount; ++i) {
			bytes[i] = (byte) ((int) (value >> i * 8 & 255L));
		}

		stream.write(bytes);
	}

	/**
	 * Each registry entry must have a non-empty type_url, primitive_name and catalogue_name, and a
	 * catalogue name outside the eight built-in names must not already be registered. An
	 * unregistered name throws a GeneralSecurityException with a registration hint; for
	 * "TinkMacV2" the message ends with the MacConfig hint.
	 */
	public static void validateKeysetConfigs() throws GeneralSecurityException {
		for (KeyTypeConfig keysetFormat : (Iterable<KeyTypeConfig>) RegistryConfigHolder.defaultConfig.getEntries()) {
			if (keysetFormat.getTypeUrl().isEmpty()) {
				throw new GeneralSecurityException("Missing type_url.");
			}

			if (keysetFormat.getPrimitiveName().isEmpty()) {
				throw new GeneralSecurityException("Missing primitive_name.");
			}

			if (keysetFormat.getCatalogueName().isEmpty()) {
				throw new GeneralSecurityException("Missing catalogue_name.");
			}

			if (!keysetFormat.getCatalogueName().equals("TinkAead") && !keysetFormat.getCatalogueName().equals("TinkMac") && !keysetFormat.getCatalogueName().equals("TinkHybridDecrypt") && !keysetFormat.getCatalogueName().equals("TinkHybridEncrypt") && !keysetFormat.getCatalogueName().equals("TinkPublicKeySign") && !keysetFormat.getCatalogueName().equals("TinkPublicKeyVerify") && !keysetFormat.getCatalogueName().equals("TinkStreamingAead") && !keysetFormat.getCatalogueName().equals("TinkDeterministicAead")) {
				String catalogueName = keysetFormat.getCatalogueName();
				if (catalogueName == null) {
					AtomicReference reference = CatalogueRegistry.keyManagers;
					throw new IllegalArgumentException("catalogueName must be non-null.");
				}

				ConcurrentHashMap catalogues = CatalogueRegistry.catalogues;
				Locale locale = Locale.US;
				// Catalogues are looked up by the lower-cased name in Locale.US, so a different
				// case of the same name counts as registered.
				if (catalogues.get(catalogueName.toLowerCase(locale)) != null) {
					throw new ClassCastException();
				}

				String message = TextJoiner.join("no catalogue found for ", catalogueName, ". ");
				if (catalogueName.toLowerCase(locale).startsWith("tinkaead")) {
					message = message.concat("Maybe call AeadConfig.register().");
				}

				if (catalogueName.toLowerCase(locale).startsWith("tinkdeterministicaead")) {
					message = message.concat("Maybe call DeterministicAeadConfig.register().");
				} else if (catalogueName.toLowerCase(locale).startsWith("tinkstreamingaead")) {
					message = message.concat("Maybe call StreamingAeadConfig.register().");
				} else if (catalogueName.toLowerCase(locale).startsWith("tinkhybriddecrypt") || catalogueName.toLowerCase(locale).startsWith("tinkhybridencrypt")) {
					message = message.concat("Maybe call HybridConfig.register().");
				} else if (catalogueName.toLowerCase(locale).startsWith("tinkmac")) {
					message = message.concat("Maybe call MacConfig.register().");
				} else if (catalogueName.toLowerCase(locale).startsWith("tinkpublickeysign") || catalogueName.toLowerCase(locale).startsWith("tinkpublickeyverify")) {
					message = message.concat("Maybe call SignatureConfig.register().");
				} else if (catalogueName.toLowerCase(locale).startsWith("tink")) {
					message = message.concat("Maybe call TinkConfig.register().");
				}

				throw new GeneralSecurityException(message);
			}
		}

	}

	public static byte[] deflate(byte[] data) throws IOException {
		// Level 1 is the fastest compression. Closing the stream finishes the deflate data before
		// the bytes are taken. The stream does not end a Deflater passed in by the caller, so
		// end() frees its native memory here.
		Deflater deflater = new Deflater(1);
		ByteArrayOutputStream encoded = new ByteArrayOutputStream();

		try (DeflaterOutputStream deflateStream = new DeflaterOutputStream(encoded, deflater)) {
			deflateStream.write(data);
		} finally {
			deflater.end();
		}

		return encoded.toByteArray();
	}

	public static String getProcessName() {
		// API 28 and later ask Application directly. Older levels read /proc/<pid>/cmdline. A pid
		// of 0 or below, or a read failure, leaves the name null, and the next call tries again.
		if (processName == null) {
			if (Build.VERSION.SDK_INT >= 28) {
				processName = Application.getProcessName();
			} else {
				int currentPid = cachedPid;
				if (cachedPid == 0) {
					currentPid = android.os.Process.myPid();
					cachedPid = currentPid;
				}

				if (currentPid <= 0) {
					processName = null;
				} else {
					BufferedReader reader = null;
					String currentProcess = null;

					try {
						String cmdlinePath = "/proc/" + currentPid + "/cmdline";
						// Disk reads are allowed only while the file is opened, and the old
						// StrictMode policy is restored in finally even if opening fails.
						StrictMode.ThreadPolicy originalPolicy = StrictMode.allowThreadDiskReads();

						try {
							reader = new BufferedReader(new FileReader(cmdlinePath));
						} finally {
							StrictMode.setThreadPolicy(originalPolicy);
						}

						String line = reader.readLine();
						NullChecks.requireNonNull(line);
						// trim also strips trailing NUL characters, since they are below U+0020.
						currentProcess = line.trim();
					} catch (IOException ioError) {
						// Leave the name unset when cmdline can't be read.
					} finally {
						ConstantsHolder.closeQuietly(reader);
					}

					processName = currentProcess;
				}
			}
		}

		return processName;
	}

	/**
	 * Joins the queued chunks into totalSize bytes in queue order. An empty queue gives an empty
	 * array, and a first chunk of exactly totalSize is returned without copying. Example: chunks
	 * of 128 and 512 with totalSize 300 copy the first chunk into a 300-byte array, then 172 bytes
	 * from the second.
	 */
	public static byte[] concatChunks(ArrayDeque queue, int totalSize) {
		if (queue.isEmpty()) {
			return new byte[0];
		} else {
			byte[] joined = (byte[]) queue.remove();
			if (joined.length == totalSize) {
				return joined;
			} else {
				int remaining = totalSize - joined.length;
				joined = Arrays.copyOf(joined, totalSize);

				while (remaining > 0) {
					byte[] chunk = (byte[]) queue.remove();
					int bytesToCopy = Math.min(remaining, chunk.length);
					System.arraycopy(chunk, 0, joined, totalSize - remaining, bytesToCopy);
					remaining -= bytesToCopy;
				}

				return joined;
			}
		}
	}

	/**
	 * If the context holds a handler, it handles the exception. If the handler itself throws a
	 * different exception, a RuntimeException with the handler's error as cause and the original
	 * attached as suppressed goes to UncaughtHandler. With no handler the original goes there too.
	 */
	public static final void handleCoroutineException(CoroutineContextMap context, Throwable exception) {
		try {
			ExceptionHandler handler = (ExceptionHandler) context.get(HandlerKey.key);
			if (handler != null) {
				handler.handleException(context, exception);
				return;
			}
		} catch (Throwable handlerError) {
			Throwable currentError = exception;
			if (exception != handlerError) {
				RuntimeException combinedError = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
				ProfileCodec.addSuppressed(combinedError, exception);
				currentError = combinedError;
			}

			exception = currentError;
		}

		UncaughtHandler.handle(context, exception);
	}

	/**
	 * Kind 0 turns a permission result into a map from permission to granted. Only resultCode -1
	 * (RESULT_OK) with both extras present gives entries; anything else returns the empty map.
	 * Pairs stop at the shorter of the two lists. Every other kind wraps the intent and code.
	 */
	public final Object parseActivityResult(final Intent intent, final int resultCode) {
		Map result;
		switch (this.kind) {
			case 0:
				result = EmptyMaps.instance;
				if (resultCode == -1 && intent != null) {
					String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
					int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
					if (grantResults != null && permissions != null) {
						List successFlags = new ArrayList(grantResults.length);

						for (int grant : grantResults) {
							// A grant value of 0 is PackageManager.PERMISSION_GRANTED, so it maps
							// to true.
							successFlags.add(grant == 0);
						}

						List permissionList = ArrayUtils.filterNotNull(permissions);
						Iterator permissionIterator = permissionList.iterator();
						Iterator successIterator = successFlags.iterator();
						ArrayList resultPairs = new ArrayList(Math.min(CollectionUtils.sizeOrDefault(permissionList), CollectionUtils.sizeOrDefault(successFlags)));

						while (permissionIterator.hasNext() && successIterator.hasNext()) {
							Object permission = permissionIterator.next();
							Object granted = successIterator.next();
							resultPairs.add(new ValuePair(permission, granted));
						}

						result = MapUtils.toMap(resultPairs);
					}
				}

				return result;
			case 1:
				return new ActivityResultData(intent, resultCode);
			default:
				return new ActivityResultData(intent, resultCode);
		}
	}

	static {
		// Runs before any static method, so viewApiAvailable starts true and the shared arrays and
		// holders exist from the first call.
		viewApiAvailable = true;
		defaultHolder = new ModeHolder(0);
		defaultPool = new Parser(9);
		defaultLock = new ModeLock(2);
		BASELINE_MAGIC_EMPTY = new int[0];
		METADATA_MAGIC_EMPTY = new long[0];
		EMPTY_OBJECTS = new Object[0];
		ART_SECTION_IDS = new int[]{1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793, 1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462, 862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808, 1297305174, 1684175153, 1769172332, 1885955686};
	}
