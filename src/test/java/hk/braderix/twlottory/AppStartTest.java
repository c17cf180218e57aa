/*
 * Drives the app's first launch under Robolectric. In the first test, a LotteryServer listens on
 * the port ServerConfig reads from the application, and the test checks that the home list fills
 * from it. In the second test, no server runs, and the test checks that Splash shows a retry
 * prompt and finishes when that prompt is cancelled.
 */
package hk.braderix.twlottory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import common.ServerConfig;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.LotteryServer;

/** The start, as a new user meets it on first launch. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashLoadsTheDrawsAndHomeListsThem() throws Exception {
        // The server must be listening before launch, because the draws on the home list are
        // loaded from this port.
        LotteryServer server = LotteryServer.start(ServerConfig.getPort(RuntimeEnvironment.getApplication()));
        try {
            MainActivity main = AppStart.launch();
            assertNotNull(main);
            List<String> rows = AppStart.homeRows(main);
            // Home gives eight rows here, and row 1 holds the 539 draw with each ball given as its
            // picture name.
            assertEquals(8, rows.size());
            assertTrue(rows.get(1), rows.get(1).startsWith("今彩539 | 12月11日 (五) 第115290期 總和 108 | yellow_3 yellow_15 yellow_22 yellow_30 yellow_38"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withNoServerSplashOffersRetry() {
        // No server is started in this test, so the load fails and the retry dialog is what comes
        // up.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = AppStart.waitFor(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals(splash.getString(R.string.retry_prompt),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Back on the dialog stops the app as Stop does; Splash itself ignores back.
        dialog.cancel();
        // Idling the main looper runs the work the cancel queued, and only then can isFinishing
        // report true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
