// Stand-in for kotlinx.coroutines' ScopeCoroutine under the R8 name the code uses
// (coroutines.internal.s): the coroutine that a block started in place completes. P(state) is
// makeCompletingOnce (it records the final state and answers it, or s7.H_2.e_2 while children still
// run); e0() is afterCompletionUndispatched (nothing is left to resume when the block finished in
// place).
package coroutines.internal;

import kotlin.coroutines.Continuation;

public abstract class s implements Continuation<Object> {
    private Object finalState;
    private boolean completed;

    public Object P(Object proposedUpdate) {
        if (!completed) {
            completed = true;
            finalState = proposedUpdate;
        }
        return finalState;
    }

    public void e0() {
    }
}
