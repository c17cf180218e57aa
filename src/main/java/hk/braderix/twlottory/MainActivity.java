/*
 * The app's main screen: a five-tab bottom bar swaps between cached home, tools and more
 * fragments, and it also opens a live link and launches a separate app. On create, and again when
 * the selected home tab is tapped, an AsyncTask sends the game code to a socket server, reads one
 * JSON line, stores draw info, settings, messages and a badge timestamp, then rereads the stored
 * rows to offer an upgrade and repaint tab badges. Badge state is shared with other screens: a
 * "badge_update" broadcast, received while the screen is resumed, triggers a repaint. Google Play
 * services decide whether an update dialog appears or an in-app review manager is created, and on
 * resume the screen subscribes to a Firebase messaging topic until that succeeds.
 */
package hk.braderix.twlottory;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;

import hk.braderix.m6.app.MyApplication;
import hk.braderix.m6.bean.BottomBarItemData;
import hk.braderix.m6.bean.BottomBarItemViewHolder;
import hk.braderix.m6.bean.SystemSetting;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.json.forum.MyUserProfileItem;
import hk.braderix.m6.obj.badge.TimestampBadgeMenuData;
import hk.braderix.m6.utils.AppConstants;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.BadgeMenuUtils;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.FeatureFlags;
import hk.braderix.m6.utils.HkDateUtils;
import hk.braderix.m6.utils.JsonResponseParser;
import hk.braderix.m6.utils.ResourceLookup;
import hk.braderix.m6.utils.ServerConnection;

