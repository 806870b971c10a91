/*
 * Exposes only the first length bytes of a byte array as a ByteArrayString, with the constructor
 * checking that length against the array size.
 */
package app.core;

public final class BoundedByteString extends ByteArrayString {
    public final int length;

    public BoundedByteString(int i, byte[] bArr) {
        super(bArr);
        ByteArrayString.checkRange(0, i, bArr.length);
        this.length = i;
    }

    @Override
    public final byte byteAt(int i) {
        // No bounds check against length here, unlike checkedByteAt.
        return this.bytes[i];
    }

    @Override
    public final byte checkedByteAt(int i) {
        int i2 = this.length;
        // The OR is negative exactly when i < 0 or i >= length. For length 4 and i = 4, 4 - 5 =
        // -1, so the "Index > length" branch throws.
        if (((i2 - (i + 1)) | i) < 0) {
            if (i >= 0) {
                throw new ArrayIndexOutOfBoundsException(Interpolation.join(i, i2, "Index > length: ", ", "));
            }
            throw new ArrayIndexOutOfBoundsException(HashBuilder.concat("Index < 0: ", i));
        }
        return this.bytes[i];
    }

    @Override
    public final int size() {
        return this.length;
    }
}
