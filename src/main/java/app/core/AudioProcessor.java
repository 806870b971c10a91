/*
 * Declares an audio stage: configure it with an input format, queue input and end of stream, then
 * drain output; EMPTY_BUFFER is a shared zero-capacity direct buffer in native byte order.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface AudioProcessor {
    boolean isActive();
    AudioStreamFormat configure(AudioStreamFormat inputAudioFormat) throws UnsupportedAudioFormatException;
    void queueInput(ByteBuffer inputBuffer);
    void queueEndOfStream();
    boolean isEnded();
    ByteBuffer getOutput();
    void flush();
    void reset();
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());
}
