/*
 * Supplies the history screen's pager with one HistoryFragment per key in the static gameKeys
 * list, and shows no pages until the activity's history map has entries. A position indexes
 * gameKeys, and that key supplies both the page title and the lottery type handed to the fragment.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.lottery.ui.HistoryFragment;

import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.twlottory.HistoryActivity;
import hk.braderix.twlottory.R;

import java.util.Arrays;
import java.util.List;

public class HistoryPagerAdapter extends FragmentPagerAdapter {

	private static List gameKeys;

	private HistoryActivity activity;

	public HistoryPagerAdapter(HistoryActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Zero pages while history is empty as CollectionUtils judges it; otherwise five.
		if (CollectionUtils.isEmptyMap(activity.getHistory())) {
			return 0;
		}
		return gameKeys.size();
	}

	/**
	 * Returning POSITION_NONE makes the pager recreate its pages on
	 * notifyDataSetChanged().
	 */
	@Override
	public int getItemPosition(Object object) {
		return FragmentPagerAdapter.POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A key with no matching case shows the raw key as its title.
		String gameKey = (String) gameKeys.get(position);
		switch (gameKey) {
		case "DA_FU_CHAI_NEW":
			return activity.getString(R.string.da_fu_chai_name);
		case "DA_LE_TOU":
			return activity.getString(R.string.da_le_tou_name);
		case "JIN_QI_539":
			return activity.getString(R.string.jin_qi_539_name);
		case "STAR_3":
			return activity.getString(R.string.lottery_star_3_title);
		case "STAR_4":
			return activity.getString(R.string.lottery_star_4_title);
		case "WIN_WIN":
			return activity.getString(R.string.lottery_win_win_title);
		case "WEI_LI_CHAI":
			return activity.getString(R.string.wei_li_chai_name);
		default:
			return gameKey;
		}
	}

	@Override
	public Fragment getItem(int position) {
		String key = (String) gameKeys.get(position);
		HistoryFragment f = new HistoryFragment();
		// Every page uses the same fragment class; only the key set here tells it which game to
		// show.
		f.setLotteryType(key);
		return f;
	}

	static {
		// Same order as the detail pager's list, so each game sits at the same index in both
		// pagers.
		gameKeys = Arrays
				.asList("JIN_QI_539",
						"DA_LE_TOU",
						"WEI_LI_CHAI",
						"STAR_3", "STAR_4");
	}
}
