package lazy.holders;

import java.util.concurrent.Callable;

/*
Returns the shared instance held by the holder class selected by type
 */
public final class SingletonSupplier implements Callable<Object> {

    public final int type;

    public SingletonSupplier(int type) {
        this.type = type;
    }

    @Override
    public Object call() {

        Object result;
        // Reading a holder's static field initializes only that holder class, so each call builds
        // at most the selected object, and only on its first use.
        switch (this.type) {
            case 0 -> result = SharedEngineHolder.sharedEngine;
            case 1 -> result = SharedMapperHolder.sharedMapper;
            case 2 -> result = SharedCodecHolder.sharedCodec;
            default -> result = SharedParserHolder.sharedParser;
        }

        return result;
    }
}
