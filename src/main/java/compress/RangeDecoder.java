package compress;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The LZMA range decoder: reads the compressed stream and decodes bits against adaptive 11-bit
 * probabilities. A stream starts with a zero byte and the four bytes of the first code.
 */
public final class RangeDecoder {
    private static final int BIT_MODEL_TOTAL = 1 << 11;
    private static final int MOVE_BITS = 5;
    private static final int TOP_MASK = 0xFF000000;

    private final InputStream in;
    private int range = 0xFFFFFFFF;
    private int code;

    public RangeDecoder(InputStream in) throws IOException {
        this.in = in;
        if (readByte() != 0) {
            throw new IOException("Corrupt LZMA range coder stream");
        }
        for (int i = 0; i < 4; i++) {
            code = (code << 8) | readByte();
        }
    }

    /** Sets every probability to one half. */
    public static void initBitModels(short[] probs) {
        Arrays.fill(probs, (short) (BIT_MODEL_TOTAL >>> 1));
    }

    public int decodeBit(short[] probs, int index) throws IOException {
        int prob = probs[index];
        int bound = (range >>> 11) * prob;
        int bit;
        // Unsigned comparison of code and bound.
        if ((code ^ 0x80000000) < (bound ^ 0x80000000)) {
            range = bound;
            probs[index] = (short) (prob + ((BIT_MODEL_TOTAL - prob) >>> MOVE_BITS));
            bit = 0;
        } else {
            range -= bound;
            code -= bound;
            probs[index] = (short) (prob - (prob >>> MOVE_BITS));
            bit = 1;
        }
        if ((range & TOP_MASK) == 0) {
            code = (code << 8) | readByte();
            range <<= 8;
        }
        return bit;
    }

    /** Decodes log2(probs.length) bits, highest first, and returns them as a number. */
    public int decodeBitTree(short[] probs) throws IOException {
        int symbol = 1;
        do {
            symbol = (symbol << 1) | decodeBit(probs, symbol);
        } while (symbol < probs.length);
        return symbol - probs.length;
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("Unexpected end of LZMA stream");
        }
        return b;
    }
}
