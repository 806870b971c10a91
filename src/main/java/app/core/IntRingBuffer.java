/*
 * Growable circular queue of ints: values are written after tail and read from head, and indices
 * wrap by masking against a power-of-two capacity that starts at 16 and doubles when full. enqueue
 * and push behave alike, as do take and poll, so the buffer stays first-in first-out whichever
 * pair is used.
 */
package app.core;

public final class IntRingBuffer {
    public int[] elements;
    /**
     * Always capacity minus one; the masking only works while the capacity is a power of two,
     * which doubling from 16 keeps.
     */
    public int mask;
    public int head = 0;
    /**
     * Starts at -1 so the first write lands at (-1 + 1) & 15 = 0.
     */
    public int tail = -1;
    public int size = 0;

    public IntRingBuffer(int i) {
        switch (i) {
            case 1:
                this.elements = new int[16];
                this.mask = this.elements.length - 1;
                break;
            default:
                this.elements = new int[16];
                this.mask = this.elements.length - 1;
                break;
        }
    }

    public final void enqueue(int i) {
        int i2 = this.size;
        int[] iArr = this.elements;
        if (i2 == iArr.length) {
            int length = iArr.length << 1;
            // Doubling past the int range turns the length negative; the error is reported and the
            // value is not added.
            if (length < 0) {
                ErrorReporter.capacityOverflow();
                return;
            }
            int[] iArr2 = new int[length];
            int length2 = iArr.length;
            int i3 = this.head;
            int i4 = length2 - i3;
            // Unrolls the wrapped contents so they start at index 0: with capacity 16 and head 5,
            // slots 5 to 15 go to 0 to 10, slots 0 to 4 go to 11 to 15, and tail becomes 15.
            System.arraycopy(iArr, i3, iArr2, 0, i4);
            System.arraycopy(this.elements, 0, iArr2, i4, this.head);
            this.head = 0;
            this.tail = this.size - 1;
            this.elements = iArr2;
            this.mask = iArr2.length - 1;
        }
        int i5 = (this.tail + 1) & this.mask;
        this.tail = i5;
        this.elements[i5] = i;
        this.size++;
    }

    public final void push(int i) {
        int i2 = this.size;
        int[] iArr = this.elements;
        int length = iArr.length;
        if (i2 == length) {
            int length2 = length + length;
            if (length2 < 0) {
                ErrorReporter.capacityOverflow();
                return;
            }
            int[] iArr2 = new int[length2];
            int length3 = iArr.length;
            int i3 = this.head;
            int i4 = length3 - i3;
            System.arraycopy(iArr, i3, iArr2, 0, i4);
            System.arraycopy(this.elements, 0, iArr2, i4, this.head);
            this.head = 0;
            this.tail = this.size - 1;
            this.elements = iArr2;
            this.mask = iArr2.length - 1;
        }
        int i5 = (this.tail + 1) & this.mask;
        this.tail = i5;
        this.elements[i5] = i;
        this.size++;
    }

    public final int take() {
        if (this.size == 0) {
            // An empty queue reports the error and yields 0 without moving head or size.
            ErrorReporter.emptyQueue();
            return 0;
        }
        int[] iArr = this.elements;
        int i = this.head;
        int i2 = iArr[i];
        this.head = (i + 1) & this.mask;
        this.size--;
        return i2;
    }

    public final int poll() {
        if (this.size == 0) {
            ErrorReporter.emptyQueue();
            return 0;
        }
        int[] iArr = this.elements;
        int i = this.head;
        int i2 = iArr[i];
        this.head = (i + 1) & this.mask;
        this.size--;
        return i2;
    }
}
