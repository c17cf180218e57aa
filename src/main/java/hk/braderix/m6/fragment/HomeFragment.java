/*
 * Shows the home screen: an optional info banner with text from DataHelper.store, a list of draw
 * records, and a share action that fills a text template with the latest results. onCreateView
 * builds the view once and keeps it in rootView. updateInfo then refreshes the banner and the
 * list, and runs again on every onResume and on each "draw_info_updated" broadcast that arrives
 * while the fragment is resumed. The receiver is registered in onResume and unregistered in
 * onPause, so those two calls must stay paired. Choosing the share menu item runs shareResult,
 * which reads the draw list, builds text through buildShareText and passes it to share.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.app.android.util.AppConfig;
import common.app.android.util.ListUtils;
import common.app.android.util.DataHelper;
import common.app.android.util.AppLog;
import common.app.android.util.ResultParser;

import hk.braderix.m6.adapter.HomeRecycleViewAdapter;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.twlottory.MainActivity;
import hk.braderix.twlottory.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HomeFragment extends BaseFragment {

	public HomeFragment() {
		AppLog.log("HomeFragment init");
	}

	/**
	 * Built once in onCreateView and returned again on later calls, so every view field below
	 * keeps pointing at this same tree.
	 */
	private View rootView;
	private MainActivity activity;
	private Toolbar toolbar;
	private LinearLayout infoLayout;
	private TextView infoText;
	private RecyclerView recyclerView;
	private HomeRecycleViewAdapter adapter;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * Replaced with a new instance on each onResume; onPause unregisters whichever instance is
	 * current.
	 */
	private BroadcastReceiver receiver;
	private LinearLayout emptyView;

	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater)  
	{  
	    // This is only called because onCreateView calls setHasOptionsMenu(true).
	    inflater.inflate(R.menu.home, menu);  
	    super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.info(null, "onCreateView " + rootView);
		// Later calls return the cached tree without repeating setup, so anything added inside
		// this block runs only once per fragment instance.
		if (null == rootView) { // construct view
			activity = (MainActivity) this.getActivity();
			rootView = inflater.inflate(R.layout.m6_home, container, false);
			// This layout's toolbar becomes the activity's action bar with its title hidden, and
			// the options menu from onCreateOptionsMenu appears on it.
			toolbar = (Toolbar) rootView.findViewById(R.id.id_toolbar);
			((AppCompatActivity) this.getActivity()).setSupportActionBar(toolbar);
			((AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
	        ImageView logo = (ImageView)rootView.findViewById(R.id.id_app_icon);
	        // The app icon is visible only when AppConfig.debugMode is set.
	        if (AppConfig.debugMode) {
	        	logo.setVisibility(View.VISIBLE);
	        } else {
	        	logo.setVisibility(View.GONE);
	        }
			setHasOptionsMenu(true);
	        // static setup
			infoLayout = (LinearLayout) rootView.findViewById(R.id.id_info_layout);
	        infoText = (TextView) rootView.findViewById(R.id.id_info);
			recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
			emptyView = (LinearLayout) rootView.findViewById(R.id.id_empty_view);

			recyclerView.setHasFixedSize(true);
			
			layoutManager = new LinearLayoutManager(activity);
			recyclerView.setLayoutManager(layoutManager);
			adapter = new HomeRecycleViewAdapter(activity);
			recyclerView.setAdapter(adapter);
			// Fills the banner and the list right away; onResume, which runs after this, calls
			// updateInfo again.
			updateInfo();
		}
		return rootView;
	};
	
	/**
	 * Refreshes both the banner and the list from DataHelper.store. It is called from
	 * onCreateView, onResume and the broadcast receiver, and the last two wrap it in a try so that
	 * a failure is only logged.
	 */
	private void updateInfo() {
		String msg = DataHelper.store.getInfoMessage(activity);
		AppLog.log("msg " + msg);
		// A null, empty or whitespace-only message hides the banner and clears its text.
		if (StringUtils.isBlank(msg)) {
			infoLayout.setVisibility(View.GONE);
			infoText.setText("");
		} else {
			// If Html.fromHtml throws, the raw string is shown instead, so the banner still
			// appears.
			try {
				infoText.setText(Html.fromHtml(msg));
			} catch (Exception e) {
				AppLog.warn("updateInfo", "html error ", e, this);
				infoText.setText(msg);
			}
			infoLayout.setVisibility(View.VISIBLE);
			infoText.requestFocus();
		}
		Map<String, DrawInfoRow> map = DataHelper.store.getDrawInfoMap(this.getContext());
		// When ListUtils reports the map empty, the empty view replaces the list; otherwise the
		// adapter gets the new map and redraws all rows.
		if (ListUtils.isEmpty(map)) {
			emptyView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			adapter.setDrawInfoMap(map);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fills the share_text_common template by replacing per-game placeholders such as #DATE_WLC#,
	 * #KEI_WLC# and #RESULT_WLC# with each row's date, kei and formatted result, then appends a
	 * blank line and share_footer. Rows whose names are not matched below are skipped, and
	 * placeholders of games absent from the list stay in the text. The list must be non-null, and
	 * shareResult only calls this with a non-empty list.
	 */
	public String buildShareText(List<DrawInfoRow> drawInfoRows) {
		AppLog.debug("drawInfoRowsList size " + drawInfoRows.size(), this);
		
		// The formatted current date is only logged; it is not placed in the text.
		Date date = Calendar.getInstance().getTime();
		
		SimpleDateFormat format = new SimpleDateFormat(getString(R.string.dateFormat));
		String curDateStr = format.format(date);
		AppLog.debug("curDateStr " + curDateStr, this);
		String shareText = getString(R.string.share_text_common);
		for (int i = 0; i < drawInfoRows.size(); i++) {
			DrawInfoRow row = drawInfoRows.get(i);
			String gameName = row.getGameName();
			String preDrawDate = row.getPreDrawDate();
			String preDrawKei = row.getPreDrawKei();
			String preDrawResult = row.getPreDrawResult();
			StringBuffer preDrawResultBuff = new StringBuffer();
			AppLog.debug("updateDrawInfo " + gameName, this);
			// Tracks whether the next number is the first one, so that ", " goes only between
			// numbers.
			boolean first = true;
			// WEI_LI_CHAI and DA_LE_TOU expect seven parts after normalizeSpecialResult. The first
			// six are joined by ", " and the last is added after " + ", so parts a to g give "a,
			// b, c, d, e, f + g".
			if (("WEI_LI_CHAI").equals(gameName)) {
				try {
					String[] playedNumberArr = ResultParser.normalizeSpecialResult(preDrawResult).split(",");
					// Any other count leaves the buffer empty, and the check below treats an empty
					// buffer as a failed row.
					if (null != playedNumberArr && 7 == playedNumberArr.length) {
						for (int j = 0; j < playedNumberArr.length - 1; j++) {
							if (first) {
								first = false;
								preDrawResultBuff.append(playedNumberArr[j]);
							} else {
								preDrawResultBuff.append(", " + playedNumberArr[j]);
							}
						}
						preDrawResultBuff.append(" + " + playedNumberArr[playedNumberArr.length - 1]);
					}
				} catch (Exception e) {
					// An exception while parsing also resets the buffer to an empty result.
					preDrawResultBuff = new StringBuffer();
				}
				String preDrawResultStr = preDrawResultBuff.toString();
				if (!StringUtils.isEmpty(preDrawResultStr)) {
					shareText = shareText.replaceAll("#DATE_WLC#", preDrawDate).replaceAll("#KEI_WLC#", preDrawKei).replaceAll("#RESULT_WLC#", preDrawResultStr);
				} else {
					// One unusable result clears everything built so far and ends the loop, so the
					// method returns only the blank line and the footer.
					shareText = "";
					break;
				}
			} else if (("DA_LE_TOU").equals(gameName)) {
				try {
					String[] playedNumberArr = ResultParser.normalizeSpecialResult(preDrawResult).split(",");
					if (null != playedNumberArr && 7 == playedNumberArr.length) {
						for (int j = 0; j < playedNumberArr.length - 1; j++) {
							if (first) {
								first = false;
								preDrawResultBuff.append(playedNumberArr[j]);
							} else {
								preDrawResultBuff.append(", " + playedNumberArr[j]);
							}
						}
						preDrawResultBuff.append(" + " + playedNumberArr[playedNumberArr.length - 1]);
					}
				} catch (Exception e) {
					preDrawResultBuff = new StringBuffer();
				}
				String preDrawResultStr = preDrawResultBuff.toString();
				if (!StringUtils.isEmpty(preDrawResultStr)) {
					shareText = shareText.replaceAll("#DATE_DLT#", preDrawDate).replaceAll("#KEI_DLT#", preDrawKei).replaceAll("#RESULT_DLT#", preDrawResultStr);
				} else {
					shareText = "";
					break;
				}
			} else if (("DA_FU_CHAI_NEW").equals(gameName)) {
				// not included in the shared text
			} else if (("JIN_QI_539").equals(gameName)) {
				// JIN_QI_539 and WIN_WIN use normalizeResult and need exactly 5 and 12 parts. All
				// parts are joined by ", " with no " + " part, so parts a to e give "a, b, c, d,
				// e".
				try {
					String[] playedNumberArr = ResultParser.normalizeResult(preDrawResult).split(",");
					if (null != playedNumberArr && 5 == playedNumberArr.length) {
						for (int j = 0; j < playedNumberArr.length; j++) {
							if (first) {
								first = false;
								preDrawResultBuff.append(playedNumberArr[j]);
							} else {
								preDrawResultBuff.append(", " + playedNumberArr[j]);
							}
						}
					}
				} catch (Exception e) {
					preDrawResultBuff = new StringBuffer();
				}
				String preDrawResultStr = preDrawResultBuff.toString();
				if (!StringUtils.isEmpty(preDrawResultStr)) {
					shareText = shareText.replaceAll("#DATE_539#", preDrawDate).replaceAll("#KEI_539#", preDrawKei).replaceAll("#RESULT_539#", preDrawResultStr);
				} else {
					shareText = "";
					break;
				}
			} else if (("WIN_WIN").equals(gameName)) {
				try {
					String[] playedNumberArr = ResultParser.normalizeResult(preDrawResult).split(",");
					if (null != playedNumberArr && 12 == playedNumberArr.length) {
						for (int j = 0; j < playedNumberArr.length; j++) {
							if (first) {
								first = false;
								preDrawResultBuff.append(playedNumberArr[j]);
							} else {
								preDrawResultBuff.append(", " + playedNumberArr[j]);
							}
						}
					}
				} catch (Exception e) {
					preDrawResultBuff = new StringBuffer();
				}
				String preDrawResultStr = preDrawResultBuff.toString();
				if (!StringUtils.isEmpty(preDrawResultStr)) {
					shareText = shareText.replaceAll("#DATE_WIN#", preDrawDate).replaceAll("#KEI_WIN#", preDrawKei).replaceAll("#RESULT_WIN#", preDrawResultStr);
				} else {
					shareText = "";
					break;
				}
			} else if (("STAR_3").equals(gameName)) {
				try {
					// STAR_3 and STAR_4 split the raw result without normalizing it and need 3 and
					// 4 parts. A null result throws inside the try, which also empties the share
					// text.
					String[] playedNumberArr = preDrawResult.split(",");
					if (null != playedNumberArr && 3 == playedNumberArr.length) {
						for (int j = 0; j < playedNumberArr.length; j++) {
							if (first) {
								first = false;
								preDrawResultBuff.append(playedNumberArr[j]);
							} else {
								preDrawResultBuff.append(", " + playedNumberArr[j]);
							}
						}
					}
				} catch (Exception e) {
					preDrawResultBuff = new StringBuffer();
				}
				String preDrawResultStr = preDrawResultBuff.toString();
				if (!StringUtils.isEmpty(preDrawResultStr)) {
					shareText = shareText.replaceAll("#DATE_STAR3#", preDrawDate).replaceAll("#KEI_STAR3#", preDrawKei).replaceAll("#RESULT_STAR3#", preDrawResultStr);
				} else {
					shareText = "";
					break;
				}
			} else if (("STAR_4").equals(gameName)) {
				try {
					String[] playedNumberArr = preDrawResult.split(",");
					if (null != playedNumberArr && 4 == playedNumberArr.length) {
						for (int j = 0; j < playedNumberArr.length; j++) {
							if (first) {
								first = false;
								preDrawResultBuff.append(playedNumberArr[j]);
							} else {
								preDrawResultBuff.append(", " + playedNumberArr[j]);
							}
						}
					}
				} catch (Exception e) {
					preDrawResultBuff = new StringBuffer();
				}
				String preDrawResultStr = preDrawResultBuff.toString();
				if (!StringUtils.isEmpty(preDrawResultStr)) {
					shareText = shareText.replaceAll("#DATE_STAR4#", preDrawDate).replaceAll("#KEI_STAR4#", preDrawKei).replaceAll("#RESULT_STAR4#", preDrawResultStr);
				} else {
					shareText = "";
					break;
				}
			} else {
				// An unknown game name leaves the text unchanged.
				continue;
			}
		}
		// The footer is appended even when the text was cleared above.
		shareText += "\n\n" + this.getString(R.string.share_footer);
		return shareText;
	}
	
	/**
	 * Reads the draw list fresh from the store. When the list is null or empty, shareText stays
	 * null and is passed to share as null, together with the share_header string.
	 */
	public void shareResult() {
		AppLog.info("shareResultClick", "shareResultClick");
		String headers = getString(R.string.share_header);
		List<DrawInfoRow> drawInfoRowsList = DataHelper.store.getDrawInfoList(activity);
		String shareText = null;
		if (null != drawInfoRowsList && !drawInfoRowsList.isEmpty()) {
			shareText = buildShareText(drawInfoRowsList);
		}
		share(headers, shareText);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AppLog.info(null, "onOptionsItemSelected " + item.getTitle());
		// The share item runs shareResult; every item, this one included, still goes to super, and
		// super's result is returned.
		if (R.id.id_option_share == item.getItemId()) {
			shareResult();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		// Unregisters the receiver created by the matching onResume.
		this.getActivity().unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
    public void onResume() {
        super.onResume();

        // A failing refresh is only logged, so the receiver below is still registered.
        try {
        	updateInfo();
        } catch (Exception e) {
        	AppLog.error("updateInfo error", e, this);
        }        
        
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("draw_info_updated");
		// A new receiver is created on every resume; it reruns updateInfo whenever a
		// "draw_info_updated" broadcast arrives while the fragment is resumed.
		receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("draw_info_updated".equals(action)) {
					AppLog.log("ui updated");
					try {
			        	updateInfo();
			        } catch (Exception e) {
			        	AppLog.error("updateInfo error", e, this);
			        }
				}
			}
		};
		this.getActivity().registerReceiver(receiver, intentFilter);
        
    }
}
