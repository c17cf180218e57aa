/*
 * Shows the saved bets for the game keyed "WEI_LI_CHAI" as a selectable list, and drives five
 * bottom tabs: next draw, check results against the server, select all, delete, and a summary of
 * the selected rows. The selection is kept in selectedKeys as list positions written as strings.
 * Those positions index the flat list that collectInputRecords builds from historyMap, so the
 * reload paths after startup clear the selection before refreshList rebuilds the adapter. Network
 * work runs in two AsyncTasks: CheckTask fetches history and marks wins, and
 * GetDrawNumberIntervalSyncTask stores draw number intervals in the database and the inherited
 * items field.
 */
package hk.braderix.twlottory;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.adapter.InputRecordAdapter;
import app.adapter.KeyboardWlcAdapter;
import app.jc539.PlaceBetDialog;

import hk.braderix.m6.bean.BottomBarItemData;
import hk.braderix.m6.bean.BottomBarItemViewHolder;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.db.InputRecordGroup;
import hk.braderix.m6.db.InputRecordRow;
import hk.braderix.m6.utils.AppConstants;
import hk.braderix.m6.utils.BingoMarker;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.HkDateUtils;
import hk.braderix.m6.utils.JsonResponseParser;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.ResourceLookup;
import hk.braderix.m6.utils.ServerConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import helpers.DialogHelper;
import common.ServerConfig;

import org.apache.commons.lang3.StringUtils;

public class KeyboardWlcActivity extends KeyboardActivity {
	private ConstraintLayout rootLayout;
	private Toolbar toolbar;
	private ListView listView;
	private LinearLayout emptyView;
	private BottomSheetDialog bottomSheet;
	private DrawInfoRow drawInfo;
	/**
	 * Records for this game, as returned by reloadHistoryMap, which looks groups up in it by draw
	 * period; it is the one source for both the list rows and the positions held in selectedKeys.
	 */
	private Map historyMap;
	private InputRecordAdapter adapter;
	
	private LinearLayout tabBar;
	private BottomBarItemViewHolder[] tabHolders;
	private BottomBarItemData[] tabData;
	private String[] checkLabels;
	private String[] uncheckLabels;
	
	/**
	 * Sizes the tab arrays and the loops in initTabs and updateTabs, so R.array.wlc_ones must hold
	 * at least this many entries and the layout must have views named tab1 to tab5.
	 */
	private int tabCount = 5;
	private String gameKey = "WEI_LI_CHAI";

