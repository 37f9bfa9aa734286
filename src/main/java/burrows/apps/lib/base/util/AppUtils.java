package burrows.apps.lib.base.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;

import burrows.apps.lib.base.R;

import java.io.File;

/**
 * Generic utility for this app.
 */
public class AppUtils {

    // Tag for logging
    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * These represent the Google Play market urls.
     */
    public static final String MARKET_SHORT_GOOGLE_PLAY = "market://details?id=";
    public static final String MARKET_URL_GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=";

    /**
     * These represent the Amazon Kindle market urls.
     */
    public static final String MARKET_SHORT_AMAZON = "amzn://apps/android?p=";
    public static final String MARKET_URL_AMAZON = "http://www.amazon.com/gp/mas/dl/android?p=";

    /**
     * These represent a few social media packages.
     */
    public static final String APP_FACEBOOK = "com.facebook.katana";
    public static final String APP_TWITTER = "com.twitter.android";
    public static final String APP_GOOGLE_PLUS = "com.google.android.apps.plus";

    /**
     * Email related constants.
     */
    private static final String MAIL_BUG_REPORT = "Bug Report";
    private static final String MAIL_FEEDBACK = "Feedback";
    private static final String EMAIL_BURROWSAPPS = "support@apps.example";

    /**
     * This is the uri for an email or email message.
     */
    private static final String MAIL_URI = "mailto:";

    /**
     * The email type.
     */
    private static final String MAIL_TYPE = "text/html";

