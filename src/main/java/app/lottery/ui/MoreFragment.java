/*
 * Shows a menu list backed by MainMenuAdapter, built once in onCreateView and reused on later
 * calls. While the fragment is resumed, a receiver for "badge_update" broadcasts redraws the list,
 * and onResume also redraws it once. onResume uses the adapter, so it relies on onCreateView
 * having run first.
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

import app.adapter.MainMenuAdapter;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.twlottory.MainActivity;
import hk.braderix.twlottory.R;

public class MoreFragment extends BaseDetailFragment {

    /**
     * Once this is non-null, the list, adapter and toolbar are set up, and onCreateView returns
     * this view again.
     */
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
    public void onPause() {
        // This pairs with the registration in onResume. Each onResume replaces the receiver field, so an onResume
        // without a matching onPause leaves the earlier receiver registered.
        getActivity().unregisterReceiver(badgeReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // No receiver is registered while the fragment is paused, so badge broadcasts sent during
        // that time are missed. The redraw at the end of this method picks up those changes.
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
        // Android 14 and later require the exported flag for apps that target them.
        // RECEIVER_EXPORTED also lets senders outside the app reach this receiver.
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
        // The toolbar and list setup happen only once; later calls skip even setSupportActionBar.
        if (rootView == null) {
            mainActivity = (MainActivity)getActivity();
            rootView = inflater.inflate(R.layout.fragment_more, container, false);
            toolbar = rootView.findViewById(R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

            recyclerView = rootView.findViewById(R.id.drawList);
            // The list's own size doesn't depend on adapter content, so redraws don't resize it.
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(mainActivity);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MainMenuAdapter(mainActivity);
            recyclerView.setAdapter(adapter);
        }
        return rootView;

    }





}
