/*
 * Lists the user's stored input records for the game named by gameKey, and lets the user select
 * rows, check them against draw results, delete them or view a formatted summary; it also keeps
 * the locally stored draw-number intervals in step with a server. Records flow from DBStoreUtils
 * through reloadHistoryMap into historyMap, which collectInputRecords flattens into the list that
 * refreshList shows. Selection lives in selectedKeys as string positions into that same flattened
 * list, so each change to historyMap clears the selection before the list is rebuilt. A five-tab
 * bottom bar routes clicks by tag position to the info, check, select-all, delete and details
 * actions. Two AsyncTasks do the network work off the main thread, then update state and dismiss
 * their progress dialogs on the main thread.
 */
package hk.braderix.twlottory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import app.adapter.KeyboardAdapter;
import app.jc539.NumberPickDialog;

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

import helpers.DialogHelper;
import common.ServerConfig;

import org.apache.commons.lang3.StringUtils;

public class KeyboardDltActivity extends KeyboardActivity {
    /**
     * Sizes tabData, tabHolders and the tab loops; the layout must contain views named tab1 up to
     * tab5 and the label arrays need at least this many entries.
     */
    private int tabCount = 5;
    /**
     * Key that picks this game's entries out of the DB maps and the history map, and that is
     * passed to BingoMarker.
     */
    private String gameKey = "DA_LE_TOU";
    private JsonResponseParser parser = new JsonResponseParser();
    /**
     * Selected rows, held as decimal strings of their position in the flattened record list (for
     * example "0", "3"), in the order they were tapped; the same list object is handed to each
     * adapter.
     */
    private LinkedList selectedKeys = new LinkedList();
    private ResourceLookup resourceLookup = new ResourceLookup();
    private ConstraintLayout rootLayout;
    private Toolbar toolbar;
    private ListView listView;
    private LinearLayout emptyView;
    private BottomSheetDialog bottomSheet;
    private DrawInfoRow drawInfo;
    /**
     * Grouped records from getInputRecordRowMapByGame, keyed by draw kei; every position lookup in
     * this class flattens this map, so it must match what the list currently shows.
     */
    private Map historyMap;
    private InputRecordAdapter adapter;
    private LinearLayout tabBar;
    private BottomBarItemViewHolder[] tabHolders;
    private BottomBarItemData[] tabData;
    private String[] checkLabels;
    private String[] uncheckLabels;

    private void onTabInfoClick() {
        showNextDrawDialog();
    }

    /**
     * Runs on CheckDrawTask's background thread because loadHistory does blocking network I/O; it
     * returns without marking when CollectionUtils reports the history map, or this game's list in
     * it, as empty, which includes a null map from a failed parse.
     */
    private void checkBingoMarks() {
        AppLogger.logInfo("markBingo");
        Map historyRecords = this.loadHistory();
        AppLogger.logInfo("historyRecordMap " + historyRecords);
        if(!CollectionUtils.isEmptyMap(historyRecords)) {
            List gameRecords = (List)historyRecords.get(this.gameKey);
            if(!CollectionUtils.isEmptyList(gameRecords)) {
                BingoMarker.markBingoByHistory(this.getApplicationContext(), this.gameKey, gameRecords);
            }
        }

    }

    /**
     * Reads the next draw's date and kei from drawInfo, which initViews loads from the DB, so it
     * is only meaningful after onCreate has run initViews.
     */
    private void showNextDrawDialog() {
        new NumberPickDialog(this, this.rootLayout, this.drawInfo.getNextDrawDate(), this.drawInfo.getNextDrawKei()).show();
    }

    private void onSheetDefaultAction() {
    }

