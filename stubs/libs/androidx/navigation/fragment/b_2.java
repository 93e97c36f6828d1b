// Stand-in for an R8-merged lambda class that the code builds as
// androidx.navigation.fragment.b_2(owner, kind) and adds as a lifecycle observer of a fragment's
// view (R8 placed the synthetic class in Navigation's package; navigation-fragment has no such
// class). Its body did not survive: it observes and does nothing (the categories tab already
// unregisters its receiver in onDestroy).
package androidx.navigation.fragment;

import androidx.lifecycle.DefaultLifecycleObserver;

public final class b_2 implements DefaultLifecycleObserver {
    private final Object owner;
    private final int kind;

    public b_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
