/*
 * Mutable holder for one media sample's timestamp, size, flags and count, together with a single
 * reused MediaCodec.CryptoInfo.
 */
package app.core;

import android.media.MediaCodec;

public final class SampleCryptoData {
   public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
   public long presentationTimeUs;
   public int size;
   public int flags;
   public int count;
}
