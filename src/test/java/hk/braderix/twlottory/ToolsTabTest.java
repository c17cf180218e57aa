/*
 * Robolectric tests that tap Tools tab entries and check what each one starts: the History screen
 * and its pager, three web pages served from the configured host, the draw-link intents, badge
 * clearing and the Live tab's tip. Each test starts a LotteryServer on the configured port before
 * launching MainActivity and stops it afterwards. Entries are not clicked on screen; entry() binds
 * a fresh view holder at a given position, and tap() returns the intent that click started, or
 * null. History tests wait until the loading dialog closes, then read a pager page's list through
 * its fragment.
 */
package hk.braderix.twlottory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import common.ServerConfig;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.LotteryServer;

/** The Tools tab's entries, the History screen, the web pages, the draw links and the Live tab. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {

    /**
     * The application context is used for the server settings and the store, so these stay valid
     * across activity restarts.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private LotteryServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // Started before the launch so that the app's first fetch on start finds the server.
        server = LotteryServer.start(ServerConfig.getPort(ctx));
        main = AppStart.launch();
        // The start also asks for the notification permission; only what a tap starts counts here.
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing here leaves only intents started by the test's own taps.
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void toolsEntryOpensItsScreenAndClearsOnlyItsBadge() {
        // The grid has 10 entries, and each one starts with a badge.
        List<String> rows = grid();
        assertEquals(10, rows.size());
        for (String row : rows) {
            assertTrue(row, row.endsWith("| bg_badge"));
        }
        // Entry 1 opens the History screen.
        assertEquals(HistoryActivity.class.getName(), tap(1).getComponent().getClassName());
        rows = grid();
        // After the tap, only the History entry has lost its badge: the row ends at "|" with no
        // badge name after it.
        assertEquals("ic_tv_47 歷史開獎 |", rows.get(1));
        assertEquals("ic_date_30 開獎日曆 | bg_badge", rows.get(0));

        // The grid on screen shows it once the badge_update broadcast comes.
        RecyclerView list = main.findViewById(R.id.drawList);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.imgItemBadge).getVisibility());
        main.sendBroadcast(new Intent("badge_update"));
        // The broadcast is delivered through the main looper, so running its tasks lets the
        // receiver update the child on screen.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgItemBadge).getVisibility());
    }

    @Test
    public void historyListsEachGameAndItsBarSwitchesNumbersAndOrder() {
        HistoryActivity history = openHistory();
        ViewPager pager = history.findViewById(R.id.history_content);
        // Five pages, one per game, with 539 first.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("今彩539", pager.getAdapter().getPageTitle(0));
        // The total is the sum of the balls: 3 + 15 + 22 + 30 + 38 = 108.
        assertEquals("12月11日 (五) 第115290期 總和 108 | yellow_3 yellow_15 yellow_22 yellow_30 yellow_38", page(history, 0).get(0));
        // For DLT the total includes the red special: 4 + 9 + 12 + 27 + 31 + 45 = 128, plus 16
        // gives 144; the added numbers after 加開號碼 are not counted.
        assertEquals("12月11日 (五) 第115098期 總和 144 | yellow_4 yellow_9 yellow_12 yellow_27 yellow_31 yellow_45 red_16 加開號碼 | red_8 red_21 red_33",
                page(history, 1).get(0));

        // tab2 switches the balls from sorted to the order they were drawn.
        history.findViewById(R.id.tab2).performClick();
        assertTrue(page(history, 0).get(0).endsWith("yellow_22 yellow_3 yellow_38 yellow_15 yellow_30"));
        // tab3 reverses the list, so the page runs from 115286 first to 115290 at index 4.
        history.findViewById(R.id.tab3).performClick();
        List<String> reversed = page(history, 0);
        assertTrue(reversed.get(0), reversed.get(0).startsWith("12月07日 (一) 第115286期"));
        assertTrue(reversed.get(4), reversed.get(4).startsWith("12月11日 (五) 第115290期"));
        // tab1 reloads and shows the loading dialog until the reload finishes.
        history.findViewById(R.id.tab1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppStart.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // tab4 closes the screen.
        history.findViewById(R.id.tab4).performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void withTheServerDownHistoryShowsTheStoredDrawsAndEmptyNotices() throws Exception {
        // Page 0 as shown while online, used below as the expected offline content.
        List<String> online = page(openHistory(), 0);
        Map stored = DBStoreUtils.instance.getHistory(ctx);
        // Removing STAR_4 from the stored history leaves page 4 with no stored data once the
        // server is down.
        stored.remove("STAR_4");
        DBStoreUtils.instance.saveHistory(ctx, stored);
        server.stop();

        HistoryActivity history = openHistory();
        // With the server stopped, page 0 is filled from the stored history and matches what was
        // shown online.
        assertEquals(online, page(history, 0));
        ((ViewPager) history.findViewById(R.id.history_content)).setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, pageView(history, 4).findViewById(R.id.EmptyList).getVisibility());
    }

    @Test
    public void calendarTipsAndOddsLoadTheirPageOnTheServerHost() {
        // pages[i], entries[i] and screens[i] belong together: grid entries 0, 5 and 6 open these
        // three pages.
        String[] pages = {"lotto_calendar", "lotto_dan_pai", "lotto_odd"};
        int[] entries = {0, 5, 6};
        Class[] screens = {CalendarActivity.class, DanpaiActivity.class, OddActivity.class};
        for (int i = 0; i < 3; i++) {
            Intent intent = tap(entries[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            BaseActivity screen = (BaseActivity) Robolectric.buildActivity(screens[i], intent).setup().get();
            WebView web = screen.findViewById(i == 2 ? R.id.webView1 : R.id.webview);
            // Every page is loaded from the configured host with the device id as aid.
            String url = "http://" + ServerConfig.getHost(ctx) + "/hkm6/danpai/" + pages[i] + ".jsp?aid=" + DBStoreUtils.instance.getDevId(ctx);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            // The pages need JavaScript and reach the app through the "ajs" interface.
            assertTrue(web.getSettings().getJavaScriptEnabled());
            assertTrue(shadowOf(web).getJavascriptInterface("ajs") != null);
            // A link off the server's host goes to the browser, not into the page with the bridge.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/"));
            assertEquals("http://example.com/", shadowOf(screen).getNextStartedActivity().getDataString());
            assertEquals(url, shadowOf(web).getLastLoadedUrl());

            web.loadUrl("about:blank");
            // The odd page has no refresh item; its mnu_back_30 item reloads the same URL.
            shadowOf(screen).clickMenuItem(i == 2 ? R.id.mnu_back_30 : R.id.action_refresh);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            // Code -2 is WebViewClient's host-lookup error, which swaps in the bundled error page.
            shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", url);
            assertEquals("file:///android_asset/www/newspaper_error.html", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void drawLinksOpenTheirSettingAndABlankOneDoesNothing() {
        // Entries 7, 8 and 9 start view intents for the draw links held in the settings.
        assertEquals("http://localhost/kjd/539", tap(7).getDataString());
        assertEquals("http://localhost/kjd/dlt", tap(8).getDataString());
        assertEquals("http://localhost/kjd/wlc", tap(9).getDataString());

        Map settings = DBStoreUtils.instance.getSettingMap(ctx);
        // With the DLT link blank, tapping its entry starts nothing, so tap returns null.
        settings.put("kjd_dlt_url", "");
        DBStoreUtils.instance.saveSettingMap(ctx, settings);
        assertNull(tap(8));
    }

    @Test
    public void liveTabTipsUntilToldNotToThenOpensTheLiveUrl() {
        // The first tap on tab2 shows a tip with a don't-show-again box.
        main.findViewById(R.id.tab2).performClick();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        ((CheckBox) tip.findViewById(R.id.checkBox)).setChecked(true);
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the tip opens the live URL.
        assertEquals("http://localhost/live", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.tab2).performClick();
        // The latest alert is still the first tip, so no new tip appeared; the URL opens directly.
        assertEquals(tip, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("http://localhost/live", shadowOf(main).getNextStartedActivity().getDataString());
    }

    private RecyclerView.ViewHolder entry(int position) {
        // Switching to Tools and idling lets the grid's adapter load before a holder is made.
        main.findViewById(R.id.tab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.drawList);
        // A fresh holder of view type 0 is bound directly, so any position can be clicked without
        // the grid being laid out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    /** Taps a Tools entry and returns what it started, or null. */
    private Intent tap(int position) {
        // Returns null when the click starts no activity.
        entry(position).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private List<String> grid() {
        // Called only to bring up the Tools tab and its loaded adapter; the bound holder is
        // discarded.
        entry(0);
        return AppStart.rows(main.findViewById(R.id.drawList));
    }

    @Test
    public void historyShowsItsPagesAgainAfterARotation() {
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class, tap(1)).setup();
        AppStart.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<String> shown = page(controller.get(), 0);
        // recreate runs the destroy-and-create cycle of a rotation; the pages must show the same
        // rows afterwards.
        controller.recreate();
        AppStart.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(shown, page(controller.get(), 0));
    }

    private HistoryActivity openHistory() {
        // Waits until History's loading dialog has closed, so its pages hold data.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, tap(1)).setup().get();
        AppStart.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return history;
    }

    private static View pageView(HistoryActivity history, int position) {
        // This is the tag FragmentPagerAdapter gives each page's fragment: the pager's id and the
        // position.
        return history.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.history_content + ":" + position).getView();
    }

    private static List<String> page(HistoryActivity history, int position) {
        // Idling first lets the page finish binding its list before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return AppStart.rows(pageView(history, position).findViewById(R.id.history_list));
    }
}
