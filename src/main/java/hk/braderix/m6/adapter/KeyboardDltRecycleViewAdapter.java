/*
 * Lays out the option cells of a keyboard-mode bottom sheet in rows of three, each cell with an
 * icon and a label. The constructor fills parallel arrays of drawable and string ids, and
 * getItemCount turns the option count into a number of rows. onBindViewHolder copies one row's
 * options into its cells and routes every click to the activity, using the option index as the
 * view tag.
 */
package hk.braderix.m6.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.app.android.util.ResourceHelper;

import hk.braderix.twlottory.KeyboardDltActivity;
import hk.braderix.twlottory.R;

public class KeyboardDltRecycleViewAdapter extends RecyclerView.Adapter<KeyboardViewHolder> {
    private KeyboardDltActivity activity;
    private ResourceHelper resHelper;

    /**
     * Parallel arrays: index i gives the icon and label of option i, and that same index is the
     * tag the activity receives.
     */
    private int[] drawableIds;
    private int[] textIds;

    /**
     * Cells per row; onCreateViewHolder looks up this many cells, so the row layout must define
     * ids numbered 1 to spanCount.
     */
    private int spanCount;

    public KeyboardDltRecycleViewAdapter(KeyboardDltActivity activity) {
        this.activity = activity;
        resHelper = new ResourceHelper();

        drawableIds = new int[2];
        textIds = new int[2];
        spanCount = 3;

        textIds[0] = R.string.modeFlat;
        textIds[1] = R.string.modeDlt;

        drawableIds[0] = R.drawable.ic_list_black_24px;
        drawableIds[1] = R.drawable.ic_dlt_black_24px;
    }

    @Override
    public void onBindViewHolder(@NonNull KeyboardViewHolder holder, int position) {
        // Row position p covers options p*3 to p*3+2. The bound on drawableIds.length stops early
        // on a short last row and leaves its remaining cells as inflated; with two options, row 0
        // fills cells 0 and 1 only.
        int start = position * spanCount;
        int index = 0;
        for (int i=start;i<start + spanCount && i < drawableIds.length;i++) {
            holder.layouts[index].setTag(i);
            holder.images[index].setImageDrawable(activity.getResources().getDrawable(drawableIds[i]));
            holder.images[index].setVisibility(View.VISIBLE);
            holder.texts[index].setText(textIds[i]);
            holder.texts[index].setVisibility(View.VISIBLE);

            // add event
            holder.layouts[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.bottomSheetItemClick(view);
                }
            });

            index++;
        }
    }

    @NonNull
    @Override
    public KeyboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyboard_view, parent, false);
        LinearLayout[] layouts = new LinearLayout[spanCount];
        ImageView[] images = new ImageView[spanCount];
        TextView[] texts = new TextView[spanCount];

        for (int i=0;i<spanCount;i++) {
            layouts[i] = layout.findViewById(resHelper.getIdentifier(activity, "layoutKeyboardItem" + (i+1)));
            images[i] = layout.findViewById(resHelper.getIdentifier(activity, "imgItem" + (i+1)));
            texts[i] = layout.findViewById(resHelper.getIdentifier(activity, "txtItem" + (i+1)));
        }

        KeyboardViewHolder vh = new KeyboardViewHolder(layout);
        vh.layouts = layouts;
        vh.images = images;
        vh.texts = texts;

        return vh;
    }

    @Override
    public int getItemCount() {
        // Rounds up: two options over three columns give 2/3 = 0 plus 1 for the remainder, so one
        // row; four options would give two.
        int remainder = 0;
        remainder = (drawableIds.length % spanCount);
        int count = (drawableIds.length / spanCount);

        if (remainder > 0) {
            count += 1;
        }

        return count;
    }
}
