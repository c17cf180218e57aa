/*
 * Holds one draw row's views, which DrawResultAdapter.onCreateViewHolder assigns after
 * construction and its binding code reads; ballViews lists the numbered ball ImageViews in display
 * order.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DrawViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    public DrawViewHolder(View view) {
        super(view);
        this.itemView = view;
    }
    public TextView countText;
    public TextView prizeText;
    public LinearLayout rootLayout;
    public TextView titleText;
    public ImageView todayMarker;
    public LinearLayout ballsLayout;
    public List ballViews;
}