    /**
     * This is used to set a given text in the text clipboard.
     */
    public static boolean addToTextClipBoard(Context context, String text) {
        boolean pass;
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The app name is the clip label; any failure, e.g. a missing clipboard service,
            // returns false instead of throwing.
            ClipData clip = ClipData.newPlainText(context.getString(R.string.app_name), text);
            clipboard.setPrimaryClip(clip);
            pass = true;
        } catch (Exception e) {
            // Logs only when the tag is loggable at ERROR level.
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "addToTextClipBoard" + Log.getStackTraceString(e));
            }
            pass = false;
        }
        return pass;
    }

    /**
     * These represent the data sent when sharing.
     */
    private static final String SHARE_TYPE = "text/plain";
    private static final String SUBJECT = "Check out the new app I downloaded!";
    private static final String BODY = "Take a look at: ";

    /**
     * With this we can correctly share our app packages.
     *
     * @param appPackage   the package of the app to share
     * @param storePackage the installer package, used to pick the market url
     * @return the constructed intent
     */
    @SuppressLint("InlinedApi")
    public static Intent createShareIntent(String appPackage, String storePackage) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND)
                .setType(SHARE_TYPE)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(Intent.EXTRA_SUBJECT, SUBJECT);
        // Both values must be non-null to choose a store, because contains() is called on
        // storePackage.
        if (appPackage != null && storePackage != null) {
            // Any installer package name containing "amazon" picks the Amazon web url; every other
            // installer, including Google Play, falls back to the Play url.
            final String marketPath = storePackage.contains("amazon") ? MARKET_URL_AMAZON : MARKET_URL_GOOGLE_PLAY;
            shareIntent.putExtra(Intent.EXTRA_TEXT, BODY + marketPath + appPackage);
        } else {
            // Without a store package the Google Play url is used; a null appPackage here yields
            // the literal text "null" at the end of the link.
            shareIntent.putExtra(Intent.EXTRA_TEXT, BODY + MARKET_URL_GOOGLE_PLAY + appPackage);
        }
        return shareIntent;
    }

    /**
     * Use this to get the app's installer package name.
     */
    public static String getInstallerPackageName(Context appContext) {
        // A null context gives null without touching the package manager.
        return (appContext == null) ? null :
                getInstallerPackageName(appContext.getPackageManager(), appContext.getPackageName());
    }

    /**
     * Use this to get the app's installer package name.
     */
    public static String getInstallerPackageName(PackageManager packageManager, String packageName) {
        String installerPackageName;
        try {
            // Any failure, such as an unknown package, is logged and reported as null.
            installerPackageName = packageManager.getInstallerPackageName(packageName);
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "getInstallerPackageName" + Log.getStackTraceString(e));
            }
            installerPackageName = null;
        }
        return installerPackageName;
    }

    /**
     * Use this to get the app "release" code (i.e. v 1.0.0).
     */
    public static String getVersionRelease(PackageManager packageManager, String packageName) {
        String version;
        try {
            version = packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "getVersionRelease" + Log.getStackTraceString(e));
            }
            // Returns an empty string rather than null when the package cannot be looked up.
            version = "";
        }
        return version;
    }

    /**
     * Use this to return an {@link android.content.Intent} for a social link.
     *
     * @param url the url to open in the social link
     * @return the constructed intent
     */
    public static Intent createSocialIntent(PackageManager packageManager, String url) {
        return createSocialIntent(packageManager, url, null);
    }

    /**
     * Use this to return an {@link android.content.Intent} for a social link.
     *
     * @param url       the url to open in the social link
     * @param socialApp the social app to use
     * @return the constructed intent
     */
    public static Intent createSocialIntent(PackageManager packageManager, String url, String socialApp) {
        Intent normal = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A null socialApp skips the lookup and returns an intent any handler for the url can
        // open.
        if (null != socialApp) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(socialApp, 0);
                if (applicationInfo.enabled) {
                    // Only the Facebook app gets a rewritten uri that wraps the url in its own
                    // scheme; other apps reuse the plain view intent.
                    normal = (APP_FACEBOOK.equals(socialApp))
                            ? (new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url)))
                            : normal;
                    // The package is pinned only when the app is installed and enabled; a missing
                    // app throws and leaves the plain browser intent unpinned.
                    normal.setPackage(socialApp);
                }
            } catch (Exception e) {
                if (Log.isLoggable(TAG, Log.ERROR)) {
                    Log.e(TAG, "createSocialIntent" + Log.getStackTraceString(e));
                }
            }
        }
        return normal;
    }

    /**
     * Use this to return an {@link android.content.Intent} for the feedback {@link Intent}.
     *
     * @param subject the partial for the email's subject
     * @return the constructed intent
     */
    public static Intent getFeedbackEmailIntent(String subject) {
        // The subject is prefixed, e.g. "Feedback: Login" for subject "Login".
        return getCommonEmailIntent().putExtra(Intent.EXTRA_SUBJECT, MAIL_FEEDBACK + ": " + subject);
    }

    /**
     * Use this to return an {@link android.content.Intent} for the bug report {@link Intent}.
     *
     * @param subject the partial for the email's subject
     * @return the constructed intent
     */
    public static Intent getBugReportEmailIntent(String subject) {
        return getCommonEmailIntent().putExtra(Intent.EXTRA_SUBJECT, MAIL_BUG_REPORT + ": " + subject);
    }

    /**
     * Use this to return an {@link android.content.Intent} for the common parts of the email {@link Intent}.
     */
    private static Intent getCommonEmailIntent() {
        // ACTION_SENDTO with a "mailto:" data uri keeps the chooser to email apps; the subject is
        // added by each caller.
        return new Intent(Intent.ACTION_SENDTO)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setType(MAIL_TYPE)
                .setData(Uri.parse(MAIL_URI))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{EMAIL_BURROWSAPPS});
    }

    /**
     * Use this to check if network is available.
     *
     * @param appContext the context of the app
     * @return true if network is available, false otherwise
     */
    public static boolean isNetworkAvailable(Context appContext) {
        final ConnectivityManager connectivityManager =
                ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE));
        // getActiveNetworkInfo() is called twice; a null from it means no active network and
        // yields false.
        return null != connectivityManager.getActiveNetworkInfo() &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Use this to get the pixels from the given DP value.
     */
    public static int getPixels(Context appContext, int dp) {
        // Converts using the screen density, truncated toward zero; e.g. 10 dp at density 1.5
        // gives 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                appContext.getResources().getDisplayMetrics());
    }

    /**
     * Turn on strict mode for this app.
     */
    public static void turnOnStrict() {
        // Violations are only logged, never fatal, for both the thread and the VM policy.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }

    /**
     * Gets the app's data path.
     */
    public static String getDataPath(Context appContext) {
        File dir = appContext.getFilesDir();
        ApplicationInfo ai = appContext.getApplicationInfo();
        // Falls back to the data_path string resource when either the files dir or the application
        // info is unavailable.
        return (dir == null || ai == null) ?
                appContext.getString(R.string.data_path)
                : dir.getPath()
                .replaceAll(ai.packageName, "")
                .replaceAll("/files", "")
                .replaceAll("files", "");
    }

}
