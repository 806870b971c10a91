/*
 * ChaCha20 block primitives: the sigma constants, the quarter round, and twenty rounds applied in
 * place to a 16-word state. The little-endian byte-to-int converter builds the constants.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public abstract class ChaCha20Core {

    // Little-endian words of the ASCII text "expand 32-byte k".
    public static final int[] SIGMA = intsFromLittleEndian(
            new byte[]{'e', 'x', 'p', 'a', 'n', 'd', ' ', '3', '2', '-', 'b', 'y', 't', 'e', ' ', 'k'});

    /**
     * Each pass does four column rounds and then four diagonal rounds, so 10 passes give 20
     * rounds. x must hold at least 16 words and is changed in place.
     */
    public static void doubleRounds(final int[] x) {
        for (int i = 0; i < 10; i++) {
            quarterRound(0, 4, 8, 12, x);
            quarterRound(1, 5, 9, 13, x);
            quarterRound(2, 6, 10, 14, x);
            quarterRound(3, 7, 11, 15, x);
            quarterRound(0, 5, 10, 15, x);
            quarterRound(1, 6, 11, 12, x);
            quarterRound(2, 7, 8, 13, x);
            quarterRound(3, 4, 9, 14, x);
        }
    }

    /**
     * Additions wrap modulo 2^32 through int overflow, as ChaCha20 needs; the rotation amounts are
     * 16, 12, 8 and 7.
     */
    public static void quarterRound(int a, int b, int c, int d, final int[] tmp) {
        tmp[a] += tmp[b];
        tmp[d] = Integer.rotateLeft(tmp[d] ^ tmp[a], 16);

        tmp[c] += tmp[d];
        tmp[b] = Integer.rotateLeft(tmp[b] ^ tmp[c], 12);

        tmp[a] += tmp[b];
        tmp[d] = Integer.rotateLeft(tmp[d] ^ tmp[a], 8);

        tmp[c] += tmp[d];
        tmp[b] = Integer.rotateLeft(tmp[b] ^ tmp[c], 7);
    }

    /**
     * Reads floor(length / 4) ints and drops any trailing bytes beyond a multiple of 4. Example:
     * the 16-byte sigma text gives 4 words.
     */
    public static int[] intsFromLittleEndian(final byte[] data) {
        final IntBuffer intBuffer = ByteBuffer
                .wrap(data)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asIntBuffer();
        int[] result = new int[intBuffer.remaining()];
        intBuffer.get(result);
        return result;
    }
}
