/*
 * Keeps a set of objects in one power-of-two array: a scrambled hash picks each value's home slot,
 * collisions move to the next free slot, and a null slot ends a probe run. add and addNotification
 * insert and double the table once size reaches threshold; removeAndShift clears a slot and pulls
 * later run members back so no false gap cuts a run. All three share keys, mask, size and
 * threshold without synchronizing.
 */
package app.rx.internal;

/**
 * Open addressing with Fibonacci hash mapping and linear probing.
 */
public final class ObjectHashSet {

    /**
     * Read only by removeAndShift, which switches on it.
     */
    public final int probeMode;

    /**
     * Contains the values; if a slot of this array is {@code null},
     * there is no value present.
     */
    public Object[] keys;
    /** The mask for wrapping indexes. */
    public int mask;
    /** The current size of the table. */
    public int size;
    /** The threshold to rehash at. */
    public int threshold;

    /**
     * Sets only probeMode; keys stays null and mask and threshold stay 0, so the caller must
     * install a power-of-two array, its length minus one as mask, and a threshold below the length
     * before the first add.
     */
    public ObjectHashSet(int probeMode) {
        this.probeMode = probeMode;
    }

    /**
     * Inserts value unless an equal element is already in its probe run; the scan from the home
     * slot stops at the first equal element, changing nothing, or at the first null slot, storing
     * there.
     */
    public void add(d6.b_2 value) {
            Object[] a = keys;
            int m = mask;
            // The mask keeps only the low bits, e.g. with 16 slots mask 15 maps any mixed hash
            // into 0..15.
            int pos = mix(value.hashCode()) & m;
            Object curr = a[pos];
            if (curr == null) {
                a[pos] = value;
                // Growing at threshold keeps some slot null, which every probe loop needs in order
                // to end.
                if (++size >= threshold) {
                    Object[] b = keys;
                    int fullCapacity = b.length;
                    // Doubling keeps the length a power of two, so newCapacity - 1 is an all-ones
                    // mask; e.g. 16 slots become 32 with mask 31 and threshold 24.
                    int newCapacity = fullCapacity << 1;
                    int newMask = newCapacity - 1;
                    Object[] c = new Object[newCapacity];
                    // Every stored entry is rehashed under the wider mask because its home slot
                    // may change; no equals checks are needed since the entries are already
                    // distinct.
                    for (int j = fullCapacity; j-- != 0;) {
                        Object entry = b[j];
                        if (entry != null) {
                            int p = mix(entry.hashCode()) & newMask;
                            if (c[p] != null) {
                                p = p + 1 & newMask;
                                while (c[p] != null) {
                                    p = p + 1 & newMask;
                                }
                            }
                            c[p] = b[j];
                        }
                    }

                    mask = newMask;
                    threshold = (int) (newCapacity * 0.75f);
                    keys = c;
                }

            } else if (curr.equals(value)) {
                return;
            } else {
                for (;;) {
                    pos = pos + 1 & m;
                    curr = a[pos];
                    if (curr == null) {
                        a[pos] = value;
                        if (++size >= threshold) {
                            Object[] b = keys;
                            int fullCapacity = b.length;
                            int newCapacity = fullCapacity << 1;
                            int newMask = newCapacity - 1;
                            Object[] c = new Object[newCapacity];
                            for (int j = fullCapacity; j-- != 0;) {
                                Object entry = b[j];
                                if (entry != null) {
                                    int p = mix(entry.hashCode()) & newMask;
                                    if (c[p] != null) {
                                        p = p + 1 & newMask;
                                        while (c[p] != null) {
                                            p = p + 1 & newMask;
                                        }
                                    }
                                    c[p] = b[j];
                                }
                            }

                            mask = newMask;
                            threshold = (int) (newCapacity * 0.75f);
                            keys = c;
                        }
                        return;
                    } else if (curr.equals(value)) {
                        return;
                    }
                }
            }
    }
    /**
     * Follows the same steps as add, for a v6.b_2 value.
     */
    public void addNotification(v6.b_2 value) {
        Object[] a = keys;
        int m = mask;
        int pos = mix(value.hashCode()) & m;
        Object curr = a[pos];
        if (curr == null) {
            a[pos] = value;
            if (++size >= threshold) {
                Object[] b = keys;
                int fullCapacity = b.length;
                int newCapacity = fullCapacity << 1;
                int newMask = newCapacity - 1;
                Object[] c = new Object[newCapacity];
                for (int j = fullCapacity; j-- != 0;) {
                    Object entry = b[j];
                    if (entry != null) {
                        int p = mix(entry.hashCode()) & newMask;
                        if (c[p] != null) {
                            p = p + 1 & newMask;
                            while (c[p] != null) {
                                p = p + 1 & newMask;
                            }
                        }
                        c[p] = b[j];
                    }
                }

                mask = newMask;
                threshold = (int) (newCapacity * 0.75f);
                keys = c;
            }

        } else if (curr.equals(value)) {
            return;
        } else {
            for (;;) {
                pos = pos + 1 & m;
                curr = a[pos];
                if (curr == null) {
                    a[pos] = value;
                    if (++size >= threshold) {
                        Object[] b = keys;
                        int fullCapacity = b.length;
                        int newCapacity = fullCapacity << 1;
                        int newMask = newCapacity - 1;
                        Object[] c = new Object[newCapacity];
                        for (int j = fullCapacity; j-- != 0;) {
                            Object entry = b[j];
                            if (entry != null) {
                                int p = mix(entry.hashCode()) & newMask;
                                if (c[p] != null) {
                                    p = p + 1 & newMask;
                                    while (c[p] != null) {
                                        p = p + 1 & newMask;
                                    }
                                }
                                c[p] = b[j];
                            }
                        }

                        mask = newMask;
                        threshold = (int) (newCapacity * 0.75f);
                        keys = c;
                    }
                    return;
                } else if (curr.equals(value)) {
                    return;
                }
            }
        }
    }
    /**
     * Multiplies by a fixed odd constant and folds the high half into the low half, so the low
     * bits kept by the mask depend on every bit of the hash.
     */
    private static int mix(final int x) {
        final int h = x * -1640531527;
        return h ^ h >>> 16;
    }
    /**
     * Removes the entry at the given index and shifts the following entries back if necessary.
     * @param at the removal index
     * @param m the mask
     * @param b the table slots
     */
    public final void removeAndShift(int at, final int m, final Object[] b) {
        // Expects at to be an occupied slot and m and b to be the mask and keys; both branches run
        // the same backward-shift steps.
        switch(probeMode){
        case 0:
            // The count drops once for the removed element; the loops below only move elements.
            size--;
            for (;;) {
                int current = at + 1;
                for (;;) {
                    current &= m;
                    Object bv = b[current];
                    // A null slot ends the run, so the current gap at can be cleared and nothing
                    // else needs to move.
                    if (bv == null) {
                        b[at] = null;
                        return;
                    }
                    int bid = mix(bv.hashCode()) & m;
                    // An element may fill the gap only if its home slot bid does not lie
                    // cyclically in (at, current]; e.g. with m = 7, at = 2, current = 3: bid 2
                    // moves into slot 2, while bid 3 stays and the scan goes on to slot 4.
                    if (at <= current ? at >= bid || bid > current : at >= bid && bid > current) {
                        b[at] = bv;
                        // The moved element's old slot becomes the new gap, and scanning resumes
                        // just after it.
                        at = current;
                        break;
                    }
                    current++;
                }
            }
        default:
        size--;
        for (;;) {
            int current = at + 1;
            for (;;) {
                current &= m;
                Object bv = b[current];
                if (bv == null) {
                    b[at] = null;
                    return;
                }
                int bid = mix(bv.hashCode()) & m;
                if (at <= current ? at >= bid || bid > current : at >= bid && bid > current) {
                    b[at] = bv;
                    at = current;
                    break;
                }
                current++;
            }
        }
    }
    }
}
