/*
 * Shows the saved 539 number entries for one game key in a list, lets the user select rows, and
 * acts on them from a five-tab bottom bar and a bottom sheet. Rows come from the local store as a
 * map of draw groups; collectInputRecords flattens it in a fixed order, and list positions index
 * that flat list. The selection is kept as position strings, so details and delete must read the
 * same historyRecordMap that the list was built from. Two AsyncTasks do the server work: one
 * fetches and stores number intervals, and the other loads history to mark winning rows before the
 * list is rebuilt.
 */
package hk.braderix.twlottory;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.adapter.InputRecordAdapter;
import app.adapter.KeyboardJc539Adapter;
import helpers.DialogHelper;
import common.ServerConfig;
import app.jc539.Jc539InputDialog;

import hk.braderix.m6.bean.BottomBarItemData;
import hk.braderix.m6.bean.BottomBarItemViewHolder;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.db.InputRecordGroup;
import hk.braderix.m6.db.InputRecordRow;
import hk.braderix.m6.utils.AppConstants;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.BingoMarker;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.HkDateUtils;
import hk.braderix.m6.utils.JsonResponseParser;
import hk.braderix.m6.utils.ResourceLookup;
import hk.braderix.m6.utils.ServerConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("unchecked")
public class KeyboardJc539Activity extends KeyboardActivity {

	/**
	 * Passed to Jc539InputDialog as its parent view, so it must be set in onCreate before any tab
	 * or sheet click can open the dialog.
	 */
	private ConstraintLayout rootLayout;


	/**
	 * Built once in onCreate around the inflated RecyclerView; bottomSheetItemClick dismisses it
	 * after every item click.
	 */
	private BottomSheetDialog bottomSheet;

	

	private ListView myListView;

	private LinearLayout emptyView;

	/**
	 * Draw info for gameKey, read in bindViews; reloadHistoryMap and showDrawInfoPopup take the
	 * previous and next draw fields from it.
	 */
	private DrawInfoRow drawInfoRow;

	/**
	 * Keyed by draw kei, with InputRecordGroup values, as reloadHistoryMap reads it; replaced on
	 * every reload and flattened by collectInputRecords.
	 */
	private Map historyRecordMap;

	private InputRecordAdapter adapter;

	private LinearLayout tabBar;

	/**
	 * Sizes both tab arrays and drives the loops in initTabs and refreshTabViews; the layout and
	 * the bottombar string array must each supply this many tabs.
	 */
	private int tabCount = 5;
	private BottomBarItemViewHolder[] tabHolders;
	private BottomBarItemData[] tabData;
	private String [] checkText;
	private String [] unCheckText;



	/**
	 * Selects this game's records, its draw info and its history entries in the store and in the
	 * server reply.
	 */
	private String gameKey = "JIN_QI_539";



	private JsonResponseParser parser = new JsonResponseParser();



	/**
	 * Selected list positions as strings such as "0" and "3", kept in click order; cleared
	 * whenever the list is rebuilt from a fresh map.
	 */
	private LinkedList itemCheckedKeys = new LinkedList(); 
    

	
	private Toolbar toolbar;	
	
	private ResourceLookup resourceLookup = new ResourceLookup();

	private void onTabInfoClick() {
		showDrawInfoPopup();
	}

	/**
	 * Runs on the background thread of CheckClickTask, because loadHistory does blocking
	 * network I/O.
	 */
	private void markBingoRecords() {
		AppLogger.logInfo("markBingo");
		Map historyRecordMap = loadHistory();
		AppLogger.logInfo("historyRecordMap " + historyRecordMap);
		// loadHistory returns null when parsing fails, and the empty-map check also covers that
		// case, so no marking is done.
		if (!CollectionUtils.isEmptyMap(historyRecordMap)) {
			List gameRecords = (List) historyRecordMap.get(gameKey);
			if (!CollectionUtils.isEmptyList(gameRecords)) {
				BingoMarker.markBingoByHistory(getApplicationContext(), gameKey, gameRecords);
			}
		}
		
	}

