/*
 * Shows the draw history of one lottery type as a vertical list. setLotteryType stores the type in
 * the fragment arguments, and onCreate reads it back. onCreateView then checks the hosting
 * HistoryActivity's history map for that type to choose between the list and an empty notice, and
 * it attaches a HistoryAdapter built for the same type. setLotteryType therefore has to be called
 * before the fragment is created.
 */
package app.lottery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HistoryAdapter;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.twlottory.HistoryActivity;
import hk.braderix.twlottory.R;

import java.util.List;

public class HistoryFragment extends BaseDetailFragment {

	private HistoryActivity activity;
	private View rootView;
	private RecyclerView historyList;
	private RecyclerView.LayoutManager layoutManager;
	private HistoryAdapter adapter;
	private String lotteryType;
	private LinearLayout emptyLayout;
	
	public HistoryFragment() {
		AppLogger.logDebug("HistoryFragment init");
	}

	public void setLotteryType(String lotteryType) {
		this.lotteryType = lotteryType;
		// Also kept in the arguments, so a page that Android rebuilds (after a rotation) keeps it.
		Bundle arguments = new Bundle();
		arguments.putString("lotteryType", lotteryType);
		// Fragment.setArguments throws once the fragment is added and its state is saved, so call
		// this before adding the fragment.
		setArguments(arguments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// The stored value replaces the field, so the type is known here even on an instance
			// where setLotteryType was never called.
			lotteryType = getArguments().getString("lotteryType");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLogger.printDebug(null, "onCreateView " + rootView);
		activity = (HistoryActivity) getActivity();
		rootView = inflater.inflate(R.layout.fragment_frag5, container, false);
		
		historyList = (RecyclerView) rootView.findViewById(R.id.history_list);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.EmptyList);
		// Only the visibility depends on whether the history is empty; the adapter below is
		// attached in both cases.
		if(CollectionUtils.isEmptyList((List) activity.getHistory().get(lotteryType))) {
			historyList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}else {
			historyList.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
		
		
		
		// Declares that the list's size does not depend on the adapter contents, so changes to
		// items need no new measurement of the list itself.
		historyList.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(activity);
		historyList.setLayoutManager(layoutManager);

		adapter = new HistoryAdapter(activity, lotteryType);
		historyList.setAdapter(adapter);

		return rootView;
	}
}
