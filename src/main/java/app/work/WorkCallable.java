/*
 * A Callable whose work depends on kind, which is set by the constructor used. The three-string
 * constructor sets kind 0 and calls ActivityResultHandler.resolve, and the Processor constructor
 * sets kind 1 and calls Processor.a.
 */
package app.work;

import androidx.work.impl.Processor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class WorkCallable implements Callable {
    public final Object firstArg;
    public final Serializable secondArg;
    public final String workName;
    public final int kind;

    public WorkCallable(Processor processor, ArrayList serialArray, String workName) {
        this.kind = 1;
        this.firstArg = processor;
        this.secondArg = serialArray;
        this.workName = workName;
    }

    @Override
    public final Object call() {
        // The casts rely on kind matching the constructor: kind 0 holds strings, and any other
        // value takes the Processor branch.
        switch (this.kind) {
            case 0:
                return ActivityResultHandler.resolve(this.workName, (String)this.firstArg, (String)this.secondArg);
            default:
                Processor processor = (Processor)this.firstArg;
                ArrayList s = (ArrayList)this.secondArg;
                return Processor.a(processor, s, this.workName);
        }
    }

    public WorkCallable(String workName, String first, String second) {
        this.kind = 0;
        this.workName = workName;
        this.firstArg = first;
        this.secondArg = second;
    }
}
