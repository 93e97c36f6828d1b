/*
 * Adapts a Deflate64Decoder to the InputStream read calls. Bulk reads go to decoder.decode, and
 * any RuntimeException from decoding, such as a bad distance, is rethrown as an IOException. When
 * decode returns -1 the decoder is closed and dropped, so later reads return -1 and available
 * returns 0. The single-byte read goes through the bulk read with a one-byte buffer. close shuts
 * the decoder quietly and then the underlying stream.
 */
package app.deflate64;

import streams.DecompressingInputStream;

import util.StringUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class Deflate64InputStream extends DecompressingInputStream {
    public Deflate64Decoder inflater;
    public InputStream input;
    /**
     * Reused by read() so a single-byte read does not allocate.
     */
    public final byte[] singleByte = new byte[1];

    public Deflate64InputStream(InputStream inputStream) {
        this.inflater = new Deflate64Decoder(inputStream);
        input = inputStream;
    }

    @Override
    public final int available() throws IOException {
        Deflate64Decoder decoder = this.inflater;
        if (decoder != null) {
            return decoder.state.available();
        }
        return 0;
    }

    @Override
    public final void close() throws IOException {
        // The underlying stream is closed in the finally block even if closing the decoder fails.
        // Both fields are nulled, so a second close does nothing.
        try {
            Closeable closeable = this.inflater;
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    // closing the decoder quietly
                }
            }
            inflater = null;
        } finally {
            InputStream inputStream = this.input;
            if (inputStream != null) {
                inputStream.close();
                this.input = null;
            }
        }
    }

    @Override
    public final int read() throws IOException {
        while (true) {
            // Loops while zero bytes come back, so a call that decodes nothing is retried until a
            // byte or end of stream arrives.
            int read = read(this.singleByte);
            byte[] bytes = this.singleByte;
            if (read == -1) {
                return -1;
            }
            if (read != 0) {
                if (read == 1) {
                    return bytes[0] & 255;
                }
                // A one-byte buffer can only yield -1, 0 or 1, so any other count is treated as an
                // error.
                throw new IllegalStateException(StringUtils.concat(read, "Invalid return value from read: "));
            }
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // A zero-length read returns 0 without touching the decoder, even after end of stream.
        if (length == 0) {
            return 0;
        }
        Deflate64Decoder decoder = this.inflater;
        if (decoder != null) {
            int count;
            try {
                count = decoder.decode(buffer, offset, length);
            } catch (RuntimeException e) {
                throw new IOException("Invalid Deflate64 input", e);
            }
            // acquires and releases the monitor of the underlying input
            synchronized (this.inflater.bitReader.input) {}
            // At end of stream the decoder is released at once rather than waiting for close; the
            // null check above then answers -1.
            if (count == -1) {
                Closeable closeable = this.inflater;
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (IOException e) {
                        // closing the decoder quietly
                    }
                }
                inflater = null;
            }
            return count;
        } else {
            return -1;
        }
    }
}
