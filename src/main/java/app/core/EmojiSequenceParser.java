/*
 * Recognizes emoji sequences by walking a tree of EmojiNode children one codepoint at a time.
 * handleCodepoint moves currentNode down from rootNode while each codepoint is a child. It returns
 * 2 while a sequence stays open, 3 when the sequence ends at a node with metadata (stored in
 * lastMatchedNode), and 1 otherwise. reset puts the walk back at rootNode in state 1.
 */
package app.core;

import java.nio.ByteBuffer;

public final class EmojiSequenceParser {
    public EmojiNode currentNode;
    public EmojiNode lastMatchedNode;
    public int sequenceLength;
    public final EmojiNode rootNode;
    public int state;
    public int lastCodepoint = 0;

    public EmojiSequenceParser(EmojiNode root) {
        this.state = 1;
        this.rootNode = root;
        this.currentNode = root;
    }

    public final int handleCodepoint(int i) {
        EmojiNode child = (EmojiNode) this.currentNode.children.get(i);
        int i2 = 1;
        if (this.state == 2) {
            if (child != null) {
                this.currentNode = child;
                this.sequenceLength++;
                i2 = 2;
            } else if (i == 65038) {
                reset();
            } else if (i != 65039) {
                if (this.currentNode.metadata == null) {
                    reset();
                } else {
                    int i3 = this.sequenceLength;
                    // A one-codepoint sequence matches only if isEmojiPresentation agrees, while a
                    // longer sequence matches at any node that has metadata.
                    if (i3 == 1) {
                        if (!isEmojiPresentation()) {
                            reset();
                        } else {
                            this.lastMatchedNode = this.currentNode;
                            reset();
                            i2 = 3;
                        }
                    } else {
                        this.lastMatchedNode = this.currentNode;
                        reset();
                        i2 = 3;
                    }
                }
            } else {
                i2 = 2;
            }
        } else if (child == null) {
            reset();
        } else {
            this.state = 2;
            this.currentNode = child;
            this.sequenceLength = 1;
            i2 = 2;
        }
        this.lastCodepoint = i;
        return i2;
    }

    public boolean isEmojiPresentation() {
        MetadataTable item = this.currentNode.metadata.getItem();
        int offset = item.fieldOffset(6);
        // lastCodepoint is read before handleCodepoint updates it, so this sees the codepoint
        // before the current one. A missing field 6, or a zero byte there, fails unless that
        // earlier codepoint was 65039.
        if ((offset == 0 || ((ByteBuffer) item.buffer).get(offset + item.position) == 0) && this.lastCodepoint != 65039) {
            return false;
        }
        return true;
    }

    public final void reset() {
        this.state = 1;
        this.currentNode = this.rootNode;
        this.sequenceLength = 0;
    }
}
