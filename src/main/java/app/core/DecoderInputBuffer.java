/*
 * Holds one input sample for a decoder: a main data buffer, an optional supplemental buffer, a
 * timestamp, crypto info and a validity flag. The buffer mode set at construction decides how data
 * can grow: mode 1 allocates heap buffers, mode 2 direct buffers, and any other mode refuses to
 * grow and throws. Callers size data with ensureCapacity before writing, flip both buffers before
 * reading, and call clear to reuse the object.
 */
package app.core;

import java.nio.Buffer;

public class DecoderInputBuffer extends app.core.BaseBuffer {
    public final app.core.CryptoInfo cryptoInfo;
    public final int bufferMode;
    public java.nio.ByteBuffer data;
    public java.nio.ByteBuffer supplementalData;
    public long timeUs;
    public boolean valid;

    static {
        // The native decoder library is loaded once, when the class is first initialised and
        // before any instance exists.
        app.core.NativeLoader.loadLibrary("goog.exo.decoder");
    }

    public DecoderInputBuffer(int bufferMode) {
        super(1);
        this.cryptoInfo = new app.core.CryptoInfo(0);
        this.bufferMode = bufferMode;
    }

    public final void flip() {
        if(this.data != null) {
            ((Buffer) this.data).flip();
        }

        if(this.supplementalData != null) {
            ((Buffer) this.supplementalData).flip();
        }
    }

    public void clear() {
        this.state = 0;
        if(this.data != null) {
            ((Buffer) this.data).clear();
        }

        if(this.supplementalData != null) {
            ((Buffer) this.supplementalData).clear();
        }

        this.valid = false;
    }

    public final java.nio.ByteBuffer allocate(int length) {
        switch(this.bufferMode) {
            case 1: {
                return java.nio.ByteBuffer.allocate(length);
            }
            case 2: {
                return java.nio.ByteBuffer.allocateDirect(length);
            }
            default: {
                int capacity = 0;
                if(this.data == null) {
                }
                else {
                    capacity = this.data.capacity();
                }

                // With no data buffer yet, the message reports a capacity of 0.
                throw new app.core.BufferTooSmallException("Buffer too small (" + capacity + " < " + length + ")");
            }
        }
    }

    public final void ensureCapacity(int length) {
        if(this.data == null) {
            this.data = this.allocate(length);
            return;
        }

        int capacity = this.data.capacity();
        int position = this.data.position();
        // Growth is measured from the current position, so bytes already written are kept. For
        // example, capacity 16, position 10 and length 8 need 18 bytes, so an 18-byte buffer is
        // made, the 10 written bytes are copied in, and its position is left at 10.
        int requiredCapacity = length + position;
        if(capacity < requiredCapacity) {
            java.nio.ByteBuffer newData = this.allocate(requiredCapacity);
            newData.order(this.data.order());
            // Carry over the bytes written so far
            if(position > 0) {
                ((Buffer) this.data).flip();
                newData.put(this.data);
            }

            this.data = newData;
            return;
        }
        else {
            this.data = this.data;
        }
    }
}
