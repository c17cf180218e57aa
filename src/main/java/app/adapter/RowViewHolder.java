/*
 * Holds a row's view references for a RecyclerView: the constructor passes the item view to
 * RecyclerView.ViewHolder and keeps its own copy, while the public text and layout fields are left
 * for binding code to assign.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RowViewHolder extends RecyclerView.ViewHolder {
    private View itemView;
    public TextView titleText;
    public TextView badgeImage;
    public TextView summaryText;
    public TextView ballImages;
    public TextView extraText;

    public TextView extraRow;
    public LinearLayout rowLayout;
    public RowViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }
}
