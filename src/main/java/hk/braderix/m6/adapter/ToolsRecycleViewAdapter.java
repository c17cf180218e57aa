/*
 * Supplies ten tool entries to a RecyclerView, each taking its icon and title from imageIds and
 * titles at its position. onBindViewHolder draws the entry, tags it with its position and shows a
 * badge based on the timestamp badge record of the BadgeMenuIds value matching that position. A
 * tap reaches onItemClick, which switches on the tag to a private open method. Positions 0 to 6
 * save the current time as the click timestamp in that same record and then open an activity
 * through MainActivity.openActivity; positions 7 to 9 read a URL from preferences and, only when
 * it is not blank, save the timestamp and start a view intent. The two arrays and both switch
 * statements share one position order, so reordering entries means changing all four together.
 */
package hk.braderix.m6.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.app.android.util.BadgeMenuIds;
import common.app.android.util.DbProcessor;
import common.app.android.util.AppLog;

import hk.braderix.m6.obj.badge.TimestampBadgeMenu;
import hk.braderix.m6.obj.badge.TimestampBadgeMenuData;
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

/**
 * The {@link RecyclerView.Adapter} for the {@code RecyclerView} which shows the
 * tool options.
 */
public class ToolsRecycleViewAdapter extends RecyclerView.Adapter<ToolsViewHolder> {

    private MainActivity activity;
    private int[] imageIds;
    private String[] titles;

    public ToolsRecycleViewAdapter(MainActivity activity) {
        this.activity = activity;

        // Ten entries: getItemCount returns imageIds.length, so titles and both switch statements
        // must cover positions 0 to 9.
        imageIds = new int[10];
        titles = new String[10];

        imageIds[0] = 2131230892;
        imageIds[1] = 2131230895;
        // Positions 2, 3 and 4 share one drawable and positions 7, 8 and 9 share another, so only
        // the title tells those entries apart.
        imageIds[2] = 2131230901;
        imageIds[3] = 2131230901;
        imageIds[4] = 2131230901;
        imageIds[5] = 2131230889;
        imageIds[6] = 2131230907;
        imageIds[7] = 2131230904;
        imageIds[8] = 2131230904;
        imageIds[9] = 2131230904;

        Context context = activity.getApplicationContext();
        titles[0] = context.getString(2131689866);
        titles[1] = context.getString(2131689867);
        titles[2] = context.getString(2131689869);
        titles[3] = context.getString(2131689868);
        titles[4] = context.getString(2131689870);
        titles[5] = context.getString(2131689865);
        titles[6] = context.getString(2131689874);
        titles[7] = context.getString(2131689871);
        titles[8] = context.getString(2131689872);
        titles[9] = context.getString(2131689873);
    }