    /**
     * Appends each group's input_list in the order getSortedGroupList returns the groups and skips
     * empty groups. A row's index in the result is what selection keys mean; for example, groups
     * [r1, r2], [] and [r3] give [r1, r2, r3], and key "2" means r3.
     */
    private List collectInputRecords(Map historyMap) {
        ArrayList inputRecordRows = new ArrayList();
        List groups = DBStoreUtils.instance.getSortedGroupList(historyMap);
        if(!CollectionUtils.isEmptyList(groups)) {
            for(InputRecordGroup group : (List<InputRecordGroup>) groups) {
                if(!CollectionUtils.isEmptyList(group.input_list)) {
                    inputRecordRows.addAll(group.input_list);
                }
            }
        }
        return inputRecordRows;
    }

    /**
     * The check flag picks the label, colour and icon set for each tab, and the badge is hidden
     * every time. initTabs sets every flag to false, so only the unchecked set is shown.
     */
    private void updateTabViews() {
        for(int j=0; j<this.tabCount; ++j) {
            BottomBarItemData data = this.tabData[j];
            BottomBarItemViewHolder holder = this.tabHolders[j];
            if(data.check) {
                holder.lblTabText.setText(data.checkLabel);
                holder.lblTabText.setTextColor(data.checkTextColor);
                holder.imgTabIcon.setImageResource(data.checkIcon);
            } else {
                holder.lblTabText.setText(data.uncheckLabel);
                holder.lblTabText.setTextColor(data.uncheckTextColor);
                holder.imgTabIcon.setImageResource(data.uncheckIcon);
            }
            holder.imgBadge.setVisibility(View.GONE);
        }
    }

    private void onTabClick(View tab) {
        // The tag is the zero-based index that initTabs stored on each tab frame; values outside 0
        // to 4 do nothing.
        int position = (Integer)tab.getTag();
        switch(position) {
            case 0:
                this.onTabInfoClick();
                break;
            case 1:
                this.onCheckClick();
                break;
            case 2:
                this.toggleSelectAll();
                break;
            case 3:
                this.confirmDelete();
                break;
            case 4:
                this.showSelectedDetails();
                break;
            default:
                break;
        }

    }

    /**
     * Returns the DB map unchanged when it or drawInfo is null. Otherwise it looks only at the
     * group for the previous draw kei and marks that draw against the previous draw result if any
     * of its rows still has a blank bingo value. The break keeps markBingo to one call per reload.
     */
    private Map reloadHistoryMap() {
        Map inputRecordRowMapByGame = DBStoreUtils.instance.getInputRecordRowMapByGame(this.getApplicationContext(), this.gameKey);
        if(inputRecordRowMapByGame != null && this.drawInfo != null) {
            String preDrawKei = this.drawInfo.getPreDrawKei();
            InputRecordGroup group = (InputRecordGroup)inputRecordRowMapByGame.get(preDrawKei);
            if(group != null && !CollectionUtils.isEmptyList(group.input_list)) {
                // records of the previous draw that were not checked yet get marked against its result
                for(int j=0; j<group.input_list.size(); ++j) {
                    InputRecordRow row = (InputRecordRow)group.input_list.get(j);
                    if(preDrawKei.equals(row.getDraw_kei()) && StringUtils.isBlank(row.getBingo())) {
                        BingoMarker.markBingo(this.getApplicationContext(), this.gameKey, preDrawKei, this.drawInfo.getPreDrawResult());
                        // markBingo stores the marks; the map is read again so they show.
                        inputRecordRowMapByGame = DBStoreUtils.instance.getInputRecordRowMapByGame(this.getApplicationContext(), this.gameKey);
                        break;
                    }
                }

            }
        }

        return inputRecordRowMapByGame;
    }

    /**
     * drawInfo must be loaded before reloadHistoryMap, which uses it to mark the previous draw,
     * and the list and empty views must be found before refreshList binds them.
     */
    private void initViews() {
        this.listView = this.findViewById(R.id.listView);
        this.emptyView = this.findViewById(R.id.empty_view);
        TextView emptyText = this.emptyView.findViewById(R.id.txtEmptyViewText);
        emptyText.setText(R.string.app_txt_empty_history);
        this.drawInfo = (DrawInfoRow)DBStoreUtils.instance.getDrawInfoRowMap(this.getApplicationContext()).get(this.gameKey);
        this.historyMap = this.reloadHistoryMap();
        this.refreshList();
    }

