/*
 * Reports the innermost-by-one cause of any uncaught exception to the app's reporter, then passes
 * the original throwable to the wrapped handler when one was supplied.
 */
package app.crash;

import app.logging.AppLogger;

public final class CrashLoggingHandler implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashLoggingHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // Only one level of cause is unwrapped; a deeper chain is reported at its second link.
        Throwable cause = e.getCause();
        AppLogger.reporter.report(cause != null ? cause : e);
        if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
    }
}
