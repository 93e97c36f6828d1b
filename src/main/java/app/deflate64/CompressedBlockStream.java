/*
 * Decodes one Huffman-coded Deflate64 block into the caller's buffer. The literal and distance
 * trees are built once from the code-length arrays. Each symbol below 256 is a literal byte,
 * written both to the output and to the decoder's sliding history. Symbol 256 ends the block.
 * Higher symbols give a length and distance; those bytes are copied from the history into the
 * window array and back into the history, and only as many as fit are handed out. The rest stays
 * in the window and is served first by the next read.
 */
package app.deflate64;

import app.chat.DecoderState;

import codec.BitReader;
import codec.Numbers;

import memory.SlidingMemory;

import util.StringUtils;

import java.io.IOException;

public final class CompressedBlockStream extends DecoderState {
    /**
     * window[position..bufferLength) holds copied bytes not yet returned to a caller.
     */
    public int bufferLength;
    public final Deflate64Decoder decoder;
    public boolean finished;
    public final HuffmanTree distanceTable;
    public final HuffmanTree literalTable;
    public int position;
    /**
     * Starts empty, grows to the largest copy length seen and is then reused without shrinking.
     */
    public byte[] window;
    /**
     * Reported by state() until the end-of-block symbol is read.
     */
    public final int totalLength;

    public CompressedBlockStream(Deflate64Decoder decoder, int totalLength, int[] literalLengths, int[] distanceLengths) {
        this.decoder = decoder;
        this.window = Numbers.EMPTY_BYTES;
        this.totalLength = totalLength;
        this.literalTable = Deflate64Decoder.buildTree(literalLengths);
        this.distanceTable = Deflate64Decoder.buildTree(distanceLengths);
    }

    @Override
    public final int available() {
        // Counts only buffered copy bytes, not bytes that could still be decoded from the input.
        return this.bufferLength - this.position;
    }

    @Override
    public final boolean hasData() {
        return !this.finished;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (this.finished) {
            return -1;
        }
        // Bytes left from an earlier copy go out first. For example, if a 10-byte copy has handed
        // out 4 and the caller now asks for 3, the 3 are taken and position moves to 7.
        int pending = this.bufferLength - this.position;
        int done;
        if (pending > 0) {
            done = Math.min(length, pending);
            System.arraycopy(this.window, this.position, buffer, offset, done);
            this.position += done;
        } else {
            done = 0;
        }
        int next;
        // done may advance by more than one per step after a copy, but never past length, because
        // each copy hands out at most length - done bytes.
        for (; done < length; done = next) {
            Deflate64Decoder decoder = this.decoder;
            BitReader bits = decoder.bitReader;
            SlidingMemory memory = decoder.memory;
            byte[] history = (byte[]) memory.buffer;
            int symbol = Deflate64Decoder.nextSymbol(bits, this.literalTable);
            if (symbol < 256) {
                // literal byte
                next = done + 1;
                int target = done + offset;
                byte value = (byte) symbol;
                int writeIndex = memory.writeIndex;
                history[writeIndex] = value;
                // The mask keeps history indices in 0..65535, so 65535 + 1 becomes 0. wrapped is
                // set the first time the index moves backwards, marking that the whole history has
                // been written once.
                int nextIndex = writeIndex + 1 & 0xffff;
                if (!memory.wrapped && nextIndex < writeIndex) {
                    memory.wrapped = true;
                }
                memory.writeIndex = nextIndex;
                buffer[target] = value;
            } else {
                if (symbol <= 256) {
                    // end of block
                    this.finished = true;
                    // May return fewer than length bytes; finished makes every later non-empty
                    // read return -1.
                    return done;
                }
                short[] lengthTable = Deflate64Decoder.LENGTH_TABLE;
                // Length symbols start at 257, so they index LENGTH_TABLE from 0. Each entry packs
                // a base length above bit 5 and an extra-bit count in its low 5 bits; for example,
                // an entry of 100 gives base 3 plus 4 extra bits read from the input.
                symbol -= 257;
                short lengthCode = lengthTable[symbol];
                int copyLength = Numbers.add(lengthCode >>> 5, Deflate64Decoder.readBits(decoder.bitReader, lengthCode & 0x1f));
                int distanceSymbol = Deflate64Decoder.nextSymbol(decoder.bitReader, this.distanceTable);
                int distanceCode = Deflate64Decoder.DISTANCE_TABLE[distanceSymbol];
                // Distance entries pack the same way with a 4-bit split; for example, an entry of
                // 37 gives base 2 plus 5 extra bits.
                int distance = Numbers.add(distanceCode >>> 4, Deflate64Decoder.readBits(decoder.bitReader, distanceCode & 0xf));
                if (this.window.length < copyLength) {
                    this.window = new byte[copyLength];
                }
                this.bufferLength = copyLength;
                this.position = 0;
                byte[] copy = this.window;
                if (distance > history.length) {
                    throw new IllegalStateException(StringUtils.concat(distance, "Illegal distance parameter: "));
                }
                int writeIndex = memory.writeIndex;
                // The read start is masked like the write index. For example, writeIndex 5 and
                // distance 10 gives 65531; before the history has wrapped, that lies at or after
                // writeIndex, so it would read bytes never written and is rejected.
                int readIndex = writeIndex - distance & 0xffff;
                if (!memory.wrapped && readIndex >= writeIndex) {
                    throw new IllegalStateException(StringUtils.concat(distance, "Attempt to read beyond memory: dist="));
                }
                int copied = 0;
                // The copy goes byte by byte so that a distance shorter than the length repeats
                // recent output. For example, distance 1 and length 4 writes the last byte four
                // times, since each written byte is read again on the next step.
                while (copied < copyLength) {
                    byte value = history[readIndex];
                    int current = memory.writeIndex;
                    history[current] = value;
                    int nextIndex = current + 1 & 0xffff;
                    if (!memory.wrapped && nextIndex < current) {
                        memory.wrapped = true;
                    }
                    memory.writeIndex = nextIndex;
                    copy[copied] = value;
                    copied++;
                    int nextRead = readIndex + 1 & 0xffff;
                    if (!memory.wrapped && nextRead < readIndex) {
                        memory.wrapped = true;
                    }
                    readIndex = nextRead;
                }
                // Only what fits in the caller's buffer is copied out; position keeps track of the
                // remainder for the next call.
                int target = offset + done;
                int left = length - done;
                int buffered = this.bufferLength - this.position;
                int min;
                if (buffered > 0) {
                    min = Math.min(left, buffered);
                    System.arraycopy(this.window, this.position, buffer, target, min);
                    this.position += min;
                } else {
                    min = 0;
                }
                next = min + done;
            }
        }
        return done;
    }

    @Override
    public final int state() {
        return this.finished ? 1 : this.totalLength;
    }
}
