/*
 * Feeds hand-written replies to JsonResponseParser and checks what each parse method takes out of
 * them; no server or store is involved. Draw fields use numbered keys, while settings, notices and
 * intervals use named keys.
 */
package hk.braderix.m6.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hk.braderix.m6.bean.DrawNumberInterval;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.db.HistoryRow;
import hk.braderix.m6.obj.AppMsg;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonResponseParserTest {

    private final JsonResponseParser parser = new JsonResponseParser();

    @Test
    public void twReplyGivesDrawsSettingsAndNotices() throws Exception {
        // "msgs" holds a JSON object as an escaped string inside the reply. "all" mixes one full
        // draw with two entries that lack most fields.
        String tw = "{\"settings\":{\"setting\":[{\"name\":\"tw_lotto_live\",\"value\":\"http://localhost/live\"}]},"
                + "\"topic_last_create\":{\"lastTopicCreateTimeMill\":\"1700000000000\"},"
                + "\"msgs\":\"{\\\"msg\\\":[{\\\"id\\\":1,\\\"msg_type\\\":\\\" TWLotto \\\",\\\"zh_TW_text\\\":\\\"<b>公告</b>\\\",\\\"zh_CN_text\\\":\\\"\\\",\\\"en_text\\\":\\\"\\\",\\\"active\\\":\\\"Y\\\",\\\"show_style\\\":\\\"ALL\\\"},"
                + "{\\\"id\\\":2,\\\"msg_type\\\":\\\"hkm6\\\",\\\"zh_TW_text\\\":\\\"x\\\",\\\"zh_CN_text\\\":\\\"\\\",\\\"en_text\\\":\\\"\\\",\\\"active\\\":\\\"Y\\\",\\\"show_style\\\":\\\"ALL\\\"}]}\","
                + "\"all\":[{\"19\":\"JIN_QI_539\",\"17\":1,\"26\":\"1\",\"16\":\"N\",\"1\":\"115000290\",\"2\":\"115年12月11日\",\"5\":\"115000291\",\"6\":\"12/12/2026\","
                + "\"11\":\"NORMAL\",\"13\":[3,15,22,30,38],\"14\":[8000000,20000,300,50],\"15\":[1,120,3500,40000]},"
                + "{\"17\":1,\"26\":\"1\",\"16\":\"N\"},{\"19\":\"STAR_3\",\"26\":\"1\",\"16\":\"N\"}]}";

        List<DrawInfoRow> rows = parser.parseDrawInfoList(tw);
        // The second entry has no "19", and the third has only a game name, so only the first
        // entry becomes a row.
        assertEquals(1, rows.size());
        DrawInfoRow row = rows.get(0);
        assertEquals("JIN_QI_539", row.getGameName());
        // The array under "13" is joined with commas in its given order, and so is "14" for the
        // prizes; "6" gives the next draw date unchanged.
        assertEquals("3,15,22,30,38", row.getPreDrawResult());
        assertEquals("8000000,20000,300,50", row.getPreAwardPrize());
        assertEquals("12/12/2026", row.getNextDrawDate());

        // parseSettings and parseLastTopicTimeMill take the text of one sub-object, while
        // parseAppMsgs takes the whole reply.
        Map settings = parser.parseSettings(new org.json.JSONObject(tw).optString("settings"));
        assertEquals("http://localhost/live", settings.get("tw_lotto_live"));
        assertEquals("1700000000000", parser.parseLastTopicTimeMill(new org.json.JSONObject(tw).optString("topic_last_create")));
        List<AppMsg> msgs = parser.parseAppMsgs(tw);
        // Of the two notices, only the one whose msg_type is " TWLotto ", spaces included, is
        // kept. The HTML in its text comes back untouched.
        assertEquals(1, msgs.size());
        assertEquals("<b>公告</b>", msgs.get(0).getZhTWText());
    }

    @Test
    public void twhAndDniRepliesGiveHistoryAndIntervals() {
        Map<String, List<HistoryRow>> history = parser.parseHistoryRecords(
                "{\"twhistory\":{\"DA_LE_TOU\":[{\"1\":\"115000140\",\"2\":\"115年12月9日\",\"3\":\"1,9,17,25,33,41,7\",\"6\":\"2,5\"}],\"STAR_3\":[],\"OTHER\":[{}]}}");
        // STAR_3, with an empty list, and OTHER, with only an empty object, leave no entry, so
        // only DA_LE_TOU is in the map.
        assertEquals(1, history.size());
        HistoryRow row = history.get("DA_LE_TOU").get(0);
        // Keys "1", "3" and "6" fill drawKei, drawResult and drawJiacai.
        assertEquals("115000140", row.getDrawKei());
        assertEquals("1,9,17,25,33,41,7", row.getDrawResult());
        assertEquals("2,5", row.getDrawJiacai());

        List<DrawNumberInterval> intervals = parser.parseWlcIntervals(
                "{\"draw_number_interval_wlc\":[{\"number\":1,\"interval_exc_special\":4,\"interval_inc_special\":2}]}");
        assertEquals(4, intervals.get(0).interval_exc_special);
        assertEquals(2, intervals.get(0).interval_inc_special);
        // This 539 entry lacks interval_inc_special, and the reply parses to null rather than to a
        // partial list.
        assertNull(parser.parseJc539Intervals("{\"draw_number_interval_jc539\":[{\"number\":1,\"interval_exc_special\":4}]}"));
        // A reply under the 539 key gives null from the DLT parser.
        assertNull(parser.parseDltIntervals("{\"draw_number_interval_jc539\":[]}"));
    }

    @Test
    public void replyThatIsNoJsonIsRefused() {
        // Text that is not JSON is refused in two ways: list and map results come back empty, and
        // the others come back null.
        String reply = "ERROR unknown command";
        assertTrue(parser.parseDrawInfoList(reply).isEmpty());
        assertNull(parser.parseSettings(reply));
        assertTrue(parser.parseHistoryRecords(reply).isEmpty());
        assertNull(parser.parseJc539Intervals(reply));
    }
}
