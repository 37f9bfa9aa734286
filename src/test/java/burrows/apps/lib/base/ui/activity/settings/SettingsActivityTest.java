package burrows.apps.lib.base.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import burrows.apps.lib.base.R;
import burrows.apps.lib.base.analytics.DryRunHits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static final String PACKAGE = "burrows.apps.lib.base";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        DryRunHits.start();
    }

    @Test
    public void aboutScreenFillsItsPreferencesAndUpFinishes() {
        final SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Settings", toolbar.getTitle());
        final PreferenceScreen screen = preferences(activity);
        assertEquals("1.0.0", screen.findPreference("app_version").getSummary());
        // The year is read at run time so the expected text follows the clock; it differs only if
        // the year changes between activity setup and this line.
        assertEquals("Copyright © 2011-" + Calendar.getInstance().get(Calendar.YEAR),
                screen.findPreference("copyright").getTitle());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE,
                screen.findPreference("rate_app").getIntent().getDataString());
        final Intent facebook = screen.findPreference("website_facebook").getIntent();
        assertEquals("http://facebook.com/sampleapps", facebook.getDataString());
        // With no Facebook app installed, the intent carries the plain URL and names no package.
        assertNull(facebook.getPackage());

        // Clicking the toolbar's navigation button, the up arrow, must finish the activity.
        navigationButton(toolbar).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookOpensInTheInstalledApp() {
        final PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = true;
        // The package is installed before the activity is set up, so it is already present when
        // the preferences are filled.
        shadowOf(this.app.getPackageManager()).installPackage(info);

        final Intent facebook = preferences(Robolectric.setupActivity(SettingsActivity.class))
                .findPreference("website_facebook").getIntent();
        assertEquals("fb://facewebmodal/f?href=http://facebook.com/sampleapps", facebook.getDataString());
        assertEquals("com.facebook.katana", facebook.getPackage());
    }

    @Test
    public void licencesRowOpensTheLicenceNotices() {
        final SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        final PreferenceScreen screen = preferences(activity);
        final ListView list = (ListView) fragment(activity).getView().findViewById(android.R.id.list);
        // The row's position is found by matching the Preference object in the root adapter, so
        // the test does not depend on a fixed index. performItemClick at that position runs the
        // screen's click handling.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == screen.findPreference("open_source_licenses")) {
                list.performItemClick(null, i, i);
            }
        }
        final Intent intent = shadowOf(this.app).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), intent.getComponent().getClassName());

        // The intent SettingsActivity started is reused to build LicenseActivity, just as the
        // system would launch it.
        final LicenseActivity licenses = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();
        assertEquals("Open Source Licenses", ((Toolbar) licenses.findViewById(R.id.toolbar)).getTitle());
        // Matches LicenseActivity's view order: the ScrollView is the content frame's first child,
        // and the TextView is its only child.
        final ScrollView scroll = (ScrollView) ((ViewGroup) licenses.findViewById(R.id.content_frame)).getChildAt(0);
        final String notices = ((TextView) scroll.getChildAt(0)).getText().toString();
        assertTrue(notices, notices.contains("Android Support Library") && notices.contains("Apache License")
                && notices.contains("Google Play services"));
    }

    @Test
    public void eachResumeSendsTheScreenView() throws Exception {
        final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class);
        controller.setup();
        DryRunHits.assertSent("t=screenview", "cd=SettingsActivity - onResume");
        // The log is cleared so the second assertSent can match only a hit from this resume, not
        // the one sent during setup.
        ShadowLog.clear();
        // Pausing and then resuming runs onResume a second time.
        controller.pause().resume();
        DryRunHits.assertSent("t=screenview", "cd=SettingsActivity - onResume");
    }

    private static PreferenceFragment fragment(final SettingsActivity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static PreferenceScreen preferences(final SettingsActivity activity) {
        return fragment(activity).getPreferenceScreen();
    }

    private static View navigationButton(final Toolbar toolbar) {
        // The first ImageButton child is taken to be the navigation button Toolbar makes once it
        // has an icon; if there is none, an AssertionError fails the test.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

}