	/**
	 * Depends on drawInfoRow from bindViews for the next draw date and kei shown in the dialog.
	 */
	private void showDrawInfoPopup() {
		Jc539InputDialog dialog = new Jc539InputDialog(this , this.rootLayout , drawInfoRow.getNextDrawDate(),drawInfoRow.getNextDrawKei());
		dialog.show();
	}

	private void onSheetNoOp() {    	
	}

	/**
	 * Keeps the group order from getSortedGroupList and each group's row order, so a list position
	 * always maps to the same row as long as the map is unchanged; groups with empty lists add
	 * nothing.
	 */
	private List collectInputRecords(Map historyMap) {
		//convert to flat list of InputRecordRow
		List list = new ArrayList();
		List groups = DBStoreUtils.instance.getSortedGroupList(historyMap);
		if (!CollectionUtils.isEmptyList(groups)) {
			for (InputRecordGroup group : (List<InputRecordGroup>)groups) {
				if (!CollectionUtils.isEmptyList(group.input_list)) {            		
					list.addAll(group.input_list);
				}
			}
		}
		return list;
	}

	/**
	 * All tabs start with check false, so the unchecked label, color and icon are shown; badges
	 * are hidden either way.
	 */
	private void refreshTabViews() {
	    for(int i = 0; i < tabCount; i++) {
	        BottomBarItemData item = tabData[i];
	        BottomBarItemViewHolder holder = tabHolders[i];

	        if (item.check) {
	            holder.lblTabText.setText(item.checkLabel);
	            holder.lblTabText.setTextColor(item.checkTextColor);
	            holder.imgTabIcon.setImageResource(item.checkIcon);
	        } else {
	            holder.lblTabText.setText(item.uncheckLabel);
	            holder.lblTabText.setTextColor(item.uncheckTextColor);
	            holder.imgTabIcon.setImageResource(item.uncheckIcon);
	        }
	        holder.imgBadge.setVisibility(View.GONE);
	    }		
	}

	/**
	 * The tag set in initTabs is the tab index 0 to 4, and each index maps to one action; any
	 * other tag does nothing.
	 */
	private void onTabClick(View view) {
		int tagVal = (Integer) view.getTag();
		switch(tagVal) {
	        case 0: // +
	        	onTabInfoClick();
	        	break;
		case 1: // done
			onCheckClick(); 
			break;
		case 2: // all
			toggleSelectAll();
			break;
		case 3: // trashcan
			confirmDelete();
			break;
		case 4: // share
			showSelectedDetails();
			break;
		}
	}

	/**
	 * Reads the stored records for gameKey. If the group for the previous draw still has a row
	 * with no bingo mark, it marks that draw against the previous draw result once, then reads the
	 * map again so the new marks are in it.
	 */
	private Map reloadHistoryMap() {
		Map recordMap = DBStoreUtils.instance.getInputRecordRowMapByGame(
				getApplicationContext(), gameKey);
		//check over period

		if (recordMap != null && drawInfoRow != null) {
			String lastDrawKei = drawInfoRow.getPreDrawKei();
			InputRecordGroup group = (InputRecordGroup) recordMap.get(lastDrawKei);
			if (group != null && !CollectionUtils.isEmptyList(group.input_list)) {
				//check over period
				for (int i = 0; i < group.input_list.size(); i++) {
					InputRecordRow row = group.input_list.get(i);
					// Stops at the first unmarked row, because markBingo takes the whole draw kei,
					// not a single row.
					if (lastDrawKei.equals(row.getDraw_kei())
							&& StringUtils.isBlank(row.getBingo())) {
						BingoMarker.markBingo(getApplicationContext() , gameKey , lastDrawKei , drawInfoRow.getPreDrawResult());
						// markBingo stores the marks; the map is read again so they show.
						recordMap = DBStoreUtils.instance.getInputRecordRowMapByGame(getApplicationContext(), gameKey);
						break;
					}
				}
				//end check over period
			}
		}		
		return recordMap;
	}

