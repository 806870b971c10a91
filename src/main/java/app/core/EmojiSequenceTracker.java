/*
 * Walks a trie of code-point sequences one code point at a time to find where a known sequence
 * ends. step moves currentNode down from rootNode while matches continue, and reset returns it to
 * the root in state 1. When a sequence with metadata stops matching, the reached node is left in
 * pendingBase for the caller.
 */
package app.core;

import android.util.SparseArray;

import java.nio.ByteBuffer;

public final class EmojiSequenceTracker {
    public final EmojiTrieNode rootNode;
    public EmojiTrieNode currentNode;
    public int count;
    public int state = 1;
    public int lastCodePoint;
    public EmojiTrieNode pendingBase;

    public EmojiSequenceTracker(EmojiTrieNode root) {
        this.rootNode = root;
        this.currentNode = root;
    }

    /**
     * Returns 1 when nothing is matched and 2 when codePoint extends or stays inside a match;
     * U+FE0F is absorbed without moving the node or the count. Returns 3 when a match ended before
     * codePoint, which is then not consumed. A one-code-point match counts only if
     * isFollowedBySelector agrees. For example, X, U+FE0F, Y gives 2, 2, 3 if X is a root child
     * with metadata and no children.
     */
    public final int step(int codePoint) {
        SparseArray children = currentNode.children;
        EmojiTrieNode target = children == null ? null : (EmojiTrieNode) children.get(codePoint);
        int result = 1;
        if (state != 2) {
            if (target != null) {
                state = 2;
                currentNode = target;
                count = 1;
                result = 2;
            } else {
                reset();
            }
        } else if (target != null) {
            currentNode = target;
            ++count;
            result = 2;
        } else if (codePoint == 65038) {
            // text variation selector (U+FE0E)
            reset();
        } else if (codePoint == 65039) {
            // emoji variation selector (U+FE0F)
            result = 2;
        } else if (currentNode.metadata == null) {
            reset();
        } else {
            if (count == 1) {
                if (isFollowedBySelector()) {
                    pendingBase = currentNode;
                    reset();
                    result = 3;
                } else {
                    reset();
                }
            } else {
                pendingBase = currentNode;
                reset();
                result = 3;
            }
        }

        // Recorded on every path, resets included, so isFollowedBySelector sees the code point
        // just before the current one.
        lastCodePoint = codePoint;
        return result;
    }

    public final boolean isFollowedBySelector() {
        MetadataTable table = currentNode.metadata.getMetadataItem();
        // An offset of 0 means the entry lacks this field, so only a preceding U+FE0F can qualify
        // the single code point.
        int offset = table.offsetOf(6);
        if (offset != 0 && ((ByteBuffer) table.buffer).get(offset + table.position) != 0) {
            return true;
        } else {
            return lastCodePoint == 65039;
        }
    }

    public final void reset() {
        state = 1;
        currentNode = rootNode;
        count = 0;
    }
}
