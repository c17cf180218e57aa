/*
 * Shows a list through ToolsRecycleViewAdapter under the activity's toolbar, and redraws it on
 * every resume and whenever a "badge_update" broadcast arrives. The view tree is built once in
 * onCreateView and cached in rootView. A fresh receiver is registered in each onResume and
 * unregistered in onPause, so the two calls must stay paired.
 */
package hk.braderix.m6.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import common.app.android.util.AppLog;

import hk.braderix.m6.adapter.ToolsRecycleViewAdapter;
import hk.braderix.twlottory.MainActivity;
import hk.braderix.twlottory.R;

public class ToolsFragment extends BaseFragment {

	public ToolsFragment() {
		AppLog.log("ToolsFragment init");
	}

	private View rootView;
	private MainActivity activity;
	private Toolbar toolbar;
	private RecyclerView recyclerView;
	private ToolsRecycleViewAdapter adapter;
	private RecyclerView.LayoutManager layoutManager;
	private BroadcastReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.info(null, "onCreateView " + rootView);
		// The cached tree is returned on later calls, so the adapter and the layout manager are
		// set up only once per fragment instance.
		if (null == rootView) { // construct view
			activity = (MainActivity) this.getActivity();
			rootView = inflater.inflate(R.layout.m6_tools, container, false);
			// The toolbar from this layout becomes the activity's action bar, with its title
			// hidden.
			toolbar = (Toolbar) rootView.findViewById(R.id.id_toolbar);
			((AppCompatActivity) this.getActivity()).setSupportActionBar(toolbar);
			((AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
	        // static setup
			recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

			recyclerView.setHasFixedSize(true);
			
			layoutManager = new LinearLayoutManager(activity);
			recyclerView.setLayoutManager(layoutManager);
			adapter = new ToolsRecycleViewAdapter(activity);
			recyclerView.setAdapter(adapter);
		}
		return rootView;
	};
	
	@Override
	public void onPause() {
		// Unregisters the receiver that the preceding onResume registered.
		this.getActivity().unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
    public void onResume() {
        super.onResume();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("badge_update");
		// Each resume creates its own receiver; on "badge_update" it only asks the adapter to
		// redraw its rows.
		receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("badge_update".equals(action)) {
					AppLog.log("badge update");
					adapter.notifyDataSetChanged();
				}
			}
		};
		this.getActivity().registerReceiver(receiver, intentFilter);
        // An immediate redraw on resume picks up badge changes made while paused, when no receiver
        // was listening.
        adapter.notifyDataSetChanged();
    }
}
