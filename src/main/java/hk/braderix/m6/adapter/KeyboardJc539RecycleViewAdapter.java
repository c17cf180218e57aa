/*
 * Feeds a RecyclerView with keyboard items packed into rows of columnCount cells, where each cell
 * takes its icon and label from the parallel arrays imageIds and textIds at the same index.
 * getItemCount turns the item total into a row count by rounding up. onCreateViewHolder builds one
 * holder per row with one view set per column. onBindViewHolder then fills a row's cells, starting
 * at position times columnCount, and routes each bound cell's click to the owning activity's
 * bottomSheetItemClick, with the item index kept as the cell's tag.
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

import hk.braderix.twlottory.KeyboardJc539Activity;

/**
 * The {@link android.support.v7.widget.RecyclerView.Adapter} for the
 * keyboard bottom sheet, laid out as rows of {@code columnCount} items.
 */
public class KeyboardJc539RecycleViewAdapter extends RecyclerView.Adapter<KeyboardViewHolder> {

    private KeyboardJc539Activity activity;
    private ResourceHelper resourceHelper;

    /**
     * Both arrays hold resource ids and must stay the same length, because item i takes
     * imageIds[i] for its drawable and textIds[i] for its text; only imageIds.length is used to
     * count items.
     */
    private int[] imageIds = new int[2];
    private int[] textIds  = new int[2];
    /**
     * Cells per row: onCreateViewHolder sizes the holder arrays by it and looks up that many
     * numbered views, so the row layout needs a layout, image and text view for every column or
     * findViewById gives null for the missing ones.
     */
    private int columnCount = 3;

    public KeyboardJc539RecycleViewAdapter(KeyboardJc539Activity activity) {
        this.activity = activity;
        resourceHelper = new ResourceHelper();
        textIds[0] = 2131689725;
        textIds[1] = 2131689719;
        imageIds[0] = 2131230926;
        imageIds[1] = 2131230925;
    }

    @Override
    public void onBindViewHolder(@NonNull KeyboardViewHolder holder, int position) {
        // Row p covers items p*3 to p*3+2. With two items there is only row 0: i = 0 and 1 are
        // bound, and at i = 2 the check against imageIds.length stops, so column 2 is not touched
        // by this method.
        int startIndex = position * columnCount;

        int holderColumnIndex = 0;
        for(int i = startIndex; i< (startIndex+columnCount); i++){
            if(i < imageIds.length) {
                if(holderColumnIndex < columnCount) {
                    // The tag is the absolute item index, not the column, so the view passed to
                    // bottomSheetItemClick says which entry of imageIds and textIds was tapped.
                    holder.layouts[holderColumnIndex].setTag(i);
                    holder.images[holderColumnIndex].setImageDrawable(activity.getResources().getDrawable(imageIds[i]));
                    holder.images[holderColumnIndex].setVisibility(View.VISIBLE);
                    holder.texts[holderColumnIndex].setText(textIds[i]);
                    holder.texts[holderColumnIndex].setVisibility(View.VISIBLE);
                    holder.layouts[holderColumnIndex].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.bottomSheetItemClick(view);
                        }
                    });
                    holderColumnIndex++;
                }
            }
        }


    }

    @NonNull
    @Override
    public KeyboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(2131492969, parent, false);
        LinearLayout[] layouts = new LinearLayout[columnCount];
        ImageView[] images = new ImageView[columnCount];
        TextView[] texts = new TextView[columnCount];
        // views of each column are looked up by name, numbered from 1
        for (int i = 0; i < columnCount; i++) {
            layouts[i] = (LinearLayout)itemView.findViewById(resourceHelper.getId(activity, "layoutKeyboardItem" + (i+1)));
            images[i] = (ImageView)itemView.findViewById(resourceHelper.getId(activity, "imgItem" + (i+1)));
            texts[i] = (TextView)itemView.findViewById(resourceHelper.getId(activity, "txtItem" + (i+1)));
        }
        KeyboardViewHolder viewHolder = new KeyboardViewHolder(itemView);
        viewHolder.layouts = layouts;
        viewHolder.images = images;
        viewHolder.texts = texts;
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        int count;
        // Rounds the row count up: 2 items over 3 columns gives 2 / 3 = 0, remainder 2 adds one,
        // so one row.
        int moduleResult = imageIds.length%columnCount;
        count = imageIds.length/columnCount;
        if(moduleResult > 0){
            count += 1;
        }
        return count;
    }

}
