/*
 * Exercises the work the app does outside its screens: FCM data pushes handled by FcmMsgService,
 * the notifications and vibration they cause, the red badges kept as BadgeMenuUtils timestamps,
 * the boot and connectivity receivers, and the ad views when no ad is filled. A LotteryServer is
 * started before each test and stopped after it. Most tests first launch the app through Splash,
 * so the stored draws and settings exist before any push arrives. Pushes are built as alternating
 * key and value extras, and results are read back from DBStoreUtils or from the badge views of the
 * visible list rows.
 */
package hk.braderix.twlottory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MainGridAdapter;
import app.adapter.MainMenuAdapter;

import common.ServerConfig;

import hk.braderix.m6.bean.SystemSetting;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.db.InputRecordGroup;
import hk.braderix.m6.db.InputRecordRow;
import hk.braderix.m6.obj.badge.TimestampBadgeMenuData;
import hk.braderix.m6.receiver.BootupReceiver;
import hk.braderix.m6.receiver.NetworkConnectionReceiver;
import hk.braderix.m6.service.FcmMsgService;
import hk.braderix.m6.utils.BadgeMenuUtils;
import hk.braderix.m6.utils.DBStoreUtils;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.LotteryServer;

/** Push messages, notifications, badges, receivers and ads, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Notifications posted by the pushes are read back through Robolectric's shadow of this
     * manager.
     */
    private final NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Replaced for every test by startServer and stopped by stopServer.
     */
    private LotteryServer server;

    @Before
    public void startServer() throws Exception {
        server = LotteryServer.start(ServerConfig.getPort(ctx));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** AppStart.launch(), keeping MainActivity's controller so the user can leave and come back. */
    private ActivityController<MainActivity> launch() {
        // The intent Splash starts next is handed to MainActivity, so Main receives whatever
        // extras Splash passes on. Returning the controller lets tests pause and resume Main
        // later.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash starts its next activity only once its load is in, so this waits until that
        // intent exists.
        Intent next = AppStart.waitFor(() -> shadowOf(splash).getNextStartedActivity());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** A push delivered as Android delivers it: FcmMsgService started with the messaging intent. */
    private void push(String... data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Arguments go key, value, key, value: push("a", "1", "b", "2") puts a=1 and b=2, and an
        // odd count throws on data[i + 1].
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1, which hands the
        // intent to the service's own handling.
        Robolectric.buildService(FcmMsgService.class, intent).create().startCommand(0, 1);
        AppStart.waitFor(() -> true);
    }

    private void pushResult(String game, String kei, String status, String numbers) {
        // my_json carries the draw as an escaped JSON string with a fixed draw date; the numbers
        // go in unsorted, such as "5,1,4,2,3".
        push("data_type", "twlot_finished_result", "game", game, "my_json", "{\"draw_kei\":\"" + kei
                + "\",\"draw_date\":\"115年12月12日\",\"status\":\"" + status + "\",\"unsort_result\":[" + numbers + "]}");
    }

    private DrawInfoRow row(String game) {
        // The stored map is untyped, hence the cast; a game with no row gives null.
        return (DrawInfoRow) DBStoreUtils.instance.getDrawInfoRowMap(ctx).get(game);
    }

    /** The badge of each row the list shows, as the user sees it. */
    private static String badges(RecyclerView list) {
        // Rows are bound only after layout, so this waits for children. Only attached children are
        // read, which is why the badge test asks for a tall screen.
        AppStart.waitFor(() -> list.getChildCount() > 0);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // One character per row in list order: 'R' for a visible badge and '-' otherwise, so
            // ten red rows read "RRRRRRRRRR".
            out.append(list.getChildAt(i).findViewById(R.id.imgItemBadge).getVisibility() == View.VISIBLE ? 'R' : '-');
        }
        return out.toString();
    }

    private static RecyclerView openTab(MainActivity main, int tab, Class<?> adapter) {
        // Every tab shows its list in the same drawList view, so the adapter's class is what tells
        // that the clicked tab's content is in place.
        main.findViewById(tab).performClick();
        return AppStart.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.drawList);
            return adapter.isInstance(list.getAdapter()) ? list : null;
        });
    }

    private static int tabBadge(MainActivity main, int tab) {
        // The small badge on the tab itself, either VISIBLE or GONE.
        return main.findViewById(tab).findViewById(R.id.imgBadge).getVisibility();
    }

    @Test
    public void finishedResultUpdatesTheDrawMarksThePicksAndHomeRebuilds() {
        MainActivity main = launch().get();
        // A saved 539 pick of 1 and 2 for draw 115000291; the pushed result 5,1,4,2,3 holds both
        // numbers.
        InputRecordRow pick = new InputRecordRow();
        pick.setId("p1");
        pick.setDraw_kei("115000291");
        pick.setDraw_type("JC539_MJ");
        pick.setDraw("<1><2>");
        pick.setDrawOptions("2");
        DBStoreUtils.instance.saveInputRecordRowByGame(ctx, pick, "JIN_QI_539");
        // Taken before the push, so the badge's update time can be checked to be at or after it.
        long before = System.currentTimeMillis();

        pushResult("JIN_QI_539", "115000291", "FINISHED", "5,1,4,2,3");

        // The result is stored in the order it was pushed, not sorted.
        assertEquals("5,1,4,2,3", row("JIN_QI_539").getPreDrawResult());
        // The same push also fills LI_HE_CHAI_39's previous draw with the same issue and the first
        // four of the five numbers.
        assertEquals("115000291 5,1,4,2", row("LI_HE_CHAI_39").getPreDrawKei() + " " + row("LI_HE_CHAI_39").getPreDrawResult());
        Map<String, InputRecordGroup> picks = DBStoreUtils.instance.getInputRecordRowMapByGame(ctx, "JIN_QI_539");
        // Both picked numbers are among the drawn ones, so the pick is marked "W".
        assertEquals("W", picks.get("115000291").input_list.get(0).getBingo());
        assertTrue(BadgeMenuUtils.getTimestampData(ctx, BadgeMenuUtils.BADGE_ID_107).updateTimestamp >= before);
        String home = AppStart.homeRows(main).get(1);
        // The home row now counts one winning pick and shows issue 115291, and the sum 15 is
        // 5+1+4+2+3. The balls appear sorted, even though they were pushed unsorted.
        assertTrue(home, home.contains("1 筆中獎 | 12月12日 (六) 第115291期 總和 15 | yellow_1 yellow_2 yellow_3 yellow_4 yellow_5"));
    }

    @Test
    public void settingTokenAndNewsPushesStoreWhatTheyCarry() {
        launch();
        // The empty tw_lotto_live value leaves no key at all, while kjd_dlt_url is stored as sent.
        push("data_type", "twlot_setting", "my_json", "{\"tw_lotto_live\":\"\",\"kjd_dlt_url\":\"http://localhost/dlt2\"}");
        // An odds push carries only a title and body, and it moves badge 104's update time.
        push("data_type", "twlot_odd", "my_title", "賠率", "my_body", "更新");
        // A NEW_TOKEN intent is started directly; its token extra ends up under the fcm_token key.
        Robolectric.buildService(FcmMsgService.class, new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1"))
                .create().startCommand(0, 1);

        Map<String, String> settings = DBStoreUtils.instance.getSettingMap(ctx);
        assertFalse(settings.containsKey("tw_lotto_live"));
        assertEquals("http://localhost/dlt2", settings.get("kjd_dlt_url"));
        assertTrue(BadgeMenuUtils.getTimestampData(ctx, BadgeMenuUtils.BADGE_ID_104).updateTimestamp > 1);
        assertEquals("t1", DBStoreUtils.instance.getStringDefault(ctx, "fcm_token"));
    }

    @Test
    public void aFinishedResultOlderThanTheStoredDrawOrNotFinishedIsLeftAlone() {
        launch();
        // The whole stored draw JSON is kept so that any change at all shows up afterwards.
        String stored = DBStoreUtils.instance.getStringDefault(ctx, "db_draw_info");

        // 115000289 is one issue before the stored 539 draw 115000290, so it is ignored.
        pushResult("JIN_QI_539", "115000289", "FINISHED", "1,2,3,4,5");
        // DA_LE_TOU is stored at 115000098, so this issue is newer, and its DRAWING status is what
        // keeps it out.
        pushResult("DA_LE_TOU", "115000099", "DRAWING", "1,2,3,4,5,6,7");

        assertEquals(stored, DBStoreUtils.instance.getStringDefault(ctx, "db_draw_info"));
    }

    @Test
    public void aSystemMessageIsNotifiedOnTheDefaultChannelAndOpensTheApp() {
        launch();
        push("data_type", "twlot_sys_msg", "my_title", "系統公告", "my_body", "今晚加開");

        // The system message is the only push in this test, so the first notification is its own.
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("default", n.getChannelId());
        assertNotNull(notifications.getNotificationChannel("default"));
        assertEquals(R.drawable.ic_notification_small, n.getSmallIcon().getResId());
        assertEquals("系統公告 今晚加開", n.extras.getString(Notification.EXTRA_TITLE) + " " + n.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens SplashActivity, not MainActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void notificationsAndVibrationFollowTheirSettings() {
        launch();
        SystemSetting setting = DBStoreUtils.instance.getSystemSetting(ctx);
        // Turns off the DLT result alerts, the prize announcements and vibration, then saves the
        // settings.
        setting.is_alert_result_dlt = false;
        setting.is_alert_prize_announce = false;
        setting.is_vibra = false;
        DBStoreUtils.instance.saveSystemSetting(ctx, setting);

        push("data_type", "twlot_preresult_msg", "game", "DA_LE_TOU", "my_title", "大樂透", "my_body", "即將開獎");
        push("data_type", "twlot_prize_announce", "my_title", "派彩", "my_body", "公告");
        // Both pushes fall under switched-off settings, so nothing is posted.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // 539 result alerts are still on, so this push posts exactly one notification, and with
        // vibration off the vibrator stays idle.
        push("data_type", "twlot_preresult_msg", "game", "JIN_QI_539", "my_title", "今彩539", "my_body", "即將開獎");
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertFalse(shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void badgesTurnRedOnAnUpdateAndClearWhenClicked() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        RecyclerView tools = openTab(main, R.id.tab3, MainGridAdapter.class);
        // At first launch, every tool item counts as updated after its last click.
        assertEquals("RRRRRRRRRR", badges(tools));
        assertEquals(View.VISIBLE, tabBadge(main, R.id.tab3));

        // Clicking each item stores its click time.
        for (int i = 0; i < 10; i++) {
            tools.getChildAt(i).performClick();
        }
        // Pausing and resuming makes the screen rebuild its badges from the stored timestamps.
        controller.pause().resume();
        assertEquals("----------", badges(tools));
        assertEquals(View.GONE, tabBadge(main, R.id.tab3));

        // The sleep puts the next update time strictly after the click times, since a badge is red
        // only when its update is later than its click.
        Thread.sleep(5);
        // The calendar push marks only the first tool item as updated.
        push("data_type", "twlot_calendar", "my_title", "開獎日曆", "my_body", "已更新");
        assertEquals("R---------", badges(tools));
        assertEquals(View.VISIBLE, tabBadge(main, R.id.tab3));

        RecyclerView more = openTab(main, R.id.tab5, MainMenuAdapter.class);
        // The second More row shows a badge here that the calendar push does not clear; clicking
        // that row clears it and the tab badge.
        assertEquals("-R--", badges(more));
        assertEquals(View.VISIBLE, tabBadge(main, R.id.tab5));
        more.getChildAt(1).performClick();
        controller.pause().resume();
        assertEquals("----", badges(more));
        assertEquals(View.GONE, tabBadge(main, R.id.tab5));
    }

    @Test
    public void aBadgeIsRedOnlyWhenUpdatedAfterItsClick() {
        // Every id is clicked at 1000. Id 101 is updated at that same 1000 and the rest at 999, so
        // none is updated after its click.
        for (int id : new int[]{101, 102, 103, 104, 105, 106, 107, 108, 109, 110}) {
            TimestampBadgeMenuData data = new TimestampBadgeMenuData();
            data.id = id;
            data.clickTimestmap = 1000;
            data.updateTimestamp = id == 101 ? 1000 : 999;
            BadgeMenuUtils.saveTimestampData(ctx, data);
        }
        // An update equal to its click time does not count, so the menu is not red.
        assertFalse(BadgeMenuUtils.buildMainMenu(ctx).isRed());

        TimestampBadgeMenuData data = BadgeMenuUtils.getTimestampData(ctx, 101);
        // 1001 is later than the click at 1000, so the menu turns red.
        data.updateTimestamp = 1001;
        BadgeMenuUtils.saveTimestampData(ctx, data);
        assertTrue(BadgeMenuUtils.buildMainMenu(ctx).isRed());
    }

    @Test
    public void bootAndNetworkBroadcastsReachTheirReceivers() {
        // The shadow lists the manifest receivers that match each intent, and the first match must
        // be the app's own class.
        List<BroadcastReceiver> boot = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<BroadcastReceiver> network = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertTrue(boot.get(0) instanceof BootupReceiver);
        assertTrue(network.get(0) instanceof NetworkConnectionReceiver);
    }

    @Test
    public void withNoAdFilledTheScreensStayUsable() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        // The banner view exists even though no ad is filled, and its container stays GONE.
        assertNotNull(main.adView);
        assertEquals(View.GONE, main.findViewById(R.id.includeAd).getVisibility());

        // Flags an interstitial as pending. After a pause and resume with no ad loaded,
        // interstitialAd is still null and the tools tab still opens.
        main.interstitialPending = true;
        controller.pause().resume();
        AppStart.waitFor(() -> true);
        assertNull(main.interstitialAd);
        assertEquals(View.GONE, main.findViewById(R.id.includeAd).getVisibility());
        assertNotNull(openTab(main, R.id.tab3, MainGridAdapter.class));
    }
}
