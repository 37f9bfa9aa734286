package burrows.apps.lib.base.ui.activity.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import burrows.apps.lib.base.analytics.AnalyticsExceptionParser;
import burrows.apps.lib.base.analytics.AnalyticsManager;

import com.google.android.gms.analytics.ExceptionReporter;

/**
 * A base activity that defers common functionality across app activities to an
 * application layer.
 */
public class BaseActivity
        extends AppCompatActivity {

    /**
     * Logging below is skipped unless ERROR is loggable for this tag.
     */
    private static final String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make sure the AsyncTask class is loaded
        try {
            // Loading the class here runs its static initialization on the main thread, rather
            // than on whichever thread first touches it.
            Class.forName("android.os.AsyncTask");
        } catch (final Exception e) {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "android.os.AsyncTask" + Log.getStackTraceString(e));
            }
        }

        // Must run before getTracker() is called on the next line.
        AnalyticsManager.initializeAnalyticsTracker(this.getApplicationContext());
        // Wraps the handler that is the default at this point, once, so a crash is reported to the
        // tracker a single time and then still passed on to that handler.
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(handler instanceof ExceptionReporter)
                || !(((ExceptionReporter) handler).getExceptionParser() instanceof AnalyticsExceptionParser)) {
            final ExceptionReporter exceptionReporter = new ExceptionReporter(AnalyticsManager
                    .getTracker(), handler, this);
            exceptionReporter.setExceptionParser(new AnalyticsExceptionParser());
            Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);
        }

        final ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // Zero elevation removes the action bar's shadow.
            actionBar.setElevation(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