	private JsonResponseParser parser = new JsonResponseParser();
	/**
	 * Selected row positions as decimal strings such as "0" and "3", in click order; contains and
	 * remove compare strings by equality, so a second click on a row removes it.
	 */
	private LinkedList selectedKeys = new LinkedList();
	private ResourceLookup resourceLookup = new ResourceLookup();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_keyboard);

		initBannerAd();
		
		rootLayout = findViewById(R.id.rootLayout);
		toolbar = findViewById(R.id.toolbar);
		TextView toolbarLabel = findViewById(R.id.toolbarLabel);
		toolbarLabel.setText(getString(R.string.wlc_label));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.baseline_arrow_back_24));		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		tabBar = findViewById(R.id.bottomBar);
		initTabs(tabBar);
		updateTabs();
		
		KeyboardWlcAdapter gameAdapter = new KeyboardWlcAdapter(this);
		RecyclerView rv = (RecyclerView) getLayoutInflater().inflate(R.layout.bottom_sheet_layout, null);
		rv.setHasFixedSize(true);
		rv.setLayoutManager(new LinearLayoutManager(this));
		rv.setAdapter(gameAdapter);
		bottomSheet = new BottomSheetDialog(this);
		bottomSheet.setContentView(rv);
		
		initViews();

		// Cached intervals are read from the database first, so items holds the last saved values
		// while the sync task runs; onSyncResult may replace them afterwards.
		items = DBStoreUtils.instance.getDrawNumberIntervalWlc(getApplicationContext());
		GetDrawNumberIntervalSyncTask task = new GetDrawNumberIntervalSyncTask();
		task.execute(new Void[0]);	
	};
	
	private void onTabInfoClick() {
		showNextDraw();
	}

	/**
	 * Runs on CheckTask's background thread because loadHistory does blocking socket I/O. It marks
	 * only when the reply parses to a non-empty map holding a non-empty list under gameKey; a
	 * failed connection or parse leaves the stored records as they were.
	 */
	private void markBingo() {
		AppLogger.logInfo("markBingo");
		
		Map historyRecordMap = loadHistory();
		AppLogger.logInfo("historyRecordMap " + historyRecordMap);
		if(!CollectionUtils.isEmptyMap(historyRecordMap)) {
			List historyRecords = (List) historyRecordMap.get(gameKey);
			if(!CollectionUtils.isEmptyList(historyRecords)) {
				BingoMarker.markBingoByHistory(getApplicationContext(), gameKey, historyRecords);
			}
		}
	}
	
	private void showNextDraw() {
		PlaceBetDialog dialog = new PlaceBetDialog(this, rootLayout, drawInfo.getNextDrawDate(), drawInfo.getNextDrawKei());
		dialog.show();
	}
	
	private void noop() {
		
	}
	
	/**
	 * Flattens the groups into one row list in the order getSortedGroupList gives, so a row's
	 * index here is its ListView position and its key in selectedKeys. showSelectedDetails and
	 * deleteSelected call this again on the same historyMap to turn stored positions back into
	 * rows. Groups with an empty input_list add nothing.
	 */
	private List collectInputRecords(Map historyRecordMap) {
		List inputRecordRows = new ArrayList();
		List groups = null;

		groups = DBStoreUtils.instance.getSortedGroupList(historyRecordMap);
		if(!CollectionUtils.isEmptyList(groups)) {
			Iterator i = groups.iterator();
			while(i.hasNext()) {
				InputRecordGroup group = (InputRecordGroup) i.next();
				if(!CollectionUtils.isEmptyList(group.input_list)) {
					inputRecordRows.addAll(group.input_list);
				}
			}			
		}

		return inputRecordRows;
	}
	
	/**
	 * Each tab is left unchecked by initTabs, so this shows the uncheck label, colour and icon;
	 * badges are hidden on every tab.
	 */
	private void updateTabs() {
		for(int i=0; i<tabCount; i++) {
			BottomBarItemData tabItem = tabData[i];
			BottomBarItemViewHolder holder = tabHolders[i];
			if(tabItem.check) {
				holder.lblTabText.setText(tabItem.checkLabel);
				holder.lblTabText.setTextColor(tabItem.checkTextColor);
				holder.imgTabIcon.setImageResource(tabItem.checkIcon);	
			}
			else {
				holder.lblTabText.setText(tabItem.uncheckLabel);
				holder.lblTabText.setTextColor(tabItem.uncheckTextColor);
				holder.imgTabIcon.setImageResource(tabItem.uncheckIcon);				
			}
			holder.imgBadge.setVisibility(View.GONE);
		}
	}	

	/**
	 * The tag is the index that initTabs set, so cases 0 to 4 follow the views tab1 to tab5; any
	 * other value does nothing.
	 */
	private void onTabClick(View view) {
		int position = (Integer)view.getTag();
	
		switch(position) {
			case 0:
				onTabInfoClick();
				break;
			case 1:
				onCheckClick();
				break;
			case 2:
				toggleSelectAll();
				break;
			case 3:
				confirmDelete();
				break;
			case 4:
				showSelectedDetails();
				break;
		};
	}
		
	/**
	 * Reads this game's records. When draw info is known, it marks wins for the previous draw if
	 * any row of that period still has a blank bingo field. The scan stops at the first such row,
	 * because one markBingo call covers the whole period, and rows whose own period differs from
	 * the group key are skipped. With no drawInfo or no stored map, the map is returned as read.
	 */
	private Map reloadHistoryMap() {
		
		Map historyMap = null;

		historyMap = DBStoreUtils.instance.getInputRecordRowMapByGame(getApplicationContext(), gameKey);
		if(historyMap != null && drawInfo != null) {
			String preKei = drawInfo.getPreDrawKei();
			InputRecordGroup group = (InputRecordGroup) historyMap.get(preKei);
			if(group != null && !CollectionUtils.isEmptyList(group.input_list)) {
				Iterator i = group.input_list.iterator();
				while(i.hasNext()) {
					InputRecordRow inputRow = (InputRecordRow) i.next();
					if(!preKei.equals(inputRow.getDraw_kei())) {continue;}
					if(StringUtils.isBlank(inputRow.getBingo())) {

						BingoMarker.markBingo(getApplicationContext(), gameKey, preKei, drawInfo.getPreDrawResult());
						// markBingo stores the marks; the map is read again so they show.
						historyMap = DBStoreUtils.instance.getInputRecordRowMapByGame(getApplicationContext(), gameKey);
						break;
					}
				}
			}
		}
		
		return historyMap;
	}
	
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		emptyView = (LinearLayout) findViewById(R.id.emptyView);
	
		TextView emptyText = (TextView) emptyView.findViewById(R.id.txtEmpty);
		emptyText.setText(R.string.wlc_empty_label);
	
		// drawInfo is null when the map has no entry for gameKey, and reloadHistoryMap then
		// returns the stored records without marking.
		Map drawInfoRowMap = DBStoreUtils.instance.getDrawInfoRowMap(getApplicationContext());
		DrawInfoRow drawInfoRow = (DrawInfoRow) drawInfoRowMap.get(gameKey);
		this.drawInfo = drawInfoRow;
	
		historyMap = reloadHistoryMap();
		refreshList();
	};

	
	/**
	 * Builds a new adapter over the current historyMap on each call and hands it selectedKeys.
	 * Callers that change historyMap clear selectedKeys first, or old positions would select
	 * different rows.
	 */
	public void refreshList() {
		AppLogger.logDebug("refresh");
		
		List records = collectInputRecords(historyMap);
		adapter = new InputRecordAdapter(this, 1, records);
		
		adapter.setSelectedPositions(selectedKeys);
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppLogger.logDebug("click @ " + position);
				
				// Written in the same format that toggleSelectAll uses, so both paths share one
				// key space; tapping row 2 twice adds and then removes "2".
				String key = "" + position;
				AppLogger.logDebug("key " + key);
				
				if(selectedKeys.contains(key)) {
					selectedKeys.remove(key);
				}
				else {
					selectedKeys.add(key);
				}
				
				adapter.setSelectedPositions(selectedKeys);
				adapter.notifyDataSetChanged();
			}
		});	
	}
	
	/**
	 * Blocking call made from GetDrawNumberIntervalSyncTask's background thread. It sends
	 * GAME_DNI_WLC, reads one reply line and disconnects on every path, including a failed
	 * connect. It returns true only when the reply is non-blank and parses to a non-empty list,
	 * which is then saved; otherwise the stored intervals stay as they were.
	 */
	public boolean fetchAndSaveIntervals(ServerConnection sc) {
		String result = null;
		boolean hasResponse = false;
		
		if(sc.connect() != ServerConnection.connectedState) {
			AppLogger.logDebug("not connect");
			hasResponse = false;
		}
		else {
			AppLogger.logDebug("connected");

			sc.write(AppConstants.GAME_DNI_WLC);
			AppLogger.logDebug("wrote " + AppConstants.GAME_DNI_WLC);
			result = sc.readLine();
			AppLogger.logDebug("read " + result);

			hasResponse = !StringUtils.isBlank(result);
		}
		sc.disconnect();

		if(hasResponse) {
			AppLogger.logDebug("connected");

			List intervals = parser.parseWlcIntervals(result);
			if(!CollectionUtils.isEmptyList(intervals)) {
				DBStoreUtils.instance.saveDrawNumberIntervalWlc(getApplicationContext(), intervals);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Selects every row unless all are already selected, in which case the selection ends up
	 * empty. With 4 rows and 1 selected, 1 < 4, so keys "0" to "3" are added; with 4 selected,
	 * nothing is added. The rebuilt selection is in row order, and the list's adapter is notified
	 * without setSelectedPositions being called again.
	 */
	public void toggleSelectAll() {
		int size = listView.getCount();
		int checkedCount = selectedKeys.size();
		
		selectedKeys.clear();
		
		if(checkedCount < size) {
			for(int i = 0; i < size; i++) {
				selectedKeys.add("" +i);
			}
		}
		
		BaseAdapter adapt = (BaseAdapter) this.listView.getAdapter();
		adapt.notifyDataSetChanged();
	}
	
	/**
	 * Both label arrays come from the same resource, and colours and icons are also equal for
	 * checked and unchecked, so a tab looks the same in either state. The second loop finds the
	 * tab views by the names tab1 to tab5 and tags each with its index, which onTabClick reads
	 * back.
	 */
	public void initTabs(LinearLayout tabBar) {
		tabData = new BottomBarItemData[tabCount];
		tabHolders = new BottomBarItemViewHolder[tabCount];

		checkLabels = getResources().getStringArray(R.array.wlc_ones);
		uncheckLabels = getResources().getStringArray(R.array.wlc_ones);
		
		for(int i=0; i<tabCount; i++) {
			BottomBarItemData tabItem = new BottomBarItemData();
			tabData[i] = tabItem;
			tabItem.position = i;
			tabItem.checkLabel = checkLabels[i];
			tabItem.uncheckLabel = uncheckLabels[i];
			tabItem.check = false;
			tabItem.checkTextColor = getResources().getColor(R.color.indianred); 
			tabItem.uncheckTextColor = getResources().getColor(R.color.indianred);
			tabItem.showBadge = false;
			
			switch(i) {
				case 0:
					tabItem.checkIcon = R.drawable.info_24;
					tabItem.uncheckIcon = R.drawable.info_24;
					break;
				case 1:
					tabItem.checkIcon = R.drawable.plagiarism_24;
					tabItem.uncheckIcon = R.drawable.plagiarism_24;
					break;
				case 2:
					tabItem.checkIcon = R.drawable.select_all_24;
					tabItem.uncheckIcon = R.drawable.select_all_24;
					break;
				case 3:
					tabItem.checkIcon = R.drawable.delete_24;
					tabItem.uncheckIcon = R.drawable.delete_24;
					break;
				case 4:
					tabItem.checkIcon = R.drawable.receipt_24;
					tabItem.uncheckIcon = R.drawable.receipt_24;				
					break;
				default:
					break;
			}
			
		}
		
		for(int i=0; i<tabCount; i++) {
			// The id is resolved from a name string at run time, so a layout view renamed away
			// from tab1 to tab5 is not caught at compile time.
			int tabId = resourceLookup.getViewId(getApplicationContext(), "tab" + (i + 1));
			tabHolders[i] = new BottomBarItemViewHolder();
			tabHolders[i].frameTab = (FrameLayout) tabBar.findViewById(tabId);
			tabHolders[i].imgTabIcon = (ImageView) tabHolders[i].frameTab.findViewById(R.id.ImgTabIcon);
			tabHolders[i].lblTabText = (TextView) tabHolders[i].frameTab.findViewById(R.id.LblTabText);
			tabHolders[i].imgBadge = (ImageView) tabHolders[i].frameTab.findViewById(R.id.imgBadge);
			tabHolders[i].frameTab.setTag(i);
			tabHolders[i].frameTab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onTabClick(v);
				}
				
			});			
		}
	}	

	@Override
	public void showSelectedDetails() {
		List selectedPositions = adapter.getSelectedPositions();
		int size = selectedPositions.size();

		if(size == 0) {
			showMessageDialog(null, getString(R.string.comm_select_one_history_label));
			return;
		}
		
		StringBuilder sb = new StringBuilder();
		String r = null; 
	
		List historyRecordList = collectInputRecords(historyMap);
		Map groupRows = new HashMap();
		List keis = new ArrayList();
	
		// group the selected rows by draw period, keeping selection order
		for(int i = 0; i < size; i++) {
			// Each stored key is parsed back to an index into the list rebuilt from historyMap.
			r = (String) selectedPositions.get(i);
			InputRecordRow inputRow = (InputRecordRow) historyRecordList.get(Integer.parseInt(r));
			
			String kei = inputRow.getDraw_kei();
			if(!keis.contains(kei)) {
				keis.add(kei);
			}
			List keiRows = (List) groupRows.get(kei);
			if(keiRows == null) {
				keiRows = new ArrayList();
				groupRows.put(kei, keiRows);
			}
			keiRows.add(inputRow);
		}
		
		InputRecordRow inputRow = null;
		String drawDate = null;
		String drawType = null;
		String drawContent = null;
		String drawTypeDescription = "";
		String starDescription = "";
		for(int i = 0; i < keis.size(); i++) {
			String drawKei = (String) keis.get(i);
			List keiRows = (List) groupRows.get(drawKei);
			inputRow = (InputRecordRow) keiRows.get(0);
			drawDate = inputRow.getDraw_date();
			
			if(i > 0) {
				sb.append("\n");
			}
			sb.append(HkDateUtils.formatRocDateForDisplay(getApplicationContext(), drawDate));
			sb.append(" ");
			sb.append(formatCode(drawKei) + getString(R.string.join_digit_label));
			sb.append("\n");
			
			for(int j = 0; j < keiRows.size(); j++) {
				inputRow = (InputRecordRow) keiRows.get(j);
				
				drawType = inputRow.getDraw_type();
				drawContent = inputRow.getDraw();
				drawTypeDescription = "";
				
				String drawOptions = inputRow.getDrawOptions();
				starDescription = "";
				
				if("WLC_MJ".equals(drawType)) {
					drawTypeDescription = this.getString(R.string.main_type_wlc_mahjang_label);
					// Mahjong content is stored as bracketed numbers, and "<X>" is replaced before
					// the bracket pairs: "<1><2><3>" becomes "1, 2, 3", and "<1><X><3>" becomes
					// "<1> X <3>" and then "1 X 3".
					drawContent = drawContent.replaceAll("<X>", " X ").replaceAll("><", ", ").replaceAll("<", "").replaceAll(">", "");
					// Each star option found in drawOptions appends its label and a comma, and the
					// trailing comma is cut after the fourth check, so options for one and three
					// stars give the two labels joined by one comma.
					if(drawOptions.contains(InputRecordRow.ONE_STAR)) {starDescription += this.getString(R.string.star_description_one_label) + ",";};
					if(drawOptions.contains(InputRecordRow.TWO_STAR)) {starDescription += this.getString(R.string.star_description_two_label) + ",";};
					if(drawOptions.contains(InputRecordRow.THREE_STAR)) {starDescription += this.getString(R.string.star_description_three_label) + ",";};
					if(drawOptions.contains(InputRecordRow.FOUR_STAR)) {starDescription += this.getString(R.string.star_description_four_label) + ",";};
					if(starDescription.endsWith(",")) {starDescription = starDescription.substring(0, starDescription.length() - 1);}
				}
				// Rows of other draw types keep their raw content with an empty type label; the
				// parenthesised suffix appears only when at least one star label was added.
				if(!StringUtils.isEmpty(starDescription)) {starDescription = " (" + starDescription + ")";}
				sb.append(j + 1).append("] ").append(drawTypeDescription + " ").append(drawContent + starDescription);
				sb.append("\n");
			}
		}
		
		String label = this.getResources().getString(R.string.remark_label);
		String msg = this.getResources().getString(R.string.remark_wlc_label) + "\n"+ this.getResources().getString(R.string.remark_wlc_label_second);
		msg = sb.toString() + "\n" + msg;
		showMessageDialog(label, msg);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// menu item that re-syncs the draw number intervals
		if(item.getItemId() == R.id.action_refresh) {
			GetDrawNumberIntervalSyncTask task = new GetDrawNumberIntervalSyncTask();
			task.execute(new Void[0]);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Tag 1 opens the place-bet dialog for the next draw and tag 0 does nothing; the sheet is
	 * dismissed for every tag.
	 */
	public void bottomSheetItemClick(View v) {
		int position = (Integer)v.getTag();
		switch(position) {
		case 1:
			showNextDraw();
			break;
		case 0:
			noop();
			break;
		}
		bottomSheet.dismiss();
	}
	
	@Override
	public void loadData() {
		selectedKeys.clear();
		historyMap = reloadHistoryMap();
		refreshList();
	}
	
	public void onCheckClick() {
		AppLogger.logDebug("checkClick");
		
		CheckTask task = new CheckTask();
		task.execute(new Void[0]);
	}
	
	/**
	 * Resolves the positions against a list rebuilt from the same historyMap the adapter used,
	 * deletes those rows in one call, then reloads and clears the selection so no stale position
	 * survives.
	 */
	public void deleteSelected() {
		List selectedPositions = adapter.getSelectedPositions();
		List rowsToDelete = new ArrayList();
	
		List records = collectInputRecords(historyMap);
		
		for(int i = 0; i < selectedPositions.size(); i++) {	
			String key = (String) selectedPositions.get(i);
			rowsToDelete.add(records.get(Integer.parseInt(key))); 
		}
		
		DBStoreUtils.instance.deleteInputRecordRowListByGame(getApplicationContext(), gameKey, rowsToDelete);
		
		historyMap = reloadHistoryMap();
		this.selectedKeys.clear();
		refreshList();
	}
	
	/**
	 * Rows are deleted only from the dialog's confirm button; cancel does nothing. With no
	 * selection, a message is shown instead of the dialog.
	 */
	public void confirmDelete() {
		List selectedPositions = adapter.getSelectedPositions();

		if(CollectionUtils.isEmptyList(selectedPositions)) {
			showMessageDialog(null, getString(R.string.comm_select_one_history_label));
			return;
		}
		
		DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteSelected();
			}
		};
		
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		
		DialogHelper.showConfirmDialog(this, "", this.getResources().getString(R.string.comm_confirm_delete_message), null, null, confirmListener, cancelListener, null);
	}

	/**
	 * Blocking request made from markBingo on a background thread. It sends GAME_TWH, reads one
	 * line and closes the connection whether or not it connected. When not connected, result stays
	 * null and is still handed to the parser; any exception there is logged and null is returned,
	 * which markBingo treats as nothing to mark.
	 */
	public Map loadHistory() {
		
		String result = null;
		ServerConnection sc = new ServerConnection(ServerConfig.getHost(getApplicationContext()), ServerConfig.getPort(getApplicationContext()));
		if(sc.connect() == ServerConnection.connectedState) {
			sc.write(AppConstants.GAME_TWH);

			result = sc.readLine();
		}
		sc.disconnect();

		Map history = null;
		try {
			history = parser.parseHistoryRecords(result);
		}
		catch(Exception e) {
			AppLogger.logException("getHistoryResult error", e);
		}
		
		return history;
	}
	
	/**
	 * Shows a progress dialog and runs markBingo off the main thread. Back on the main thread it
	 * clears the selection, reloads historyMap so the new marks appear, refreshes the list and
	 * dismisses the dialog. The untyped AsyncTask overrides forward to the typed helpers, and the
	 * background step always returns true.
	 */
	private class CheckTask extends AsyncTask {
	
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			
			progressDialog = DialogHelper.showProgressDialog(KeyboardWlcActivity.this, getString(R.string.wlc_check_period_label), true);
			
			super.onPreExecute();
		}
		
		protected Boolean runInBackground(Void ... params) {
			markBingo();
			return true;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return runInBackground((Void[]) params);
		}
		
		protected void onCheckResult(Boolean ok) {
			
			selectedKeys.clear();
			
			historyMap = reloadHistoryMap();
			
			refreshList();
	
			if(progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			super.onPostExecute(ok);
		}
		
		@Override
		protected void onPostExecute(Object obj) {
			onCheckResult((Boolean)obj);
		};
	}
	
	/**
	 * Fetches draw number intervals on a background thread over a new ServerConnection to the
	 * configured host and port. Afterwards items is read again from the database if the fetch
	 * saved new data or if items is still empty; otherwise the cached list is kept.
	 */
	private class GetDrawNumberIntervalSyncTask extends AsyncTask {
		private ProgressDialog progressDialog;
		private ServerConnection connection;
		private boolean fetched = false;
		
		private String host;
		private int port;
		
		@Override
		protected void onPreExecute() {
			progressDialog = DialogHelper.showProgressDialog(KeyboardWlcActivity.this, getString(R.string.comm_remark_message_sync_odd_table_label), true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					// connection is assigned on the background thread, so it is still null if the
					// dialog is cancelled before runInBackground creates it.
					if(connection != null) {	
						connection.disconnect();
					}
				}
			});
			
			super.onPreExecute();
		}
		
		protected Boolean runInBackground(Void ... params) {
			AppLogger.printDebug("doInBackground", "start connect " + host + " " + port);
			
			host = ServerConfig.getHost(getApplicationContext());
			port = ServerConfig.getPort(getApplicationContext());
			connection = new ServerConnection(host, port);	
			
			fetched = fetchAndSaveIntervals(connection);
			
			AppLogger.printDebug("doInBackground", "save GetDrawNumberIntervalSyncTask " + fetched);
			
			return fetched;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return runInBackground((Void[]) params);
		}
		
		protected void onSyncResult(Boolean ok) {
			
			if(fetched || CollectionUtils.isEmptyList(items)) {
				items = DBStoreUtils.instance.getDrawNumberIntervalWlc(getApplicationContext());
			}
	
			if(progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			super.onPostExecute(ok);
		}
		
		@Override
		protected void onPostExecute(Object obj) {
			onSyncResult((Boolean)obj);
		};
	}
	
}
