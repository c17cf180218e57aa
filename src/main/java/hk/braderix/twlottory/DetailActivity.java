/*
 * Shows draw details as tabs of a ViewPager, opening on the tab that matches the "game" extra, and
 * refreshes the stored draw data from the server on demand. The refresh item runs
 * FetchDrawInfoTask. Its background step calls saveSettingsAndDrawInfo, which sends the game code
 * over a ServerConnection, reads one JSON line and writes draws, settings, messages and a badge
 * timestamp to DBStoreUtils. When the task ends it broadcasts "draw_info_updated", and the
 * receiver registered in onResume reloads drawInfoMap from storage and tells the pager adapter to
 * redraw. drawInfoMap is the shared state, exposed through getDrawInfoMap.
 */
package hk.braderix.twlottory;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;

import hk.braderix.m6.app.MyApplication;
import hk.braderix.m6.bean.SystemSetting;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.obj.badge.TimestampBadgeMenuData;
import hk.braderix.m6.utils.AppConstants;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.BadgeMenuUtils;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.JsonResponseParser;
import hk.braderix.m6.utils.JsonUtils;
import hk.braderix.m6.utils.ResourceLookup;
import hk.braderix.m6.utils.ServerConnection;

import java.util.List;
import java.util.Map;

import app.adapter.DetailPagerAdapter;

