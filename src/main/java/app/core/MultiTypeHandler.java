/*
 * Bundles many single-method behaviours in one class, where the int type code given at
 * construction selects what the switch-based methods do. parseParameters checks a serialized key
 * record's type URL and version, maps its output prefix to a variant and builds the key: types 17
 * to 20 give AES-EAX, AES-GCM-SIV, XChaCha20-Poly1305 and AES-CMAC, and any other type gives HMAC.
 * onValue casts the value to the observer or holder its type expects and notifies it, and
 * logSignals prints JSON under a type-chosen header. The other methods ignore the type: APK
 * certificate check, codec ranking, reflective FLAC lookup and message-info lookup.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class MultiTypeHandler implements fc3, MessageInfoSource, KeyDecoder, ContextCallback, ConstructorLoader, EventConsumer, MessageTypeFilter, DefaultValueSupplier, CodecScorer, JsonFunction {
    /**
     * Shared instances, one per type code from 0 to 27 except 15; they differ only in their type
     * field.
     */
    public static final MultiTypeHandler TYPE_0 = new MultiTypeHandler(0);
    public static final MultiTypeHandler TYPE_1 = new MultiTypeHandler(1);
    public static final MultiTypeHandler TYPE_2 = new MultiTypeHandler(2);
    public static final MultiTypeHandler TYPE_3 = new MultiTypeHandler(3);
    public static final MultiTypeHandler TYPE_4 = new MultiTypeHandler(4);
    public static final MultiTypeHandler TYPE_5 = new MultiTypeHandler(5);
    public static final MultiTypeHandler TYPE_6 = new MultiTypeHandler(6);
    public static final MultiTypeHandler TYPE_7 = new MultiTypeHandler(7);
    public static final MultiTypeHandler TYPE_8 = new MultiTypeHandler(8);
    public static final MultiTypeHandler TYPE_9 = new MultiTypeHandler(9);
    public static final MultiTypeHandler TYPE_10 = new MultiTypeHandler(10);
    public static final MultiTypeHandler TYPE_11 = new MultiTypeHandler(11);
    public static final MultiTypeHandler TYPE_12 = new MultiTypeHandler(12);
    public static final MultiTypeHandler TYPE_13 = new MultiTypeHandler(13);
    public static final MultiTypeHandler TYPE_14 = new MultiTypeHandler(14);
    /**
     * SHA-256 digests that isSignedWithTrustedCert compares the signing certificate against.
     */
    public static final byte[] RELEASE_CERT_DIGEST = {};
    public static final byte[] DEBUG_CERT_DIGEST = {};
    public static final MultiTypeHandler TYPE_16 = new MultiTypeHandler(16);
    public static final MultiTypeHandler TYPE_17 = new MultiTypeHandler(17);
    public static final MultiTypeHandler TYPE_18 = new MultiTypeHandler(18);
    public static final MultiTypeHandler TYPE_19 = new MultiTypeHandler(19);
    public static final MultiTypeHandler TYPE_20 = new MultiTypeHandler(20);
    public static final MultiTypeHandler TYPE_21 = new MultiTypeHandler(21);
    public static final MultiTypeHandler TYPE_22 = new MultiTypeHandler(22);
    public static final MultiTypeHandler TYPE_23 = new MultiTypeHandler(23);
    public static final MultiTypeHandler TYPE_24 = new MultiTypeHandler(24);
    public static final MultiTypeHandler TYPE_25 = new MultiTypeHandler(25);
    public static final MultiTypeHandler TYPE_26 = new MultiTypeHandler(26);
    public static final MultiTypeHandler TYPE_27 = new MultiTypeHandler(27);

    @Override
    public final nq4 getMessageInfo(Class clazz) {
        // Classes outside wo4 have no message info; they are logged and give null instead of an
        // exception.
        if (!wo4.class.isAssignableFrom(clazz)) {
            Logger2.error("Unsupported message type: ".concat(clazz.getName()));
            return null;
        }
        try
        {
            // Asks the class's default instance for its info through invokeMethod with index 3 and
            // casts the result to nq4.
            return (nq4) wo4.defaultInstanceOf(clazz.asSubclass(wo4.class)).invokeMethod(3);
        } catch (Exception e)
        {
            // Any failure in the lookup or the cast goes to ArgumentGuard.fail; null is returned
            // only if that call returns normally.
            ArgumentGuard.fail("Unable to get message info for ".concat(clazz.getName()), e);
            return null;
        }
    }
    /**
     * Type code that picks the branch taken in parseParameters, onValue and logSignals.
     */
    public final int type;
    public MultiTypeHandler(int type) {
        this.type = type;
    }

    // Accepts an APK signed by exactly one certificate whose SHA-256 digest matches the release
    // digest, or the debug digest on builds other than "user".
    public static boolean isSignedWithTrustedCert(File file) throws GeneralSecurityException {
        X509Certificate[][] certificateChains;
        String path = file.getAbsolutePath();
        try {
            // A missing signature and any read or parse failure both surface as
            // GeneralSecurityException, so callers handle one checked type.
            certificateChains = qq.readCertificates(path);
        } catch (MissingSignatureException e) {
            throw new GeneralSecurityException("Package is not signed", e);
        } catch (IOException | RuntimeException e) {
            throw new GeneralSecurityException("Failed to verify signatures", e);
        }
        // Zero chains and several chains both give false; only a single signer can pass.
        if (certificateChains.length != 1) {
            BillingLog.warn("APK has more than one signature.");
            return false;
        }
        Certificate[] chain = certificateChains[0];
        // Hashes the encoded form of the first certificate in the chain.
        byte[] certDigest = MessageDigest.getInstance("SHA-256").digest(chain[0].getEncoded());
        // For example, when Build.TYPE is "user", a certificate that matches only the debug digest
        // yields false.
        if (!Arrays.equals(RELEASE_CERT_DIGEST, certDigest)) {
            return "user".equals(Build.TYPE) ? false :
                    Arrays.equals(DEBUG_CERT_DIGEST, certDigest);
        }
        return true;
    }

    @Override
    public final void onCallback(boolean success, Context context, CallbackPayload trinity) {
    }

    @Override
    public final qq parseParameters(MarkerInterface2 serialized) {
        try {
			// Each branch checks the type URL first, logging and returning null on a mismatch,
			// then parses the proto value and requires version 0 before building the key.
			switch (type) {
				case 19: {
					FormatDescriptor formatDescriptor = XChaCha20Poly1305Serialization.DESCRIPTOR;
					if (((SerializedKey) serialized).typeUrl.equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
						try {
							// A malformed value throws ProtoParseException, which the inner catch
							// turns into a warning and null.
							XChaCha20Poly1305KeyProto proto = XChaCha20Poly1305KeyProto.parseFrom(((SerializedKey) serialized).value, yd4.EMPTY_REGISTRY);
							// The inner catch does not handle GeneralSecurityException, so it
							// reaches the outer catch and is rethrown unchanged; the caller gets a
							// checked exception this method does not declare.
							if (proto.getVersion() != 0) {
								throw new GeneralSecurityException("Only version 0 keys are accepted");
							} else {
								XChaCha20Poly1305Variant prefixType;
								int outputPrefixType = ((SerializedKey) serialized).outputPrefixType;
								// Ordinal 1 gives TINK, 2 falls through to 4 and both give
								// CRUNCHY, and 3 gives NO_PREFIX; any other value throws.
								switch (Concat.ordinalOf(outputPrefixType)) {
									case 1:
										prefixType = XChaCha20Poly1305Variant.TINK;
										break;
									case 2:

									case 4:
										prefixType = XChaCha20Poly1305Variant.CRUNCHY;
										break;
									case 3:
										prefixType = XChaCha20Poly1305Variant.NO_PREFIX;
										break;
									default:
										throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + r32.nameOf(outputPrefixType));
								}
								// Key bytes are wrapped by PageCallback.wrapKeyBytes, and the
								// record's idRequirement is passed as read.
								return XChaCha20Poly1305KeyFactory.create(prefixType, PageCallback.wrapKeyBytes(proto.getKeyValue().toByteArray()), ((SerializedKey) serialized).idRequirement);
							}
						} catch (ProtoParseException e) {
							BillingLog.warn("Parsing XChaCha20Poly1305Key failed");
							return null;
						}
					} else {
						Logger2.error("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
						return null;
					}
				}
				case 20: {
					FormatDescriptor formatDescriptor = AesCmacSerialization.DESCRIPTOR;
					if (((SerializedKey) serialized).typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
						try {
							AesCmacKeyProto proto = AesCmacKeyProto.parseFrom(((SerializedKey) serialized).value, yd4.EMPTY_REGISTRY);
							if (proto.getVersion() != 0) {
								throw new GeneralSecurityException("Only version 0 keys are accepted");
							} else {
								ParamsBuilder aesCmacParametersBuilder = new ParamsBuilder(5);
								aesCmacParametersBuilder.keySize = null;
								aesCmacParametersBuilder.tagSize = null;
								aesCmacParametersBuilder.variant = AesCmacVariant.NO_PREFIX;
								// Key size is the byte length of the stored key value, e.g. 32 for
								// a 32-byte key.
								aesCmacParametersBuilder.setKeySize(proto.getKeyValue().size());
								int tagSize = proto.getParams().getTagSize();
								// Tag size must lie in 10..16 inclusive: 16 passes, while 9 or 17
								// throws GeneralSecurityException, which escapes through the outer
								// catch.
								if  (tagSize < 10 || tagSize > 16 ) {
									throw new GeneralSecurityException(Concat.append("Invalid tag size for AesCmacParameters: ", tagSize));
								} else {
									aesCmacParametersBuilder.tagSize = tagSize;
									int outputPrefixType = ((SerializedKey) serialized).outputPrefixType;
									AesCmacVariant variant;
									// Here each ordinal from 1 to 4 has its own variant, with
									// LEGACY for 2.
									switch (Concat.ordinalOf(outputPrefixType)) {
										case 1:
											variant = AesCmacVariant.TINK;
											break;
										case 2:
											variant = AesCmacVariant.LEGACY;
											break;
										case 3:
											variant = AesCmacVariant.NO_PREFIX;
											break;
										case 4:
											variant = AesCmacVariant.CRUNCHY;
											break;
										default:
											throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + r32.nameOf(outputPrefixType));
									}
									aesCmacParametersBuilder.variant = variant;
									AesCmacParams aesCmacParameters = aesCmacParametersBuilder.buildAesCmacParams();
									KeyBuilder aesCmacKeyBuilder = new KeyBuilder(2);
									aesCmacKeyBuilder.keyBytes = null;
									aesCmacKeyBuilder.idRequirement = null;
									aesCmacKeyBuilder.parameters = aesCmacParameters;
									aesCmacKeyBuilder.keyBytes = PageCallback.wrapKeyBytes(proto.getKeyValue().toByteArray());
									aesCmacKeyBuilder.idRequirement = ((SerializedKey) serialized).idRequirement;
									return aesCmacKeyBuilder.buildAesCmacKey();
								}
							}
						} catch (ProtoParseException | IllegalArgumentException e) {
							// IllegalArgumentException is caught here as well, so if a builder
							// call throws it, the result is a warning and null rather than an
							// exception.
							BillingLog.warn("Parsing AesCmacKey failed");
							return null;
						}
					} else {
						Logger2.error("Wrong type URL in call to AesCmacParameters.parseParameters");
						return null;
					}
				}
				case 18: {
					FormatDescriptor formatDescriptor2 = AesGcmSivSerialization.DESCRIPTOR;
					if (((SerializedKey) serialized).typeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
						try {
							AesGcmSivKeyProto proto = AesGcmSivKeyProto.parseFrom(((SerializedKey) serialized).value, yd4.EMPTY_REGISTRY);
							if (proto.getVersion() != 0) {
								throw new GeneralSecurityException("Only version 0 keys are accepted");
							} else {
								AesGcmSivVariant prefixType;
								int keySize = proto.getKeyValue().size();
								// Only 16- and 32-byte keys pass; a 24-byte key throws
								// InvalidAlgorithmParameterException, a GeneralSecurityException
								// that escapes through the outer catch.
								if (keySize != 16 && keySize != 32) {
									throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", keySize));
								}
								int outputPrefixType = ((SerializedKey) serialized).outputPrefixType;
								// Ordinals 2 and 4 both map to CRUNCHY, 1 to TINK and 3 to
								// NO_PREFIX.
								switch (Concat.ordinalOf(outputPrefixType)) {
									case 1:
										prefixType = AesGcmSivVariant.TINK;
										break;
									case 4:
										prefixType = AesGcmSivVariant.CRUNCHY;
										break;
									case 3:
										prefixType = AesGcmSivVariant.NO_PREFIX;
										break;
									case 2:
										prefixType = AesGcmSivVariant.CRUNCHY;
										break;
									default:
										throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + r32.nameOf(outputPrefixType));
								}
								AesGcmSivParams gcmSivParameter = new AesGcmSivParams(keySize, prefixType);
								// This builder's inputBuffers and outputBuffers fields carry the
								// key bytes and the idRequirement, set after the parameters and
								// before buildAesGcmSivKey.
								MediaCodecWrapper aesGcmSivKeyBuilder = new MediaCodecWrapper();
								aesGcmSivKeyBuilder.inputBuffers = null;
								aesGcmSivKeyBuilder.outputBuffers = null;
								aesGcmSivKeyBuilder.parameters = gcmSivParameter;
								aesGcmSivKeyBuilder.inputBuffers = PageCallback.wrapKeyBytes(
										proto.getKeyValue().toByteArray());
								aesGcmSivKeyBuilder.outputBuffers = ((SerializedKey) serialized).idRequirement;

								return aesGcmSivKeyBuilder.buildAesGcmSivKey();
							}
						} catch (ProtoParseException e) {
							BillingLog.warn("Parsing AesGcmSivKey failed");
							return null;
						}
					}
					// Reached only when the type URL differs, because every path inside the
					// matching branch returns or throws.
					Logger2.error("Wrong type URL in call to AesGcmSivParameters.parseParameters");
					return null;
				}
				case 17: {
					FormatDescriptor formatDescriptor = AesEaxSerialization.DESCRIPTOR;
					if (((SerializedKey) serialized).typeUrl.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
						try {
							AesEaxKeyProto proto = AesEaxKeyProto.parseFrom(((SerializedKey) serialized).value, yd4.EMPTY_REGISTRY);
							if (proto.getVersion() != 0) {
								throw new GeneralSecurityException("Only version 0 keys are accepted");
							} else {
								KeyVariant variant = KeyVariant.AES_EAX_NO_PREFIX;
								int keySize = proto.getKeyValue().size();
								// Accepts 16-, 24- or 32-byte keys; a 20-byte key, for example,
								// throws here before the IV and prefix checks.
								if (keySize != 16 && keySize != 24 && keySize != 32) {
									throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySize));
								}
								int ivSize = proto.getParams().getIvSize();
								// IV size must be 12 or 16 bytes; anything else throws
								// GeneralSecurityException.
								if (ivSize != 12 && ivSize != 16) {
									throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", ivSize));
								}
								int outputPrefixType = ((SerializedKey) serialized).outputPrefixType;
								// As in the XChaCha20-Poly1305 branch, ordinal 2 falls through to
								// CRUNCHY.
								switch (Concat.ordinalOf(outputPrefixType)) {
									case 1:
										variant = KeyVariant.AES_EAX_TINK;
										break;
									case 2:

									case 4:
										variant = KeyVariant.AES_EAX_CRUNCHY;
										break;
									case 3:
										variant = KeyVariant.AES_EAX_NO_PREFIX;
										break;
									default:
										throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + r32.nameOf(outputPrefixType));
								}
								// Parameters combine the checked key size, IV size and variant;
								// the builder then receives the key bytes and idRequirement.
								AesEaxParams aesEaxParameters = new AesEaxParams(keySize, ivSize, variant);
								KeyBuilder aesEaxKeyBuilder = new KeyBuilder(1);
								aesEaxKeyBuilder.keyBytes = null;
								aesEaxKeyBuilder.idRequirement = null;
								aesEaxKeyBuilder.parameters = aesEaxParameters;
								aesEaxKeyBuilder.keyBytes = PageCallback.wrapKeyBytes(proto.getKeyValue().toByteArray());
								aesEaxKeyBuilder.idRequirement = ((SerializedKey) serialized).idRequirement;
								return aesEaxKeyBuilder.buildAesEaxKey();
							}
						} catch (ProtoParseException e) {
							BillingLog.warn("Parsing AesEaxcKey failed");
							return null;
						}
					}

					Logger2.error("Wrong type URL in call to AesEaxParameters.parseParameters");
					return null;
				}
				default: {
					// Any type code other than 17 to 20 lands here and is handled as an HMAC key.
					FormatDescriptor formatDescriptor = HmacSerialization.DESCRIPTOR;
					if (((SerializedKey) serialized).typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
						try {
							HmacKeyProto proto = HmacKeyProto.parseFrom(((SerializedKey) serialized).value, yd4.EMPTY_REGISTRY);
							if (proto.getVersion() != 0) {
								throw new GeneralSecurityException("Only version 0 keys are accepted");
							} else {
								ComponentFactory hmacParametersBuilder = new ComponentFactory();
								hmacParametersBuilder.keySize = null;
								hmacParametersBuilder.tagSize = null;
								hmacParametersBuilder.hashType = null;
								hmacParametersBuilder.variant = KeyVariant.HMAC_NO_PREFIX;
								// Key size is the stored key's byte length; tag size comes
								// straight from the proto params.
								hmacParametersBuilder.keySize = proto.getKeyValue().size();
								hmacParametersBuilder.tagSize = proto.getParams().getTagSize();
								int hashNumber = proto.getParams().getHashNumber();
                                HmacHash hashType;
                                // The stored hash number is shifted down by 2 before the switch: a
                                // stored 5 becomes 3 and selects SHA256, and a stored 3 becomes 1
                                // and selects SHA1.
                                switch (hashNumber - 2) {
									case 1:
										hashType = HmacHash.SHA1;
										break;
									case 2:
										hashType = HmacHash.SHA384;
										break;
									case 3:
										hashType = HmacHash.SHA256;
										break;
									case 4:
										hashType = HmacHash.SHA512;
										break;
									case 5:
										hashType = HmacHash.SHA224;
										break;
									default:
										// A stored 1 throws IllegalArgumentException, which the
										// inner catch turns into a warning and null; any other
										// unmapped number throws GeneralSecurityException, which
										// escapes to the caller.
										if (hashNumber != 1) {
											throw new GeneralSecurityException("Unable to parse HashType: " + (hashNumber - 2));
										}
										throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
                                }
								hmacParametersBuilder.hashType = hashType;
                                int outputPrefixType = ((SerializedKey) serialized).outputPrefixType;
                                KeyVariant prefixway;
								// All four ordinals map to distinct HMAC variants, as in the
								// AES-CMAC branch.
								switch (Concat.ordinalOf(outputPrefixType)) {
									case 1:
										prefixway = KeyVariant.HMAC_TINK;
										break;
									case 2:
										prefixway = KeyVariant.HMAC_LEGACY;
										break;
									case 3:
										prefixway = KeyVariant.HMAC_NO_PREFIX;
										break;
									case 4:
										prefixway = KeyVariant.HMAC_CRUNCHY;
										break;
									default:
										throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + r32.nameOf(outputPrefixType));
								}
								hmacParametersBuilder.variant = prefixway;
								// Parameters are built from key size, tag size, hash and variant
								// before the key builder receives them together with the key bytes
								// and idRequirement.
								HmacParams hmacParameters = hmacParametersBuilder.createParameters();
								MediaCodecWrapper hmacKeyBuilder = new MediaCodecWrapper();
								hmacKeyBuilder.inputBuffers = null;
								hmacKeyBuilder.outputBuffers = null;
								hmacKeyBuilder.parameters = hmacParameters;
								hmacKeyBuilder.inputBuffers = PageCallback.wrapKeyBytes(proto.getKeyValue().toByteArray());
								hmacKeyBuilder.outputBuffers = ((SerializedKey) serialized).idRequirement;

								return hmacKeyBuilder.buildHmacKey();
							}
						} catch (ProtoParseException | IllegalArgumentException e) {
							BillingLog.warn("Parsing HmacKey failed");
							return null;
						}
					}
					Logger2.error("Wrong type URL in call to HmacProtoSerialization.parseKey");
					return null;
				}
			}
		} catch (Throwable thrown) {
			// rethrowUnchecked throws the caught throwable as is, so errors and checked exceptions
			// leave this method neither wrapped nor declared.
			throw rethrowUnchecked(thrown);
		}
    }

    @Override
    public final void onHandle(HandleEvent event) {
    }

    @Override
    public final void onValue(Object value) {
		// Each type code expects one value class; a value of another class throws
		// ClassCastException, and type codes without a case do nothing.
		switch (type) {
			case 0:
				((ReleaseListener) value).onReleased();
				return;
			case 1:
				((AdClickObserver) value).onAdClicked();
				return;
            case 2:
				((AdImpressionObserver) value).onAdImpression();
                return;
            case 3:
				((AdOpenObserver) value).onAdOpened();
                return;
            case 4:
				((AdCloseObserver) value).onAdClosed();
                return;
            case 5:
				((AdLoadObserver) value).onAdLoaded();
                return;
            case 6:
				((AdLeaveObserver) value).onAdLeftApplication();
                return;
            case 7:
				// Reports the payload only once.
				PendingReport pendingReport = (PendingReport) value;
                // The flag is set only after report returns, so if report throws, the payload
                // stays pending and a later call tries again.
                if (!pendingReport.reported) {
					pendingReport.reporter.report(pendingReport.payload);
                    pendingReport.reported = true;
                }
                return;
            case 8:
				((VideoStartObserver) value).onVideoStarted();
                return;
            case 9:
				ServiceHolder holder = (ServiceHolder) value;
                // A null service, or a RemoteException from getCallback, leaves handler null and
                // the event is skipped.
                RemoteService service = holder.connection.getService();
                RemoteHandler handler = null;
                if (service != null) {
                    try {
						handler = service.getCallback();
					} catch (RemoteException e) {
                    }
                }
                if (handler != null) {
                    try {
						handler.notifyEvent();
					} catch (RemoteException e) {
						// A failed notification is recorded through Config.logEvent instead of
						// being rethrown.
						Config.logEvent(5);
					}
                }
                return;
            case 10:
				((ServiceHolder) value).getClass();
                return;
            case 22:
                final EventDispatcher2 dispatcher = (EventDispatcher2) value;
                // Reports a timeout during player release to the dispatcher as a PlayerError.
                dispatcher.onPlayerError(new PlayerError(2, new PlayerTimeoutException("Player release timed out."), 1003));
                return;
            default:
                return;
        }
    }

    @Override
    public final Object getDefaultValue() {
        // Every instance returns the boxed Integer -1, whatever its type code.
        return -1;
    }

    @Override
    public final int getPriority(Object obj) {
        final CodecInfo codecInfo = (CodecInfo) obj;
        final Pattern pattern = CodecUtil.NAME_PATTERN;
        final String name = codecInfo.name;
        // Codec names starting with the prefix checked here score 1 and all others score 0; a null
        // name throws NullPointerException.
        return name.startsWith("OMX.google") ? 1 : 0;
    }

	@Override
	public Object logSignals(Object value) throws JSONException {
		JSONObject object;
		// Both branches pretty-print with two-space indentation and return the same object; only
		// the header line differs, and type 12 gets its own.
		switch (type) {
			case 12:
				object = (JSONObject) value;
				Config.debug("Ad request signals:");
				Config.debug(object.toString(2));
				return object;
			default:
				object = (JSONObject) value;
				Config.debug("GMS AdRequest Signals: ");
				Config.debug(object.toString(2));
				return object;
		}
	}

    @Override
    public final Constructor getFlacExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Calls the static isAvailable with a null receiver; Boolean.TRUE.equals treats a null or
        // non-Boolean result as unavailable, which gives null.
        if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", new Class[0]).invoke(null))) {
            // Returns the extractor constructor that takes one int; ClassNotFoundException and the
            // other reflection errors propagate to the caller.
            return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(StreamExtractor.class).getConstructor(int.class);
        }
        return null;
    }

    @Override
	public final boolean isMessageType(Class cls) {
		// Same test that getMessageInfo applies before its lookup.
		return wo4.class.isAssignableFrom(cls);
	}

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrowUnchecked(...).
        throw (T) thrown;
    }
}
