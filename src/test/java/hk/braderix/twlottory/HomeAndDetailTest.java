/*
 * Covers MainActivity's tab bar and exit prompt, the Home list and its notice, sharing from Home,
 * and DetailActivity's page for each game, each reached through Splash against a LotteryServer
 * restarted for every test. Tests edit stored DrawInfoRow values through change() before reading a
 * screen, so a later reload from the server can be told apart from the stored copy, for example
 * issue 115001 giving way to 115290. Screens are read as text: show() joins TextView texts and
 * drawable entry names, bind() builds a list row outside layout, tap() clicks such a row and
 * returns the intent it started, and page() selects a ViewPager page and finds its fragment by
 * tag.
 */
package hk.braderix.twlottory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.lottery.ui.HomeFragment;
import app.lottery.ui.MoreFragment;
import app.lottery.ui.ToolsFragment;
import common.ServerConfig;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.db.InputRecordRow;
import hk.braderix.m6.utils.AppConstants;
import hk.braderix.m6.utils.DBStoreUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.LotteryServer;

/** [D] The main screen, the Home tab, sharing from Home and the draw detail, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndDetailTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private LotteryServer server;

    @Before
    public void startServer() throws Exception {
        server = LotteryServer.start(ServerConfig.getPort(ctx));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void mainScreenSwitchesTabsReloadsHomeAndAsksBeforeLeaving() {
        // Turns on the rationale case, so Main shows its own explanation dialog before requesting
        // the permission.
        shadowOf(ctx.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        MainActivity main = start();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.notification_permission_msg), show(ask.getWindow().getDecorView(), android.R.id.message));
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        // The positive button of that dialog leads to the runtime request for POST_NOTIFICATIONS.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Makes the stored 539 issue older than the server's, so the later home reload changes it
        // visibly.
        change("JIN_QI_539", row -> row.setPreDrawKei("115000001"));
        // The two arrays pair up: clicking tabs[t] must show shown[t]. Home comes last, so it is
        // current for the reload step.
        int[] tabs = {R.id.tab3, R.id.tab5, R.id.tab1};
        Class[] shown = {ToolsFragment.class, MoreFragment.class, HomeFragment.class};
        for (int t = 0; t < tabs.length; t++) {
            click(main.findViewById(tabs[t]));
            assertEquals(shown[t], main.getSupportFragmentManager().findFragmentById(R.id.flContent).getClass());
            for (int tab : tabs) {
                // Only the checked tab uses the checked text colour, and every other tab uses the
                // unchecked one.
                assertEquals(main.getColor(tab == tabs[t] ? R.color.color_tab_text_check : R.color.color_tab_text_uncheck),
                        ((TextView) main.findViewById(tab).findViewById(R.id.lblTabText)).getCurrentTextColor());
            }
        }

        // Switching tabs alone keeps the edited stored issue on Home.
        assertTrue(AppStart.homeRows(main).get(1).contains("第115001期"));
        // Clicking Home while Home is showing reloads from the server behind a progress dialog.
        main.findViewById(R.id.tab1).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        AppStart.waitFor(() -> !progress.isShowing());
        assertTrue(AppStart.homeRows(main).get(1).contains("第115290期"));

        // Back asks before leaving, and the positive button finishes Main.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.lottery_exit_msg), show(exit.getWindow().getDecorView(), android.R.id.message));
        click(exit.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsNoticeAndDrawsRebuildsOnUpdateAndOpensTheTappedGame() {
        MainActivity main = start();
        TextView notice = main.findViewById(R.id.infoBox);
        // The notice carries exactly one StyleSpan within its first two characters.
        assertEquals(1, ((Spanned) notice.getText()).getSpans(0, 2, StyleSpan.class).length);
        assertTrue(notice.getText().toString().contains("今彩539 每週一至週六晚間開獎。"));
        assertEquals("大樂透 | 12月11日 (五) 第115098期 總和 144 | yellow_4 yellow_9 yellow_12 yellow_27 yellow_31 yellow_45 red_16 加開號碼 | red_8 red_21 red_33",
                AppStart.homeRows(main).get(2));

        // With the message list emptied, the notice box has nothing to show and is hidden after
        // the rebuild.
        DBStoreUtils.instance.saveMsg(ctx, new ArrayList());
        // Today in the stored form: the year minus 1911, then 年MM月dd日, so year Y is written as Y −
        // 1911.
        String today = (Calendar.getInstance().get(Calendar.YEAR) - 1911) + new SimpleDateFormat("年MM月dd日").format(new Date());
        change("STAR_4", row -> row.setPreDrawDate(today));
        // The broadcast is limited to the app's own package, and idling delivers it so Home
        // rebuilds.
        main.sendBroadcast(new Intent("draw_info_updated").setPackage(ctx.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.infoBoxLayout).getVisibility());
        // Only the STAR_4 row at position 7, now drawn today, shows its issue mark; row 6 keeps it
        // INVISIBLE.
        assertEquals(View.VISIBLE, bind(main, 7).findViewById(R.id.issueMark).getVisibility());
        assertEquals(View.INVISIBLE, bind(main, 6).findViewById(R.id.issueMark).getVisibility());

        // Tapping row 3 starts an intent whose "game" extra names that row's game.
        assertEquals("WEI_LI_CHAI", tap(main, 3).getStringExtra("game"));
    }

    @Test
    public void shareFromHomeSendsTheEditedText() {
        MainActivity main = start();
        // Share opens an edit dialog that is filled in with a subject and a text for each game's
        // last draw.
        shadowOf(main).clickMenuItem(R.id.action_share);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        EditText subject = edit.findViewById(R.id.input_subject);
        EditText body = edit.findViewById(R.id.input_value);
        assertEquals(main.getString(R.string.date_pattern_7), subject.getText().toString());
        assertTrue(body.getText().toString(), body.getText().toString().contains(
                "大樂透 115年12月11日 第115000098期\n4, 9, 12, 27, 31, 45 + 16\n今彩539 115年12月11日 第115000290期\n3, 15, 22, 30, 38"));
        // Whatever is in the body box when the positive button is pressed becomes the shared text.
        body.setText("edited");
        click(edit.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(subject.getText().toString(), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("edited", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void detailShowsTheTappedGamesDrawAndRefreshes() {
        MainActivity main = start();
        // An older stored 539 issue makes the refresh at the end visible on page 0.
        change("JIN_QI_539", row -> row.setPreDrawKei("115000001"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, tap(main, 2)).setup().get();
        View dlt = page(detail, 1);
        // Reads, in order, the summary, ball pictures, sales amount and prize figures of both DLT
        // prize blocks.
        assertEquals("12月11日 (五) 第115098期 總和 144 yellow_4 red_16 yellow_12 red_16 red_33 銷售金額：215400000 2,456,000 2 "
                + "銷售金額：9870000 1,125 98", show(dlt, R.id.WLC_loptto_summary, R.id.num_1, R.id.num_7, R.id.num_raw_1, R.id.num_raw_7,
                R.id.num_add_3, R.id.bet_amount, R.id.lbl_per_prize_1_2, R.id.lbl_unit_prize_1_2, R.id.bet_amount_2,
                R.id.lbl_per_prize_2_2, R.id.lbl_unit_prize_2_2));
        View jc539 = page(detail, 0);
        assertEquals("12月11日 (五) 第115001期 總和 108 yellow_3 yellow_22 8,000,000 2 28,500 3", show(jc539, R.id.WLC_loptto_summary,
                R.id.num_1, R.id.num_raw_1, R.id.lbl_per_prize_1_1, R.id.lbl_unit_prize_1_1, R.id.lbl_per_prize_2_1, R.id.lbl_unit_prize_2_1));
        // The refresh menu item reloads behind a progress dialog, and the test waits for it to
        // close.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        Dialog progress = ShadowDialog.getLatestDialog();
        AppStart.waitFor(() -> !progress.isShowing());
        assertEquals("12月11日 (五) 第115290期 總和 108", show(page(detail, 0), R.id.WLC_loptto_summary));
    }

    @Test
    public void aDrawThatIsNotNormalShowsThePendingLayout() {
        MainActivity main = start();
        String[] games = {"JIN_QI_539", "DA_LE_TOU", "WEI_LI_CHAI", "STAR_3", "STAR_4"};
        for (String game : games) {
            // Such a draw may have no prizes yet.
            change(game, row -> {
                // FINISHED is not NORMAL, which is the status that keeps the prize layout.
                row.setStatus("FINISHED");
                row.setPreAwardPrize("");
                row.setPreAwardPrizeUnit("");
            });
        }
        // The detail opened from row 1 holds all five game pages, and each one is checked.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, tap(main, 1)).setup().get();
        for (int p = 0; p < games.length; p++) {
            View page = page(detail, p);
            assertEquals(games[p], View.VISIBLE, page.findViewById(R.id.PendingLayout).getVisibility());
            assertEquals(games[p], View.GONE, page.findViewById(R.id.PrizeLayout1).getVisibility());
        }
    }

    @Test
    public void theTappedGameChoosesThePage() {
        MainActivity main = start();
        // Home positions 1 to 7 map to these pages; positions 4 and 5 open page 0, the same as
        // position 1.
        int[] pages = {0, 1, 2, 0, 0, 3, 4};
        for (int i = 0; i < pages.length; i++) {
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, tap(main, i + 1)).setup().get();
            assertEquals(pages[i], ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
        }
    }

    @Test
    public void aRowCountsTheSavedPicksThatWonItsDraw() {
        MainActivity main = start();
        String w = AppConstants.RESULT_WIN;
        // Only 539 picks for issue 115000290 with a win count on row 1, giving 2; the loss and the
        // issue-289 win are left out, while DLT and WLC get one each.
        String[][] picks = {{"JIN_QI_539", "115000290", w}, {"JIN_QI_539", "115000290", w}, {"JIN_QI_539", "115000290", AppConstants.RESULT_LOSE},
            {"JIN_QI_539", "115000289", w}, {"DA_LE_TOU", "115000098", w}, {"WEI_LI_CHAI", "115000099", w}};
        for (String[] pick : picks) {
            InputRecordRow row = new InputRecordRow();
            // A random id keeps the six picks from sharing an id.
            row.setId(Math.random() + "");
            row.setDraw_kei(pick[1]);
            row.setBingo(pick[2]);
            DBStoreUtils.instance.saveInputRecordRowByGame(ctx, row, pick[0]);
        }
        for (int i = 1; i <= 3; i++) {
            // Row 1 reads "2 筆中獎", and rows 2 and 3 read "1 筆中獎".
            assertEquals(i == 1 ? "2 筆中獎" : "1 筆中獎", show(bind(main, i), R.id.prize_count_text));
        }
    }

    /** The start as AppStart has it, once Main's own load is in, past the permission request. */
    private MainActivity start() {
        MainActivity main = AppStart.launch();
        // Main's first broadcast means its own load is in.
        AppStart.waitFor(() -> !shadowOf((Application) ctx).getBroadcastIntents().isEmpty());
        // Drains every started activity, so tap() later reads only the intent its own click
        // causes.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted to the main looper before any check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts and picture names of the views, joined by spaces. */
    private static String show(View root, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            View view = root.findViewById(id);
            // Any view that is not a TextView is taken as an ImageView and named by the resource
            // its drawable came from, such as "yellow_3".
            out.append(view instanceof TextView ? ((TextView) view).getText() : view.getResources()
                    .getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId())).append(' ');
        }
        // trim drops the trailing space left after the last view.
        return out.toString().trim();
    }

    private void change(String game, Consumer<DrawInfoRow> change) {
        // The edited row is saved back, so the next screen that reads the store sees the change; a
        // game without a row gives null here.
        DrawInfoRow row = (DrawInfoRow) DBStoreUtils.instance.getDrawInfoRowMap(ctx).get(game);
        change.accept(row);
        DBStoreUtils.instance.saveDrawInfoRow(ctx, row);
    }

    private static View bind(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.drawList);
        // A fresh holder is created and bound outside layout, so any position can be read even if
        // it is off screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static Intent tap(MainActivity main, int position) {
        bind(main, position).performClick();
        // Gives null when the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static View page(DetailActivity detail, int position) {
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(position);
        // Idling lets the ViewPager create the fragment of the selected page.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // Fragments from a FragmentPagerAdapter are tagged "android:switcher:" + pager id +
            // ":" + position; a page that was never created gives null.
            if (("android:switcher:" + R.id.pager + ":" + position).equals(f.getTag())) {
                return f.getView();
            }
        }
        return null;
    }
}
