/*
 * Turns subtitle samples into timed cue groups. A decoder is chosen by the format's sample MIME
 * type, and render feeds it samples read from the source. render takes decoded buffers back, moves
 * through their event times, and publishes each change as a CueGroup whose timestamp is shifted by
 * streamOffsetUs. Publishing goes through outputHandler message 0 when an output looper was given,
 * and straight to dispatchOutput otherwise. A format change while a decoder exists is staged
 * through decoderReplacementState: the old decoder gets an end-of-stream input, and it is rebuilt
 * from inputFormat once its final output arrives. Decoding failures are logged, output is cleared
 * and a fresh decoder is built for the same format.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

public final class TextRenderer
        extends BaseRenderer
        implements Handler.Callback {
    public final SubtitleDecoderFactory subtitleDecoderFactory;
    /**
     * Reused by every readSource call in render. After a read, its value is cast to ResponseType
     * to supply subsampleOffsetUs.
     */
    public final DataHolder formatHolder;
    public final SurfaceListener output;
    /**
     * Null when the constructor got no looper. In that case cue groups go to dispatchOutput on the
     * thread that calls render.
     */
    public final Handler outputHandler;

    /**
     * Subtracted from media times in toRendererTime. It is set from initTimeUs in onStreamChanged
     * and reset to the unset marker in onDisabled.
     */
    public long streamOffsetUs;
    public ResponseType inputFormat;
    public SubtitleDecoder decoder;
    /**
     * 0 means the decoder is in normal use. onStreamChanged sets 1 when a new format arrives while
     * a decoder exists. render then queues an end-of-stream input and sets 2, and at 2 it rebuilds
     * the decoder once the matching output buffer is reached.
     */
    public int decoderReplacementState;
    /**
     * Buffer whose cues are being shown. It is recycled when a newer buffer replaces it or when
     * releaseDecoders runs.
     */
    public SubtitleOutputBuffer currentCues;
    /**
     * One decoded buffer held ahead. It is promoted once its timeUs is reached, or treated as the
     * stream end when it carries flag 4.
     */
    public SubtitleOutputBuffer nextCues;
    /**
     * Position of the next event time inside currentCues. -1 means there is no current buffer,
     * which makes getNextEventTime return Long.MAX_VALUE.
     */
    public int nextCueIndex;
    public long finalStreamEndUs;
    public long lastPositionUs;
    public boolean inputStreamEnded;
    public boolean outputStreamEnded;
    /**
     * While true, samples without flag 1 are not queued to the decoder. It is set whenever a new
     * decoder is built, and cleared by a flagged sample or by the end of input.
     */
    public boolean waitingForKeyFrame;
    /**
     * Input buffer already taken from the decoder but not yet queued. It is kept across render
     * calls so the same buffer is filled again instead of dequeuing another.
     */
    public SubtitleInputBuffer subtitleInputBuffer;

    public TextRenderer(SurfaceListener output, Looper outputLooper) {
        super(3);
        SubtitleDecoderFactory decoderFactory = SubtitleDecoderFactory.DEFAULT;
        this.output = output;
        // Messages are handled by this renderer's own handleMessage on the given looper's thread.
        this.outputHandler = outputLooper == null ? null : new Handler(outputLooper, this);
        this.subtitleDecoderFactory = decoderFactory;
        this.formatHolder = new DataHolder((byte) 0, 7);
        // Long.MIN_VALUE + 1 marks a time as unset. toRendererTime checks both of its operands
        // against this value.
        finalStreamEndUs = -9223372036854775807L;
        streamOffsetUs = -9223372036854775807L;
        lastPositionUs = -9223372036854775807L;
    }

    @Override
    public final void onEnabled(boolean z, long j) {
        // The position is stored first so that clearOutput below stamps its empty cue group with
        // the new position.
        this.lastPositionUs = j;
        clearOutput();
        this.inputStreamEnded = false;
        this.outputStreamEnded = false;
        this.finalStreamEndUs = -9223372036854775807L;
        // A nonzero state means a format change is still pending. The old decoder is discarded and
        // one is built for inputFormat, rather than flushing a decoder set up for the earlier
        // format.
        if (this.decoderReplacementState != 0) {
            releaseDecoders();
            // Runs after releaseDecoders so the buffers that came from this decoder are recycled
            // before the decoder itself is released.
            this.decoder.release();
            this.decoder = null;
            this.decoderReplacementState = 0;
            this.waitingForKeyFrame = true;
            // inputFormat is non-null here in the shown flow: the state only becomes nonzero in
            // onStreamChanged, which sets inputFormat just before, or in render from state 1.
            ResponseType format = this.inputFormat;
            String mimeType = format.sampleMimeType;
            int channel = format.accessibilityChannel;
            List initializationData = format.initializationData;
            if (mimeType != null) {
                int typeIndex;
                // Decoders are chosen in two steps: the MIME name maps to an index, then the index
                // picks a decoder. Both CEA-608 names share Cea608Decoder, which gets the MIME
                // type and accessibility channel. A null or unlisted type falls through to
                // ArgumentErrors.fail.
                switch (mimeType) {
                    case "application/dvbsubs":
                        typeIndex = 0;
                        break;
                    case "application/pgs":
                        typeIndex = 1;
                        break;
                    case "application/x-mp4-vtt":
                        typeIndex = 2;
                        break;
                    case "text/vtt":
                        typeIndex = 3;
                        break;
                    case "application/x-quicktime-tx3g":
                        typeIndex = 4;
                        break;
                    case "text/x-ssa":
                        typeIndex = 5;
                        break;
                    case "application/x-mp4-cea-608":
                        typeIndex = 6;
                        break;
                    case "text/x-exoplayer-cues":
                        typeIndex = 7;
                        break;
                    case "application/cea-608":
                        typeIndex = 8;
                        break;
                    case "application/cea-708":
                        typeIndex = 9;
                        break;
                    case "application/x-subrip":
                        typeIndex = 10;
                        break;
                    case "application/ttml+xml":
                        typeIndex = 11;
                        break;
                    default:
                        typeIndex = -1;
                        break;
                }

                // Each supported case returns at once, so only the default case reaches the
                // failure call after the switch.
                switch (typeIndex) {
                    case 0:
                        decoder = new BasicSubtitleDecoder(initializationData);
                        return;
                    case 1:
                        decoder = new PgsDecoder();
                        return;
                    case 2:
                        decoder = new BasicSubtitleDecoder();
                        return;
                    case 3:
                        decoder = new WebvttDecoder();
                        return;
                    case 4:
                        decoder = new Tx3gDecoder(initializationData);
                        return;
                    case 5:
                        decoder = new SsaDecoder(initializationData);
                        return;
                    case 6:
                    case 8:
                        decoder = new Cea608Decoder(mimeType, channel);
                        return;
                    case 7:
                        decoder = new SideSheetState(1);
                        return;
                    case 9:
                        decoder = new Cea708Decoder(channel, initializationData);
                        return;
                    case 10:
                        decoder = new SubripDecoder();
                        return;
                    case 11:
                        decoder = new TtmlDecoder();
                        return;
                    default:
                        break;
                }
            }
            ArgumentErrors.fail(Interpolation.concat("Attempted to create decoder for unsupported MIME type: ", mimeType));
        } else {
            // No format change is pending, so the decoder is kept. It is flushed only after the
            // buffers it handed out have been dropped.
            releaseDecoders();
            this.decoder.flush();
        }
    }

    /**
     * Drops the held input buffer and recycles both output buffers, but leaves the decoder alive;
     * each caller then releases or flushes it. Setting nextCueIndex to -1 makes getNextEventTime
     * report that no event is pending.
     */
    public final void releaseDecoders() {
        this.subtitleInputBuffer = null;
        this.nextCueIndex = -1;
        if (this.currentCues != null) {
            this.currentCues.recycle();
            this.currentCues = null;
        }
        if (this.nextCues != null) {
            this.nextCues.recycle();
            this.nextCues = null;
        }
    }

    /**
     * For example, with event times 1000, 2000 and 3000: nextCueIndex 1 gives 2000, while
     * nextCueIndex 3 (past the end) or -1 gives Long.MAX_VALUE, so a caller's loop over times at
     * or before the position stops there.
     */
    public final long getNextEventTime() {
        if (nextCueIndex == -1) {
            return Long.MAX_VALUE;
        }
        return nextCueIndex >= currentCues.getEventTimeCount() ? Long.MAX_VALUE : currentCues.getEventTime(nextCueIndex);
    }

    @Override
    public final void onDisabled() {
        // Order matters: clearOutput runs while streamOffsetUs and lastPositionUs are still set,
        // because toRendererTime checks both, and only then are they reset.
        inputFormat = null;
        finalStreamEndUs = -9223372036854775807L;
        clearOutput();
        streamOffsetUs = -9223372036854775807L;
        lastPositionUs = -9223372036854775807L;
        releaseDecoders();
        // Expects a decoder to exist, as onStreamChanged builds or keeps one before the renderer
        // is used.
        this.decoder.release();
        this.decoder = null;
        this.decoderReplacementState = 0;
    }

    /**
     * Converts a media time to the renderer's time base; both values must be set. For example, j =
     * 5,000,000 with streamOffsetUs = 1,000,000 gives 4,000,000.
     */
    public final long toRendererTime(long j) {
        Checks.checkState(j != -9223372036854775807L);
        Checks.checkState(streamOffsetUs != -9223372036854775807L);
        return j - streamOffsetUs;
    }

    @Override
    public final void render(long j, long j2) {
        DataHolder holder = this.formatHolder;
        List initializationData;
        int channel;
        ResponseType format;
        String mimeType;
        this.lastPositionUs = j;
        // Once a final stream has a known end and the position has reached it, output ends here.
        // Without that, the renderer would wait for the decoder's own end-of-stream buffer.
        if (this.streamIsFinal && this.finalStreamEndUs != -9223372036854775807L && j >= this.finalStreamEndUs) {
            releaseDecoders();
            this.outputStreamEnded = true;
        }
        if (!outputStreamEnded) {
            // Only one decoded buffer is held ahead, so a new one is requested only after nextCues
            // has been promoted or dropped.
            if (this.nextCues == null) {
                // The decoder gets the current position before each output request.
                this.decoder.setPositionUs(j);
                try {
                    nextCues = (SubtitleOutputBuffer) decoder.dequeueOutputBuffer();
                } catch (SubtitleDecoderException e) {
                    Logs.error("Subtitle decoding failed. streamFormat=" + this.inputFormat, e);
                    clearOutput();
                    releaseDecoders();
                    decoder.release();
                    decoder = null;
                    decoderReplacementState = 0;
                    waitingForKeyFrame = true;
                    format = inputFormat;
                    mimeType = format.sampleMimeType;
                    channel = format.accessibilityChannel;
                    initializationData = format.initializationData;
                    if (mimeType != null) {
                        int typeIndex;
                        switch (mimeType) {
                            case "application/dvbsubs":
                                typeIndex = 0;
                                break;
                            case "application/pgs":
                                typeIndex = 1;
                                break;
                            case "application/x-mp4-vtt":
                                typeIndex = 2;
                                break;
                            case "text/vtt":
                                typeIndex = 3;
                                break;
                            case "application/x-quicktime-tx3g":
                                typeIndex = 4;
                                break;
                            case "text/x-ssa":
                                typeIndex = 5;
                                break;
                            case "application/x-mp4-cea-608":
                                typeIndex = 6;
                                break;
                            case "text/x-exoplayer-cues":
                                typeIndex = 7;
                                break;
                            case "application/cea-608":
                                typeIndex = 8;
                                break;
                            case "application/cea-708":
                                typeIndex = 9;
                                break;
                            case "application/x-subrip":
                                typeIndex = 10;
                                break;
                            case "application/ttml+xml":
                                typeIndex = 11;
                                break;
                            default:
                                typeIndex = -1;
                                break;
                        }

                        switch (typeIndex) {
                            case 0:
                                decoder = new BasicSubtitleDecoder(initializationData);
                                return;
                            case 1:
                                decoder = new PgsDecoder();
                                return;
                            case 2:
                                decoder = new BasicSubtitleDecoder();
                                return;
                            case 3:
                                decoder = new WebvttDecoder();
                                return;
                            case 4:
                                decoder = new Tx3gDecoder(initializationData);
                                return;
                            case 5:
                                decoder = new SsaDecoder(initializationData);
                                return;
                            case 6:
                            case 8:
                                decoder = new Cea608Decoder(mimeType, channel);
                                return;
                            case 7:
                                decoder = new SideSheetState(1);
                                return;
                            case 9:
                                decoder = new Cea708Decoder(channel, initializationData);
                                return;
                            case 10:
                                decoder = new SubripDecoder();
                                return;
                            case 11:
                                decoder = new TtmlDecoder();
                                return;
                            default:
                                break;
                        }
                    }
                    ArgumentErrors.fail(Interpolation.concat("Attempted to create decoder for unsupported MIME type: ", mimeType));
                    return;
                }
            }
            // Decoded output is fetched in any state, but cues are advanced and input is fed only
            // when state is 2.
            if (state != 2) {
                return;
            }
            boolean cuesChanged = false;
            // Moves nextCueIndex past every event time at or before j. For example, with times
            // 1000, 2000 and 3000, index 0 and j = 2500, it stops at index 2 (time 3000) with
            // advanced true. With index -1 the loop does not run.
            if (currentCues != null) {
                long nextEventEtc = getNextEventTime();
                boolean advanced = false;
                while (nextEventEtc <= j) {
                    this.nextCueIndex++;
                    nextEventEtc = getNextEventTime();
                    advanced = true;
                }
                cuesChanged = advanced;
            }
            SubtitleOutputBuffer next = this.nextCues;
            if (next != null) {
                // Flag 4 marks end of stream, the same flag put on the input at the format change.
                // It is handled only once the current buffer has no event left and did not just
                // advance, so the last cues stay on screen until then.
                if (next.hasFlag(4)) {
                    if (!cuesChanged && getNextEventTime() == Long.MAX_VALUE) {
                        // The drained decoder belonged to the previous format, so one is built for
                        // inputFormat. Unlike the failure paths, this switch breaks instead of
                        // returning, so render continues in the same call and starts feeding the
                        // new decoder.
                        if (decoderReplacementState == 2) {
                            releaseDecoders();
                            decoder.release();
                            decoder = null;
                            decoderReplacementState = 0;
                            waitingForKeyFrame = true;
                            format = inputFormat;
                            mimeType = format.sampleMimeType;
                            channel = format.accessibilityChannel;
                            initializationData = format.initializationData;
                            if (mimeType == null) {
                                ArgumentErrors.fail(Interpolation.concat("Attempted to create decoder for unsupported MIME type: ", mimeType));
                                return;
                            }
                            int typeIndex;
                            switch (mimeType) {
                                case "application/dvbsubs":
                                    typeIndex = 0;
                                    break;
                                case "application/pgs":
                                    typeIndex = 1;
                                    break;
                                case "application/x-mp4-vtt":
                                    typeIndex = 2;
                                    break;
                                case "text/vtt":
                                    typeIndex = 3;
                                    break;
                                case "application/x-quicktime-tx3g":
                                    typeIndex = 4;
                                    break;
                                case "text/x-ssa":
                                    typeIndex = 5;
                                    break;
                                case "application/x-mp4-cea-608":
                                    typeIndex = 6;
                                    break;
                                case "text/x-exoplayer-cues":
                                    typeIndex = 7;
                                    break;
                                case "application/cea-608":
                                    typeIndex = 8;
                                    break;
                                case "application/cea-708":
                                    typeIndex = 9;
                                    break;
                                case "application/x-subrip":
                                    typeIndex = 10;
                                    break;
                                case "application/ttml+xml":
                                    typeIndex = 11;
                                    break;
                                default:
                                    typeIndex = -1;
                                    break;
                            }

                            switch (typeIndex) {
                                case 0:
                                    decoder = new BasicSubtitleDecoder(initializationData);
                                    break;
                                case 1:
                                    decoder = new PgsDecoder();
                                    break;
                                case 2:
                                    decoder = new BasicSubtitleDecoder();
                                    break;
                                case 3:
                                    decoder = new WebvttDecoder();
                                    break;
                                case 4:
                                    decoder = new Tx3gDecoder(initializationData);
                                    break;
                                case 5:
                                    decoder = new SsaDecoder(initializationData);
                                    break;
                                case 6:
                                case 8:
                                    decoder = new Cea608Decoder(mimeType, channel);
                                    break;
                                case 7:
                                    decoder = new SideSheetState(1);
                                    break;
                                case 9:
                                    decoder = new Cea708Decoder(channel, initializationData);
                                    break;
                                case 10:
                                    decoder = new SubripDecoder();
                                    break;
                                case 11:
                                    decoder = new TtmlDecoder();
                                    break;
                                default:
                                    ArgumentErrors.fail(Interpolation.concat("Attempted to create decoder for unsupported MIME type: ", mimeType));
                                    return;
                            }

                        } else {
                            // No replacement is pending, so this end-of-stream buffer really ends
                            // the output.
                            releaseDecoders();
                            outputStreamEnded = true;
                        }
                    }
                } else if (next.timeUs <= j) {
                    OutputBufferBase previous = this.currentCues;
                    if (previous != null) {
                        previous.recycle();
                    }
                    // Indexing starts from j, so event times already passed inside the new buffer
                    // are skipped.
                    this.nextCueIndex = next.getNextEventTimeIndex(j);
                    this.currentCues = next;
                    this.nextCues = null;
                    cuesChanged = true;
                }
            }
            // Republishes whenever the index advanced or a buffer was promoted.
            if (cuesChanged) {
                int index = currentCues.getNextEventTimeIndex(j);
                // The cue group's start time is taken from currentCues, using the index that
                // getNextEventTimeIndex returns. With event times 1000, 2000 and 3000, an index of
                // 2 gives 2000 and -1 gives 3000. An index of 0, or a buffer with no event times,
                // falls back to the buffer's timeUs.
                long j3 = index != 0 && currentCues.getEventTimeCount() != 0 ?
                        (index == -1 ? currentCues.getEventTime(currentCues.getEventTimeCount() - 1) : currentCues.getEventTime(index - 1)) : currentCues.timeUs;
                // The start time is converted with toRendererTime, so streamOffsetUs must already
                // be set when cues change.
                CueGroup cueGroup = new CueGroup(toRendererTime(j3), currentCues.getCues(j));
                Handler handler = outputHandler;
                if (handler != null) {
                    handler.obtainMessage(0, cueGroup).sendToTarget();
                } else dispatchOutput(cueGroup);
            }
            // While an end-of-stream input sits with the old decoder (state 2), no new samples are
            // fed; they wait for the replacement decoder.
            if (decoderReplacementState != 2) {
                l:
                while (true) {
                    // Feeds samples until input has ended, the decoder has no free buffer, a
                    // pending format change is handled, the holder carries no format, or
                    // readSource returns -3. Other results go round the loop again.
                    try {
                        if (this.inputStreamEnded) {
                            break l;
                        }
                        SubtitleInputBuffer inputBuffer = subtitleInputBuffer;
                        // A buffer kept from an earlier pass is reused before a new one is
                        // requested.
                        if (inputBuffer == null) {
                            inputBuffer = (SubtitleInputBuffer) decoder.dequeueInputBuffer();
                            if (inputBuffer == null) {
                                break l;
                            }
                            subtitleInputBuffer = inputBuffer;
                        }
                        // A format change is pending: the old decoder gets an empty buffer flagged
                        // 4, and feeding stops until that decoder's last output drains.
                        if (decoderReplacementState == 1) {
                            inputBuffer.flags = 4;
                            decoder.queueInputBuffer(inputBuffer);
                            subtitleInputBuffer = null;
                            decoderReplacementState = 2;
                            break l;
                        }
                        // With flags 0, the read fills either formatHolder or inputBuffer. Only
                        // the -4 result is taken as having filled the buffer.
                        int result = this.readSource(holder, inputBuffer, 0);
                        if (result == -4) {
                            boolean waiting;
                            // End of input also clears the key-frame wait, so the flagged buffer
                            // is always queued.
                            if (inputBuffer.hasFlag(4)) {
                                inputStreamEnded = true;
                                waitingForKeyFrame = false;
                                waiting = false;
                            } else {
                                ResponseType format2 = (ResponseType) holder.value;
                                if (format2 != null) {
                                    // The format's subsample offset is copied onto the buffer
                                    // before flip, so the decoder sees it with the sample.
                                    inputBuffer.subsampleOffsetUs = format2.subsampleOffsetUs;
                                    inputBuffer.flip();
                                    // Input is dropped until the first key frame arrives.
                                    waiting = waitingForKeyFrame & !inputBuffer.hasFlag(1);
                                    waitingForKeyFrame = waiting;
                                } else break l;
                            }
                            // A sample dropped while waiting for a key frame leaves
                            // subtitleInputBuffer set, so the next read overwrites that same
                            // buffer.
                            if (!waiting) {
                                decoder.queueInputBuffer(inputBuffer);
                                subtitleInputBuffer = null;
                            }
                        } else if (result == -3) break l;
                    } catch (SubtitleDecoderException e) {
                        // Same recovery as for a failed output fetch: clear, rebuild from
                        // inputFormat, then return from render.
                        Logs.error("Subtitle decoding failed. streamFormat=" + this.inputFormat, e);
                        clearOutput();
                        releaseDecoders();
                        decoder.release();
                        decoder = null;
                        decoderReplacementState = 0;
                        waitingForKeyFrame = true;
                        format = inputFormat;
                        mimeType = format.sampleMimeType;
                        channel = format.accessibilityChannel;
                        initializationData = format.initializationData;
                        if (mimeType != null) {
                            int typeIndex;
                            switch (mimeType) {
                                case "application/dvbsubs":
                                    typeIndex = 0;
                                    break;
                                case "application/pgs":
                                    typeIndex = 1;
                                    break;
                                case "application/x-mp4-vtt":
                                    typeIndex = 2;
                                    break;
                                case "text/vtt":
                                    typeIndex = 3;
                                    break;
                                case "application/x-quicktime-tx3g":
                                    typeIndex = 4;
                                    break;
                                case "text/x-ssa":
                                    typeIndex = 5;
                                    break;
                                case "application/x-mp4-cea-608":
                                    typeIndex = 6;
                                    break;
                                case "text/x-exoplayer-cues":
                                    typeIndex = 7;
                                    break;
                                case "application/cea-608":
                                    typeIndex = 8;
                                    break;
                                case "application/cea-708":
                                    typeIndex = 9;
                                    break;
                                case "application/x-subrip":
                                    typeIndex = 10;
                                    break;
                                case "application/ttml+xml":
                                    typeIndex = 11;
                                    break;
                                default:
                                    typeIndex = -1;
                                    break;
                            }

                            switch (typeIndex) {
                                case 0:
                                    decoder = new BasicSubtitleDecoder(initializationData);
                                    return;
                                case 1:
                                    decoder = new PgsDecoder();
                                    return;
                                case 2:
                                    decoder = new BasicSubtitleDecoder();
                                    return;
                                case 3:
                                    decoder = new WebvttDecoder();
                                    return;
                                case 4:
                                    decoder = new Tx3gDecoder(initializationData);
                                    return;
                                case 5:
                                    decoder = new SsaDecoder(initializationData);
                                    return;
                                case 6:
                                case 8:
                                    decoder = new Cea608Decoder(mimeType, channel);
                                    return;
                                case 7:
                                    decoder = new SideSheetState(1);
                                    return;
                                case 9:
                                    decoder = new Cea708Decoder(channel, initializationData);
                                    return;
                                case 10:
                                    decoder = new SubripDecoder();
                                    return;
                                case 11:
                                    decoder = new TtmlDecoder();
                                    return;
                                default:
                                    break;
                            }
                        }
                        ArgumentErrors.fail(Interpolation.concat("Attempted to create decoder for unsupported MIME type: ", mimeType));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Publishes an empty cue group at lastPositionUs in renderer time. Because of toRendererTime,
     * both lastPositionUs and streamOffsetUs must be set, so callers set or keep them before
     * calling.
     */
    public final void clearOutput() {
        CueGroup cueGroup = new CueGroup(toRendererTime(lastPositionUs),
                ArraySequence.EMPTY);
        Handler outputHandler = this.outputHandler;
        if (outputHandler != null) outputHandler.obtainMessage(0, (Object) cueGroup).sendToTarget();
        else this.dispatchOutput(cueGroup);
    }

    @Override
    public final void onStreamChanged(ResponseType[] formats, long offsetUs, long initTimeUs) {
        // initTimeUs, not offsetUs, becomes the offset used by toRendererTime. Only the first
        // entry of formats is read, so an empty array throws ArrayIndexOutOfBoundsException.
        streamOffsetUs = initTimeUs;
        ResponseType format = formats[0];
        inputFormat = format;
        // An existing decoder is not replaced here. State 1 makes render drain it first, and
        // onEnabled rebuilds it at once if the renderer is enabled again before that.
        if (decoder != null) {
            decoderReplacementState = 1;
        } else {
            // Without a decoder, one is built straight away; a fresh decoder must first receive a
            // key frame.
            waitingForKeyFrame = true;
            String mimeType = format.sampleMimeType;
            int channel = format.accessibilityChannel;
            List initializationData = format.initializationData;
            if (mimeType != null) {
                int typeIndex;
                switch (mimeType) {
                    case "application/dvbsubs":
                        typeIndex = 0;
                        break;
                    case "application/pgs":
                        typeIndex = 1;
                        break;
                    case "application/x-mp4-vtt":
                        typeIndex = 2;
                        break;
                    case "text/vtt":
                        typeIndex = 3;
                        break;
                    case "application/x-quicktime-tx3g":
                        typeIndex = 4;
                        break;
                    case "text/x-ssa":
                        typeIndex = 5;
                        break;
                    case "application/x-mp4-cea-608":
                        typeIndex = 6;
                        break;
                    case "text/x-exoplayer-cues":
                        typeIndex = 7;
                        break;
                    case "application/cea-608":
                        typeIndex = 8;
                        break;
                    case "application/cea-708":
                        typeIndex = 9;
                        break;
                    case "application/x-subrip":
                        typeIndex = 10;
                        break;
                    case "application/ttml+xml":
                        typeIndex = 11;
                        break;
                    default:
                        typeIndex = -1;
                        break;
                }

                switch (typeIndex) {
                    case 0:
                        decoder = new BasicSubtitleDecoder(initializationData);
                        return;
                    case 1:
                        decoder = new PgsDecoder();
                        return;
                    case 2:
                        decoder = new BasicSubtitleDecoder();
                        return;
                    case 3:
                        decoder = new WebvttDecoder();
                        return;
                    case 4:
                        decoder = new Tx3gDecoder(initializationData);
                        return;
                    case 5:
                        decoder = new SsaDecoder(initializationData);
                        return;
                    case 6:
                    case 8:
                        decoder = new Cea608Decoder(mimeType, channel);
                        return;
                    case 7:
                        decoder = new SideSheetState(1);
                        return;
                    case 9:
                        decoder = new Cea708Decoder(channel, initializationData);
                        return;
                    case 10:
                        decoder = new SubripDecoder();
                        return;
                    case 11:
                        decoder = new TtmlDecoder();
                        return;
                    default:
                        break;
                }
            }
            ArgumentErrors.fail(Interpolation.concat("Attempted to create decoder for unsupported MIME type: ", mimeType));
        }
    }

    @Override
    public final String getName() {
        return "TextRenderer";
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Only what 0 is sent by this renderer. Its CueGroup is dispatched here on the handler's
        // thread, and any other code goes to StateErrors.fail.
        if (message.what == 0) {
            dispatchOutput((CueGroup) message.obj);
            return true;
        }
        StateErrors.fail();
        return false;
    }

    @Override
    public final int supportsFormat(ResponseType format) {
        subtitleDecoderFactory.getClass();
        String str = format.sampleMimeType;
        // Every MIME type that the decoder switch handles yields 4 when cryptoType is 0 and 2
        // otherwise. Other types yield 1 when MimeTypeUtil counts them as text, and 0 if not.
        if (!"text/vtt".equals(str) && !"text/x-ssa".equals(str)) {
            if (!"application/ttml+xml".equals(str) && !"application/x-mp4-vtt".equals(str) && !"application/x-subrip".equals(str) && !"application/x-quicktime-tx3g".equals(str) && !"application/cea-608".equals(str) && !"application/x-mp4-cea-608".equals(str) && !"application/cea-708".equals(str) && !"application/dvbsubs".equals(str) && !"application/pgs".equals(str) && !"text/x-exoplayer-cues".equals(str)) {
                if (MimeTypeUtil.isText(format.sampleMimeType)) return BaseRenderer.createCapabilities(1, 0, 0);
                else return BaseRenderer.createCapabilities(0, 0, 0);
            }
        }
        return BaseRenderer.createCapabilities(format.cryptoType == 0 ? 4 : 2, 0, 0);
    }

    @Override
    public final boolean isEnded() {
        return outputStreamEnded;
    }

    @Override
    public final boolean isReady() {
        // Reports ready in every state, so subtitles never block playback.
        return true;
    }

    /**
     * Order matters for listeners: the cue-list event goes out first, then currentCueGroup is
     * stored on the controller, and only then is the whole-group event sent, so handlers of the
     * second event see the new group.
     */
    public final void dispatchOutput(CueGroup cueGroup) {
        SurfaceListener surfaceListener = output;
        surfaceListener.controller.listeners.sendEvent(27, new TaskDispatcher(cueGroup.cues, 10));
        surfaceListener.controller.currentCueGroup = cueGroup;
        surfaceListener.controller.listeners.sendEvent(27, new TaskDispatcher(cueGroup, 11));
    }
}
