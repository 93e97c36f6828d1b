package decoder;

import compress.RangeDecoder;

/**
 * An LZMA frame's decoder state that its length decoder (app.binding.MultiStateBinding kind 15)
 * reads: the range decoder over the frame's compressed bytes.
 */
public final class FrameDecoder {
    public final RangeDecoder rangeDecoder;

    public FrameDecoder(RangeDecoder rangeDecoder) {
        this.rangeDecoder = rangeDecoder;
    }
}