    @Override
    public void onBindViewHolder(@NonNull ToolsViewHolder holder, int position) {

        holder.image.setImageResource(imageIds[position]);
        holder.title.setText(titles[position]);
        // Set on every bind so a recycled holder carries its current position; onItemClick relies
        // on it to choose the action.
        holder.layout.setTag(position);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view);
            }
        });

        // Each case loads the record for its own id and sets VISIBLE or GONE explicitly, so a
        // recycled holder never keeps a badge from another position. The id used here must match
        // the one the click path stamps; for example, position 2 reads KEYBOARD_JC539 here, and
        // openKeyboardJc539 saves the click time under KEYBOARD_JC539.
        switch (position){
            case 0:{
                TimestampBadgeMenuData timestampBadgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.CALENDAR);
                if((new TimestampBadgeMenu(timestampBadgeMenuData)).isRed()){
                    holder.badge.setVisibility(View.VISIBLE);
                }else{
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            }
            case 1:{
                TimestampBadgeMenuData timestampBadgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.HISTORY);
                if((new TimestampBadgeMenu(timestampBadgeMenuData)).isRed()){
                    holder.badge.setVisibility(View.VISIBLE);
                }else{
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            }
            case 2:{
                TimestampBadgeMenuData timestampBadgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.KEYBOARD_JC539);
                if((new TimestampBadgeMenu(timestampBadgeMenuData)).isRed()){
                    holder.badge.setVisibility(View.VISIBLE);
                }else{
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            }
            case 3:{
                TimestampBadgeMenuData timestampBadgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.KEYBOARD_DLT);
                if((new TimestampBadgeMenu(timestampBadgeMenuData)).isRed()){
                    holder.badge.setVisibility(View.VISIBLE);
                }else{
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            }
            case 4:{
                TimestampBadgeMenuData timestampBadgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.KEYBOARD_WLC);
                if((new TimestampBadgeMenu(timestampBadgeMenuData)).isRed()){
                    holder.badge.setVisibility(View.VISIBLE);
                }else{
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            }
            case 5:{
                TimestampBadgeMenuData timestampBadgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.DANPAI);
                if((new TimestampBadgeMenu(timestampBadgeMenuData)).isRed()){
                    holder.badge.setVisibility(View.VISIBLE);
                }else{
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            }
            case 6:{
                TimestampBadgeMenuData timestampBadgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.ODD);
                if((new TimestampBadgeMenu(timestampBadgeMenuData)).isRed()){
                    holder.badge.setVisibility(View.VISIBLE);
                }else{
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            }
            case 7:{
                // For positions 7 to 9 the record is stamped only when the matching preference
                // holds a non-blank URL, so with no URL a tap leaves this badge data unchanged.
                TimestampBadgeMenuData timestampBadgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.JC539_URL);
                if((new TimestampBadgeMenu(timestampBadgeMenuData)).isRed()){
                    holder.badge.setVisibility(View.VISIBLE);
                }else{
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            }
            case 8:{
                TimestampBadgeMenuData timestampBadgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.DLT_URL);
                if((new TimestampBadgeMenu(timestampBadgeMenuData)).isRed()){
                    holder.badge.setVisibility(View.VISIBLE);
                }else{
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            }
            case 9:{
                TimestampBadgeMenuData timestampBadgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.WLC_URL);
                if((new TimestampBadgeMenu(timestampBadgeMenuData)).isRed()){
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

        // The inflated root is used as the clickable layout, which requires the item layout's root
        // to be a LinearLayout.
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
        // Reads back the position that onBindViewHolder stored as the tag before it attached the
        // listener calling this method.
        int tag = (int)view.getTag();

        // The order follows the bind switch, including tag 5 to openDanpai and tag 6 to openOdd,
        // matching the DANPAI and ODD records bound at positions 5 and 6.
        switch (tag){
            case 0:
                openCalendar();
                break;
            case 1:
                openHistory();
                break;
            case 2:
                openKeyboardJc539();
                break;
            case 3:
                openKeyboardDlt();
                break;
            case 4:
                openKeyboardWlc();
                break;
            case 5:
                openDanpai();
                break;
            case 6:
                openOdd();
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

    private void openCalendar(){
        // Reads the CALENDAR record, overwrites its clickTimestmap with the current time and saves
        // it before opening the activity; position 0 reads this same record when it is next bound.
        long timestamp = System.currentTimeMillis();
        TimestampBadgeMenuData badgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.CALENDAR);
        badgeMenuData.clickTimestmap = timestamp;
        DbProcessor.instance.saveTimestampBadgeMenuData(activity.getApplicationContext(), badgeMenuData);
        activity.openActivity(CalendarActivity.class, false);
    }

    private void openHistory(){
        long timestamp = System.currentTimeMillis();
        TimestampBadgeMenuData badgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.HISTORY);
        badgeMenuData.clickTimestmap = timestamp;
        DbProcessor.instance.saveTimestampBadgeMenuData(activity.getApplicationContext(), badgeMenuData);
        activity.openActivity(HistoryActivity.class, false);
    }

    private void openKeyboardJc539(){
        long timestamp = System.currentTimeMillis();
        // Same read, stamp, save and open order as openCalendar, applied to the KEYBOARD_JC539
        // record bound at position 2.
        TimestampBadgeMenuData badgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.KEYBOARD_JC539);
        badgeMenuData.clickTimestmap = timestamp;
        DbProcessor.instance.saveTimestampBadgeMenuData(activity.getApplicationContext(), badgeMenuData);
        activity.openActivity(KeyboardJc539Activity.class, false);
    }

    private void openKeyboardDlt(){
        long timestamp = System.currentTimeMillis();
        // Stamps the KEYBOARD_DLT record, the one bound at position 3, before opening the
        // activity.
        TimestampBadgeMenuData badgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.KEYBOARD_DLT);
        badgeMenuData.clickTimestmap = timestamp;
        DbProcessor.instance.saveTimestampBadgeMenuData(activity.getApplicationContext(), badgeMenuData);
        activity.openActivity(KeyboardDltActivity.class, false);
    }

    private void openKeyboardWlc(){
        long timestamp = System.currentTimeMillis();
        // Stamps the KEYBOARD_WLC record, bound at position 4, before opening the activity.
        TimestampBadgeMenuData badgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.KEYBOARD_WLC);
        badgeMenuData.clickTimestmap = timestamp;
        DbProcessor.instance.saveTimestampBadgeMenuData(activity.getApplicationContext(), badgeMenuData);
        activity.openActivity(KeyboardWlcActivity.class, false);
    }

    private void openOdd(){
        long timestamp = System.currentTimeMillis();
        // Stamps the ODD record, bound at position 6, before opening the activity.
        TimestampBadgeMenuData badgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.ODD);
        badgeMenuData.clickTimestmap = timestamp;
        DbProcessor.instance.saveTimestampBadgeMenuData(activity.getApplicationContext(), badgeMenuData);
        activity.openActivity(OddActivity.class, false);
    }

    private void openJc539Url(){
        // Reads the URL from the preference key kjd_jc539_url; the value is logged before the
        // check, so even blank reads appear in the log.
        String url = DbProcessor.instance.getPreferenceString(activity.getApplicationContext(), "kjd_jc539_url");
        AppLog.log("kjd url " + url);
        // StringUtils.isNotBlank is false for null, empty or whitespace-only text, so such a value
        // makes the tap do nothing: no timestamp is saved and no intent is started.
        if(StringUtils.isNotBlank(url)) {
            long timestamp = System.currentTimeMillis();
            TimestampBadgeMenuData badgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.JC539_URL);
            badgeMenuData.clickTimestmap = timestamp;
            DbProcessor.instance.saveTimestampBadgeMenuData(activity.getApplicationContext(), badgeMenuData);

            // An ACTION_VIEW intent with the parsed URI lets the system pick an app to show it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }
    }

    private void openDltUrl(){
        // Same flow as openJc539Url, with the kjd_dlt_url preference and the DLT_URL record bound
        // at position 8.
        String url = DbProcessor.instance.getPreferenceString(activity.getApplicationContext(), "kjd_dlt_url");
        AppLog.log("kjd url " + url);
        if(StringUtils.isNotBlank(url)) {
            long timestamp = System.currentTimeMillis();
            TimestampBadgeMenuData badgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.DLT_URL);
            badgeMenuData.clickTimestmap = timestamp;
            DbProcessor.instance.saveTimestampBadgeMenuData(activity.getApplicationContext(), badgeMenuData);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }
    }

    private void openWlcUrl(){
        // Same flow as openJc539Url, with the kjd_wlc_url preference and the WLC_URL record bound
        // at position 9.
        String url = DbProcessor.instance.getPreferenceString(activity.getApplicationContext(), "kjd_wlc_url");
        AppLog.log("kjd url " + url);
        if(StringUtils.isNotBlank(url)) {
            long timestamp = System.currentTimeMillis();
            TimestampBadgeMenuData badgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.WLC_URL);
            badgeMenuData.clickTimestmap = timestamp;
            DbProcessor.instance.saveTimestampBadgeMenuData(activity.getApplicationContext(), badgeMenuData);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }
    }

    private void openDanpai(){
        long timestamp = System.currentTimeMillis();
        // Position 5: stamps the DANPAI record, the one bound at position 5, before opening the
        // activity.
        TimestampBadgeMenuData badgeMenuData = DbProcessor.instance.getTimestampBadgeMenuData(activity.getApplicationContext(), BadgeMenuIds.DANPAI);
        badgeMenuData.clickTimestmap = timestamp;
        DbProcessor.instance.saveTimestampBadgeMenuData(activity.getApplicationContext(), badgeMenuData);
        activity.openActivity(DanpaiActivity.class, false);
    }
}
