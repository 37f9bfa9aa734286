/*
 * Robolectric tests of AppUtils: share text by installer, social intents pinned to an enabled
 * installed app, version and installer lookups on unknown input, clipboard copy, network check,
 * pixel scaling, data path and StrictMode. Packages are installed through the shadow
 * PackageManager. ContextWrapper subclasses override a single method to simulate a missing system
 * service or files directory.
 */
package burrows.apps.lib.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.StrictMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private final PackageManager packageManager = this.app.getPackageManager();

    @Test
    public void shareTextLinksGooglePlayForAnyOtherInstaller() {
        // Any installer other than the Amazon store gets the Google Play link; the package name
        // "a.b" is appended as the id.
        assertEquals("Take a look at: https://play.google.com/store/apps/details?id=a.b",
                AppUtils.createShareIntent("a.b", "com.android.vending").getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void socialIntentIsPinnedToAnEnabledAppWithThePlainUrlButForFacebook() {
        this.install(AppUtils.APP_TWITTER, true);
        // An enabled Twitter install keeps the plain URL and pins the intent to that package.
        final Intent twitter = AppUtils.createSocialIntent(this.packageManager, "http://t.example", AppUtils.APP_TWITTER);
        assertEquals("http://t.example", twitter.getDataString());
        assertEquals(AppUtils.APP_TWITTER, twitter.getPackage());

        // A Google Plus install that is disabled leaves the intent with no package, so the system
        // picks a handler.
        this.install(AppUtils.APP_GOOGLE_PLUS, false);
        assertNull(AppUtils.createSocialIntent(this.packageManager, "http://g.example", AppUtils.APP_GOOGLE_PLUS)
                .getPackage());
    }

    @Test
    public void unknownPackageOrContextGivesNoVersionOrInstaller() {
        // An unknown package gives an empty version string, and a null context gives a null
        // installer rather than throwing.
        assertEquals("", AppUtils.getVersionRelease(this.packageManager, "no.such.app"));
        assertNull(AppUtils.getInstallerPackageName(null));
    }

    @Test
    public void clipboardCopyReportsWhetherItWorked() {
        assertTrue(AppUtils.addToTextClipBoard(this.app, "copied"));
        final ClipboardManager clipboard = (ClipboardManager) this.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // This wrapper returns null for every system service, so the clipboard can't be reached
        // and the copy must report false.
        assertFalse(AppUtils.addToTextClipBoard(new ContextWrapper(this.app) {
            @Override
            public Object getSystemService(final String name) {
                return null;
            }
        }, "lost"));
    }

    @Test
    public void networkIsAvailableOnlyWithAConnectedActiveNetwork() {
        // Robolectric starts with a connected active network; clearing the active network info
        // must make the check false.
        assertTrue(AppUtils.isNetworkAvailable(this.app));
        shadowOf((ConnectivityManager) this.app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertFalse(AppUtils.isNetworkAvailable(this.app));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void pixelsScaleWithTheScreenDensity() {
        // The hdpi qualifier gives a density of 1.5, so 10 dp becomes 10 × 1.5 = 15 px.
        assertEquals(15, AppUtils.getPixels(this.app, 10));
    }

    @Test
    public void dataPathIsTheFilesDirWithoutPackageAndFilesElseTheResource() {
        // From "/data/user/0/<package>/files", the package and "/files" are removed, leaving
        // "/data/user/0/". With a null files directory, the expected fallback is "/data/data/".
        assertEquals("/data/user/0/", AppUtils.getDataPath(this.withFilesDir(new File("/data/user/0/"
                + this.app.getPackageName() + "/files"))));
        assertEquals("/data/data/", AppUtils.getDataPath(this.withFilesDir(null)));
    }

    @Test
    public void strictModeIsTurnedOn() {
        // The lax policy's text is the baseline; after turnOnStrict, the thread policy's text must
        // differ from it.
        final String lax = StrictMode.ThreadPolicy.LAX.toString();
        AppUtils.turnOnStrict();
        assertNotEquals(lax, StrictMode.getThreadPolicy().toString());
        // Both policies are reset to LAX so strict checks don't carry over into later tests in the
        // same process.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    private Context withFilesDir(final File dir) {
        return new ContextWrapper(this.app) {
            @Override
            public File getFilesDir() {
                return dir;
            }
        };
    }

    /**
     * Registers a package whose ApplicationInfo has the given enabled flag, which
     * createSocialIntent checks before pinning an intent.
     */
    private void install(final String packageName, final boolean enabled) {
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = enabled;
        shadowOf(this.packageManager).installPackage(info);
    }

}
