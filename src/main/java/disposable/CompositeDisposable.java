/*
 * Holds a growing group of Disposable objects in an open-addressed hash table and releases them
 * together. Adding, removing and disposing all synchronize on this instance. The volatile disposed
 * flag is checked first, so a finished container skips the lock. Once disposed, the container
 * stays disposed: later additions are disposed at once instead of stored.
 */
package disposable;

import D6.g;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;

import r6.c;

import g6.a_2;

public final class CompositeDisposable implements Disposable, a_2 {
    public g set;
    public volatile boolean disposed;

    @Override // disposable.Disposable
    public final void dispose() {
        g set2;
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    // The flag is set and the table detached inside the lock, so the container
                    // disposes its members only once, and does so outside the lock.
                    this.disposed = true;
                    set2 = this.set;
                    this.set = null;
                } else {
                    return;
                }
            }
            if (set2 != null) {
                List arrayList = null;
                // Empty slots are null and fail the instanceof test, so only stored entries are
                // disposed. A member that throws does not stop the rest from being disposed.
                for (Object obj : set2.e) {
                    if (obj instanceof Disposable) {
                        try {
                            ((Disposable) obj).dispose();
                        } catch (Throwable th) {
                            a.a_2.d(th);
                            if (arrayList == null) {
                                arrayList = new ArrayList();
                            }
                            arrayList.add(th);
                        }
                    }
                }
                // A single failure is rethrown through c.a; two or more failures are wrapped
                // together in a CompositeException.
                if (arrayList != null) {
                    if (arrayList.size() == 1) {
                        throw c.a((Throwable) arrayList.get(0));
                    }
                    throw new CompositeException(arrayList);
                }
            }
        }
    }

    @Override // g6.a_2
    public final boolean a(Disposable disposable) {
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    g set2 = this.set;
                    if (set2 == null) {
                        // empty hash set with 16 slots and a 0.75 load factor
                        set2 = new g(1);
                        // 15 has 28 leading zeros, so the shift is 4 and the capacity is 16. That
                        // gives b = 15 as the index mask and d = 12.
                        int capacity = 1 << 32 - Integer.numberOfLeadingZeros(15);
                        set2.b = capacity - 1;
                        set2.d = (int) (0.75F * capacity);
                        set2.e = new Object[capacity];
                        this.set = set2;
                    }
                    set2.a(disposable);
                    return true;
                }
            }
        }
        // Reached when already disposed: the argument is disposed immediately, and false tells the
        // caller it was not kept.
        disposable.dispose();
        return false;
    }

    @Override // g6.a_2
    public final boolean b(Disposable disposable) {
        // Disposes only what c actually removed, so an absent entry or an already disposed
        // container leaves the argument untouched.
        if (c(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override // g6.a_2
    public final boolean c(Disposable disposable) {
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            if (!this.disposed) {
                g set2 = this.set;
                if (set2 != null) {
                    Object[] keys = set2.e;
                    int mask = set2.b;
                    int hash = disposable.hashCode() * -1640531527;
                    // Multiplies the hash code, folds its high 16 bits into the low ones, and
                    // masks to the table size. With mask 15, the index is the low four bits, 0 to
                    // 15.
                    int index = (hash ^ hash >>> 16) & mask;
                    Object current = keys[index];
                    if (current != null) {
                        if (!current.equals(disposable)) {
                            // linear probing until the entry or an empty slot is found
                            Object next;
                            do {
                                index = index + 1 & mask;
                                next = keys[index];
                                if (next == null) {
                                    return false;
                                }
                            } while (!next.equals(disposable));
                            set2.c(index, mask, keys);
                        } else {
                            set2.c(index, mask, keys);
                        }
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }
}