    /**
     * Builds a fresh adapter from historyMap on every call instead of updating the old one, and
     * passes it selectedKeys so the highlighted rows survive the rebuild. Callers that change
     * historyMap clear selectedKeys first, because old positions may point at different rows.
     */
    public void refreshList() {
        AppLogger.logDebug("refresh");
        List records = this.collectInputRecords(this.historyMap);
        this.adapter = new InputRecordAdapter(this, 1, records);
        this.adapter.setSelectedPositions(this.selectedKeys);
        this.listView.setEmptyView(this.emptyView);
        this.listView.setAdapter(this.adapter);
        this.listView.setItemsCanFocus(false);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                AppLogger.logDebug("click @ " + position);
                // The key is a String so that contains and remove compare by value; passing an int
                // would select LinkedList.remove(int index) instead. Tapping row 2 twice adds and
                // then removes "2".
                String key = "" + position;
                AppLogger.logDebug("key " + key);
                if(KeyboardDltActivity.this.selectedKeys.contains(key)) {
                    KeyboardDltActivity.this.selectedKeys.remove(key);
                } else {
                    KeyboardDltActivity.this.selectedKeys.add(key);
                }

                // The adapter gets the selection again and redraws so the toggled row changes its
                // look straight away.
                KeyboardDltActivity.this.adapter.setSelectedPositions(KeyboardDltActivity.this.selectedKeys);
                KeyboardDltActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Blocking network call that DrawSyncTask runs in the background: it sends GAME_DNI_DLT, reads
     * one line and then parses it. It returns true only when the connection succeeds, the reply is
     * non-blank and parsing yields a non-empty list that is then saved; otherwise it returns false
     * and leaves the stored intervals as they are.
     */
    public boolean fetchAndSaveIntervals(ServerConnection connection) {
        int state = connection.connect();
        String response = null;
        boolean hasResponse = false;
        if(state != ServerConnection.connectedState) {
            AppLogger.logDebug("not connect");
        } else {
            AppLogger.logDebug("connected");
            connection.write(AppConstants.GAME_DNI_DLT);
            AppLogger.logDebug("wrote " + AppConstants.GAME_DNI_DLT);
            response = connection.readLine();
            AppLogger.logDebug("read " + response);
            hasResponse = !StringUtils.isBlank(response);
        }

        // The disconnect runs whether or not the connect succeeded, and it runs before parsing, so
        // the socket is not held open while data is saved.
        connection.disconnect();
        if(hasResponse) {
            AppLogger.logDebug("connected");
            List intervals = this.parser.parseDltIntervals(response);
            if(!CollectionUtils.isEmptyList(intervals)) {
                DBStoreUtils.instance.saveDrawNumberIntervalDlt(this.getApplicationContext(), intervals);
                return true;
            }
        }

        return false;
    }

    /**
     * Selects every row when fewer than all are selected, otherwise clears the selection. With 4
     * rows and 1 selected, the keys become "0" to "3"; with 4 of 4 selected, the selection becomes
     * empty. The adapter holds this same list, so notifying it is enough to redraw.
     */
    public void toggleSelectAll() {
        int count = this.listView.getCount();
        int selectedCount = this.selectedKeys.size();
        this.selectedKeys.clear();
        // selects every row unless all rows were already selected
        if(selectedCount < count) {
            for(int j=0; j<count; ++j) {
                this.selectedKeys.add(j + "");
            }
        }

        ((BaseAdapter)this.listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * The first pass fills tab data for each index, using the same icon and colour for both states
     * and picking the icon by position. The second pass looks up each tab frame by resource name
     * and tags it with its index for onTabClick.
     */
    public void initTabs(LinearLayout tabBar) {
        this.tabData = new BottomBarItemData[this.tabCount];
        this.tabHolders = new BottomBarItemViewHolder[this.tabCount];
        this.checkLabels = this.getResources().getStringArray(R.array.bottom_bar_labels_check);
        this.uncheckLabels = this.getResources().getStringArray(R.array.bottom_bar_labels_check);

        int index;
        for(index = 0; index < this.tabCount; ++index) {
            this.tabData[index] = new BottomBarItemData();
            this.tabData[index].position = index;
            this.tabData[index].checkLabel = this.checkLabels[index];
            this.tabData[index].uncheckLabel = this.uncheckLabels[index];
            this.tabData[index].check = false;
            this.tabData[index].checkTextColor = this.getResources().getColor(R.color.color_bottom_nav_text);
            this.tabData[index].uncheckTextColor = this.getResources().getColor(R.color.color_bottom_nav_text);
            this.tabData[index].showBadge = false;
            switch(index) {
                case 0:
                    this.tabData[index].checkIcon = R.drawable.ic_info;
                    this.tabData[index].uncheckIcon = R.drawable.ic_info;
                    break;
                case 1:
                    this.tabData[index].checkIcon = R.drawable.ic_check;
                    this.tabData[index].uncheckIcon = R.drawable.ic_check;
                    break;
                case 2:
                    this.tabData[index].checkIcon = R.drawable.ic_select_all;
                    this.tabData[index].uncheckIcon = R.drawable.ic_select_all;
                    break;
                case 3:
                    this.tabData[index].checkIcon = R.drawable.ic_trash;
                    this.tabData[index].uncheckIcon = R.drawable.ic_trash;
                    break;
                case 4:
                    this.tabData[index].checkIcon = R.drawable.ic_number_list;
                    this.tabData[index].uncheckIcon = R.drawable.ic_number_list;
            }
        }

        for(index = 0; index < this.tabCount; ++index) {
            // Resource names are one-based, so index 0 looks up the view named tab1.
            int tabId = this.resourceLookup.getViewId(this.getApplicationContext(), "tab" + (index + 1));
            this.tabHolders[index] = new BottomBarItemViewHolder();
            this.tabHolders[index].frameTab = tabBar.findViewById(tabId);
            this.tabHolders[index].imgTabIcon = this.tabHolders[index].frameTab.findViewById(R.id.imgTabIcon);
            this.tabHolders[index].lblTabText = this.tabHolders[index].frameTab.findViewById(R.id.lblTabText);
            this.tabHolders[index].imgBadge = this.tabHolders[index].frameTab.findViewById(R.id.imgBadge);
            this.tabHolders[index].frameTab.setTag(index);
            this.tabHolders[index].frameTab.setOnClickListener(new View.OnClickListener() {
                public void onClick(View tab) {
                    KeyboardDltActivity.this.onTabClick(tab);
                }
            });
        }

    }


    @Override
    public void showSelectedDetails() {
        List selectedPositions = this.adapter.getSelectedPositions();
        int size = selectedPositions.size();
        if(size == 0) {
            this.showMessageDialog(null, this.getString(R.string.app_msg_must_input_record));
        } else {
            StringBuilder details = new StringBuilder();
            List records = this.collectInputRecords(this.historyMap);
            HashMap rowsByKei = new HashMap();
            // The HashMap holds the rows for each kei, and this list keeps the keis in first-seen
            // selection order, because HashMap iteration order is unspecified. Selecting "3", "0",
            // "4", where rows 3 and 4 share kei B and row 0 has kei A, prints B's block first.
            ArrayList keis = new ArrayList();
            InputRecordRow row;
            String drawKei;
            List keiRows;
            for(int i = 0; i < size; ++i) {
                row = (InputRecordRow)records.get(Integer.parseInt((String)selectedPositions.get(i)));
                drawKei = row.getDraw_kei();
                if(!keis.contains(drawKei)) {
                    keis.add(drawKei);
                }

                keiRows = (List)rowsByKei.get(drawKei);
                if(keiRows == null) {
                    keiRows = new ArrayList();
                    rowsByKei.put(drawKei, keiRows);
                }

                keiRows.add(row);
            }

            for(int k = 0; k < keis.size(); ++k) {
                drawKei = (String)keis.get(k);
                keiRows = (List)rowsByKei.get(drawKei);
                // Only the first row's draw date is shown in each kei header.
                String drawDate = ((InputRecordRow)keiRows.get(0)).getDraw_date();
                if(k > 0) {
                    details.append("\n");
                }

                details.append(HkDateUtils.formatRocDateForDisplay(this.getApplicationContext(), drawDate)).append(" ").append(this.formatCode(drawKei) + this.getString(R.string.app_key)).append("\n");

                for(int n = 0; n < keiRows.size(); ++n) {
                    row = (InputRecordRow)keiRows.get(n);
                    String text = row.getDraw_type();
                    String draw = row.getDraw();
                    String options = row.getDrawOptions();
                    // DLT_MJ draws are rewritten step by step: "<1><2><X><3>" becomes "<1><2> X
                    // <3>", then "<1, 2> X <3>", and once the leftover brackets are removed it
                    // becomes "1, 2 X 3".
                    if("DLT_MJ".equals(text)) {
                        text = this.getString(R.string.game_dlt_mj);
                        draw = draw.replaceAll("<X>", " X ");
                        draw = draw.replaceAll("><", ", ");
                        draw = draw.replaceAll("<", "");
                        draw = draw.replaceAll(">", "");
                        // Each star constant found in the options adds its label and a comma; the
                        // last comma is then removed, so ONE_STAR and THREE_STAR give two labels
                        // joined by one comma.
                        String stars = "";
                        if(options.contains(InputRecordRow.ONE_STAR)) {
                            stars = stars + this.getString(R.string.game_dlt_mj_single_star) + ",";
                        }

                        if(options.contains(InputRecordRow.TWO_STAR)) {
                            stars = stars + this.getString(R.string.game_dlt_mj_two_star) + ",";
                        }

                        if(options.contains(InputRecordRow.THREE_STAR)) {
                            stars = stars + this.getString(R.string.game_dlt_mj_three_star) + ",";
                        }

                        if(options.contains(InputRecordRow.FOUR_STAR)) {
                            stars = stars + this.getString(R.string.game_dlt_mj_four_star) + ",";
                        }

                        if(stars.endsWith(",")) {
                            stars = stars.substring(0, stars.length() - 1);
                        }

                        options = stars;
                    } else {
                        // Any other draw type shows only the draw string, with no type text and no
                        // options.
                        text = "";
                        options = "";
                    }

                    // Non-empty options are put in parentheses after the draw; empty ones add
                    // nothing.
                    if(!StringUtils.isEmpty(options)) {
                        options = " (" + options + ")";
                    }

                    // Numbering starts again at 1 inside each kei block.
                    int number = n + 1;
                    details.append(number).append("] ").append(text + " ").append(draw).append(options).append("\n");
                }
            }

            String title = this.getResources().getString(R.string.title_draw);
            String disclaimer = "";

            disclaimer = disclaimer + this.getResources().getString(R.string.app_msg_lottery_disclaimer_1);
            disclaimer = disclaimer + "\n" + this.getResources().getString(R.string.app_msg_lottery_disclaimer_2);
            details.append("\n" + disclaimer);
            this.showMessageDialog(title, details.toString());
        }

    }

    /**
     * The tag picks the action, 0 or 1, and the sheet is dismissed after any item, including tags
     * that match no case.
     */
    public void bottomSheetItemClick(View view) {
        int position = (Integer)view.getTag();
        switch(position) {
            case 0:
                this.onSheetDefaultAction();
                break;
            case 1:
                this.showNextDrawDialog();
        }

        this.bottomSheet.dismiss();
    }

    @Override
    public void loadData() {
        // The selection is cleared first because positions refer to the list that is about to be
        // replaced.
        this.selectedKeys.clear();
        this.historyMap = this.reloadHistoryMap();
        this.refreshList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_keyboard_home);
        this.initBannerAd();
        this.rootLayout = this.findViewById(R.id.rootView);
        this.toolbar = this.findViewById(R.id.toolbar);
        TextView titleView = this.findViewById(R.id.toolbar_title);
        titleView.setText(this.getString(R.string.title_kb_lotto649));
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.toolbar.setNavigationIcon(this.getResources().getDrawable(R.drawable.ic_arrow_back_light));
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                KeyboardDltActivity.this.onBackPressed();
            }
        });

