/*
 * Drives the main screen's four-entry menu: settings, rating, sharing and other apps. bindMenuItem
 * tags each row with its position and sets a badge dot. Rows 0-2 take it from stored
 * click-timestamp records, and row 3 compares the installed version code with one found in stored
 * draw-info rows. onItemClick switches on the tag; the first three actions save the click time
 * into their badge record before acting, while row 3 goes straight to the app store.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.store.AppStoreUtils;

import hk.braderix.m6.app.MyApplication;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.obj.badge.TimestampBadgeMenu;
import hk.braderix.m6.obj.badge.TimestampBadgeMenuData;
import hk.braderix.m6.obj.badge.VersionBadgeMenu;
import hk.braderix.m6.obj.badge.VersionBadgeMenuData;
import hk.braderix.m6.utils.BadgeMenuUtils;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.twlottory.MainActivity;
import hk.braderix.twlottory.R;
import hk.braderix.twlottory.SettingActivity;

import java.util.List;

public class MainMenuAdapter extends RecyclerView.Adapter {

    private MainActivity activity;

    /**
     * Placeholders that the constructor replaces. icons and titles must stay parallel to
     * getItemCount's fixed 4.
     */
    private int[] icons = new int[4];
    private String[] titles = new String[4];

    public MainMenuAdapter(MainActivity activity) {
        super();
        this.activity = activity;
        // Titles are resolved once from the application context, in the same order as the icons
        // and the click switch.
        icons = new int[]{R.drawable.ic_settings_77, R.drawable.ic_rate_32, R.drawable.ic_share_68, R.drawable.ic_mobile_phone_36};
        Context ctx = activity.getApplicationContext();
        titles = new String[]{ctx.getString(R.string.setting), ctx.getString(R.string.rate_app),
                ctx.getString(R.string.share_app), ctx.getString(R.string.other_apps)};
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenuItem((MenuItemViewHolder) holder, position);
    }

    public void onItemClick(View v) {
        // Tags 1 and 3 both open the app store, but only tag 1 records a click, under badge 302.
        // Tag 3 writes no badge data.
        int itemId = (int) v.getTag();
        switch (itemId) {
            case 0:
                openSettings();
                break;
            case 1:
                openRatePage();
                break;
            case 2:
                shareApp();
                break;
            case 3:
                AppStoreUtils.openAppStore(activity);
                break;
        }
    }

    public void bindMenuItem(MenuItemViewHolder holder, int position) {
        holder.icon.setImageResource(icons[position]);
        holder.title.setText(titles[position]);
        holder.root.setTag(position);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });

        switch (position) {
            // Rows 0-2 read timestamp badges 301-303, the same ids the open methods write. Both
            // visibility branches are set because holders are recycled.
            case 0:
                TimestampBadgeMenuData badgeMenuData301 = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.TIMESTAMP_BADGE_ID_301);
                TimestampBadgeMenu badgeMenu301 = new TimestampBadgeMenu(badgeMenuData301);
                if (badgeMenu301.isRed()) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            case 1:
                TimestampBadgeMenuData badgeMenuData302 = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.TIMESTAMP_BADGE_ID_302);
                TimestampBadgeMenu badgeMenu302 = new TimestampBadgeMenu(badgeMenuData302);
                if (badgeMenu302.isRed()) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            case 2:
                TimestampBadgeMenuData badgeMenuData303 = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.TIMESTAMP_BADGE_ID_303);
                TimestampBadgeMenu badgeMenu303 = new TimestampBadgeMenu(badgeMenuData303);
                if (badgeMenu303.isRed()) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            case 3:
                // The version badge is built fresh on every bind rather than loaded. latestVersion
                // starts equal to the installed code, so with no usable draw-info rows the two
                // values match.
                VersionBadgeMenuData badgeMenuData = new VersionBadgeMenuData();
                badgeMenuData.id = BadgeMenuUtils.VERSION_BADGE_ID_304;
                int currentVersion = MyApplication.versionCode;
                badgeMenuData.currentVersion = currentVersion;
                badgeMenuData.latestVersion = currentVersion;
                List<DrawInfoRow> drawInfoRows = DBStoreUtils.instance.getDrawInfoRowList(activity.getApplicationContext());
                if (!CollectionUtils.isEmptyList(drawInfoRows)) {
                    // -1 means no version found yet, so only the first row whose app version code
                    // parses as an int is used. Parse failures are swallowed and the next row is
                    // tried; for example, codes "x" then "57" give 57.
                    int versionCode = -1;
                    for (int i = 0; i < drawInfoRows.size(); i++) {
                        DrawInfoRow drawInfoRow = drawInfoRows.get(i);
                        if (versionCode == -1) {
                            try {
                                versionCode = Integer.parseInt(drawInfoRow.getAppVersionCode());
                            } catch (Exception e) {
                            }
                        }
                        // Runs once per row, including rows after a version has been found.
                        AppLogger.logDebugFrom("draw info dbprocessor", this);
                    }
                    // Only a positive code replaces latestVersion, so a parsed 0 or a negative
                    // value keeps the installed version.
                    if (versionCode > 0) {
                        badgeMenuData.latestVersion = versionCode;
                    }
                }
                VersionBadgeMenu versionBadgeMenu = new VersionBadgeMenu(badgeMenuData);
                // VersionBadgeMenu decides the dot from the current and latest versions set above.
                if (versionBadgeMenu.isRed()) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_menu_item, parent, false);
        MenuItemViewHolder holder = new MenuItemViewHolder(view);
        // The root element of main_menu_item must be a LinearLayout for this cast.
        holder.root = (LinearLayout) view;
        holder.icon = (ImageView) view.findViewById(R.id.imgItemIcon);
        holder.title = (TextView) view.findViewById(R.id.txtItemTitle);
        holder.badge = (ImageView) view.findViewById(R.id.imgItemBadge);
        return holder;
    }

    private void openSettings() {
        // Saves the click time into badge 301's record before the settings screen opens.
        long clickTimestamp = System.currentTimeMillis();
        TimestampBadgeMenuData timestampBadgeMenuData = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.TIMESTAMP_BADGE_ID_301);
        timestampBadgeMenuData.clickTimestmap = clickTimestamp;
        DBStoreUtils.instance.saveBadgeMenuData(activity.getApplicationContext(), timestampBadgeMenuData);
        activity.startActivity(SettingActivity.class, false);
    }

    private void openRatePage() {
        // Records under badge 302, then opens the same app store destination that row 3 uses.
        long clickTimestamp = System.currentTimeMillis();
        TimestampBadgeMenuData timestampBadgeMenuData = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.TIMESTAMP_BADGE_ID_302);
        timestampBadgeMenuData.clickTimestmap = clickTimestamp;
        DBStoreUtils.instance.saveBadgeMenuData(activity.getApplicationContext(), timestampBadgeMenuData);
        AppStoreUtils.openAppStore(activity);
    }

    /**
     * Public, so it can be called from outside the menu. It records badge 303 before building the
     * share text.
     */
    public void shareApp() {
        AppLogger.printDebug("shareClick", "shareClick");
        long clickTimestamp = System.currentTimeMillis();
        TimestampBadgeMenuData timestampBadgeMenuData = DBStoreUtils.instance.getBadgeMenuData(activity.getApplicationContext(), BadgeMenuUtils.TIMESTAMP_BADGE_ID_303);
        timestampBadgeMenuData.clickTimestmap = clickTimestamp;
        DBStoreUtils.instance.saveBadgeMenuData(activity.getApplicationContext(), timestampBadgeMenuData);

        // The title is app_name and main_intro joined by " - ", the body is the shareContent
        // resource, and both are passed to the activity's shareText.
        String shareTitle = activity.getString(R.string.app_name) + " - " + activity.getString(R.string.main_intro);
        String shareContent = activity.getString(R.string.shareContent);
        activity.shareText(shareTitle, shareContent);
    }


}
