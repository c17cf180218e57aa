/*
 * Drives the main screen's ten-tile grid, where each tile shows an icon, a title and a badge dot
 * whose visibility comes from a stored badge record. bindGridItem tags each tile's root with its
 * position, and onItemClick switches on that tag to one open method. Each open method writes the
 * current time as the click timestamp into the same badge record the tile's binding reads. It then
 * starts an in-app screen or, for the last three tiles, views a URL read from stored settings.
 * Positions tie the icon array, title array, click switch and badge switch together, so all four
 * must keep the same order.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hk.braderix.m6.obj.badge.TimestampBadgeMenu;
import hk.braderix.m6.obj.badge.TimestampBadgeMenuData;
import hk.braderix.m6.utils.BadgeMenuUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.twlottory.CalendarActivity;
import hk.braderix.twlottory.DanpaiActivity;
import hk.braderix.twlottory.HistoryActivity;
import hk.braderix.twlottory.KeyboardDltActivity;
import hk.braderix.twlottory.KeyboardJc539Activity;
import hk.braderix.twlottory.KeyboardWlcActivity;
import hk.braderix.twlottory.MainActivity;
import hk.braderix.twlottory.OddActivity;
import hk.braderix.twlottory.R;

import org.apache.commons.lang3.StringUtils;

public class MainGridAdapter extends RecyclerView.Adapter {

    /**
     * Host screen; it supplies the application context for storage calls and launches each
     * destination.
     */
    private MainActivity activity;

    /**
     * Placeholder arrays that the constructor replaces with the ten-entry lists.
     */
    private int[] icons = new int[10];
    private String[] titles = new String[10];


    /**
     * Builds the icon and title lists once; their order must match the position cases in
     * onItemClick and bindGridItem.
     */
    public MainGridAdapter(MainActivity activity) {
        super();
        this.activity = activity;
        // Tile icons by position. Indexes 2-4 share one drawable and 7-9 share another, so only
        // the titles tell those tiles apart.
        icons = new int[]{
                R.drawable.ic_date_30,
                R.drawable.ic_tv_47,
                R.drawable.ic_pen_50,
                R.drawable.ic_pen_50,
                R.drawable.ic_pen_50,
                R.drawable.ic_more_23,
                R.drawable.ic_phone_book_67,

                R.drawable.ic_usa,
                R.drawable.ic_usa,
                R.drawable.ic_usa,
        };
        // Titles are resolved once here, so the array keeps the strings as they were when the
        // adapter was built.
        Context ctx = activity.getApplicationContext();
        // Order follows positions, not resource numbering: index 4 uses menu_7, index 5 uses
        // menu_6, and menu_5 is not used.
        titles = new String[]{
                ctx.getString(R.string.menu_1),
                ctx.getString(R.string.menu_2),
                ctx.getString(R.string.menu_3),
                ctx.getString(R.string.menu_4),
                ctx.getString(R.string.menu_7),
                ctx.getString(R.string.menu_6),
                ctx.getString(R.string.menu_8),

                ctx.getString(R.string.menu_9),
                ctx.getString(R.string.menu_10),
                ctx.getString(R.string.menu_11),
        };
    }

    @Override
    public int getItemCount() {
        // Fixed to match the ten entries in icons and titles. A larger count would index past the
        // arrays in bindGridItem.
        return 10;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGridItem((MenuItemViewHolder) holder, position);
    }

    /**
     * The listener set in bindGridItem calls this with the tapped tile's root view.
     */
    public void onItemClick(View v) {
        // The tag is the adapter position stored in bindGridItem. A value outside 0-9 matches no
        // case, and the click does nothing.
        int itemId = (int) v.getTag();
        switch (itemId) {
            case 0:
                openCalendar();
                break;
            case 1:
                openHistory();
                break;
            case 2:
                openJc539Keyboard();
                break;
            case 3:
                openDltKeyboard();
                break;
            case 4:
                openWlcKeyboard();
                break;
            case 5:
                openDanpai();
                break;
            case 6:
                openOddPage();
                break;
            case 7:
                openJc539Url();
                break;
            case 8:
                openDltUrl();
                break;
            case 9:
                openWlcUrl();
                break;
        }
    }

    public void bindGridItem(MenuItemViewHolder holder, int position) {
        // Icon, title and tag are set on every bind because recycled holders still carry values
        // from their previous position.
        holder.icon.setImageResource(icons[position]);
        holder.title.setText(titles[position]);
        holder.root.setTag(position);
        // Each bind installs a new listener over any earlier one. It reads the tag at click time,
        // so it follows the position bound most recently.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });

        // Position-to-badge mapping: 0-1 use 101-102, 2-4 use 107-109, 5-8 use 103-106, and 9 uses
        // 110. Each open method saves its click under the same id as its tile, so this switch and
        // those methods must change together.
        switch (position) {
            case 0:
                // Each case sets the dot to VISIBLE or GONE explicitly. If a branch were left out,
                // a recycled tile could keep another tile's badge state.
                TimestampBadgeMenuData badgeMenuData101 = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_101);
                TimestampBadgeMenu badgeMenu101 = new TimestampBadgeMenu(badgeMenuData101);
                if (badgeMenu101.isRed()) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            case 1:
                TimestampBadgeMenuData badgeMenuData102 = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_102);
                TimestampBadgeMenu badgeMenu102 = new TimestampBadgeMenu(badgeMenuData102);
                if (badgeMenu102.isRed()) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            case 2:
                TimestampBadgeMenuData badgeMenuDataD107 = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_107);
                TimestampBadgeMenu badgeMenuD107 = new TimestampBadgeMenu(badgeMenuDataD107);
                if (badgeMenuD107.isRed()) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            case 3:
                TimestampBadgeMenuData badgeMenuDataD108 = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_108);
                TimestampBadgeMenu badgeMenuD108 = new TimestampBadgeMenu(badgeMenuDataD108);
                if (badgeMenuD108.isRed()) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            case 4:
                TimestampBadgeMenuData badgeMenuDataD109 = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_109);
                TimestampBadgeMenu badgeMenuD109 = new TimestampBadgeMenu(badgeMenuDataD109);
                if (badgeMenuD109.isRed()) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            case 5:
                TimestampBadgeMenuData badgeMenuData103 = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_103);
                TimestampBadgeMenu badgeMenu103 = new TimestampBadgeMenu(badgeMenuData103);
                if (badgeMenu103.isRed()) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            case 6:
                TimestampBadgeMenuData badgeMenuData104 = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_104);
                TimestampBadgeMenu badgeMenu104 = new TimestampBadgeMenu(badgeMenuData104);
                if (badgeMenu104.isRed()) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            case 7:
                TimestampBadgeMenuData badgeMenuData105 = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_105);
                TimestampBadgeMenu badgeMenu105 = new TimestampBadgeMenu(badgeMenuData105);
                if (badgeMenu105.isRed()) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            case 8:
                TimestampBadgeMenuData badgeMenuData106 = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_106);
                TimestampBadgeMenu badgeMenu106 = new TimestampBadgeMenu(badgeMenuData106);
                if (badgeMenu106.isRed()) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            case 9:
                TimestampBadgeMenuData badgeMenuData110 = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_110);
                TimestampBadgeMenu badgeMenu110 = new TimestampBadgeMenu(badgeMenuData110);
                if (badgeMenu110.isRed()) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's size parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_menu_item, parent, false);
        MenuItemViewHolder holder = new MenuItemViewHolder(view);
        // This cast requires the root element of main_menu_item to be a LinearLayout.
        holder.root = (LinearLayout) view;
        holder.icon = (ImageView) view.findViewById(R.id.imgItemIcon);
        holder.title = (TextView) view.findViewById(R.id.txtItemTitle);
        holder.badge = (ImageView) view.findViewById(R.id.imgItemBadge);
        return holder;
    }


    private void openCalendar() {
        // Read-modify-write of badge 101: load the stored record, overwrite only its click
        // timestamp, and save it back before the calendar screen starts.
        long clickTimeStamp = System.currentTimeMillis();
        TimestampBadgeMenuData timestampBadgeMenuData = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_101);
        timestampBadgeMenuData.clickTimestmap = clickTimeStamp;
        DBStoreUtils.instance.saveBadgeMenuData(activity.getApplicationContext(), timestampBadgeMenuData);

        activity.startActivity(CalendarActivity.class, false);
    }

    private void openHistory() {
        // Same steps as openCalendar, using badge 102, which position 1 binds.
        long clickTimeStamp = System.currentTimeMillis();
        TimestampBadgeMenuData timestampBadgeMenuData = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_102);
        timestampBadgeMenuData.clickTimestmap = clickTimeStamp;
        DBStoreUtils.instance.saveBadgeMenuData(activity.getApplicationContext(), timestampBadgeMenuData);

        activity.startActivity(HistoryActivity.class, false);
    }

    private void openDanpai() {
        // Records the click under badge 103, read by position 5, before DanpaiActivity starts.
        long clickTimeStamp = System.currentTimeMillis();
        TimestampBadgeMenuData timestampBadgeMenuData = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_103);
        timestampBadgeMenuData.clickTimestmap = clickTimeStamp;
        DBStoreUtils.instance.saveBadgeMenuData(activity.getApplicationContext(), timestampBadgeMenuData);

        activity.startActivity(DanpaiActivity.class, false);

    }

    private void openOddPage() {
        // Badge 104 belongs to position 6; its click time is saved before OddActivity starts.
        long clickTimeStamp = System.currentTimeMillis();
        TimestampBadgeMenuData timestampBadgeMenuData = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_104);
        timestampBadgeMenuData.clickTimestmap = clickTimeStamp;
        DBStoreUtils.instance.saveBadgeMenuData(activity.getApplicationContext(), timestampBadgeMenuData);

        activity.startActivity(OddActivity.class, false);
    }

    private void openJc539Url() {
        // The target URL is read at click time from the stored setting kjd_jc539_url.
        String kjdJc539Url = DBStoreUtils.instance.getSetting(activity.getApplicationContext(), "kjd_jc539_url");
        // Logs the raw value, whether or not it is blank.
        AppLogger.logDebug("kjd url " + kjdJc539Url);
        // isNotBlank rejects null, empty and whitespace-only values. In that case nothing is saved
        // and nothing opens, so this tile's badge record is left unchanged.
        if (StringUtils.isNotBlank(kjdJc539Url)) {
            long clickTimeStamp = System.currentTimeMillis();
            TimestampBadgeMenuData timestampBadgeMenuData = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_105);
            timestampBadgeMenuData.clickTimestmap = clickTimeStamp;
            DBStoreUtils.instance.saveBadgeMenuData(activity.getApplicationContext(), timestampBadgeMenuData);

            // ACTION_VIEW lets the system choose an app that can show the parsed URI.
            Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
            webPageIntent.setData(Uri.parse(kjdJc539Url));
            activity.startActivity(webPageIntent);
        }
    }

    private void openDltUrl() {
        // Same flow as openJc539Url, using the kjd_dlt_url setting and badge 106 for position 8.
        String kjdDltUrl = DBStoreUtils.instance.getSetting(activity.getApplicationContext(), "kjd_dlt_url");
        AppLogger.logDebug("kjd url " + kjdDltUrl);
        if (StringUtils.isNotBlank(kjdDltUrl)) {
            long clickTimeStamp = System.currentTimeMillis();
            TimestampBadgeMenuData timestampBadgeMenuData = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_106);
            timestampBadgeMenuData.clickTimestmap = clickTimeStamp;
            DBStoreUtils.instance.saveBadgeMenuData(activity.getApplicationContext(), timestampBadgeMenuData);

            Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
            webPageIntent.setData(Uri.parse(kjdDltUrl));
            activity.startActivity(webPageIntent);
        }
    }

    private void openWlcUrl() {
        // Same flow using the kjd_wlc_url setting; it records under badge 110, which matches
        // position 9.
        String kjdWlcUrl = DBStoreUtils.instance.getSetting(activity.getApplicationContext(), "kjd_wlc_url");
        AppLogger.logDebug("kjd url " + kjdWlcUrl);
        if (StringUtils.isNotBlank(kjdWlcUrl)) {
            long clickTimeStamp = System.currentTimeMillis();
            TimestampBadgeMenuData timestampBadgeMenuData = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_110);
            timestampBadgeMenuData.clickTimestmap = clickTimeStamp;
            DBStoreUtils.instance.saveBadgeMenuData(activity.getApplicationContext(), timestampBadgeMenuData);

            Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
            webPageIntent.setData(Uri.parse(kjdWlcUrl));
            activity.startActivity(webPageIntent);
        }
    }

    private void openJc539Keyboard() {
        // Badge 107 is the record that position 2 reads in bindGridItem.
        long clickTimeStamp = System.currentTimeMillis();
        TimestampBadgeMenuData timestampBadgeMenuData = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_107);
        timestampBadgeMenuData.clickTimestmap = clickTimeStamp;
        DBStoreUtils.instance.saveBadgeMenuData(activity.getApplicationContext(), timestampBadgeMenuData);

        activity.startActivity(KeyboardJc539Activity.class, false);
    }

    private void openDltKeyboard() {
        // Position 3 pairs with badge 108 in bindGridItem.
        long clickTimeStamp = System.currentTimeMillis();
        TimestampBadgeMenuData timestampBadgeMenuData = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_108);
        timestampBadgeMenuData.clickTimestmap = clickTimeStamp;
        DBStoreUtils.instance.saveBadgeMenuData(activity.getApplicationContext(), timestampBadgeMenuData);

        activity.startActivity(KeyboardDltActivity.class, false);
    }

    private void openWlcKeyboard() {
        // Position 4 pairs with badge 109, the last of the three keyboard tiles.
        long clickTimeStamp = System.currentTimeMillis();
        TimestampBadgeMenuData timestampBadgeMenuData = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.BADGE_ID_109);
        timestampBadgeMenuData.clickTimestmap = clickTimeStamp;
        DBStoreUtils.instance.saveBadgeMenuData(activity.getApplicationContext(), timestampBadgeMenuData);

        activity.startActivity(KeyboardWlcActivity.class, false);
    }
}
