/*
 * Splash screen that makes sure local data exists before opening MainActivity. onCreate seeds a
 * default SystemSetting and a first review date, refreshes the badge menus, then starts a
 * ConnectTask. The task skips the network when hasData already reports data. Otherwise it calls
 * tryLoadData against the default domain and, if that leaves no data, against the default IP.
 * tryLoadData sends the game code over a ServerConnection, reads one JSON line, and stores draw
 * rows, settings, messages and a badge timestamp through DBStoreUtils. If no data is present
 * afterwards, a retry dialog appears and each retry runs a fresh task.
 */
package hk.braderix.twlottory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.os.AsyncTask;
import android.os.Bundle;

import helpers.DialogHelper;
import common.ServerConfig;
import hk.braderix.m6.bean.SystemSetting;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.obj.badge.TimestampBadgeMenuData;
import hk.braderix.m6.utils.AppConstants;
import hk.braderix.m6.utils.BadgeMenuUtils;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.HkDateUtils;
import hk.braderix.m6.utils.JsonResponseParser;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.ServerConnection;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    /**
     * A single parser instance is reused for every attempt, since ConnectTask may call tryLoadData
     * twice.
     */
    private JsonResponseParser dataParser = new JsonResponseParser();

    /**
     * Returns true only when the reply has both the settings and topic_last_create keys and
     * parsing yields at least one draw row and a non-empty settings map. In every other case
     * nothing from the reply is stored and the result is false.
     */
    public boolean tryLoadData(ServerConnection conn) {
        boolean ok = false;
        String dataStr = null, topicLastCreateStr = null;
        if (conn.connect() == ServerConnection.connectedState) {
            AppLogger.logDebug("connected");
            conn.write(AppConstants.GAME_TW);
            AppLogger.logDebug("wrote " + AppConstants.GAME_TW);
            dataStr = conn.readLine();
            AppLogger.logDebug("read " + dataStr);
            // A blank reply counts as a failure, the same as a failed connect.
            ok = !StringUtils.isBlank(dataStr);
        } else {
            AppLogger.logDebug("not connect");
        }
        // The connection is closed on both paths, before any parsing, so it is not held open while
        // writing to the database.
        conn.disconnect();
        if (ok) {
            AppLogger.logDebug("connected");
            JSONObject replyJson = null;
            try {
                replyJson = new JSONObject(dataStr);
            } catch (Exception e) {
                AppLogger.logException("splash json error", e);
            }
            if (replyJson != null) {
                String settingsStr = null;
                // Both keys are read even if the first read fails, so each missing key gets its
                // own log entry. Either one missing stops all saving.
                boolean hasErr = false;
                try {
                    settingsStr = replyJson.getString("settings");
                } catch (Exception e) {
                    hasErr = true;
                    AppLogger.logException("json setting error", e);
                }
                try {
                    topicLastCreateStr = replyJson.getString("topic_last_create");
                } catch (Exception e) {
                    hasErr = true;
                    AppLogger.logException("json topicLastCreateStr error", e);
                }

                if (!hasErr) {
                    List<DrawInfoRow> rowList = dataParser
                            .parseDrawInfoList(dataStr);
                    List msgList = dataParser.parseAppMsgs(dataStr);
                    Map<String, String> settings = dataParser
                            .parseSettings(settingsStr);
                    String topicLastCreateTimeMill = dataParser
                            .parseLastTopicTimeMill(topicLastCreateStr);
                    // Rows and settings are saved only together. A reply with draw rows but an
                    // empty settings map stores nothing.
                    if (!CollectionUtils.isEmptyList(rowList)
                            && !CollectionUtils.isEmptyMap(settings)) {
                        for (int i = 0; i < rowList.size(); i++) {
                            DrawInfoRow row = rowList.get(i);
                            AppLogger.logDebugFrom("draw info dbprocessor",this);
                            DBStoreUtils.instance.saveDrawInfoRow(getApplicationContext(), row);
                            AppLogger.logDebugFrom("draw info dbprocessor",this);
                        }
                        // Debug only: reads the stored rows back and logs each one, and changes no
                        // data.
                        if (AppConstants.isVipEnabled) {
                            List<DrawInfoRow> drawInfoRowList = DBStoreUtils.instance.getDrawInfoRowList(getApplicationContext());
                            AppLogger.logDebugFrom("draw info size "+drawInfoRowList.size(), this);
                            for (int i = 0; i < drawInfoRowList.size(); i++) {
                                DrawInfoRow drawInfoRow = drawInfoRowList.get(i);
                                AppLogger.logDebugFrom("drawinfo index@" + i + " " + drawInfoRow.getId() + ", " + drawInfoRow.getGameName() + ", " +drawInfoRow.getAppVersionCode(), this);
                            }
                        }
                        DBStoreUtils.instance.saveSettingMap(getApplicationContext(), settings);
                        // The location is always stored as TW here, whatever the reply contains.
                        DBStoreUtils.instance.saveLocation(getApplicationContext(), "TW");
                        DBStoreUtils.instance.saveMsg(getApplicationContext(), msgList);
                        SystemSetting systemSetting = DBStoreUtils.instance.getSystemSetting(getApplicationContext());

                        // Created when absent so later screens always find a SystemSetting to
                        // read.
                        if (systemSetting == null) {
                            systemSetting = new SystemSetting();
                            DBStoreUtils.instance.saveSystemSetting(getApplicationContext(), systemSetting);
                        }

                        if (StringUtils.isNotBlank(topicLastCreateTimeMill)) {
                            // A value that does not parse leaves timestamp at 0, and the badge is
                            // not updated. For example, "abc" gives 0 and is skipped, while
                            // "12345" is saved as 12345 on badge 201.
                            long timestamp = 0;
                            try {
                                timestamp = Long.parseLong(topicLastCreateTimeMill);
                            } catch (Exception e) {
                                AppLogger.logError("topicLastCreateTimeMill error "
                                        + topicLastCreateTimeMill);
                            }
                            if (timestamp > 0) {
                                TimestampBadgeMenuData badgeData = DBStoreUtils.instance.getBadgeMenuData(getApplicationContext(),
                                        BadgeMenuUtils.TIMESTAMP_BADGE_ID_201);
                                badgeData.updateTimestamp = timestamp;

                                DBStoreUtils.instance.saveBadgeMenuData(getApplicationContext(), badgeData);
                            }

                        }
                        // Returns true even when no badge timestamp was saved, because the draw
                        // rows and settings already went through.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Retry starts a new ConnectTask, while Stop, or cancelling the dialog, finishes the activity.
     * This dialog is the only way to leave the splash screen, because back is ignored.
     */
    public void showRetryDialog() {
        OnClickListener retryOnClickListener = new OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Each retry builds a new ConnectTask, because an AsyncTask instance can be
                // executed only once.
                new ConnectTask(SplashActivity.this).execute();
            }

        };
        OnClickListener stopOnClickListener = new OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }

        };
        DialogHelper.showConfirmDialog(this, "", getString(R.string.retry_prompt),
                getString(R.string.retry), getString(R.string.stop_run), retryOnClickListener,
                stopOnClickListener, new OnCancelListener() {

            // Back or a tap outside the dialog stops as Stop does, since back is ignored here.
            public void onCancel(DialogInterface dialog) {
                finish();
            }

        });

    }

    @Override
    public void onBackPressed() {
        // app stopped by user through confirm dialog only
    }

    /**
     * The cancelled flag and both connections are shared between doInBackground and the progress
     * dialog's cancel listener, which runs on the UI thread.
     */
    private class ConnectTask extends AsyncTask<Void, Void, Void> {

        private boolean cancelled;
        private ProgressDialog progressDialog;
        private Activity context;
        private ServerConnection defaultDomainConn;
        private ServerConnection defaultIpConn;

        public ConnectTask(Activity activity) {
            context = activity;
        }

        @Override
        protected void onPreExecute() {
            cancelled = false;
            // The progress dialog appears only when a network load is needed. Cancelling it sets
            // cancelled and disconnects whichever connections exist so far. The task itself keeps
            // going, and onPostExecute still runs.
            if (!hasData()) {
                progressDialog = DialogHelper.showProgressDialog(context, getString(R.string.connecting), true);

                progressDialog.setOnCancelListener(new OnCancelListener() {

                    public void onCancel(DialogInterface dialog) {
                        cancelled = true;
                        if (defaultDomainConn != null) {
                            defaultDomainConn.disconnect();
                        }
                        if (defaultIpConn != null) {
                            defaultIpConn.disconnect();
                        }

                    }
                });
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // When data is already stored, a 300 ms pause keeps the splash visible briefly before
            // moving on. An interrupt only cuts the pause short.
            if (hasData()) {
                try {
                    Thread.sleep(300);
                } catch (Exception e) {

                }
            } else {
                String defaultDomain = ServerConfig.getDefaultDomain();
                int port = ServerConfig.getPort(getApplicationContext());
                defaultDomainConn = new ServerConnection(defaultDomain, port);
                AppLogger.logDebug("start connect by default domain "
                        + defaultDomain + " " + port);
                tryLoadData(defaultDomainConn);
                // The IP fallback runs only if the user did not cancel and the domain attempt left
                // no data. The port is read again from ServerConfig for this connection.
                if (!cancelled && !hasData()) {
                    String defaultIp = ServerConfig.getDefaultIp();
                    int ipPort = ServerConfig.getPort(getApplicationContext());
                    defaultIpConn = new ServerConnection(defaultIp, ipPort);
                    AppLogger.logDebug("start connect by default ip "
                            + defaultIp + " " + ipPort);
                    tryLoadData(defaultIpConn);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed and cleared before anything else, so a retry starts without
            // a stale dialog.
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Success is judged by hasData rather than by tryLoadData's result, so cached data
            // from a failed refresh still lets the app proceed.
            if (!hasData()) {
                showRetryDialog();
            } else {
                startActivity(MainActivity.class,true);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup has to finish before the ConnectTask starts at the end of this method.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppLogger.logDebug("Splash onCreate");

        // Seeds a default SystemSetting on first launch, so the settings screen and tryLoadData
        // find one even before any data is loaded.
        SystemSetting systemSetting = DBStoreUtils.instance.getSystemSetting(getApplicationContext());
        if (systemSetting == null) {
            systemSetting = new SystemSetting();
            DBStoreUtils.instance.saveSystemSetting(getApplicationContext(), systemSetting);
        }

        // Badge menus are refreshed from what is already stored, before any network reply arrives.
        BadgeMenuUtils.refreshAllMenus(getApplicationContext());

        String showReviewDate = DBStoreUtils.instance.getStringDefault(getApplicationContext(),
                "show_review_date");

        // The date is written only while the value is blank, so on the first launch it is set to
        // one day after today in HkDateUtils.DATE_PATTERN, and later launches keep that first
        // value.
        if (StringUtils.isBlank(showReviewDate)) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, 1);
            Date tomorrow = c.getTime();

            DBStoreUtils.instance.saveStringPref(getApplicationContext(),
                    "show_review_date",
                    HkDateUtils.formatDate(tomorrow, HkDateUtils.DATE_PATTERN));
        }

        // The task decides between going straight to MainActivity and loading from the server.
        new ConnectTask(this).execute();

    }

}
