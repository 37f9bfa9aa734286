/*
 * Adds the shared main-screen behaviour on top of BaseActivity: a navigation drawer, a share
 * action in the options menu, and handling of the up button. A drawer selection is recorded, the
 * drawer is closed, and the matching screen or chooser is launched a quarter second later through
 * the handler. The installer package read in onCreate is reused when the share intent is built, so
 * menu creation relies on onCreate having run first. drawerLayout stays null unless a subclass
 * assigns it, and every drawer helper checks for null.
 */
package burrows.apps.lib.base.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ShareActionProvider;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import burrows.apps.lib.base.R;
import burrows.apps.lib.base.analytics.AnalyticsManager;
import burrows.apps.lib.base.ui.activity.settings.SettingsActivity;
import burrows.apps.lib.base.util.AppUtils;

public class BaseMainActivity
        extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Base path of the help pages; goToNavDrawerItem appends the package name without dots, then
     * BLOG_HTML.
     */
    private static final String BLOG = "http://blog.sampleapps.example/p/";

    private static final String BLOG_HTML = ".html";

    /**
     * Created during construction, so delayed drawer actions run on the looper of the thread that
     * built the activity.
     */
    private Handler handler = new Handler();

    /**
     * Milliseconds between a drawer selection and the launch of its target.
     */
    private static final int NAVDRAWER_LAUNCH_DELAY = 250;

    protected DrawerLayout drawerLayout;

    protected String storeInstaller;

    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        // The action is only scheduled here, and the drawer is closed right after, so the target
        // starts once the close has begun; returning true marks the item as handled.
        this.onNavDrawerItemClicked(menuItem.getItemId());
        this.closeNavDrawer();
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.storeInstaller = AppUtils.getInstallerPackageName(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.main, menu);

        // Locate MenuItem with ShareActionProvider
        final MenuItem item = menu.findItem(R.id.menu_share_app);
        // The cast assumes the share item in R.menu.main declares a ShareActionProvider; the share
        // intent carries the package name and the installer found in onCreate.
        final ShareActionProvider shareAction =
                (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        shareAction.setShareHistoryFileName("share_history.xml");
        shareAction.setShareIntent(AppUtils.createShareIntent(this.getPackageName(), storeInstaller));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean handled;
        switch (item.getItemId()) {
            // The up button closes this screen instead of navigating to a parent.
            case android.R.id.home:
                this.finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is closed or
        // absent.
        if (this.isNavDrawerOpen()) {
            this.closeNavDrawer();
        } else {
            super.onBackPressed();
        }
    }

    private boolean isNavDrawerOpen() {
        return this.drawerLayout != null && this.drawerLayout.isDrawerOpen(Gravity.START);
    }

    private void closeNavDrawer() {
        if (this.drawerLayout != null) {
            this.drawerLayout.closeDrawer(Gravity.START);
        }
    }

    private void onNavDrawerItemClicked(final int id) {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseMainActivity.this.goToNavDrawerItem(id);
            }
        }, NAVDRAWER_LAUNCH_DELAY);
    }

    /**
     * Each id is tested separately and unknown ids do nothing; Home only sends an analytics event
     * and opens nothing.
     */
    private void goToNavDrawerItem(final int id) {
        if (id == R.id.menu_nav_home) {
            AnalyticsManager.sendEvent("Navigation Menu", "Click", "Home");
        }

        if (id == R.id.menu_app_settings) {
            AnalyticsManager.sendEvent("Navigation Menu", "Click", "App Settings");
            final Intent intent = new Intent(this, SettingsActivity.class);
            this.startActivity(intent);
        }

        if (id == R.id.menu_send_feedback) {
            AnalyticsManager.sendEvent("Navigation Menu", "Click", "Send Feedback");
            this.startActivity(Intent.createChooser(AppUtils.getFeedbackEmailIntent(this
                    .getPackageName()), this.getString(R.string.menu_nav_feedback)));
        }

        if (id == R.id.menu_bug_report) {
            AnalyticsManager.sendEvent("Navigation Menu", "Click", "File Bug Report");
            this.startActivity(Intent.createChooser(AppUtils.getBugReportEmailIntent(this
                    .getPackageName()), this.getString(R.string.menu_nav_bug_report)));
        }

        if (id == R.id.menu_blog_help) {
            AnalyticsManager.sendEvent("Navigation Menu", "Click", "Blog Help");
            // For a package com.example.app the page name becomes comexampleapp, giving BLOG +
            // comexampleapp + .html.
            this.startActivity(Intent.createChooser(AppUtils.createSocialIntent(this
                    .getPackageManager(), BLOG + this.getPackageName().replace(".", "") +
                    BLOG_HTML), this.getString(R.string.menu_nav_help)));
        }
    }

}
