/*
 * Lays out a fixed set of icon-and-label buttons in rows of spanCount slots, one RecyclerView item
 * per row. The constructor fills the parallel icons and labels arrays, and getItemCount rounds
 * their length up to whole rows. onCreateViewHolder looks up each row's slot views by numbered
 * names, and bindPage copies one row's buttons into those slots, tagging each slot with its button
 * index and sending clicks to the activity's bottomSheetItemClick.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hk.braderix.m6.utils.ResourceLookup;
import hk.braderix.twlottory.KeyboardDltActivity;
import hk.braderix.twlottory.R;

public class KeyboardAdapter extends RecyclerView.Adapter {
    private KeyboardDltActivity activity;

    private ResourceLookup resourceUtils;

    /**
     * Index i holds button i's drawable here and its string resource in labels, and i becomes that
     * slot's tag.
     */
    private int[] icons = new int[MAX_BUTTON_COUNT];
    private int[] labels = new int[MAX_BUTTON_COUNT];
    /**
     * Slots per row; getItemCount and bindPage both step through the buttons in blocks of this
     * size.
     */
    private int spanCount = MAX_COLS;

    @Override
    public int getItemCount() {
        // Rounds up to whole rows: with 2 buttons and 3 slots, 2 / 3 is 0 with remainder 2, giving
        // one row.
        int remainder = icons.length % spanCount;
        int count = icons.length / spanCount;
        if (remainder > 0) {
            count = count + 1;
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindPage((KeyboardItemViewHolder)viewHolder, position);
    }

    /**
     * Copies buttons pageIndex * spanCount up to the next row's start or the array's end into
     * slots 0, 1 and so on. For row 0 that puts buttons 0 and 1 into slots 0 and 1, while slot 2
     * is left as the layout made it.
     */
    public void bindPage(KeyboardItemViewHolder holder, int pageIndex) {
        int j = 0;
        int i = pageIndex * spanCount;
        while (i < spanCount + (pageIndex * spanCount) && i < icons.length) {
            // The Integer tag holds the button index i for the click handler to read from the
            // view.
            holder.layouts[j].setTag(i);
            holder.icons[j].setImageDrawable(activity.getResources().getDrawable(icons[i]));
            holder.icons[j].setVisibility(View.VISIBLE);
            holder.titles[j].setText(labels[i]);
            holder.titles[j].setVisibility(View.VISIBLE);
            holder.layouts[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.bottomSheetItemClick(view);
                }
            });
            ++j;
            ++i;
        }

    }

    public KeyboardAdapter(KeyboardDltActivity activity) {
        this.activity = activity;
        resourceUtils = new ResourceLookup();
        // Indices 0 and 1 are the only buttons, matching MAX_BUTTON_COUNT.
        labels[INDEX_IN_LIST_BTN] = R.string.bottom_sheet_button_1;
        labels[INDEX_OUT_LIST_BTN] = R.string.bottom_sheet_button_2;
        icons[INDEX_IN_LIST_BTN] = R.drawable.color_in;
        icons[INDEX_OUT_LIST_BTN] = R.drawable.color_out;
    }

    @Override
    public KeyboardItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View group = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.keyboard_bottom_sheet_item, viewGroup, false);
        LinearLayout[] linearLayoutArray = new LinearLayout[spanCount];
        ImageView[] imageViews = new ImageView[spanCount];
        TextView[] textViewArr = new TextView[spanCount];

        // Slot views are found by numbered names, so the layout has to define layoutKeyboardItem,
        // imgItem and txtItem ids from 1 to spanCount.
        for (int i = 0; i < spanCount; i = i + 1) {
            linearLayoutArray[i] = group.findViewById(resourceUtils.getViewId(activity, "layoutKeyboardItem" + (i + 1)));
            imageViews[i] = group.findViewById(resourceUtils.getViewId(activity, "imgItem" + (i + 1)));
            textViewArr[i] = group.findViewById(resourceUtils.getViewId(activity, "txtItem" + (i + 1)));
        }

        KeyboardItemViewHolder viewHolder = new KeyboardItemViewHolder(group);

        viewHolder.layouts = linearLayoutArray;
        viewHolder.icons = imageViews;
        viewHolder.titles = textViewArr;

        return viewHolder;
    }

    private static int MAX_BUTTON_COUNT = 2;

    private static int MAX_COLS = 3;

    private static int INDEX_IN_LIST_BTN = 0;

    private static int INDEX_OUT_LIST_BTN = 1;
}
