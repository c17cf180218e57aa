/*
 * Holds the view references for one keyboard row; the adapters that create it fill layouts, images
 * and texts after construction, one entry per column, and index them by column when binding.
 */
package hk.braderix.m6.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The {@link RecyclerView.ViewHolder} for one row of keyboard items.
 */
public class KeyboardViewHolder extends RecyclerView.ViewHolder {

    private View rootView;
    /**
     * Set by the adapter right after construction and sized by its columnCount; binding reads them
     * by column index.
     */
    public LinearLayout[] layouts;
    public ImageView[] images;
    public TextView[] texts;

    public KeyboardViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }
}
