/*
 * Shows the stored draw history in a tabbed pager with a four-item bottom bar. Each sync runs in
 * HistorySyncTask: it sends one command line to the server, reads a one-line reply, and parses it;
 * a non-empty result is saved to the local store. After every sync the map is read back from the
 * store on the main thread, not taken from the reply, and the pager or an empty view is shown.
 * Bottom bar items resync, flip one of the two static display flags and redraw the pager, or go
 * back. The shown history is exposed through getHistory.
 */
package hk.braderix.twlottory;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;

import hk.braderix.m6.bean.BottomBarItemData;
import hk.braderix.m6.bean.BottomBarItemViewHolder;
import hk.braderix.m6.utils.AppConstants;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.JsonResponseParser;
import hk.braderix.m6.utils.JsonUtils;
import hk.braderix.m6.utils.ResourceLookup;
import hk.braderix.m6.utils.ServerConnection;

import app.adapter.HistoryPagerAdapter;

import helpers.DialogHelper;
import common.ServerConfig;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HistoryActivity extends BaseActivity
{
	/**
	 * Static so that pager pages can read the list order and number sorting; onCreate resets both
	 * to true each time the screen opens.
	 */
	public static boolean keepStoredOrder;
	public static boolean numbersSorted;
	private Toolbar toolbar;
	/**
	 * Set only in onPostExecute, and only from a non-empty stored map, so a failed sync keeps the
	 * last history shown. Empty until then, for pages that Android rebuilds before it.
	 */
	private Map history = new HashMap();

	private HistoryPagerAdapter pagerAdapter;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private LinearLayout emptyView;

	private LinearLayout tabBar;
	/**
	 * Sizes both tab arrays and indexes the label array in setupTabs, so history_tab_labels needs
	 * at least four entries.
	 */
	private int tabCount = 4;
	private BottomBarItemData[] tabData;
	private BottomBarItemViewHolder[] tabHolders;

	private String[] checkLabels;
	private String[] uncheckLabels;

	private JsonResponseParser parser = new JsonResponseParser();
	private ObjectMapper mapper = JsonUtils.getObjectMapper();
	private ResourceLookup resourceResolver = new ResourceLookup();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		initBannerAd();
		keepStoredOrder = true;
		numbersSorted = true;
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		toolbar.setNavigationIcon(drawable);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HistoryActivity.this.onBackPressed();
			}
		});

		tabBar = (LinearLayout) findViewById(R.id.history_tabs);
		setupTabs(tabBar);
		// Must follow setupTabs, which creates the tabData and tabHolders arrays read here.
		refreshTabs();

		viewPager = (ViewPager) findViewById(R.id.history_content);
		tabLayout = (TabLayout) findViewById(R.id.history_tab_bar);
		emptyView = (LinearLayout) findViewById(R.id.empty_view);

		// The pager stays visible until the first sync decides whether there is anything to show.
		emptyView.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);

		tabLayout.setupWithViewPager(viewPager);
		pagerAdapter = new HistoryPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// Every creation of the screen starts its own sync.
		startSync();
	}

	private void onTabClick(View v)
	{
		// The tag is the boxed index set in setupTabs; a position outside 0 to 3 matches no case
		// and does nothing.
		int position = (int) v.getTag();
		switch(position){
			case 0:
				startSync();
				break;
			case 1:
				// Tab 1 switches the number order and tab 2 the list order.
				toggleNumberOrder();
				break;
			case 2:
				toggleListOrder();
				break;
			case 3:
				onBackPressed();
				break;
		}
	}

	private void toggleListOrder()
	{
		// The flag is not saved anywhere; notifyDataSetChanged lets the adapter rebuild pages
		// under the new order.
		HistoryActivity.keepStoredOrder = !HistoryActivity.keepStoredOrder;
		pagerAdapter.notifyDataSetChanged();
	}

	private void toggleNumberOrder()
	{
		HistoryActivity.numbersSorted = !HistoryActivity.numbersSorted;
		pagerAdapter.notifyDataSetChanged();
	}

	private void startSync()
	{
		// An AsyncTask instance can run only once, so every refresh needs a new one.
		new HistorySyncTask().execute();
	}

	private void refreshTabs()
	{
		for (int i = 0; i < tabCount; i++)
		{
			BottomBarItemData itemData = tabData[i];
			BottomBarItemViewHolder holder = tabHolders[i];

			// setupTabs gives both states the same label, colour and icon, so either branch shows
			// the same tab.
			if (itemData.check)
			{
				holder.lblTabText.setText(itemData.checkLabel);
				holder.lblTabText.setTextColor(itemData.checkTextColor);
				holder.imgTabIcon.setImageResource(itemData.checkIcon);
			} else
			{
				holder.lblTabText.setText(itemData.uncheckLabel);
				holder.lblTabText.setTextColor(itemData.uncheckTextColor);
				holder.imgTabIcon.setImageResource(itemData.uncheckIcon);
			}
			// Badges are hidden whatever showBadge holds.
			holder.imgBadge.setVisibility(View.GONE);
		}
	}

	public Map getHistory()
	{
		return history;
	}

	/**
	 * Called from doInBackground, so the blocking network work stays off the main thread. It
	 * returns true only when the reply is non-blank and parses to a non-empty map that is then
	 * saved. A blank reply or a failed connect returns false and leaves the store untouched.
	 */
	public boolean syncHistory(ServerConnection conn)
	{
		boolean hasResponse = false;
		String text = null;
		// Any state other than connectedState skips the write and the read, leaving text null.
		if (conn.connect() != ServerConnection.connectedState){
			AppLogger.logDebug("not connect");
		}else{
			AppLogger.logDebug("connected");
			conn.write(AppConstants.GAME_TWH);
			AppLogger.logDebug("wrote "+AppConstants.GAME_TWH);
			text = conn.readLine();
			AppLogger.logDebug("read "+text);
			// isBlank counts null, empty and whitespace-only replies as no response.
			hasResponse = !StringUtils.isBlank(text);
		}
		// Runs on both paths and before parsing, so the connection is released even when connect
		// fails.
		conn.disconnect();

		if (hasResponse)
		{
			AppLogger.logDebug("connected");
			Map map = parser.parseHistoryRecords(text);
			if (!CollectionUtils.isEmptyMap(map))
			{
				// The saved map is what onPostExecute reads back for display.
				DBStoreUtils.instance.saveHistory(getApplicationContext(), map);
				return true;
			}
		}
		return false;
	}

	public void setupTabs(LinearLayout tabBar)
	{
		tabData = new BottomBarItemData[tabCount];
		tabHolders = new BottomBarItemViewHolder[tabCount];

		// Both arrays come from the same resource, so checked and unchecked labels are equal.
		checkLabels = getResources().getStringArray(R.array.history_tab_labels);
		uncheckLabels = getResources().getStringArray(R.array.history_tab_labels);

		for (int i = 0; i < tabCount; i++)
		{
			tabData[i] = new BottomBarItemData();
			tabData[i].position = i;
			tabData[i].checkLabel = checkLabels[i];
			tabData[i].uncheckLabel = uncheckLabels[i];
			tabData[i].check = false;
			tabData[i].checkTextColor = getResources().getColor(R.color.text_color_primary_button);
			tabData[i].uncheckTextColor = getResources().getColor(R.color.text_color_primary_button);
			tabData[i].showBadge = false;
			switch(i){
				case 0:
					tabData[i].checkIcon = R.drawable.icon_refresh;
					tabData[i].uncheckIcon = R.drawable.icon_refresh;
					break;
				case 1:
					tabData[i].checkIcon = R.drawable.white_dollar;
					tabData[i].uncheckIcon = R.drawable.white_dollar;
					break;
				case 2:
					tabData[i].checkIcon = R.drawable.white_dot;
					tabData[i].uncheckIcon = R.drawable.white_dot;
					break;
				case 3:
					tabData[i].checkIcon = R.drawable.icon_close;
					tabData[i].uncheckIcon = R.drawable.icon_close;
					break;
			}
		}

		for (int i = 0; i < tabCount; i++)
		{
			// tab frames are looked up by their resource names "tab1".."tab4"
			String tabName = "tab" + (i + 1);
			// The frame id is resolved from the name at run time rather than from an R.id
			// constant.
			int frameId = resourceResolver.getViewId(getApplicationContext(), tabName);
			tabHolders[i] = new BottomBarItemViewHolder();
			tabHolders[i].frameTab = (FrameLayout) tabBar.findViewById(frameId);
			tabHolders[i].imgTabIcon = (ImageView) tabHolders[i].frameTab.findViewById(R.id.tabImgIcon);
			tabHolders[i].lblTabText = (TextView) tabHolders[i].frameTab.findViewById(R.id.tabLblText);
			tabHolders[i].imgBadge = (ImageView) tabHolders[i].frameTab.findViewById(R.id.tabImgBadge);
			// onTabClick reads this index back to pick the action.
			tabHolders[i].frameTab.setTag(i);
			tabHolders[i].frameTab.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryActivity.this.onTabClick(v);
				}
			});
		}
	}

	/**
	 * onPreExecute shows a progress dialog, doInBackground connects and syncs, and onPostExecute
	 * reloads the store and updates the views; the first and last run on the main thread.
	 */
	private class HistorySyncTask extends AsyncTask<Void, Void, Boolean>
	{
		private boolean success = false;

		private ProgressDialog progressDialog;
		private ServerConnection connection;
		private String serverHost;
		private int serverPort;

		@Override
		protected Boolean doInBackground(Void[] params)
		{
			AppLogger.printDebug("doInBackground", "start connect " + serverHost + " " + serverPort);
			// Host and port are read again on every run.
			serverHost = ServerConfig.getHost(getApplicationContext());
			serverPort = ServerConfig.getPort(getApplicationContext());
			connection = new ServerConnection(serverHost, serverPort);
			// onPostExecute does not branch on this value; it always reloads the store, so data
			// saved by an earlier sync still shows when this one fails.
			success = syncHistory(connection);
			AppLogger.printDebug("doInBackground", "save GetHistorySyncTask " + success);

			return success;
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = DialogHelper.showProgressDialog(HistoryActivity.this, getString(R.string.server_err_connect_to_server), true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					// connection is set only in doInBackground, so a cancel before then has
					// nothing to close. Cancelling does not cancel the task, so onPostExecute
					// still runs afterwards.
					if (connection != null)
					{
						connection.disconnect();
					}
				}
			});
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			Map map = DBStoreUtils.instance.getHistory(getApplicationContext());
			if (!CollectionUtils.isEmptyMap(map))
			{
				history = map;
			}
			// Tests history, not map, so an empty store after an earlier successful load keeps the
			// pager visible.
			if (CollectionUtils.isEmptyMap(history)){
				emptyView.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.GONE);
			}else{
				emptyView.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				pagerAdapter.notifyDataSetChanged();
			}
			// Nulling the field means the dialog is dismissed only once.
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			super.onPostExecute(result);
		}
	}

}
