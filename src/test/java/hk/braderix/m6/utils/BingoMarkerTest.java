/*
 * Saves picks through DBStoreUtils for a game and draw, runs BingoMarker against a draw result,
 * and reads the stored rows back to check the win or loss it wrote. pick builds the rows and is
 * reused by DBStoreUtilsTest; stored fetches one row from the group of one draw.
 */
package hk.braderix.m6.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import hk.braderix.m6.db.HistoryRow;
import hk.braderix.m6.db.InputRecordGroup;
import hk.braderix.m6.db.InputRecordRow;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BingoMarkerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The date is fixed, so picks differ only in id, draw, type, numbers and options.
     */
    static InputRecordRow pick(String id, String kei, String type, String draw, String options) {
        InputRecordRow row = new InputRecordRow();
        row.setId(id);
        row.setDraw_kei(kei);
        row.setDraw_date("12/12/2026");
        row.setDraw_type(type);
        row.setDraw(draw);
        row.setDrawOptions(options);
        return row;
    }

    private InputRecordRow stored(String game, String kei, int index) {
        Map<String, InputRecordGroup> map = DBStoreUtils.instance.getInputRecordRowMapByGame(context, game);
        // If the draw has no group, map.get returns null and this line throws a
        // NullPointerException.
        return map.get(kei).input_list.get(index);
    }

    @Test
    public void picksOfTheDrawAreMarkedWonOrLost() {
        DBStoreUtils.instance.saveInputRecordRowByGame(context, pick("a", "115000291", "JC539_MJ", "<3><15><X><22><9>", "1,2"), "JIN_QI_539");
        DBStoreUtils.instance.saveInputRecordRowByGame(context, pick("b", "115000291", "JC539_MJ", "<1><2>", "2"), "JIN_QI_539");

        // Of the two picks, only "a" shares numbers with 3,15,22,30,38, so one pick counts as won.
        assertEquals(1, BingoMarker.markBingo(context, "JIN_QI_539", "115000291", "3,15,22,30,38"));

        InputRecordRow won = stored("JIN_QI_539", "115000291", 0);
        assertEquals(AppConstants.RESULT_WIN, won.getBingo());
        // The stored comment keeps the drawn numbers 3, 15 and 22 and the <X> entry in their
        // order. It drops 9, which was not drawn.
        assertEquals("<3><15><X><22>", won.getComment());
        // The counts are taken from the stored comment, not from the original pick, so the undrawn
        // 9 takes no part.
        Map<String, Long> counts = new BingoCalculator().countCombinations("1,2", won.getComment());
        assertEquals(Long.valueOf(3), counts.get(InputRecordRow.ONE_STAR));
        assertEquals(Long.valueOf(2), counts.get(InputRecordRow.TWO_STAR));
        assertEquals(AppConstants.RESULT_LOSE, stored("JIN_QI_539", "115000291", 1).getBingo());
    }

    @Test
    public void dltMarkingLeavesOutTheSpecialNumber() {
        DBStoreUtils.instance.saveInputRecordRowByGame(context, pick("c", "115000141", "DLT_MJ", "<7><8>", "1"), "DA_LE_TOU");

        // The pick's 7 appears only as the seventh and last drawn number, and 8 is not drawn at
        // all, so nothing wins and the row is marked lost.
        assertEquals(0, BingoMarker.markBingo(context, "DA_LE_TOU", "115000141", "1,9,17,25,33,41,7"));
        assertEquals(AppConstants.RESULT_LOSE, stored("DA_LE_TOU", "115000141", 0).getBingo());
    }

    @Test
    public void historyMarksEveryDrawnPeriod() {
        DBStoreUtils.instance.saveInputRecordRowByGame(context, pick("d", "115000289", "JC539_MJ", "<5><6>", "2"), "JIN_QI_539");
        HistoryRow drawn = new HistoryRow();
        drawn.setDrawKei("115000289");
        drawn.setDrawResult("5,6,7,8,9");

        // One history row marks the pick for draw 115000289, whose 5 and 6 are both among
        // 5,6,7,8,9.
        assertEquals(1, BingoMarker.markBingoByHistory(context, "JIN_QI_539", Collections.singletonList(drawn)));
        assertEquals("2_1", stored("JIN_QI_539", "115000289", 0).getBingo_detail());

        DBStoreUtils.instance.saveInputRecordRowByGame(context, pick("e", "115000097", "DLT_MJ", "<40><7>", "1"), "DA_LE_TOU");
        drawn.setDrawKei("115000097");
        drawn.setDrawResult("40,2,18,36,11,25,7");
        // The same HistoryRow is reused with a new draw and result. Here 40 is the first drawn
        // number and 7 the last, and the detail comes out as "1_1".
        assertEquals(1, BingoMarker.markBingoByHistory(context, "DA_LE_TOU", Collections.singletonList(drawn)));
        assertEquals("1_1", stored("DA_LE_TOU", "115000097", 0).getBingo_detail());
    }
}
