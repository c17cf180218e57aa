/*
 * Supplies the detail screen's pager with one fragment per game key, in the fixed order of
 * fragmentKeys, and a localized tab title for each. The page count depends on the activity's
 * detail map: while it is empty the pager has no pages, and once it has entries all six keys are
 * shown. getItem and getPageTitle both turn a position into a key and then switch on that key.
 * getItemPosition makes every notifyDataSetChanged re-add the pages, so the count can move from
 * zero to six.
 */
package hk.braderix.m6.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import common.app.android.util.ListUtils;
import common.app.android.util.AppLog;

import hk.braderix.m6.fragment.BaseFragment;
import hk.braderix.m6.fragment.Detail539Fragment;
import hk.braderix.m6.fragment.DetailDFCFragment;
import hk.braderix.m6.fragment.DetailDLTFragment;
import hk.braderix.m6.fragment.DetailStar3Fragment;
import hk.braderix.m6.fragment.DetailStar4Fragment;
import hk.braderix.m6.fragment.DetailWLCFragment;
import hk.braderix.m6.fragment.DetailWinWinFragment;
import hk.braderix.twlottory.DetailActivity;
import hk.braderix.twlottory.R;

import java.util.Arrays;
import java.util.List;

public class DetailAdapter extends FragmentPagerAdapter {
    private DetailActivity activity;

    /**
     * The order here fixes each page's position, and getItem, getPageTitle and indexOfKey all read
     * it. Reordering it moves the tabs and changes the positions that indexOfKey reports.
     */
    private static List<String> fragmentKeys = Arrays.asList(
            "JIN_QI_539",
            "DA_LE_TOU",
            "WEI_LI_CHAI",
            "WIN_WIN",
            "STAR_3",
            "STAR_4"
    );

    public DetailAdapter(DetailActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    /**
     * Returns the page position for a game key, or -1 when the key is not in fragmentKeys,
     * following List.indexOf.
     */
    public int indexOfKey(String type) {
        return fragmentKeys.indexOf(type);
    }

    @Override
    public int getCount() {
        // No pages until the activity holds detail data. The pager asks for the count again after
        // notifyDataSetChanged, so the pages appear once the map is filled.
        if (ListUtils.isEmptyMap(this.activity.getDetailMap())) {
            return 0;
        }

        return fragmentKeys.size();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;

        // The key at this position picks the fragment class. For example, position 3 gives WIN_WIN
        // and a DetailWinWinFragment.
        String key = fragmentKeys.get(position);
        AppLog.debug("getItem position " + position + ", key " + key, this);
        switch (key) {
            case "JIN_QI_539":
                fragment = new Detail539Fragment();
                break;
            case "DA_LE_TOU":
                fragment = new DetailDLTFragment();
                break;
            case "WEI_LI_CHAI":
                fragment = new DetailWLCFragment();
                break;
            case "DA_FU_CHAI_NEW":
                fragment = new DetailDFCFragment();
                break;
            case "WIN_WIN":
                fragment = new DetailWinWinFragment();
                break;
            case "STAR_3":
                fragment = new DetailStar3Fragment();
                break;
            case "STAR_4":
                fragment = new DetailStar4Fragment();
                break;
        }

        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Same position-to-key lookup as getItem, but the key is replaced by its string resource.
        // A key that matches no case is returned as the raw key.
        String key = fragmentKeys.get(position);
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

    /**
     * POSITION_NONE marks every current page as stale. After notifyDataSetChanged the pager
     * therefore removes and re-adds each page instead of keeping it in place.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
