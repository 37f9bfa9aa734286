/*
 * Robolectric tests of ExampleActivity's menus. The share text must depend on the installer
 * package. Each drawer item must close the drawer, send a Navigation Menu click event, and start
 * its screen or chooser only after a delay. Back and up must also behave. The helpers rely on the
 * child order ExampleActivity sets: DrawerLayout under android.R.id.content, toolbar at index 0,
 * NavigationView at index 1.
 */
package burrows.apps.lib.base.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.SubMenu;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import burrows.apps.lib.base.R;
import burrows.apps.lib.base.analytics.DryRunHits;
import burrows.apps.lib.base.ui.activity.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

    private static final String PACKAGE = "burrows.apps.lib.base";

    private final Application app = RuntimeEnvironment.getApplication();

    private ExampleActivity activity;

    private DrawerLayout drawer;

    @Before
    public void setUp() {
        DryRunHits.start();
    }

    @Test
    public void shareCarriesTheGooglePlayLink() throws Exception {
        // With no installer package set, the shared text links to Google Play.
        assertEquals("Take a look at: https://play.google.com/store/apps/details?id=" + PACKAGE, this.sharedText());
    }

    @Test
    public void shareCarriesTheAmazonLinkWhenAmazonInstalledTheApp() throws Exception {
        // The installer is set before sharedText launches the activity; with the Amazon store as
        // installer, the link switches to the Amazon store form.
        this.app.getPackageManager().setInstallerPackageName(PACKAGE, "com.amazon.venezia");
        assertEquals("Take a look at: http://www.amazon.com/gp/mas/dl/android?p=" + PACKAGE, this.sharedText());
    }

    @Test
    public void drawerItemsCloseTheDrawerThenStartTheirScreenAfterTheDelay() throws Exception {
        this.launch();
        // pick returns the started intent. For App Settings it names SettingsActivity directly,
        // while the feedback, bug report and blog items arrive wrapped in choosers.
        assertEquals(SettingsActivity.class.getName(),
                this.pick(R.id.menu_app_settings, "App Settings").getComponent().getClassName());
        this.assertChooser(this.pick(R.id.menu_send_feedback, "Send Feedback"), "Send Feedback",
                Intent.ACTION_SENDTO, "mailto:", "Feedback: " + PACKAGE);
        this.assertChooser(this.pick(R.id.menu_bug_report, "File Bug Report"), "Report a Bug",
                Intent.ACTION_SENDTO, "mailto:", "Bug Report: " + PACKAGE);
        this.assertChooser(this.pick(R.id.menu_blog_help, "Blog Help"), "Help",
                Intent.ACTION_VIEW, "http://blog.sampleapps.example/p/burrowsappslibbase.html", null);
        // Home starts nothing, so pick returns null, after it has still checked that the drawer
        // closed and the event was sent.
        assertNull(this.pick(R.id.menu_nav_home, "Home"));
    }

    @Test
    public void backClosesAnOpenDrawerAndUpFinishes() {
        this.launch();
        // The drawer opens without animation, so it is open at once; back must then close it and
        // must not finish the activity.
        this.drawer.openDrawer(Gravity.START, false);
        this.activity.onBackPressed();
        this.settle();
        assertFalse(this.drawer.isDrawerOpen(Gravity.START));
        assertFalse(this.activity.isFinishing());

        // android.R.id.home is the id of the up button, and clicking it must finish the activity.
        shadowOf(this.activity).clickMenuItem(android.R.id.home);
        assertTrue(this.activity.isFinishing());
    }

    private void launch() {
        this.activity = Robolectric.setupActivity(ExampleActivity.class);
        this.drawer = (DrawerLayout) ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Lets the drawer's slide end, with the frame that Robolectric does not draw. */
    private void settle() {
        // Idling the looper for a second runs the delayed callbacks. computeScroll then steps the
        // drawer's scroller, which a drawn frame would normally do, and the final idle runs
        // whatever that step posts.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        this.drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a drawer item; checks the drawer closes, nothing starts before 250 ms and the event is sent. */
    private Intent pick(final int id, final String label) throws InterruptedException {
        this.drawer.openDrawer(Gravity.START, false);
        ((NavigationView) this.drawer.getChildAt(1)).getMenu().performIdentifierAction(id, 0);
        // Idling 249 ms keeps the clock just short of 250 ms, so no activity may have started yet.
        // A start posted for 250 ms only runs later, inside settle.
        shadowOf(Looper.getMainLooper()).idleFor(249, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(this.app).getNextStartedActivity());
        this.settle();
        assertFalse(this.drawer.isDrawerOpen(Gravity.START));
        // The label is the menu item's title as it appears in the event's el field.
        DryRunHits.assertSent("t=event", "ec=Navigation Menu", "ea=Click", "el=" + label);
        return shadowOf(this.app).getNextStartedActivity();
    }

    private void assertChooser(final Intent chooser, final String title, final String action, final String data,
                               final String subject) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the real intent in EXTRA_INTENT, and that inner intent's action,
        // data and subject are what get checked. Subject is null for the blog's view intent.
        final Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        assertEquals(data, target.getDataString());
        assertEquals(subject, target.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Shares through the menu's ShareActionProvider to a share target and reads what it was sent. */
    private String sharedText() throws Exception {
        // A stand-alone activity that accepts ACTION_SEND with text/plain is registered, so the
        // share provider has a target to offer.
        final ComponentName target = new ComponentName("com.example.share", "com.example.share.ShareActivity");
        shadowOf(this.app.getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(this.app.getPackageManager()).addIntentFilterForActivity(target,
                new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        this.launch();
        final Toolbar toolbar = (Toolbar) this.drawer.getChildAt(0);
        final ShareActionProvider provider = (ShareActionProvider) MenuItemCompat.getActionProvider(
                toolbar.getMenu().findItem(R.id.menu_share_app));
        // The PopupMenu only supplies a SubMenu for the provider to fill. Item id 0 is then
        // picked, and the component check below confirms it resolved to the registered target.
        final SubMenu targets = new PopupMenu(this.activity, toolbar).getMenu().addSubMenu("share");
        provider.onPrepareSubMenu(targets);
        targets.performIdentifierAction(0, 0);
        final Intent shared = shadowOf(this.app).getNextStartedActivity();
        assertEquals(target, shared.getComponent());
        return shared.getStringExtra(Intent.EXTRA_TEXT);
    }

}
