/*
 * Drives a four-entry list of actions, each entry taking its icon and title from imageIds and
 * titles at its position. onBindViewHolder draws the entry, tags it with its position and shows or
 * hides a badge from data read through DbProcessor. A tap comes back through onItemClick, which
 * switches on that tag to open SettingActivity, open the app page, share, or open the app page
 * again. The first three actions save the current time as the click timestamp in the same badge
 * record that binding reads for that position before they act; the fourth saves nothing.
 */
package hk.braderix.m6.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.lib.helper.MarketHelper;
import common.app.android.util.BadgeMenuIds;
import common.app.android.util.ListUtils;
import common.app.android.util.DbProcessor;
import common.app.android.util.AppLog;

import hk.braderix.m6.app.MyApplication;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.obj.badge.TimestampBadgeMenu;
import hk.braderix.m6.obj.badge.TimestampBadgeMenuData;
import hk.braderix.m6.obj.badge.VersionBadgeMenu;
import hk.braderix.m6.obj.badge.VersionBadgeMenuData;
import hk.braderix.twlottory.MainActivity;
import hk.braderix.twlottory.R;
import hk.braderix.twlottory.SettingActivity;

import java.util.List;

/**
 * The {@link RecyclerView.Adapter} for the {@code RecyclerView} which shows the
 * "more" options: setting, rate, share and update.
 */
public class MoreRecycleViewAdapter extends RecyclerView.Adapter<ToolsViewHolder> {

    private MainActivity activity;
    /**
     * Parallel arrays indexed by position; getItemCount uses imageIds.length, so titles needs the
     * same four entries, and both switch statements assume the same order.
     */
    private int[] imageIds;
    private String[] titles;

    public MoreRecycleViewAdapter(MainActivity activity) {
        this.activity = activity;

        imageIds = new int[4];
        titles = new String[4];

        imageIds[0] = 2131230910;
        imageIds[1] = 2131230916;
        imageIds[2] = 2131230913;
        imageIds[3] = 2131230922;

        Context context = activity.getApplicationContext();
        titles[0] = context.getString(2131689743);
        titles[1] = context.getString(2131689745);
        titles[2] = context.getString(2131689744);
        titles[3] = context.getString(2131689746);
    }

