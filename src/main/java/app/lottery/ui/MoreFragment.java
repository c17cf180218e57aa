package app.lottery.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MainMenuAdapter;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.twlottory.MainActivity;
import hk.braderix.twlottory.R;

/**
 * Menu tab. A list whose badges refresh on entry and on every "badge_update" broadcast while the
 * fragment is registered.
 */
public class MoreFragment extends BaseDetailFragment {

    private View rootView;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private MainMenuAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private MainActivity mainActivity;
    private BroadcastReceiver badgeReceiver;

    public MoreFragment() {
        AppLogger.logDebug("MoreFragment init");
    }

    @Override
    public void G0() {
        // This pairs with the registration in L0. Each L0 replaces the receiver field, so an L0
        // without a matching G0 leaves the earlier receiver registered.
        n().unregisterReceiver(badgeReceiver);
        super.G0();
    }

    @Override
    public void L0() {
        super.L0();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("badge_update");
        badgeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("badge_update".equals(action)) {
                    AppLogger.logDebug("badge update");
                    // adapter is set in onCreateView. A broadcast received before the view exists
                    // would throw here.
                    adapter.refreshBadges();
                }
            }
        };
        // The flag-taking overload is used only when both the device and the app target this level
        // or above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && n().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            n().registerReceiver(badgeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            n().registerReceiver(badgeReceiver, filter);
        }
        // Badges are refreshed directly on entry, because broadcasts sent while unregistered were
        // not received.
        adapter.refreshBadges();

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        AppLogger.printDebug(null, "onCreateView " + rootView);
        // The view is built once and reused, so the adapter and list survive repeated onCreateView
        // calls.
        if (rootView == null) {
            mainActivity = (MainActivity)n();
            rootView = inflater.inflate(R.layout.fragment_more, container, false);
            toolbar = rootView.findViewById(R.id.toolbar);
            ((AppCompatActivity) n()).setSupportActionBar(toolbar);
            ((AppCompatActivity) n()).F().t(false);

            recyclerView = rootView.findViewById(R.id.drawList);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(mainActivity);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MainMenuAdapter(mainActivity);
            recyclerView.setAdapter(adapter);
        }
        return rootView;

    }





}
