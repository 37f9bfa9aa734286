/*
 * Shows the settings and about screen: a toolbar with a back icon, and a preference fragment whose
 * entries open the store page, web and social pages, the license screen and the privacy policy.
 * onCreate runs the inherited setup first, then sets the layout and toolbar, and adds the fragment
 * only on a fresh start. Each resume sends a screen-view event. The fragment fills in preferences
 * from preference_about by key, so every key constant here must match an entry in that resource.
 */
package burrows.apps.lib.base.ui.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;

import burrows.apps.lib.base.R;
import burrows.apps.lib.base.analytics.AnalyticsManager;
import burrows.apps.lib.base.ui.activity.base.BaseMainActivity;
import burrows.apps.lib.base.util.AppUtils;

import java.util.Calendar;

public class SettingsActivity
        extends BaseMainActivity {

    private static final String WEBSITE_BURROWSAPPS = "http://sampleapps.example";

    /**
     * Public, so code outside this class can use it too.
     */
    public static final String WEBSITE_BURROWSAPPS_BLOG = "http://blog.sampleapps.example";

    private static final String WEBSITE_BURROWSAPPS_FACEBOOK =
            "http://facebook.com/sampleapps";

    private static final String WEBSITE_BURROWSAPPS_GOOGLE_PLUS =
            "http://plus.google.com/+sampleapps";

    private static final String WEBSITE_BURROWSAPPS_TWITTER = "http://twitter.com/sampleapps";

    private static final String WEBSITE_BURROWSAPPS_PRIVACY_POLICY =
            "http://www.sampleapps.example/privacy.html";

    /**
     * SettingsFragment appends the current calendar year to this prefix, so the range always ends
     * at the device's present year.
     */
    private static final String COPYRIGHT_2011 = "Copyright © 2011-";

    /**
     * The keys below are looked up in the preference screen; a key missing from the resource makes
     * findPreference return null and the following call fail.
     */
    private static final String KEY_APP_VERSION = "app_version";

    private static final String KEY_RATE_APP = "rate_app";

    private static final String KEY_WEBSITE_BURROWSAPPS = "website_burrowsapps";

    private static final String KEY_WEBSITE_BURROWSAPPS_BLOG = "website_burrowsapps_blog";

    private static final String KEY_WEBSITE_BURROWSAPPS_FACEBOOK = "website_facebook";

    private static final String KEY_WEBSITE_BURROWSAPPS_GOOGLE_PLUS = "website_google_plus";

    private static final String KEY_WEBSITE_BURROWSAPPS_TWITTER = "website_twitter";

    private static final String KEY_COPYRIGHT = "copyright";

    private static final String KEY_OPEN_SOURCE_LICENSES = "open_source_licenses";

    private static final String KEY_WEBSITE_BURROWSAPPS_PRIVACY_POLICY = "privacy_policy";

    private static final String SCREEN_NAME = "SettingsActivity - onResume";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_settings);

        final Toolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.menu_nav_settings);
        // Once the toolbar is the support action bar, its navigation click arrives as
        // android.R.id.home, which BaseMainActivity handles by finishing this activity.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        this.setSupportActionBar(toolbar);

        // After recreation the fragment manager restores the existing fragment, so adding only on
        // a fresh start avoids two stacked copies.
        if (savedInstanceState == null) {
            this.getFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new SettingsFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so returning from a launched page counts as another view.
        AnalyticsManager.sendScreenView(SCREEN_NAME);
    }

    /**
     * Static nested class, so the framework can recreate the fragment without an enclosing
     * activity instance.
     */
    public static class SettingsFragment
            extends PreferenceFragment {

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Preferences must be loaded from the resource before any findPreference call below.
            this.addPreferencesFromResource(R.xml.preference_about);

            final Activity activity = this.getActivity();
            final String packageName = activity.getPackageName();
            final PackageManager packageManager = activity.getPackageManager();
            final PreferenceScreen preferenceScreen = this.getPreferenceScreen();

            final Preference version = preferenceScreen.findPreference(KEY_APP_VERSION);
            // The summary shows the release string AppUtils returns for this installed package.
            version.setSummary(AppUtils.getVersionRelease(packageManager, packageName));

            final Preference rateApp = preferenceScreen.findPreference(KEY_RATE_APP);
            // Store URL prefix plus the package name points at this app's own listing.
            rateApp.setIntent(AppUtils
                    .createSocialIntent(packageManager, AppUtils.MARKET_URL_GOOGLE_PLAY + packageName));

            preferenceScreen.findPreference(KEY_WEBSITE_BURROWSAPPS).setIntent(AppUtils
                    .createSocialIntent(packageManager, WEBSITE_BURROWSAPPS));
            preferenceScreen.findPreference(KEY_WEBSITE_BURROWSAPPS_BLOG).setIntent(AppUtils
                    .createSocialIntent(packageManager, WEBSITE_BURROWSAPPS_BLOG));
            // The extra argument names the social app passed to createSocialIntent alongside the
            // web address.
            preferenceScreen.findPreference(KEY_WEBSITE_BURROWSAPPS_FACEBOOK).setIntent(AppUtils
                    .createSocialIntent(packageManager, WEBSITE_BURROWSAPPS_FACEBOOK,
                            AppUtils.APP_FACEBOOK));
            preferenceScreen.findPreference(KEY_WEBSITE_BURROWSAPPS_TWITTER).setIntent(AppUtils
                    .createSocialIntent(packageManager, WEBSITE_BURROWSAPPS_TWITTER,
                            AppUtils.APP_TWITTER));
            preferenceScreen.findPreference(KEY_WEBSITE_BURROWSAPPS_GOOGLE_PLUS).setIntent(AppUtils
                    .createSocialIntent(packageManager, WEBSITE_BURROWSAPPS_GOOGLE_PLUS,
                            AppUtils.APP_GOOGLE_PLUS));

            final Preference copyright = preferenceScreen.findPreference(KEY_COPYRIGHT);
            copyright.setTitle(COPYRIGHT_2011 + Calendar.getInstance().get(Calendar.YEAR));

            final Preference openSourceLicenses = preferenceScreen.findPreference(KEY_OPEN_SOURCE_LICENSES);
            // Explicit intent to LicenseActivity; a preference holding an intent starts it when
            // tapped.
            openSourceLicenses.setIntent(new Intent(this.getActivity(), LicenseActivity.class));

            final Preference privacyPolicy = preferenceScreen.findPreference
                    (KEY_WEBSITE_BURROWSAPPS_PRIVACY_POLICY);
            privacyPolicy.setIntent(AppUtils.createSocialIntent(packageManager,
                    WEBSITE_BURROWSAPPS_PRIVACY_POLICY));
        }

    }

}
