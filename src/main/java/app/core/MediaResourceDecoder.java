/*
 * Adapts one StreamDecoder to two source types chosen by kind. Kind 0 decodes a ByteBuffer and any
 * other kind decodes a ParcelFileDescriptor; each source is wrapped with the decoder's parser list
 * and array pool and decoded with the default options. handles accepts every buffer. It refuses
 * descriptors under the test fingerprint and, on the two listed manufacturers, descriptors larger
 * than 512 MiB.
 */
package app.core;

import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class MediaResourceDecoder implements ResourceDecoder {
    public final int kind;
    public final StreamDecoder decoder;
    public MediaResourceDecoder(StreamDecoder decoder, int inKind) {
        this.kind = inKind;
        this.decoder = decoder;
    }

    @Override
    public DecodeResult decode(Object source, int width, int height, DecodeOptions options) throws IOException {
        switch (this.kind) {
            case 0:
                ByteBuffer byteBuffer = (ByteBuffer) source;
                StreamDecoder streamDecoder = this.decoder;
                ArrayList parsers = streamDecoder.parsers;
                return streamDecoder.decodeWith(new Tag(byteBuffer, parsers, streamDecoder.arrayPool), width, height, options, StreamDecoder.DEFAULT_OPTIONS);
            default:
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) source;
                StreamDecoder streamDecoder2 = this.decoder;
                ArrayList parsers2 = streamDecoder2.parsers;
                return streamDecoder2.decodeWith(new TopicQueue(parcelFileDescriptor, parsers2, streamDecoder2.arrayPool), width, height, options, StreamDecoder.DEFAULT_OPTIONS);
        }
    }

    @Override
    public boolean handles(Object source, DecodeOptions options) {
        switch (this.kind) {
            case 0:
                return true;
            default:
                ParcelFileDescriptor descriptor = (ParcelFileDescriptor) source;
                // 536870912 is 512 × 1024 × 1024. The size check applies only on the two listed
                // manufacturers, while the "robolectric" fingerprint refuses every descriptor.
                String manufacturer = Build.MANUFACTURER;
                // On HUAWEI and HONOR devices only files up to 512 MiB are handled
                return (!"HUAWEI".equalsIgnoreCase(manufacturer) && !"HONOR".equalsIgnoreCase(manufacturer)
                        || descriptor.getStatSize() <= 536870912L) && !"robolectric".equals(Build.FINGERPRINT);
        }
    }
}
