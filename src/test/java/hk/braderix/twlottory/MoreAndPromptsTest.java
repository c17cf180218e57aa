/*
 * Checks the More tab's rows and where they lead, the settings check boxes, the forum tab, the
 * upgrade and update prompts, and when a review is asked for. Every test starts its own
 * LotteryServer through serve(), which can first rewrite the data file with text pairs such as
 * NEWER_APP, so each test picks the server data it needs. launch() then runs the app start, and
 * settle() waits for the serial AsyncTask queue and the main looper. After that, screens are read
 * as text rows, shown dialogs and started intents, while the package manager's shadow decides
 * which other apps seem installed.
 */
package hk.braderix.twlottory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.review.testing.FakeReviewManager;

import common.ServerConfig;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.HkDateUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import standin.LotteryServer;

/** The More tab, settings, the forum tab and the app's prompts, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MoreAndPromptsTest {

    /**
     * Changes the first appVersion of "1" to "2", so the server reports a newer app.
     */
    private static final String[] NEWER_APP = {"\"appVersion\": \"1\"", "\"appVersion\": \"2\""};
    /**
     * Changes the first NORMAL status in the data to FINISHED.
     */
    private static final String[] JC539_FINISHED = {"\"status\": \"NORMAL\"", "\"status\": \"FINISHED\""};

    private final Context app = RuntimeEnvironment.getApplication();
    private LotteryServer server;

    /**
     * server is set only in serve(), and every test here reaches serve() through launch().
     */
    @After
    public void stopServer() throws IOException {
        server.stop();
    }

    @Test
    public void moreTabOpensSettingsStoreAndShareAndClearsRateBadge() throws IOException {
        MainActivity main = launch();
        // Each row reads as its icon name, label and "|", followed by the badge picture when one
        // shows; the rate row is badged at launch.
        assertEquals(Arrays.asList("ic_settings_77 設定 |", "ic_rate_32 給我們評分 | bg_badge", "ic_share_68 分享 App |",
                "ic_mobile_phone_36 更多 App |"), moreRows(main));
        // The store link is built from the package name; both the rate row and the last row open
        // it.
        String store = "market://details?id=" + app.getPackageName();
        assertEquals(SettingActivity.class.getName(), clickRow(main, 0).getComponent().getClassName());
        assertEquals(store, clickRow(main, 1).getDataString());
        // The share row opens a chooser, and the intent inside it carries shareContent.
        Intent share = clickRow(main, 2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.shareContent), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(store, clickRow(main, 3).getDataString());
        // Once clicked, the rate row has lost its badge.
        assertEquals("ic_rate_32 給我們評分 |", moreRows(main).get(1));
    }

    @Test
    public void settingsBoxesWriteAtOnceAndHoldAfterReopening() throws Exception {
        MainActivity main = launch();
        moreRows(main);
        Intent open = clickRow(main, 0);
        int[] boxes = {R.id.jc539_checkbox, R.id.dlt_checkbox, R.id.wlc_checkbox, R.id.star3_checkbox,
                R.id.star4_checkbox, R.id.danpai_checkbox, R.id.prize_checkbox, R.id.vibra_checkbox};
        String close = app.getString(R.string.CLOSE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        // Each pass clicks one more box, then reopens settings from the same intent. Boxes up to
        // and including that one must read CLOSE and the rest OPEN, so after pass 2 the first
        // three read CLOSE.
        for (int toggled = 0; toggled < boxes.length; toggled++) {
            CheckBox box = settings.findViewById(boxes[toggled]);
            box.performClick();
            assertEquals(close, box.getText().toString());
            // A new SettingActivity reads only stored values, which shows each click was saved at
            // once.
            settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
            for (int i = 0; i < boxes.length; i++) {
                box = settings.findViewById(boxes[i]);
                assertEquals(i <= toggled ? close : app.getString(R.string.OPEN), box.getText().toString());
            }
        }
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.extra_version_entry_text)).getText().toString());
        // Registers a mailto handler, so the feedback click has an app to start.
        install("mail.app", Intent.ACTION_SENDTO, Intent.CATEGORY_DEFAULT, "mailto");
        settings.findViewById(R.id.feedback_entry_box).performClick();
        Intent mail = nextStarted();
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("台灣彩券開獎 意見回饋", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        settings.findViewById(R.id.website_entry_box).performClick();
        assertEquals(app.getString(R.string.app_website_url), nextStarted().getDataString());
    }

    @Test
    public void forumTabOffersInstallThenLaunchesForumAndClearsItsBadge() throws Exception {
        MainActivity main = launch();
        View tab = main.findViewById(R.id.tab4);
        // The forum tab is badged at launch, and the first tap clears that badge.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.imgBadge).getVisibility());
        tab.performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.imgBadge).getVisibility());
        // With the forum app absent, the dialog's positive button opens its store page.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=hk.lotto17.forum", nextStarted().getDataString());
        // Once an app with a launcher activity is in that package, the tab launches it with the
        // two extras.
        install("hk.lotto17.forum", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        tab.performClick();
        Intent forum = nextStarted();
        assertEquals("hk.lotto17.forum", forum.getComponent().getPackageName());
        assertEquals("twlot", forum.getStringExtra("call_by_app"));
        assertEquals("38", forum.getStringExtra("default_region"));
    }

    @Test
    public void newerServerVersionPromptsOncePerScreenAndMissingPlayServicesOffersUpdate() throws Exception {
        // A market: handler lets the upgrade prompt's store link start.
        install("store.app", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "market");
        MainActivity main = launch(NEWER_APP);
        click(dialogs(R.string.dialog_upgrade_message).get(0), AlertDialog.BUTTON_NEGATIVE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // After the upgrade prompt is declined, a rate notification is found under id 8656.
        assertEquals(app.getString(R.string.rate_notification_title),
                shadowOf(shadowOf(notifications).getNotification(8656)).getContentTitle());
        // Reloading the same screen does not prompt again, so the count stays at 1.
        reload(main);
        assertEquals(1, dialogs(R.string.dialog_upgrade_message).size());

        // A new MainActivity instance prompts once more, making two.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(2, dialogs(R.string.dialog_upgrade_message).size());
        click(dialogs(R.string.dialog_upgrade_message).get(1), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());

        // The Play services prompt: its positive button opens app_update_url and finishes Main.
        click(dialogs(R.string.alert_has_update).get(0), AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.app_update_url), nextStarted().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionBadgeIsRedOnlyForANewerServerVersion() throws IOException {
        MainActivity main = launch();
        // With the server's version not newer, the fourth More row has no badge.
        assertFalse(moreRows(main).get(3).contains("bg_badge"));
        // Restarts the server on the same port with a newer app version.
        server.stop();
        serve(NEWER_APP);
        // The first click brings back Home from More, and reload's click then reloads the draws.
        main.findViewById(R.id.tab1).performClick();
        reload(main);
        assertTrue(moreRows(main).get(3).endsWith("bg_badge"));
    }

    @Test
    public void reviewIsAskedOnceTheReviewDateHasCome() throws Exception {
        // With today as the review date, a Home refresh asks for the review and moves the date 14
        // days on.
        assertEquals(date(14), reviewDateAfterHomeRefresh(date(0)));
    }

    @Test
    public void reviewIsNotAskedBeforeTheReviewDate() throws Exception {
        // Splash's date lies one day ahead, so nothing is asked and it stays as it was.
        assertEquals(date(1), reviewDateAfterHomeRefresh(null));
    }

    /**
     * Hands the Play review package's fake manager to MainActivity (Play services are missing
     * here), stores the review date when given (else Splash's one stands), refreshes home with a
     * finished 539 draw and returns the review date stored then.
     */
    private String reviewDateAfterHomeRefresh(String reviewDate) throws Exception {
        MainActivity main = launch(JC539_FINISHED);
        // The private reviewManager field is replaced by reflection, since the test has no other
        // way to hand it in.
        Field manager = MainActivity.class.getDeclaredField("reviewManager");
        manager.setAccessible(true);
        manager.set(main, new FakeReviewManager(main));
        if (reviewDate != null) {
            DBStoreUtils.instance.saveStringPref(main, "show_review_date", reviewDate);
        }
        reload(main);
        return DBStoreUtils.instance.getStringDefault(main, "show_review_date");
    }

    /** Starts the stand-in on a copy of its data with each pair's first text replaced by the second. */
    private void serve(String[]... edits) throws IOException {
        String data = Files.readString(Paths.get("stubs/server/lottery-data.json"));
        for (String[] edit : edits) {
            // replaceFirst treats edit[0] as a regex and changes only its first match.
            data = data.replaceFirst(edit[0], edit[1]);
        }
        Path file = Files.createTempFile("lottery-data", ".json");
        file.toFile().deleteOnExit();
        // Files.writeString returns the file's path, which is then passed to the server as its
        // data.
        server = LotteryServer.start(ServerConfig.getPort(app), Files.writeString(file, data).toString());
    }

    private MainActivity launch(String[]... edits) throws IOException {
        serve(edits);
        MainActivity main = AppStart.launch();
        settle();
        return main;
    }

    /** Taps the home tab while home shows, which reloads the draws. */
    private static void reload(MainActivity main) {
        main.findViewById(R.id.tab1).performClick();
        settle();
    }

    /** Waits for the app's background loads to end and their results to show. */
    private static void settle() {
        FutureTask<Boolean> done = new FutureTask<>(() -> true);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this task is done only after every
        // task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        AppStart.waitFor(done::isDone);
        // Idling then lets the results those tasks posted reach the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> moreRows(MainActivity main) {
        main.findViewById(R.id.tab5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return AppStart.rows(main.findViewById(R.id.drawList));
    }

    private static Intent clickRow(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.drawList);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // visible rows can be clicked.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted();
    }

    private static Intent nextStarted() {
        // The application's shadow records starts from any activity and gives null when none is
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown dialogs with this message, in the order shown. */
    private List<AlertDialog> dialogs(int message) {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            // contentEquals compares the characters only, so spans in the shown text do not
            // matter.
            if (text != null && app.getString(message).contentEquals(text.getText())) {
                found.add((AlertDialog) dialog);
            }
        }
        return found;
    }

    /** Puts an app here with an activity for the given intents. */
    private static void install(String pkg, String action, String category, String scheme) throws Exception {
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        // With no scheme, the filter matches intents that carry no data, as in the launcher case.
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        pm.addIntentFilterForActivity(activity, filter);
    }

    private static String date(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        // Formatted with the same pattern as the stored review date, so the two strings can be
        // compared directly.
        return HkDateUtils.formatDate(day.getTime(), HkDateUtils.DATE_PATTERN);
    }
}
