/*
 * Feeds the history screen's pager one HistoryFragment per game key, each differing only in the
 * draw key given to it, plus a localized tab title for each key. Pages exist only while the
 * activity's history map is non-empty; then all six keys in pageKeys are shown in that order.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged re-adds every page and the count
 * can move from zero to six.
 */
package hk.braderix.m6.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import common.app.android.util.ListUtils;

import hk.braderix.m6.fragment.HistoryFragment;
import hk.braderix.twlottory.HistoryActivity;
import hk.braderix.twlottory.R;

import java.util.Arrays;
import java.util.List;

public class HistoryAdapter extends FragmentPagerAdapter {
    private HistoryActivity activity;

    /**
     * Sets the tab order, and each key is also the draw key handed to that tab's fragment.
     */
    private static List<String> pageKeys = Arrays.asList(
            "JIN_QI_539",
            "DA_LE_TOU",
            "WEI_LI_CHAI",
            "WIN_WIN",
            "STAR_3",
            "STAR_4"
    );

    public HistoryAdapter(HistoryActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        if (ListUtils.isEmptyMap(this.activity.getHistoryMap())) {
            return 0;
        }

        return pageKeys.size();
    }

    @Override
    public Fragment getItem(int position) {
        // For example, position 0 creates a fragment for JIN_QI_539. The key is set right after
        // construction, before the pager attaches the fragment.
        String key = pageKeys.get(position);

        HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.setDrawKey(key);
        return historyFragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Maps the same key to its string resource. A key with no case comes back as the raw key.
        String key = pageKeys.get(position);
        switch (key) {
            case "JIN_QI_539":
                key = this.activity.getString(R.string.jin_qi_539);
                break;
            case "DA_LE_TOU":
                key = this.activity.getString(R.string.da_le_tou);
                break;
            case "WEI_LI_CHAI":
                key = this.activity.getString(R.string.wei_li_chai);
                break;
            case "DA_FU_CHAI_NEW":
                key = this.activity.getString(R.string.da_fu_chai);
                break;
            case "WIN_WIN":
                key = this.activity.getString(R.string.win_win);
                break;
            case "STAR_3":
                key = this.activity.getString(R.string.star3);
                break;
            case "STAR_4":
                key = this.activity.getString(R.string.star4);
                break;
        }

        return key;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
