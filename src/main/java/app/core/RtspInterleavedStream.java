/*
 * Byte source fed by a queue of packets. read first drains bytes left over from the previous
 * packet, then waits up to eight seconds for one more packet and keeps whatever of it did not fit.
 * open records the URI's port as the channel number, and getLabel builds an interleaved TCP
 * transport string for that channel and the next.
 */
package app.core;

import android.net.Uri;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class RtspInterleavedStream extends StreamSourceBase implements AdConfig {
    public final LinkedBlockingQueue packets = new LinkedBlockingQueue();
    public byte[] pending = new byte[0];
    /**
     * -1 means open has not stored a channel yet, and getLabel's checkState requires that it has.
     */
    public int channel = -1;

    public RtspInterleavedStream() {
        super(true);
    }

    @Override
    public final long open(RequestHandler request) {
        this.channel = request.uri.getPort();
        return -1L;
    }

    @Override
    public final String getLabel() {
        Checks.checkState(this.channel != -1);
        int port = this.channel;
        int sdkInt = PlatformInfo.SDK_INT;
        Locale locale = Locale.US;
        // Passes the channel and the one after it, for example 4 and 5, along with the transport
        // prefix and the "-" separator.
        return Interpolation.joinPair(port, this.channel + 1, "RTP/AVP/TCP;unicast;interleaved=", "-");
    }

    @Override
    public final RtspInterleavedStream getConfig() {
        return this;
    }

    @Override
    public final int getVersion() {
        return this.channel;
    }

    @Override
    public final Uri getUri() {
        return null;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void close() {
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) {
        if (length == 0) {
            return 0;
        }
        // Leftover bytes are used first, and pending shrinks to the part of them not consumed.
        int fromPending = Math.min(length, this.pending.length);
        System.arraycopy(this.pending, 0, buffer, offset, fromPending);
        byte[] previous = this.pending;
        this.pending = Arrays.copyOfRange(previous, fromPending, previous.length);
        // If the leftovers alone filled the request, no packet is awaited.
        if (fromPending == length) {
            return fromPending;
        }
        try {
            // At most one packet is taken per call, so a read may return fewer bytes than asked
            // for. When no packet arrives within 8000 ms, the read returns -1.
            byte[] packet = (byte[]) this.packets.poll(8000L, TimeUnit.MILLISECONDS);
            if (packet == null) {
                return -1;
            }
            int fromPacket = Math.min(length - fromPending, packet.length);
            System.arraycopy(packet, 0, buffer, offset + fromPending, fromPacket);
            // pending is empty here, because fromPending was less than length. The packet's unread
            // tail can therefore replace it. Example: 3 leftover bytes, length 10 and a 12-byte
            // packet give 3 + 7 bytes returned, with 5 bytes kept as pending.
            if (fromPacket < packet.length) {
                this.pending = Arrays.copyOfRange(packet, fromPacket, packet.length);
            }
            return fromPending + fromPacket;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption, and reports
            // end of input.
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