    @Override
    public void onBindViewHolder(@NonNull ToolsViewHolder holder, int position) {

        holder.image.setImageResource(imageIds[position]);
        holder.title.setText(titles[position]);
        // The tag is set on every bind because a recycled holder may have shown another position;
        // onItemClick switches on it.
        holder.layout.setTag(position);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view);
            }
        });

        // Positions 0 to 2 load the timestamp badge record for their BadgeMenuIds value and let
        // TimestampBadgeMenu decide; position 3 builds a version badge instead. Every case sets
        // VISIBLE or GONE explicitly, so a recycled holder never keeps the badge state of the row
        // it showed before.
        switch (position){
            case 0:{
                TimestampBadgeMenuData timestampBadgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.SETTING);
                if((new TimestampBadgeMenu(timestampBadgeMenuData)).isRed()){
                    holder.badge.setVisibility(View.VISIBLE);
                }else{
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            }
            case 1:{
                TimestampBadgeMenuData timestampBadgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.RATE);
                if((new TimestampBadgeMenu(timestampBadgeMenuData)).isRed()){
                    holder.badge.setVisibility(View.VISIBLE);
                }else{
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            }
            case 2:{
                TimestampBadgeMenuData timestampBadgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.SHARE);
                if((new TimestampBadgeMenu(timestampBadgeMenuData)).isRed()){
                    holder.badge.setVisibility(View.VISIBLE);
                }else{
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            }
            case 3:{
                // Starting latestVersion at currentVersion means that when there are no draw info
                // rows, or none yields a positive code, the version badge compares the installed
                // version code with itself.
                VersionBadgeMenuData versionBadgeMenuData = new VersionBadgeMenuData();
                versionBadgeMenuData.id = BadgeMenuIds.UPDATE;
                versionBadgeMenuData.currentVersion = MyApplication.versionCode;
                versionBadgeMenuData.latestVersion = MyApplication.versionCode;
                List<DrawInfoRow> drawInfoRowList = DbProcessor.instance.getDrawInfoRows(activity.getApplicationContext());
                if(!ListUtils.isEmpty(drawInfoRowList)){
                    // take the version code of the first row that holds a parsable one
                    int latestVersionCode = -1;
                    for (int i = 0; i < drawInfoRowList.size(); i++) {
                        DrawInfoRow eachRow = drawInfoRowList.get(i);
                        // Only -1 means no code found yet. For codes "x", "57", "60", the first
                        // parse throws and is ignored, the second sets 57, and the third is
                        // skipped. A row giving "0" also ends the search, and 0 then fails the > 0
                        // check, leaving latestVersion at currentVersion.
                        if(latestVersionCode == -1){
                            try{
                                latestVersionCode = Integer.parseInt(eachRow.getAppVersionCode());
                            }catch (Exception ex){}
                        }
                        AppLog.logWithCaller("draw info dbprocessor", this);
                    }
                    if(latestVersionCode > 0){
                        versionBadgeMenuData.latestVersion = latestVersionCode;
                    }
                }

                if((new VersionBadgeMenu(versionBadgeMenuData)).isRed()){
                    holder.badge.setVisibility(View.VISIBLE);
                }else{
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @NonNull
    @Override
    public ToolsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(2131492958, parent, false);
        ToolsViewHolder viewHolder = new ToolsViewHolder(itemView);

        // The inflated root itself is the clickable layout, so the item layout's root must be a
        // LinearLayout for this cast to succeed.
        viewHolder.layout = (LinearLayout)itemView;
        viewHolder.image = (ImageView)itemView.findViewById(R.id.picture);
        viewHolder.title = (TextView)itemView.findViewById(R.id.text);
        viewHolder.badge = (ImageView)itemView.findViewById(R.id.badge_new);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    public void onItemClick(View view){
        // Unboxes the position stored as the tag by onBindViewHolder, which is set before the
        // listener that calls this method.
        int tag = (int)view.getTag();

        switch (tag){
            case 0:
                openSettings();
                break;
            case 1:
                openRate();
                break;
            case 2:
                shareClick();
                break;
            // Opens the same app page as the rate entry but, unlike openRate, saves no click
            // timestamp.
            case 3:
                MarketHelper.openAppPage(activity);
                break;
        }
    }
    private void openSettings(){
        long timestamp = System.currentTimeMillis();
        TimestampBadgeMenuData badgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.SETTING);
        // The click time goes into the SETTING record, the one read when binding position 0, and
        // is saved before the activity opens; nothing here rebinds the list, so the badge on
        // screen changes only on the next bind.
        badgeMenuData.clickTimestmap = timestamp;
        DbProcessor.instance.saveTimestampBadgeMenuData(activity.getApplicationContext(), badgeMenuData);
        activity.openActivity(SettingActivity.class, false);
    }


    private void openRate(){

        long timestamp = System.currentTimeMillis();
        // Same read, stamp and save as openSettings, but into the RATE record read at position 1,
        // followed by opening the app page.
        TimestampBadgeMenuData badgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.RATE);
        badgeMenuData.clickTimestmap = timestamp;
        DbProcessor.instance.saveTimestampBadgeMenuData(activity.getApplicationContext(), badgeMenuData);
        MarketHelper.openAppPage(activity);
    }

    public void shareClick(){
        AppLog.logTagged("shareClick", "shareClick");
        long timestamp = System.currentTimeMillis();
        TimestampBadgeMenuData badgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.SHARE);
        badgeMenuData.clickTimestmap = timestamp;
        DbProcessor.instance.saveTimestampBadgeMenuData(activity.getApplicationContext(), badgeMenuData);

        // The share title is two string resources joined with " - " and the shared text is a third
        // string resource; both go to the activity's share method after the SHARE record is
        // stamped.
        String title = activity.getString(2131689826) + " - " + activity.getString(2131689527);
        String url = activity.getString(2131689833);
        activity.share(title, url);
    }

}
