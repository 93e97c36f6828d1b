/*
 * Copies an uncompressed Deflate64 block of totalLength bytes. Bits still cached in the bit reader
 * are taken first, one byte at a time; after that, raw bytes are read straight from the input.
 * Every byte is also appended to the decoder's sliding history so that later compressed blocks can
 * copy from it. state() returns 2 while bytes remain and 1 once the block is done.
 */
package app.deflate64;

import app.chat.DecoderState;

import codec.BitReader;

import memory.SlidingMemory;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class StoredBlockStream extends DecoderState {
    public long bytesRead;
    public final Deflate64Decoder decoder;
    public final long totalLength;

    public StoredBlockStream(Deflate64Decoder decoder, long totalLength) {
        this.decoder = decoder;
        this.totalLength = totalLength;
    }

    @Override
    public final int available() throws IOException {
        long remaining = this.totalLength - this.bytesRead;
        BitReader reader = this.decoder.bitReader;
        long cachedBits = reader.bitsCached;
        // Whole bytes on hand are the input's available bytes plus the cached bits, capped by what
        // is left of the block. For example, 100 left, 10 bytes available and 16 cached bits give
        // (80 + 16) / 8 = 12.
        return (int) Math.min(remaining, (reader.input.available() * 8L + cachedBits) / 8L);
    }

    @Override
    public final boolean hasData() {
        return this.bytesRead < this.totalLength;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        Deflate64Decoder decoder = this.decoder;
        SlidingMemory memory = decoder.memory;
        int done = 0;
        if (length == 0) {
            return 0;
        }
        // Reads never cross the block end. Once the block is used up, min is 0 and the call
        // returns 0 rather than -1, leaving hasData and state to signal the end.
        int min = (int) Math.min(this.totalLength - this.bytesRead, (long) length);
        int count;
        for (; done < min; done += count) {
            BitReader reader = decoder.bitReader;
            count = 1;
            // Cached bits were taken from the input earlier, so they come before the remaining
            // bytes and must be consumed first.
            if (reader.bitsCached > 0) {
                // drain bits still cached in the reader first
                byte value = (byte) (int) Deflate64Decoder.readBits(reader, 8);
                int target = offset + done;
                byte[] history = (byte[]) memory.buffer;
                int writeIndex = memory.writeIndex;
                history[writeIndex] = value;
                int nextIndex = 0xffff & writeIndex + 1;
                if (!memory.wrapped && nextIndex < writeIndex) {
                    memory.wrapped = true;
                }
                memory.writeIndex = nextIndex;
                buffer[target] = value;
            } else {
                InputStream inputStream = decoder.input;
                int start = offset + done;
                // A short read is allowed: done advances by count, and the loop asks again for the
                // rest.
                count = inputStream.read(buffer, start, min - done);
                if (count == -1) {
                    // End of input before totalLength bytes means the block was cut short.
                    throw new EOFException("Truncated Deflate64 Stream");
                }
                // Bytes read directly into the caller's buffer are then copied into the history,
                // since the input read bypasses it.
                for (int index = start; index < start + count; index++) {
                    byte value = buffer[index];
                    byte[] history = (byte[]) memory.buffer;
                    int writeIndex = memory.writeIndex;
                    history[writeIndex] = value;
                    int nextIndex = writeIndex + 1 & 0xffff;
                    if (!memory.wrapped && nextIndex < writeIndex) {
                        memory.wrapped = true;
                    }
                    memory.writeIndex = nextIndex;
                }
            }
            this.bytesRead += (long) count;
        }
        // When the loop finishes, done equals min, so this is the byte count written.
        return min;
    }

    @Override
    public final int state() {
        return this.bytesRead < this.totalLength ? 2 : 1;
    }
}