import helpers.DialogHelper;
import common.ServerConfig;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity {

	private DetailPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;    
    
	private Toolbar toolbar;

    private BroadcastReceiver updateReceiver;

	private JsonResponseParser jsonParser = new JsonResponseParser();
	private ObjectMapper jsonMapper = JsonUtils.getObjectMapper();	
	private ResourceLookup resourceLookup = new ResourceLookup();
	
	/**
	 * Draw rows as getDrawInfoRowMap returns them. Loaded in onCreate, and afterwards replaced
	 * only by a non-empty reload in the update receiver.
	 */
	private Map drawInfoMap;
	
	public Map getDrawInfoMap(){
		return drawInfoMap;
	}
	
	/**
	 * Runs on the task's background thread. Returns true only when a non-blank line came back, it
	 * parses as JSON holding both "settings" and "topic_last_create", and the parsed draw list and
	 * settings map are both non-empty. On every other path nothing is written to storage and it
	 * returns false.
	 */
	public boolean saveSettingsAndDrawInfo(ServerConnection connection) {
		String jsonMsg = null;
		boolean hasResponse = false;
		boolean saveData = true;

		if (connection.connect() != ServerConnection.connectedState) {
			AppLogger.logDebug("not connect");
		} else {
			AppLogger.logDebug("connected");
			connection.write(AppConstants.GAME_TW);
			AppLogger.logDebug("wrote " + AppConstants.GAME_TW);
			jsonMsg = connection.readLine();
			AppLogger.logDebug("read " + jsonMsg);
			hasResponse = !StringUtils.isBlank(jsonMsg);
		}

		// Disconnects on every path, including when connect failed, before any parsing starts.
		connection.disconnect();
		
		if(hasResponse){
			AppLogger.logDebug("connected");
			
			String settingMsg = null;
			String topicLastCreateStr = null;
			
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(jsonMsg);
			} catch (Exception e) {
				AppLogger.logException("splash json error", e);
			}
			
			// A parse failure leaves jsonObj null, so the method falls through to return false.
			if(jsonObj!=null){
				// If either key is missing, saveData becomes false. Both lookups are still tried
				// and logged before the save is skipped.
				try {
					settingMsg = jsonObj.getString("settings");
				} catch (Exception e) {
					saveData = false;
					AppLogger.logException("json setting error", e);
				}
				
				try {
					topicLastCreateStr = jsonObj.getString("topic_last_create");
				} catch (Exception e) {
					saveData = false;
					AppLogger.logException("json topicLastCreateStr error", e);
				}
				
				if(saveData){		
					// The draw list and the messages are parsed from the whole response; the
					// settings come from the "settings" string and the timestamp from
					// "topic_last_create".
					List<DrawInfoRow> infoList = 
							jsonParser.parseDrawInfoList(jsonMsg);		
					List msgList = 
							jsonParser.parseAppMsgs(jsonMsg);
					
					Map settingMap = 
							jsonParser.parseSettings(settingMsg);
					
					String topicLastCreateTimeMill = 
							jsonParser.parseLastTopicTimeMill(topicLastCreateStr);	
					
					if(!CollectionUtils.isEmptyList(infoList) 
							&& !CollectionUtils.isEmptyMap(settingMap)){
						
						// Each parsed row is saved before the settings, location and messages
						// below.
						for(int i=0;i<infoList.size();i++){
							DrawInfoRow drawInfoRow = infoList.get(i);							
							AppLogger.logDebugFrom("draw info dbprocessor",this);
							DBStoreUtils.instance.saveDrawInfoRow(
									getApplicationContext(), drawInfoRow);
							AppLogger.logDebugFrom("draw info dbprocessor",this);
						}
						
						// Only logs the stored rows after the save; nothing is changed here.
						if(AppConstants.isVipEnabled){
						List<DrawInfoRow> drawInfoRowList = 
								DBStoreUtils.instance.getDrawInfoRowList(
										getApplicationContext());
						AppLogger.logDebugFrom("draw info size " 	+ drawInfoRowList.size(),this);
						for(int i=0;i<drawInfoRowList.size();i++){
							DrawInfoRow drawInfoRow = drawInfoRowList.get(i);		
							
							AppLogger.logDebugFrom("drawinfo index@"+i
									+" "+drawInfoRow.getId()
									+", "+drawInfoRow.getGameName()
									+", "+drawInfoRow.getAppVersionCode(), this);
						}
						}
						
						DBStoreUtils.instance.saveSettingMap(getApplicationContext(),
								settingMap);
						
						// The location is always stored as "TW", whatever the response holds.
						DBStoreUtils.instance.saveLocation(
								    getApplicationContext(), "TW");						
						
						DBStoreUtils.instance.saveMsg(getApplicationContext(),msgList);
						
			    		SystemSetting systemSetting = 
			    				DBStoreUtils.instance.getSystemSetting(getApplicationContext());
			    		// A default SystemSetting is stored only when none exists yet, so existing
			    		// settings are kept.
			    		if(systemSetting==null){
			    			systemSetting = new SystemSetting();
			    			DBStoreUtils.instance.saveSystemSetting(getApplicationContext(),
			    					systemSetting);
			    		}
						
						if(StringUtils.isNotBlank(topicLastCreateTimeMill)){
							// Stays 0 when parsing fails, and only a value above 0 updates the
							// badge. "12345" sets badge 201's updateTimestamp to 12345, while
							// "abc" or "0" leave it untouched.
							long topicLastCreateTimeMillLong = 0;
							try {
								topicLastCreateTimeMillLong =
										Long.parseLong(topicLastCreateTimeMill);
							} catch (Exception e) {
								AppLogger.logError("topicLastCreateTimeMill error "+
										topicLastCreateTimeMill);
							}
							
							if(topicLastCreateTimeMillLong>0){

								TimestampBadgeMenuData badgeMenuData = 
										DBStoreUtils.instance.getBadgeMenuData(
												getApplicationContext(),
												BadgeMenuUtils.TIMESTAMP_BADGE_ID_201);

								badgeMenuData.updateTimestamp = 
										topicLastCreateTimeMillLong;
								
								DBStoreUtils.instance.saveBadgeMenuData(
										getApplicationContext(),
										badgeMenuData);
							}
						}

						// Reached only after every write above has run.
						return true;
					}
				}
			}
		}
		return false;
	}
	
    /**
     * Fetches and saves draw data off the UI thread while a progress dialog is shown. Cancelling
     * the dialog disconnects the connection if one has already been created.
     */
    private class FetchDrawInfoTask extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog progressDialog;
        private String host;
        private int port;
    	private ServerConnection serverConnection;
    	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();			

			progressDialog = DialogHelper.showProgressDialog(DetailActivity.this,
					DetailActivity.this.getString(R.string.retrieve_data), true);

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (serverConnection != null) {
								serverConnection.disconnect();
							}
						}
					});
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			AppLogger.printDebug("doInBackground", "start connect " + host + " " + port);

			// Host and port are read afresh on each run rather than kept from an earlier task.
			host = ServerConfig.getHost(getApplicationContext());
			port = ServerConfig.getPort(getApplicationContext());
			serverConnection = new ServerConnection(host, port);

			Boolean saved = saveSettingsAndDrawInfo(serverConnection);

			AppLogger.printDebug("doInBackground", "save retrieveSettingMsgDrawInfoData "+ saved);

			return saved;
		}



		@Override
		 protected void onPostExecute(Boolean result) {
		     // Broadcast whatever the result, so the receiver reloads even after a failure; it
		     // keeps the old map when the reload comes back empty. setPackage limits delivery to
		     // this app's package.
		     Intent broadcastIntent = new Intent("draw_info_updated");
		     broadcastIntent.setPackage(MyApplication.packageName);     

		     DetailActivity.this.sendBroadcast(broadcastIntent);	
		     
		     if (progressDialog != null) {
		    	 progressDialog.dismiss();
				 progressDialog = null;
		     }	
		     
		     super.onPostExecute(result);
		 }
	}
    
    /**
     * Each call starts a new task. The refresh item is its only caller here.
     */
    private void fetchDrawInfo(){
    	new FetchDrawInfoTask().execute();
    }
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw_detail);
		
        initBannerAd();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        
        toolbar.setNavigationIcon(getResources().getDrawable(
                R.drawable.ic_menu_arrow_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                onBackPressed();
            }
        });
		
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		viewPager.setVisibility(View.VISIBLE);
		tabLayout.setupWithViewPager(viewPager); 
		
		Intent intent = this.getIntent();
		String gameId = intent.getStringExtra("game");

		// Read once here; after this, only the update receiver replaces it.
		drawInfoMap = DBStoreUtils.instance.getDrawInfoRowMap(getApplicationContext());
		
		pagerAdapter = new DetailPagerAdapter(this, getSupportFragmentManager());		
		// The tab position comes from the "game" extra before the adapter is attached, and
		// setCurrentItem then opens that tab.
		int index = pagerAdapter.indexOfGame(gameId);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(index);
	}

	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_draw, menu);        
        
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		
		if(itemId == R.id.action_refresh){
			fetchDrawInfo();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    protected void onPause() {
    	// Pairs with the registration in onResume. Each resume builds a new receiver, so only one
    	// is registered at a time.
    	unregisterReceiver(updateReceiver);
        super.onPause();
    }	
	
    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("draw_info_updated");

        updateReceiver = new BroadcastReceiver() { 
        	
            public void onReceive(Context context, Intent intent) {
                if ("draw_info_updated".equals(intent.getAction())) {
                	AppLogger.logDebug("ui updated");

        			try {
        				if (pagerAdapter != null) {
        					Map newDrawInfoMap = DBStoreUtils.instance.getDrawInfoRowMap(getApplicationContext());
        					// An empty reload keeps the previous map, but the adapter is notified
        					// either way.
        					if(!CollectionUtils.isEmptyMap(newDrawInfoMap)) {
        						drawInfoMap = newDrawInfoMap;
        					}
        					pagerAdapter.notifyDataSetChanged();
        				}
        			} catch(Exception e) {
        				AppLogger.logExceptionFrom("updateInfo error", e, this);
        			}
        			
                }
            }
        };
        
        // Apps running on API 34 or later that also target it must state whether a runtime
        // receiver is exported. Older setups use the call without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(updateReceiver, intentFilter
            		,  RECEIVER_EXPORTED );
        } else {
            registerReceiver(updateReceiver, intentFilter
            		);
        }        
    }
}
