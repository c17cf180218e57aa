/*
 * Shows a list backed by MainGridAdapter in a vertical LinearLayoutManager, created once in
 * onCreateView and reused afterwards. Between onResume and onPause, a "badge_update" broadcast
 * redraws the list, and each onResume redraws it once more. Since onResume touches the adapter,
 * onCreateView must have run before it.
 */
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

import app.adapter.MainGridAdapter;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.twlottory.MainActivity;
import hk.braderix.twlottory.R;

public class ToolsFragment extends BaseDetailFragment {

    /**
     * A non-null value marks setup as done; onCreateView then hands back this view without
     * touching the toolbar or list.
     */
    private View rootView;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private MainGridAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private MainActivity mainActivity;
    private BroadcastReceiver badgeReceiver;


    public ToolsFragment() {
        AppLogger.logDebug("ToolsFragment init");
    }

    @Override
    public void onPause() {
        // This pairs with the registration in onResume. Each onResume creates a new receiver, so the calls
        // must stay balanced or an old receiver is left registered.
        getActivity().unregisterReceiver(badgeReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Badge broadcasts sent while the fragment was paused had no receiver, so the redraw at
        // the end of this method brings the list up to date.
        super.onResume();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("badge_update");
        badgeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("badge_update".equals(action)) {
                    AppLogger.logDebug("badge update");
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // The three-argument call is required for apps targeting Android 14 on Android 14 or
        // later. Marking the receiver exported means broadcasts from other apps with this action
        // arrive too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            getActivity().registerReceiver(badgeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(badgeReceiver, filter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        AppLogger.printDebug(null, "onCreateView " + rootView);
        // All setup is done only on the first call; a recreated view hierarchy reuses the cached
        // root view.
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_tools, container, false);
            toolbar = rootView.findViewById(R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

            recyclerView = rootView.findViewById(R.id.drawList);
            // Declares that the list size is independent of its content, so notifyDataSetChanged
            // only rebinds rows.
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(mainActivity);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MainGridAdapter(mainActivity);
            recyclerView.setAdapter(adapter);
        }
        return rootView;

    }





}
