/*
 * Robolectric tests of the analytics wiring, with Google Analytics in dry run so hits are read
 * back from its log instead of being sent. One test checks that BaseActivity installs an exception
 * reporter as the default handler, and installs it only once. The reporter must log a crash hit
 * and then pass the throwable on to the handler that was there before. The other test checks that
 * AnalyticsManager keeps one tracker and logs event and screen-view hits.
 */
package burrows.apps.lib.base.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import burrows.apps.lib.base.ui.activity.base.BaseActivity;

import com.google.android.gms.analytics.ExceptionReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Captured when the test object is built, before any test replaces it, so tearDown can restore
     * it and later tests in the same JVM keep the runner's handler.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void setUp() {
        // Dry run has to be on before any tracker is made, so it is switched on ahead of each
        // test.
        DryRunHits.start();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(this.original);
    }

    @Test
    public void activityReportsACrashThenHandsItToThePreviousHandler() throws Exception {
        final List<Throwable> handled = new ArrayList<>();
        // The recorder is installed before the activity starts, so the reporter BaseActivity
        // installs wraps it as the previous handler.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread thread, final Throwable throwable) {
                handled.add(throwable);
            }
        });
        final ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        // An AppCompat theme is set before setup so the activity can build its support action bar.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        final AppCompatActivity activity = controller.setup().get();
        assertEquals(0f, activity.getSupportActionBar().getElevation(), 0f);

        final Thread.UncaughtExceptionHandler reporter = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(reporter instanceof ExceptionReporter);
        // A second activity must find the reporter already installed and leave it in place;
        // assertSame checks that the default handler is still the same object.
        Robolectric.buildActivity(BaseActivity.class).setup();
        assertSame("a second screen wraps no second reporter", reporter, Thread.getDefaultUncaughtExceptionHandler());
        final IllegalStateException crash = new IllegalStateException("boom");
        // Calling the reporter directly, with a made-up thread, runs crash reporting without
        // killing the test thread.
        reporter.uncaughtException(new Thread("worker"), crash);

        // The expected description is the exception's toString, then " at " and its top stack
        // frame. That frame lies in this method, where the exception was created.
        DryRunHits.assertSent("t=exception", "exd=java.lang.IllegalStateException: boom at "
                + AnalyticsTest.class.getName() + ".activityReportsACrash");
        // Exactly one throwable reached the recorder, and it is the crash object itself, so the
        // reporter forwarded it unchanged.
        assertEquals(1, handled.size());
        assertSame(crash, handled.get(0));
    }

    @Test
    public void oneTrackerSendsEventsAndScreenViews() throws Exception {
        AnalyticsManager.initializeAnalyticsTracker(RuntimeEnvironment.getApplication());
        final Object tracker = AnalyticsManager.getTracker();
        // A second initialisation must keep the first tracker.
        AnalyticsManager.initializeAnalyticsTracker(RuntimeEnvironment.getApplication());
        assertSame(tracker, AnalyticsManager.getTracker());

        AnalyticsManager.sendEvent("Navigation Menu", "Click", "Home");
        DryRunHits.assertSent("t=event", "ec=Navigation Menu", "ea=Click", "el=Home");
        AnalyticsManager.sendScreenView("About");
        DryRunHits.assertSent("t=screenview", "cd=About");
    }

}
