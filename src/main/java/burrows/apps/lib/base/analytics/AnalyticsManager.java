/*
 * Keeps one Google Analytics tracker in a static field and sends event and screen-view hits
 * through it. initializeAnalyticsTracker must run before sendEvent or sendScreenView, because both
 * reach the tracker through getTracker, which returns null until then. Initialisation and the
 * getter are synchronized on the class, so the field is written and read under the same lock.
 */
package burrows.apps.lib.base.analytics;

import android.content.Context;

import burrows.apps.lib.base.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the app's one Google Analytics tracker and sends hits through it.
 */
public final class AnalyticsManager {

    /**
     * Null until initializeAnalyticsTracker first runs, then set once; later calls keep this first
     * tracker.
     */
    private static Tracker tracker;

    private AnalyticsManager() {
    }

    /**
     * Makes the tracker once, with the tracking id of R.string.analytics_tracking_id.
     */
    public static synchronized void initializeAnalyticsTracker(final Context context) {
        // A repeat call finds the tracker already set and returns without making another, so every
        // caller shares one tracker.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context)
                    .newTracker(context.getString(R.string.analytics_tracking_id));
        }
    }

    public static synchronized Tracker getTracker() {
        return tracker;
    }

    public static void sendEvent(final String category, final String action, final String label) {
        getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public static void sendScreenView(final String screenName) {
        final Tracker screenTracker = getTracker();
        // The screen name is set on the shared tracker, so it stays in place for later hits sent
        // through it, not just this screen view.
        screenTracker.setScreenName(screenName);
        screenTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
