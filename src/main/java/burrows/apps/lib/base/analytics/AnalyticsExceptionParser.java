package burrows.apps.lib.base.analytics;

import com.google.android.gms.analytics.ExceptionParser;

/**
 * Describes an uncaught exception for the analytics crash hit: the exception, where it was thrown
 * and the thread.
 */
public class AnalyticsExceptionParser
        implements ExceptionParser {

    @Override
    public String getDescription(final String threadName, final Throwable throwable) {
        final StackTraceElement[] trace = throwable.getStackTrace();
        return throwable + (trace.length > 0 ? " at " + trace[0] : "") + " {" + threadName + "}";
    }

}
