package burrows.apps.lib.base.analytics;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * Test helper: Google Analytics in dry run, whose hits are read back from its log.
 */
public final class DryRunHits {

    private DryRunHits() {
    }

    /** Call before the library makes its tracker: hits are logged and never sent. */
    public static void start() {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(app).declareActionUnbindable("com.google.android.gms.analytics.service.START");
        GoogleAnalytics.getInstance(app).setDryRun(true);
    }

    /** Waits for a hit whose log line holds every part. */
    public static void assertSent(final String... parts) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
                int found = 0;
                while (found < parts.length && item.msg.contains(parts[found])) {
                    found++;
                }
                if (found == parts.length && item.msg.contains("Would have sent hit")) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        fail("no hit with " + Arrays.toString(parts) + " in " + ShadowLog.getLogsForTag("GAv4"));
    }

}
