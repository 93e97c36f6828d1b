/*
 * Holds a lookup table for Huffman decoding. The one-argument constructor keeps only the bit count
 * and sets mask to -1 with no entries. The other allocates 2^(bitCount + extraBits) entries, each
 * a ChatSessionManager pointing back to this tree, with mask covering the extra bits; for example,
 * bitCount 7 and extraBits 2 give 512 entries and mask 3.
 */
package app.deflate64;

import app.chat.ChatSessionManager;

import tables.TableSource;

public final class HuffmanTree {
    public final int bitCount;
    public int mask;
    public Object source;
    public Object entries;

    public HuffmanTree(int bitCount) {
        this.mask = -1;
        this.bitCount = bitCount;
    }

    public HuffmanTree(TableSource source, int bitCount, int extraBits) {
        this.source = source;
        this.bitCount = bitCount;
        this.mask = (1 << extraBits) - 1;
        this.entries = new ChatSessionManager[(1 << (bitCount + extraBits))];

        for (int index = 0; index < ((ChatSessionManager[]) this.entries).length; index++) {
            ((ChatSessionManager[]) this.entries)[index] = new ChatSessionManager(this);
        }
    }
}
