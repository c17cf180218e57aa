/*
 * Checks how DBStoreUtils keeps picks per game: grouped by draw, replaced by id, deleted by id and
 * draw, and capped in number. It also checks the timestamp test for interstitials.
 */
package hk.braderix.m6.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import hk.braderix.m6.db.InputRecordGroup;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBStoreUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DBStoreUtils store = DBStoreUtils.instance;

    @Test
    public void picksAreGroupedByDrawReplacedByIdAndDeletedBySelection() {
        store.saveInputRecordRowByGame(context, BingoMarkerTest.pick("a", "115000291", "WLC_MJ", "<1><2>", "1"), "WEI_LI_CHAI");
        store.saveInputRecordRowByGame(context, BingoMarkerTest.pick("b", "115000291", "WLC_MJ", "<3>", "1"), "WEI_LI_CHAI");
        // This has the same id "a" and draw as the first save, so it replaces that pick instead of
        // adding a third one to the group.
        store.saveInputRecordRowByGame(context, BingoMarkerTest.pick("a", "115000291", "WLC_MJ", "<4>", "1"), "WEI_LI_CHAI");
        store.saveInputRecordRowByGame(context, BingoMarkerTest.pick("c", "115000292", "WLC_MJ", "<5>", "1"), "WEI_LI_CHAI");

        Map<String, InputRecordGroup> map = store.getInputRecordRowMapByGame(context, "WEI_LI_CHAI");
        List<InputRecordGroup> groups = store.getSortedGroupList(map);
        // Sorted groups put the higher draw 115000292 before 115000291.
        assertEquals("115000292", groups.get(0).draw_kei);
        assertEquals(2, groups.get(1).input_list.size());
        // The replacement takes the first place in the group, which "a" held before.
        assertEquals("<4>", groups.get(1).input_list.get(0).getDraw());

        // The rows to delete carry only an id and a draw, with empty numbers and options. The
        // returned map no longer holds draw 115000292, which the delete emptied.
        map = store.deleteInputRecordRowListByGame(context, "WEI_LI_CHAI",
                Arrays.asList(BingoMarkerTest.pick("a", "115000291", "WLC_MJ", "", ""), BingoMarkerTest.pick("c", "115000292", "WLC_MJ", "", "")));
        assertEquals(1, map.size());
        map = store.getInputRecordRowMapByGame(context, "WEI_LI_CHAI");
        assertEquals("b", map.get("115000291").input_list.get(0).getId());
    }

    @Test
    public void anInterstitialTimesOutOnlyOnceTheIntervalHasPassed() {
        store.saveInterstitialLoadedTimestamp(context);
        assertFalse(store.isInterstitialTimeout(context));
        // Back-dating the stored time by the interval plus one second puts it past the limit
        // without waiting.
        store.saveLongPref(context, AppConstants.INTERSTITIAL_LOADED_KEY, System.currentTimeMillis() - AppConstants.INTERSTITIAL_INTERVAL_MS - 1000);
        assertTrue(store.isInterstitialTimeout(context));
    }

    @Test
    public void oldestDrawIsDroppedPastOneHundredGroups() {
        // 102 saves, for draws 115000100 to 115000201, each in its own group.
        for (int i = 100; i <= 201; i++) {
            store.saveInputRecordRowByGame(context, BingoMarkerTest.pick("id" + i, "115000" + i, "JC539_MJ", "<1>", "1"), "JIN_QI_539");
        }
        Map<String, InputRecordGroup> map = store.getInputRecordRowMapByGame(context, "JIN_QI_539");
        // 102 groups go in and 101 stay, with the lowest draw removed.
        assertEquals(101, map.size());
        assertFalse(map.containsKey("115000100"));
        assertTrue(map.containsKey("115000201"));
    }
}
