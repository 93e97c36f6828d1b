/*
 * Decoder state for when no block data remains. It reports nothing available and no data, returns
 * state 1 and lets only zero-length reads through, returning 0. Any other read throws
 * IllegalStateException.
 */
package app.deflate64;

import app.chat.DecoderState;

public final class EndOfBlockStream extends DecoderState {
    @Override
    public final int available() {
        return 0;
    }

    @Override
    public final boolean hasData() {
        return false;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) {
        if (length == 0) {
            return 0;
        }
        throw new IllegalStateException("Cannot read in this state");
    }

    @Override
    public final int state() {
        return 1;
    }
}