	/**
	 * Must run after setContentView, because it looks up the list and empty views and then builds
	 * the first list.
	 */
	private void bindViews() {

		myListView = this.findViewById(R.id.myListView);
		emptyView = this.findViewById(R.id.vEmpty);
		((TextView)emptyView.findViewById(R.id.textView)).setText(R.string.no_data_record);

		drawInfoRow = (DrawInfoRow) DBStoreUtils.instance.getDrawInfoRowMap(
				getApplicationContext()).get(gameKey);		

		//refresh
		historyRecordMap = reloadHistoryMap();
		refreshList();		
	}

	/**
	 * Creates a new adapter over the flattened rows each time and hands it the current selection,
	 * so callers clear itemCheckedKeys first when the rows may have moved.
	 */
	public void refreshList() {
		AppLogger.logDebug("refresh");

		List rowList = collectInputRecords(historyRecordMap);
		
		adapter = new InputRecordAdapter(this, 1,
				rowList);
		adapter.setSelectedPositions(itemCheckedKeys);
		myListView.setEmptyView(emptyView);
		myListView.setAdapter(adapter);

		myListView.setItemsCanFocus(false);

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				AppLogger.logDebug("click @ " + position);

				// Selection keys are list positions stored as strings, so
				// LinkedList.remove(Object) matches by equals and is never taken as an index;
				// showSelectedDetails and deleteSelected parse them back with
				// Integer.parseInt.
				String key = position + ""; //keep it as string

				AppLogger.logDebug("key " + key);

				// Clicking a selected row removes it from the selection and clicking an unselected
				// one adds it; the adapter is then told to redraw.
				if (itemCheckedKeys.contains(key)) {
					itemCheckedKeys.remove(key);
				} else {
					itemCheckedKeys.add(key);
				}
				adapter.setSelectedPositions(itemCheckedKeys);
				adapter.notifyDataSetChanged();
			}
		});
	}    

	/**
	 * Sends the 539 interval request, reads a single reply line and closes the connection on every
	 * path. It returns true only when the reply is not blank, parses to a non-empty list and that
	 * list is saved; a failed connect, a blank line or an empty parse all give false.
	 */
	public boolean fetchAndSaveIntervals(ServerConnection conn) {
		boolean hasResponse = false;
		String json = null;

		if (conn.connect() != ServerConnection.connectedState) {
			AppLogger.logDebug("not connect");
		} else {
			AppLogger.logDebug("connected");
			conn.write(AppConstants.GAME_DNI_539);
			AppLogger.logDebug("wrote " + AppConstants.GAME_DNI_539);

			json = conn.readLine();
			AppLogger.logDebug("read " + json);

			if (!StringUtils.isBlank(json)) {
				hasResponse = true;
			}
		}
		// Runs whether or not the connect worked, so a failed connect is still closed.
		conn.disconnect();

		if (hasResponse) {
			AppLogger.logDebug("connected");
			List intervals = parser.parseJc539Intervals(json);
			if (!CollectionUtils.isEmptyList(intervals)) {
				DBStoreUtils.instance.saveDrawNumberIntervalJc539(
						getApplicationContext(), intervals);

				return true;
			}
		}
		return false;
	}

	/**
	 * Toggles between all and none: with 3 rows and 1 selected, 1 < 3 so keys "0", "1", "2" are
	 * added; with 3 of 3 selected the list is just cleared.
	 */
	public void toggleSelectAll() {
		int totalCount = this.myListView.getCount();

		//all unselected <-> remove all from list & all selected <-> add all to list
		int selectedCount = itemCheckedKeys.size();

		itemCheckedKeys.clear();

		if (selectedCount < totalCount) {
			for (int i = 0; i < totalCount; i++) {
				itemCheckedKeys.add(i + "");
			}
		}
		
		((BaseAdapter)myListView.getAdapter()).notifyDataSetChanged();
	}

	public void initTabs(LinearLayout tabBar){
	    tabData = new BottomBarItemData[tabCount];
	    tabHolders = new BottomBarItemViewHolder[tabCount];
	    // Both label sets read the same array, so checked and unchecked tabs show the same text;
	    // the array needs at least tabCount entries.
	    checkText = this.getResources().getStringArray(R.array.bottombar);
	    unCheckText = this.getResources().getStringArray(R.array.bottombar);

	    for (int i = 0; i< tabCount; i++){            
	        tabData[i] = new BottomBarItemData();            
	        tabData[i].position = i;
	        tabData[i].checkLabel = checkText[i];
	        tabData[i].uncheckLabel = unCheckText[i];
	        tabData[i].check = false;
	        // Both colors use the same resource, so a tab looks the same in either state except
	        // for its icon.
	        tabData[i].checkTextColor = this.getResources().getColor(R.color.tabCheckedTextcolor);
	        tabData[i].uncheckTextColor = this.getResources().getColor(R.color.tabCheckedTextcolor);
	        tabData[i].showBadge = false;
	        switch (i) {
	            case 0: { // +
	                    tabData[i].checkIcon = R.mipmap.ic_tabing_plus;
	                    tabData[i].uncheckIcon = R.mipmap.ic_tabing_plus;
	                    break;
	            }
	            case 1: { // done
	                    tabData[i].checkIcon = R.mipmap.ic_tabing_done;
	                    tabData[i].uncheckIcon = R.mipmap.ic_tabing_done;
	                    break;
	            }
	            case 2: { // all
	                    tabData[i].checkIcon = R.mipmap.ic_tabing_chart;
	                    tabData[i].uncheckIcon = R.mipmap.ic_tabing_chart;
	                    break;
	            }
	            case 3: { // trashcan
	                    tabData[i].checkIcon = R.mipmap.ic_tabing_chart_noway;
	                    tabData[i].uncheckIcon = R.mipmap.ic_tabing_chart_noway;
	                    break;
	            }
	            case 4: { // share
	                    tabData[i].checkIcon = R.mipmap.ic_tabing_closemode;
	                    tabData[i].uncheckIcon = R.mipmap.ic_tabing_closemode;
	                    break;
	            }

	        }
	    }

	    for (int i = 0; i< tabCount; i++) {
	        // Finds the tab views by their id names "tab1" to "tab5", so index 0 maps to tab1.
	        int resId = resourceLookup.getViewId(this.getApplicationContext() , "tab" + (i+1));
	        tabHolders[i] = new BottomBarItemViewHolder();
	        tabHolders[i].frameTab = tabBar.findViewById(resId);
	        tabHolders[i].imgTabIcon = tabHolders[i].frameTab.findViewById(R.id.imgIcon);
	        tabHolders[i].lblTabText = tabHolders[i].frameTab.findViewById(R.id.tab_title);
	        tabHolders[i].imgBadge = tabHolders[i].frameTab.findViewById(R.id.img_badge);
	        // The index stored as the tag is what onTabClick switches on.
	        tabHolders[i].frameTab.setTag(i);
	        tabHolders[i].frameTab.setOnClickListener(new View.OnClickListener( ) {
	            @Override
	            public void onClick(View view) {
	                onTabClick(view);
	            }
	        });
	    }	        		
	}
		
	/**
	 * Uses the adapter's selection, which refreshList and the click listener set from
	 * itemCheckedKeys. It shows a message and stops when nothing is selected; otherwise it groups
	 * the chosen rows by draw kei and builds one text block for a dialog.
	 */
	@Override
	public void showSelectedDetails() {
		List selectedPositions = adapter.getSelectedPositions();
		
		int selectedCount = selectedPositions.size();
		
		if (selectedCount == 0) {
			//no share
			showMessageDialog(null, getString(R.string.msg_nothing_selected));
			return;
		}
		
		StringBuilder sb = new StringBuilder();

		// Flattened the same way as the shown list, so each selected position string, parsed back
		// to an int, picks the row the user saw.
		List rowList = collectInputRecords(historyRecordMap);
		
		//convert
		Map rowsByKei = new HashMap();		
		
		List drawKeyList = new ArrayList(); 
		// drawKeyList keeps draw keis in first-seen selection order, and rowsByKei gathers the
		// rows for each; selecting rows 4, 0 and 5 with keis A, B, A gives groups A with rows 4
		// and 5, then B with row 0.
		for (int i=0;i<selectedCount;i++) {
			InputRecordRow row = (InputRecordRow) rowList.get(Integer.parseInt((String) selectedPositions.get(i)));
			String key = row.getDraw_kei();
			if (!drawKeyList.contains(key)) {
				drawKeyList.add(key);
			}
			List list = (List) rowsByKei.get(key);
			if (list == null) {
				list = new ArrayList();
				rowsByKei.put(key, list);
			}
			list.add(row);
		}
		
		for (int i=0;i<drawKeyList.size();i++) {
			String key = (String) drawKeyList.get(i);
			
			List list = (List) rowsByKei.get(key);
			// Every list in rowsByKei holds at least one row, so get(0) is always present; the first
			// row's date stands for the whole group.
			String drawDate = ((InputRecordRow)list.get(0)).getDraw_date();
			
    		if (i > 0) {
    			sb.append("\n");
    		}
    		sb.append(HkDateUtils.formatRocDateForDisplay(this.getApplicationContext(), drawDate)+ " ");
    		sb.append(formatCode(key) + getString(R.string.prefix_code) + "\n");
    							
    		for (int j=0;j<list.size();j++) {
    			InputRecordRow row = (InputRecordRow) list.get(j);
    			String drawType = row.getDraw_type();
    			                
    			String draw = row.getDraw();
    			String drawOptions = row.getDrawOptions();
    			
    			String starPrefix = "";

    			// Only rows of type JC539_MJ get the prefix, the draw reformatting and the star
    			// labels; other rows print their draw as stored.
    			boolean mj = "JC539_MJ".equals(drawType);
    			String mjPrefix = "";
    			
    			if (mj) {
    				mjPrefix = getString(R.string.jc539_mj_prefix);
    				
    				// "<X>" is replaced first so its brackets are not joined to the numbers; for
    				// example "<01><02><X><03>" becomes "<01><02> X <03>", then "<01, 02> X <03>",
    				// and finally "01, 02 X 03".
    				draw = draw.replaceAll("<X>", " X ").replaceAll("><", ", ").replaceAll("<", "").replaceAll(">", "");					

    				if (drawOptions.contains(InputRecordRow.ONE_STAR)) {//plus star						
    					starPrefix += getString(R.string.gift) + ",";
    				}
    				if (drawOptions.contains(InputRecordRow.TWO_STAR)) {//plus star								
    					starPrefix += getString(R.string.robot) + ",";
    				}
    				if (drawOptions.contains(InputRecordRow.THREE_STAR)) {//plus star								
    					starPrefix += getString(R.string.role_play) + ",";
    				}
    				if (drawOptions.contains(InputRecordRow.FOUR_STAR)) {//plus star								
    					starPrefix += getString(R.string.treasure) + ",";
    				}

	
    				// Each label adds a trailing comma, so only the last one is cut; with two
    				// options set this gives "label1,label2".
    				if (starPrefix.endsWith(",")) {
    					starPrefix = starPrefix.substring(0,starPrefix.length() - 1);
    				}
	    		}

    			// A non-empty label list is wrapped as " (labels)"; rows with no labels add
    			// nothing.
    			if (!StringUtils.isEmpty(starPrefix)) {
    				starPrefix = " (" + starPrefix + ")";
    			}
        		
				// Numbering starts again at 1 within each draw group.
				int orderNumber = j+1;    		
        		sb.append(orderNumber + "] ");    		
        		sb.append(mjPrefix + " ");
        		sb.append(draw);    	
        		sb.append(starPrefix);
        		sb.append("\n");
    		}
		}
		String title = this.getResources().getString(R.string.msg_share_content);		
		String postfix1 = this.getResources().getString(R.string.msg_marker) + "\n";
		String postfix2 = this.getResources().getString(R.string.msg_share_marker);
		
		// The two marker strings are appended once, after all groups, separated from them by a
		// blank line.
		sb.append("\n" + postfix1 + postfix2);
		
		showMessageDialog(title,sb.toString());
	}

	/**
	 * Tag 0 does nothing and tag 1 opens the draw info dialog; any other tag runs no action, but
	 * the sheet is still dismissed.
	 */
	public void bottomSheetItemClick(View view) {
		int i = (Integer) view.getTag();
		switch(i) {
			case 0:
				onSheetNoOp();
				break;
			case 1:
				showDrawInfoPopup();
				break;
		}
		bottomSheet.dismiss();
	}

	/**
	 * Clears the selection before rebuilding, because reloaded rows may no longer be at the old
	 * positions.
	 */
	@Override
	public void loadData() {
		//refresh
		itemCheckedKeys.clear();
		historyRecordMap = reloadHistoryMap();
		refreshList();
	}

	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        	
        // The layout must be set first, because every findViewById below and in bindViews reads
        // from it.
        setContentView(R.layout.activity_keyboard_jc539);

        // initBannerAd is called after setContentView, so the inflated views already exist when it
        // runs.
        this.initBannerAd();	    
        rootLayout = (ConstraintLayout)findViewById(R.id.constraint_layout);

        toolbar = findViewById(R.id.toolbar);
        ((TextView)findViewById(R.id.title)).setText(getString(R.string.bnt_jc539_guess));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable drawableBack = getResources().getDrawable(R.mipmap.arrow_back_ios);
		toolbar.setNavigationIcon(drawableBack );
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

        tabBar = (LinearLayout) findViewById(R.id.bottom_bar);
        initTabs(tabBar);
        refreshTabViews();

        RecyclerView sheetView = (RecyclerView) getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        sheetView.setHasFixedSize(true);
        sheetView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.Adapter adapter = new KeyboardJc539Adapter(this);
        sheetView.setAdapter(adapter);								
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(sheetView);

        // bindViews reads the draw info that reloadHistoryMap needs, and it must run after the bottom
        // sheet is built and before the intervals are loaded below.
        this.bindViews();

        // Loads the stored intervals first so they are available at once; the sync task below
        // refreshes them when its fetch succeeds.
        items = DBStoreUtils.instance.getDrawNumberIntervalJc539(getApplicationContext());
		              
        // Runs the interval fetch in the background and shows a progress dialog while it runs.
        new GetDrawNumberSyncTask().execute(new Void[0]);	        	            
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.options, menu);
		return true;
	}

	/**
	 * The refresh item starts a new interval fetch; all items are then passed on to the
	 * superclass, whose return value is used.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_refresh:
				new GetDrawNumberSyncTask().execute(new Void[0]);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows a progress dialog, loads history and marks bingo rows off the main thread, then on the
	 * main thread clears the selection, reloads the records and rebuilds the list.
	 */
	private class CheckClickTask extends AsyncTask<Void, Void , Boolean> {//<input type , progress type , return type>

		private ProgressDialog progressDialog;

		protected Boolean doInBackground(Void... params) {
			
			markBingoRecords();
			
			return true;
		}

		protected void onPreExecute() {
			progressDialog = DialogHelper.showProgressDialog(KeyboardJc539Activity.this, 
			    getString(R.string.btn_checking), true);

			super.onPreExecute();
		}

		/**
		 * The result is always true, so the reload runs no matter what markBingoRecords found.
		 */
		protected void onPostExecute(final Boolean success) {
			itemCheckedKeys.clear();
			historyRecordMap = reloadHistoryMap();
			refreshList();

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			super.onPostExecute(success);
		}
	}
	
	public void onCheckClick() {

		AppLogger.logDebug("checkClick");
		
		CheckClickTask checkClickTask = new CheckClickTask(); 
		checkClickTask.execute();
	}	
	/**
	 * Deletes the selected rows from the store, then reloads the map, clears the selection and
	 * rebuilds the list.
	 */
	public void deleteSelected()  {
		
		List selectedPositions = adapter.getSelectedPositions();
		
		List records = collectInputRecords(historyRecordMap);

    	List rowList = new ArrayList();
		// All positions are turned into rows before anything is deleted, because the positions
		// only hold for the map the list was built from.
		for (int i=0;i<selectedPositions.size();i++) {
			InputRecordRow row = (InputRecordRow) records.get(Integer.parseInt((String) selectedPositions.get(i)));
			
			rowList.add(row);
		}
		//delete from db
		DBStoreUtils.instance.deleteInputRecordRowListByGame(
				getApplicationContext(), gameKey, rowList);

		//update view
		historyRecordMap = reloadHistoryMap();
		itemCheckedKeys.clear();

		//update list
		refreshList();	
		
	}
	/**
	 * With no selection it shows a message; otherwise it asks for confirmation, and only the OK
	 * button calls deleteSelected.
	 */
	public void confirmDelete() {
		
		List selectedPositions = adapter.getSelectedPositions();
		
		if (CollectionUtils.isEmptyList(selectedPositions)) {
			showMessageDialog(null, getString(R.string.msg_nothing_selected));
			return;
		}

		DialogInterface.OnClickListener listener_ok = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				//yes
				deleteSelected();				
			}
		};
		DialogInterface.OnClickListener listener_cancel = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				//no
			}
		};		
		DialogHelper.showConfirmDialog(
				KeyboardJc539Activity.this,
				"", 
				getResources().getString(R.string.message_delete_select_record),
				null,
				null,
				listener_ok,
				listener_cancel, 
				null
				);	
	}
		
	/**
	 * Fetches the number intervals from the configured server and, in handleFetchResult, reloads
	 * items from the store; a cancelled progress dialog closes the open connection.
	 */
	private class GetDrawNumberSyncTask extends AsyncTask {

		private boolean success = false;

		private ProgressDialog progressDialog;

		private String host;

		private int port;

		private ServerConnection connection;

        /**
         * The log call runs before host and port are assigned, so on the first run it
         * prints their defaults.
         */
        protected Boolean connectAndFetch(Void... params) {
            AppLogger.printDebug("doInBackground", "start connect " + host + " " + port);
			host = ServerConfig.getHost(getApplicationContext());
	    	port = ServerConfig.getPort(
	    			getApplicationContext());
	    	connection = new ServerConnection(host, port);
	    	// fetchAndSaveIntervals closes the connection itself on every path, so nothing here closes
	    	// it.
	    	success = fetchAndSaveIntervals(connection);
        	AppLogger.printDebug("doInBackground", "save GetDrawNumberIntervalSyncTask " + success);

			return success;
		}

		/**
		 * Reloads items when the fetch saved new intervals, or when items is still empty, so an
		 * empty list gets another read from the store even after a failed fetch; the progress
		 * dialog is then closed.
		 */
		protected void handleFetchResult(final Boolean result) {
			if (this.success || CollectionUtils.isEmptyList(items)) {
				//refresh
				items = DBStoreUtils.instance.getDrawNumberIntervalJc539(getApplicationContext());
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			super.onPostExecute(result);
		}

        /**
         * The raw AsyncTask passes Object arrays, so this casts them and calls connectAndFetch;
         * onPostExecute casts the result back to Boolean in the same way.
         */
        @Override
        protected Object doInBackground(Object[] objArray) {
            return connectAndFetch((Void[])objArray);
        }

        @Override
        protected void onPostExecute(Object boolObj) {
            handleFetchResult((Boolean)boolObj);
        }

		protected void onPreExecute() {
			progressDialog = DialogHelper.showProgressDialog(KeyboardJc539Activity.this,
			    getString(R.string.connecting_to_server), true);
			// Cancelling the dialog only closes the connection when connectAndFetch has already
			// created one; before that it does nothing.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					// manual cancel
					if (connection != null) {
						connection.disconnect();
					}
				}
			});
			super.onPreExecute();
		}
	}

	/**
	 * Called from CheckClickTask's background thread. It connects, sends AppConstants.GAME_TWH,
	 * reads one line and always disconnects; a failed connect leaves recordJson null for the
	 * parser.
	 */
	public Map loadHistory() {
		String host = ServerConfig.getHost(getApplicationContext());
		int port = ServerConfig.getPort(
				getApplicationContext());
		ServerConnection connection = new ServerConnection(host, port);
		String recordJson = null;
		if (connection.connect() == ServerConnection.connectedState) {
			connection.write(AppConstants.GAME_TWH);
			
			recordJson = connection.readLine();				
		}
		connection.disconnect();
		// Any parse exception is logged and null is returned, and callers treat null like an empty
		// map.
		try {
			return parser.parseHistoryRecords(recordJson);
		} catch (Exception e) {
			AppLogger.logException("getHistoryResult error", e);
		}
		return null;
	}
	    	
}
