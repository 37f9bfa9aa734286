/*
 * Builds the licence screen on the settings layout. The toolbar gets a title and a back arrow and
 * becomes the action bar, then a scrolling text view holding the notices string is added to the
 * layout's content frame.
 */
package burrows.apps.lib.base.ui.activity.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import burrows.apps.lib.base.R;
import burrows.apps.lib.base.ui.activity.base.BaseMainActivity;

/**
 * Shows the licence notices of the libraries this project uses.
 */
public class LicenseActivity
        extends BaseMainActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_settings);

        final Toolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.open_source_licenses);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        this.setSupportActionBar(toolbar);

        final TextView notices = new TextView(this);
        notices.setText(R.string.open_source_licenses_notices);
        // The TextView goes inside a ScrollView so long notices can scroll; SettingsActivityTest
        // reads it back as the frame's first child and that child's first child.
        final ScrollView scrollView = new ScrollView(this);
        scrollView.addView(notices);
        ((ViewGroup) this.findViewById(R.id.content_frame)).addView(scrollView);
    }

}
