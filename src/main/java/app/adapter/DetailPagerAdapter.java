/*
 * Supplies the detail screen's pager with one page per key in the static gameKeys list, in list
 * order, but no pages until the activity's draw info map has entries. A position is always an
 * index into gameKeys: getPageTitle turns that key into a localized title, getItem builds the
 * matching detail fragment, and indexOfGame maps a key back to its page.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.lottery.ui.DetailDltFragment;
import app.lottery.ui.DetailDfcFragment;
import app.lottery.ui.DetailStar3Fragment;
import app.lottery.ui.DetailStar4Fragment;
import app.lottery.ui.Detail539Fragment;
import app.lottery.ui.DetailWinWinFragment;
import app.lottery.ui.DetailWlcFragment;

import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.twlottory.DetailActivity;
import hk.braderix.twlottory.R;

import java.util.Arrays;
import java.util.List;

public class DetailPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Page order; a key's index here is its page position, so reordering the static block moves
	 * titles and fragments together.
	 */
	private static List gameKeys;

	private DetailActivity activity;

	public DetailPagerAdapter(DetailActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Zero pages while the draw info map is empty as CollectionUtils judges it; otherwise one
		// page per key, five in all.
		if (CollectionUtils.isEmptyMap(activity.getDrawInfoMap())) {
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
		// A key with no matching case falls to the default, which shows the raw key as the title.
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
		AppLogger.logDebugFrom("getItem position " + position + ", key " + key,
				this);
		Fragment f = null;
		// Each call creates a new fragment; a key without a case leaves f null.
		switch (key) {
		case "DA_LE_TOU":
			f = new DetailDltFragment();
			break;
		case "DA_FU_CHAI_NEW":
			f = new DetailDfcFragment();
			break;
		case "JIN_QI_539":
			f = new Detail539Fragment();
			break;
		case "STAR_3":
			f = new DetailStar3Fragment();
			break;
		case "STAR_4":
			f = new DetailStar4Fragment();
			break;
		case "WIN_WIN":
			f = new DetailWinWinFragment();
			break;
		case "WEI_LI_CHAI":
			f = new DetailWlcFragment();
			break;
		}
		return f;
	}

	public int indexOfGame(String gameKey) {
		// List.indexOf gives -1 for a key not in gameKeys.
		return gameKeys.indexOf(gameKey);
	}

	static {
		// Arrays.asList yields a fixed-size list, so keys cannot be added or removed at runtime.
		gameKeys = Arrays
				.asList("JIN_QI_539",
						"DA_LE_TOU",
						"WEI_LI_CHAI",
						"STAR_3", "STAR_4");
	}
}
