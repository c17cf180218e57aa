package app.store;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.TextTemplate;
import hk.braderix.twlottory.R;

public abstract class AppStoreUtils {

    /**
     * Opens this app's page in the store app; says so when no store app can open it.
     */
    public static void openAppStore(Activity activity) {
        // The package name fills the placeholder of the format string, so the link always names
        // this app's own page.
        String link = TextTemplate.replacePlaceholder(activity.getString(R.string.dialog_install_url_format), activity.getPackageName());
        // startActivity throws ActivityNotFoundException when no installed app handles the intent.
        // Catching Exception turns that into a toast instead of a crash.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link)));
        } catch (Exception e) {
            AppLogger.logException("openAppStore error", e);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_no_app_market), Toast.LENGTH_SHORT).show();
        }
    }
}
