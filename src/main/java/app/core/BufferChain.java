/*
 * Runs input bytes through a chain of stages, each stage reading the output buffer of the stage
 * before it. collectActive must run first: it flushes every stage, keeps only the active ones, and
 * records each one's output buffer in outputs at the same index as in activeStages. pump then
 * feeds stage i from outputs[i-1], or stage 0 from the caller's input, and repeats full passes
 * until a pass moves no bytes. isDone reports whether the last stage has finished and been
 * drained. Equality and hash depend only on the configured StageList, not on the active subset or
 * the buffers.
 */
package app.core;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class BufferChain {
    /**
     * Stages that reported active at the last collectActive; position i matches outputs[i].
     */
    public final ArrayList activeStages = new ArrayList();
    /**
     * isDone needs this to be true as well as the last stage finishing; collectActive clears it.
     */
    public boolean finished;
    public ByteBuffer[] outputs;
    public final StageList stages;

    public BufferChain(StageList stageList) {
        this.stages = stageList;
        this.outputs = new ByteBuffer[0];
        HolderType holderType = HolderType.INSTANCE;
        this.finished = false;
    }

    public final void collectActive() {
        this.activeStages.clear();
        this.finished = false;
        int i = 0;
        while (i < this.stages.size()) {
            Stage stage = (Stage) this.stages.get(i);
            stage.flush();
            if (stage.isActive()) {
                this.activeStages.add(stage);
            }
            i++;
        }
        // The array is sized after filtering, so lastIndex() is activeStages.size() - 1. With no
        // active stages that is -1, and the fill loop below does nothing.
        this.outputs = new ByteBuffer[this.activeStages.size()];
        int i2 = 0;
        while (i2 <= lastIndex()) {
            this.outputs[i2] = ((Stage) this.activeStages.get(i2)).output();
            i2++;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BufferChain)) {
            return false;
        }
        StageList other2 = ((BufferChain) other).stages;
        boolean result;
        if (this.stages.size() == other2.size()) {
            result = true;
        } else {
            result = false;
        }
        if (!result) {
            return false;
        }
        int i = 0;
        while (i < this.stages.size()) {
            // Stages are compared by identity, so two chains are equal only when they hold the
            // same stage objects in the same order.
            if (this.stages.get(i) != other2.get(i)) {
                return false;
            }
            i++;
        }
        return true;
    }

    public final boolean hasActive() {
        return !this.activeStages.isEmpty();
    }

    public final boolean isDone() {
        // With no active stages lastIndex() is -1 and get(-1) throws, so check hasActive before
        // calling this.
        if (this.finished && ((Stage) this.activeStages.get(lastIndex())).isFinished() && !this.outputs[lastIndex()].hasRemaining()) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.stages.hashCode();
    }

    public final int lastIndex() {
        return this.outputs.length - 1;
    }

    public final void pump(ByteBuffer input) {
        boolean progress = true;
        while (progress) {
            int i = 0;
            progress = false;
            while (i <= lastIndex()) {
                // A stage is fed only once its previous output has been fully consumed downstream;
                // a stage that still has pending output is skipped on this pass.
                if (!this.outputs[i].hasRemaining()) {
                    Stage stage = (Stage) this.activeStages.get(i);
                    if (stage.isFinished()) {
                        // A finished stage whose output is drained tells the stage after it that
                        // the stream ended, unless it is the last stage.
                        if (!this.outputs[i].hasRemaining() && i < lastIndex()) {
                            ((Stage) this.activeStages.get(i + 1)).queueEndOfStream();
                        }
                    } else {
                        // Stage 0 reads the caller's input while it has bytes and the shared empty
                        // buffer after that, so it can still be driven to emit output once the
                        // input runs out.
                        ByteBuffer source = i > 0 ? this.outputs[i - 1] : input.hasRemaining() ? input : Stage.EMPTY;
                        long before = source.remaining();
                        stage.process(source);
                        this.outputs[i] = stage.output();
                        // A pass counts as progress if the stage consumed bytes or produced
                        // output. The outer loop ends on the first pass with neither, for example
                        // when every stage is waiting on an empty source.
                        if (before - source.remaining() > 0 || this.outputs[i].hasRemaining()) {
                            progress = true;
                        }
                    }
                }
                i++;
            }
        }
    }
}