import app.lottery.ui.HomeFragment;
import app.lottery.ui.MoreFragment;
import app.lottery.ui.ToolsFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import helpers.DialogHelper;
import common.ServerConfig;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * One view holder per tab, filled by setupBottomBar and read by refreshTabBadges, so the bar
     * must be set up before any badge refresh.
     */
    private BottomBarItemViewHolder[] tabHolders;
    /**
     * Per-tab state (labels, colours, icons, check flag), indexed by tab position 0..tabCount-1.
     * The check flags mark the tab whose fragment is showing.
     */
    private BottomBarItemData[] tabData;
    /**
     * Label arrays loaded from resources; each must hold at least tabCount entries or
     * setupBottomBar indexes past the end.
     */
    private String[] checkLabels;
    private String[] uncheckLabels;
    /**
     * Fixed tab count; setupBottomBar expects views named "tab1" through "tab5" and icon cases 0-4
     * to match it.
     */
    private int tabCount = 5;

    private HomeFragment homeFragment;
    private MoreFragment moreFragment;
    private ToolsFragment toolsFragment;

    private LinearLayout bottomBar;

    private SettingsLoadWithDialogTask settingsTask;

    private BroadcastReceiver badgeReceiver;

    private boolean updateDialogShown;
    /**
     * Newest app version code read from stored draw info; -1 means no row has yet given a parsable
     * code. Once set it is not replaced for the life of this activity.
     */
    private int latestVersionCode = -1;
    /**
     * Inflated by showDialogIfNotSuppressed and read later by the OK listener of showLiveTips to
     * find the "don't show again" check box.
     */
    private View liveTipView;

    private JsonResponseParser jsonParser;
    private ResourceLookup resourceLookup;
    /**
     * Set only when a topic subscription completes successfully, so onResume keeps retrying on
     * each resume until then.
     */
    private boolean subscribedToTopic = false;
    private boolean playServicesAvailable = false;
    private ReviewManager reviewManager;
    /**
     * Limits the review request to one attempt per activity instance, whether or not the review
     * flow then succeeds.
     */
    private boolean reviewRequested = false;

    /**
     * Registered as a field initializer so registration happens before the activity starts, which
     * the activity result API requires; the callback only logs the user's choice.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), (Boolean granted) -> {
                if (granted) {
                    AppLogger.logDebug("xxxx notification permission is granted");
                } else {
                    AppLogger.logDebug("xxxx notification permission is NOT granted");
                }
            }
    );

    /**
     * Runs before onCreate; the parser and resource lookup are ready for the first settings load
     * and for bottom bar setup.
     */
    public MainActivity() {
        isMainActivity = true;
        jsonParser = new JsonResponseParser();
        resourceLookup = new ResourceLookup();
    }

    private void onInitHook() {
    }

    /**
     * Returns true both when Play services are ready and when they only need a version update, so
     * an outdated install still counts as available.
     */
    public boolean checkPlayServices(Context ctx) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx);
        boolean isAvailable = resultCode == ConnectionResult.SUCCESS || resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        if (isAvailable) {
            AppLogger.printDebug("YXH", "GooglePlayServicesUtil service is available.");
            if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                AppLogger.printDebug("YXH", "GooglePlayServicesUtil service is 更新.");
            }
        } else {
            AppLogger.printDebug("YXH", "GooglePlayServicesUtil service is NOT available.");
        }
        return isAvailable;
    }

    public void onLiveTapped() {
        showLive();
    }

    private void loadSettingsAsync() {
        new SettingsLoadTask().execute();
    }

    public void reloadSettings() {
        startSettingsTask();
    }

    /**
     * Synchronized so two callers cannot both pass the reviewRequested check. It returns early
     * without a manager, while not in the foreground, while an ad is showing, or after a first
     * attempt.
     */
    public synchronized void requestReview() {
        AppLogger.logDebug("requestReview" +" reviewManager " + reviewManager);
        if (reviewManager == null) {
            return;
        }
        AppLogger.logDebug("requestReview" +" isForeground " + resumed);
        if (!resumed) {
            return;
        }
        AppLogger.logDebug("requestReview" +" showAdv " + isShowingAdv());
        if (isShowingAdv()) {
            return;
        }
        AppLogger.logDebug("requestReview" +" hadShownReview " + reviewRequested);
        if (reviewRequested) {
            return;
        }
        // Set before the date check, so a call blocked by the 14-day wait also uses up this
        // instance's one attempt.
        reviewRequested = true;
        String showReviewDateStr = DBStoreUtils.instance.getStringDefault(MainActivity.this.getApplicationContext(),
                "show_review_date");
        AppLogger.logDebug("requestReview" +" reviewDateStr " + showReviewDateStr);
        // A blank stored date means no review has been shown yet, so the flow goes ahead.
        // Otherwise a stored date still in the future stops it.
        if (StringUtils.isNotBlank(showReviewDateStr)) {
            // show review before
            Date showReviewDate = HkDateUtils.parseDate(showReviewDateStr, HkDateUtils.DATE_PATTERN);
            Date today = Calendar.getInstance().getTime();
            // Example: the dialog closed on day 1, so the stored date is day 15; a call on day 10
            // compares earlier and returns, a call on day 15 or later goes on.
            if (today.compareTo(showReviewDate) < 0) {
                AppLogger.logDebug("next review date is " + showReviewDateStr);
                return;
            }
        }
        AppLogger.logDebug("requestReview" +" requestReviewFlow start");
        // Two-step Play review API: requestReviewFlow fetches a ReviewInfo, and only then can
        // launchReviewFlow show it, both asynchronously.
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                AppLogger.logError( "reviewInfo got success");
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(task2 -> {
                    if (task2.isSuccessful()) {
                        AppLogger.logDebug( "review dislog box disappeared");
                        // Only a successful launch stores the next allowed date, today plus 14
                        // days, so a failed launch can be retried by a later activity instance.
                        Calendar nextShowDay = Calendar.getInstance();
                        nextShowDay.add(Calendar.DATE, 14);
                        Date nextShowDate = nextShowDay.getTime();
                        DBStoreUtils.instance.saveStringPref(MainActivity.this.getApplicationContext(),
                                "show_review_date",
                                HkDateUtils.formatDate(nextShowDate, HkDateUtils.DATE_PATTERN));
                    } else {
                        AppLogger.logError( "review error " + task2.getException());
                    }
                });
            } else {
                // There was some problem, log or handle the error code.
                int reviewErrorCode =
                        ((ReviewException) task.getException()).getErrorCode();
                // On failure the task's exception is cast to ReviewException to read its error
                // code, so the failure is assumed to come from the review API.
                AppLogger.logError( "reviewErrorCode " + reviewErrorCode + ", " + ((ReviewException) task.getException()).getMessage());
            }
        });
    }

    /**
     * Runs on a background thread from both load tasks. It returns true only when the server
     * replied with JSON holding "settings" and "topic_last_create" and the parsed draw info list
     * and settings map are both non-empty; any other case returns false before anything is stored.
     */
    public boolean fetchAndSaveSettings(ServerConnection client) {
        boolean hasResponse;
        String timestampStr;
        boolean hasCriticalError = false;
        String jsonString = null;
        JSONObject jsonObj = null;
        String settingsStr = null;

        // Protocol: after connecting, write the game code and read a single line back; a blank
        // line counts as no response.
        if(client.connect() == ServerConnection.connectedState) {
            AppLogger.logDebug("connected");
            client.write(AppConstants.GAME_TW);
            AppLogger.logDebug("wrote " + AppConstants.GAME_TW);
            jsonString = client.readLine();
            AppLogger.logDebug("read "+jsonString);
            hasResponse = true;
            if(StringUtils.isBlank(jsonString)) {
                hasResponse = false;
            }
        } else {
            AppLogger.logDebug("not connect");
            hasResponse = false;
        }
        // Disconnect runs whatever the outcome, including after a failed connect, before any
        // parsing starts.
        client.disconnect();

        if(hasResponse) {
            AppLogger.logDebug("connected");
            try {
                jsonObj = new JSONObject(jsonString);
            } catch(Exception e) {
                AppLogger.logException("splash json error", e);
            }
            // A line that is not valid JSON leaves jsonObj null and falls through to return false.
            if(jsonObj != null) {
                try {
                    settingsStr = jsonObj.getString("settings");
                } catch (Exception e) {
                    AppLogger.logException("json setting error", e);
                    // Missing "settings" or "topic_last_create" marks a critical error and nothing
                    // is saved. Both keys are tried so each failure is logged.
                    hasCriticalError = true;
                }
                try {
                    timestampStr = jsonObj.getString("topic_last_create");
                } catch (Exception e) {
                    timestampStr = null;
                    AppLogger.logException("json topicLastCreateStr error", e);
                    hasCriticalError = true;
                }
                if(!hasCriticalError) {
                    // convert to object
                    List<DrawInfoRow> drawInfoList = jsonParser.parseDrawInfoList(jsonString);
                    List appMessageList = jsonParser.parseAppMsgs(jsonString);
                    Map<String, String> settings = jsonParser.parseSettings(settingsStr);
                    String topicLastCreateTimeMill = jsonParser.parseLastTopicTimeMill(timestampStr);

                    // Checked before any database write, so an empty list or map leaves earlier
                    // stored data untouched.
                    if (CollectionUtils.isEmptyList(drawInfoList) ||
                            CollectionUtils.isEmptyMap(settings)) {
                        return false;
                    }

                    // save to database
                    for (DrawInfoRow drawInfo : drawInfoList) {
                        // Each row is saved on its own; what happens to a row that already exists
                        // is decided by the storage utility.
                        AppLogger.logDebugFrom("draw info dbprocessor", this);
                        DBStoreUtils.instance.saveDrawInfoRow(
                                MainActivity.this.getApplicationContext(), drawInfo);
                        AppLogger.logDebugFrom("draw info dbprocessor", this);
                    }

                    // Debug-only dump of every stored row after saving, shown when the VIP flag is
                    // on.
                    if (AppConstants.isVipEnabled) {
                        List<DrawInfoRow> drawInfoRowList = DBStoreUtils.instance.getDrawInfoRowList(getApplicationContext());
                        AppLogger.logDebugFrom("draw info size " + drawInfoRowList.size(), this);
                        for(int i = 0; i < drawInfoRowList.size(); i++) {
                            DrawInfoRow row = drawInfoRowList.get(i);
                            AppLogger.logDebugFrom("drawinfo index@"+i + " " + row.getId() + ", " +
                                    row.getGameName() + ", " + row.getAppVersionCode(), this);
                        }
                    }

                    // Settings, location and messages are stored only after the draw info rows,
                    // and only on the success path.
                    DBStoreUtils.instance.saveSettingMap(MainActivity.this.getApplicationContext(), settings);
                    DBStoreUtils.instance.saveLocation(MainActivity.this.getApplicationContext(), "TW");
                    DBStoreUtils.instance.saveMsg(MainActivity.this.getApplicationContext(), appMessageList);

                    SystemSetting systemSetting = DBStoreUtils.instance.getSystemSetting(
                            MainActivity.this.getApplicationContext());
                    // A default SystemSetting is stored when none exists yet, so later reads such
                    // as the one in onTabClicked find a record.
                    if(systemSetting == null) {
                        systemSetting = new SystemSetting();
                        DBStoreUtils.instance.saveSystemSetting(MainActivity.this.getApplicationContext(), systemSetting);
                    }

                    // 標籤數據
                    if(StringUtils.isNotBlank(topicLastCreateTimeMill)) {
                        // Stays 0 when the value does not parse as a long. Example: "abc" logs an
                        // error and keeps 0, and "0" parses to 0; both skip the badge update
                        // below.
                        long topicLastCreateMillSecond = 0;
                        try {
                            topicLastCreateMillSecond = Long.parseLong(topicLastCreateTimeMill);
                        } catch (Exception e) {
                            AppLogger.logError("topicLastCreateTimeMill error " + topicLastCreateTimeMill);
                        }
                        // Stores the newest topic time on badge 201, the same id whose click time
                        // onTabClicked saves when tab 3 is tapped.
                        if(topicLastCreateMillSecond > 0) {
                            TimestampBadgeMenuData badgeData = DBStoreUtils.instance.getBadgeMenuData(
                                    MainActivity.this.getApplicationContext(),
                                    BadgeMenuUtils.TIMESTAMP_BADGE_ID_201);
                            badgeData.updateTimestamp = topicLastCreateMillSecond;
                            DBStoreUtils.instance.saveBadgeMenuData(MainActivity.this.getApplicationContext(), badgeData);
                        }
                    }
                    return true;
                }
            }
        }
        // Reached when there was no response, the JSON did not parse, or a required key was
        // missing.
        return false;
    }

    /**
     * Silent load started from onCreate. Its onPostExecute runs on the main thread whatever the
     * result, so stored rows from earlier runs still drive the upgrade check and badge refresh
     * after a failed fetch.
     */
    private class SettingsLoadTask extends AsyncTask<Void, Void, Boolean> {

        private ServerConnection connection;
        private String host;
        private int port;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * Host and port are read from ServerConfig on the worker thread, and the connection is
         * built for this single run.
         */
        protected Boolean doInBackground(Void... params) {
            AppLogger.printDebug("doInBackground", "start connect " + host + " " + port);
            host = ServerConfig.getHost(MainActivity.this.getApplicationContext());
            port = ServerConfig.getPort(MainActivity.this.getApplicationContext());
            connection = new ServerConnection(host, port);
            boolean saved = fetchAndSaveSettings(connection);
            AppLogger.printDebug("doInBackground", "save retrieveSettingMsgDrawInfoData " + saved);
            return saved;
        }

        /**
         * The broadcast goes out even when the fetch failed, restricted by setPackage to this
         * app's own package.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            // load data from database
            Intent intent = new Intent("draw_info_updated");
            intent.setPackage(MyApplication.packageName);
            MainActivity.this.sendBroadcast(intent);

            // Stored rows are reread rather than using the fetch result, so the check also works
            // offline when rows exist from an earlier run.
            List<DrawInfoRow> drawInfoList = DBStoreUtils.instance.getDrawInfoRowList(MainActivity.this.getApplicationContext());
            if(!CollectionUtils.isEmptyList(drawInfoList)) {
                for (int i = 0; i < drawInfoList.size(); i++) {
                    DrawInfoRow drawInfoRow = drawInfoList.get(i);
                    // Takes the first row whose version code parses. Example: codes "x", "57",
                    // "60" give 57, since "x" fails and later rows are skipped once the value is
                    // set.
                    if (latestVersionCode == -1) {
                        try {
                            latestVersionCode = Integer.parseInt(drawInfoRow.getAppVersionCode());
                        } catch (Exception e) {
                            // ignore parse error
                        }
                    }
                    AppLogger.logDebugFrom("draw info dbprocessor", this);
                }
                // The upgrade prompt appears at most once per activity instance, guarded by
                // updateDialogShown. Example: installed 50 and stored 57 shows it, installed 57
                // does not.
                if (MyApplication.versionCode < latestVersionCode) {
                    if (!updateDialogShown) {
                        updateDialogShown = true;
                        // has new update
                        showUpgradeDialog();
                    }
                }
                if (AppConstants.isVipEnabled) {
                    AppLogger.logDebugFrom("draw info size " + drawInfoList.size(), this);
                    for (int i = 0; i < drawInfoList.size(); i++) {
                        DrawInfoRow row = drawInfoList.get(i);
                        AppLogger.logDebugFrom("drawinfo index@" + i + " " + row.getId() + ", " +
                                row.getGameName() + ", " + row.getAppVersionCode(), this);
                    }
                }
            }
            // Badges are repainted after the store is updated, which needs setupBottomBar to have
            // run already.
            MainActivity.this.refreshTabBadges();
            super.onPostExecute(result);
        }
    }

    /**
     * Shown from onCreate when Play services are unavailable. The update button tries the first
     * store URL, then the second, and the activity finishes only after one of them opens.
     */
    public void showUpdateDialog() {

        String title = getString(R.string.msg_has_update);
        String okLabel = getString(R.string.btn_update);

        DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.app_update_url)));
                // resolveActivity returns null when no installed app handles the URL, which moves
                // on to the fallback URL.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    finish();
                } else {
                    intent.setData(Uri.parse(getString(R.string.app_update_url2)));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                        finish();
                    } else {
                        // Neither URL can be handled, so a toast is shown and the activity stays
                        // open.
                        Toast.makeText(getApplicationContext(), getString(R.string.error_no_app_market), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        DialogInterface.OnClickListener laterClick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        };

        DialogHelper.showConfirmDialog(this, title, getString(R.string.alert_has_update), okLabel, getString(R.string.btn_update_later),
                okClick, laterClick, null);


    }

    /**
     * The running flag is cleared as soon as the dialog opens and set back when the user answers
     * No or cancels. Yes finishes the activity.
     */
    private void confirmExit() {
        MyApplication.isAppRunning = false;
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
            }
        };

        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.isAppRunning = true;
            }
        };

        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MyApplication.isAppRunning = true;

            }
        };
        DialogHelper.showConfirmDialog(this, null, getString(R.string.lottery_exit_msg), null, null, yesListener, noListener, cancelListener);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Order matters: the layout must be set before the bottom bar views are found, and the bar
     * must be set up before the load task's onPostExecute refreshes badges.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        // Reset so the upgrade prompt can appear once for this new instance.
        updateDialogShown = false;

        // Starts the ads SDK with muted, zero-volume playback before the banner is created.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                AppLogger.logDebug("onInitializationComplete " + status);
            }
        });
        MobileAds.setAppVolume(0);
        MobileAds.setAppMuted(true);
        initBannerAd();

        this.onInitHook();

        // The bar is set up once here; tab 0 starts checked and its fragment is shown at once.
        this.bottomBar = (LinearLayout) this.findViewById(R.id.lltBottomPanel);
        this.setupBottomBar(this.bottomBar);
        // use home tab as default
        homeFragment = new HomeFragment();
        this.showFragment(homeFragment);

        // Loads without a progress dialog; later loads through reloadSettings show one.
        loadSettingsAsync();
        // Read by onResume to decide on topic subscription, so it has to be set here before the
        // first resume.
        this.playServicesAvailable = this.checkPlayServices(this.getApplicationContext());
        // With the feature flag off, missing Play services lead to the update dialog, and only
        // present services get a review manager, so requestReview returns early otherwise.
        if(!FeatureFlags.enabled) {
            if (!this.playServicesAvailable) {
                this.showUpdateDialog();
            } else {
                reviewManager = ReviewManagerFactory.create(this.getApplicationContext());
            }
        }
        requestNotificationPermission();
    }

    /**
     * Same load flow as SettingsLoadTask but with a cancelable progress dialog. It is kept in
     * settingsTask so onDestroy can cancel it.
     */
    private class SettingsLoadWithDialogTask extends AsyncTask<Void, Void, Boolean> {

        private ServerConnection connection;
        private String host;
        private int port;
        private ProgressDialog progressDialog;

        /**
         * Runs on the main thread before doInBackground, so the dialog shows before the connection
         * starts.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = DialogHelper.showProgressDialog(MainActivity.this, MainActivity.this.getString(R.string.btn_update_results), true);
            // Canceling the dialog disconnects the connection, if it has been created yet, so a
            // pending read can return early.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(SettingsLoadWithDialogTask.this.connection != null) {
                        SettingsLoadWithDialogTask.this.connection.disconnect();
                    }
                }
            });
            super.onPreExecute();
        }


        /**
         * The connection is assigned on the worker thread and read by the dialog's cancel listener
         * on the main thread; before it is assigned that listener does nothing.
         */
        protected Boolean doInBackground(Void... params) {
            AppLogger.printDebug("doInBackground", "start connect " + host + " " + port);
            host = ServerConfig.getHost(MainActivity.this.getApplicationContext());
            port = ServerConfig.getPort(MainActivity.this.getApplicationContext());
            connection = new ServerConnection(host, port);
            boolean saved = fetchAndSaveSettings(connection);
            AppLogger.printDebug("doInBackground", "save retrieveSettingMsgDrawInfoData " + saved);
            return saved;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // load data from database
            Intent intent = new Intent("draw_info_updated");
            intent.setPackage(MyApplication.packageName);
            MainActivity.this.sendBroadcast(intent);

            List<DrawInfoRow> drawInfoList = DBStoreUtils.instance.getDrawInfoRowList(MainActivity.this.getApplicationContext());
            if(!CollectionUtils.isEmptyList(drawInfoList)) {
                for (int i = 0; i < drawInfoList.size(); i++) {
                    DrawInfoRow drawInfoRow = drawInfoList.get(i);
                    if (latestVersionCode == -1) {
                        try {
                            latestVersionCode = Integer.parseInt(drawInfoRow.getAppVersionCode());
                        } catch (Exception e) {
                            // ignore parse error
                        }
                    }
                    AppLogger.logDebugFrom("draw info dbprocessor", this);
                }
                if (MyApplication.versionCode < latestVersionCode) {
                    if (!updateDialogShown) {
                        updateDialogShown = true;
                        // has new update
                        showUpgradeDialog();
                    }
                }
                if (AppConstants.isVipEnabled) {
                    AppLogger.logDebugFrom("draw info size " + drawInfoList.size(), this);
                    for (int i = 0; i < drawInfoList.size(); i++) {
                        DrawInfoRow row = drawInfoList.get(i);
                        AppLogger.logDebugFrom("drawinfo index@" + i + " " + row.getId() + ", " +
                                row.getGameName() + ", " + row.getAppVersionCode(), this);
                    }
                }
            }
            // Badges are refreshed before the dialog closes, and the dialog field is cleared so
            // onDestroy does not dismiss it again.
            MainActivity.this.refreshTabBadges();
            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Replaces whatever is in the content frame and commits at once. The fragment objects are kept
     * in fields, so returning to a tab reuses the same instance.
     */
    private boolean showFragment(Fragment fragment) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContent, fragment);
        transaction.commit();
        return true;
    }

    /**
     * Builds the state and view holder for each tab from the label arrays, colours and
     * per-position icons, then binds click listeners. Only tab 0 starts checked.
     */
    public void setupBottomBar(LinearLayout lltBottomPanel) {
        this.tabData = new BottomBarItemData[tabCount];
        this.tabHolders= new BottomBarItemViewHolder[tabCount];
        this.checkLabels = this.getResources().getStringArray(R.array.bottom_tab_labels_check);
        this.uncheckLabels = this.getResources().getStringArray(R.array.bottom_tab_labels_uncheck);
        for(int i = 0; i < tabCount; i++) {
            this.tabData[i] = new BottomBarItemData();
            this.tabData[i].position = i;
            this.tabData[i].checkLabel = checkLabels[i];
            this.tabData[i].uncheckLabel = uncheckLabels[i];
            this.tabData[i].check = false;
            this.tabData[i].checkTextColor = this.getResources().getColor(R.color.color_tab_text_check);
            this.tabData[i].uncheckTextColor = this.getResources().getColor(R.color.color_tab_text_uncheck);
            // custom visible and icon
            this.tabData[i].showBadge = false;
            // Icons are set per position; positions 1 and 3 use the same drawable for both states,
            // so only their label and colour change.
            switch (i) {
                case 0:
                    this.tabData[i].checkIcon = R.drawable.tab_footer_home_check;
                    this.tabData[i].uncheckIcon = R.drawable.tab_footer_home_uncheck;
                    break;
                case 1:
                    this.tabData[i].checkIcon = R.drawable.tab_footer_live_check;
                    this.tabData[i].uncheckIcon = R.drawable.tab_footer_live_check;
                    break;
                case 2:
                    this.tabData[i].checkIcon = R.drawable.tab_footer_news_check;
                    this.tabData[i].uncheckIcon = R.drawable.tab_footer_calendar_uncheck;
                    break;
                case 3:
                    this.tabData[i].checkIcon = R.drawable.tab_footer_upper_right_icon;
                    this.tabData[i].uncheckIcon = R.drawable.tab_footer_upper_right_icon;
                    break;
                case 4:
                    this.tabData[i].checkIcon = R.drawable.tab_footer_more_opt_check;
                    this.tabData[i].uncheckIcon = R.drawable.tab_footer_more_uncheck;
                    break;
            }
        }
        // set tab first as default
        tabData[0].check = true;

        // Tab frames are found by view id name "tab1".."tab5", looked up at runtime; a missing id
        // leaves frameTab null and the next lines fail.
        for(int i = 0; i < tabCount; i++) {
            int tabId = this.resourceLookup.getViewId(this.getApplicationContext(), "tab" + (i+1));
            tabHolders[i] = new BottomBarItemViewHolder();
            tabHolders[i].frameTab = (FrameLayout)lltBottomPanel.findViewById(tabId);
            tabHolders[i].imgTabIcon = (ImageView)tabHolders[i].frameTab.findViewById(R.id.imgTabIcon);
            tabHolders[i].lblTabText = (TextView)tabHolders[i].frameTab.findViewById(R.id.lblTabText);
            tabHolders[i].imgBadge = (ImageView)tabHolders[i].frameTab.findViewById(R.id.imgBadge);
            // The tag stores the position, which onTabClicked reads back as an Integer.
            tabHolders[i].frameTab.setTag(i);
            tabHolders[i].frameTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.this.onTabClicked(v);
                }
            });
        }

    }

    /**
     * Each reload creates a new task, since an AsyncTask can run only once; the field then points
     * to the newest task for onDestroy.
     */
    private void startSettingsTask() {
        settingsTask = new SettingsLoadWithDialogTask();
        settingsTask.execute();
    }

    /**
     * Repaints every tab from its check flag, then sets badge visibility: tabs 2, 3 and 4 ask
     * BadgeMenuUtils whether their menu is red, and tabs 0 and 1 never show a badge.
     */
    private void refreshTabBadges() {
        for(int i = 0; i < tabCount; i++) {
            BottomBarItemData itemData = this.tabData[i];
            BottomBarItemViewHolder itemViewHolder = this.tabHolders[i];

            if(itemData.check) {
                itemViewHolder.lblTabText.setText(itemData.checkLabel);
                itemViewHolder.lblTabText.setTextColor(itemData.checkTextColor);
                itemViewHolder.imgTabIcon.setImageResource(itemData.checkIcon);
            } else {
                itemViewHolder.lblTabText.setText(itemData.uncheckLabel);
                itemViewHolder.lblTabText.setTextColor(itemData.uncheckTextColor);
                itemViewHolder.imgTabIcon.setImageResource(itemData.uncheckIcon);
            }

            // Each badge is rebuilt from stored data on every refresh, so a badge clears as soon
            // as its stored state changes and a repaint runs.
            if(i == 2) {
                if(BadgeMenuUtils.buildMainMenu(this.getApplicationContext()).isRed()) {
                    itemViewHolder.imgBadge.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.imgBadge.setVisibility(View.GONE);
                }
            } else if(i == 3) {
                if(BadgeMenuUtils.buildSingleTimestampMenu(this.getApplicationContext()).isRed()) {
                    itemViewHolder.imgBadge.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.imgBadge.setVisibility(View.GONE);
                }
            } else if(i == 4) {
                if(BadgeMenuUtils.buildVersionMenu(this.getApplicationContext()).isRed()) {
                    itemViewHolder.imgBadge.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.imgBadge.setVisibility(View.GONE);
                }

            } else {
                itemViewHolder.imgBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches on the tab's stored position. Tabs 0, 2 and 4 switch fragments and move the check
     * flag, while tabs 1 and 3 start other content and leave the selection as it was.
     */
    private void onTabClicked(View view) {
        int position = (Integer) view.getTag();

        if(position == 0) {
            for(int i = 0; i < tabCount; i++) {
                if(i == position) {
                    // Tapping the home tab while it is already selected reloads data with the
                    // progress dialog instead of showing the fragment again.
                    if(tabData[i].check) {
                        reloadSettings();
                    } else {
                        if (this.homeFragment == null) {
                            this.homeFragment = new HomeFragment();
                        }
                        this.showFragment(this.homeFragment);
                        tabData[i].check = true;
                    }

                } else {
                    tabData[i].check = false;
                }
            }
        } else if(position == 1) {
            // The live tab never becomes selected; it only opens the live link, so the selection
            // and fragment stay as they are.
            this.onLiveTapped();
        } else if(position == 2) {
            for(int i = 0; i < tabCount; i++) {
                if(i == position) {
                    // Tapping an already selected tab 2 or 4 does nothing beyond clearing the
                    // other flags, which are already false.
                    if(!tabData[i].check) {
                        if (this.toolsFragment == null) {
                            this.toolsFragment = new ToolsFragment();
                        }
                        this.showFragment(this.toolsFragment);
                        tabData[i].check = true;
                    }
                } else {
                    tabData[i].check = false;
                }
            }
        } else if(position == 3) {
            // Saves the click time on badge 201, the badge whose update time fetchAndSaveSettings
            // stores, and the refresh at the end repaints tab 3 from it.
            long currentTimeMill = System.currentTimeMillis();
            TimestampBadgeMenuData timestampBadgeMenuData = BadgeMenuUtils.getTimestampData(this.getApplicationContext(),BadgeMenuUtils.TIMESTAMP_BADGE_ID_201);
            timestampBadgeMenuData.clickTimestmap = currentTimeMill;
            BadgeMenuUtils.saveTimestampData(getApplicationContext(), timestampBadgeMenuData);

            MyUserProfileItem myUserProfileItem = DBStoreUtils.instance.getMyUserProfile(this.getApplicationContext());
            SystemSetting systemSetting = DBStoreUtils.instance.getSystemSetting(this.getApplicationContext());

            // Parameters handed to the other app: a caller tag, the default region, and the stored
            // user's id, nickname and password when a profile with a non-blank id exists.
            Map<String,String> params = new HashMap<String, String>();
            params.put("call_by_app", "twlot");
            // systemSetting exists: SplashActivity saves a default one before it starts this screen.
            params.put("default_region", systemSetting.defaultRegion);
            // The profile is optional; without one, or with a blank id, only the caller tag and
            // region are passed.
            if(myUserProfileItem != null) {
                try {
                    if (myUserProfileItem.userProfileItem != null) {
                        if (StringUtils.isNotBlank(myUserProfileItem.userProfileItem.id)) {
                            params.put("id", myUserProfileItem.userProfileItem.id);
                            params.put("nick_name", myUserProfileItem.userProfileItem.nick_name);
                            params.put("password", myUserProfileItem.password);
                        }
                    }
                } catch (Exception e) {
                    //ignore
                }
            }

            // Starts another installed app by package name through the base class; this screen's
            // selected tab does not change.
            this.launchApp(this.getApplicationContext(), "hk.lotto17.forum", params);
        } else if(position == 4) {
            for(int i = 0; i < tabCount; i++) {
                if(i == position) {
                    // Lazily creates the fragment once and reuses it on later taps.
                    if(!tabData[i].check) {
                        if (this.moreFragment == null) {
                            this.moreFragment = new MoreFragment();
                        }
                        this.showFragment(this.moreFragment);
                        tabData[i].check = true;
                    }
                } else {
                    tabData[i].check = false;
                }
            }
        }
        this.refreshTabBadges();
    }

    @Override
    protected void onDestroy() {
        AppLogger.logDebug("MainActivity onDestroy");

        // Only the dialog-backed task is cancelled here. cancel(true) interrupts the background
        // thread, and its dialog goes with the screen, as onPostExecute will not run.
        if(this.settingsTask != null && !this.settingsTask.isCancelled()) {
            try {
                this.settingsTask.cancel(true);
                if(this.settingsTask.progressDialog != null) {
                    this.settingsTask.progressDialog.dismiss();
                }
            } catch(Exception e) {
                // ignore
            }
        }
        // Cancellation happens before super.onDestroy so the dialog is dismissed while the
        // activity window is still attached.
        super.onDestroy();
    }

    /**
     * Pairs with onResume, which registers a new receiver each time; unregistering here keeps
     * exactly one registration while resumed.
     */
    @Override
    public void onPause() {
        MyApplication.isAppRunning = false;
        unregisterReceiver(badgeReceiver);
        super.onPause();
    }

    /**
     * Marks the app running, retries the topic subscription if needed, repaints badges, and
     * registers a receiver for connectivity changes and "badge_update" broadcasts.
     */
    @Override
    public void onResume() {
        MyApplication.isAppRunning = true;
        super.onResume();
        // Retried on every resume until a subscription succeeds, and only when Play services were
        // found in onCreate.
        if(!subscribedToTopic) {
            if(this.playServicesAvailable) {
                this.subscribeToTopic();
            }
        }
        // Repaints here because badge broadcasts sent while paused were not received.
        this.refreshTabBadges();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("badge_update");
        // Only "badge_update" triggers a repaint; connectivity changes are only logged.
        badgeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    AppLogger.logDebug("network changed");
                } else if ("badge_update".equals(action)) {
                    AppLogger.logDebug("badge update");
                    MainActivity.this.refreshTabBadges();
                }
            }
        };

        // Apps targeting Android 14 and running on it must pass an exported flag when registering
        // for broadcasts that are not system-only, or registration fails; older setups use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14+
            registerReceiver(badgeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(badgeReceiver, filter);
        }
    }

    /**
     * The live URL comes from stored settings saved by fetchAndSaveSettings; with no stored URL
     * the tap does nothing.
     */
    protected void showLive() {
        AppLogger.logDebug("showLive");
        String url = DBStoreUtils.instance.getSetting(this.getApplicationContext(), "tw_lotto_live");
        String title = getString(R.string.msg_live_title);
        String msg = getString(R.string.msg_live_tip);
        if(!StringUtils.isEmpty(url)) {
            this.showLiveTips(title, msg, url);
        }
    }

    /**
     * Opens the URL at once when the tip was suppressed earlier, otherwise shows the tip dialog
     * whose OK button may store the suppression and then opens the URL.
     */
    public void showLiveTips(String title, String message, String url) {

        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // liveTipView is the view showDialogIfNotSuppressed inflated for this same dialog,
                // so the check box read here is the one the user saw.
                CheckBox cb = (CheckBox) liveTipView.findViewById(R.id.checkBox);
                if (cb.isChecked()) {
                    DBStoreUtils.instance.saveStringPref(MainActivity.this.getApplicationContext(), "lotto_tips_live", "Y");
                }

                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                    MainActivity.this.startActivity(intent);

                } catch (Exception e) {
                    AppLogger.logException("showLiveTips error", e);

                }
            }
        };

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        };

        // "Y" is the only value that skips the dialog; it is written only by the OK listener when
        // the box is checked.
        String tipsSuppressed = DBStoreUtils.instance.getStringDefault(MainActivity.this.getApplicationContext(), "lotto_tips_live");
        if("Y".equals(tipsSuppressed)) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                MainActivity.this.startActivity(intent);

            } catch (Exception e) {
                // ignore
            }

            return;
        }
        // The suppression key is checked again inside, so this call shows the dialog only when the
        // key is not "Y".
        this.showDialogIfNotSuppressed(title, message, "lotto_tips_live", okListener, cancelListener, dialogCancelListener);
    }

    /**
     * Shows the live tip layout with the given title, message and listeners unless the stored
     * value for suppressKey is "Y". It always inflates the live tip layout, whatever key is
     * passed.
     */
    public void showDialogIfNotSuppressed(String title,
                                          String message, String suppressKey, DialogInterface.OnClickListener okListener,
                                          DialogInterface.OnClickListener cancelListener, DialogInterface.OnCancelListener dialogCancelListener) {
        String suppressed = DBStoreUtils.instance.getStringDefault(MainActivity.this.getApplicationContext(), suppressKey);
        if("Y".equals(suppressed)) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated with no parent and kept in liveTipView so the OK listener can find the check
        // box after the dialog closes.
        this.liveTipView = inflater.inflate(R.layout.live_tip_view, null);

        DialogHelper.showCustomDialog(this, liveTipView, title, message, null, null, okListener, cancelListener, dialogCancelListener);
    }

    /**
     * Asynchronous; the flag is set only on success, so failures are logged and retried on a later
     * resume.
     */
    public void subscribeToTopic() {
        // With ads enabled the production topic is used, otherwise the dev topic.
        String topicName = AppConstants.isAdsEnabled ? "topic_twlot_fast" : "dev_topic_twlot_fast";
        FirebaseMessaging.getInstance().subscribeToTopic(topicName).addOnCompleteListener(new OnCompleteListener<Void>() {

            @Override
            public void onComplete(Task<Void> task) {
                if(!task.isSuccessful()) {
                    AppLogger.logException("subscribeToTopic failed " + topicName, task.getException());
                } else {
                    // Set from the Firebase task callback, which runs on the main thread by
                    // default, so onResume reads it on the same thread.
                    MainActivity.this.subscribedToTopic = true;
                    AppLogger.logInfo("subscribeToTopic success");
                }
            }
        });
    }

    /**
     * Runtime notification permission exists only from Android 13, so older versions skip the
     * request. If permission is already granted nothing happens.
     */
    private void requestNotificationPermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // 需要解釋為何需要通知
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // When the system advises a rationale, the user was refused once before, so an
                    // explanation dialog comes first and its confirm button asks again.
                    DialogInterface.OnClickListener grantAccess = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                        }
                    };

                    DialogInterface.OnClickListener cancelAccess = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };
                    DialogHelper.showConfirmDialog(this, getResources().getString(R.string.notification_permission_title),
                            getResources().getString(R.string.notification_permission_msg), null, null, grantAccess, cancelAccess,
                            null);
                } else {
                    // With no rationale needed, the system permission prompt is shown at once.
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }
}
