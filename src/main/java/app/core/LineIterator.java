/*
 * Splits a CharSequence into lines, returning each line's text without its terminator. The state
 * field is 0 when the next line is not yet found, 1 when it is found and 2 when the lines have run
 * out. hasNext scans from position to the next '\n' or '\r' and records the line end and the
 * terminator length, and next returns that slice and moves past the terminator. Example: "a\r\nb"
 * gives "a" (end 1, terminator 2, position becomes 3) and then "b" (end 4, terminator -1). A
 * trailing "\n" gives a final empty line, and empty text gives one empty line.
 */
package app.core;

import java.util.Iterator;

public final class LineIterator
implements Iterator,
LineSource {
    public int position;
    public int lineEnd;
    public int state;
    public int delimiterLength;
    public final CharSequence text;

    public LineIterator(CharSequence text) {
        this.text = text;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object next() {
        if (this.hasNext()) {
            this.state = 0;
            int n = this.position;
            // On the last line the terminator length is -1, so position becomes lineEnd - 1. It is
            // never read again, because hasNext stops first.
            this.position = this.delimiterLength + this.lineEnd;
            return this.text.subSequence(n, this.lineEnd).toString();
        }
        // When no line remains, ErrorReporter.reportEndOfInput is called; null is returned only if
        // that call returns.
        ErrorReporter.reportEndOfInput();
        return null;
    }

    @Override
    public final boolean hasNext() {
        int n2 = this.state;
        if (n2 != 0) {
            // A line already found is reused, so repeated hasNext calls neither rescan nor skip
            // lines.
            return n2 == 1;
        }
        // a negative delimiter length marks that the last line was already returned
        if (this.delimiterLength < 0) {
            this.state = 2;
            return false;
        }
        CharSequence charSequence = this.text;
        int n3 = charSequence.length();
        int n = -1;
        int n4 = charSequence.length();
        for (int n5 = this.position; n5 < n4; ++n5) {
            char c = charSequence.charAt(n5);
            if (c == '\n' || c == '\r') {
                // "\r\n" counts as one two-character line break
                n = c == '\r' && n5 + 1 < charSequence.length() && charSequence.charAt(n5 + 1) == '\n' ? 2 : 1;
                n3 = n5;
                break;
            }
        }
        this.state = 1;
        this.delimiterLength = n;
        this.lineEnd = n3;
        return true;
    }
}
