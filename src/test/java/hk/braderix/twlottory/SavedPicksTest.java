/*
 * Robolectric tests that take the app from its Tools tab to the 539, DLT and WLC keyboard screens,
 * pick balls in each screen's dialog, save one-star picks and read the saved list back as
 * flattened row strings. Every array below is indexed by the same game number g, so IDS[g],
 * GAMES[g], SCREENS[g], NEXT[g], KNOWN[g] and LAST[g] always describe one game together. Each test
 * starts a LotteryServer on the app's configured port before the app launches and stops it
 * afterwards. restartWithNextDraws swaps in a server whose data has one newer draw per game, which
 * is how the refresh and win/lose checks get new results to work on.
 */
package hk.braderix.twlottory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import common.ServerConfig;

import hk.braderix.m6.db.InputRecordRow;
import hk.braderix.m6.utils.DBStoreUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.LotteryServer;

/** The saved picks of 539, DLT and WLC (tools grid entries 2, 3, 4), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SavedPicksTest {

    // Per game: the dialog's submit, selection, one-star box, clear, separator, random and
    // delete-last; its no-number and no-star messages; the screen's none-selected and empty texts.
    private static final int[][] IDS = {
            {R.id.tv_submit, R.id.tv_number, R.id.cb_shandian_1, R.id.ff0, R.id.ff1, R.id.ff2, R.id.ff3,
                    R.string.err_no_lotto, R.string.err_no_star_selected, R.string.msg_nothing_selected, R.string.no_data_record},
            {R.id.tv_method_submit, R.id.tv_method_number, R.id.cb_method_star_1, R.id.fl_method_btn_1,
                    R.id.fl_method_btn_2, R.id.fl_method_btn_3, R.id.fl_method_btn_0, R.string.err_no_lotto,
                    R.string.err_no_star_selected, R.string.app_msg_must_input_record, R.string.app_txt_empty_history},
            {R.id.submit_button, R.id.input_text, R.id.one_star_check, R.id.one_star_action, R.id.two_star_action,
                    R.id.three_star_action, R.id.four_star_action, R.string.msg_no_bet_selected,
                    R.string.msg_one_star_at_least, R.string.comm_select_one_history_label, R.string.wlc_empty_label}};
    /**
     * Keys of each game in the server data's "games" object, also passed as the game name to
     * DBStoreUtils.saveInputRecordRowByGame.
     */
    private static final String[] GAMES = {"JIN_QI_539", "DA_LE_TOU", "WEI_LI_CHAI"};
    /**
     * The order matches the Tools grid, where open() taps position game + 2, so 539, DLT and WLC
     * sit at positions 2, 3 and 4.
     */
    private static final Class<? extends KeyboardActivity>[] SCREENS = new Class[] {KeyboardJc539Activity.class,
            KeyboardDltActivity.class, KeyboardWlcActivity.class};
    // Per game, from the stand-in's data: the next draw's list header; a ball and its draws since
    // last seen; the latest draw's code and two of its numbers.
    private static final String[] NEXT = {"115年12月12日 (六) 115291期", "115年12月15日 (二) 115099期", "115年12月14日 (一) 115100期"};
    /**
     * KNOWN[g][0] picks the interval label "lbl_" + ball and KNOWN[g][1] is the count it must
     * show. None of these balls is in the draws restartWithNextDraws adds, so after a refresh each
     * count is one higher: 19 goes from 1 to 2 for 539.
     */
    private static final int[][] KNOWN = {{19, 1}, {16, 4}, {30, 1}};
    /**
     * LAST[g][0] is the draw code given to setDraw_kei and formatCode. The two numbers become the
     * saved draw string, e.g. "<22><3>" for 539, and both are in that draw, so the pick counts as
     * 2/2.
     */
    private static final String[][] LAST = {{"115000290", "22", "3"}, {"115000098", "12", "4"}, {"115000099", "14", "2"}};

    private LotteryServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // The server must be up before AppStart.launch so that the app's first fetch on start
        // reaches it.
        server = LotteryServer.start(ServerConfig.getPort(RuntimeEnvironment.getApplication()));
        main = AppStart.launch();
        // tab3 brings up the Tools grid (drawList) that open() waits for and taps.
        main.findViewById(R.id.tab3).performClick();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void pickAndSaveAndNothingSavedWithNoNumberOrNoStar() {
        for (int g = 0; g < 3; g++) {
            KeyboardActivity screen = open(g);
            Dialog dialog = pick(screen);
            // The interval shown before any ball is tapped comes straight from the server's draws.
            assertEquals(KNOWN[g][1] + "", text(dialog, id(dialog, "lbl_" + KNOWN[g][0])));
            // Only the DLT dialog has the special check box; with it checked, ball 16 shows an
            // interval of 0 instead of KNOWN's 4.
            if (g == 1) {
                ((CheckBox) dialog.findViewById(R.id.cb_method_special)).setChecked(true);
                assertEquals("0", text(dialog, id(dialog, "lbl_16")));
            }
            // Submitting with nothing selected must raise the no-number alert, which message()
            // reads and closes.
            click(dialog, IDS[g][0]);
            assertEquals(screen.getString(IDS[g][7]), message());
            // Taps 3 and 15, then the separator, then 22 and 9, so four balls are selected.
            tap(dialog, 3, 15);
            click(dialog, IDS[g][4]);
            tap(dialog, 22, 9);
            // The one-star label counts one bet per selected ball: four balls give 4 bets.
            assertEquals("一星 4 注", text(dialog, IDS[g][2]));
            click(dialog, IDS[g][0]);
            assertEquals(screen.getString(IDS[g][8]), message());
            // Tapping 15 again and then delete-last must leave exactly "3X22" as the selection
            // text.
            tap(dialog, 15);
            click(dialog, IDS[g][6]);
            assertEquals("3X22", text(dialog, IDS[g][1]));
            // Random appends one number after a comma, so only its shape is checked.
            click(dialog, IDS[g][5]);
            assertTrue(text(dialog, IDS[g][1]).matches("3X22,\\d+"));
            // Clear asks for confirmation first; the selection empties only after the positive
            // button is pressed.
            click(dialog, IDS[g][3]);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppStart.waitFor(() -> true);
            assertEquals("", text(dialog, IDS[g][1]));
            // The balls are tapped as 15 then 3, yet the row lists yellow_3 before yellow_15, and
            // two balls give 2 one-star bets.
            save(dialog, g, 15, 3);
            List<String> rows = rows(screen);
            assertEquals(1, rows.size());
            // A single row carries the next draw's header, then the bet count for each of the four
            // star levels, then the balls.
            assertTrue(rows.get(0), rows.get(0).startsWith(NEXT[g] + " | 中獎試算 | 一星 | 2 注 | 二星 | 0 注 | 三星 | 0 注 | 四星 | 0 注 | yellow_3 yellow_15 20"));
        }
    }

    @Test
    public void savedListGroupsPicksByDrawAndRefreshReloadsTheIntervals() throws Exception {
        // The screens are kept so that the second loop can refresh the same activities after the
        // server restarts.
        KeyboardActivity[] screens = new KeyboardActivity[3];
        for (int g = 0; g < 3; g++) {
            KeyboardActivity screen = screens[g] = open(g);
            // Before anything is saved, the list shows its empty view, and that view's first child
            // holds the game's empty text.
            View empty = list(screen).getEmptyView();
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(screen.getString(IDS[g][10]), ((TextView) ((ViewGroup) empty).getChildAt(0)).getText().toString());
            save(pick(screen), g, 3, 15);
            // A pick of the latest draw, still unmarked: the next reload marks it and shows the mark.
            InputRecordRow drawn = new InputRecordRow();
            // Written straight to the store, bypassing the dialog, with LAST's draw code and
            // numbers.
            drawn.setId("drawn");
            // This created-date text must match the tail of the row pattern below exactly.
            drawn.setCreated_date("2026/12/01 10:00:00");
            drawn.setDraw_date("11/12/2026");
            drawn.setDraw_kei(LAST[g][0]);
            drawn.setDraw_type(new String[] {"JC539_MJ", "DLT_MJ", "WLC_MJ"}[g]);
            drawn.setDraw("<" + LAST[g][1] + "><" + LAST[g][2] + ">");
            drawn.setDrawOptions(InputRecordRow.ONE_STAR);
            DBStoreUtils.instance.saveInputRecordRowByGame(screen, drawn, GAMES[g]);
            // Saving through the dialog reloads the list, and that reload is when the stored pick
            // gets its win mark.
            save(pick(screen), g, 1, 2);
            List<String> rows = rows(screen);
            // Three rows result: two picks for the next draw and the pick for the latest draw.
            assertEquals(3, rows.size());
            assertTrue(rows.get(0), rows.get(0).startsWith(NEXT[g] + " | 中獎試算"));
            // The second pick for the same draw gets no header of its own, so its row begins with
            // the check label.
            assertTrue(rows.get(1), rows.get(1).startsWith("中獎試算") && rows.get(1).contains("yellow_1 yellow_2 20"));
            // The date's last digit and the weekday are left open by \d and ".", so only the
            // formatted code and the win mark pin the row down.
            assertTrue(rows.get(2), rows.get(2).matches("115年12月1\\d日 \\(.\\) " + screen.formatCode(LAST[g][0])
                    + "期 \\| 中獎試算 \\| win 一星 \\| 2/2 注 .* yellow_" + LAST[g][1] + " yellow_" + LAST[g][2] + " 2026/12/01 10:00:00 \\|"));
        }
        // After this call each game's next draw is drawn on the server.
        restartWithNextDraws();
        for (int g = 0; g < 3; g++) {
            KeyboardActivity screen = screens[g];
            // The raw list reference is kept so the wait below can detect a reload by identity: a
            // new list object, not new contents.
            List before = screen.getItems();
            shadowOf(screen).clickMenuItem(R.id.action_refresh);
            AppStart.waitFor(() -> screen.getItems() != before);
            Dialog dialog = pick(screen);
            // The added draw does not contain the known ball, so its interval is one higher than
            // before.
            assertEquals(KNOWN[g][1] + 1 + "", text(dialog, id(dialog, "lbl_" + KNOWN[g][0])));
        }
    }

    @Test
    public void checkMarksEachPickOfADrawnPeriodWonOrLost() throws Exception {
        KeyboardActivity screen = open(0);
        // Both picks are saved for NEXT[0]'s draw, which restartWithNextDraws then draws as
        // 3,15,8,9,10.
        save(pick(screen), 0, 3, 15);
        save(pick(screen), 0, 1, 2);
        restartWithNextDraws();
        // tab2 on the 539 screen runs the check, and the mark shows up only after the server
        // answers.
        screen.findViewById(R.id.tab2).performClick();
        AppStart.waitFor(() -> rows(screen).get(0).contains("win"));
        List<String> rows = rows(screen);
        // 3 and 15 are both in the drawn result, so the first pick wins 2 of its 2 one-star bets.
        assertTrue(rows.get(0), rows.get(0).startsWith(NEXT[0] + " | 中獎試算 | win 一星 | 2/2 注"));
        // Neither 1 nor 2 was drawn, so the second pick is marked lose and shows a plain bet
        // count.
        assertTrue(rows.get(1), rows.get(1).startsWith("中獎試算 | lose 一星 | 2 注"));
    }

    @Test
    public void selectDeleteAndShareTouchOnlyTheSelectedPicks() {
        for (int g = 0; g < 3; g++) {
            KeyboardActivity screen = open(g);
            save(pick(screen), g, 3, 15);
            save(pick(screen), g, 1, 2);
            screen.findViewById(R.id.tab5).performClick();
            // tab5 shares, but with no row selected it only shows the must-select message.
            assertEquals(screen.getString(IDS[g][9]), message());
            ListView list = list(screen);
            // Selects position 1, the 1,2 pick, with a row view freshly built by the adapter.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            screen.findViewById(R.id.tab5).performClick();
            String summary = message();
            // The replaceAll drops the space and the bracketed weekday, because the share text's
            // header omits them; "1] " marks the first listed pick.
            assertTrue(summary, summary.contains(NEXT[g].replaceAll(" \\(.\\)", "") + "\n1] ")
                    && summary.contains(" 1, 2 (一星)") && !summary.contains("3, 15"));
            // tab4 deletes the selected rows after confirmation, so only the 3,15 pick remains.
            screen.findViewById(R.id.tab4).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            List<String> rows = rows(screen);
            assertEquals(1, rows.size());
            assertTrue(rows.get(0), rows.get(0).contains("yellow_3 yellow_15"));
            // tab3 selects all rows; a second tap clears them again.
            screen.findViewById(R.id.tab3).performClick();
            CheckBox box = list.getAdapter().getView(0, null, list).findViewById(R.id.chk_selected);
            assertTrue(box.isChecked());
            screen.findViewById(R.id.tab3).performClick();
            // The row is bound again before the box from the first binding is read.
            list.getAdapter().getView(0, null, list);
            assertFalse(box.isChecked());
        }
    }

    /** Opens the game's screen from the tools grid, once it holds the stand-in's intervals. */
    private KeyboardActivity open(int game) {
        // Returns the grid only once its adapter is a MainGridAdapter; until then the condition
        // yields null.
        RecyclerView grid = AppStart.waitFor(() -> main.<RecyclerView>findViewById(R.id.drawList).getAdapter()
                instanceof app.adapter.MainGridAdapter ? main.<RecyclerView>findViewById(R.id.drawList) : null);
        // Measuring and laying out the grid gives it view holders, without which
        // findViewHolderForAdapterPosition finds nothing to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 3000);
        grid.findViewHolderForAdapterPosition(game + 2).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SCREENS[game].getName(), next.getComponent().getClassName());
        // The screen is built from the intent the tap produced, so it receives the same extras.
        KeyboardActivity screen = Robolectric.buildActivity(SCREENS[game], next).setup().get();
        // Callers need the screen's items loaded from the server before they pick or save.
        AppStart.waitFor(() -> screen.getItems() != null && !screen.getItems().isEmpty());
        return screen;
    }

    private static Dialog pick(KeyboardActivity screen) {
        // tab1 opens the pick dialog, which is then taken as the latest dialog shown.
        screen.findViewById(R.id.tab1).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Saves a one-star pick of the balls and closes the dialog. */
    private static void save(Dialog dialog, int game, int... balls) {
        tap(dialog, balls);
        // Ticks the one-star box; without it, submitting raises the no-star alert.
        click(dialog, IDS[game][2]);
        click(dialog, IDS[game][0]);
        dialog.dismiss();
        AppStart.waitFor(() -> true);
    }

    private static void tap(Dialog dialog, int... balls) {
        for (int ball : balls) {
            // Ball views are named "img_" plus their number, so their ids are looked up by name.
            click(dialog, id(dialog, "img_" + ball));
        }
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static int id(Dialog dialog, String name) {
        // Looks ids up through the dialog's own package, which makes names like "lbl_19" work for
        // every game's layout.
        return dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The latest alert's message; closes it. */
    private static String message() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The message view is still readable after dismiss, so the alert can be closed first.
        alert.dismiss();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /** The stand-in again, on a copy of its data where each game's next draw is drawn. */
    private void restartWithNextDraws() throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // The path is relative to the directory the tests run in.
        ObjectNode data = (ObjectNode) mapper.readTree(new File("stubs/server/lottery-data.json"));
        // Each code is one above LAST's code for that game, so it is the draw NEXT names.
        String[][] draws = {{"115000291", "115年12月12日", "3,15,8,9,10"},
                {"115000099", "115年12月15日", "3,15,8,9,10,11,12"}, {"115000100", "115年12月14日", "3,15,8,9,10,11,2"}};
        // insertObject(0) puts the new draw first, ahead of the existing ones, making it the
        // newest.
        for (int g = 0; g < 3; g++) {
            ((ArrayNode) data.get("games").get(GAMES[g]).get("draws")).insertObject(0).put("kei", draws[g][0])
                    .put("date", draws[g][1]).put("result", draws[g][2]).put("status", "NORMAL");
        }
        // A temporary copy is written so that the shared data file on disk stays unchanged.
        File file = File.createTempFile("lottery-data", ".json");
        file.deleteOnExit();
        mapper.writeValue(file, data);
        // The new server must reuse the port the app was configured with, so the old one is
        // stopped first.
        server.stop();
        // The port is free once the stopped stand-in's accepting thread has let go of it.
        server = AppStart.waitFor(() -> {
            try {
                return LotteryServer.start(ServerConfig.getPort(main), file.getPath());
            } catch (IOException e) {
                // A failed start returns null, so the wait tries again while the port is still
                // held.
                return null;
            }
        });
    }

    private static ListView list(KeyboardActivity screen) {
        // The 539 screen's list uses a different view id from the DLT and WLC screens.
        return screen.findViewById(screen instanceof KeyboardJc539Activity ? R.id.myListView : R.id.listView);
    }

    /** Each row of the saved list as its texts and pictures, in order. */
    private static List<String> rows(KeyboardActivity screen) {
        AppStart.waitFor(() -> true);
        ListView list = list(screen);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            // AppStart.describe writes the row view's texts and picture names into row, and
            // trimming strips its outer spaces.
            AppStart.describe(list.getAdapter().getView(i, null, list), row);
            rows.add(row.toString().trim());
        }
        return rows;
    }
}
