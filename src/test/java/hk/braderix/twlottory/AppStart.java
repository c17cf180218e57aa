package hk.braderix.twlottory;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.ServerConfig;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LotteryServer;

/**
 * The app's start here: the launcher activity SplashActivity under Robolectric, against the
 * lottery server's stand-in (stubs/server) on this machine, on to MainActivity as the app goes;
 * then it prints what the home list shows. Run it with: mvn -q -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        LotteryServer server = null;
        try {
            server = LotteryServer.start(ServerConfig.getPort(RuntimeEnvironment.getApplication()));
        } catch (BindException e) {
            System.out.println("Using the stand-in that already listens on this machine.");
        }
        MainActivity main = launch();
        System.out.println(main == null ? "SplashActivity could not load the draws." : String.join("\n", homeRows(main)));
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Starts SplashActivity as the launcher does and follows it to MainActivity; null when Splash
     * does not go on.
     */
    static MainActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        return next == null ? null : Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Runs the main looper until the value is there (not null, not false), for up to 10 s. */
    static <T> T waitFor(Supplier<T> value) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    /** Each row of a list as its texts and pictures, in order. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder row = new StringBuilder();
            describe(holder.itemView, row);
            rows.add(row.toString().trim());
        }
        return rows;
    }

    static List<String> homeRows(MainActivity main) {
        return rows((RecyclerView) main.findViewById(R.id.drawList));
    }

    static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            out.append(id > 0 ? view.getResources().getResourceEntryName(id) : "?").append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
