/*
 * Shows two keyboard actions, each an icon over a title, packed into rows of three cells in a
 * RecyclerView. onCreateViewHolder finds one row's cell views by generated id names, and
 * getItemCount derives how many rows the items need. bindItems fills a row's cells and sends every
 * click to the activity's bottomSheetItemClick.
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
import hk.braderix.twlottory.KeyboardJc539Activity;
import hk.braderix.twlottory.R;

public class KeyboardJc539Adapter extends RecyclerView.Adapter {

    private KeyboardJc539Activity activity;

    /**
     * Parallel to itemTitles, so item i uses entry i of each. This array's length bounds both the
     * row count and the bind loop, so itemTitles must not be shorter.
     */
    private int[] itemIcons = new int[]{R.drawable.gold_ball_021,
            R.drawable.ic_delete_37};
    private int[] itemTitles = new int[]{R.string.confirm, R.string.ikey_delete};
    /**
     * Cells per row. onCreateViewHolder makes this many slots, so the row layout needs ids
     * numbered 1 to columns.
     */
    private int columns = 3;

    private ResourceLookup resourceHelper;

    public KeyboardJc539Adapter(KeyboardJc539Activity activity) {
        super();
        this.activity = activity;
        resourceHelper = new ResourceLookup();
    }

    // one row per group of columns, rounded up
    @Override
    public int getItemCount() {
        // With 2 items and 3 columns, remainder is 2 and fullRows is 0, giving 1 row.
        int remainder = itemIcons.length % columns;
        int fullRows = itemIcons.length / columns;
        return (remainder > 0) ? (fullRows + 1) : fullRows;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItems((KeyboardItemViewHolder) holder, position);
    }

    public void bindItems(KeyboardItemViewHolder holder, int position) {
        // Index of the row's first item; for example, row 1 starts at item 3. The loop also stops
        // at the last item, so cells past it are left as they were.
        int pos = position * columns;
        int holderColumns = 0;
        for (int i = pos; i < (pos + columns) && i < itemIcons.length; i++) {
            LinearLayout button = holder.layouts[holderColumns];
            // The tag holds the overall item index, so the view handed to the click handler
            // carries which item was pressed.
            button.setTag(i);
            holder.icons[holderColumns].setImageDrawable(activity.getResources().getDrawable(itemIcons[i]));
            holder.icons[holderColumns].setVisibility(View.VISIBLE);
            holder.titles[holderColumns].setText(itemTitles[i]);
            holder.titles[holderColumns].setVisibility(View.VISIBLE);

            holder.layouts[holderColumns].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.bottomSheetItemClick(v);
                }
            });

            holderColumns++;
        }
    }

    @Override
    public KeyboardItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.keyboard_table_item, parent, false);
        KeyboardItemViewHolder holder = new KeyboardItemViewHolder(view);
        LinearLayout[] layouts = new LinearLayout[columns];
        ImageView[] icons = new ImageView[columns];
        TextView[] titles = new TextView[columns];
        for (int i = 0; i < columns; i++) {
            // Ids are one-based: column 0 resolves layoutKeyboardItem1, imgItem1 and txtItem1
            // through ResourceLookup.
            int itemIndex = i + 1;
            layouts[i] = (LinearLayout) view.findViewById(resourceHelper.getViewId(activity, "layoutKeyboardItem" + itemIndex));
            icons[i] = (ImageView) view.findViewById(resourceHelper.getViewId(activity, "imgItem" + itemIndex));
            titles[i] = (TextView) view.findViewById(resourceHelper.getViewId(activity, "txtItem" + itemIndex));
        }
        holder.layouts = layouts;
        holder.icons = icons;
        holder.titles = titles;
        return holder;
    }

}
