/*
 * Starts a LotteryServer on the configured port before each test and stops it after each one. Each
 * test talks to that server through ServerConnection; most exchanges connect, write one command,
 * read one line and disconnect. The replies pass through JsonResponseParser and DBStoreUtils, so
 * the tests can check what would be stored, including the setting that changes the host used by
 * later calls.
 */
package hk.braderix.m6.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import common.ServerConfig;
import hk.braderix.m6.bean.DrawNumberInterval;
import hk.braderix.m6.db.DrawInfoRow;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LotteryServer;

/**
 * The app's exchanges with the stand-in server (stubs/server), whose answers come from
 * stubs/server/lottery-data.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConnectionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final JsonResponseParser parser = new JsonResponseParser();
    private LotteryServer server;

    @Before
    public void startServer() throws Exception {
        server = LotteryServer.start(ServerConfig.getPort(context));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    private String ask(String command) {
        // Host and port are read on every call, so a draw_domain saved after one call is used by
        // the next one.
        ServerConnection connection = new ServerConnection(ServerConfig.getHost(context), ServerConfig.getPort(context));
        assertEquals(ServerConnection.connectedState, connection.connect());
        connection.write(command);
        String reply = connection.readLine();
        connection.disconnect();
        return reply;
    }

    @Test
    public void latestDrawsAndSettingsAreStored() throws Exception {
        // No draw_domain is stored yet, so ServerConfig.getHost falls back to the default domain
        // for this first request.
        String reply = ask(AppConstants.GAME_TW);
        List<DrawInfoRow> rows = parser.parseDrawInfoList(reply);
        assertEquals(9, rows.size());
        for (DrawInfoRow row : rows) {
            DBStoreUtils.instance.saveDrawInfoRow(context, row);
        }
        // Saving the settings stores draw_domain, whose first entry ServerConfig.getHost decodes
        // from Base64 from then on.
        DBStoreUtils.instance.saveSettingMap(context, parser.parseSettings(new JSONObject(reply).getString("settings")));
        assertEquals(2, parser.parseAppMsgs(reply).size());

        Map draws = DBStoreUtils.instance.getDrawInfoRowMap(context);
        DrawInfoRow jc539 = (DrawInfoRow) draws.get("JIN_QI_539");
        assertEquals("115000290", jc539.getPreDrawKei());
        // The stored result keeps the numbers in the order the server sent them, not sorted.
        assertEquals("22,3,38,15,30", jc539.getPreDrawResult());
        assertEquals("115000291", jc539.getNextDrawKei());
        assertEquals("12/12/2026", jc539.getNextDrawDate());
        // This game's result has four numbers, not five.
        assertEquals("22,3,38,15", ((DrawInfoRow) draws.get("LI_HE_CHAI_39")).getPreDrawResult());
        assertEquals("http://localhost/live", DBStoreUtils.instance.getSetting(context, "tw_lotto_live"));
        // The data file's draw_domain starts with 127.0.0.1, unlike the default domain (localhost).
        assertEquals("127.0.0.1", ServerConfig.getHost(context));
    }

    @Test
    public void intervalsFollowTheHistory() {
        // ask has already asserted the connection, so a refused connect fails the test before any
        // parsing.
        List<DrawNumberInterval> intervals = parser.parseJc539Intervals(ask(AppConstants.GAME_DNI_539));
        // There is one interval per number from 1 to 39, and index i holds number i + 1, so get(6)
        // is 7 and get(3) is 4.
        assertEquals(39, intervals.size());
        // In the data's five 539 draws, 7 came up one draw before the latest and 4 never did.
        assertEquals(1, intervals.get(6).interval_exc_special);
        assertEquals(5, intervals.get(3).interval_inc_special);
    }

    @Test
    public void afterAFailedWriteConnectOpensAWorkingConnection() throws Exception {
        ServerConnection connection = new ServerConnection(ServerConfig.getHost(context), ServerConfig.getPort(context));
        connection.connect();
        connection.write(AppConstants.GAME_TW);
        // The first reply is read in full before the writes that follow.
        connection.readLine();
        // The stand-in closes the connection after its reply, so these writes fail.
        for (int i = 0; i < 3; i++) {
            connection.write(AppConstants.GAME_TW);
            // The three writes are 50 ms apart, so at least one of them runs after the server has
            // closed the connection.
            Thread.sleep(50);
        }
        // connect is called on the same object that saw the failed writes, and it must return
        // connectedState again.
        assertEquals(ServerConnection.connectedState, connection.connect());
        connection.write(AppConstants.GAME_TW);
        assertNotNull(connection.readLine());
        connection.disconnect();
    }

    @Test
    public void connectFailsWithNothingListening() throws Exception {
        // Stopping the server first leaves nothing listening on the port; @After then calls stop a
        // second time.
        server.stop();
        ServerConnection connection = new ServerConnection(ServerConfig.getHost(context), ServerConfig.getPort(context));
        // The refused connection shows up as the connectErrorState return value, not as an
        // exception.
        assertEquals(ServerConnection.connectErrorState, connection.connect());
    }
}
