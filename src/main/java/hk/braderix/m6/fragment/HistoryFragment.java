/*
 * Lists the stored draw history for one draw key inside a HistoryActivity. The key must be set
 * through setDrawKey before onCreateView runs. onCreateView uses it both to read the activity's
 * history map and to build the HistoryRecycleViewAdapter. It then shows either the RecyclerView or
 * the empty layout, depending on whether the map holds rows for that key.
 */
package hk.braderix.m6.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import common.app.android.util.AppLog;
import common.app.android.util.ListUtils;

import hk.braderix.m6.adapter.HistoryRecycleViewAdapter;
import hk.braderix.twlottory.HistoryActivity;

import java.util.List;

public class HistoryFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private HistoryRecycleViewAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private HistoryActivity historyActivity;
    private LinearLayout emptyLayout;
    /**
     * Key into the activity's history map; it stays null until setDrawKey is called.
     */
    private String drawKey;

    public HistoryFragment() {
        AppLog.log("HistoryFragment init");
    }
    
    public void setDrawKey(String key) {
        this.drawKey = key;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug(null, "onCreateView " + rootView);
        historyActivity = (HistoryActivity) getActivity();

        rootView = inflater.inflate(2131492943, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(2131296733);
        emptyLayout = (LinearLayout)rootView.findViewById(2131296514);

        // This list only decides which view is visible; the adapter receives the key, not this
        // list.
        List drawInfoRows = (List) historyActivity.getHistoryMap().get(drawKey);

        // When ListUtils.isEmpty reports no rows, the empty layout replaces the list. The adapter
        // below is attached in either case.
        if (ListUtils.isEmpty(drawInfoRows)) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);
        
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(historyActivity);
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        adapter = new HistoryRecycleViewAdapter(historyActivity, drawKey);
        recyclerView.setAdapter(adapter);
        return rootView;
    }
}