        this.tabBar = this.findViewById(R.id.bottom_bar);
        this.initTabs(this.tabBar);
        this.updateTabViews();
        RecyclerView sheetList = (RecyclerView)this.getLayoutInflater().inflate(R.layout.keyboard_dlt, null);
        sheetList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        sheetList.setLayoutManager(layoutManager);
        RecyclerView.Adapter sheetAdapter = new KeyboardAdapter(this);
        sheetList.setAdapter(sheetAdapter);
        this.bottomSheet = new BottomSheetDialog(this);
        this.bottomSheet.setContentView(sheetList);
        this.initViews();
        this.items = DBStoreUtils.instance.getDrawNumberIntervalDlt(this.getApplicationContext());
        new DrawSyncTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        // Refresh runs the interval sync again; every item is still passed on to the superclass.
        if(menuItemId == R.id.action_refresh) {
            new DrawSyncTask().execute();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onCheckClick() {
        AppLogger.logDebug("checkClick");
        // Checking needs the network, so it runs in CheckDrawTask rather than on the main thread.
        new CheckDrawTask().execute();
    }

    /**
     * Positions are resolved against the current historyMap before it is replaced, since keys only
     * make sense for the list they were chosen from. Selecting "0" and "2" on [r1, r2, r3] deletes
     * r1 and r3. After that the map is reloaded, the selection is cleared and the list is rebuilt.
     */
    public void deleteSelected() {
        List selectedPositions = this.adapter.getSelectedPositions();
        List records = this.collectInputRecords(this.historyMap);
        ArrayList rowsToDelete = new ArrayList();

        for(int j=0; j<selectedPositions.size(); ++j) {
            rowsToDelete.add((InputRecordRow)records.get(Integer.parseInt((String)selectedPositions.get(j))));
        }

        DBStoreUtils.instance.deleteInputRecordRowListByGame(this.getApplicationContext(), this.gameKey, rowsToDelete);
        this.historyMap = this.reloadHistoryMap();
        this.selectedKeys.clear();
        this.refreshList();
    }

    public void confirmDelete() {
        // Shows a message when nothing is selected. Otherwise it deletes only when the user
        // confirms, and cancel does nothing.
        if(CollectionUtils.isEmptyList(this.adapter.getSelectedPositions())) {
            this.showMessageDialog(null, this.getString(R.string.app_msg_must_input_record));
        } else {
            DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    KeyboardDltActivity.this.deleteSelected();
                }
            };
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            };
            DialogHelper.showConfirmDialog(this, "", this.getResources().getString(R.string.app_msg_delete), null, null, confirmListener, cancelListener, null);
        }

    }

    /**
     * Blocking network call made from CheckDrawTask's background thread. It sends GAME_TWH and
     * reads one line, and the response stays null when the connect fails. Any exception from
     * parsing is logged and turned into a null return, which checkBingoMarks treats as nothing to
     * mark.
     */
    public Map loadHistory() {
        Context context = this.getApplicationContext();
        ServerConnection connection = new ServerConnection(ServerConfig.getHost(context), ServerConfig.getPort(context));
        String response = null;
        if(connection.connect() == ServerConnection.connectedState) {
            connection.write(AppConstants.GAME_TWH);
            response = connection.readLine();
        }

        connection.disconnect();

        try {
            return this.parser.parseHistoryRecords(response);
        } catch (Exception e) {
            AppLogger.logException("getHistoryResult error", e);
            return null;
        }
    }

    /**
     * onPreExecute shows the progress dialog on the main thread, and doInBackground runs the
     * network check. onPostExecute then reloads from the DB, clears the selection and rebuilds the
     * list on the main thread, and its result is always true.
     */
    private class CheckDrawTask extends AsyncTask<Void, Integer, Boolean> {
        private ProgressDialog progressDialog;

        private CheckDrawTask() {
        }

        protected Boolean runCheck(Void... params) {
            KeyboardDltActivity.this.checkBingoMarks();
            return true;
        }

        protected void finishCheck(Boolean result) {
            KeyboardDltActivity.this.selectedKeys.clear();
            KeyboardDltActivity.this.historyMap = KeyboardDltActivity.this.reloadHistoryMap();
            KeyboardDltActivity.this.refreshList();
            if(this.progressDialog != null) {
                this.progressDialog.dismiss();
                // Setting the dialog to null after dismiss stops a second dismiss on the same
                // dialog.
                this.progressDialog = null;
            }

            super.onPostExecute(result);
        }

        protected Boolean doInBackground(Void... params) {
            return runCheck(params);
        }

        protected void onPostExecute(Boolean result) {
            finishCheck(result);
        }

        protected void onPreExecute() {
            this.progressDialog = DialogHelper.showProgressDialog(KeyboardDltActivity.this, KeyboardDltActivity.this.getString(R.string.draw_msg_checking), true);
            super.onPreExecute();
        }
    }

    /**
     * Fetches and saves draw-number intervals in the background and then refreshes items from the
     * DB. The fetched flag carries the outcome from the worker thread to onPostExecute.
     */
    private class DrawSyncTask extends AsyncTask<Void, Integer, Boolean> {
        private ProgressDialog progressDialog;
        private String host;
        private int port;
        private boolean fetched;
        private ServerConnection connection;

        private DrawSyncTask() {
            this.fetched = false;
        }

        protected Boolean fetchDraws(Void... params) {
            AppLogger.printDebug("doInBackground", "start connect " + this.host + " " + this.port);
            this.host = ServerConfig.getHost(KeyboardDltActivity.this.getApplicationContext());
            this.port = ServerConfig.getPort(KeyboardDltActivity.this.getApplicationContext());
            this.connection = new ServerConnection(this.host, this.port);
            this.fetched = KeyboardDltActivity.this.fetchAndSaveIntervals(this.connection);
            AppLogger.printDebug("doInBackground", "save GetDrawNumberIntervalSyncTask " + this.fetched);
            return this.fetched;
        }

        protected void finishFetch(Boolean result) {
            // items are reread when the fetch saved new data, or when no cached intervals exist. A
            // failed fetch with a non-empty cache leaves items as they were.
            if(this.fetched || CollectionUtils.isEmptyList(KeyboardDltActivity.this.items)) {
                KeyboardDltActivity.this.items = DBStoreUtils.instance.getDrawNumberIntervalDlt(KeyboardDltActivity.this.getApplicationContext());
            }

            if(this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }

            super.onPostExecute(result);
        }

        protected Boolean doInBackground(Void... params) {
            return fetchDraws(params);
        }

        protected void onPostExecute(Boolean result) {
            finishFetch(result);
        }

        protected void onPreExecute() {
            this.progressDialog = DialogHelper.showProgressDialog(KeyboardDltActivity.this, KeyboardDltActivity.this.getString(R.string.msg_dlg_wait), true);
            // Cancelling the dialog disconnects the connection so the blocking read can end. The
            // connection is null until fetchDraws creates it, hence the check.
            this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if(DrawSyncTask.this.connection != null) {
                        DrawSyncTask.this.connection.disconnect();
                    }

                }
            });
            super.onPreExecute();
        }
    }
}
